/*
 * Runs the launch screen's startup checks in a fixed chain and ends by handing control back with
 * RESULT_OK or by closing the app. A fade animation starts the chain. Phone and notification
 * permissions are checked next, then an optional downtime notice from the server, then the store
 * version, then a stored auto-login. Each network step is an HttpCommThread whose Handler on this
 * activity decides the next step. m_bFromSettings lets the chain restart when the user comes back
 * from the system settings screen. m_preference holds the stored login data shared by the later
 * steps.
 */
package com.mobile.apt.villizine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.VillizineToast;
import com.mobile.apt.villizine.userinfo.VillizineUserAccountLoginGateDialogActivity;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.EncryptorSHA2;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.HttpCommThread;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class VillizineSplash extends Activity implements Animation.AnimationListener {

	protected Context	m_context;

	/**
	 * Application object cast from getApplicationContext(); it supplies server roots, app and
	 * store versions, and logout.
	 */
	protected GlobalApplication	g_App = null;
	
	/**
	 * Assigned only in preparatoryWork, and requestLogin and onActivityResult rely on it already
	 * being set, so those must run after that method.
	 */
	VillizinePreference m_preference;
	
	/**
	 * Copied from PREF_AUTO_LOGIN and forwarded to the login gate as AUTO_LOGIN.
	 */
	private boolean m_bAutoLogin = false;

	/**
	 * Set before the settings screen opens, so the checks run again when the user returns.
	 */
	private boolean m_bFromSettings = false;

	public PermissionCheck m_PermissionChk = new PermissionCheck(this, m_context);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById can return the ly_splash container that gets
		// animated.
		setContentView(R.layout.villizine_splash);
		
		// Kept as a field so the handlers and dialog callbacks can reach the activity context.
		m_context = this;
		
        g_App = (GlobalApplication) getApplicationContext();
		
		Log.d("DEEPLINK", "this=" + getClass().getName());	
		Log.d("DEEPLINK", "m_context=" + m_context + " / " + m_context.getClass().getName());
			
		LinearLayout mainLayout = findViewById(R.id.ly_splash);

		Animation fade_In = AnimationUtils.loadAnimation(VillizineSplash.this, R.anim.fade_out);
		fade_In.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			// The permission check waits until the fade has finished, so no prompt covers the
			// animation.
			@Override
			public void onAnimationEnd(Animation animation) {
				checkPermissions();
			}
		});
		mainLayout.startAnimation(fade_In);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before checkPermissions runs again, so a later resume without a
		// settings visit does not repeat the check.
		if (m_bFromSettings) {
			m_bFromSettings = false;
			checkPermissions();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Backing out of the splash closes this activity and the activities below it with the same
		// affinity, not just this screen.
		finishApp("앱이 종료됩니다.");
	}
	
	private void checkPermissions() {
		// A fresh list on every pass keeps permissions from a previous pass, such as a return from
		// settings, from being added twice.
		m_PermissionChk.m_arrPermissTempList = new ArrayList<>();

		// 전화 관련 권한 추가
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// On Android 11 and later the phone permission requested is READ_PHONE_NUMBERS, and
			// below that it is PERMISSION_READ_PHONE.
			m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_READ_PHONE_NUMBERS);
		} else {
			m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_READ_PHONE);
		}

		// 13부터는 권한창이 뜨도록 POST_NOTIFICATIONS 권한 추가함
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_POST_NOTIFICATIONS);
		}

		// 위에서 추가한 권한 요청하도록 리스트 넘기기
		if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_READ_PHONE_STATE)) {

			// 알림 수신여부 앱 설정 확인
			// 거부 시 창 띄움
			NotificationManagerCompat nm = NotificationManagerCompat.from(m_context);
			boolean notificationStatus = nm.areNotificationsEnabled();

			// The app-level notification switch is checked separately from the runtime permission,
			// so a user who granted the permission but turned notifications off still gets this
			// dialog.
			if (!notificationStatus) {

				new AlertDialog.Builder(this, R.style.custom_alert)
						.setTitle("권한 설정")
						.setMessage("빌리진아이 앱을 사용하시려면 '전화'와 '알림' 권한에 대한 동의가 필요합니다.\n권한 설정을 누르신 후 '권한 > 알림' 을 허용해 주세요.")
						.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								// Set before leaving so that onResume calls checkPermissions again
								// when the user returns.
								m_bFromSettings = true;
								m_PermissionChk.AppSettingScreenMove();
							}
						}).show();

			} else {
				checkDownsTime();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int nReqCode, String[] strPermissions, int[] nGrantResults) {

		// Other request codes are ignored. The grant arrays are not read; each permission is
		// checked again directly.
		if(nReqCode == m_PermissionChk.REQ_READ_PHONE_STATE){
			boolean result = true;
			
			// 알림 수신여부 앱 설정 확인
			// 거부 시 창 띄움
			NotificationManagerCompat nm = NotificationManagerCompat.from(m_context);
			boolean notificationStatus = nm.areNotificationsEnabled();

			// 안드로이드 11 이상은 READ_PHONE_NUMBERS, 11 미만은 READ_PHONE 권한과 알림 설정을 함께 확인함
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				// The result fails if notifications are off or the phone permission is missing,
				// whichever Android version rule applies.
				if(!notificationStatus || !m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_READ_PHONE_NUMBERS)) {
					result = false;
				}
			} else {
				if(!notificationStatus || !m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_READ_PHONE)) {
					result = false;
				}
			}
			
			if(!result) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					// On Android 11 and later a failure always offers the settings screen and
					// never closes the app directly.
					new AlertDialog.Builder(this, R.style.custom_alert)
							.setTitle("권한 설정")
							.setMessage("빌리진아이 앱을 사용하시려면 '전화'와 '알림' 권한에 대한 동의가 필요합니다.\n권한 설정을 누르신 후 '권한 > 전화, 알림' 을 허용해 주세요.")
							.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									m_bFromSettings = true;
									m_PermissionChk.AppSettingScreenMove();
								}
							}).show();
					return;
				} else {
					// 전화 권한 거부 기록 여부 확인
					boolean resultPhoneChk = m_PermissionChk.getDisLikeRecord(m_PermissionChk.PERMISSION_READ_PHONE);

					// 알림 권한 거부 기록 여부 확인
					boolean resultNotificationChk = m_PermissionChk.getDisLikeRecord(m_PermissionChk.PERMISSION_POST_NOTIFICATIONS);

					if (!resultPhoneChk && !resultNotificationChk) {
						new AlertDialog.Builder(this, R.style.custom_alert)
								.setTitle("권한 설정")
								.setMessage("빌리진아이 앱을 사용하시려면 '전화'와 '알림' 권한에 대한 동의가 필요합니다.\n권한 설정을 누르신 후 '권한 > 전화, 알림' 를 허용해 주세요.")
								.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										m_bFromSettings = true;
										m_PermissionChk.AppSettingScreenMove();
									}
								}).show();
						return;
					}
				}
				
				finishApp("앱이 종료됩니다.");
				return;
			}
			
			// Reached only when both the phone permission and notifications are confirmed.
			checkDownsTime();
		}
	}
	
	/**
	 * Handles the downtime reply. Any missing, empty or non-positive field, a NONE network state
	 * or a non-SUCCESS result moves on to checkVersion, so only a complete notice whose window is
	 * active can stop the startup.
	 */
	Handler m_DownsTimehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle responseData = msg.getData();
			
			if (responseData == null) {
				checkVersion();
				return;
			}
			String result = responseData.getString("NETWORK");
			if (result != null) {
				// Unlike the version handler, a missing network here does not close the app; the
				// version check then deals with the connection.
				if (result.contentEquals("NONE")) {
					checkVersion();
					return;
				}
			}

			result = responseData.getString("RESULT");
			if (result != null && result.contentEquals("SUCCESS")) {
				String row_count = responseData.getString("ROW_COUNT");
				if (row_count == null || row_count.contentEquals("")) {
					checkVersion();
					return;
				}

				String col_count = responseData.getString("COL_COUNT");
				if (col_count == null || col_count.contentEquals("")) {
					checkVersion();
					return;
				}

				int nRowcount = Integer.parseInt(row_count);
				if (nRowcount <= 0) {
					checkVersion();
					return;
				}

				int nColcount = Integer.parseInt(col_count);
				if (nColcount <= 0) {
					checkVersion();
					return;
				}

				ArrayList<String> data_list = responseData.getStringArrayList("DATA");
				if (data_list == null || data_list.size() < 1) {
					checkVersion();
					return;
				}

				String data = data_list.get(0);
				if (data == null || data.contentEquals("")) {
					checkVersion();
					return;
				}

				// The first row holds three fields joined by a separator character: a start value,
				// an end value and the message text.
				String[] arrData = data.split("\u2020");
				if (arrData.length < 3) {
					checkVersion();
					return;
				}

				Long unstOpnDt = Long.parseLong(arrData[0]);
				Long unstCloDt = Long.parseLong(arrData[1]);
				// Each arrow character in the message becomes a line break, so the server can send
				// multi-line text in one field.
				String desc = arrData[2].replaceAll("\u2193", "\n");

				Long today = Long.parseLong(DateUtility.getNowDate());
				// The window includes the start and excludes the end. With start 100, end 200 and
				// today 200, the notice is not shown and the version check runs.
				if (unstOpnDt <= today && today < unstCloDt) {
					// Not cancelable, so the only way out is the confirm button, which closes the
					// app.
					new AlertDialog.Builder(VillizineSplash.this, R.style.custom_alert)
							.setCancelable(false)
							.setTitle(R.string.app_name_kor_v2)
							.setMessage(desc)
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finishApp("앱이 종료됩니다.");
								}
							})
							.show();
				} else {
					checkVersion();
				}
			} else {
				checkVersion();
			}
		}
	};

	private void checkDownsTime() {

		// Updates the security provider through Google Play services before any request goes out.
		updateAndroidSecurityProvider();
		
		// The current time as an integer in HHmm form, for example "0315" parses to 315.
		int nHourMinute = Integer.parseInt(DateUtility.getNowDate_Pattern("HHmm"));

		// The server is asked only between 02:30 and 04:29. For example 229 and 430 both skip
		// straight to checkVersion.
		if(230 <= nHourMinute && nHourMinute < 430) {
			// 다운타임 조회
			HttpCommThread httpThread = new HttpCommThread(m_context, m_DownsTimehandler);
			httpThread.setStrPostURL(GlobalApplication.getServerHost("https://dev.app-server.example:8443") + "/xmobile/villizinei/DownsTimeCheck.jsp");

			httpThread.start();
		} else {
			checkVersion();
		}
	}

	// 스토어 앱 버전 조회
	private void checkVersion() {

		// Called again here because checkVersion can be reached without passing through
		// checkDownsTime.
		updateAndroidSecurityProvider();

		String strUrl = g_App.getWAS_ROOT() + "GetStoreAppVersion.jsp";
		HttpCommThread httpThread = new HttpCommThread(m_context, m_Versionhandler);
		httpThread.setStrPostURL(strUrl);
		// The server looks up the store version for this package name.
		httpThread.setBuffer("package_name", m_context.getPackageName());
		httpThread.start();
	}
	
	/**
	 * Handles the store version reply. A missing network closes the app with a connection message,
	 * and most other gaps or failures continue to preparatoryWork.
	 */
	Handler m_Versionhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) { 
			super.handleMessage(msg);

			Bundle responseData = msg.getData();

			String alertMessage = "새로워진 빌리진 아이를 이용하기 위해선 업데이트가 필요합니다.";
			if(responseData == null) {
				preparatoryWork();
				return;
			}
			String result = responseData.getString("NETWORK");
			if(result != null) {
				if (result.contentEquals("NONE")) {
					finishApp("wifi나 데이터 연결 상태를 확인해주세요.");
					return;
				}
			}
			
			result = responseData.getString("RESULT");
			if(result != null && result.contentEquals("SUCCESS")) {
				String row_count = responseData.getString("ROW_COUNT");
				if(row_count == null || row_count.contentEquals("")) {
					preparatoryWork();
					return;
				}
				
				String col_count = responseData.getString("COL_COUNT");
				if(col_count == null || col_count.contentEquals("")) {
					preparatoryWork();
					return;
				}
				
				int nRowcount = Integer.parseInt(row_count);
				if(nRowcount <= 0) {
					preparatoryWork();
					return;
				}
				
				int nColcount = Integer.parseInt(col_count);
				if(nColcount <= 0) {
					preparatoryWork();
					return;
				}
				
				ArrayList<String> data_list = responseData.getStringArrayList("DATA");
				if(data_list == null || data_list.size() < 1) {
					preparatoryWork();
					return;
				}

				String data = data_list.get(0);
				// Stored before the null check, so the application object can end up holding null.
				g_App.setStoreVersion(data);
				
				if(data == null) {
					preparatoryWork();
					return;
				}
				
				// This exact literal skips the version comparison and goes on to the login step.
				if(data.contentEquals("0.01i")) {
					preparatoryWork();
					return;
				}
				
				String curVersion = g_App.getAppVersion(m_context);
				
				int nResult = isMustUpdate(curVersion, data);
				// A required update offers only the store button, so this path never reaches
				// preparatoryWork and the user must update to go further.
				if(nResult == UPDATE_MUST) {
					
					VillizineAlertDialog.showCustomAlertDialog(m_context,alertMessage,new VillizineAlertDialog.OnPositiveButtonClickListener() {
						
						@Override
						public void onPositiveButtonClick() {
							goPlayStore();							
						}
					});
					VillizineAlertDialog.setTitle("업데이트");
					VillizineAlertDialog.setCommentCenter();
					VillizineAlertDialog.setTitleCenter();
					
				}else if (nResult == UPDATE_RECOMMEND) {
					
					// A recommended update can be declined; the cancel button continues to the
					// login step, and outside touches and back are disabled.
					VillizineDialog vilzDialog = new VillizineDialog(m_context,  "", "새 버전이 스토어에 등록되었습니다." + "\r\n" + "업데이트를 위해 스토어로 이동하시겠어요?", Gravity.CENTER);

					vilzDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							goPlayStore();
						}
					});
					
					vilzDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface v, int whichButton) {
							preparatoryWork();
						}
					});
					
					vilzDialog.setCancelable(false);
					vilzDialog.setCanceledOnTouchOutside(false);
					vilzDialog.show();

				}else
					preparatoryWork();
			}else {
				// A non-SUCCESS result still moves on to the login step.
				result = responseData.getString("ERRMSG");
				preparatoryWork();
			}
		}
	};
	
	//플레이스토어 이동
	private void goPlayStore() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// Opens the store listing for this package through the market scheme.
		i.setData(Uri.parse("market://details?id=" + m_context.getPackageName()));
		startActivity(i);
		// The splash finishes with RESULT_CANCELED instead of RESULT_OK, so the caller can tell
		// that startup stopped for an update.
		setResult(RESULT_CANCELED, i);
		finish();
	}
	/**
	 * Return codes of isMustUpdate.
	 */
	private static final int UPDATE_MUST=0;
	private static final int UPDATE_RECOMMEND=1;
	private static final int UPDATE_DONTNEED=2;	
	/**
	 * Compares major.minor.patch strings part by part and returns UPDATE_MUST for an older major
	 * or minor and UPDATE_RECOMMEND for an older patch only. Local "1.2.3" against store "1.3.0"
	 * gives MUST, against "1.2.5" gives RECOMMEND, and against "1.2.3" or "0.9.9" gives DONTNEED.
	 */
	private int isMustUpdate(String strLocalVersion, String strStoreVersion) {

		// A null value, or one shorter than five characters like "1.2", is treated as needing no
		// update.
		if(strLocalVersion == null || strLocalVersion.contentEquals("") || strLocalVersion.length() < 5
				|| strStoreVersion == null || strStoreVersion.contentEquals("") || strStoreVersion.length() < 5) {
			return UPDATE_DONTNEED;
		}
		
		int pos = strLocalVersion.indexOf(".");
		int pos_Store = strStoreVersion.indexOf(".");
		String localBigVer = strLocalVersion.substring(0, pos);
		String storeBigVer = strStoreVersion.substring(0, pos_Store);
		int nBigVer = Integer.parseInt(localBigVer);
		int nStoreBigVer = Integer.parseInt(storeBigVer);
		
		if(nBigVer < nStoreBigVer) {
			return UPDATE_MUST;
		} else if(nStoreBigVer < nBigVer) {
			return UPDATE_DONTNEED;
		}
			
		int pos2 = strLocalVersion.lastIndexOf(".");
		int pos2_store = strStoreVersion.lastIndexOf(".");
		
		// The middle part lies between the first and last dots. With only one dot the two
		// positions are equal and this substring is empty.
		String localMiddleVer = strLocalVersion.substring(pos+1, pos2);
		String storeMiddleVer = strStoreVersion.substring(pos_Store+1, pos2_store);
		int nMiddleVer = Integer.parseInt(localMiddleVer);
		int nStoreMiddileVer = Integer.parseInt(storeMiddleVer);
		
		if(nMiddleVer < nStoreMiddileVer)
			return UPDATE_MUST;
		else if(nStoreMiddileVer < nMiddleVer)
			return UPDATE_DONTNEED;
			
		String localSmallVer = strLocalVersion.substring(pos2+1, strLocalVersion.length());
		String storeSmallVer = strStoreVersion.substring(pos2_store+1, strStoreVersion.length());
		int nSmallVer = Integer.parseInt(localSmallVer);
		int nStoreSmallVer = Integer.parseInt(storeSmallVer);
		
		if(nSmallVer < nStoreSmallVer)
			return UPDATE_RECOMMEND;
		
		return UPDATE_DONTNEED;
	}
	
	private void preparatoryWork() {
		
		// 앱 설치 유저의 자동로그인 정보 확인
		m_preference = new VillizinePreference(this);
		// Without auto-login the startup goes straight to goMainActivity.
		m_bAutoLogin = m_preference.getValue("PREF_AUTO_LOGIN", false);
		if(m_bAutoLogin) {

			String us_id = m_preference.getValue("PREF_USER_ID", "");
			String us_pw = m_preference.getValue("PREF_USER_PWD", "");
			// An empty stored id or password clears all login data instead of trying to log in.
			if(us_id == null || us_id.contentEquals("") || us_pw == null || us_pw.contentEquals("")) {
				//=================================================
				// 자동 로그인 정보 삭제
				//=================================================
				m_preference.removeLoginInfo();
				goMainActivity();
				return;
			}

			String us_aptcode = m_preference.getValue("PREF_USER_APT_CODE", "");

			// 암호화
			boolean bEncrypted = EncryptorSHA2.isEncrypted(us_pw);
			// A stored password not yet in hashed form is converted once and written back, so
			// later launches send the stored value unchanged.
			if(!bEncrypted) {
				try {
					us_pw = EncryptorSHA2.encrypt(us_pw);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
					String strMsg = e.getMessage();
					// On failure the chain stops here; the dialog's button has no listener, so
					// neither the login nor goMainActivity follows.
					new AlertDialog.Builder(this, R.style.custom_alert)
							.setMessage(strMsg)
							.setPositiveButton(R.string.confirm, null)
							.show();
					return;
				}
				m_preference.put("PREF_USER_PWD", us_pw);
			}
			requestLogin(us_id, us_pw, us_aptcode);
		} else {
			goMainActivity();
		}
	}
	
	//로그인
	public void requestLogin(String user_id, String user_password, String us_aptcode) {

		// Empty credentials also clear the stored login and skip the gate.
		if(user_id == null || user_id.contentEquals("")) {
			m_preference.removeLoginInfo();	
			goMainActivity();
			return;
		}
		
		if(user_password == null || user_password.contentEquals("")) {
			m_preference.removeLoginInfo();	
			goMainActivity();
			return;
		}
		
		//lower case
		Intent loginIntent = new Intent(this, VillizineUserAccountLoginGateDialogActivity.class);
		// The id is sent in lower case, and the password is passed as stored, in hashed form.
		loginIntent.putExtra("USER_ID", user_id.toLowerCase());
		loginIntent.putExtra("USER_PASSWORD", user_password);
		loginIntent.putExtra("USER_APTCODE", us_aptcode);		
		loginIntent.putExtra("AUTO_LOGIN", m_bAutoLogin);
		// The answer arrives in onActivityResult under LOGIN_GATE.
		startActivityForResult(loginIntent, VillizineUserAccountLoginGateDialogActivity.LOGIN_GATE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == VillizineUserAccountLoginGateDialogActivity.LOGIN_GATE) {
			// Success leaves the splash with RESULT_OK.
			if(resultCode == RESULT_OK) {
				goMainActivity();
			}
			else if(resultCode == RESULT_CANCELED) {

				// A cancel without extras or RETURN_CODE ends this method without leaving the
				// splash.
				if(data == null)
					return;

				Bundle extras = data.getExtras();
				if(extras == null)
					return;

				String rtncode = extras.getString("RETURN_CODE");
				if(rtncode == null) return;
				if(rtncode.contentEquals("")) return;
				String msg = "";
				// Codes "0", "3" and "4" clear all stored login data, while "2" removes only the
				// password and the auto-login flag, so the stored id and apartment code stay. Any
				// other non-empty code is shown as is.
				if(rtncode.contentEquals("0")) {
					// 등록되어 있는 사용자가 아니라서 실패함.
					m_preference.removeLoginInfo();	
					msg = "자동 로그인 저장된 아이디가 존재하지 않아 로그인 실패하였습니다. 다시 로그인해주세요.";
				} else if(rtncode.contentEquals("2")) {	
					// 자동로그인 저장된 비밀번호가 DB 저장된 비밀번호와 맞지 않아 로그인 실패한 경우임
					// 자동로그인 삭제처리함.
					m_preference.remove("PREF_USER_PWD");
					m_preference.remove("PREF_AUTO_LOGIN");
					msg = "자동 로그인 저장된 비밀번호가 일치하지 않아 로그인 실패하였습니다. 다시 로그인해주세요.";
				} else if(rtncode.contentEquals("3")) {	
					// 자동로그인 저장된 사용자가 탈퇴처리 되어 있어 실패한 경우임.
					// 자동로그인 삭제처리함.
					m_preference.removeLoginInfo();
					msg = "자동 로그인 저장된 아이디가 탈퇴되었으므로 로그인할 수 없습니다.";
				} else if(rtncode.contentEquals("4")) {	
					// 자동로그인 저장된 사용자가 이용 중지처리 되어 있어 실패한 경우임.
					// 자동로그인 삭제처리 함.
					m_preference.removeLoginInfo();
					msg = "자동 로그인 저장된 아이디가 이용이 중지되었으므로 로그인할 수 없습니다. 관리자에게 문의해주세요";
				}
				else {
					msg = "로그인 실패 : \n"+rtncode;
				}
				// Every handled failure code logs out, and the dialog's confirm button then
				// continues to goMainActivity.
				g_App.logout(m_context);	
				new AlertDialog.Builder(this, R.style.custom_alert)
								.setMessage(msg)
								.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										goMainActivity();
									}
								})
								.show();
			}
			return;
		}
		
	}
	
	private void goMainActivity() {
		// VillizineMain is not started here; the intent only goes back as the result data with
		// RESULT_OK, and this activity finishes.
		Intent goIntent = new Intent(this, VillizineMain.class);
		setResult(RESULT_OK, goIntent);
		finish();
		// Called after finish so the fade applies to this activity's exit.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
	
	private void finishApp(String strToastMessage) {
		// A null or empty message closes the app without a toast.
		if(strToastMessage != null && !strToastMessage.contentEquals("")) {
			new VillizineToast(m_context).showToast(strToastMessage, Toast.LENGTH_SHORT);
		}
		finishAffinity();
	}	
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
	}
	
	private void updateAndroidSecurityProvider() {
        // Google Play will install latest OpenSSL
        try {
            // Any Google Play services error is caught and startup goes on with the provider it
            // already has.
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException e) {
            // Thrown when Google Play Services is not installed, up-to-date, or enabled
        } catch (GooglePlayServicesNotAvailableException e) {
            // Thrown when Google Play Services is not available.
            Log.e("SecurityException", "Google Play Services not available.");
        }
    }
	
}
