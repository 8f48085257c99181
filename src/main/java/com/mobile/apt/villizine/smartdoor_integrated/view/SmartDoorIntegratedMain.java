/*
 * Screen for the building-entrance pass. onInit checks login, reads visit-pass extras, builds the
 * ViewModel and its LiveData observers, and requests pass info. The pass-info observer lays out
 * the pass card, payment menus, Bluetooth and face-recognition sections, then requests the
 * household resident list. A broadcast receiver, onResume and the on/off switch keep
 * SmartDoorService in step with the stored on/off setting, Bluetooth, GPS, battery-optimization
 * exemption and permissions. Static fields on SmartDoorService (serviceIntent, nScanDistance,
 * bErrorCheck) are shared between this screen and the running service, and a self-inspection
 * dialog can assemble and send a diagnostic log.
 */
package com.mobile.apt.villizine.smartdoor_integrated.view;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.github.angads25.toggle.model.ToggleableView;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.csnotice.VillizineCSNoticeMain;
import com.mobile.apt.villizine.smartdoor.view.VillizineSmartDoorAsList;
import com.mobile.apt.villizine.smartdoor.view.VillizineSmartDoorMyPayment;
import com.mobile.apt.villizine.smartdoor.view.VillizineSmartDoorPayment;
import com.mobile.apt.villizine.smartdoor.view.VillizineSmartDoorPaymentList;
import com.mobile.apt.villizine.smartdoor_integrated.util.ResidentAdapter;
import com.mobile.apt.villizine.smartdoor_integrated.viewmodel.SmartDoorIntegratedMainViewModel;
import com.mobile.apt.villizine.smartdoor_integrated.viewmodel.SmartDoorIntegratedMainViewModelFactory;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.SmartDoorService;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.altbeacon.beacon.BeaconManager;

/**
 * Overrides the base-class hooks for layout, view lookup, header setup and initialisation. onInit
 * is also run a second time from onActivityResult once the splash/login screen returns RESULT_OK.
 */
public class SmartDoorIntegratedMain extends BaseAppCompatActivity
{
    /**
     * Created only in initViewModel, which onInit reaches only when logged in and the intent is
     * non-null. The receiver registered in onCreate can fire before then, so
     * refreshSmartDoorByBluetoothEvent checks it for null first.
     */
    private SmartDoorIntegratedMainViewModel m_viewModel;

    /**
     * Read from the SMARTDOOR_VISITPASS_COUNT extra, defaulting to 0. Only a value above 0 lets
     * setNoPassCardView replace the pass card with the banner.
     */
    private int m_nVisitPassCount = 0;
    /**
     * Counts taps on the hidden text view. At 5 taps the click handler resets it and shows the
     * sensitivity-limit dialog, and onResume resets it to 0 so taps do not carry over between
     * visits.
     */
    private int m_nHiddenClickCount = 0;

    /**
     * Chooses between visit-pass and resident wording in getBannerText, and makes
     * showResidentListView hide the resident list.
     */
    private boolean m_bOnlyVisitPass;

    /**
     * Null means not registered. registerBroadcastReceiver returns early when it is set, and both
     * onBackPressed and onDestroy null it after unregistering, so only the first of them actually
     * unregisters.
     */
    private BroadcastReceiver m_receiver = null; // 상태 변화 감지해서 자동으로 ForegroundService 재실행하기 위해

    /**
     * Built in a field initializer, so it exists before onCreate runs. The permission checks, the
     * sendErrorLog report and checkAndRequestPermissions all query it.
     */
    public PermissionCheck m_PermissionChk = new PermissionCheck(SmartDoorIntegratedMain.this, m_context);
    /**
     * False only after onInit launched the splash screen for a logged-out user. While false,
     * refresh and onResume return immediately; onActivityResult sets it back to true on a
     * successful SPLASH result.
     */
    private boolean m_bSplashActivity = true;

    @Override
    protected int getContentViewResource()
    {
        return R.layout.smart_door_integrated_main;
    }

    @Override
    protected void onRegisterHandler()
    {
        // Each view is looked up once here. Most later code uses these fields without a null
        // check, so each id must exist in smart_door_integrated_main.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_clyPass = findViewById(R.id.cly_pass);
        m_clyNoPass = findViewById(R.id.cly_no_pass);
        m_clyPassTop = findViewById(R.id.ly_pass_top);
        m_txtvNoPassText = findViewById(R.id.txtv_no_pass_text);
        m_cvPass = findViewById(R.id.cv_pass);
        m_cvBluetooth = findViewById(R.id.cv_bluetooth);
        m_cvFaceRecognition = findViewById(R.id.cv_facerecognition);
        m_cvVisitPass = findViewById(R.id.cv_visitpass);
        m_cvResidentList = findViewById(R.id.cv_list);
        m_clyBluetoothDetail = findViewById(R.id.cly_bluetooth_on);
        m_txtvPassType = findViewById(R.id.txtv_pass_type);
        m_txtvAptName = findViewById(R.id.txtv_apt_name);
        m_txtvName = findViewById(R.id.txtv_user_name);
        m_txtvDongHo = findViewById(R.id.txtv_dong_ho);
        m_txtvLine = findViewById(R.id.txtv_line);
        m_imgvPassSecurity = findViewById(R.id.imgv_pass_security);
        m_imgvBluetoothState = findViewById(R.id.imgv_bluetooth_state);
        m_clyPassBottom = findViewById(R.id.ly_pass_bottom);
        m_imgvFaceRecognitionState = findViewById(R.id.imgv_facerecognition_state);
        m_imgvFaceRecognitionStateMark = findViewById(R.id.imgv_facerecognition_state_mark);
        m_txtvValidDate = findViewById(R.id.txtv_valid_period);
        m_txtvTitleValidPeriod = findViewById(R.id.txtv_title_valid_period);
        m_clyAuthorizationSetting = findViewById(R.id.cly_authorization_setting);
        m_btnAuthorizationSetting = findViewById(R.id.btn_authorization_setting);
        m_clyCheckPayment = findViewById(R.id.cly_check_payment);
        m_btnCheckPayment = findViewById(R.id.btn_check_payment);
        m_txtvCheckPayment = findViewById(R.id.txtv_check_payment);
        m_clyRegularPaymentInfo = findViewById(R.id.cly_regular_payment_info);
        m_txtvRegularPaymentInfo = findViewById(R.id.txtv_regular_payment_info);
        m_btnRegularPaymentInfo = findViewById(R.id.btn_regular_payment_info);
        m_clyError = findViewById(R.id.cly_error);
        m_txtvError = findViewById(R.id.txtv_error);
        m_btnError = findViewById(R.id.btn_error);
        m_clyManageVisitPass = findViewById(R.id.cly_manage_visitpass);
        m_clyIssuedVisitPass = findViewById(R.id.cly_issued_visitpass);
        m_txtvManageVisitPass = findViewById(R.id.txtv_manage_visitpass);
        m_txtvIssuedVisitPass = findViewById(R.id.txtv_issued_visitpass);
        m_btnManageVisitPass = findViewById(R.id.btn_manage_visitpass);
        m_btnIssuedVisitPass = findViewById(R.id.btn_issued_visitpass);
        m_txtvHiddenClick = findViewById(R.id.txtv_hidden_fuction);
        m_txtvRegisterFace = findViewById(R.id.txtv_register_face);
        m_switchOnOff = findViewById(R.id.ls_bluetooth);
        m_seekBarDistance = findViewById(R.id.sb_sensitivity);
        m_rvList = findViewById(R.id.rv_list);
        m_viewBottom = findViewById(R.id.view_bottom);
        m_btnRegularPayment = findViewById(R.id.btn_regular_payment);
    }

    @Override
    protected void onInitTopHeaderLayout()
    {
        // Without a header there is nothing to customise, and the header click listener and title
        // are not set either.
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null)
        {
            return;
        }

