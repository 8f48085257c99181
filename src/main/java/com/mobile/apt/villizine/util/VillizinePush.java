/*
 * Keeps this device's Firebase Cloud Messaging token registered against a user on the app's
 * server, with every request posted to push.jsp under the application's WAS root.
 * isCheckThisDeviceRegistedPush asks the server whether this user and device have a push
 * registration, and its handler calls registPush when the returned count is zero or less.
 * registPush fetches an FCM token and posts it with the user and device IDs; a positive count in
 * the reply saves the token, user ID and app version code to preferences. getDeviceUUID supplies
 * the device ID and caches it in a field and in preferences, so every request sends the same
 * value. Each request goes through HttpEncryptCommThread, and a Handler passed to it reads the
 * reply Bundle.
 */
package com.mobile.apt.villizine.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineToast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.UUID;

public class VillizinePush {

	protected Context m_context;
	
	public static final int REG_PUSH_NEW = 0;
	public static final int REG_PUSH_CHANGE_USER = 1;
	public static final int REG_PUSH_VERSION_UP = 2;
	public static final int REG_PUSH_DONT_NEED = 3;

	/**
	 * Starts empty rather than null so that getDeviceUUID goes on to look the ID up; it is later
	 * filled from preferences or from a newly derived UUID.
	 */
	protected String m_strDeviceUUID = "";
	protected String m_strUserId;
	/**
	 * FCM token from the last successful getToken call; storePreference saves nothing while this
	 * is null or empty.
	 */
	String m_strRegId;

	private static final String TAG = "VillizinePush";

	public static final String SENDER_ID = "YOUR_SENDER_ID"; // Google Project ID

	/**
	 * strUserId may be null or empty, in which case isCheckThisDeviceRegistedPush sends nothing.
	 */
	public VillizinePush(Context context, String strUserId) {
		m_context = context;
		m_strUserId = strUserId;
	}

	/**
	 * Reads the check_registpush reply: NETWORK set to NONE means no connection, and RESULT
	 * SUCCESS with positive ROW_COUNT and exactly one column means DATA[0] holds the server's
	 * count. For example, DATA ["0"] starts registration, DATA ["1"] does nothing, and non-numeric
	 * text is shown in a dialog.
	 */
	Handler m_handlerCheckThisDeviceRegistedPush = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle bundle = msg.getData();
			if (bundle == null)
				return;
			String result = "";

			// 네트워크 문제가 있을경우 아래 루틴을 수행한다.
			result = bundle.getString("NETWORK");
			// NETWORK is checked first, so a connection failure never reaches the RESULT parsing
			// below.
			if (result != null) {
				if (result.contentEquals("NONE")) {
					VillizineToast toast = new VillizineToast(m_context);
					toast.showToast("wifi나 데이터 연결 상태를 확인해주세요.",
							Toast.LENGTH_SHORT);
					return;
				}
			}

			result = bundle.getString("RESULT");

