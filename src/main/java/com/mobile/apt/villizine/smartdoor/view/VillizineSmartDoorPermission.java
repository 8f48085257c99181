/*
 * Runs a settings screen with four switches for the app's runtime permissions, Bluetooth, GPS
 * location and exemption from battery optimization. Flipping a switch opens the matching system
 * settings page rather than changing anything itself, and onResume later reads the real states
 * back into the switches. Help links open image galleries or a video dialog; the three goVideo
 * methods build the same dialog, share the m_videoView, m_seekbar and m_txtVideoState fields, and
 * rely on a Handler chain to refresh progress. Leaving through the back key or the header button
 * goes through finishActivity, which closes at once only when all four conditions hold and
 * otherwise asks the user to confirm.
 */
package com.mobile.apt.villizine.smartdoor.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizinePhotoViewDialog;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Fields and helpers used here but not declared here, such as m_context, g_App,
 * m_lyMainChangeSize, showToast, startService and endService, are inherited from BaseActivity.
 */
public class VillizineSmartDoorPermission extends BaseActivity {
    private static final String TAG = "VillizineSmartDoorPermission";
    private LinearLayout ly_powermanager;
    private LabeledSwitch switch_permission;
    private LabeledSwitch switch_bluetooth;
    private LabeledSwitch switch_location;
    private LabeledSwitch switch_powermanager;
    private TextView txtv_permission_comment_all;
    private TextView txtv_permission_comment_location;
    private TextView txtv_permission_comment_around;

    private BroadcastReceiver mReceiver = null;

    /**
     * Request codes that let onActivityResult tell the Bluetooth and app-details returns apart;
     * the location and power pages use startActivity, so no result arrives for them and onResume
     * alone refreshes those switches.
     */
    private static final int SWITCH_BLEUTOOTH = 0;
    private static final int SWITCH_PERMISSION = 1;
    /**
     * Shared permission checker, queried by isPermissionAll and by the SWITCH_PERMISSION branch of
     * onActivityResult.
     */
    public PermissionCheck m_PermissionChk = new PermissionCheck(this, m_context);

    private TextView txtv_help_permission;
    private TextView txtv_help_function;
    private TextView txtv_help_power;
    private TextView txtv_help_premission_video;
    private TextView txtv_help_function_video;
    private TextView txtv_help_power_video;