        // 28 dp converted to pixels: the height of the left button and both width and height of
        // the right button. A negative result abandons the header setup.
        int nButtonSize = NumberUtility.getDpToPixel(SmartDoorIntegratedMain.this, 28);
        if (nButtonSize < 0)
        {
            return;
        }

        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);
        if (btnLeft != null)
        {
            btnLeft.setText("이전");
            // setPadding takes raw pixels, not dp, so this 4-pixel inset looks narrower on dense
            // screens.
            btnLeft.setPadding(4, 0, 0, 0); // left top right bottom
            // Eight hex digits are alpha first, so #00000000 has zero alpha and the button
            // background is fully transparent.
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // The left button routes to the shared m_onClickListener, where the btn_left case
            // finishes this activity.
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // 버튼 설정
            RelativeLayout.LayoutParams paramsLeftButton = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    nButtonSize);
            paramsLeftButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(paramsLeftButton);
        }

        // The second header button becomes the "AS" entry only for user levels "6" and "9". Other
        // logged-in levels hide it; when logged out its visibility is left unchanged.
        Button btn2 = topHeaderLayout.findViewById(R.id.btn_etc2);
        if (btn2 != null)
        {
            if (g_App.isLogin())
            {
                String strUserLevel = g_App.getLoginUserInfo().strUserLevel;
                if (strUserLevel.contentEquals("6") || strUserLevel.contentEquals("9"))
                {
                    btn2.setText("AS");
                    btn2.setPadding(0, 0, 0, 0); // left top right bottom
                    btn2.setBackgroundResource(android.R.color.transparent);
                    btn2.setTextColor(Color.parseColor("#666666"));
                    btn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    btn2.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                    btn2.setGravity(Gravity.CENTER_VERTICAL);
                    btn2.setOnClickListener(m_onClickListener);

                    // 버튼 설정
                    RelativeLayout.LayoutParams paramsRightButton= new RelativeLayout.LayoutParams(nButtonSize, nButtonSize);
                    paramsRightButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
                    btn2.setLayoutParams(paramsRightButton);
                    btn2.setVisibility(View.VISIBLE);
                }
                else
                {
                    btn2.setVisibility(View.GONE);

                }
            }
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("공동현관 출입증");
        // The whole header also uses m_onClickListener. A click whose view id matches no case in
        // its switch does nothing.
        topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit()
    {
        // Either defers everything until login finishes or reads the extras and builds the screen.
        // initViewModel must come before initOpenDistance, because that ends in refresh(), which
        // reads m_viewModel when a service is running.
        Log.d("TAG_SD", "onInit");

        // 로그인 체크
        if (g_App.isLogin() == false)
        {
            // Started for result with request code SPLASH; onActivityResult re-runs onInit on
            // success. Clearing m_bSplashActivity keeps onResume and refresh from touching the
            // still-null ViewModel meanwhile.
            Intent splashIntent = new Intent(this, VillizineSplash.class);
            startActivityForResult(splashIntent, SPLASH);

            m_bSplashActivity = false;

            return;
        }

        Intent intent = getIntent();
        if (intent == null)
        {
            // Returning here also skips initViewModel, so m_viewModel stays null for the life of
            // the activity.
            return;
        }

        // Both extras are optional; with neither present the screen behaves as though there are no
        // visit passes and a resident pass is expected.
        m_nVisitPassCount = intent.getIntExtra("SMARTDOOR_VISITPASS_COUNT", 0);
        m_bOnlyVisitPass = intent.getBooleanExtra("SMARTDOOR_HAVE_ONLY_VISIT_PASS", false);
        Log.d("TAG_SD", "방문증 개수-" + m_nVisitPassCount);
        Log.d("TAG_SD", "방문증만?-" + m_bOnlyVisitPass);

        initViewModel(); // ViewModel
        initUI();
        initOpenDistance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The receiver is registered whether or not the user is logged in. Its handler only acts
        // on the service once m_viewModel exists.
        super.onCreate(savedInstanceState);

        registerBroadcastReceiver();
    }

    /**
     * Caches the Bluetooth and GPS state and listens for changes, so the service can be restarted
     * or marked as not scanning without the user reopening the screen.
     */
    private void registerBroadcastReceiver() // 블루투스와 위치 상태 변경 감지
    {
        if (m_receiver != null)
        {
            return;
        }

        // 블루투스 및 위치 상태를 g_App에 저장
        g_App.setBluetoothOn(isBluetoothOn());
        g_App.setLocationOn(isLocationOn());

        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED); // 블루투스 켜짐/꺼짐 상태
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION); // 위치 켜짐/꺼짐 상태

        m_receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String action = intent.getAction();

                // Only the settled STATE_ON and STATE_OFF trigger a refresh. TURNING_OFF clears
                // the cached flag early so other checks see Bluetooth as off, and TURNING_ON is
                // only logged.
                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) // 블루투스
                {
                    // EXTRA_STATE defaults to BluetoothAdapter.ERROR, which matches no case, so a
                    // broadcast without the extra changes nothing.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (blueState)
                    {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Log.d("SD_TAG", "Bluetooth STATE_TURNING_ON");
                            break;

                        case BluetoothAdapter.STATE_ON:
                            Log.d("SD_TAG", "Bluetooth STATE_ON");
                            g_App.setBluetoothOn(true); // 블루투스 상태 저장
                            refreshSmartDoorByBluetoothEvent();
                            break;

                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Log.d("SD_TAG", "Bluetooth STATE_TURNING_OFF");
                            g_App.setBluetoothOn(false); // 블루투스 상태 저장
                            break;

                        case BluetoothAdapter.STATE_OFF:
                            Log.d("SD_TAG", "Bluetooth STATE_OFF");
                            g_App.setBluetoothOn(false); // 블루투스 상태 저장
                            refreshSmartDoorByBluetoothEvent();
                            break;
                    }
                }

                // PROVIDERS_CHANGED fires for any location provider, but isLocationOn looks only
                // at GPS. Comparing with the cached flag drops events where GPS itself did not
                // change, such as a network-provider toggle.
                if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) // 위치
                {
                    boolean bLocationOn = isLocationOn(); // 위치 상태 확인
                    if (g_App.getLocationOn() != bLocationOn) // 저장된 상태와 다를 경우에만 업데이트
                    {
                        g_App.setLocationOn(bLocationOn); // 위치 상태 저장
                        refreshSmartDoorByBluetoothEvent();
                    }
                }
            }
        };

        // The registerReceiver overload that takes a flags argument exists from API 26, so older
        // devices use the two-argument form.
        if (Build.VERSION.SDK_INT >= 26)
        {
            registerReceiver(m_receiver, filter, Context.RECEIVER_EXPORTED);
        }
        else
        {
            registerReceiver(m_receiver, filter);
        }
    }

    /**
     * Acts only when the ViewModel exists and the stored on/off setting for the current apartment
     * code is on. The service is started only when Bluetooth, GPS and battery exemption all hold;
     * otherwise the scanning flag is cleared but any running service is left alone.
     */
    private void refreshSmartDoorByBluetoothEvent()
    {
        if (m_viewModel == null)
        {
            return;
        }

        if(!m_viewModel.getLocalServiceOnOff(g_App.getLoginUserInfo().strAptCode))
        {
            return;
        }

        boolean bBluetoothOn = g_App.getBluetoothOn();
        boolean bLocationOn = g_App.getLocationOn();
        boolean bPowerManager = isPowerManagerOn();

        if (bBluetoothOn && bLocationOn && bPowerManager)
        {
            // A non-null SmartDoorService.serviceIntent is taken as "already running", so a
            // repeated STATE_ON or GPS event never starts a second instance.
            if (SmartDoorService.serviceIntent != null)
            {
                return;
            }

            startServiceBluetooth();
        }
        else
        {
            m_viewModel.setLocalServiceScanning(false);
        }
    }

    /**
     * Wires every tappable view to the shared click listener and the switch to onToggledListener,
     * then fills the header text from the login info. For example, dong "101" and ho "1203" render
     * as "101 동 1203호".
     */
    private void initUI()
    {
        Log.d("TAG_SD", "initUI");

        m_clyAuthorizationSetting.setOnClickListener(m_onClickListener);
        m_btnAuthorizationSetting.setOnClickListener(m_onClickListener);
        m_clyError.setOnClickListener(m_onClickListener);
        m_clyRegularPaymentInfo.setOnClickListener(m_onClickListener);
        m_clyCheckPayment.setOnClickListener(m_onClickListener);

        m_clyManageVisitPass.setOnClickListener(m_onClickListener);
        m_clyIssuedVisitPass.setOnClickListener(m_onClickListener);
        m_txtvManageVisitPass.setOnClickListener(m_onClickListener);
        m_txtvIssuedVisitPass.setOnClickListener(m_onClickListener);
        m_btnManageVisitPass.setOnClickListener(m_onClickListener);
        m_btnIssuedVisitPass.setOnClickListener(m_onClickListener);

        m_imgvFaceRecognitionState.setOnClickListener(m_onClickListener);
        m_btnCheckPayment.setOnClickListener(m_onClickListener);
        m_btnRegularPaymentInfo.setOnClickListener(m_onClickListener);
        m_btnError.setOnClickListener(m_onClickListener);
        m_btnRegularPayment.setOnClickListener(m_onClickListener);
        m_txtvError.setOnClickListener(m_onClickListener);
        m_txtvCheckPayment.setOnClickListener(m_onClickListener);
        m_txtvRegularPaymentInfo.setOnClickListener(m_onClickListener);
        m_txtvHiddenClick.setOnClickListener(m_onClickListener);

        m_switchOnOff.setOnToggledListener(onToggledListener);

        m_txtvAptName.setText(g_App.getLoginUserInfo().strAptName);
        m_txtvName.setText(g_App.getLoginUserInfo().strUserName);
        m_txtvDongHo.setText(g_App.getLoginUserInfo().strDong + " 동 " + g_App.getLoginUserInfo().strHo + "호");
    }

    /**
     * Sets up the distance bar and then calls refresh(). Below API 26 the bar is capped at 6 so
     * that, with the offset added in the listener, it covers the same 2..8 range as newer devices.
     */
    private void initOpenDistance()
    {
        Log.d("TAG_SD", "initOpenDistance");

        if (m_seekBarDistance != null)
        {
            if (Build.VERSION.SDK_INT < 26)
            {
                m_seekBarDistance.setMax(6);
            }

            m_seekBarDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {
                    // setProgress calls from onResume, the open-distance observer and the
                    // hidden-function dialog arrive with fromUser false. Skipping them keeps
                    // restored or forced values (such as 9) from being overwritten by the bar
                    // position.
                    if (fromUser == false)
                    {
                        return;
                    }

                    // Below API 26 the bar runs 0..6. Adding 2 turns it into the 2..8 scale
                    // the service and the stored setting use; progress 3 becomes 5.
                    if (Build.VERSION.SDK_INT < 26)
                    {
                        progress = progress + 2;
                    }

                    // When the service is running the new distance takes effect immediately.
                    // Otherwise startServiceBluetooth reads the bar again at the next start.
                    if (SmartDoorService.serviceIntent != null)
                    {
                        SmartDoorService.nScanDistance = progress;
                    }

                    // The value stored here is always on the 2..8 scale.
                    m_viewModel.setOpenDistance(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });
        }

        refresh();
    }

    /**
     * Does nothing until login has completed. Its real work only happens when a service is already
     * running, for example after returning from another screen while the service kept scanning in
     * the background.
     */
    private void refresh()
    {
        Log.d("TAG_SD", "refresh");

        if (m_bSplashActivity == false) { return; }

        // The alert is shown but execution continues; when serviceIntent is non-null the ViewModel
        // calls below still run.
        if (g_App.isLogin() == false)
        {
            showErrMsgAlert("로그인이 필요한 서비스입니다. 재로그인 후 다시 이용해주세요.");
        }

        if (SmartDoorService.serviceIntent != null) // 백그라운드 실행중 딴 화면 들어왔다 돌아왔을 때 예외 처리
        {
            saveDoorListLocalPerf(); // 블루투스 데이터 쉐어드 저장

            // 빌게이트 문열림 처리중 에러가 발생했다면
            if (m_viewModel.getOpenErrorCode() == 2)
            {
                String strMsg = "빌게이트 문열림 처리중 오류가 발생하였습니다.\n" +
                        "다음 과정을 진행하여 앱과 빌게이트 기기 간의 통신 신호를 초기화 해 주세요.\n\n" +
                        "1. 휴대폰의 '블루투스'를 껐다 켜주세요.\n\n" +
                        "1번 조치후에도 증상이 반복된다면\n" +
                        "2. 휴대폰의 '비행기모드'를 껐다 켜주시거나 혹은 '휴대폰 전원'을 껐다 켜주세요.\n" +
                        "(이 작업은 휴대폰의 통신 신호를 초기화 하기 위해 필요합니다.)";
                VillizineAlertDialog.showCustomAlertDialog(m_context, strMsg);
                VillizineAlertDialog.setTitle("빌게이트 오류");
                VillizineAlertDialog.setTitleCenter();
            }

            // Cleared whether or not a dialog was shown, so each reported error produces at most
            // one dialog.
            m_viewModel.setOpenErrorCode(0);
        }
    }

    @Override
    protected void onResume()
    {
        // Re-syncs the distance bar, door list and on/off switch each time the screen becomes
        // visible. It also checks that this phone is the device registered for the service before
        // starting it.
        super.onResume();

        Log.d("TAG_SD", "onResume");

        if (m_bSplashActivity == false) { return; }

        // 로그인 체크
        if (g_App.isLogin() == false)
        {
            showErrMsgAlert("해당 서비스를 이용하려면 로그인이 필요합니다.");

            return;
        }

        //최신 거리 정보 동기화
        int nOpenDistance = m_viewModel.getOpenDistance();
        Log.d("TAG_DISTANCE1", "nOpenDistance-" + nOpenDistance);

        if(nOpenDistance == 0)
        {
            nOpenDistance = 5;
        }
        else if(nOpenDistance == 9)
        {
            nOpenDistance = 8;
        }

        Log.d("TAG_DISTANCE2", "nOpenDistance-" + nOpenDistance);

        if (Build.VERSION.SDK_INT < 26)
        {
            nOpenDistance = nOpenDistance - 2;
        }

        Log.d("TAG_DISTANCE3", "nOpenDistance-" + nOpenDistance);

        // A programmatic setProgress, so the listener ignores it and the stored value is not
        // rewritten; a stored 9 therefore stays 9 until the user drags the bar.
        m_seekBarDistance.setProgress(nOpenDistance);
        m_nHiddenClickCount = 0;

        saveDoorListLocalPerf(); // 블루투스 데이터 쉐어드 저장
        // 블루투스 서비스 토글 설정

        if (m_viewModel.getLocalServiceOnOff(g_App.getLoginUserInfo().strAptCode) == false)
        {
            Log.d("TAG_SD", "getLocalService-Off");

            m_switchOnOff.setOn(false);
            showBluetoothDetail(false);
            stopServiceBluetooth(false);
        }
        else
        {
            m_switchOnOff.setOn(true);
            Log.d("TAG_SD", "getLocalService-On");

            // No device id recorded in the login info yet, so this phone is registered straight
            // away. The result lands in the getLvdUpdateDeviceUUID observer.
            if (g_App.getLoginUserInfo().strSmartDoorDeviceID == null || g_App.getLoginUserInfo().strSmartDoorDeviceID.contentEquals(""))
            {
                updateSmartDoorUUID();
            }
            else
            {
                // Only the registered device may run the service. A match goes on to the
                // permission and device-state checks; a mismatch asks whether to re-register this
                // phone.
                if (g_App.getLoginUserInfo().strSmartDoorDeviceID.contentEquals(getDeviceUUID()))
                {
                    checkPermissionAll();
                }
                else
                {
                    // Not cancelable, so the user must pick. "Register" re-registers this device;
                    // "don't register" turns the setting off locally and stops the service,
                    // clearing the saved door list.
                    new AlertDialog.Builder(m_context, R.style.custom_alert)
                            .setTitle("빌리진아이 빌게이트")
                            .setMessage("서비스에 등록되지 않은 기기입니다.\n현재 기기로 재등록 하시겠습니까?\n\n최종 등록된 기기에서만 빌게이트 기능을 이용 가능합니다.")
                            .setPositiveButton("기기 등록", (dialog, which) ->
                            {
                                updateSmartDoorUUID();
                            })
                            .setNegativeButton("등록 안함", (dialog, which) ->
                            {
                                m_switchOnOff.setOn(false);
                                showBluetoothDetail(false);
                                m_viewModel.setLocalServiceOnOff(g_App.getLoginUserInfo().strAptCode, false);
                                stopServiceBluetooth(true);
                            }).setCancelable(false).show();
                }
            }
        }
    }

    /**
     * Missing permissions stop the service and clear the door list. With permissions granted, the
     * service starts only if the cached Bluetooth and GPS flags and the battery exemption all
     * hold; otherwise nothing changes.
     */
    public void checkPermissionAll()
    {
        boolean bPermissionAll = isPermissionAll();
        boolean bBluetooth = g_App.getBluetoothOn();
        boolean bLocation = g_App.getLocationOn();
        boolean bPowerManager = isPowerManagerOn();

        if (bPermissionAll == false)
        {
            stopServiceBluetooth(true);
        }
        else
        {
            if (bBluetooth && bLocation && bPowerManager)
            {
                startServiceBluetooth();
            }
        }
    }

    /**
     * Returns the UUID stored in the ViewModel when present. Otherwise it derives one, but does
     * not store it; that happens only in the getLvdUpdateDeviceUUID observer.
     */
    protected String getDeviceUUID()
    {
        String strUUID = m_viewModel.getDeviceUUID();

        if (strUUID == null || strUUID.contentEquals(""))
        {
            UUID deviceUuid;

            final String tmDevice, androidId;

            androidId = Settings.Secure.getString(m_context.getContentResolver(), Settings.Secure.ANDROID_ID);

            try {
                // A name-based UUID (UUID.nameUUIDFromBytes, version 3) over the UTF-8 bytes of
                // ANDROID_ID, so the same ANDROID_ID always yields the same UUID. When ANDROID_ID
                // equals the fixed value tested here, the telephony device id is hashed instead,
                // and a random UUID is the last resort.
                if (!"9774d56d682e549c".equals(androidId))
                    deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                else {
                    TelephonyManager mTelephony = (TelephonyManager) m_context.getSystemService(Context.TELEPHONY_SERVICE);
                    tmDevice = mTelephony.getDeviceId();
                    if (tmDevice != null)
                        deviceUuid = UUID.nameUUIDFromBytes(tmDevice.getBytes("utf8"));
                    else
                        deviceUuid = UUID.randomUUID();
                }
            }
            catch (UnsupportedEncodingException e)
            {
                // "utf8" is a charset name every Java platform supports, so this wrapper only
                // satisfies the checked-exception signature.
                throw new RuntimeException(e);
            }

            strUUID = deviceUuid.toString();
        }

        return strUUID;
    }

    /**
     * The factory hands the ViewModel a VillizinePreference, which backs its stored settings. All
     * observers are registered before the first getPassInfo request, so the response cannot arrive
     * unobserved; they are tied to this activity's lifecycle.
     */
    private void initViewModel() // ViewModel
    {
        Log.d("TAG_SD", "initViewModel");

        VillizinePreference villizinePreference = new VillizinePreference(this);
        SmartDoorIntegratedMainViewModelFactory factory = new SmartDoorIntegratedMainViewModelFactory(villizinePreference);
        m_viewModel = new ViewModelProvider(this, factory).get(SmartDoorIntegratedMainViewModel.class);

        if (m_viewModel == null)
        {
            showErrMsgAlert("일시적인 오류로 인해 데이터를 가져오는데 실패했습니다! " +
                    "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다. [ VM NULL ]");
        }

        // Closes the startService/endService bracket opened before whichever request failed.
        // NO_DATA and ERROR_MSG show the server's message with a support hint, ERROR_NETWORK shows
        // a fixed connectivity alert, and any other result gets the generic text.
        m_viewModel.getErrMsgLiveData().observe(this, msg -> // 에러 메세지
        {
            endService();

            switch (msg.getResult())
            {
                case NO_DATA:
                    showErrMsg(msg.getStrErrMsg() + " " + " 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다. ");
                    break;
                case ERROR_NETWORK:
                    showErrMsgAlert("인터넷 연결문제로 데이터를 가져오는데 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.");
                    break;
                case ERROR_MSG:
                    showErrMsg(msg.getStrErrMsg() + " 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다. ");
                    break;
                default:
                    showErrMsg(msg.getStrErrMsg() + " " + " 일시적인 오류로 인해 데이터를 가져오는데 실패했습니다! " +
                            "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
                    break;
            }
        });

        // Drives most of the screen. It restyles the pass card from the response, then calls the
        // section helpers in turn, and finally requests the resident list under a new startService
        // bracket.
        m_viewModel.getLvdPassInfo().observe(this, passResponse -> // 패스 정보
        {
            Log.d("TAG_SD", "LIVE DATA OB: getLvdPassInfo");
            String strStartDate = passResponse.getStartDate();
            String strEndDate = passResponse.getEndDate();
            String strTypePaymentMenu = passResponse.getTypePaymentMenu();
            String strUseRegularPaymentButton = passResponse.getUseRegularPaymentButton();
            String strUseBluetooth = passResponse.getUseBluetooth();
            String strUseVisitPassBluetooth = passResponse.getUseVisitPassBluetooth();
            String strUseFaceRecognition = passResponse.getUseFaceRecognition();
            String strFaceRegistered = passResponse.getFaceRegistered();

            // 초기 UI 설정
            m_txtvPassType.setTextColor(getResources().getColor(R.color.vzTint));
            m_clyPassBottom.setBackground(getResources().getDrawable(R.drawable.vzi_vztint_box_10dp_rounding_bottom_no_padding));

            // The start-date field can carry "PAYDAY" instead of a date. That marks a
            // regular-payment day, and the flag is later passed to the payment-info screen as
            // SMARTDOOR_PAYDAY.
            if (strStartDate != null && strStartDate.contentEquals("PAYDAY")) // 정기결제
            {
                m_txtvValidDate.setText("정기결제일입니다. (출입가능)");
                m_viewModel.setPayDay(true);
            }
            else
            {
                m_viewModel.setPayDay(false);

                // An empty start or end date means there is no resident pass: the name line shows
                // a no-pass message, dong/ho are hidden and the card turns grey.
                if (strStartDate.contentEquals("") == true || strEndDate.contentEquals("") == true)
                {
                    m_txtvName.setText("입주민 출입증이 없습니다");
                    m_txtvLine.setVisibility(View.INVISIBLE);
                    m_txtvDongHo.setVisibility(View.INVISIBLE);
                    m_imgvPassSecurity.setBackground(getResources().getDrawable(R.drawable.icon_pass_security_gray));
                    m_txtvTitleValidPeriod.setVisibility(View.GONE);
                    m_txtvValidDate.setText("입주민 출입증을 발급해주세요.");
                    m_txtvPassType.setTextColor(getResources().getColor(R.color.gray300));
                    m_clyPassBottom.setBackground(getResources().getDrawable(R.drawable.vzi_gray300_box_10dp_rounding_bottom_no_padding));
                }
                else
                {
                    // Dates are expected as digit strings beginning yyyyMMdd; a string shorter
                    // than 8 characters would make substring throw. An end year of 9999 means no
                    // expiry, so only "start ~ 제한없음" is shown; otherwise both dates render as
                    // yyyy.MM.dd.
                    if (strEndDate.substring(0, 4).contentEquals("9999") == false) // 날짜 4자리씩 자를 때, 앞 4자리가 9999가 아닐 때
                    {
                        m_txtvValidDate.setText
                                (strStartDate.substring(0, 4)
                                        + "."
                                        + strStartDate.substring(4, 6)
                                        + "."
                                        + strStartDate.substring(6, 8)
                                        + " ~ "
                                        + strEndDate.substring(0, 4)
                                        + "."
                                        + strEndDate.substring(4, 6)
                                        + "."
                                        + strEndDate.substring(6, 8));
                    }
                    else // 앞 4자리가 9999일 때
                    {
                        m_txtvValidDate.setText
                                (strStartDate.substring(0, 4)
                                        + "."
                                        + strStartDate.substring(4, 6)
                                        + "."
                                        + strStartDate.substring(6, 8)
                                        + " ~ 제한없음");
                    }
                }
            }

            // 정기결제 메뉴 보여주기
            showPaymentMenu(strTypePaymentMenu);

            // 빌게이트 베이직 결제 보여주기
            showRegularPaymentButton(strUseRegularPaymentButton.contentEquals("0") == false, strEndDate);

            // 입주민 출입증 없을 때 보여줄 카드뷰 세팅
            setNoPassCardView(strStartDate);

            // 입주민 출입증 블루투스 구역 보여주기
            setBluetoothView(strUseBluetooth, strUseVisitPassBluetooth, strStartDate);

            // 안면인식 보여주기
            showFaceRecognitionView(strUseFaceRecognition.contentEquals("0") == false);

            // 안면인식 등록 상태 보여주기
            setFaceRecognitionStateView(strUseFaceRecognition, strFaceRegistered, strStartDate);

            // 방문증 관리 가능 여부
            if (g_App.getLoginUserInfo().strUserLevel.contentEquals("2") ||
                    g_App.getLoginUserInfo().strSmartDoorYN.contentEquals("0") ||
                    g_App.getLoginUserInfo().strSmartDoorStartDate == null ||
                    g_App.getLoginUserInfo().strSmartDoorStartDate.contentEquals(""))
            {
                m_clyManageVisitPass.setVisibility(View.GONE);
            }

            Log.d("TAG_SD", g_App.getLoginUserInfo().strAptCode);
            Log.d("TAG_SD", g_App.getLoginUserInfo().strDong);
            Log.d("TAG_SD", g_App.getLoginUserInfo().strHo);

            // 세대원 데이터 가져오기
            startService();
            m_viewModel.selectResidentList(g_App.getLoginUserInfo().strAptCode, g_App.getLoginUserInfo().strDong, g_App.getLoginUserInfo().strHo);
        });

        // The adapter is built only on the first non-empty list, so later emissions change
        // visibility but do not replace the adapter's data. The closing endService ends the
        // bracket started in the pass-info observer.
        m_viewModel.getLvdResidentList().observe(this, residentResponseList -> // 세대원 데이터
        {
            Log.d("TAG_SD", "LIVE DATA OB: getLvdResidentList: " + residentResponseList.size());

            if (residentResponseList == null || residentResponseList.isEmpty()) // 세대원 데이터 없을 때
            {
                m_cvResidentList.setVisibility(View.GONE);
            }
            else // 세대원 데이터 있을 때
            {
                m_cvResidentList.setVisibility(View.VISIBLE);

                if (m_residentAdapter == null)
                {
                    // Face-recognition use is read from the current pass-info value, which exists
                    // because this request is only sent from the pass-info observer.
                    m_residentAdapter = new ResidentAdapter(
                            residentResponseList,
                            g_App.getIMG_ROOT(),
                            g_App.getLoginUserInfo().strUserName,
                            m_viewModel.getLvdPassInfo().getValue().getUseFaceRecognition(),
                            (strData, bIsRegister) ->
                            {
                                // The callback passes a "name:..." string, and only the part
                                // before the first colon is sent as the name. Opening face
                                // registration also finishes this screen, so returning goes
                                // through onCreate again.
                                if (strData == null || strData.contentEquals(""))
                                {
                                    return;
                                }

                                Intent intent = new Intent(this, SmartDoorFaceRegistrationGuide.class);
                                intent.putExtra("FACE_RECOGNITION_TYPE", "RESIDENT");
                                intent.putExtra("FACE_RECOGNITION_NAME", strData.split(":")[0]);
                                if (bIsRegister == false)
                                {
                                    // 등록한적 없음
                                    intent.putExtra("FACE_RECOGNITION_REGISTERED", "false");
                                }
                                else
                                {
                                    // 등록해놓음
                                    intent.putExtra("FACE_RECOGNITION_REGISTERED", "true");
                                }

                                startActivity(intent);

                                finish();
                            }
                    );

                    m_rvList.setLayoutManager(new LinearLayoutManager(m_context));
                    m_rvList.setAdapter(m_residentAdapter);
                }
            }

            // Runs after the visibility choice above, so a visit-pass-only user always ends with
            // the list hidden.
            showResidentListView();

            endService();
        });

        // The reply is parsed as an integer, and a value above 0 counts as success. The action
        // follows the switch's current position, not the value sent, so a switch moved again
        // before the reply decides the outcome.
        m_viewModel.getLvdUpdateSmartDoorState().observe(this, response -> // 빌게이트 동작상태 변경 응답
        {
            Log.d("TAG_SD", "LIVE DATA OB: getLvdUpdateSmartDoorState");

            if (Integer.parseInt(response) > 0) // 서버 응답이 성공적일 때
            {
                Log.d("TAG_SD", "getLvdUpdateSmartDoorState");
                Log.d("TAG_SD", "onoff:" + m_switchOnOff.isOn());
                Log.d("TAG_SD", "onoff:" + m_viewModel.getLvdBlueToothOnOff().getValue());

                if (m_switchOnOff.isOn()) // 빌게이트 켜짐 여부 - 켜짐
                {
                    Log.d("TAG_SD", "if");
                    // On success the local setting, the cached state "1" and the service are
                    // brought in line. If Bluetooth, GPS or battery exemption is missing, the
                    // bracket is closed and the settings screen opens instead.
                    m_viewModel.setLocalServiceOnOff(g_App.getLoginUserInfo().strAptCode, true);
                    g_App.getLoginUserInfo().strSmartDoorState = "1";

                    boolean bBluetoothOn = g_App.getBluetoothOn();
                    boolean bLocationOn = g_App.getLocationOn();
                    boolean bPowerManager = isPowerManagerOn();

                    if (bBluetoothOn && bLocationOn && bPowerManager)
                    {
                        startServiceBluetooth();
                    }
                    else
                    {
                        endService();
                        startPermissionSetting();
                    }
                }
                else // 빌게이트 켜짐 여부 - 꺼짐
                {
                    Log.d("TAG_SD", "else");
                    // Turning off stops the service and, with true, clears the saved door list.
                    m_viewModel.setLocalServiceOnOff(g_App.getLoginUserInfo().strAptCode, false);
                    g_App.getLoginUserInfo().strSmartDoorState = "0";
                    stopServiceBluetooth(true);
                }
            }
            else // 서버 응답이 실패적일 때
            {
                showToast("오류가 발생하였습니다. 잠시후 다시 시도해주세요.");
            }
        });

        // The reply content is not inspected. Storing this phone's UUID means later getDeviceUUID
        // calls return it directly instead of deriving it again.
        m_viewModel.getLvdUpdateDeviceUUID().observe(this, response -> // 빌게이트 기기 등록 응답
        {
            m_viewModel.setDeviceUUID(getDeviceUUID()); // 빌게이트 기기 등록
        });

        // A programmatic setProgress, so the seek-bar listener ignores it and does not write the
        // value back.
        m_viewModel.getLvdOpenDistance().observe(this, newValue ->
        {
            Log.d("TAG_SD", "LIVE DATA OB: getLvdOpenDistance");
            if (m_seekBarDistance != null)
            {
                m_seekBarDistance.setProgress(newValue);
            }
        });

        // The diagnostic log detail is forwarded to the customer-service notice screen as
        // SMARTDOOR_ERROR. A logged-out user is first offered the login screen and nothing is
        // sent.
        m_viewModel.getLvdSendErrorLog().observe(this, strErrorLogDetail -> { // 빌게이트 기록 공유
            if (g_App.isLogin() == false)
            {
                new AlertDialog.Builder(SmartDoorIntegratedMain.this.m_context, R.style.custom_alert)
                        .setTitle("로그인")
                        .setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠어요?")
                        .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(m_context, VillizineUserLogin.class);
                                m_context.startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.negative_button, null)
                        .show();

                return;
            }

            // CS공지 작성으로 보냄
            Intent intent = new Intent(m_context, VillizineCSNoticeMain.class);
            intent.putExtra("SMARTDOOR_ERROR", strErrorLogDetail);

            startActivity(intent);
        });

        // The first request needs user id, apartment code, dong and ho, all non-null. strUserLevel
        // is passed without a check.
        if (
                g_App.getLoginUserInfo().strUserId != null &&
                g_App.getLoginUserInfo().strAptCode != null &&
                g_App.getLoginUserInfo().strDong != null &&
                g_App.getLoginUserInfo().strHo != null)
        {
            startService();
            m_viewModel.getPassInfo(g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, g_App.getLoginUserInfo().strUserLevel);
        }
        else
        {
            showErrMsgAlert("일시적인 오류로 인해 데이터를 가져오는데 실패했습니다!" +
                    " 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
        }
    }

    /**
     * Asks the ViewModel to persist the door list for the current user id. It is called on resume,
     * when the switch turns on, and from refresh while a service runs.
     */
    private void saveDoorListLocalPerf()
    {
        m_viewModel.saveDoorListLocalPerf(g_App.getLoginUserInfo().strUserId);
    }

    /**
     * Starts or re-attaches the scanning service. The scanning flag is cleared first and set true
     * only after a start or a beacon re-bind, so a path that returns early leaves it false.
     */
    private void startServiceBluetooth() // 서비스 시작
    {
        Log.d("TAG_SD", "startServiceBluetooth");
        m_imgvBluetoothState.setBackground(getResources().getDrawable(R.drawable.icon_bluetooth_on));

        m_viewModel.setLocalServiceScanning(false);

        // The stored setting wins: if it is off, the service is stopped (keeping doors) even
        // though the caller wanted to start it.
        if (m_viewModel.getLocalServiceOnOff(g_App.getLoginUserInfo().strAptCode) == false) // 서비스 On/Off 설정 체크
        {
            stopServiceBluetooth(false);
            return;
        }

        if (SmartDoorService.serviceIntent == null) // Foreground 서비스 실행중 여부가 null (실행중이 아닐 때)
        {
            // The service takes its starting distance from the bar's current progress. Below API
            // 26 the 0..6 value is shifted by 2 onto the 2..8 scale.
            SmartDoorService.nScanDistance = m_seekBarDistance.getProgress() + (Build.VERSION.SDK_INT < 26 ? 2 : 0);
            m_viewModel.setAptCode(g_App.getLoginUserInfo().strAptCode);
            m_viewModel.setLocalServiceOnOff(g_App.getLoginUserInfo().strAptCode, true);
            Intent serviceIntent = new Intent(SmartDoorIntegratedMain.this, SmartDoorService.class);
            // From API 26 a service started this way must promote itself with startForeground
            // shortly after starting, which lets it keep scanning while the app is in the
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                startForegroundService(serviceIntent);
            }
            else
            {
                startService(serviceIntent);
            }

            m_viewModel.setLocalServiceScanning(true);
        }
        else  // Foreground 서비스 실행중 여부가 not null (백그라운드 실행중인데 딴 화면 들어왔다 돌아왔을 때)
        {
            // The service is already running, for example after leaving and returning to this
            // screen. Its beacon consumer is rebound only if the BeaconManager reports it unbound,
            // and scanning is marked true only when a consumer exists.
            if (g_App.getBeaconConsumer() != null)
            {
                BeaconManager beaconManager = BeaconManager.getInstanceForApplication(SmartDoorIntegratedMain.this);
                if (!beaconManager.isBound(g_App.getBeaconConsumer()))
                {
                    beaconManager.bind(g_App.getBeaconConsumer());
                }

                m_viewModel.setLocalServiceScanning(true);
            }
        }

        // Shows the Bluetooth detail area and saves the boot setting as on, whichever branch ran.
        showBluetoothDetail(true);
        m_viewModel.setServicieBootOnOff(true); // 블루투스 서비스 On/Off 설정 저장

        // bErrorCheck is set only while serviceIntent is non-null; onDestroy and sendErrorLog set
        // it back to false.
        if (SmartDoorService.serviceIntent != null)
        {
            SmartDoorService.bErrorCheck = true;
        }

        endService();
    }

    /**
     * The argument decides whether the saved door list is wiped. Callers pass false when the user
     * may switch back on soon, and true on missing permissions, a refused device registration or a
     * server-confirmed off.
     */
    private void stopServiceBluetooth(boolean bDeleteDoorUUID) // 서비스 종료
    {
        m_imgvBluetoothState.setBackground(getResources().getDrawable(R.drawable.icon_bluetooth_off));
        Log.d("TAG_SD", "stopServiceBluetooth");
        m_viewModel.setLocalServiceScanning(false);

        m_viewModel.setServicieBootOnOff(false); // 블루투스 서비스 On/Off 설정 저장

        // stopService is sent only when the static serviceIntent says a service is running;
        // otherwise only the flags and icon change.
        if (SmartDoorService.serviceIntent != null) // 실행중인 포그라운드서비스가 있으면 종료
        {
            Intent serviceIntent = new Intent(SmartDoorIntegratedMain.this, SmartDoorService.class);
            stopService(serviceIntent); // 블루투스 서비스 종료 - foreground 서비스 멈춤
        }

        if (bDeleteDoorUUID == true)
        {
            m_viewModel.setDoorUUIDList(""); // 블루투스 데이터 쉐어드 삭제
        }

        endService();
    }

    /**
     * Registers the UUID from getDeviceUUID for this user and apartment; the reply is handled by
     * the getLvdUpdateDeviceUUID observer.
     */
    private void updateSmartDoorUUID()
    {
        m_viewModel.updateDeviceUUID(g_App.getLoginUserInfo().strUserId,
                g_App.getLoginUserInfo().strAptCode, getDeviceUUID()); // 빌게이트 기기 등록
    }

    /**
     * Sends the live adapter state and the requested on/off value. The getLvdUpdateSmartDoorState
     * observer ends the bracket opened here or starts the service.
     */
    private void updateSmartdoorState(boolean bChecked)
    {
        startService();
        m_viewModel.updateSmartdoorState(isBluetoothOn(), bChecked,
                g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode); // 빌게이트 동작 상태 변경
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed finishes the activity, then the receiver is released early. The null
        // reset makes the later onDestroy skip a second unregister.
        super.onBackPressed();

        try
        {
            if (m_receiver != null)
            {
                unregisterReceiver(m_receiver);
                m_receiver = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Clears bErrorCheck on a running service when the screen goes away. Any exception from
        // unregistering, such as a receiver that is not registered, is only printed.
        super.onDestroy();

        if (SmartDoorService.serviceIntent != null)
        {
            SmartDoorService.bErrorCheck = false;
        }

        try
        {
            if (m_receiver != null)
            {
                unregisterReceiver(m_receiver);
                m_receiver = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private boolean isPermissionAll() // 권한 여부 확인
    {
        // Both the location and the Bluetooth permission groups must hold; the self-inspection
        // dialog also checks them one by one.
        return isPermissionLocation() && isPermissionBluetooth();
    }

    private boolean isPermissionBluetooth() // 블루투스 권한 여부
    {
        boolean bPermission = true;

        // The scan and advertise runtime permissions exist only from Android 12 (S), so older
        // versions always report true here.
        if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) // 안드로이드 S, Bluetooth 권한
        {
            if (m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_BLUETOOTH_SCAN) == false ||
                    m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_BLUETOOTH_ADVERTISE) == false)
            {
                bPermission = false;
            }
        }

        return bPermission;
    }

    private boolean isPermissionLocation() // 위치 권한 여부
    {
        // From Android 10 (Q) background scanning also needs ACCESS_BACKGROUND_LOCATION ("allow
        // all the time") on top of coarse and fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) // 안드로이드 10 - 위치권한 항상 포함
        {
            return isPermissionFineLocation() && isPermissionBackgroundLocation();
        }

        return isPermissionFineLocation();
    }

    private boolean isPermissionFineLocation() // 위치권한 or 사용중일때만 허용
    {
        // Both coarse and fine must be granted; coarse alone counts as missing.
        if (m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_COARSE_LOCATION) == false ||
                m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_FINE_LOCATION) == false)
        {
            return false;
        }

        return true;
    }

    private boolean isPermissionBackgroundLocation() // 위치권한 항상 허용
    {
        return m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_BACKGROUND_LOCATION);
    }

    private boolean isBluetoothOn() // 블루투스 켜짐 여부
    {
        // A device without a Bluetooth adapter returns null here, which is reported as off.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        boolean bBluetooth = false;
        if (bluetoothAdapter != null)
        {
            bBluetooth = bluetoothAdapter.isEnabled();
        }

        return bBluetooth;
    }

    private boolean isLocationOn() // 위치 켜짐 여부
    {
        LocationManager locationManager = (LocationManager) m_context.getSystemService(Context.LOCATION_SERVICE);

        boolean bLocation = false;
        if (locationManager != null)
        {
            // Only the GPS provider counts, so a phone using network location alone is treated as
            // having location off.
            bLocation = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }

        return bLocation;
    }

    private boolean isPowerManagerOn() // 배터리 최적화 제외 여부
    {
        PowerManager powerManager = (PowerManager) m_context.getSystemService(Context.POWER_SERVICE);

        boolean bIsIgnoring = false;
        if (powerManager != null)
        {
            // True means the app is exempt from battery optimisation;
            // isIgnoringBatteryOptimizations exists from API 23.
            bIsIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }

        return bIsIgnoring;
    }

    private boolean checkAllPermissionAndFunction() // 자가진단 화면 - 조건 만족 여부
    {
        // Unlike checkPermissionAll, this reads live Bluetooth and GPS state rather than the
        // cached flags, so the self-inspection result matches the icons drawn beside it.
        boolean bBluetooth = isBluetoothOn();
        boolean bLocation = isLocationOn();
        boolean bPowerManager = isPowerManagerOn();
        boolean bPermissionAll = isPermissionAll();
        boolean bServiceOn = m_viewModel.getLocalServiceOnOff(g_App.getLoginUserInfo().strAptCode);

        if (bBluetooth && bLocation && bPowerManager && bPermissionAll && bServiceOn)
        {
            return true;
        }

        return false;
    }

    private void goToSettingView()
    {
        Intent intent = new Intent(m_context, SmartDoorPermissionCheck.class);
        startActivity(intent);
    }

    private void startPermissionSetting()
    {
        goToSettingView(); // 안드로이드 버전 상관 없이 커스텀 이동
    }

    /**
     * Builds the temporary request list for the API level: two location permissions everywhere,
     * plus the two nearby-device permissions from API 31. It then either guides the user to app
     * settings or starts a request with REQ_LOCATION.
     */
    private void checkAndRequestPermissions()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) // API 31
        {
            // 위치권한 2개 포함
            // 블루투스 권한 2개 추가
            m_PermissionChk.m_arrPermissTempList = new ArrayList<String>();

            m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_ACCESS_COARSE_LOCATION); // 대략적 위치
            m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_ACCESS_FINE_LOCATION); // 정확한 위치

            m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_BLUETOOTH_SCAN); // 블루투스
            m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_BLUETOOTH_ADVERTISE); // 근처 기기 찾기
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) // API 29
        {
            // 위치권한 2개 포함
            m_PermissionChk.m_arrPermissTempList = new ArrayList<String>();

            m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_ACCESS_COARSE_LOCATION); // 대략적 위치
            m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_ACCESS_FINE_LOCATION); // 정확한 위치
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) // API 26 //위치권한 2개 포함 추가
        {
            m_PermissionChk.m_arrPermissTempList = new ArrayList<String>();

            m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_ACCESS_COARSE_LOCATION); // 대략적 위치
            m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_ACCESS_FINE_LOCATION); // 정확한 위치
        }
        else // 위치권한 2개 포함 추가
        {
            m_PermissionChk.m_arrPermissTempList = new ArrayList<String>();

            m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_ACCESS_COARSE_LOCATION); // 대략적 위치
            m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_ACCESS_FINE_LOCATION); // 정확한 위치
        }

        if (!m_PermissionChk.m_arrPermissTempList.isEmpty())
        {
            // 거절한 권한 중 하나라도 권한요청 여부 False가 있으면 설정 유도
            for (String permission : m_PermissionChk.m_arrChkPermissionList)
            {
                // For an ungranted permission, a false rationale result means the system will not
                // show its own explanation. That covers a permanently denied permission, so the
                // guide dialog sends the user to app settings instead.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                {
                    continue;
                }
                else if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED)
                {
                    continue;
                }
                else
                {
                    showPermissionGuideDialog();

                    return;
                }
            }

            if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_LOCATION) == true)
            {
                Log.d("TAG_CHECK", " true ");
            }
            else
            {
                Log.d("TAG_CHECK", " false ");
            }
        }
        else
        {
            onAllPermissionsGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // The request result is only logged here. Permission state is re-read in onResume and in
        // the self-inspection checks instead.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("TAG_CHECK", " ----- " + requestCode);
    }

    private void onAllPermissionsGranted()
    {
        showToast("모든 권한이 허용되었습니다.");
    }

    private void showPermissionGuideDialog()
    {
        new AlertDialog.Builder(this)
                .setTitle("권한 필요")
                .setMessage("앱 기능을 사용하려면 위치 및 근처기기 권한이 필요합니다.\n\n[설정] > [권한]에서 수동으로 허용해주세요.")
                .setPositiveButton("설정으로 이동", (dialog, which) -> {
                    // Opens the system app-details page for this package, where the user can grant
                    // permissions by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                })
                .setNegativeButton("취소", null)
                .show();
    }

    private void goToBatterySetting()
    {
        // Below API 23 there is no per-app battery-optimisation setting, so only a toast is shown.
        if (Build.VERSION.SDK_INT >= 23)
        {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
        else
        {
            showToastLong("배터리 설정을 직접 변경해야 합니다.");
        }
    }

    private void showPaymentMenu(String strTypePaymentMenu)
    {
        // "0" hides both payment menus, "1" shows the regular-payment info row and "2" shows the
        // payment-history row. Any other value leaves the current visibility unchanged.
        if (strTypePaymentMenu.contentEquals("0"))
        {
            m_clyCheckPayment.setVisibility(View.GONE);
            m_txtvCheckPayment.setVisibility(View.GONE);
            m_btnCheckPayment.setVisibility(View.GONE);
            m_clyRegularPaymentInfo.setVisibility(View.GONE);
            m_txtvRegularPaymentInfo.setVisibility(View.GONE);
            m_btnRegularPaymentInfo.setVisibility(View.GONE);
        }
        else if (strTypePaymentMenu.contentEquals("1"))
        {
            m_clyCheckPayment.setVisibility(View.GONE);
            m_txtvCheckPayment.setVisibility(View.GONE);
            m_btnCheckPayment.setVisibility(View.GONE);
            m_clyRegularPaymentInfo.setVisibility(View.VISIBLE);
            m_txtvRegularPaymentInfo.setVisibility(View.VISIBLE);
            m_btnRegularPaymentInfo.setVisibility(View.VISIBLE);
        }
        else if (strTypePaymentMenu.contentEquals("2"))
        {
            m_clyCheckPayment.setVisibility(View.VISIBLE);
            m_txtvCheckPayment.setVisibility(View.VISIBLE);
            m_btnCheckPayment.setVisibility(View.VISIBLE);
            m_clyRegularPaymentInfo.setVisibility(View.GONE);
            m_txtvRegularPaymentInfo.setVisibility(View.GONE);
            m_btnRegularPaymentInfo.setVisibility(View.GONE);
        }
    }

    private void showRegularPaymentButton(boolean bShow, String strEndDate)
    {
        m_btnRegularPayment.setVisibility(bShow ? View.VISIBLE : View.GONE);
        Log.d("TAG_SD", "showRegularPaymentButton: "+ bShow);
        // The bottom spacer is 25 dp normally and 55 dp when the payment button shows. At density
        // 2.0 that is 50 or 110 pixels, truncated by the int cast.
        int nBottomViewHeight = (int) (25 * getResources().getDisplayMetrics().density); // 기본 여백
        if (bShow)
        {
            nBottomViewHeight = (int) (55 * getResources().getDisplayMetrics().density);
            String strMsg = "";
            // The notice dialog appears every time pass info arrives with the button enabled. An
            // empty end date means no pass yet; otherwise the wording is about extending one that
            // is expiring.
            if (strEndDate.contentEquals(""))
            {
                strMsg = "유효한 출입증이 없습니다.\n\n결제 후 출입증을 발급 받으세요.\n세대 내 한 분만 결제하셔도 월 1,100원 (VAT포함)으로 세대원 모두 자유롭게 이용하실 수 있습니다.";
            }
            else
            {
                strMsg = "출입증 유효기간이 곧 만료됩니다.\n\n결제 후 기간을 연장해주세요.\n세대 내 한 분만 결제하셔도 월 1,100원 (VAT포함)으로 세대원 모두 자유롭게 이용하실 수 있습니다.";
            }

            VillizineAlertDialog.showCustomAlertDialog(m_context, strMsg);
            VillizineAlertDialog.setTitle("빌게이트 결제 안내");
            VillizineAlertDialog.setTitleCenter();
        }

        // 클리어뷰의 높이 조절
        ViewGroup.LayoutParams layoutParams = m_viewBottom.getLayoutParams();
        layoutParams.height = nBottomViewHeight;
        m_viewBottom.setLayoutParams(layoutParams);
    }

    private void showBluetoothDetail(boolean bShow)
    {
        if (bShow)
        {
            m_clyBluetoothDetail.setVisibility(View.VISIBLE);
        }
        else
        {
            m_clyBluetoothDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Results of checkAvailableByDate, used by setNoPassCardView and getBannerText.
     */
    public static final int AVAILABLE = 1;          // 날짜 지났다
    public static final int NOT_AVAILABLE = 0;      // 날짜 없거나, 형식이 맞지 않을 때
    public static final int WILL_AVAILABLE = 2;     // 시작일자가 미래일 때

    private int checkAvailableByDate(String strStartDate)   // 날짜 지났는지 알려줌
    {
        if (strStartDate.contentEquals("")) { return NOT_AVAILABLE; }

        // Expects a 14-digit yyyyMMddHHmmss string, parsed in the device's default time zone.
        // Empty input and anything that fails to parse give NOT_AVAILABLE.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA); // 해당 년월일시분초 포맷
        Date startDate;
        try
        {
            startDate = simpleDateFormat.parse(strStartDate);
            Date currentDate = new Date();

            // after is strict, so a start time equal to now counts as WILL_AVAILABLE.
            if (currentDate.after(startDate))
            {
                return AVAILABLE;
            }
            else
            {
                return WILL_AVAILABLE;
            }
        }
        catch (ParseException e)
        {
            return NOT_AVAILABLE;
        }
    }

    public String getBannerText(String strStartDate)
    {
        // One of two messages for each date state, picked by m_bOnlyVisitPass. For example, a
        // future start date with m_bOnlyVisitPass false gives the "service coming soon" text.
        int nCheckAvailableByDate = checkAvailableByDate(strStartDate);

        switch (nCheckAvailableByDate)
        {
            case NOT_AVAILABLE:
            {
                if (m_bOnlyVisitPass)
                {
                    return "회원님 앞으로 발급된 다른 아파트 방문증이 있습니다.";
                }
                else
                {
                    return "현재 회원님의 아파트에서는\n빌게이트 출입문 서비스를 이용하지 않고 있습니다.";
                }
            }
            case AVAILABLE:
            {
                if (m_bOnlyVisitPass)
                {
                    return "회원님 앞으로 발급된 방문증이 있습니다.";
                }
                else
                {
                    return "입주민 출입증을 발급 후 이용해주세요.";
                }
            }
            case WILL_AVAILABLE:
            {
                if (m_bOnlyVisitPass)
                {
                    return "회원님 앞으로 발급된 다른 아파트 방문증이 있습니다.";
                }
                else
                {
                    return "현재 회원님의 아파트에서는\n빌게이트 출입문 서비스가 곧 제공될 예정입니다.";
                }
            }
            default:
            {
                return "";
            }
        }
    }

    private void showResidentListView()
    {
        // Only ever hides the list; showing it is left to the resident-list observer.
        if (m_bOnlyVisitPass)
        {
            m_cvResidentList.setVisibility(View.GONE);
        }
    }

    private void setNoPassCardView(String strStartDate)
    {
        // 방문증이 하나라도 있으면
        if (m_nVisitPassCount > 0)
        {
            // 입주민 출입증을 이용할 수 없는 경우
            if (g_App.getLoginUserInfo().strUserLevel.contentEquals("2") && checkAvailableByDate(strStartDate) == NOT_AVAILABLE ||
                    g_App.getLoginUserInfo().strSmartDoorYN.contentEquals("0") && checkAvailableByDate(strStartDate) == NOT_AVAILABLE ||
                    (g_App.getLoginUserInfo().strSmartDoorStartDate == null || g_App.getLoginUserInfo().strSmartDoorStartDate.contentEquals("")) && checkAvailableByDate(strStartDate) == NOT_AVAILABLE ||
                    checkAvailableByDate(strStartDate) == WILL_AVAILABLE)
            {
                m_clyPass.setVisibility(View.GONE);
                m_clyNoPass.setVisibility(View.VISIBLE);
                m_txtvNoPassText.setText(getBannerText(strStartDate));
            }
            else
            {
                m_clyPass.setVisibility(View.VISIBLE);
                m_clyNoPass.setVisibility(View.GONE);
            }
        }
        else
        {
            m_clyPass.setVisibility(View.VISIBLE);
            m_clyNoPass.setVisibility(View.GONE);
        }
    }

    private void setBluetoothView(String strUseBluetooth, String strUseVisitPassBluetooth, String strStartDate)
    {
        // The card with the distance and switch controls is shown whenever visit-pass Bluetooth is
        // "1". The resident-pass value only feeds showBluetoothPass.
        if (strUseBluetooth.contentEquals("0") && strUseVisitPassBluetooth.contentEquals("1"))
        {
            showBluetoothPass(false);
            showBluetoothSection(true);
        }
        else if (strUseBluetooth.contentEquals("1") && strUseVisitPassBluetooth.contentEquals("1"))
        {
            showBluetoothPass(true);
            showBluetoothSection(true);
        }
        else if (strUseBluetooth.contentEquals("1") && strUseVisitPassBluetooth.contentEquals("0"))
        {
            showBluetoothPass(true);
            showBluetoothSection(false);
        }
        else
        {
            showBluetoothPass(false);
            showBluetoothSection(false);
        }

        // 빌게이트 없을 경우
        if (strStartDate.contentEquals(""))
        {
            showBluetoothPass(false);
        }
    }

    private void showBluetoothPass(boolean bShow)
    {
        if (bShow)
        {
            m_imgvBluetoothState.setVisibility(View.GONE);
        }
        else
        {
            m_imgvBluetoothState.setVisibility(View.GONE);
        }
    }

    private void showBluetoothSection(boolean bShow)
    {
        if (bShow)
        {
            m_cvBluetooth.setVisibility(View.VISIBLE);
        }
        else
        {
            m_cvBluetooth.setVisibility(View.GONE);
        }
    }

    private void showFaceRecognitionView(boolean bShow)
    {
        if (bShow)
        {
            m_imgvFaceRecognitionState.setVisibility(View.VISIBLE);
        }
        else
        {
            m_imgvFaceRecognitionState.setVisibility(View.GONE);
        }
    }

    private void setFaceRecognitionStateView(String strFaceRecognition, String strFaceRegistered, String strStartDate)
    {
        // Turning face recognition off disables the icon and shrinks the pass card to 290 dp. At
        // density 3.0 that is 290*3+0.5 = 870.5, truncated to 870 px; the +0.5 rounds to the
        // nearest pixel.
        if (strFaceRecognition.contentEquals("0")) // 안면인식 미사용
        {
            m_imgvFaceRecognitionState.setVisibility(View.GONE);
            m_imgvFaceRecognitionStateMark.setVisibility(View.GONE);
            m_imgvFaceRecognitionState.setBackground(getResources().getDrawable(R.drawable.icon_facerecognition_no));
            m_imgvFaceRecognitionState.setEnabled(false);

            // 안면인식 표시 안보이면 메뉴 높이 줄임
            int nConstraintHeight = (int) (290 * getResources().getDisplayMetrics().density + 0.5f);
            m_cvPass.getLayoutParams().height = nConstraintHeight;
        }
        else // 안면인식 사용
        {
            // When in use, icon visibility is left to showFaceRecognitionView, called just before.
            // The card keeps 320 dp and the icon is 100 dp wide, with the drawable chosen by
            // whether a face is registered ("0" = not registered).
            m_imgvFaceRecognitionState.setEnabled(true);

            // 안면인식 표시 보일 때 메뉴 높이 유지
            int nConstraintHeight = (int) (320 * getResources().getDisplayMetrics().density + 0.5f);
            m_cvPass.getLayoutParams().height = nConstraintHeight;

            if (strFaceRegistered.contentEquals("0")) // 안면인식 등록 안됨
            {
                m_imgvFaceRecognitionState.setBackground(getResources().getDrawable(R.drawable.icon_facerecognition_off));
                m_imgvFaceRecognitionStateMark.setVisibility(View.GONE);
                ViewGroup.LayoutParams param = m_imgvFaceRecognitionState.getLayoutParams();
                int nWidth = (int) (100 * getResources().getDisplayMetrics().density + 0.5f);
                param.width = nWidth;
                m_imgvFaceRecognitionState.setLayoutParams(param);
            }
            else // 안면인식 등록 됨
            {
                m_imgvFaceRecognitionState.setBackground(getResources().getDrawable(R.drawable.icon_facerecognition_on));
                m_imgvFaceRecognitionStateMark.setVisibility(View.GONE);
                ViewGroup.LayoutParams param = m_imgvFaceRecognitionState.getLayoutParams();
                int nWidth = (int) (100 * getResources().getDisplayMetrics().density + 0.5f);
                param.width = nWidth;
                m_imgvFaceRecognitionState.setLayoutParams(param);
            }
        }

        // 빌게이트 없을 경우
        if (strStartDate.contentEquals(""))
        {
            m_imgvFaceRecognitionState.setVisibility(View.GONE);
            m_imgvFaceRecognitionStateMark.setVisibility(View.GONE);
        }
    }

    /**
     * View fields below are assigned in onRegisterHandler.
     */
    private TextView m_txtvPassType;
    private TextView m_txtvAptName;
    private TextView m_txtvName;
    private TextView m_txtvDongHo;
    private TextView m_txtvLine;
    private TextView m_txtvValidDate;
    private TextView m_txtvTitleValidPeriod;

    private TextView m_txtvNoPassText;
    private TextView m_txtvManageVisitPass;
    private TextView m_txtvIssuedVisitPass;
    private TextView m_txtvCheckPayment;
    private TextView m_txtvRegularPaymentInfo;
    private TextView m_txtvError;
    private TextView m_txtvHiddenClick;
    private TextView m_txtvRegisterFace;

    private CardView m_cvPass;
    private CardView m_cvBluetooth;
    private CardView m_cvFaceRecognition;
    private CardView m_cvVisitPass;
    private CardView m_cvResidentList;

    private ConstraintLayout m_clyPassTop;
    private ConstraintLayout m_clyPass;
    private ConstraintLayout m_clyNoPass;
    private ConstraintLayout m_clyPassBottom;
    private ConstraintLayout m_clyAuthorizationSetting;
    private ConstraintLayout m_clyCheckPayment;
    private ConstraintLayout m_clyRegularPaymentInfo;
    private ConstraintLayout m_clyError;
    private ConstraintLayout m_clyBluetoothDetail;
    private ConstraintLayout m_clyManageVisitPass;
    private ConstraintLayout m_clyIssuedVisitPass;

    private Button m_btnManageVisitPass;
    private Button m_btnIssuedVisitPass;
    private Button m_btnAuthorizationSetting;
    private Button m_btnCheckPayment;
    private Button m_btnRegularPaymentInfo;
    private Button m_btnError;
    private Button m_btnRegularPayment;

    private LabeledSwitch m_switchOnOff;
    private SeekBar m_seekBarDistance;
    private RecyclerView m_rvList;

    private ImageView m_imgvPassSecurity;
    private ImageView m_imgvBluetoothState;
    private ImageView m_imgvFaceRecognitionState;
    private ImageView m_imgvFaceRecognitionStateMark;

    private View m_viewBottom;

    private ResidentAdapter m_residentAdapter;

    /**
     * One listener for the header and the body; it dispatches on the clicked view's id. Several
     * ids share a case, so tapping a row's layout, label or button does the same thing.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btn_authorization_setting:
                case R.id.cly_authorization_setting:
                    goToSettingView();
                    break;
                case R.id.btn_check_payment:
                case R.id.cly_check_payment:
                case R.id.txtv_check_payment:
                    startActivity(new Intent(SmartDoorIntegratedMain.this, VillizineSmartDoorPaymentList.class));
                    break;
                case R.id.btn_etc2:
                    // The AS list opens only with permissions, Bluetooth and GPS all present;
                    // otherwise the permission screen opens. A running service is switched off
                    // first, keeping the saved doors.
                    boolean bPermissionAll = isPermissionAll();
                    boolean bBluetooth = BluetoothAdapter.getDefaultAdapter().isEnabled();
                    boolean bLocation = isLocationOn();

                    if(bPermissionAll && bBluetooth && bLocation)
                    {
                        if(SmartDoorService.serviceIntent != null)
                        {
                            m_switchOnOff.setOn(false); //블루투스 Off
                            stopServiceBluetooth(false);
                            m_viewModel.setLocalServiceOnOff(g_App.getLoginUserInfo().strAptCode , false); // localService Off
                        }

                        Intent intent = new Intent(SmartDoorIntegratedMain.this,VillizineSmartDoorAsList.class);
                        startActivity(intent);
                    }
                    else
                    {
                        startPermissionSetting();
                    }
                    break;
                case R.id.btn_left:
                    finish(); // 이전 화면
                    break;
                case R.id.btn_issued_visitpass:
                case R.id.cly_issued_visitpass:
                case R.id.txtv_issued_visitpass:
                    startActivity(new Intent(m_context, SmartDoorIntegratedIssuedVisitPass.class));
                    break;
                case R.id.btn_error:
                case R.id.cly_error:
                case R.id.txtv_error:
                    showSelfInspectionDialog();
                    break;
                case R.id.btn_manage_visitpass:
                case R.id.cly_manage_visitpass:
                case R.id.txtv_manage_visitpass:
                    // Passes the current pass dates on, so it relies on pass info having been
                    // received.
                    Intent intent = new Intent(m_context, SmartDoorIntegratedVisitPass.class);
                    intent.putExtra("SMARTDOOR_START_DATE", m_viewModel.getLvdPassInfo().getValue().getStartDate());
                    intent.putExtra("SMARTDOOR_END_DATE", m_viewModel.getLvdPassInfo().getValue().getEndDate());

                    startActivity(intent);
                    break;
                case R.id.btn_regular_payment:
                    startActivity(new Intent(SmartDoorIntegratedMain.this, VillizineSmartDoorPayment.class));
                    break;
                case R.id.btn_regular_payment_info:
                case R.id.cly_regular_payment_info:
                case R.id.txtv_regular_payment_info:
                    Intent intentPaydayInfo = new Intent(SmartDoorIntegratedMain.this, VillizineSmartDoorMyPayment.class);
                    // Hands over the flag set by the pass-info observer when the start date was
                    // "PAYDAY".
                    intentPaydayInfo.putExtra("SMARTDOOR_PAYDAY", m_viewModel.getPayDay());

                    startActivity(intentPaydayInfo);
                    break;
                case R.id.imgv_facerecognition_state:
                    // "MYSELF" registration. A registered state other than "0" counts as
                    // registered, and this screen finishes behind the guide.
                    Intent intentFaceRecognition = new Intent(SmartDoorIntegratedMain.this, SmartDoorFaceRegistrationGuide.class);
                    intentFaceRecognition.putExtra("FACE_RECOGNITION_TYPE", "MYSELF");
                    if (m_viewModel.getLvdPassInfo().getValue().getFaceRegistered().equals("0"))
                    {
                        intentFaceRecognition.putExtra("FACE_RECOGNITION_REGISTERED", "false");
                    }
                    else
                    {
                        intentFaceRecognition.putExtra("FACE_RECOGNITION_REGISTERED", "true");
                    }

                    startActivity(intentFaceRecognition);

                    finish();
                    break;
                case R.id.txtv_hidden_fuction:
                    m_nHiddenClickCount++;

                    // Five taps open the sensitivity-limit dialog. Confirming stores 9, one step
                    // beyond the bar's 2..8 scale, and puts the bar at its maximum (8, or 6 below
                    // API 26); because setProgress is programmatic, the 9 is not overwritten.
                    if (m_nHiddenClickCount >= 5)
                    {
                        m_nHiddenClickCount = 0;

                        new AlertDialog.Builder(m_context, R.style.custom_alert)
                                .setTitle("감도 제한 해제")
                                .setMessage("휴대폰의 감도가 매우 낮은 경우에만 해제해 주세요.\n\n감도 제한을 해제하면 휴대폰 소지자가 상당히 먼거리에 떨어져 있어도 문이 열릴 수 있습니다.\n\n감도제한을 해제 하시겠습니까?")
                                .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        if(SmartDoorService.serviceIntent != null)
                                        {
                                            SmartDoorService.nScanDistance = 9;
                                        }

                                        m_viewModel.setOpenDistance(9);

                                        int nProgress = 8;
                                        if (Build.VERSION.SDK_INT < 26)
                                        {
                                            nProgress = 6;
                                        }

                                        m_seekBarDistance.setProgress(nProgress);
                                    }
                                })
                                .setNegativeButton(R.string.negative_button, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {

                                    }
                                }).show();
                    }
                    break;
            }
        }
    };

    /**
     * On: the local setting is marked on before the permission check, so a user sent to the
     * permission screen still has the setting on when they return. Only with permissions is the
     * change sent to the server. Off hides the detail and sends the change; stopping the service
     * waits for the server reply.
     */
    OnToggledListener onToggledListener = new OnToggledListener()
    {
        @Override
        public void onSwitched(ToggleableView toggleableView, boolean bToogleOn)
        {
            Log.d("TAG_SD", "!bToogleOn:" + bToogleOn);

            if (bToogleOn) // 진입 시 체크 onClick
            {
                showBluetoothDetail(true);

                saveDoorListLocalPerf(); // 블루투스 데이터 쉐어드 저장

                m_viewModel.setLocalServiceOnOff(g_App.getLoginUserInfo().strAptCode, true); // localService On

                boolean bPermissionAll = isPermissionAll();
                if (bPermissionAll == false) // 권한 없음
                {
                    Log.d("TAG_SD", "!bPermissionAll");

                    startPermissionSetting();

                    return;
                }

                updateSmartdoorState(bToogleOn);
            }
            else // 진입 시 체크 취소 onClick
            {
                showBluetoothDetail(false);

                updateSmartdoorState(bToogleOn);
            }
        }
    };

    // Splash 화면 띄우기 위해 호출
    private static final int SPLASH = 0;

    /**
     * Sets bErrorCheck on a running service while the confirmation dialog is open. Confirming
     * builds and sends the log via sendErrorLog, which clears the flag again.
     */
    private void sendError()
    {
        if (SmartDoorService.serviceIntent != null)
        {
            SmartDoorService.bErrorCheck = true;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(m_context, R.style.RoundingDialog);
        View view = LayoutInflater.from(m_context).inflate(R.layout.image_dialog_custom, null);

        final Button btnPositive = view.findViewById(R.id.positiveButton);
        final Button btnNegative = view.findViewById(R.id.negativeButton);

        builder.setView(view);
        final AlertDialog dialog = builder.create();
        btnPositive.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendErrorLog();

                dialog.dismiss();
            }
        });
        btnNegative.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Concatenates login, service, device-setting and configuration sections, the saved door list
     * and the tail of the door error log, then sends them with the door-open log as a separate
     * argument. The reply goes to the getLvdSendErrorLog observer.
     */
    private void sendErrorLog()
    {
        if (g_App.isLogin() == false)
        {
            showErrMsgAlert("로그인 정보가 없습니다.");

            return;
        }

        startService();

        String strLoginInfo = "* 로그인 정보\n";
        strLoginInfo += "- 사용자 아이디 : " + g_App.getLoginUserInfo().strUserId + "\n";
        strLoginInfo += "- 등급 : " + g_App.getLoginUserInfo().strUserLevel + "\n";
        strLoginInfo += "- 휴대폰번호 : " + g_App.getLoginUserInfo().strUserPhoneNumber + "\n";
        strLoginInfo += "- 아파트 : " + g_App.getLoginUserInfo().strAptName + "(" + g_App.getLoginUserInfo().strAptCode + ")" + "\n";
        strLoginInfo += "- 동호 : " + g_App.getLoginUserInfo().strDong + " - " + g_App.getLoginUserInfo().strHo + "\n";
        strLoginInfo += "- 빌리진아이 버전 : " + g_App.getAppVersion(m_context) + "\n";
        strLoginInfo += "- 빌게이트 서버 디바이스 ID : " + g_App.getLoginUserInfo().strSmartDoorDeviceID + "\n";
        // "".equals treats a null start date as "in use"; only an exact empty string reports
        // "미사용".
        strLoginInfo += "- 빌게이트 사용아파트 : " + (!"".equals(g_App.getLoginUserInfo().strSmartDoorStartDate) ? "사용" : "미사용") + "\n";
        strLoginInfo += "- 빌게이트 사용 설정 : " + g_App.getLoginUserInfo().strSmartDoorState + "\n";

        String strServiceInfo = "";
        if (SmartDoorService.serviceIntent == null)
        {
            strServiceInfo += "\n* 서비스 실행 정보\n";
            strServiceInfo += "- 서비스 실행 여부 : 없음\n";
            strServiceInfo += "- 비콘 바인드 여부 : " + "false" + "\n";
        }
        else
        {
            strServiceInfo += "\n* 서비스 실행 정보\n";
            strServiceInfo += "- 서비스 실행 여부 : " + "실행중" + "\n";
            // The bound state is queried only when a beacon consumer exists; otherwise it reports
            // false.
            strServiceInfo += "- 비콘 바인드 여부 : " + Boolean.toString(g_App.getBeaconConsumer() != null ? BeaconManager.getInstanceForApplication(SmartDoorIntegratedMain.this).isBound(g_App.getBeaconConsumer()) : false) + "\n";
        }

        String strPhoneSettingInfo = "\n* 단말기 세팅 정보\n";

        strPhoneSettingInfo += "- 안드로이드 버전 : " + Build.VERSION.RELEASE + "\n";
        strPhoneSettingInfo += "- 단말기 기종 : " + Build.MODEL + "\n";

        if (m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_COARSE_LOCATION) == true
                && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_FINE_LOCATION) == true)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                if (m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_BACKGROUND_LOCATION) == false)
                {
                    strPhoneSettingInfo += "- 위치 권한 x : 항상 허용이 아님\n";
                }
                else
                {
                    strPhoneSettingInfo += "- 위치 권한 허용\n";
                }
            }
            else
            {
                strPhoneSettingInfo += "- 위치 권한 허용\n";
            }
        }
        else
        {
            strPhoneSettingInfo += "- 위치 권한 X : 거절 or 항상 확인\n";
        }

        if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) // 안드로이드 S, Bluetooth 권한
        {
            if (m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_BLUETOOTH_SCAN) == false ||
                    m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_BLUETOOTH_ADVERTISE) == false)
            {
                strPhoneSettingInfo += "- 근처기기 권한 거절\n";
            }
            else
            {
                strPhoneSettingInfo += "- 근처기기 권한 허용\n";
            }
        }

        if (g_App.getBluetoothOn())
        {
            strPhoneSettingInfo += "- 블루투스 ON\n";
        }
        else
        {
            strPhoneSettingInfo += "- 블루투스 OFF\n";
        }

        if (g_App.getLocationOn())
        {
            strPhoneSettingInfo += "- 위치 ON\n";
        }
        else
        {
            strPhoneSettingInfo += "- 위치 OFF\n";
        }

        if (isPowerManagerOn())
        {
            strPhoneSettingInfo += "- 배터리 사용량 최적화 항목 제외\n";
        }
        else
        {
            strPhoneSettingInfo += "- 배터리 사용량 최적화 항목 제외 안됨\n";
        }

        String strConfigInfo = "\n* 빌게이트 CONFIG\n";
        strConfigInfo += "- 빌게이트 사용 : " + m_viewModel.getLocalServiceOnOff(g_App.getLoginUserInfo().strAptCode) + "\n";
        strConfigInfo += "- 스캔 시작 : " + m_viewModel.getLocalServiceScanning() + "\n";
        strConfigInfo += "- 감도 설정 : " + m_viewModel.getOpenDistance() + "\n";
        strConfigInfo += "- 빌게이트 로컬 디바이스 ID : " + m_viewModel.getDeviceUUID() + "\n";

        String strDoorInfo = m_viewModel.getDoorUUIDList();

        // Long door lists are cut to their first 800 characters, followed by a count of entries
        // split on "→". For example, a 1200-character list with 30 entries becomes 800 characters,
        // "...", and "전체 30개".
        if (strDoorInfo.length() > 1000)
        {
            String[] arrStrDoor = strDoorInfo.split("→");
            strDoorInfo = strDoorInfo.substring(0, 800) + "\n";
            strDoorInfo += "...\n전체 " + arrStrDoor.length +"개";
        }

        strConfigInfo += "- 저장된 도어 정보 : " + "\n" + strDoorInfo + "\n";

        String strDoorOpenLog = m_viewModel.getDoorOpenLog();

        if (SmartDoorService.serviceIntent != null)
        {
            SmartDoorService.bErrorCheck = false;
            strConfigInfo += "- 최종 비콘 연결 : " + SmartDoorService.m_strLastConnBeacon + "\n";
            strConfigInfo += "- 최종 비콘 감지 : " + SmartDoorService.m_strLastRegionBeacon + "\n";
            strConfigInfo += "- 최종 연결된 문 : " + SmartDoorService.m_strLastConnDoor + "\n";
            strConfigInfo += "- 최종 오픈된 문 : " + SmartDoorService.m_strLastOpenDoor + "\n\n";
        }

        String strDoorErrorLog = m_viewModel.getDoorErrorLog();

        // Only the newest 5000 characters of the error log are kept: a 7000-character log is cut
        // to characters 2000..7000.
        if (5000 < strDoorErrorLog.length())
        {
            strDoorErrorLog = strDoorErrorLog.substring(strDoorErrorLog.length() - 5000, strDoorErrorLog.length());
        }

        String strErrorLog = strLoginInfo + strServiceInfo + strPhoneSettingInfo + strConfigInfo + strDoorErrorLog + "\n";
        m_viewModel.sendErrorLog(g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, strErrorLog, strDoorOpenLog);
    }

    /**
     * Held in fields so reloadSelfInspection, run from the dialog's re-check buttons, can update
     * the icons. They are reassigned each time the dialog opens.
     */
    ImageView imgvBluetoothState;
    ImageView imgvGpsLocationState;
    ImageView imgvBluetoothPermissionState;
    ImageView imgvLocationAlwaysOnState;
    ImageView imgvCorrectLocationOnState;
    ImageView imgvBatterySaveState;
    ImageView imgvSmartdoorState;
    ConstraintLayout clyAlertNotReady;
    ConstraintLayout clyAlertReady;
    ConstraintLayout clyReInspectionNotReady;
    ConstraintLayout clyReInspectionReady;
    ConstraintLayout clyOpenSettingNotReady;
    ConstraintLayout clyOpenSettingReady;
    ConstraintLayout clyBottomButtonNotReady;
    ConstraintLayout clyBottomButtonReady;

    /**
     * Builds the self-inspection dialog, draws the first result, wires its buttons and sizes it to
     * 90% of the screen width. For example, 1080 px gives a 972 px wide dialog.
     */
    private void showSelfInspectionDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_smartdoor_bluetooth_selfinspection, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();

        imgvBluetoothState = view.findViewById(R.id.imgv_state_bluetooth_onoff);
        imgvGpsLocationState = view.findViewById(R.id.imgv_state_gpslocation_onoff);
        imgvBluetoothPermissionState = view.findViewById(R.id.imgv_state_bluetooth_permission);
        imgvLocationAlwaysOnState = view.findViewById(R.id.imgv_state_location_always_onoff);
        imgvCorrectLocationOnState = view.findViewById(R.id.imgv_state_correct_location_onoff);
        imgvBatterySaveState = view.findViewById(R.id.imgv_state_battery_save_onoff);
        imgvSmartdoorState = view.findViewById(R.id.imgv_state_smartdoor_onoff);

        clyAlertNotReady = view.findViewById(R.id.cly_alert_not_ready);
        clyAlertReady = view.findViewById(R.id.cly_alert_ready);
        clyReInspectionNotReady = view.findViewById(R.id.cly_reinspection);
        clyOpenSettingNotReady = view.findViewById(R.id.cly_open_setting);
        clyReInspectionReady = view.findViewById(R.id.cly_reinspection_ready);
        clyOpenSettingReady = view.findViewById(R.id.cly_open_setting_ready);
        LinearLayout lyMaunal = view.findViewById(R.id.ly_goto_setting_manual);
        clyBottomButtonNotReady = view.findViewById(R.id.cly_bottom_button_not_ready);
        Button btnCloseNotReady = (Button) view.findViewById(R.id.btn_close_not_ready);
        clyBottomButtonReady = view.findViewById(R.id.cly_bottom_button_ready);
        Button btnCloseReady = (Button) view.findViewById(R.id.btn_close_ready);
        Button btnErrorToService = (Button) view.findViewById(R.id.btn_register_error);
        TextView txtvBluetoothPermission = view.findViewById(R.id.txtv_bluetooth_permission);
        TextView txtvLocationAlwaysOn = view.findViewById(R.id.txtv_location_always_onoff);
        TextView txtvCorrectLocationOn = view.findViewById(R.id.txtv_correct_location_onoff);

        // From API 31 the nearby-devices permission row appears and the location row is labelled
        // as exact location. Below that the nearby row is hidden and the location row says plain
        // "allowed".
        if (Build.VERSION.SDK_INT >= 31)
        {
            txtvBluetoothPermission.setVisibility(View.VISIBLE);
            imgvBluetoothPermissionState.setVisibility(View.VISIBLE);
            txtvCorrectLocationOn.setVisibility(View.VISIBLE);
            imgvCorrectLocationOnState.setVisibility(View.VISIBLE);
            txtvCorrectLocationOn.setText("위치 권한 - 정확한 위치 허용");
        }
        else
        {
            // 근처기기 권한 숨기기
            txtvBluetoothPermission.setVisibility(View.GONE);
            imgvBluetoothPermissionState.setVisibility(View.GONE);
            // 위치 권한
            txtvCorrectLocationOn.setVisibility(View.VISIBLE);
            imgvCorrectLocationOnState.setVisibility(View.VISIBLE);
            txtvCorrectLocationOn.setText("위치 권한 - 허용");
        }

        // The "allow all the time" row appears only from API 29, the level that added background
        // location permission.
        if (Build.VERSION.SDK_INT >= 29)
        {
            txtvLocationAlwaysOn.setVisibility(View.VISIBLE);
            imgvLocationAlwaysOnState.setVisibility(View.VISIBLE);
        }
        else
        {
            // 항상 위치 허용 숨기기
            txtvLocationAlwaysOn.setVisibility(View.GONE);
            imgvLocationAlwaysOnState.setVisibility(View.GONE);
        }

        // Runs before show so the dialog opens with current results instead of the layout
        // defaults.
        reloadSelfInspection();

        lyMaunal.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                goToSettingView();
            }
        });

        clyReInspectionNotReady.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                reloadSelfInspection(); // 자가 진단 다시
            }
        });

        clyReInspectionReady.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                reloadSelfInspection(); // 자가 진단 다시
            }
        });

        clyOpenSettingNotReady.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                goToSettingView();
            }
        });

        clyOpenSettingReady.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(i);
            }
        });

        btnCloseReady.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        btnCloseNotReady.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        btnErrorToService.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendError();
            }
        });


        dialog.show();

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null)
        {
            // 윈도우의 너비를 화면 너비의 90%로 설정
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            // 높이를 WRAP_CONTENT로 설정(컨텐츠에 맞춤)
            int height = WindowManager.LayoutParams.WRAP_CONTENT;

            // Applied after show, on the window the dialog created, so the width and rounded
            // background apply to the displayed dialog.
            dialogWindow.setLayout(width, height);
            dialogWindow.setBackgroundDrawableResource(R.drawable.vzi_vzwhite_box_20dp_rounding_no_padding);
        }
    }

    /**
     * Re-reads every prerequisite live and sets a check or a red cross for each, then picks the
     * ready or not-ready panels from checkAllPermissionAndFunction. endService follows a 1000 ms
     * delay on the main looper, so the startService bracket stays open at least one second.
     */
    private void reloadSelfInspection()
    {
        startService();

        if (isBluetoothOn())
        {
            imgvBluetoothState.setBackground(getResources().getDrawable(R.drawable.icon_check_bright));
        }
        else
        {
            imgvBluetoothState.setBackground(getResources().getDrawable(R.drawable.icon_close_bright_red));
        }

        if (isLocationOn())
        {
            imgvGpsLocationState.setBackground(getResources().getDrawable(R.drawable.icon_check_bright));
        }
        else
        {
            imgvGpsLocationState.setBackground(getResources().getDrawable(R.drawable.icon_close_bright_red));
        }

        if (isPermissionBluetooth())
        {
            imgvBluetoothPermissionState.setBackground(getResources().getDrawable(R.drawable.icon_check_bright));
        }
        else
        {
            imgvBluetoothPermissionState.setBackground(getResources().getDrawable(R.drawable.icon_close_bright_red));
        }

        if (isPermissionBackgroundLocation())
        {
            imgvLocationAlwaysOnState.setBackground(getResources().getDrawable(R.drawable.icon_check_bright));
        }
        else
        {
            imgvLocationAlwaysOnState.setBackground(getResources().getDrawable(R.drawable.icon_close_bright_red));
        }

        if (isPermissionFineLocation())
        {
            imgvCorrectLocationOnState.setBackground(getResources().getDrawable(R.drawable.icon_check_bright));
        }
        else
        {
            imgvCorrectLocationOnState.setBackground(getResources().getDrawable(R.drawable.icon_close_bright_red));
        }

        if (isPowerManagerOn())
        {
            imgvBatterySaveState.setBackground(getResources().getDrawable(R.drawable.icon_check_bright));
        }
        else
        {
            imgvBatterySaveState.setBackground(getResources().getDrawable(R.drawable.icon_close_bright_red));
        }

        if (m_viewModel.getLocalServiceOnOff(g_App.getLoginUserInfo().strAptCode))
        {
            imgvSmartdoorState.setBackground(getResources().getDrawable(R.drawable.icon_check_bright));
        }
        else
        {
            imgvSmartdoorState.setBackground(getResources().getDrawable(R.drawable.icon_close_bright_red));
        }

        if (checkAllPermissionAndFunction())
        {
            clyAlertReady.setVisibility(View.VISIBLE);
            clyAlertNotReady.setVisibility(View.GONE);
            clyBottomButtonReady.setVisibility(View.VISIBLE);
            clyBottomButtonNotReady.setVisibility(View.GONE);
        }
        else
        {
            clyAlertReady.setVisibility(View.GONE);
            clyAlertNotReady.setVisibility(View.VISIBLE);
            clyBottomButtonReady.setVisibility(View.VISIBLE);
            clyBottomButtonNotReady.setVisibility(View.GONE);
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                endService();
            }
        }, 1000);
    }

    @Override
    protected void onActivityResult(int nRequestCode /* SPLASH */, int nResultCode, Intent data)
    {
        // Acts only on RESULT_OK for the SPLASH request. A cancelled login leaves
        // m_bSplashActivity false, so onResume and refresh keep skipping their work.
        super.onActivityResult(nRequestCode, nResultCode, data);

        if (nResultCode != RESULT_OK)
        {
            return;
        }

        if (nRequestCode == SPLASH)
        {
            // 로그인 성공
            m_bSplashActivity = true;

            // Re-running onInit with login now complete reads the extras and builds the ViewModel,
            // UI and distance bar that were skipped the first time.
            onInit();
        }
    }
}
