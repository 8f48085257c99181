/*
 * Runs the checks that sit in front of the main screen: phone and notification permissions, a
 * server downtime notice, a store version comparison, and auto-login with stored credentials. The
 * steps are chained by callbacks. onResume calls checkPermissions, and its success leads to
 * checkDownsTime. That step, through its time check or its handler, leads to checkVersion, whose
 * handler leads to preparatoryWork. The two Handlers are created while the activity is being
 * built, so HttpCommThread replies are handled on the UI thread. The run ends by finishing this
 * activity through goMainActivity, goPlayStore or a successful login, or by closing the task
 * through finishApp.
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
import android.view.Window;
import android.view.animation.Animation;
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

/**
 * The AnimationListener callbacks at the end of the class are empty, so implementing the interface
 * adds no behaviour here.
 */
public class VillizineSplashEx extends Activity implements Animation.AnimationListener
{
	/**
	 * Return codes of isMustUpdate. Being behind on the major or minor part forces an update;
	 * being behind only on the last part recommends one.
	 */
	private static final int UPDATE_MUST = 0;
	private static final int UPDATE_RECOMMEND = 1;
	private static final int UPDATE_DONTNEED = 2;

	/**
	 * Set to this activity in onCreate. It is used for the HTTP threads, dialogs, toasts and the
	 * notification check.
	 */
	protected Context m_context;
	protected GlobalApplication g_App = null;
	/**
	 * Read from PREF_AUTO_LOGIN in preparatoryWork and passed to the login gate as the AUTO_LOGIN
	 * extra.
	 */
	private boolean m_bAutoLogin = false;
	/**
	 * Makes the permission and startup checks run once, not on every return from a dialog; it is
	 * set again before opening the settings screen so the checks run again on return.
	 */
	private boolean m_bIsFirstOpen = true;
	//Permission
	public PermissionCheck m_PermissionChk = new PermissionCheck(this, m_context);
	/**
	 * Created in preparatoryWork. onActivityResult uses it too, which works because the login gate
	 * is only started from requestLogin after preparatoryWork has set it.
	 */
	VillizinePreference m_preference;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_context = VillizineSplashEx.this;
		g_App = (GlobalApplication)getApplicationContext();
		// With a logged-in session the splash finishes at once and sets no layout. Finishing
		// inside onCreate also skips onResume, so none of the checks run.
		if (g_App.isLogin())
		{
			finish();
		}
		else
		{
			setContentView(R.layout.villizine_splash);
		}
	}

	@Override protected void onResume()
	{
		super.onResume();
		// Coming back from a permission prompt or a dialog resumes the activity again. The flag
		// stops the chain from restarting unless a settings button has reset it.
		if (!m_bIsFirstOpen)
			return;

		checkPermissions();

		m_bIsFirstOpen = false;
	}

	@Override public void onBackPressed()
	{
		super.onBackPressed();
		// super.onBackPressed only finishes this activity; finishApp then shows a toast and closes
		// the whole task.
		finishApp("앱이 종료됩니다.");
	}

	private void checkPermissions()
	{
		// A new list on each pass keeps permissions from an earlier pass from piling up.
		m_PermissionChk.m_arrPermissTempList = new ArrayList<String>();
		// API 30 uses the READ_PHONE_NUMBERS permission. API 33 adds POST_NOTIFICATIONS, which
		// earlier versions do not have as a runtime permission.
		if (Build.VERSION.SDK_INT >= 30)
			m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_READ_PHONE_NUMBERS);
		else
			m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_READ_PHONE);
		if (Build.VERSION.SDK_INT >= 33)
			m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_POST_NOTIFICATIONS);
		// When this returns false nothing more happens here. Replies with this request code are
		// handled in onRequestPermissionsResult.
		if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_READ_PHONE_STATE))
		{
			// Notifications can be switched off in system settings even with no runtime permission
			// involved, so this is checked on its own.
			boolean notificationEnable = NotificationManagerCompat.from(m_context).areNotificationsEnabled();
			if (!notificationEnable)
			{
				new AlertDialog.Builder(this, R.style.custom_alert).setTitle("권한 설정").setMessage("빌리지아이 앱을 사용하시려면 '전화'와 '알림' 권한에 대한 동의가 필요합니다.\n권한 설정을 누르신 후 '권한 > 알림' 을 허용해 주세요.").setPositiveButton(R.string.setting, new DialogInterface.OnClickListener()
				{
					@Override public void onClick(DialogInterface dialogInterface, int i)
					{
						// Set before leaving for the settings screen, so the next onResume runs
						// checkPermissions again.
						m_bIsFirstOpen = true;
						m_PermissionChk.AppSettingScreenMove();
					}
				}).show();
			}
			else
				checkDownsTime();
		}
	}

	/**
	 * Ignores nGrantResults and asks again for the current phone permission and notification
	 * state, so the decision matches what the system reports right now.
	 */
	@Override public void onRequestPermissionsResult(int nReqCode, String[] strPermissions, int[] nGrantResults)
	{
		if (nReqCode == m_PermissionChk.REQ_READ_PHONE_STATE)
		{
			boolean notificationEnable = NotificationManagerCompat.from(m_context).areNotificationsEnabled();
			if (Build.VERSION.SDK_INT >= 30)
			{
				if (!notificationEnable || !m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_READ_PHONE_NUMBERS))
				{
					new AlertDialog.Builder(this, R.style.custom_alert).setTitle("권한 설정").setMessage("빌리지아이 앱을 사용하시려면 '전화'와 '알림' 권한에 대한 동의가 필요합니다. \n\r권한 설정을 누르신 후 '권한 > 전화, 알림' 을 허용해 주세요.").setPositiveButton(R.string.setting, new DialogInterface.OnClickListener()
					{
						@Override public void onClick(DialogInterface dialogInterface, int i)
						{
							m_bIsFirstOpen = true;
							m_PermissionChk.AppSettingScreenMove();
						}
					}).show();
				}
				else
					checkDownsTime();
			}
			else
			{
				if (!notificationEnable || !m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_READ_PHONE))
				{
					// Below API 30, if getDisLikeRecord reports either permission, the app is
					// closed instead of the user being sent to settings.
					if (m_PermissionChk.getDisLikeRecord(m_PermissionChk.PERMISSION_READ_PHONE) || m_PermissionChk.getDisLikeRecord(m_PermissionChk.PERMISSION_POST_NOTIFICATIONS))
					{
						finishApp("앱이 종료됩니다.");
					}
					else
					{
						new AlertDialog.Builder(this, R.style.custom_alert).setTitle("권한 설정").setMessage("빌리지아이 앱을 사용하시려면 '전화'와 '알림' 권한에 대한 동의가 필요합니다. \n\r권한 설정을 누르신 후 '권한 > 전화, 알림' 를 허용해 주세요.").setPositiveButton(R.string.setting, new DialogInterface.OnClickListener()
						{
							@Override public void onClick(DialogInterface dialogInterface, int i)
							{
								m_bIsFirstOpen = true;
								m_PermissionChk.AppSettingScreenMove();
							}
						}).show();
					}
				}
				else
					checkDownsTime();
			}
		}
	}

	// 다운타임 채크
	private void checkDownsTime()
	{
		updateAndroidSecurityProvider();
		// Time of day as HHmm digits, so "0315" parses to 315.
		String strHourMinute = DateUtility.getNowDate_Pattern("HHmm");
		int nHourMinute = Integer.parseInt(strHourMinute);
		// The window runs from 02:30 through 04:29. For example, 315 triggers the server query,
		// while 430 and 229 go straight to checkVersion.
		if (230 <= nHourMinute && nHourMinute < 430)
		{
			String strURL;

			HttpCommThread threadComm;
			strURL = GlobalApplication.getServerHost("https://dev.example:8443") + "/xmobile/villizinei/DownsTimeCheck.jsp";
			threadComm = new HttpCommThread(m_context, m_DownsTimehandler);
			threadComm.setStrPostURL(strURL);
			threadComm.start();
		}
		else
		{
			checkVersion();
		}
	}
	/**
	 * Each failure goes on to checkVersion rather than stopping the app: a bundle or network
	 * failure, a non-SUCCESS result, empty or non-positive counts, or a short data row. Only a
	 * period covering the current time blocks startup.
	 */
	Handler m_DownsTimehandler = new Handler()
	{
		@Override public void handleMessage(Message msg)
		{
			Bundle	bundle;
			String	strNetwork;
			String	strResult;
			String	strRowCount;
			String	strColCount;
			String	strStartDate = "";
			String	strEndDate = "";
			String	strMsg = "";
			Long	nStartDate;
			Long	nEndDate;
			Long	nNowDate;

			super.handleMessage(msg);

// Process message...
			bundle = msg.getData();
			if (bundle == null)
			{
				checkVersion();
				return;
			}
			strNetwork = bundle.getString("NETWORK");
			if (strNetwork != null && strNetwork.contentEquals("NONE"))
			{
				checkVersion();
				return;
			}

			strResult = bundle.getString("RESULT");
			if (strResult == null || !strResult.contentEquals("SUCCESS"))
			{
				checkVersion();
			}
			else
			{
				strRowCount = bundle.getString("ROW_COUNT");
				if (strRowCount == null || strRowCount.contentEquals(""))
				{
					checkVersion();
				}
				else
				{
					strColCount = bundle.getString("COL_COUNT");
					if (strColCount == null || strColCount.contentEquals(""))
					{
						checkVersion();
					}
					else
					{
						if (Integer.parseInt(strRowCount) <= 0)
						{
							checkVersion();
						}
						else if (Integer.parseInt(strColCount) <= 0)
						{
							checkVersion();
						}
						else
						{ // Data
							ArrayList<String> arrList = bundle.getStringArrayList("DATA");
							if (arrList == null || arrList.size() < 1)
							{
								checkVersion();
							}
							else
							{
								String	strData = arrList.get(0);
								if (strData == null || strData.contentEquals(""))
								{
									checkVersion();
								}
								else
								{
									// The first data row holds start, end and message separated by
									// "†". A "↓" in the message becomes a line break.
									String[]	arrData = strData.split("†");

									if (arrData.length < 3)
									{
										checkVersion();
									}
									else
									{
										strStartDate = arrData[0];
										nStartDate = Long.parseLong(strStartDate);
										strEndDate = arrData[1];
										nEndDate = Long.parseLong(strEndDate);
										strMsg = arrData[2];
										strMsg = strMsg.replaceAll("↓", "\n");
										// strEndDate now holds the current time; the end value was
										// already parsed into nEndDate.
										strEndDate = DateUtility.getNowDate();
										nNowDate = Long.parseLong(strEndDate);
										// The start is inclusive and the end exclusive, compared
										// as longs. With start 100 and end 200, a now of 150 shows
										// the notice and a now of 200 does not. The server values
										// and getNowDate must therefore use the same digit layout.
										if (nStartDate <= nNowDate && nNowDate < nEndDate)
										{
											// The dialog cannot be cancelled, so its only exit is
											// confirming, which closes the app.
											new AlertDialog.Builder(VillizineSplashEx.this, R.style.custom_alert).setCancelable(false).setTitle(R.string.app_name_kor_v2).setMessage(strMsg).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int which)
												{
													finishApp("앱이 종료됩니다.");
												}
											}).show();
										}
										else
											checkVersion();
									}
								}
							}
						}
					}
				}
			}
		}
	};
	private void checkVersion()
	{
		updateAndroidSecurityProvider();
		// Sends the package name so the server can answer with the store version of this app.
		String strURL = g_App.getWAS_ROOT() + "GetStoreAppVersion.jsp";
		HttpCommThread threadComm = new HttpCommThread(m_context, m_Versionhandler);
		threadComm.setStrPostURL(strURL);
		threadComm.setBuffer("package_name", m_context.getPackageName());
		threadComm.start();
	}
	Handler m_Versionhandler = new Handler()
	{
		@Override public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			if (bundle == null)
			{
				preparatoryWork();
				return;
			}
			String strNetwork = bundle.getString("NETWORK");
			// Unlike the downtime check, having no network here closes the app with a message
			// asking the user to check the connection.
			if (strNetwork != null && strNetwork.contentEquals("NONE"))
			{
				String strMessage = "wifi나 데이터 연결 상태를 확인해주세요.";
				finishApp(strMessage);
				return;
			}
			String strResult = bundle.getString("RESULT");
			if (strResult == null || !strResult.contentEquals("SUCCESS"))
			{
				String strErrMsg = bundle.getString("ERRMSG");

				preparatoryWork();
			}
			else
			{
				String strRowCount = bundle.getString("ROW_COUNT");
				if (strRowCount == null || strRowCount.contentEquals(""))
				{
					preparatoryWork();
				}
				else
				{
					String strColCount = bundle.getString("COL_COUNT");
					if (strColCount == null || strColCount.contentEquals(""))
					{
						preparatoryWork();
					}
					else
					{
						if (Integer.parseInt(strRowCount) <= 0)
						{
							preparatoryWork();
						}
						else if (Integer.parseInt(strColCount) <= 0)
						{
							preparatoryWork();
						}
						else
						{ // Data
							ArrayList<String> arrList = bundle.getStringArrayList("DATA");
							if (arrList == null || arrList.size() < 1)
							{
								preparatoryWork();
							}
							else
							{
								String strStoreVersion = arrList.get(0);
								String strLocalVersion;
								int nResult;

								// Stored before the checks below, so a null or "0.01i" value is
								// kept on the application object as well.
								g_App.setStoreVersion(strStoreVersion);
								// A null version, or the literal "0.01i", skips the comparison and
								// goes straight to preparatoryWork.
								if (strStoreVersion == null)
									preparatoryWork();
								else if (strStoreVersion.contentEquals("0.01i"))
									preparatoryWork();
								else
								{
									strLocalVersion = g_App.getAppVersion(m_context);
									nResult = isMustUpdate(strLocalVersion, strStoreVersion);
									switch (nResult)
									{
										case UPDATE_MUST:
											// Showing a dialog on an activity that is finishing
											// would fail its window token.
											if (!isFinishing())
											{
												// The forced update dialog offers only a positive
												// button, which leaves for the store, so the app
												// cannot continue past it.
												VillizineAlertDialog.showCustomAlertDialog(m_context, "새로워진 빌리진 아이를 이용하기 위해선 업데이트가 필요합니다.", new VillizineAlertDialog.OnPositiveButtonClickListener()
												{
													@Override public void onPositiveButtonClick()
													{
														goPlayStore();
													}
												});
												VillizineAlertDialog.setTitle("업데이트");
												VillizineAlertDialog.setCommentCenter();
												VillizineAlertDialog.setTitleCenter();
											}
											break;
										case UPDATE_RECOMMEND:
											if (!isFinishing())
											{
												VillizineDialog dialog = new VillizineDialog(m_context, "", "새 버전이 스토어에 등록되었습니다.\r\n업데이트를 위해 스토어로 이동하시겠어요?", Gravity.CENTER);
												dialog.setOnOKClickListener(new DialogInterface.OnClickListener()
												{
													@Override public void onClick(DialogInterface dialog, int which)
													{
														goPlayStore();
													}
												});
												dialog.setOnCancelClickListener(new DialogInterface.OnClickListener()
												{
													@Override public void onClick(DialogInterface dialog, int which)
													{
														preparatoryWork();
													}
												});
												// The dialog cannot be cancelled, so only OK (store)
												// or cancel (preparatoryWork) moves the flow on.
												dialog.setCancelable(false);
												dialog.setCanceledOnTouchOutside(false);
												dialog.show();
											}
											break;
										case UPDATE_DONTNEED:
											preparatoryWork();
											break;
									}
								}
							}
						}
					}
				}
			}
		}
	};

	private void goPlayStore()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + m_context.getPackageName()));          // 여기에 명시된 패키지네임을
		startActivity(intent);          // Intent를 통해 작업 수행.
		// Returns RESULT_CANCELED to the caller; goMainActivity returns RESULT_OK.
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	/**
	 * Expects "major.minor.patch" with integer parts. For example, local 2.3.5 against store 2.4.0
	 * gives UPDATE_MUST, 2.4.1 against 2.4.3 gives UPDATE_RECOMMEND, and 3.0.0 against 2.9.9 gives
	 * UPDATE_DONTNEED.
	 */
	private int isMustUpdate(String strLocalVersion, String strStoreVersion)
	{
		int nPos = strLocalVersion.indexOf(".");
		int nLocalMajor = Integer.parseInt(strLocalVersion.substring(0, nPos));
		int nPos1 = strStoreVersion.indexOf(".");
		int nStoreMajor = Integer.parseInt(strStoreVersion.substring(0, nPos1));

		if (nLocalMajor < nStoreMajor)
			return UPDATE_MUST;
		if (nStoreMajor < nLocalMajor)
			return UPDATE_DONTNEED;
		// The minor part lies between the first and last dots; the patch part lies after the last
		// dot.
		int nPos2 = strLocalVersion.lastIndexOf(".");
		int nLocalMinor = Integer.parseInt(strLocalVersion.substring(nPos + 1, nPos2));
		int nPos3 = strStoreVersion.lastIndexOf(".");
		int nStoreMinor = Integer.parseInt(strStoreVersion.substring(nPos1 + 1, nPos3));

		if (nLocalMinor < nStoreMinor)
			return UPDATE_MUST;
		if (nStoreMinor < nLocalMinor)
			return UPDATE_DONTNEED;
		int nLocalUpdate = Integer.parseInt(strLocalVersion.substring(nPos2 + 1, strLocalVersion.length()));
		int nStoreUpdate = Integer.parseInt(strStoreVersion.substring(nPos3 + 1, strStoreVersion.length()));

		if (nLocalUpdate < nStoreUpdate)
			return UPDATE_RECOMMEND;
		return UPDATE_DONTNEED;
	}
	private void preparatoryWork()
	{
		// Without auto-login, or with an empty stored ID or password, control returns to the
		// caller through goMainActivity. An empty ID or password also clears the stored login info
		// first.
		m_preference = new VillizinePreference(VillizineSplashEx.this);
		m_bAutoLogin = m_preference.getValue("PREF_AUTO_LOGIN", false);
		if (m_bAutoLogin)
		{
			String userId = m_preference.getValue("PREF_USER_ID", "");
			String userPassword = m_preference.getValue("PREF_USER_PWD", "");
			if (userId != null && !userId.contentEquals("") && userPassword != null && !userPassword.contentEquals(""))
			{
				String userAptCode = m_preference.getValue("PREF_USER_APT_CODE", "");
				// Plain passwords are hashed once and written back, so later launches send the
				// hash without hashing it again.
				if (!EncryptorSHA2.isEncrypted(userPassword))
				{
					try
					{
						userPassword = EncryptorSHA2.encrypt(userPassword);
					}
					catch(NoSuchAlgorithmException ee)
					{
						ee.printStackTrace();
						String message = ee.getMessage();
						// If hashing fails, only a message is shown and the method returns with no
						// navigation.
						new AlertDialog.Builder(VillizineSplashEx.this, R.style.custom_alert).setMessage(message).setPositiveButton(R.string.confirm, null).show();
						return;
					}
					m_preference.put("PREF_USER_PWD", userPassword);
				}
				requestLogin(userId, userPassword, userAptCode);
			}
			else
			{
				m_preference.removeLoginInfo();
				goMainActivity();
			}
		}
		else
		{
			goMainActivity();
		}
	}

	/**
	 * 로그인 액티비티로 이동
	 */
	public void requestLogin(String strUserId, String strUserPassword, String strUserAptCode)
	{
		// "!x == false" parses as "(!x) == false", so this is true when the ID is null or empty;
		// the password check below works the same way.
		if (strUserId == null || !strUserId.contentEquals("") == false)
		{
			m_preference.removeLoginInfo();
			goMainActivity();
		}
		else if (strUserPassword == null || !strUserPassword.contentEquals("") == false)
		{
			m_preference.removeLoginInfo();
			goMainActivity();
		}
		else
		{
			Intent intent = new Intent(VillizineSplashEx.this, VillizineUserAccountLoginGateDialogActivity.class);
			// The ID is lower-cased before being handed to the login gate.
			intent.putExtra("USER_ID", strUserId.toLowerCase());
			intent.putExtra("USER_PASSWORD", strUserPassword);
			intent.putExtra("USER_APTCODE", strUserAptCode);
			intent.putExtra("AUTO_LOGIN", m_bAutoLogin);
			startActivityForResult(intent, VillizineUserAccountLoginGateDialogActivity.LOGIN_GATE);
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == VillizineUserAccountLoginGateDialogActivity.LOGIN_GATE)
		{
			// After a successful login the splash just finishes, without setting a result of its
			// own.
			if (resultCode == RESULT_OK)
			{
				finish();
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
			else if (resultCode == RESULT_CANCELED)
			{
				// Without data, extras or a non-empty RETURN_CODE, no dialog is shown and the
				// splash stays open.
				if (data == null)
					return;
				String strMessage = "";
				Bundle extras = data.getExtras();
				if (extras == null)
					return;
				String strReturnCode = extras.getString("RETURN_CODE");
				if (strReturnCode != null && !strReturnCode.contentEquals(""))
				{
					if (strReturnCode.contentEquals("0"))
					{
						// 등록된 아이디 없음
						m_preference.removeLoginInfo();
						strMessage = "자동 로그인 저장된 아이디가 존재하지 않아 로그인 실패하였습니다. 다시 로그인해주세요.";
					}
					else if (strReturnCode.contentEquals("2"))
					{
						// 옳바르지 않는봔호
						m_preference.remove("PREF_USER_PWD");
						// Code 2 keeps the stored ID and drops only the password and the
						// auto-login flag. Codes 0, 3 and 4 clear all login info.
						m_preference.remove("PREF_AUTO_LOGIN");
						strMessage = "자동 로그인 저장된 비밀번호가 일치하지 않아 로그인 실패하였습니다. 다시 로그인해주세요.";
					}
					else if (strReturnCode.contentEquals("3"))
					{
						// 탈퇴된 계정
						m_preference.removeLoginInfo();
						strMessage = "자동 로그인 저장된 아이디가 탈퇴되었으므로 로그인할 수 없습니다.";
					}
					else if (strReturnCode.contentEquals("4"))
					{
						// 사용정지
						m_preference.removeLoginInfo();
						strMessage = "자동 로그인 저장된 아이디가 이용이 중지되었으므로 로그인할 수 없습니다. 관리자에게 문의해주세요";
					}
					else
						strMessage = "로그인 실패 : \n" + strReturnCode;
					// Every non-empty return code logs out before the message dialog. Confirming
					// the dialog goes on to goMainActivity.
					g_App.logout(m_context);
					new AlertDialog.Builder(VillizineSplashEx.this, R.style.custom_alert).setMessage(strMessage).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							goMainActivity();
						}
					}).show();
				}
			}
		}
	}

	@Override public void onAnimationStart(Animation animation) { }
	@Override public void onAnimationEnd(Animation animation)
	{
	}

	@Override public void onAnimationRepeat(Animation animation) { }

	private void goMainActivity()
	{
		Intent intent;
		intent = new Intent(VillizineSplashEx.this, VillizineMain.class);
		// Does not start VillizineMain itself; the intent is only returned as the result to
		// whoever started this activity.
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

	private void finishApp(String strToastMessage)
	{
		if (strToastMessage != null && !strToastMessage.contentEquals(""))
		{
			new VillizineToast(m_context).showToast(strToastMessage, Toast.LENGTH_SHORT);
		}
		// finishAffinity closes this activity and those below it with the same affinity in the
		// task.
		finishAffinity();
	}

	private void updateAndroidSecurityProvider()
	{
		try
		{
			// Asks Play services to update the platform security provider before each HTTPS
			// request. A repairable error is ignored so startup continues.
			ProviderInstaller.installIfNeeded(this);
		}
		catch(GooglePlayServicesRepairableException ee)
		{
		}
		catch(GooglePlayServicesNotAvailableException ee)
		{
			// When Play services is missing, the request still goes ahead with the existing
			// provider.
			Log.e("SecurityException", "Google Play Services not available.");
		}
	}
}
