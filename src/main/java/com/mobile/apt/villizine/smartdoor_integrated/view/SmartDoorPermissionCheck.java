/*
 * Screen that checks what the smart door feature needs: location and nearby-device runtime
 * permissions, Bluetooth and GPS turned on, and exemption from battery optimization. Each onResume
 * re-reads every condition and shows its button as done and disabled, or pending and enabled. One
 * click listener sends a pending item to a permission request or to the matching system settings
 * page. onRequestPermissionsResult chains a granted location request into the background-location
 * step on Android 10+ and routes denials to a settings guide. Leaving goes through finishActivity,
 * which warns while anything is missing, and help buttons open image slides or a video dialog.
 */
package com.mobile.apt.villizine.smartdoor_integrated.view;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;
import com.mobile.apt.villizine.util.VillizinePhotoViewDialog;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SmartDoorPermissionCheck extends BaseActivity {

    private BroadcastReceiver mReceiver = null;

    /**
     * Holds the asked_<key> flags read by hasAskedBefore; it is opened in onCreate, so it is null
     * before then.
     */
    private SharedPreferences prefs;
    private static final String PREFS_NAME = "perm_prefs";

    // 권한/상태 체크들
    private static final int SWITCH_BLEUTOOTH = 0;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; the
     * battery-optimization settings launches also use SWITCH_BLEUTOOTH, so their return runs the
     * Bluetooth state branch.
     */
    private static final int SWITCH_PERMISSION = 1;

    private Button btn_permission_nearbydevice;
    private Button btn_permission_finelocation;
    private Button btn_function_bluetooth;
    private Button btn_function_location;
    private Button btn_battery_opt;
    private Button btn_help_permission;
    private Button btn_help_function;
    private Button btn_help_power;
    private TextView txtv_finelocation_expl;
    private ConstraintLayout cly_powermanager;
    private ConstraintLayout cly_permission_nearbydevice;
    private ConstraintLayout cly_permission_finelocation;
    private Button btn_help_premission_video;
    private Button btn_help_function_video;
    private Button btn_help_power_video;

    /**
     * Runtime permission request codes passed to ActivityCompat.requestPermissions and matched in
     * onRequestPermissionsResult; only the fine and background location codes get their own
     * handling there.
     */
    public static final int REQ_CODE_BLUETOOTH = 1001; // 블루투스 권한 요청 코드
    public static final int REQ_CODE_FINE_LOCATION = 1002;
    public static final int REQ_CODE_BACKGROUND_LOCATION = 1003;

    /**
     * Helper that supplies the permission name constants, the isCheckPermission test and the
     * temporary list m_arrPermissTempList that the click handlers fill, request and clear.
     */
    public PermissionCheck m_PermissionChk = new PermissionCheck(this,m_context);

    // 동영상 관련
    private Dialog m_dialogVideo = null;
    /**
     * Views of the currently open video dialog; each goVideo method replaces them with a new
     * dialog's views, and the handler below reads them to refresh progress.
     */
    private VideoView m_videoView = null;
    private SeekBar m_seekbar = null;
    private TextView m_txtVideoState;

    /**
     * Looks up every view the other hooks use; onInit and onResume dereference these fields
     * without null checks, so each id must exist in the layout from getContentViewResource.
     */
    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);

        cly_permission_nearbydevice = findViewById(R.id.cly_permission_nearbydevice);
        cly_permission_finelocation = findViewById(R.id.cly_permission_finelocation);

        btn_permission_nearbydevice = findViewById(R.id.btn_permission_nearbydevice);
        btn_permission_finelocation = findViewById(R.id.btn_permission_finelocation);

        btn_function_bluetooth = findViewById(R.id.btn_function_bluetooth);
        btn_function_location = findViewById(R.id.btn_function_location);

        btn_battery_opt = findViewById(R.id.btn_battery_opt);

        txtv_finelocation_expl = findViewById(R.id.txtv_finelocation_expl);

        cly_powermanager = findViewById(R.id.cly_power);

        btn_help_permission = findViewById(R.id.btn_help_permission_text);
        btn_help_function = findViewById(R.id.btn_help_function_text);
        btn_help_power = findViewById(R.id.btn_help_power_text);

        btn_help_premission_video = findViewById(R.id.btn_help_permission_video);
        btn_help_function_video = findViewById(R.id.btn_help_function_video);
        btn_help_power_video = findViewById(R.id.btn_help_power_video);
    }
    /**
     * Replaces the header's default left button with a text-only "prev" button, routed to
     * m_onClickListener, whose btn_left case leaves through finishActivity.
     */
    @Override
    protected void onInitTopHeaderLayout() {

        TopHeaderLayout topLayout = getTopHeaderLayout();
        if (topLayout == null) return;

        int height = NumberUtility.getDpToPixel(this, 28);

        // A negative result from the dp conversion leaves the header untouched.
        if ( height < 0 ) return;

        topLayout.setLeftButtonDefaultSetting(false);

        Button b_left = topLayout.findViewById(R.id.btn_left);
        if ( b_left != null ) {
            b_left.setText(R.string.prev);
            b_left.setPadding(4,0,0,0);
            b_left.setBackgroundResource(android.R.color.transparent);
            b_left.setTextColor(Color.parseColor("#666666"));
            b_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            b_left.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            b_left.setOnClickListener(m_onClickListener);
            b_left.setGravity(Gravity.CENTER_VERTICAL);
            // The button keeps a fixed height of 28 dp in pixels, wraps its width to the text, and
            // is pinned to the parent's left edge.
            RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
            leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            b_left.setLayoutParams(leftParams);
        }

        // 레이아웃 설정
        topLayout.setCustomTitle(true);
        topLayout.setCustomTitleTextResource(R.string.smart_door_setting);
    }

    /**
     * prefs is opened after super.onCreate; it is only read from click handlers, which run after
     * creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    }

    /**
     * Needs onRegisterHandler to have filled the view fields, since every setOnClickListener below
     * would fail on a null view; m_onClickListener already exists because it is a field
     * initializer.
     */
    @Override
    protected void onInit() {

        btn_permission_nearbydevice.setOnClickListener(m_onClickListener);
        btn_permission_finelocation.setOnClickListener(m_onClickListener);

        btn_function_bluetooth.setOnClickListener(m_onClickListener);
        btn_function_location.setOnClickListener(m_onClickListener);

        btn_battery_opt.setOnClickListener(m_onClickListener);

        btn_help_permission.setOnClickListener(m_onClickListener);
        btn_help_function.setOnClickListener(m_onClickListener);
        btn_help_power.setOnClickListener(m_onClickListener);

        btn_help_premission_video.setOnClickListener(m_onClickListener);
        btn_help_function_video.setOnClickListener(m_onClickListener);
        btn_help_power_video.setOnClickListener(m_onClickListener);

        // 안드로이드 6.0 이전이면 배터리 항목 안 뜨게
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            // isIgnoringBatteryOptimizations and the battery optimization settings action exist
            // only from API 23, which is why the row is hidden below it.
            cly_powermanager.setVisibility(View.VISIBLE);
        } else {
            cly_powermanager.setVisibility(View.GONE);
        }

        // 안드로이드 11 이상
        if (Build.VERSION.SDK_INT >= 30) {
            // On API 30 and above the explanation text keeps its layout value; API 29 and versions
            // below it get text naming the choice to pick in the system prompt.
            Log.d("PERMISSION","Android 11 이상");
        }
        // 안드로이드 10
        else if (Build.VERSION.SDK_INT >= 29) {
            Log.d("PERMISSION","Android 10");
            txtv_finelocation_expl.setText("항상 허용 선택");
        }
        // 안드로이드 10 미만
        else{
            Log.d("PERMISSION","Android 9 이하");
            txtv_finelocation_expl.setText("허용 선택");
        }
    }
    /**
     * Each set*Btn method follows one pattern: a met condition shows img_allowed and disables the
     * button, and an unmet one shows img_allow and enables it so the click handler can act.
     */
    private void setNearbyDeviceBtn(){
        if(isPermissionNearbyDevices()){
            btn_permission_nearbydevice.setBackground(getResources().getDrawable(R.drawable.img_allowed));
            btn_permission_nearbydevice.setEnabled(false);
        }else{
            btn_permission_nearbydevice.setBackground(getResources().getDrawable(R.drawable.img_allow));
            btn_permission_nearbydevice.setEnabled(true);
        }
    }

    /**
     * On API 29+ the location row counts as done only when background location is also granted.
     * With fine and coarse granted but background missing, the button stays enabled, and a click
     * then takes the branch that shows the background guide.
     */
    private void setFineLocationBtn(){
        if(isPermissionFineLocation()){
            if (Build.VERSION.SDK_INT >= 29) {
                if(isPermissionAlwaysLocation()){
                    btn_permission_finelocation.setBackground(getResources().getDrawable(R.drawable.img_allowed));
                    btn_permission_finelocation.setEnabled(false);
                } else {
                    btn_permission_finelocation.setBackground(getResources().getDrawable(R.drawable.img_allow));
                    btn_permission_finelocation.setEnabled(true);
                }
            } else {
                btn_permission_finelocation.setBackground(getResources().getDrawable(R.drawable.img_allowed));
                btn_permission_finelocation.setEnabled(false);
            }
        } else {
            btn_permission_finelocation.setBackground(getResources().getDrawable(R.drawable.img_allow));
            btn_permission_finelocation.setEnabled(true);
        }
    }

    /**
     * Reflects whether the default adapter is switched on, not whether any Bluetooth permission is
     * granted.
     */
    private void setBluetoothBtn(){
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            btn_function_bluetooth.setBackground(getResources().getDrawable(R.drawable.img_allowed));
            btn_function_bluetooth.setEnabled(false);
        } else {
            btn_function_bluetooth.setBackground(getResources().getDrawable(R.drawable.img_allow));
            btn_function_bluetooth.setEnabled(true);
        }
    }

    /**
     * Done means the GPS provider is enabled, as tested by isLocationOn.
     */
    private void setLocationBtn(){
        if (isLocationOn()) {
            btn_function_location.setBackground(getResources().getDrawable(R.drawable.img_allowed));
            btn_function_location.setEnabled(false);
        } else {
            btn_function_location.setBackground(getResources().getDrawable(R.drawable.img_allow));
            btn_function_location.setEnabled(true);
        }
    }

    /**
     * Done means this package is exempt from battery optimization.
     */
    private void setBatteryOptBtn(){
        if (isPowerManagerOn()) {
            btn_battery_opt.setBackground(getResources().getDrawable(R.drawable.img_allowed));
            btn_battery_opt.setEnabled(false);
        } else {
            btn_battery_opt.setBackground(getResources().getDrawable(R.drawable.img_allow));
            btn_battery_opt.setEnabled(true);
        }
    }

    /**
     * Runs each time the screen comes back, including from the settings pages the buttons open, so
     * every button is repainted from the current system state rather than from what was last
     * clicked.
     */
    @Override
    protected void onResume() {
        isPermissionAll();
        Log.d("TAG_CHECK","onResume");

        setNearbyDeviceBtn();
        setFineLocationBtn();

        // The nearby-devices row is shown only on API 31 and above, where Bluetooth scan and
        // advertise are separate runtime permissions; below that isPermissionNearbyDevices falls
        // back to the location permissions.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S){
            cly_permission_nearbydevice.setVisibility(View.VISIBLE);
        }else{
            cly_permission_nearbydevice.setVisibility(View.GONE);
        }

        setBluetoothBtn();
        setLocationBtn();
        setBatteryOptBtn();

        super.onResume();
    }

    /**
     * Single listener for every button on the screen and for the header's left button.
     */
    View.OnClickListener m_onClickListener = (View view) -> {
        int nId = view.getId();
        switch (nId) {
            case R.id.btn_permission_finelocation:
                if( !isPermissionFineLocation() )
                {
                    Log.d("TAG_CHECK","! isPermissionFineLocation");

                    // Coarse is added before fine, so grantResults[0] in
                    // onRequestPermissionsResult refers to coarse location for this request code.
                    m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_ACCESS_COARSE_LOCATION);
                    m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_ACCESS_FINE_LOCATION);
                    // Nothing is requested when the helper leaves the list empty.
                    if( m_PermissionChk.m_arrPermissTempList.isEmpty() ) {
                        Log.d("TAG_CHECK","empty");
                        return;
                    }
                    Log.d("TAG_CHECK","not empty");

                    // A permission counts as permanently denied when it is not granted, the system
                    // no longer asks for a rationale, and this screen has asked before. The stored
                    // flag separates this from a first request, where the rationale check is also
                    // false. Example: the user chose not to be asked again and asked_finelocation
                    // is true, so the settings guide opens instead of a prompt.
                    boolean somePermanentlyDenied = false;
                    for (String perm : m_PermissionChk.m_arrPermissTempList) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, perm)
                                && ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                            if (hasAskedBefore("finelocation")) {
                                somePermanentlyDenied = true;
                                break;
                            }
                        }
                    }
                    Log.d("TAG_CHECK","size : " + m_PermissionChk.m_arrPermissTempList.size());
                    if (somePermanentlyDenied) {
                        Log.d("TAG_CHECK","somePermanentlyDenied");
                        showLocationPermissionGuideDialog();
                    } else {
                        Log.d("TAG_CHECK","not somePermanentlyDenied");
                        ActivityCompat.requestPermissions(this, m_PermissionChk.m_arrPermissTempList.toArray(new String[0]), REQ_CODE_FINE_LOCATION);
                        // The flag is written right after the request is sent, so the next click
                        // can tell a repeat from a first ask.
                        prefs.edit().putBoolean("asked_finelocation", true).apply();
                    }

                    // The temporary list lives in the shared helper, so it is cleared after each
                    // use to keep these entries out of the next request.
                    if(m_PermissionChk.m_arrPermissTempList != null)
                        m_PermissionChk.m_arrPermissTempList.clear();
                } else {
                    // Fine and coarse are already granted, so the remaining step is background
                    // location, reached through the guide dialog.
                    showBackgroundPermissionGuideDialog();
                }
                break;
            case R.id.btn_permission_nearbydevice:
                if( !isPermissionNearbyDevices() )
                {
                    Log.d("TAG_CHECK","! isPermissionNearbyDevices");

                    // Scan, advertise and connect are requested together, while
                    // isPermissionNearbyDevices tests only scan and advertise.
                    m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_BLUETOOTH_SCAN);
                    m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_BLUETOOTH_ADVERTISE);
                    m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_BLUETOOTH_CONNECT);
                    if( m_PermissionChk.m_arrPermissTempList.isEmpty() ) {
                        Log.d("TAG_CHECK","empty");
                        return;
                    }

                    Log.d("TAG_CHECK","not empty");

                    boolean somePermanentlyDenied = false;
                    for (String perm : m_PermissionChk.m_arrPermissTempList) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, perm)
                                && ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                            if (hasAskedBefore("nearbydevice")) {
                                somePermanentlyDenied = true;
                                break;
                            }
                        }
                    }

                    Log.d("TAG_CHECK","size : " + m_PermissionChk.m_arrPermissTempList.size());

                    if (somePermanentlyDenied) {
                        Log.d("TAG_CHECK","somePermanentlyDenied");
                        showNearbyDevicePermissionGuideDialog();
                    } else {
                        Log.d("TAG_CHECK","not somePermanentlyDenied");

                        // A result for REQ_CODE_BLUETOOTH has no denial branch in
                        // onRequestPermissionsResult; the button state is refreshed by onResume.
                        ActivityCompat.requestPermissions(this, m_PermissionChk.m_arrPermissTempList.toArray(new String[0]), REQ_CODE_BLUETOOTH);
                        prefs.edit().putBoolean("asked_nearbydevice", true).apply();
                    }
                } else {
                    Log.d("TAG_CHECK"," isPermissionNearbyDevices");
                    showToast("근처기기 권한이 필요합니다. ");
                }

                if(m_PermissionChk.m_arrPermissTempList != null)
                    m_PermissionChk.m_arrPermissTempList.clear();
                break;
            case R.id.btn_function_bluetooth:
                // Returns through onActivityResult with SWITCH_BLEUTOOTH, which waits for the
                // adapter to settle before repainting the button.
                startActivityForResult(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS),SWITCH_BLEUTOOTH);
                break;
            case R.id.btn_function_location:
                // Started without a result; the location button is repainted by onResume when the
                // user comes back.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
            case R.id.btn_left:
                finishActivity();
                break;

            case R.id.btn_battery_opt:
                try {
                    // API 31+ opens this app's details page, and API 23 to 30 opens the system
                    // battery optimization list. Below API 23 nothing is launched, matching the
                    // hidden row. Both launches reuse SWITCH_BLEUTOOTH as request code.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                            startActivityForResult(intent,SWITCH_BLEUTOOTH);
                        } else {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                            startActivityForResult(intent,SWITCH_BLEUTOOTH);
                        }
                    }
                } catch (ActivityNotFoundException e) {
                    // A device without the requested settings screen throws
                    // ActivityNotFoundException, which is answered with a toast.
                    showToast("배터리 최적화 기능을 지원하지 않는 기기 입니다.");
                }
                break;
            case R.id.btn_help_permission_text :
                // Guide images are numbered from 1: two on older versions and three on API 31+,
                // for example _permission1.png to _permission3.png, all under the image root from
                // g_App.
                int NumberOfPhoto = 2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    NumberOfPhoto = 3;

                ArrayList<String> slide = new ArrayList<>();
                for(int i=1;i<=NumberOfPhoto;i++) {
                    slide.add(StringUtility.getFullImageURL(g_App.getIMG_ROOT(),"/download/SmartDoorGuide/img_android_smartdoor_guide_permission"+Integer.toString(i)+".png"));
                }
                // The photo viewer opens at index 0, the first slide.
                VillizinePhotoViewDialog dialogPhotoView = new VillizinePhotoViewDialog(m_context, slide, 0);
                dialogPhotoView.show();
                break;
            case R.id.btn_help_function_text :
                String url = StringUtility.getFullImageURL(g_App.getIMG_ROOT(),"/download/SmartDoorGuide/img_android_smartdoor_guide_function.png");
                ArrayList<String> functext = new ArrayList<>();
                functext.add(url);
                VillizinePhotoViewDialog dialogfunc = new VillizinePhotoViewDialog(m_context, functext, 0);
                dialogfunc.show();
                break;
            case R.id.btn_help_power_text :
                ArrayList<String> power = new ArrayList<>();
                // The power guide always has four slides, power1 to power4.
                for(int i=1;i<=4;i++) {
                    power.add(StringUtility.getFullImageURL(g_App.getIMG_ROOT(),"/download/SmartDoorGuide/img_android_smartdoor_guide_power"+Integer.toString(i)+".png"));
                }
                VillizinePhotoViewDialog powerfunc = new VillizinePhotoViewDialog(m_context, power, 0);
                powerfunc.show();
                break;
            case R.id.btn_help_permission_video :
                goVideoPermission();
                break;
            case R.id.btn_help_function_video :
                goVideoFunction();
                break;
            case R.id.btn_help_power_video :
                goVideoPower();
                break;
            default:
                break;
        }
    };

    /**
     * Shown when location was refused in a way the app cannot prompt for again. OK opens this
     * app's system details page, where the user changes the permission by hand, and Cancel only
     * dismisses.
     */
    private void showLocationPermissionGuideDialog() {

        VillizineDialog dialog = new VillizineDialog(m_context, "", "앱 기능을 사용하려면 위치 권한이 필요합니다.\n\n[설정] > [권한] > [위치] 에서  [항상허용] 으로 변경해주세요.\n설정으로 이동하시겠습니까?");
        dialog.setOnOKClickListener((dialogInterface, i) -> {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        });
        dialog.setOnCancelClickListener((dialogInterface, i) -> {

            dialogInterface.dismiss();

        });
        dialog.show();
    }

    /**
     * Same settings route as the location guide, for the nearby-device permissions.
     */
    private void showNearbyDevicePermissionGuideDialog() {
        VillizineDialog dialog = new VillizineDialog(m_context, "","앱 기능을 사용하려면 근처기기 권한이 필요합니다.\n\n[설정] > [권한] > [근처기기]에서 [허용]으로 변경해주세요.\n설정으로 이동하시겠습니까?");
        dialog.setOnOKClickListener((dialogInterface, i) -> {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        });
        dialog.setOnCancelClickListener((dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
        dialog.show();
    }

    /**
     * The positive button leads to requestBackgroundLocationPermission. This dialog is reached
     * after fine location is granted on Android 10+, or when the location button is pressed with
     * fine and coarse already granted.
     */
    private void showBackgroundPermissionGuideDialog() {
        VillizineAlertDialog.showCustomAlertDialog(m_context, "권한페이지로 이동하셔서\n위치권한을 [항상 허용]으로 변경해주세요.",
                new VillizineAlertDialog.OnPositiveButtonClickListener() {
                    public void onPositiveButtonClick() {
                        requestBackgroundLocationPermission();
                    }
                });
    }

    /**
     * Below API 31 the check falls back to fine and coarse location; from API 31 only scan and
     * advertise are tested. Example: API 33 with scan granted and advertise denied gives false.
     */
    private boolean isPermissionNearbyDevices(){
        boolean bBluetoothPermission = true;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S){
            if(!m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_BLUETOOTH_SCAN) ||
                    !m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_BLUETOOTH_ADVERTISE)
            ){
                bBluetoothPermission = false;
            }
        }else{
            if(!m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_COARSE_LOCATION) ||
                    !m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_FINE_LOCATION)){
                bBluetoothPermission = false;
            }
        }

        Log.d("TAG_CHECK","bBluetoothPermission = " + bBluetoothPermission);

        return bBluetoothPermission;
    }
    /**
     * True only when both coarse and fine location are granted; background location is tested
     * separately.
     */
    private boolean isPermissionFineLocation(){
        if( !m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_COARSE_LOCATION)
            || !m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_FINE_LOCATION) ) {
            return false;
        }
        return true;
    }
    private boolean isPermissionAlwaysLocation() {
        return m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_BACKGROUND_LOCATION);
    }
    /**
     * Combined test that decides whether finishActivity can close without a warning. Example: API
     * 31 with fine, coarse, scan and advertise granted but background denied gives false, because
     * from API 29 the background result replaces the foreground one.
     */
    private boolean isPermissionAll(){
        boolean bFineLocation = false;
        if(m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_COARSE_LOCATION)
        && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_FINE_LOCATION)){
            bFineLocation = true;

            // Android 10+ 에서는 항상 허용까지 확인
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                bFineLocation = m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_BACKGROUND_LOCATION);
            }
        }

        // Starts true, so versions below API 31 need no Bluetooth permission here.
        boolean bBluetoothPermission = true;
        if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) { // Android 12+
            boolean perm2 = m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_BLUETOOTH_SCAN);
            boolean perm3 = m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_BLUETOOTH_ADVERTISE);
            bBluetoothPermission = perm2 && perm3;
        }

        return bFineLocation && bBluetoothPermission;
    }

    /**
     * Only the GPS provider is consulted, so a location mode with GPS off counts as off; a missing
     * LocationManager also gives false.
     */
    private boolean isLocationOn(){
        LocationManager lm = (LocationManager) m_context.getSystemService(Context.LOCATION_SERVICE) ;
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * True when this package is exempt from battery optimization; false when the PowerManager
     * service is unavailable.
     */
    private boolean isPowerManagerOn()
    {
        boolean ret = false;
        PowerManager powerManager = (PowerManager) m_context.getSystemService(Context.POWER_SERVICE);
        if(powerManager != null)
        {
            ret = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        return ret;
    }

    /**
     * Handles the return from settings pages started for a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case SWITCH_BLEUTOOTH:
                boolean bContinue = true;
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // 켜지거나 꺼지는 중일 때만 상태가 확정될 때까지 대기
                if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON || bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                    bContinue = false;
                }
                // If the adapter is already ON or OFF, the loop is skipped and onResume repaints
                // the button. Otherwise the loop re-reads getState without pausing until it
                // reports ON or OFF and then repaints, so this call returns only once Bluetooth
                // has settled.
                while (bContinue) {
                    if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                        setBluetoothBtn(); // 블루투스 On
                        bContinue = false;
                    } else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                        setBluetoothBtn(); // 블루투스 Off
                        bContinue = false;
                    }
                }
                break;

            case SWITCH_PERMISSION:
                // On Android 10+ a reminder is shown while background location is still not
                // granted.
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {

                    if (!m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_BACKGROUND_LOCATION)) {
                        VillizineAlertDialog.showCustomAlertDialog(m_context, "빌게이트 기능을 정상적으로 이용하기 위해\n[위치] 권한은 [항상 허용]을 선택하여야 합니다.");
                    }
                }
                break;
        }
    }

    /**
     * Requests only background location, and only on API 29+ when it is not yet granted. The
     * result returns with REQ_CODE_BACKGROUND_LOCATION, and a denial of it reopens the location
     * settings guide.
     */
    private void requestBackgroundLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                        REQ_CODE_BACKGROUND_LOCATION
                );
            }
        }
    }

    /**
     * Reads the flag written by the click handler; for example, key "nearbydevice" reads
     * asked_nearbydevice. It is false until the first request for that group.
     */
    private boolean hasAskedBefore(String key) {
        return prefs.getBoolean("asked_" + key, false);
    }

    /**
     * Only grantResults[0] decides the outcome; for the location request that entry is coarse
     * location, the first one added.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.d("TAG_CHECK", "fine: " + ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION));
        Log.d("TAG_CHECK", "back: " + ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION));

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 권한 허용됨

            if (requestCode == REQ_CODE_FINE_LOCATION && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                // Foreground location granted on Android 10+ moves straight on to the
                // background-location step.
                showBackgroundPermissionGuideDialog();
            }

        } else if (requestCode == REQ_CODE_FINE_LOCATION) {

            // A denial of either the location or the background request sends the user to the
            // settings guide.
            showLocationPermissionGuideDialog();

        } else if (requestCode == REQ_CODE_BACKGROUND_LOCATION)
        {

            showLocationPermissionGuideDialog();
        }

    }
    /**
     * Back goes through the same check as the header's left button.
     */
    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * Finishes at once only when all permissions, Bluetooth, GPS and battery exemption are in
     * place. Otherwise it shows a dialog listing what is missing, where OK finishes anyway and
     * Cancel keeps the screen open.
     */
    private void finishActivity()
    {
        boolean allGranted = true;

        String strNotify = "";

        allGranted = isPermissionAll();

        // Both messages share the same opening; the line asking to grant every permission is added
        // only when isPermissionAll is false, and one line is appended below for each item still
        // off. Example: permissions granted, Bluetooth off, GPS on and battery exempt give the
        // opening plus the Bluetooth line.
        if(allGranted == false)
            strNotify = "허용하지 않은 권한이 있어 빌게이트가 동작하지 않습니다. " +
                    "이대로 설정창을 종료 하시겠습니까?\n\n" +
                    "- 권한을 모두 허용해 주세요.\n";
        else
            strNotify = "허용하지 않은 권한이 있어 빌게이트가 동작하지 않습니다. " +
                    "이대로 설정창을 종료 하시겠습니까?\n\n";

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean bBluetoothPermission = bluetoothAdapter.isEnabled();
        if (!bBluetoothPermission) {
            strNotify += "- 블루투스를 켜 주세요.\n";
        }

        boolean bLocationPermission = isLocationOn();
        if (!bLocationPermission) {
            strNotify += "- 위치를 켜 주세요.\n";
        }

        boolean bPowerManagerPermission = isPowerManagerOn();
        if (!bPowerManagerPermission) {
            strNotify += "- 배터리 사용량 최적화 항목에서 제외해 주세요.\n";
        }

        if (allGranted && bBluetoothPermission && bLocationPermission && bPowerManagerPermission) {
            finish();
        } else {
            VillizineDialog dialog = new VillizineDialog(m_context, "", strNotify);
            dialog.setOnOKClickListener((dialogInterface, i) -> {

                finish();

            });
            dialog.setOnCancelClickListener((dialogInterface, i) -> {

                dialogInterface.dismiss();

            });
            dialog.show();
        }
    }

    // 동영상 관련 로직
    public void goVideoPermission(){
        // Builds a full-screen dialog with a transparent background that plays the permission help
        // video; goVideoFunction and goVideoPower repeat these steps with another title and file.
        // startService here is paired with endService in onPrepared, so whatever it starts lasts
        // until the video is ready.
        startService();
        m_dialogVideo = new Dialog(SmartDoorPermissionCheck.this);
        m_dialogVideo.setContentView(R.layout.layout_video_view);
        ViewGroup.LayoutParams params = m_dialogVideo.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        m_dialogVideo.getWindow().setAttributes((WindowManager.LayoutParams) params);
        m_dialogVideo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is shown before its views are looked up and wired.
        m_dialogVideo.show();

        TextView txtv_title = m_dialogVideo.findViewById(R.id.txt_video_title);
        txtv_title.setText("권한 허용 영상보기");

        m_videoView = m_dialogVideo.findViewById(R.id.video_view);
        ImageButton imvPlay = m_dialogVideo.findViewById(R.id.imvbtn_Play);
        m_seekbar = m_dialogVideo.findViewById(R.id.seekbar_video);
        ImageButton imvClose = m_dialogVideo.findViewById(R.id.imvbtn_close);
        m_txtVideoState = m_dialogVideo.findViewById(R.id.txt_video_state);
        // The position text stays hidden until onPrepared starts playback.
        m_txtVideoState.setVisibility(View.INVISIBLE);
        Uri uri;
        String baseDir = g_App.getFILE_ROOT() + "/download/smartdoor/";
        // API 31+ gets its own video file; both files are read from the file root plus
        // /download/smartdoor/.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) uri = Uri.parse(baseDir + "help_permission_12.mp4");
        else uri = Uri.parse(baseDir + "help_permission.mp4");
        m_videoView.setVideoURI(uri);
        MediaController mediaController = new MediaController(this);
        m_videoView.setMediaController(mediaController);
        m_videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                endService();
                // The seek bar range is the duration in milliseconds, so its progress maps
                // straight to seekTo and getCurrentPosition.
                m_seekbar.setMax(m_videoView.getDuration());
                m_videoView.start();
                m_txtVideoState.setVisibility(View.VISIBLE);
            }
        });
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_dialogVideo.dismiss();
            }
        });
        m_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the finger lifts, not on each progress change.
                m_videoView.seekTo(seekBar.getProgress());
            }
        });
        imvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button image shows the next action: play while paused, pause while playing.
                if(m_videoView.isPlaying()){
                    m_videoView.pause();
                    imvPlay.setBackgroundResource(R.drawable.btn_play);
                }else{
                    m_videoView.start();
                    imvPlay.setBackgroundResource(R.drawable.btn_pause);
                }
            }
        });
        // The first progress refresh comes after one second; from then on the handler keeps itself
        // going until the dialog closes.
        handler.sendEmptyMessageDelayed(0,1000);
    }
    /**
     * Same flow as goVideoPermission, with one file for every Android version, help_function.mp4.
     */
    public void goVideoFunction(){
        startService();
        m_dialogVideo = new Dialog(SmartDoorPermissionCheck.this);
        m_dialogVideo.setContentView(R.layout.layout_video_view);
        ViewGroup.LayoutParams params = m_dialogVideo.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        m_dialogVideo.getWindow().setAttributes((WindowManager.LayoutParams) params);
        m_dialogVideo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        m_dialogVideo.show();

        TextView txtv_title = m_dialogVideo.findViewById(R.id.txt_video_title);
        txtv_title.setText("블루투스, 위치 켜기 영상보기");

        m_videoView = m_dialogVideo.findViewById(R.id.video_view);
        ImageButton imvPlay = m_dialogVideo.findViewById(R.id.imvbtn_Play);
        m_seekbar = m_dialogVideo.findViewById(R.id.seekbar_video);
        ImageButton imvClose = m_dialogVideo.findViewById(R.id.imvbtn_close);
        m_txtVideoState = m_dialogVideo.findViewById(R.id.txt_video_state);
        m_txtVideoState.setVisibility(View.INVISIBLE);
        Uri uri;
        uri = Uri.parse(g_App.getFILE_ROOT() + "/download/smartdoor/help_function.mp4");
        m_videoView.setVideoURI(uri);
        MediaController mediaController = new MediaController(this);
        m_videoView.setMediaController(mediaController);
        m_videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                endService();
                m_seekbar.setMax(m_videoView.getDuration());
                m_videoView.start();
                m_txtVideoState.setVisibility(View.VISIBLE);
            }
        });
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_dialogVideo.dismiss();
            }
        });
        m_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                m_videoView.seekTo(seekBar.getProgress());
            }
        });
        imvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(m_videoView.isPlaying()){
                    m_videoView.pause();
                    imvPlay.setBackgroundResource(R.drawable.btn_play);
                }else{
                    m_videoView.start();
                    imvPlay.setBackgroundResource(R.drawable.btn_pause);
                }
            }
        });
        handler.sendEmptyMessageDelayed(0,1000);
    }
    /**
     * Same flow as goVideoPermission, playing help_power.mp4.
     */
    public void goVideoPower(){
        startService();
        m_dialogVideo = new Dialog(SmartDoorPermissionCheck.this);
        m_dialogVideo.setContentView(R.layout.layout_video_view);
        ViewGroup.LayoutParams params = m_dialogVideo.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        m_dialogVideo.getWindow().setAttributes((WindowManager.LayoutParams) params);
        m_dialogVideo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        m_dialogVideo.show();

        TextView txtv_title = m_dialogVideo.findViewById(R.id.txt_video_title);
        txtv_title.setText("배터리 사용량 최적화 영상보기");

        m_videoView = m_dialogVideo.findViewById(R.id.video_view);
        ImageButton imvPlay = m_dialogVideo.findViewById(R.id.imvbtn_Play);
        m_seekbar = m_dialogVideo.findViewById(R.id.seekbar_video);
        ImageButton imvClose = m_dialogVideo.findViewById(R.id.imvbtn_close);
        m_txtVideoState = m_dialogVideo.findViewById(R.id.txt_video_state);
        m_txtVideoState.setVisibility(View.INVISIBLE);
        Uri uri;
        uri = Uri.parse(g_App.getFILE_ROOT() + "/download/smartdoor/help_power.mp4");
        m_videoView.setVideoURI(uri);
        MediaController mediaController = new MediaController(this);
        m_videoView.setMediaController(mediaController);
        m_videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                endService();
                m_seekbar.setMax(m_videoView.getDuration());
                m_videoView.start();
                m_txtVideoState.setVisibility(View.VISIBLE);
            }
        });
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_dialogVideo.dismiss();
            }
        });
        m_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                m_videoView.seekTo(seekBar.getProgress());
            }
        });
        imvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(m_videoView.isPlaying()){
                    m_videoView.pause();
                    imvPlay.setBackgroundResource(R.drawable.btn_play);
                }else{
                    m_videoView.start();
                    imvPlay.setBackgroundResource(R.drawable.btn_pause);
                }
            }
        });
        handler.sendEmptyMessageDelayed(0,1000);
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch the
     * video views.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // Reschedules itself every 500 ms while a video dialog shows (one message at a time), so
            // the seek bar and time text follow the current position.
            if (m_dialogVideo == null || !m_dialogVideo.isShowing() || isDestroyed()) return;
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0,500);
            // The position is in milliseconds, the same unit as the max set in onPrepared.
            // Example: 65000 ms played of 125000 shows 01:05/02:05.
            m_seekbar.setProgress(m_videoView.getCurrentPosition());
            m_txtVideoState.setText(MillToTime(m_videoView.getCurrentPosition())+"/"+MillToTime(m_videoView.getDuration()));
        }
    };

    /**
     * Formats the instant that lies mills milliseconds after the epoch with the mm:ss pattern in
     * the default time zone, so 65000 gives 01:05 where the zone offset is a whole number of
     * hours.
     */
    public String MillToTime(long mills){
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        String strTime = sdf.format(new Timestamp(mills));
        return strTime;
    }
    /**
     * Layout resource for this screen; onRegisterHandler expects every id it looks up to be
     * present in it.
     */
    @Override
    protected int getContentViewResource() {
        return R.layout.smart_door_permission_check_;
    }

}
