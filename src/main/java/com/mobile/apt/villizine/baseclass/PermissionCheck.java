/*
 * Helper that checks and requests Android runtime permissions for one activity. Callers queue
 * permission names with addPermissionTempList, then call StartChkPermission with a request code.
 * It filters the queue down to the permissions not yet granted and asks the system for them, and
 * the answer arrives later through the activity's permission-result callback under that code. The
 * other methods read grant status and prior-refusal status, and show a dialog that sends the user
 * to the app's system settings page.
 */
package com.mobile.apt.villizine.baseclass;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.mobile.apt.villizine.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionCheck {

    //	권한 요청 코드
    final public int                    REQ_READ_PHONE_STATE = 100;
    final public int                    REQ_UEST_CAMERA = 200;
    final public int                    REQ_READ_EXTERNAL_STORAGE = 300;
    final public int                    REQ_READ_MEDIA_IMAGES = 301;
    final public int                    REQ_GET_ACCOUNTS = 700;
    final public int					REQ_WRITE_EXTERNAL_STORAGE = 800;
    public final int 					REQ_WRITE_EXTERNAL_FILE = 801;
    public final int                   REQ_LOCATION = 900;


    Context m_Context;
    Activity m_Activity;

    public String PERMISSION_READ_PHONE		= Manifest.permission.READ_PHONE_STATE;
    public String PERMISSION_CAMERA			= Manifest.permission.CAMERA;
    public String PERMISSION_ALBUM			= Manifest.permission.READ_EXTERNAL_STORAGE;
    public String PERMISSION_WRITE_ALBUM	= Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public String PERMISSION_GET_ACCOUNTS   = Manifest.permission.GET_ACCOUNTS;
    public String PERMISSION_READ_PHONE_NUMBERS = Manifest.permission.READ_PHONE_NUMBERS;
    public String PERMISSION_BLUETOOTH = Manifest.permission.BLUETOOTH;
    public String PERMISSION_BLUETOOTH_ADMIN = Manifest.permission.BLUETOOTH_ADMIN;

    public String PERMISSION_ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public String PERMISSION_ACCESS_BACKGROUND_LOCATION = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
    public String	PERMISSION_BLUETOOTH_SCAN = Manifest.permission.BLUETOOTH_SCAN;
    public String 	PERMISSION_BLUETOOTH_ADVERTISE = Manifest.permission.BLUETOOTH_ADVERTISE;
    public String 	PERMISSION_BLUETOOTH_CONNECT = Manifest.permission.BLUETOOTH_CONNECT;

    public String PERMISSION_READ_MEDIA_IMAGES = Manifest.permission.READ_MEDIA_IMAGES;
    public String PERMISSION_READ_MEDIA_VIDEO = Manifest.permission.READ_MEDIA_VIDEO;
    public String PERMISSION_READ_MEDIA_AUDIO = Manifest.permission.READ_MEDIA_AUDIO;
    public String PERMISSION_POST_NOTIFICATIONS = Manifest.permission.POST_NOTIFICATIONS;
    // Permission Check
    public int    m_PERMISSION_DENIED = 	0;
    public int    m_PERMISSION_GRANTED = 	1;

    /**
     * Rebuilt on each addChkPermissionList call; holds only the queued permissions that were not
     * granted at that moment.
     */
    public List<String> m_arrChkPermissionList = new ArrayList<String>();

    boolean m_Result = false;
    /**
     * Queue of permissions to request; nothing in this class removes entries, so added names stay
     * for every later StartChkPermission call.
     */
    public ArrayList<String> m_arrPermissTempList;
    public int nReqValueF = -1;

    public PermissionCheck(Activity activity, Context context) {
        m_Context = context;
        m_Activity = activity;
        m_arrPermissTempList = new ArrayList<>();
    }

    public boolean AndroidVersionM() {
        if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.M) {
            return true;
        }
        return false;
    }

    public boolean AndroidVersionQ() {
        if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.Q) {
            return true;
        }
        return false;
    }

    public boolean AndroidVersionR() {
        if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.R) {
            return true;
        }
        return false;
    }

    public void addPermissionTempList(String strPermission) {
        m_arrPermissTempList.add(strPermission);
    }
    // 권한이 있거나 이전에 거부한 기록이 있으면 true
    public boolean AllChkPermission(String strPermission) {
        // True if either check below is true, for example when the permission is granted, or when
        // it is not granted but was refused before.
        return (isCheckPermission(strPermission) || getDisLikeRecord(strPermission) ? true : false);
    }

    // 퍼미션 있는지 체크
    public boolean isCheckPermission(String strPermission) {
        // From API 23 the activity's own grant check decides; below 23 no branch matches and this
        // returns false, while StartChkPermission treats that case as all granted.
        if(AndroidVersionM()) {
            return (m_Activity.checkSelfPermission(strPermission) == PackageManager.PERMISSION_GRANTED ? true:false);
        }else if(AndroidVersionQ()) {
            return (m_Activity.checkSelfPermission(strPermission) == PackageManager.PERMISSION_GRANTED ? true:false);
        }else if(AndroidVersionR()) {
            return (m_Activity.checkSelfPermission(strPermission) == PackageManager.PERMISSION_GRANTED ? true:false);
        }
        return false;
    }

    // 사용자가 이전에 권한을 거부했으면 true 값이 리턴된다.
    public boolean getDisLikeRecord(String strPermissionKind) {
        // The platform returns true after the user refused this permission without choosing not to
        // be asked again; it is false before the first request.
        return ActivityCompat.shouldShowRequestPermissionRationale(m_Activity, strPermissionKind);
    }

    /**
     * m_arrPermissTempList : 실제 해줘야할 권한 리스트
     **/
    public void addChkPermissionList() {
        // Clearing first drops results from an earlier call; the queue is scanned in insertion
        // order, so a name queued twice and not granted is requested twice.
        m_arrChkPermissionList.clear();
        for(int i=0;i< m_arrPermissTempList.size();++i) {
            String strPermission = m_arrPermissTempList.get(i);
            if(!isCheckPermission(strPermission)) {// 권한이 없으면 List add!
                m_arrChkPermissionList.add(strPermission);
            }
        }

    }

    /**
     * 권한 체크 부분
     **/
    public boolean StartChkPermission(int nReqPermissionKind) {
        // Reset so a true result from an earlier call does not carry over.
        m_Result = false;
        // android 6.0 버전 이상부터 퍼미션 체크, 다이얼로그 동의
        if(AndroidVersionM()){
            addChkPermissionList();

            if(!m_arrChkPermissionList.isEmpty()){
                // The enclosing API 23 check makes this call available; it returns at once, so a
                // false result means the caller must wait for the result callback carrying
                // nReqPermissionKind.
                m_Activity.requestPermissions(m_arrChkPermissionList.toArray(new String[m_arrChkPermissionList.size()]),nReqPermissionKind);
            }else{
                // 모든 권한이 허용된 상태일때
                m_Result = true;
            }
        }else{
            // Below API 23 permissions are granted at install, so there is nothing to request.
            m_Result = true;
        }

        return m_Result;
    }

    /**
     * Shows a dialog that cannot be dismissed by tapping outside, with strmsg embedded as the
     * permission name to enable; the positive button opens the app's settings page and the
     * negative one only closes the dialog.
     */
    public void NaverAskPermission(String strmsg) {

        String strMessage = "빌리진아이 앱을 사용하시려면 전화, 저장공간 접근권한에 대한 동의가 필요합니다. \n\r권한 설정을 누르신 후 '권한 > " + strmsg + "'를 허용해 주세요.";

        new AlertDialog.Builder(m_Activity, R.style.custom_alert)
            .setTitle("권한 설정")
            .setMessage(strMessage)
            .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppSettingScreenMove();
            }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        })
        .setCancelable(false)
        .show();
    }

    // 설정 화면 이동
    public void AppSettingScreenMove(){
        // The package: URI selects this app's own details page in system settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + m_Activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        m_Activity.startActivity(intent);
    }
}