    /**
     * Refer to the views of the most recently opened video dialog; each goVideo call overwrites
     * them, and the refresh handler reads whatever they point at.
     */
    private Dialog m_dialogVideo = null;
    private VideoView m_videoView = null;
    private SeekBar m_seekbar = null;
    private TextView m_txtVideoState;
    /**
     * The isOn value is ignored: every switch just opens a settings page, so until the user comes
     * back the switch shows the user's flip, and onResume then sets it from the actual state.
     */
    OnToggledListener onToggledListener = (view, isOn) -> {
        switch (view.getId()) {
            case R.id.switch_permission: {

                Intent i = new Intent();

                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package:" URI aimed at this app's own detail page, where its runtime
                // permissions can be granted.
                i.setData(Uri.parse("package:" + getContext().getPackageName()));
                startActivityForResult(i, SWITCH_PERMISSION);

                break;
            }
            case R.id.switch_bluetooth: {
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivityForResult(intent, SWITCH_BLEUTOOTH);
                break;
            }
            case R.id.switch_location: {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                break;
            }
            case R.id.switch_powermanager: {
                try {
                    // The battery-optimization settings action exists from API 23; below that the
                    // tap does nothing, and onInit hides this row on such devices anyway.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                        startActivity(intent);
                    }
                }catch(ActivityNotFoundException e){
                    showToast("배터리 최적화 기능을 지원하지 않는 기기 입니다.");
                }
                break;
            }
        }
    };
    /**
     * Shared by the header back button and the six help links; the back button goes through
     * finishActivity, the same check as the hardware back key.
     */
    View.OnClickListener m_onClickListener = view -> {
        switch (view.getId())
        {
            case R.id.btn_left:
                finishActivity();
                break;

            case R.id.txtv_help_permission:
                ArrayList<String> list = new ArrayList<>();
                // Two permission guide images by default, three from Android 12 (API 31), the
                // level at which isPermissionAll also requires the Bluetooth scan and advertise
                // permissions; on API 31 the loop adds the images numbered 1 to 3.
                int nEntries = 2;

                if(Build.VERSION_CODES.S <= Build.VERSION.SDK_INT)
                    nEntries = 3;

                for(int i=1; i <= nEntries; i++)
                    list.add(StringUtility.getFullImageURL(g_App.getIMG_ROOT(), "/download/SmartDoorGuide/img_android_smartdoor_guide_permission" + Integer.toString(i)+".png"));
                // The gallery opens at index 0, the first guide image.
                VillizinePhotoViewDialog dialog = new VillizinePhotoViewDialog(m_context, list, 0);
                dialog.show();

                break;

            case R.id.txtv_help_function:
                String strTemp = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), "/download/SmartDoorGuide/img_android_smartdoor_guide_function.png");
                list = new ArrayList<>();
                list.add(strTemp);
                new VillizinePhotoViewDialog(m_context, list, 0).show();
                break;

            case R.id.txtv_help_power:
                list = new ArrayList<>();
                // Four power guide images, numbered 1 to 4 in the file names.
                for(int i=1; i <= 4; i++)
                    list.add(StringUtility.getFullImageURL(g_App.getIMG_ROOT(), "/download/SmartDoorGuide/img_android_smartdoor_guide_power" + Integer.toString(i)+".png"));
                dialog = new VillizinePhotoViewDialog(m_context, list, 0);
                dialog.show();

                break;

            case R.id.txtv_help_permission_video:
                goVideoPermission();
                break;

            case R.id.txtv_help_function_video:
                goVideoFunction();
                break;

            case R.id.txtv_help_power_video:
                goVideoPower();
                break;


            default:
                break;
        }
    };
    /**
     * Binds every view field used later; onInit and onResume dereference these fields, so this
     * binding must happen before them.
     */
    @Override
    protected void onRegisterHandler(){
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
        switch_permission = findViewById(R.id.switch_permission);
        switch_bluetooth = findViewById(R.id.switch_bluetooth);
        switch_location = findViewById(R.id.switch_location);
        switch_powermanager = findViewById(R.id.switch_powermanager);
        txtv_permission_comment_all = findViewById(R.id.permission_comment_all);
        txtv_permission_comment_location = findViewById(R.id.permission_comment_location);
        txtv_permission_comment_around = findViewById(R.id.permission_comment_around);
        ly_powermanager = findViewById(R.id.ly_powermanager);
        txtv_help_permission = findViewById(R.id.txtv_help_permission);
        txtv_help_function = findViewById(R.id.txtv_help_function);
        txtv_help_power = findViewById(R.id.txtv_help_power);
        txtv_help_premission_video = findViewById(R.id.txtv_help_permission_video);
        txtv_help_function_video = findViewById(R.id.txtv_help_function_video);
        txtv_help_power_video = findViewById(R.id.txtv_help_power_video);
    }

    @Override
    protected void onInitTopHeaderLayout(){
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null)
            return;

        // Converts 28 dp to pixels for the back button's height; a negative result stops the
        // header setup before the button is restyled or the title is set.
        int pixel = NumberUtility.getDpToPixel(VillizineSmartDoorPermission.this, 28);
        if (pixel < 0)
            return;

        // Turns off the header's default left-button setup so the styling below is what the button
        // shows.
        topHeaderLayout.setLeftButtonDefaultSetting((false));

        Button leftBtn = topHeaderLayout.findViewById(R.id.btn_left);

        if (leftBtn != null) {
            leftBtn.setText(R.string.prev);
            leftBtn.setPadding(4, 0, 0, 0);
            leftBtn.setBackgroundResource(android.R.color.transparent);
            leftBtn.setTextColor(Color.parseColor("#666666"));
            leftBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            leftBtn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            leftBtn.setOnClickListener(m_onClickListener);
            leftBtn.setGravity(Gravity.CENTER_VERTICAL);

            // The button wraps its text horizontally and is fixed to the 28 dp pixel height
            // computed above.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, pixel);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            leftBtn.setLayoutParams(layoutParams);
        }

        // Uses a custom title showing the smart-door settings string.
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.smart_door_setting);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Wires the four switches and six help links, then picks texts and row visibility by Android
     * version; it needs the views bound in onRegisterHandler.
     */
    @Override
    protected void onInit(){
        switch_permission.setOnToggledListener(onToggledListener);
        switch_bluetooth.setOnToggledListener(onToggledListener);
        switch_location.setOnToggledListener(onToggledListener);
        switch_powermanager.setOnToggledListener(onToggledListener);
        txtv_help_permission.setOnClickListener(m_onClickListener);
        txtv_help_function.setOnClickListener(m_onClickListener);
        txtv_help_power.setOnClickListener(m_onClickListener);
        txtv_help_premission_video.setOnClickListener(m_onClickListener);
        txtv_help_function_video.setOnClickListener(m_onClickListener);
        txtv_help_power_video.setOnClickListener(m_onClickListener);

        //Android 6.0 미만에서는 보이지 않음.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ly_powermanager.setVisibility(View.VISIBLE);
        }else{
            ly_powermanager.setVisibility(View.GONE);
        }
        // Html.fromHtml with a mode flag exists from API 24; older devices use the single-argument
        // form, and both render the same string resource as styled text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtv_permission_comment_location.setText(Html.fromHtml(getString(R.string.smartdoor_permission_comment_location), Html.FROM_HTML_MODE_LEGACY));
        }else{
            txtv_permission_comment_location.setText(Html.fromHtml(getString(R.string.smartdoor_permission_comment_location)));
        }

        // From API 31 the general explanation switches to the Android 12 text and the extra
        // comment view is shown; on older versions that view is removed from layout with GONE.
        if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) {
            txtv_permission_comment_all.setText(R.string.smartdoor_permission_comment_12up);
            txtv_permission_comment_around.setVisibility(View.VISIBLE);
        }else{
            txtv_permission_comment_all.setText(R.string.smartdoor_permission_comment_11down);
            txtv_permission_comment_around.setVisibility(View.GONE);
        }
    }



    @Override
    protected void onResume() {    // 화면이 다시 시작할때마다 설정 값을 가져와서 토글박스에 적용하기............
        // Each switch is set from a fresh system query on every resume, so changes made in any
        // settings page show up when the user returns.
        boolean isPermission = isPermissionAll();
        switch_permission.setOn(isPermission);

        // isEnabled reports whether the Bluetooth adapter is currently on.
        boolean bluetooth = BluetoothAdapter.getDefaultAdapter().isEnabled();
        switch_bluetooth.setOn(bluetooth);

        boolean location = isLocationOn();
        switch_location.setOn(location);

        boolean electricity = isPowerManagerOn();
        switch_powermanager.setOn(electricity);

        super.onResume();
    }


    /**
     * True only when both the location and Bluetooth permission groups are granted. Location needs
     * coarse and fine, plus background from API 29; Bluetooth needs scan and advertise from API 31
     * and counts as granted below that. Example: an API 30 device with coarse and fine but no
     * background location gives locationPermission false, so the result is false.
     */
    private boolean isPermissionAll() {
        boolean locationPermission = false;
        if (m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_COARSE_LOCATION) && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_FINE_LOCATION))
        {
            locationPermission = true;
            // From API 29 background location is a separate grant, so foreground grants alone are
            // not enough there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_BACKGROUND_LOCATION)) {
                    locationPermission = true;
                } else
                    locationPermission = false;
            }
        }

        boolean bluetoothPermission = false;
        if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) {
            if (m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_BLUETOOTH_SCAN) &&
                m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_BLUETOOTH_ADVERTISE)) {
                bluetoothPermission = true;
            }
        }
        else
            bluetoothPermission = true;

        return locationPermission && bluetoothPermission;
    }

    /**
     * Only the GPS provider is checked, so a device with location turned on only through network
     * providers reads as off here.
     */
    private boolean isLocationOn() {
        boolean isGPSOn = false;

        LocationManager locationManager = (LocationManager) m_context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            isGPSOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return isGPSOn;
    }

    /**
     * True when the system reports this package as ignoring battery optimizations, meaning it has
     * been exempted.
     */
    private boolean isPowerManagerOn() {
        boolean isPowerManagerOn = false;

        PowerManager powerManager = (PowerManager)m_context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isPowerManagerOn = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        return isPowerManagerOn;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case SWITCH_BLEUTOOTH: {    // 블루투스 부분
                boolean isOn = false;
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // 켜지거나 꺼지는 중일 때만 상태가 확정될 때까지 기다림
                if (bluetoothAdapter.getState() != BluetoothAdapter.STATE_ON && bluetoothAdapter.getState() != BluetoothAdapter.STATE_OFF)
                    isOn = true;

                // Polls the adapter state repeatedly without sleeping, on the calling thread,
                // until it reads STATE_ON or STATE_OFF; the switch is then set to match and the
                // loop flag is cleared.
                while (isOn) {
                    if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {    // 실제 설정 후에 아이콘
                        switch_bluetooth.setOn(true);    // 블루투스가 켜졌을 경우 블루투스 아이콘을 켬
                        isOn = false;
                    } else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                        switch_bluetooth.setOn(false);
                        isOn = false;
                    }
                }
                break;
            }


            case SWITCH_PERMISSION: {
                // From API 29 location can be granted without the always-allow option; if
                // background location is still missing, a dialog asks the user to choose always
                // allow. Nothing else happens on return, and onResume then updates the switch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (!m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_BACKGROUND_LOCATION)) {
                        new AlertDialog.Builder(m_context, R.style.custom_alert)
                                .setMessage("빌게이트 기능을 정상적으로 이용하기 위해 [위치] 권한은 [항상 허용]을 선택하여야 합니다.")
                                .setPositiveButton(R.string.confirm, null)
                                .show();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * Builds a warning starting with the same confirmation sentence, then appends one line for
     * each missing item: permissions, Bluetooth, location, battery exemption. Example: permissions
     * granted, Bluetooth off, location on, exemption on gives the base text plus only the
     * Bluetooth line. The positive button finishes the activity; the negative one only closes the
     * dialog and keeps the user here.
     */
    private void finishActivity()
    {
        boolean isPermission = isPermissionAll();
        String strResult = "";
        if(!isPermission)
            strResult = "허용하지 않은 권한이 있어 빌게이트가 동작하지 않습니다. 이대로 설정창을 종료 하시겠습니까?\n\n- 권한을 모두 허용해 주세요.\n";
        else
            strResult = "허용하지 않은 권한이 있어 빌게이트가 동작하지 않습니다. 이대로 설정창을 종료 하시겠습니까?\n\n";

        boolean isBluetooth = BluetoothAdapter.getDefaultAdapter().isEnabled();
        if(!isBluetooth)
            strResult += "- 블루투스를 켜 주세요.\n";

        boolean isLocation = isLocationOn();
        if(!isLocation)
            strResult += "- 위치를 켜 주세요.\n";

        boolean isPower = isPowerManagerOn();
        if(!isPower)
            strResult += "- 배터리 사용량 최적화 항목에서 제외해 주세요.\n";

        // When all four checks pass, the built message is discarded and the screen closes without
        // a dialog.
        if(isPermission && isBluetooth && isLocation && isPower) {
            finish();
            return;
        }


            new AlertDialog.Builder(m_context, R.style.custom_alert)
                    .setTitle("필수 권한 확인")
                    .setMessage(strResult)
                    .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.negative_button, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
    }

    /**
     * startService runs before the video loads and endService runs in onPrepared, so the two are
     * paired around preparation; if the video never prepares, endService is not called from here.
     */
    public void goVideoPermission(){
        startService();
        m_dialogVideo = new Dialog(this);
        m_dialogVideo.setContentView(R.layout.layout_video_view);
        // Stretches the dialog window to full width and height and makes its background
        // transparent, so the video layout defines what is visible.
        WindowManager.LayoutParams params = m_dialogVideo.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        m_dialogVideo.getWindow().setAttributes(params);
        m_dialogVideo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        m_dialogVideo.show();

        TextView txt_title = m_dialogVideo.findViewById(R.id.txt_video_title);
        txt_title.setText("권한 허용 영상보기");
        m_videoView = m_dialogVideo.findViewById(R.id.video_view);
        ImageButton btnPlay = m_dialogVideo.findViewById(R.id.imvbtn_Play);
        m_seekbar = m_dialogVideo.findViewById(R.id.seekbar_video);
        ImageButton close = m_dialogVideo.findViewById(R.id.imvbtn_close);
        m_txtVideoState = m_dialogVideo.findViewById(R.id.txt_video_state);
        // The time label stays hidden until onPrepared, when the duration is known.
        m_txtVideoState.setVisibility(View.INVISIBLE);

        String strPath = g_App.getFILE_ROOT() + "/download/smartdoor/";
        Uri uri = null;
        // From API 31 the Android 12 version of the permission video is loaded; both files sit
        // under the same download folder of the file root.
        if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) {
            uri = Uri.parse(strPath + "help_permission_12.mp4");
        }
        else
            uri = Uri.parse(strPath + "help_permission.mp4");
        m_videoView.setVideoURI(uri);

        MediaController mediaController = new MediaController(this);
        m_videoView.setMediaController(mediaController);

        m_videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                endService();
                // The seekbar's max is the duration in milliseconds, so the handler can pass
                // getCurrentPosition straight to setProgress; for a 90000 ms video, position 45000
                // puts the thumb at the midpoint.
                m_seekbar.setMax(m_videoView.getDuration());
                m_videoView.start();
                m_txtVideoState.setVisibility(View.VISIBLE);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_dialogVideo.dismiss();
            }
        });

        // Seeking happens once, when the user lets go of the thumb; onProgressChanged does
        // nothing, so the handler's setProgress calls never trigger a seek.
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

        // Toggles playback and swaps the button background to the action the next tap will take:
        // play after pausing, pause after starting.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(m_videoView.isPlaying()) {
                    m_videoView.pause();
                    btnPlay.setBackgroundResource(R.drawable.btn_play);
                }else{
                    m_videoView.start();
                    btnPlay.setBackgroundResource(R.drawable.btn_pause);
                }
            }
        });
        // Starts the refresh chain with a first tick after 1000 ms, giving the video time to load
        // before the first progress read.
        handler.sendEmptyMessageDelayed(0, 1000);

    }
    /**
     * Reposts itself every 500 ms while the video dialog is showing, so the seekbar and time label
     * keep following whichever video view the fields point at. Each goVideo* call posts one more
     * first message after 1000 ms; pending duplicates are dropped so only one chain runs.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage (Message msg) {
            super.handleMessage(msg);

            // Ending here without reposting stops the chain once the dialog is closed or before
            // any dialog exists; the next goVideo call starts it again.
            if (m_dialogVideo == null || !m_dialogVideo.isShowing())
                return;

            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 500);
            m_seekbar.setProgress(m_videoView.getCurrentPosition());
            // Shows elapsed and total time through MillToTime; a position of 65000 ms prints
            // "01:05".
            m_txtVideoState.setText(MillToTime((long)m_videoView.getCurrentPosition()) + "/" + MillToTime((long)m_videoView.getDuration()));
        }
    };

    /**
     * Builds the same dialog and controls as goVideoPermission, with its own title and a single
     * video file for every Android version, and repoints the shared video fields at the new
     * dialog.
     */
    public void goVideoFunction(){
        startService();
        m_dialogVideo = new Dialog(this);
        m_dialogVideo.setContentView(R.layout.layout_video_view);
        WindowManager.LayoutParams params = m_dialogVideo.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        m_dialogVideo.getWindow().setAttributes(params);
        m_dialogVideo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        m_dialogVideo.show();

        TextView txt_title = m_dialogVideo.findViewById(R.id.txt_video_title);
        txt_title.setText("블루투스, 위치 켜기 영상보기");
        m_videoView = m_dialogVideo.findViewById(R.id.video_view);
        ImageButton btnPlay = m_dialogVideo.findViewById(R.id.imvbtn_Play);
        m_seekbar = m_dialogVideo.findViewById(R.id.seekbar_video);
        ImageButton close = m_dialogVideo.findViewById(R.id.imvbtn_close);
        m_txtVideoState = m_dialogVideo.findViewById(R.id.txt_video_state);
        m_txtVideoState.setVisibility(View.INVISIBLE);
        // The path is the app's file root plus a fixed download folder and file name.
        Uri uri = Uri.parse(g_App.getFILE_ROOT() + "/download/smartdoor/help_function.mp4");
        m_videoView.setVideoURI(uri);

        MediaController mediaController = new MediaController(this);
        m_videoView.setMediaController(mediaController);

        m_videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                endService();
                m_seekbar.setMax(m_videoView.getDuration());
                m_videoView.start();
                m_txtVideoState.setVisibility(View.VISIBLE);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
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

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(m_videoView.isPlaying()) {
                    m_videoView.pause();
                    btnPlay.setBackgroundResource(R.drawable.btn_play);
                }else{
                    m_videoView.start();
                    btnPlay.setBackgroundResource(R.drawable.btn_pause);
                }
            }
        });
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Same dialog construction as the other two video methods, loading the battery-optimization
     * video; it also replaces the shared video fields.
     */
    public void goVideoPower(){
        startService();
        m_dialogVideo = new Dialog(this);
        m_dialogVideo.setContentView(R.layout.layout_video_view);
        WindowManager.LayoutParams params = m_dialogVideo.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        m_dialogVideo.getWindow().setAttributes(params);
        m_dialogVideo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        m_dialogVideo.show();

        TextView txt_title = (TextView)m_dialogVideo.findViewById(R.id.txt_video_title);
        txt_title.setText("배터리 사용량 최적화 영상보기");
        m_videoView = (VideoView)m_dialogVideo.findViewById(R.id.video_view);
        ImageButton btnPlay = (ImageButton)m_dialogVideo.findViewById(R.id.imvbtn_Play);
        m_seekbar = (SeekBar)m_dialogVideo.findViewById(R.id.seekbar_video);
        ImageButton close = (ImageButton)m_dialogVideo.findViewById(R.id.imvbtn_close);
        m_txtVideoState = (TextView)m_dialogVideo.findViewById(R.id.txt_video_state);
        m_txtVideoState.setVisibility(View.INVISIBLE);
        // Single video file, with no Android-version variant.
        Uri uri = Uri.parse(g_App.getFILE_ROOT() + "/download/smartdoor/help_power.mp4");
        m_videoView.setVideoURI(uri);

        MediaController mediaController = new MediaController(this);
        m_videoView.setMediaController(mediaController);

        m_videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                endService();
                m_seekbar.setMax(m_videoView.getDuration());
                m_videoView.start();
                m_txtVideoState.setVisibility(View.VISIBLE);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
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

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(m_videoView.isPlaying()) {
                    m_videoView.pause();
                    btnPlay.setBackgroundResource(R.drawable.btn_play);
                }else{
                    m_videoView.start();
                    btnPlay.setBackgroundResource(R.drawable.btn_pause);
                }
            }
        });
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Formats milliseconds as minutes and seconds through a Timestamp in the default time zone;
     * hours are not shown, so 3725000 ms (1 h 2 min 5 s) prints "02:05".
     */
    public String MillToTime(long millSecond) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        String strTime = simpleDateFormat.format(new Timestamp(millSecond));
        return strTime;
    }

    @Override
    protected void onDestroy() {
        // Drops pending refresh messages so the handler chain does not keep running against views
        // of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getContentViewResource(){
        // Layout id for this screen, supplied through the base-class hook.
        return R.layout.villizine_smartdoor_permission;
    }
}