			// 싱공시 아래 루틴이 수행된다.
			if (result != null && result.contentEquals("SUCCESS")) {
				String strRow = bundle.getString("ROW_COUNT");
				if (strRow == null || strRow.contentEquals("")) {
					return;
				}
				String strCol = bundle.getString("COL_COUNT");
				if (strCol == null || strCol.contentEquals("")) {
					return;
				}

				int nRowCount = Integer.parseInt(strRow);
				// Both counts must be positive; a reply with zero rows or zero columns returns
				// without any message.
				if (nRowCount <= 0) {
					return;
				}

				int nColumnCount = Integer.parseInt(strCol);
				if (nColumnCount <= 0) {
					return;
				}

				if (nColumnCount == 1) {
					ArrayList<String> Arr = bundle.getStringArrayList("DATA");
					if (Arr == null || Arr.size() <= 0) {
						return;
					}

					String strData = Arr.get(0);
					// Only text that StringUtility.isStringDouble accepts goes on to be parsed as
					// a count; any other text is taken as a message from the server and shown as
					// is, with one confirm button.
					if(!StringUtility.isStringDouble(strData)) // 오류발생
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(m_context,R.style.custom_alert);
						builder.setMessage(strData).setPositiveButton(R.string.confirm, null).show();
						return;
					}

					// A count of zero or less means there is no open registration for this user
					// and device, so a fresh token is fetched and sent.
					int nCount = Integer.parseInt(strData);
					if (nCount <= 0) { // SUCCESS 이지만 해당 푸쉬가 status 는 close
										// 상태이다.
						registPush();
					}
				}
			} else { // 네트워크 문제가 없지만 FAIL

				// Any RESULT other than SUCCESS lands here, including a missing one; ERRMSG is put
				// under the default error text, and a null value prints as the word null.
				String strFail = bundle.getString("ERRMSG");
				VillizineToast toast = new VillizineToast(m_context);
				toast.showToast(
						VillizineErrorCode.getDefaultErrorMessage() + "\n"
								+ strFail, Toast.LENGTH_LONG);
			}
		}
	};

	/**
	 * Does nothing without a user ID. Sends SID check_registpush with UserId, and DeviceId when
	 * one was produced; the reply goes to m_handlerCheckThisDeviceRegistedPush.
	 */
	public void isCheckThisDeviceRegistedPush() {
		if (m_strUserId == null || m_strUserId.contentEquals(""))
			return;

		GlobalApplication application = (GlobalApplication) m_context
				.getApplicationContext();
		if (application == null)
			return;

		String strURL = application.getWAS_ROOT() + "push.jsp";
		HttpEncryptCommThread comm = new HttpEncryptCommThread(m_context,
				m_handlerCheckThisDeviceRegistedPush);
		comm.setStrPostURL(strURL);
		comm.setBuffer("SID", "check_registpush");
		comm.setBuffer("UserId", m_strUserId);
		// Called to fill m_strDeviceUUID before the field is read on the next line.
		getDeviceUUID();
		if (m_strDeviceUUID != null && !m_strDeviceUUID.contentEquals(""))
			comm.setBuffer("DeviceId", m_strDeviceUUID);
		comm.start();
	}

	/**
	 * Only starts the asynchronous token fetch; the server post and the preference save happen
	 * later in callbacks, so nothing is registered yet when this returns.
	 */
	public void registPush() {
		registerInBackground();
	}

	/**
	 * Reads the update_regid_userinfo_ex reply. A count of 1 or more in DATA[0] means the server
	 * stored the token, so the token, user and app version are saved; zero or less is shown as a
	 * failure, with the count as the error code.
	 */
	Handler m_handlerRegistPush = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle bundle = msg.getData();
			if (bundle == null)
				return;
			String result = "";

			// 네트워크 문제가 있을경우 아래 루틴을 수행한다.
			result = bundle.getString("NETWORK");
			if (result != null) {
				if (result.contentEquals("NONE")) {
					VillizineToast toast = new VillizineToast(m_context);
					toast.showToast("wifi나 데이터 연결 상태를 확인해주세요.",
							Toast.LENGTH_SHORT);
					return;
				}
			}

			result = bundle.getString("RESULT");

			// 싱공시 아래 루틴이 수행된다.
			if (result != null && result.contentEquals("SUCCESS")) {
				String strRow = bundle.getString("ROW_COUNT");
				if (strRow == null || strRow.contentEquals("")) {
					return;
				}
				String strCol = bundle.getString("COL_COUNT");
				if (strCol == null || strCol.contentEquals("")) {
					return;
				}

				int nRowCount = Integer.parseInt(strRow);
				if (nRowCount <= 0) {
					return;
				}

				int nColumnCount = Integer.parseInt(strCol);
				if (nColumnCount <= 0) {
					return;
				}

				if (nColumnCount == 1) {
					ArrayList<String> Arr = bundle.getStringArrayList("DATA");
					if (Arr == null || Arr.size() <= 0) {
						return;
					}

					String strData = Arr.get(0);
					int nCount = Integer.parseInt(strData);
					if (nCount <= 0) { // 서버 에러가 발생
						VillizineToast toast = new VillizineToast(m_context);
						toast.showToast(
								"푸쉬 서비스 등록에 실패하였습니다.\n에러코드 : " + strData,
								Toast.LENGTH_LONG);
						return;
					}
					else	// 정상처리
					{
						storePreference();
					}
				}
			} else { // 네트워크 문제가 없지만 FAIL

				String strFail = bundle.getString("ERRMSG");
				VillizineToast toast = new VillizineToast(m_context);
				toast.showToast(
						VillizineErrorCode.getDefaultErrorMessage() + "\n"
								+ strFail, Toast.LENGTH_LONG);
			}
		}
	};

	/**
	 * getToken reports to the listener later. A failed task is only logged and an empty token ends
	 * the flow; in both cases the server is not contacted.
	 */
	private void registerInBackground() {
		FirebaseMessaging.getInstance().getToken()
			.addOnCompleteListener(new OnCompleteListener<String>() {
				@Override
				public void onComplete(Task<String> task) {
					if (!task.isSuccessful()) {
						Log.d(TAG, "Fetching FCM registration token failed", task.getException());
						return;
					}

					// Kept in the field so that the POST and storePreference, which runs after the
					// server replies, both use this same token.
					m_strRegId = task.getResult();
					if(m_strRegId == null || m_strRegId.contentEquals(""))
						return;

					Log.d(TAG, "Device registered, registration ID=" + m_strRegId);

					sendRegistrationIdToBackend();
				}
			});
	}

	/**
	 * Posts SID update_regid_userinfo_ex with UserId, DeviceId when known, and RegId; the reply
	 * goes to m_handlerRegistPush.
	 */
	private void sendRegistrationIdToBackend() {
		GlobalApplication application = (GlobalApplication)m_context.getApplicationContext();
		if(application == null)
			return;

		String strURL = application.getWAS_ROOT() + "push.jsp";
		HttpEncryptCommThread comm = new HttpEncryptCommThread(m_context, m_handlerRegistPush);
		comm.setStrPostURL(strURL);
		comm.setBuffer("SID", "update_regid_userinfo_ex");
		getDeviceUUID();
		comm.setBuffer("UserId", m_strUserId);
		if(m_strDeviceUUID != null && !m_strDeviceUUID.contentEquals(""))
			comm.setBuffer("DeviceId", m_strDeviceUUID);
		comm.setBuffer("RegId", m_strRegId);
		comm.start();
	}

	/**
	 * Handles the deregist_push reply with the same checks as m_handlerRegistPush, including the
	 * preference save on a positive count. That save needs m_strRegId, so it stores nothing if
	 * this object never fetched a token.
	 */
	Handler m_handlerDeregistPush = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle bundle = msg.getData();
			if (bundle == null)
				return;
			String result = "";

			// 네트워크 문제가 있을경우 아래 루틴을 수행한다.
			result = bundle.getString("NETWORK");
			if (result != null) {
				if (result.contentEquals("NONE")) {
					VillizineToast toast = new VillizineToast(m_context);
					toast.showToast("wifi나 데이터 연결 상태를 확인해주세요.",
							Toast.LENGTH_SHORT);
					return;
				}
			}

			result = bundle.getString("RESULT");

			// 싱공시 아래 루틴이 수행된다.
			if (result != null && result.contentEquals("SUCCESS")) {
				String strRow = bundle.getString("ROW_COUNT");
				if (strRow == null || strRow.contentEquals("")) {
					return;
				}
				String strCol = bundle.getString("COL_COUNT");
				if (strCol == null || strCol.contentEquals("")) {
					return;
				}

				int nRowCount = Integer.parseInt(strRow);
				if (nRowCount <= 0) {
					return;
				}

				int nColumnCount = Integer.parseInt(strCol);
				if (nColumnCount <= 0) {
					return;
				}

				if (nColumnCount == 1) {
					ArrayList<String> Arr = bundle.getStringArrayList("DATA");
					if (Arr == null || Arr.size() <= 0) {
						return;
					}

					String strData = Arr.get(0);
					int nCount = Integer.parseInt(strData);
					if (nCount <= 0) { // 서버 에러가 발생
						VillizineToast toast = new VillizineToast(m_context);
						toast.showToast(
								"푸쉬 서비스 등록에 실패하였습니다.\n에러코드 : " + strData,
								Toast.LENGTH_LONG);
						return;
					}
					else	// 정상처리
					{
						storePreference();
					}
				}
			} else { // 네트워크 문제가 없지만 FAIL

				String strFail = bundle.getString("ERRMSG");
				VillizineToast toast = new VillizineToast(m_context);
				toast.showToast(
						VillizineErrorCode.getDefaultErrorMessage() + "\n"
								+ strFail, Toast.LENGTH_LONG);
			}
		}
	};

	/**
	 * Sends SID deregist_push with UserId and DeviceId; unlike isCheckThisDeviceRegistedPush, it
	 * does not first check for an empty user ID.
	 */
	public void deregistPush() {
		GlobalApplication application = (GlobalApplication)m_context.getApplicationContext();
		if(application == null)
			return;

		String strURL = application.getWAS_ROOT() + "push.jsp";
		HttpEncryptCommThread comm = new HttpEncryptCommThread(m_context, m_handlerDeregistPush);
		comm.setStrPostURL(strURL);
		comm.setBuffer("SID", "deregist_push");
		getDeviceUUID();
		comm.setBuffer("UserId", m_strUserId);
		if(m_strDeviceUUID != null && !m_strDeviceUUID.contentEquals(""))
			comm.setBuffer("DeviceId", m_strDeviceUUID);
		comm.start();
	}

	/**
	 * Same handling as m_handlerDeregistPush, but a separate Handler instance, used by
	 * deregistPushSlidingMenu.
	 */
	Handler m_handlerDeregistPushSlidingMenu = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle bundle = msg.getData();
			if (bundle == null)
				return;
			String result = "";

			// 네트워크 문제가 있을경우 아래 루틴을 수행한다.
			result = bundle.getString("NETWORK");
			if (result != null) {
				if (result.contentEquals("NONE")) {
					VillizineToast toast = new VillizineToast(m_context);
					toast.showToast("wifi나 데이터 연결 상태를 확인해주세요.",
							Toast.LENGTH_SHORT);
					return;
				}
			}

			result = bundle.getString("RESULT");

			// 싱공시 아래 루틴이 수행된다.
			if (result != null && result.contentEquals("SUCCESS")) {
				String strRow = bundle.getString("ROW_COUNT");
				if (strRow == null || strRow.contentEquals("")) {
					return;
				}
				String strCol = bundle.getString("COL_COUNT");
				if (strCol == null || strCol.contentEquals("")) {
					return;
				}

				int nRowCount = Integer.parseInt(strRow);
				if (nRowCount <= 0) {
					return;
				}

				int nColumnCount = Integer.parseInt(strCol);
				if (nColumnCount <= 0) {
					return;
				}

				if (nColumnCount == 1) {
					ArrayList<String> Arr = bundle.getStringArrayList("DATA");
					if (Arr == null || Arr.size() <= 0) {
						return;
					}

					String strData = Arr.get(0);
					int nCount = Integer.parseInt(strData);
					if (nCount <= 0) { // 서버 에러가 발생
						VillizineToast toast = new VillizineToast(m_context);
						toast.showToast(
								"푸쉬 서비스 등록에 실패하였습니다.\n에러코드 : " + strData,
								Toast.LENGTH_LONG);
						return;
					}
					else	// 정상처리
					{
						storePreference();
					}
				}
			} else { // 네트워크 문제가 없지만 FAIL

				String strFail = bundle.getString("ERRMSG");
				VillizineToast toast = new VillizineToast(m_context);
				toast.showToast(
						VillizineErrorCode.getDefaultErrorMessage() + "\n"
								+ strFail, Toast.LENGTH_LONG);
			}
		}
	};

	/**
	 * Sends the same deregist_push request as deregistPush and differs only in which Handler
	 * receives the reply.
	 */
	public void deregistPushSlidingMenu() {
		GlobalApplication application = (GlobalApplication)m_context.getApplicationContext();
		if(application == null)
			return;

		String strURL = application.getWAS_ROOT() + "push.jsp";
		HttpEncryptCommThread comm = new HttpEncryptCommThread(m_context, m_handlerDeregistPushSlidingMenu);
		comm.setStrPostURL(strURL);
		comm.setBuffer("SID", "deregist_push");
		getDeviceUUID();
		comm.setBuffer("UserId", m_strUserId);
		if(m_strDeviceUUID != null && !m_strDeviceUUID.contentEquals(""))
			comm.setBuffer("DeviceId", m_strDeviceUUID);
		comm.start();
	}

	/**
	 * Resolves the ID in this order: the device_id preference if it is non-empty; otherwise a
	 * name-based UUID from ANDROID_ID. When ANDROID_ID equals a fixed value, it uses
	 * TelephonyManager.getDeviceId instead, or a random UUID if that is null. The result is
	 * written to preferences and to the field, so later calls and later app runs reuse it, even
	 * when it was random.
	 */
	protected String getDeviceUUID() {
		if (m_strDeviceUUID == null) {
			return m_strDeviceUUID;
		}

		VillizinePreference Preference = new VillizinePreference(m_context);
		String strDeviceIdTemp = Preference.getValue("device_id", "");
		if (strDeviceIdTemp != null && !strDeviceIdTemp.contentEquals("")) {
			m_strDeviceUUID = strDeviceIdTemp;
			return m_strDeviceUUID;
		}

		/*
		 * 위 초기화 변수들이 셋팅 되지 않았다면 여기서 초기화 할 것이다.
		 */
		final String androidId = Settings.Secure.getString(
				m_context.getContentResolver(), Settings.Secure.ANDROID_ID);
		
		UUID deviceUuid = null;
		
		try {
			// UUID.nameUUIDFromBytes gives a version 3 UUID, so the same ANDROID_ID always maps to
			// the same UUID.
			if (!"9774d56d682e549c".equals(androidId))
				deviceUuid = UUID.nameUUIDFromBytes(androidId
						.getBytes("utf8"));
			else {
				TelephonyManager telephonyManager = (TelephonyManager)m_context.getSystemService(Context.TELEPHONY_SERVICE);
				final String serial = telephonyManager.getDeviceId();
				if (serial != null){
					deviceUuid = UUID.nameUUIDFromBytes(serial
							.getBytes("utf8"));
				}
				else{
					// A random UUID differs on every derivation; saving it below is what keeps it
					// stable across runs.
					deviceUuid = UUID.randomUUID();
				}
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this only wraps a checked exception that
			// should not occur.
			throw new RuntimeException(e);
		}

		// Use the Android ID unless it's broken, in which case fallback on
		// deviceId,
		// unless it's not available, then fallback on a random number which we
		// store
		// to a prefs file
		
		Preference.put("device_id",deviceUuid.toString());
		m_strDeviceUUID = deviceUuid.toString();
 
		return deviceUuid.toString();
	}

	/**
	 * Returns the installed package's versionCode and turns a missing package into an unchecked
	 * exception.
	 */
	private static int getAppVersion(Context context) {

		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Saves the token, user ID and current version code under gcm_registration_id, gcm_user_id and
	 * appVersion; it is skipped when there is no context or no token.
	 */
	private void storePreference() {
		if (m_context == null)
			return;

		if (m_strRegId == null || m_strRegId.contentEquals(""))
			return;

		int appVersion = getAppVersion(m_context);

		Log.d("test", "Saving regId on app version " + appVersion);
		
		VillizinePreference Preference = new VillizinePreference(m_context);
		Preference.put("gcm_registration_id", m_strRegId);
		Preference.put("gcm_user_id", m_strUserId);
		Preference.put("appVersion", appVersion);
	}

	/**
	 * Returns the saved token only while the saved appVersion equals the installed versionCode;
	 * otherwise it returns an empty string. Because Integer.MIN_VALUE is the default, a missing
	 * appVersion counts as a mismatch.
	 */
	private String getRegistrationId(Context context) {
		if (context == null)
			return "";

		VillizinePreference Preference = new VillizinePreference(context);
		String registrationId = Preference
				.getValue("gcm_registration_id", "");
		if (registrationId == null || registrationId.equals("")) {
			Log.d("test", "Registration not found.");
			return "";
		}
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = Preference
				.getValue("appVersion", Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.d("test", "App version changed.");
			return "";
		} else
			return registrationId;
	}

	/**
	 * True when the saved appVersion differs from the installed versionCode. With nothing saved,
	 * the Integer.MIN_VALUE default cannot match, so a first run counts as updated.
	 */
	private boolean isUpdateVersion() {
		boolean bIsUpdate = false;

		if (m_context == null)
			return false;

		int nLastVersion = 0;
		int nCurrentVersion = 0;

		VillizinePreference Preference = new VillizinePreference(m_context);

		nLastVersion = Preference.getValue("appVersion",
				Integer.MIN_VALUE);
		nCurrentVersion = getAppVersion(m_context);
		if (nLastVersion != nCurrentVersion) {
			Log.d("test", "App version changed.");
			bIsUpdate = true;
		}

		return bIsUpdate;
	}
}
