package com.mobile.apt.villizine;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.fireinspection.FireInspection;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorIntegratedMain;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorPermissionCheck;
import com.mobile.apt.villizine.userinfo.VillizineUserRegistResident;
import com.mobile.apt.villizine.userinfo.VillizineUserSelectApt;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.VillizinePreference;

public class VillizineMain extends BaseActivity{
	private LinearLayout m_lyNumFireInspectionCompleted,m_lySmartDoorAndFireInspection,m_lyOnlyFireInsepction,
	m_lyNumFireInspectionCompletedIntegrated;
    private RelativeLayout m_rlySmartDoor,m_rlyFireInspection;
    private TextView m_txtvFireinspectionStatus,m_txtvNumFireInspectionCompleted,
 	m_txtvFireinspectionStatusIntegrated,m_txtvNumFireInspectionCompletedIntegrated;

    VillizinePreference m_preference;

    public PermissionCheck m_PermissionChk = new PermissionCheck(VillizineMain.this, m_context);
    private String m_strDeviceUUID = "";

    private boolean m_bOnlyVisitPass = false;
    private int m_nVisitPassCount = 0;
    private int m_nTotalValidKeyCount = 0;

    /**
     * 스마트도어 가능여부에 따라 화면 갱신
     */
    private void fillUseSmartDoorDate(View viewMain, String strUseSmartDoorCard, String strValidDoor, String strFireInspectionStatius, String strNumFireInspectionCompleted) {
        if(viewMain == null){
            return;
        }

        m_lySmartDoorAndFireInspection = viewMain.findViewById(R.id.ly_both);

        m_rlySmartDoor = viewMain.findViewById(R.id.rly_smartdoor);
        m_rlyFireInspection = viewMain.findViewById(R.id.rly_fireinspection);

		m_txtvFireinspectionStatusIntegrated = viewMain.findViewById(R.id.txtv_fireinspection_state_integrated);
		m_lyNumFireInspectionCompletedIntegrated= viewMain.findViewById(R.id.ly_num_fireinspection_completed_integrated);
		m_txtvNumFireInspectionCompletedIntegrated= viewMain.findViewById(R.id.txtv_num_of_fireinspection_completed_integrated);

		m_lyOnlyFireInsepction = viewMain.findViewById(R.id.ly_fireinspection_only);
		m_txtvFireinspectionStatus= viewMain.findViewById(R.id.txtv_fireinspection_state);
        m_lyNumFireInspectionCompleted = viewMain.findViewById(R.id.ly_num_fireinspection_completed);
        m_txtvNumFireInspectionCompleted= viewMain.findViewById(R.id.txtv_num_of_fireinspection_completed);

        // Logged out: the smart door service is stopped and the combined panel is hidden before
        // any field of the login user info is read.
        if(!g_App.isLogin()) { // 로그인 안된상태 비활성화
			stop_service_smartdoor(true);
			m_lySmartDoorAndFireInspection.setVisibility(View.GONE);
			return;
		}

		//소방시설 점검현황 정보 (0:점검필요 1:점검완료 2:해당없음)
		if(strFireInspectionStatius.contentEquals("0")) {
			//점검 필요
			//점검 x세대 완료
			if (strNumFireInspectionCompleted.contentEquals("0")) {
				m_lyNumFireInspectionCompletedIntegrated.setVisibility(View.GONE);
				m_lyNumFireInspectionCompleted.setVisibility(View.GONE);
			}
			else {
				m_lyNumFireInspectionCompletedIntegrated.setVisibility(View.VISIBLE);
				m_lyNumFireInspectionCompleted.setVisibility(View.VISIBLE);
				m_txtvNumFireInspectionCompletedIntegrated.setText(strNumFireInspectionCompleted + "\uc138\ub300 \uc644\ub8cc");
				m_txtvNumFireInspectionCompleted.setText(strNumFireInspectionCompleted + "\uc138\ub300 \uc644\ub8cc");
			}

			m_txtvFireinspectionStatusIntegrated.setBackgroundResource(R.drawable.vzi_pink_box_5dp_rounding);
			m_txtvFireinspectionStatusIntegrated.setText("\uc810\uac80\ud544\uc694");
			m_txtvFireinspectionStatusIntegrated.setTextColor(getResources().getColor(R.color.vzRed));
			m_txtvFireinspectionStatus.setBackgroundResource(R.drawable.vzi_pink_box_5dp_rounding);
			m_txtvFireinspectionStatus.setText("\uc810\uac80\ud544\uc694");
			m_txtvFireinspectionStatus.setTextColor(getResources().getColor(R.color.vzRed));
		}
		else if(strFireInspectionStatius.contentEquals("1")){
			//점검 완료
			//점검 x세대 완료
			if (strNumFireInspectionCompleted.contentEquals("0")) {
				m_lyNumFireInspectionCompletedIntegrated.setVisibility(View.GONE);
				m_lyNumFireInspectionCompleted.setVisibility(View.GONE);
			}
			else {
				m_lyNumFireInspectionCompletedIntegrated.setVisibility(View.VISIBLE);
				m_lyNumFireInspectionCompleted.setVisibility(View.VISIBLE);
				m_txtvNumFireInspectionCompletedIntegrated.setText(strNumFireInspectionCompleted + "\uc138\ub300 \uc644\ub8cc");
				m_txtvNumFireInspectionCompleted.setText(strNumFireInspectionCompleted + "\uc138\ub300 \uc644\ub8cc");
			}

			m_txtvFireinspectionStatusIntegrated.setBackgroundResource(R.drawable.vzi_gray200_box_5dp_rounding);
			m_txtvFireinspectionStatusIntegrated.setText("\uc810\uac80\uc644\ub8cc");
			m_txtvFireinspectionStatusIntegrated.setTextColor(getResources().getColor(R.color.gray500));
			m_txtvFireinspectionStatus.setBackgroundResource(R.drawable.vzi_gray200_box_5dp_rounding);
			m_txtvFireinspectionStatus.setText("\uc810\uac80\uc644\ub8cc");
			m_txtvFireinspectionStatus.setTextColor(getResources().getColor(R.color.gray500));
		}
		else if(strFireInspectionStatius.contentEquals("2")){ // 해당없음
			m_lyNumFireInspectionCompleted.setVisibility(View.GONE);
			m_lyNumFireInspectionCompletedIntegrated.setVisibility(View.GONE);

			m_txtvFireinspectionStatusIntegrated.setBackgroundResource(R.drawable.vzi_gray200_box_5dp_rounding);
			m_txtvFireinspectionStatusIntegrated.setText("\ud574\ub2f9\uc5c6\uc74c");
			m_txtvFireinspectionStatusIntegrated.setTextColor(getResources().getColor(R.color.gray500));
			m_txtvFireinspectionStatus.setBackgroundResource(R.drawable.vzi_gray200_box_5dp_rounding);
			m_txtvFireinspectionStatus.setText("\ud574\ub2f9\uc5c6\uc74c");
			m_txtvFireinspectionStatus.setTextColor(getResources().getColor(R.color.gray500));
		}

        VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();

        String strUserLevel 			= loginUserInfo.strUserLevel;
		m_lySmartDoorAndFireInspection.setVisibility(View.VISIBLE);
        // Counts and the flag are reset on every refresh, so values from an earlier call never
        // survive when the strings are empty.
        m_nVisitPassCount = 0;
        m_nTotalValidKeyCount = 0;
        m_bOnlyVisitPass = false;

        // Empty strings leave the counts at 0. Any other non-numeric text throws
        // NumberFormatException from parseInt and ends the whole refresh.
        if (!strUseSmartDoorCard.contentEquals(""))
        	m_nVisitPassCount = Integer.parseInt(strUseSmartDoorCard);
        if (!strValidDoor.contentEquals(""))
            m_nTotalValidKeyCount = Integer.parseInt(strValidDoor);

        // Only visit passes when every valid key is a visit pass: 2 passes of 2 keys sets the
        // flag, 2 of 3 does not. Zero passes never sets it, even when the key count is also 0.
        if(m_nVisitPassCount > 0 && m_nVisitPassCount == m_nTotalValidKeyCount){
            m_bOnlyVisitPass = true;
        }

        // With no visit pass and smart door turned off for the user, only the fire inspection
        // panel is shown and the service is stopped. Returning here skips the door list, click
        // handlers and device checks below.
        if(m_nVisitPassCount <= 0 && loginUserInfo.strSmartDoorYN.contentEquals("0")){
            //소방시설 점검만 표시
            m_lySmartDoorAndFireInspection.setVisibility(View.GONE);
            m_lyOnlyFireInsepction.setVisibility(View.VISIBLE);
            m_lyOnlyFireInsepction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(m_context, FireInspection.class);
                    m_context.startActivity(intent);
                }
            });
			stop_service_smartdoor(true);
            return;
        }
        Log.d("TAG_MAIN", "\ubc29\ubb38\uc99d \uac1c\uc218-"+m_nVisitPassCount);
        Log.d("TAG_MAIN", "\ubc29\ubb38\uc99d+\ucd9c\uc785\uc99d \uac1c\uc218-"+m_nTotalValidKeyCount);
        Log.d("TAG_MAIN", "\ubc29\ubb38\uc99d\ub9cc?-"+m_bOnlyVisitPass);

        // The start date must hold at least 14 characters, so it can be compared as a number with
        // the current date. A shorter value counts as no start date, and the door list is not
        // saved.
        if(m_nVisitPassCount <= 0) { // 방문증이 없으면 서비스 시작일이 지난 경우 도어 목록 저장
            String strSmartDoorStartDate = loginUserInfo.strSmartDoorStartDate;
            if (strSmartDoorStartDate.contentEquals(""))
                strSmartDoorStartDate = "";
            else if (strSmartDoorStartDate.length() < 14) {
                strSmartDoorStartDate = "";
            }
            // Both sides are parsed as long digit strings, so this is a plain numeric comparison.
            // A non-digit start date throws here.
            if (!strSmartDoorStartDate.contentEquals("") && Long.parseLong(DateUtility.getNowDate()) > Long.parseLong(strSmartDoorStartDate)) {
                SaveDoorListLocalPerf();
                Log.d("TAG_MAIN", "\ub3c4\uc5b4\ubaa9\ub85d \uac00\uc838\uc624\uae30");
            }
        }

        m_rlyFireInspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(m_context, FireInspection.class);
                m_context.startActivity(intent);
            }
        });
        // Order matters: a visit pass always opens the door screen first, then a missing start
        // date shows the popup, then levels 3, 4, 5, 6 and 9 open the door screen. Level 2 users
        // are then checked for a missing apartment code and after that for a missing dong and ho.
        // Any other case does nothing on tap.
        m_rlySmartDoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 방문증
                if(m_nVisitPassCount > 0){
                    Intent intent = new Intent(m_context, SmartDoorIntegratedMain.class);
                    intent.putExtra("SMARTDOOR_VISITPASS_COUNT", m_nVisitPassCount);
                    intent.putExtra("SMARTDOOR_HAVE_ONLY_VISIT_PASS", m_bOnlyVisitPass);
                    startActivity(intent);
                }
                else if(loginUserInfo.strSmartDoorStartDate.contentEquals("")) //방문증이 없고 시작날짜가 없는 사람
                {
                    Smartdoor_popup();
                }
                else if(loginUserInfo.strUserLevel.contentEquals("3") || loginUserInfo.strUserLevel.contentEquals("4")
                        || loginUserInfo.strUserLevel.contentEquals("5") || loginUserInfo.strUserLevel.contentEquals("6")
                        || loginUserInfo.strUserLevel.contentEquals("9"))
                {
                    Intent intent = new Intent(m_context, SmartDoorIntegratedMain.class);
                    intent.putExtra("SMARTDOOR_VISITPASS_COUNT", m_nVisitPassCount);
                    intent.putExtra("SMARTDOOR_HAVE_ONLY_VISIT_PASS", m_bOnlyVisitPass);
                    startActivity(intent);
                }
                else if(loginUserInfo.strUserLevel.contentEquals("2") &&
                        (loginUserInfo.strAptCode == null || loginUserInfo.strAptCode.contentEquals("0") || loginUserInfo.strAptCode.contentEquals(""))){
						showToast("\ub370\ubaa8 \uc544\ud30c\ud2b8\ub294 \ud574\ub2f9 \uc11c\ube44\uc2a4\ub97c \uc774\uc6a9\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
                }
                else if(loginUserInfo.strUserLevel.contentEquals("2")
                        && (loginUserInfo.strDong == null || loginUserInfo.strDong.contentEquals(""))
                        && (loginUserInfo.strHo == null || loginUserInfo.strHo.contentEquals(""))){
                    new AlertDialog.Builder(m_context, R.style.custom_alert)
                            .setTitle("")
                            .setMessage("\uc785\uc8fc\ubbfc\uc73c\ub85c \ub4f1\ub85d\ub41c \uc6b0\ub9ac \uc544\ud30c\ud2b8 \uc815\ubcf4\uac00 \uc788\uc5b4\uc57c \uc774\uc6a9\ud558\uc2e4 \uc218 \uc788\uc2b5\ub2c8\ub2e4.\n\uc9c0\uae08 \uc785\uc8fc\ubbfc \ub4f1\ub85d\uc744 \ud558\uc2dc\uaca0\uc5b4\uc694?")
                            .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Apartment codes 0 and 1 go to apartment selection; any other
                                    // code goes to resident registration.
                                    if (g_App.getLoginUserInfo().strAptCode.contentEquals("0") || g_App.getLoginUserInfo().strAptCode.contentEquals("1")) {
                                        Intent intent = new Intent(m_context, VillizineUserSelectApt.class);
                                        intent.putExtra("ACTIVITYMODE", 1);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(m_context, VillizineUserRegistResident.class);
                                        intent.putExtra("ACTIVITYMODE", 1);
                                        startActivity(intent);
                                    }
                                }
                            })
                            .setNegativeButton(R.string.negative_button, null).show();
                }
            }
        });

        // Equal strings with zero valid keys means no keys at all, for example "0"/"0" or ""/"".
        // The device and permission checks below are then skipped.
        if(strUseSmartDoorCard.contentEquals(strValidDoor) && (m_nTotalValidKeyCount == 0)){
            return;
        }
        // The stored flag is written just before it is read, so it always matches the server's
        // smart door state for this apartment code. The default of true is never used here.
        m_preference.put("PREF_DOOR_SERVICE_LOCAL_ON"+loginUserInfo.strAptCode, loginUserInfo.strSmartDoorState.contentEquals("1") ? true : false);
        Log.d("TAG_MAIN", loginUserInfo.strSmartDoorState);
        if(!m_preference.getValue("PREF_DOOR_SERVICE_LOCAL_ON"+loginUserInfo.strAptCode, true)) {
            setSmartdoorView("E");
			stop_service_smartdoor(true);
        }
        else {
			//어플관련 Notice 정보
			// 안내 기록이 없으면 NO로 저장하고 스마트도어 권한 체크 페이지로 이동
			if (m_preference.getValue("PREF_DOOR_SERVICE_NOTICE", "").contentEquals("")) {
				m_preference.put("PREF_DOOR_SERVICE_NOTICE", "NO");
				Intent intent = new Intent(VillizineMain.this, SmartDoorPermissionCheck.class);
				startActivity(intent);
			}
			else {
				//어플 관련 스마트도어 정보
				String strSmartDoorDeviceID = loginUserInfo.strSmartDoorDeviceID; // 디바이스id 가져옴
				m_strDeviceUUID = getDeviceUUID(); // 해당 휴대폰 UUID
				String strUserID = loginUserInfo.strUserId;
				String strUserAptCode = loginUserInfo.strAptCode;
				//등록된 UUID가 없으면, 현재 등록된 디바이스의 UUID를 업데이트
				if (strSmartDoorDeviceID.contentEquals("")) {
					update_smartdoor_uuid(strUserID, strUserAptCode);
				} else {
					// A UUID that differs from the registered one means another phone is
					// registered. The dialog cannot be dismissed, so the user must either register
					// this phone or turn the service off for this apartment.
					if (strSmartDoorDeviceID.equals(m_strDeviceUUID)) {  //정상적인 디바이스
						checkPermissionAll(strUserAptCode);
					} else {   //스마트폰 바뀌었을때
						new AlertDialog.Builder(m_context, R.style.custom_alert)
								.setTitle("\ube4c\ub9ac\uc9c4\uc544\uc774 \ube4c\uac8c\uc774\ud2b8")
								.setMessage("\uc11c\ube44\uc2a4\uc5d0 \ub4f1\ub85d\ub418\uc9c0 \uc54a\uc740 \uae30\uae30\uc785\ub2c8\ub2e4.\n\ud604\uc7ac \uae30\uae30\ub85c \uc7ac\ub4f1\ub85d \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?\n\n\ucd5c\uc885 \ub4f1\ub85d\ub41c \uae30\uae30\uc5d0\uc11c\ub9cc \ube4c\uac8c\uc774\ud2b8 \uae30\ub2a5\uc744 \uc774\uc6a9 \uac00\ub2a5\ud569\ub2c8\ub2e4.")
								.setPositiveButton("\uae30\uae30 \ub4f1\ub85d", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										update_smartdoor_uuid(strUserID, strUserAptCode);
									}
								})
								.setNegativeButton("\ub4f1\ub85d \uc548\ud568", (dialog, id) -> {
									setSmartdoorView("E");
									m_preference.put("PREF_DOOR_SERVICE_LOCAL_ON"+strUserAptCode, false);
									stop_service_smartdoor(true);
								})
								.setCancelable(false)
								.show();
					}
				}
			}
        }
    }

    private void setSmartdoorView(String strState){
        if(strState.contentEquals("E")){

        }
        else
        {

        }
    }
    /**
     * A missing permission turns the local service flag off and stops the service. Bluetooth,
     * location or battery optimization being off only changes the view, and the flag and service
     * are left alone.
     */
    public void checkPermissionAll(String strUserAptCode){
        // Check Permission
        boolean bPermission = isPermissionAll();
        boolean bBluetooth = g_App.getBluetoothOn();
        boolean bLocation = g_App.getLocationOn();
        boolean bBackgroundAndroid = isPowerManagerOn();


        if (!bPermission) {
            setSmartdoorView("E");
            m_preference.put("PREF_DOOR_SERVICE_LOCAL_ON"+strUserAptCode, false);
            stop_service_smartdoor(true);
        } else if (!bBluetooth || !bLocation || !bBackgroundAndroid) {
            setSmartdoorView("E");
        } else {
            start_service_smartdoor();
        }
    }
	/**
	 * Location needs both coarse and fine permissions. From API 29 background location is also
	 * required. The Bluetooth scan and advertise permissions are only checked from API 31 (S); on
	 * earlier versions Bluetooth always passes.
	 */
	private boolean isPermissionAll() {
		boolean locationPermission = false;
		boolean bluetoothPermission = false;

		// Location Permission
		if (m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_COARSE_LOCATION)
				&&
				m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_FINE_LOCATION)){
			if(Build.VERSION.SDK_INT >= 29 ) {  // 29 이상은 백그라운드 위치 권한도 필요
				if(m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_BACKGROUND_LOCATION)){
					locationPermission = true;
				}
			}
			else {
				locationPermission = true;
			}
		}

		// Bluetooth Permission
		if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) {
			if (m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_BLUETOOTH_SCAN)
					&&
					m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_BLUETOOTH_ADVERTISE)) {
				bluetoothPermission = true;
			}
		} else {
			bluetoothPermission = true;
		}

		return locationPermission && bluetoothPermission;
	}

    private boolean isLocationOn() {
        LocationManager manager = (LocationManager) m_context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as location off. Only the GPS provider is checked.
        return manager != null ? manager.isProviderEnabled(LocationManager.GPS_PROVIDER) : false;
    }

    private boolean isPowerManagerOn() {
        PowerManager powermanager = (PowerManager) m_context.getSystemService(POWER_SERVICE);
        // True only when the app is exempt from battery optimizations, so the service can keep
        // running in the background. A missing PowerManager counts as not exempt.
        return powermanager != null ? powermanager.isIgnoringBatteryOptimizations(getPackageName()) : false;
    }
}
