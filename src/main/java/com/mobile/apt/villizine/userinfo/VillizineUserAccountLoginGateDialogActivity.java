/*
 * Logs in with the id, password and complex code passed in the starting Intent, keeping the dialog
 * contents hidden unless a choice is needed. onInit reads the extras and starts an
 * HttpEncryptCommThread, whose reply arrives on m_handlerLogin. The handler parses the flat DATA
 * list into VillizineUserInfo records shared in m_arrRowitem. A single record, or an auto-login
 * match on the requested complex code, logs in at once; several records show a selectable account
 * list. Results go back through returnSuccess or returnFail, or, when a logged-in user switches
 * accounts, through a jump to VillizineMain.
 */
package com.mobile.apt.villizine.userinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePopupListDialogActivity;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.util.ArrayList;

public class VillizineUserAccountLoginGateDialogActivity extends VillizinePopupListDialogActivity {
	// 로그인 게이트 Activity의 request code 정의
	public final static int LOGIN_GATE = 7 ;	// 로그인 실행

	// UserInfo 요청 처리 후 Return Message 정의
	public final static String SUCCESS_LOGIN = "1";			// 로그인 및 유저정보 조회 성공
	/**
	 * The server's first DATA element is compared with these codes: only SUCCESS_LOGIN continues
	 * parsing, any other value is returned to the caller as RETURN_CODE, and FAIL_WITHDRAW is also
	 * sent as RETURN_MSG for a withdrawn account.
	 */
	public final static String FAIL_USERID_NOT_EXIST = "0";	// 사용자 아이디 미존재
	public final static String FAIL_USERPWD_NOT_EQUAL = "2";// 사용자 패스워드 불일치
	public final static String FAIL_WITHDRAW = "3";			// 탈퇴 회원
	public final static String FAIL_FORCE_STOP = "4";		// 이용정지

	private VillizinePreference m_preference;

	/**
	 * Set just before the login thread starts and cleared as soon as the handler receives any
	 * reply.
	 */
	private boolean m_bLockRequest = false;

	private String m_strRequestUserId = "";
	private String m_strRequestUserPassword = "";
	private String m_strRequestUserAptCode = "";
	private boolean m_bAutoLogin = false;

	private ListView m_listAccounts = null;
	/**
	 * Accounts parsed from the reply in server order, and also the adapter's backing list; it is
	 * never cleared, so a second reply would append to it.
	 */
	private ArrayList<VillizineUserInfo> m_arrRowitem = new ArrayList<VillizineUserInfo>();
	private VillizineUserAccountListAdapter m_Adapter = null;

	private CheckBox m_chkAutoLogin = null;

	@Override
	protected void onInit() {
		// dialog 기본 UI 초기화
		initLayout();
		// Must exist before requestLogin runs, because that method reads the stored door-open log
		// from it.
		m_preference = new VillizinePreference(this);
		// Intent DATA FETCH
		getIntentData();
		// process login
		requestLogin();
	}

	private void initLayout(){
		showDialogContents(false);
	}

	/**
	 * A missing Intent or missing extras leave the fields at their empty defaults, which
	 * requestLogin then rejects as a failed login.
	 */
	private void getIntentData(){
		Intent intIn = getIntent();
		if(intIn == null)
			return;
		Bundle bxIn = intIn.getExtras();
		if(bxIn == null)
			return;
		m_strRequestUserId = bxIn.getString("USER_ID");
		m_strRequestUserPassword = bxIn.getString("USER_PASSWORD");
		m_strRequestUserAptCode = bxIn.getString("USER_APTCODE");
		m_bAutoLogin = bxIn.getBoolean("AUTO_LOGIN", false);
	}

	/**
	 * Only reached when the reply holds several accounts; the checkbox starts from the AUTO_LOGIN
	 * extra so the user can change it before picking.
	 */
	private void showAccountListLayout(){
		showDialogContents(true);

		setTitle("로그인할 계정을 선택해주세요.");

		m_Adapter = new VillizineUserAccountListAdapter(m_context, R.layout.villizine_user_account_listitem_card, m_arrRowitem);

		ListView lvAccountList = getContentsListView();
		if(lvAccountList == null)
			return;
		m_listAccounts = lvAccountList;
		m_listAccounts.setVisibility(View.VISIBLE);
		
		m_listAccounts.setAdapter(m_Adapter);
		m_listAccounts.setOnItemClickListener(m_ItemClickListener);

		useCheckOption(true);

		m_chkAutoLogin = getOptionCheckBox();
		if(m_chkAutoLogin == null)
			return;
		m_chkAutoLogin.setText("선택한 아이디로 자동 로그인");
		m_chkAutoLogin.setChecked(m_bAutoLogin);
	}

	/**
	 * An empty or absent id or password ends the activity with RESULT_CANCELED and no extras
	 * before any network call. The id is sent lowercased, and any stored door-open log is sent
	 * along and cleared only after a success code comes back.
	 */
	public void requestLogin(){
		if(m_strRequestUserId == null || m_strRequestUserId.contentEquals(""))
		{
			returnFail(null);
			return ;
		}

		if(m_strRequestUserPassword == null || m_strRequestUserPassword.contentEquals(""))
		{
			returnFail(null);
			return ;
		}

		String strDoorOpenLog = m_preference.getValue("PREF_DOOR_OPEN_LOG", "");

		m_bLockRequest = true ;

		String sURL = g_App.getWAS_ROOT() + "apt_userinfo.jsp";

		HttpEncryptCommThread task = new HttpEncryptCommThread(
				this, m_handlerLogin);
		task.setStrPostURL(sURL);
		task.setBuffer("SID", "select_login_userinfo");
		task.setBuffer("UserId", m_strRequestUserId.toLowerCase());
		task.setBuffer("UserPassword", m_strRequestUserPassword);
		task.setBuffer("OSKind", "0");
		task.setBuffer("AppVersion", g_App.getAppVersion(this));
		task.setBuffer("DoorOpenLog", strDoorOpenLog);

		task.start();
	}

	/**
	 * Built with the no-argument constructor while the activity is being constructed, so
	 * handleMessage runs on that thread's looper and may touch the views.
	 */
	Handler m_handlerLogin = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle bxMsg = msg.getData();

			m_bLockRequest = false;

			String strNetState = bxMsg.getString("NETWORK");
			// With no connection the activity stays open until the user confirms the alert, and
			// only then returns a failure.
			if (strNetState != null && strNetState.contentEquals("NONE")) {
				new AlertDialog.Builder(VillizineUserAccountLoginGateDialogActivity.this, R.style.custom_alert)
						.setMessage("wifi나 데이터 연결 상태를 확인해주세요.")
						.setPositiveButton(R.string.confirm,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										returnFail(null);
									}

								}).show();
				return;
			}

			String strResult = bxMsg.getString("RESULT");

			// A server-side error shows an alert but sets no result and does not finish, leaving
			// the dialog open.
			if (strResult == null || !strResult.contentEquals("SUCCESS")) {
				String strMessage = bxMsg.getString("ERRMSG");

				String strErrorMessage = VillizineErrorCode.getDefaultErrorMessage() + "\n" + strMessage ;
				VillizineAlertDialog.showCustomAlertDialog(VillizineUserAccountLoginGateDialogActivity.this, strErrorMessage);
			} else {

				String strRowCount = bxMsg.getString("ROW_COUNT");

				if (strRowCount == null || strRowCount.contentEquals("")) {
					returnFail(null);
					return;
				}

				String strColCount = bxMsg.getString("COL_COUNT");

				if (strColCount == null || strColCount.contentEquals("")) {
					returnFail(null);
					return;
				}

				// The counts only need to be positive; the records themselves are read by walking
				// DATA, not by these values.
				int nRowCount = Integer.parseInt(strRowCount);
				if (nRowCount <= 0) {
					returnFail(null);
					return;
				}

				int nColCount = Integer.parseInt(strColCount);
				if (nColCount <= 0) {
					returnFail(null);
					return;
				}

				ArrayList<String> arrData = bxMsg.getStringArrayList("DATA");

				if (arrData == null || arrData.size() < 1) {
					returnFail(null);
					return;
				}
				
				// Element 0 is the result code; the account fields follow it.
				String strCode = arrData.get(0);
				
				if (strCode == null) {
					returnFail(null);
					return;
				}

				// 로그인 성공인 경우.
				if (strCode != null && strCode.contentEquals(SUCCESS_LOGIN)) {
					// DoorOpenLog 를 전송했으므로. 클리어한다.
					m_preference.put("PREF_DOOR_OPEN_LOG","");
					
					// 사용자 정보가 여러개 인지 아닌지 판단.
					int nUserCount = (arrData.size() - 1) / 16 ;
					// For one account DATA has 27 elements, so (27 - 1) / 16 = 1 and the flag
					// stays "0".
					String strIsMultiAccounts = "0" ;
					if (nUserCount > 1)
						strIsMultiAccounts = "1" ;
					
					int nCol = 1 ;
					// Each pass consumes 26 elements starting at nCol = 1; with 27 elements one
					// pass leaves nCol at 27 and 26 < 26 ends the loop.
					while((nCol - 1) < (arrData.size() - 1)) // 제일 처음에 1이라는 CODE 인 값이 들어있으므로 1 을 빼서 비교한다.
					{
						VillizineUserInfo uiItem = new VillizineUserInfo();

						uiItem.strUserId = arrData.get(nCol++);
						uiItem.strUserPassword = arrData.get(nCol++);
						uiItem.strUserNickName = arrData.get(nCol++);
						uiItem.strUserPhoneNumber = arrData.get(nCol++);
						uiItem.strUserLevel = arrData.get(nCol++);
						uiItem.strAptCode = arrData.get(nCol++);
						uiItem.strAptName = arrData.get(nCol++);
						uiItem.strDong = arrData.get(nCol++);
						uiItem.strHo = arrData.get(nCol++);
						uiItem.strUserName = arrData.get(nCol++);
						uiItem.strUserStatus = arrData.get(nCol++);
						uiItem.strResidentName = arrData.get(nCol++);
						uiItem.strIamReturningOfficer = arrData.get(nCol++);
						uiItem.strImageThumb = arrData.get(nCol++);
						uiItem.strImageUri = arrData.get(nCol++);
						// Not read from DATA, so it does not advance nCol.
						uiItem.strIsMultiAccounts = strIsMultiAccounts;
						uiItem.strParkingManager= arrData.get(nCol++);
						uiItem.strAptParkinYN = arrData.get(nCol++);
						uiItem.strAptParkingCompany = arrData.get(nCol++);
						uiItem.strSmartDoorYN = arrData.get(nCol++);
						uiItem.strSmartDoorStartDate = arrData.get(nCol++);
						uiItem.strSmartDoorState = arrData.get(nCol++);
						uiItem.strSmartDoorDeviceID = arrData.get(nCol++);
						uiItem.strAptCommunityCompany = arrData.get(nCol++);
						uiItem.strPartnerCode = arrData.get(nCol++);
						// 하자보수 사용 여부
						try {
							// This is an app-wide setting overwritten by every record, so the last
							// parsed record wins; a non-numeric value becomes 0.
							g_App.setUseDefectRepair(Integer.parseInt(arrData.get(nCol++)));
						} catch (NumberFormatException e) {
							g_App.setUseDefectRepair(0);
						}
						uiItem.strPlaceId = arrData.get(nCol++);
						m_arrRowitem.add(uiItem);
						
						// 자동로그인 상태에서 요청한 단지 코드와 일치하면
						// 리스트를 보여주지 않고 바로 진행
						if (m_bAutoLogin && (m_strRequestUserAptCode != null && !m_strRequestUserAptCode.contentEquals("")))
						{
							// On a match, parsing stops here, so later records are never added and
							// no list is shown, even for several accounts.
							if (m_strRequestUserAptCode.contentEquals(uiItem.strAptCode))
							{
								processSuccessLogin(uiItem);
								return ;
							}
								
						}
					}

					// 여러개의 계정일 경우 선택할 수 있도록 잠시 기다린다.
					if (strIsMultiAccounts.contentEquals("1")){
						// The loading view is hidden only here, once the list is ready for a
						// choice.
						showAccountListLayout();
						showLoadingLayout(false);
					}else if (m_arrRowitem != null || m_arrRowitem.size() == 1)
						processSuccessLogin(m_arrRowitem.get(0));
				} else {
					// The unrecognised server code is passed back unchanged so the caller can tell
					// the failure kinds apart.
					Intent intRet = new Intent();
					intRet.putExtra("RETURN_CODE", strCode);
					returnFail(intRet);
				}
			}
		}
	};

	private AdapterView.OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A withdrawn account (status "1") only gets an alert; the list stays open for another
			// choice.
			VillizineUserInfo currentItem = (VillizineUserInfo) parent.getAdapter().getItem(position);
			if (currentItem == null)		return;
			
			if(currentItem.strUserStatus != null && currentItem.strUserStatus.contentEquals("1"))
			{
				new AlertDialog.Builder(VillizineUserAccountLoginGateDialogActivity.this, R.style.custom_alert)
						.setMessage("해당 계정은 탈퇴 처리된 계정입니다.")
						.setPositiveButton(R.string.confirm, null).show();
				return;
			}
			
			// 자동 로그인이 체크되어있는지 확인
			m_bAutoLogin = m_chkAutoLogin.isChecked();
			
			// An existing session means an account switch, which opens the main screen instead of
			// returning a result to the caller.
			if (g_App.isLogin())
			{
				// 계정 변경
				processSuccessLoginMain(currentItem);
			}
			else processSuccessLogin(currentItem);

			
		}
	};
	
	/**
	 * A null record or missing required field returns silently without finishing; phone number and
	 * level are only null-checked, so empty values pass.
	 */
	private void processSuccessLogin(VillizineUserInfo uiLogin)
	{
		if (uiLogin == null)
			return ;
		else if (uiLogin.strUserId == null || uiLogin.strUserId.contentEquals("")
				|| uiLogin.strUserPassword == null || uiLogin.strUserPassword.contentEquals("")
				|| uiLogin.strUserNickName == null || uiLogin.strUserNickName.contentEquals("")
				|| uiLogin.strUserPhoneNumber == null 
				|| uiLogin.strUserLevel == null)
			return ;
		
		if (uiLogin.strUserStatus != null && uiLogin.strUserStatus.contentEquals("1"))
		{
			Intent intRet = new Intent();
			intRet.putExtra("RETURN_MSG", FAIL_WITHDRAW);
			returnFail(intRet);
		}
		else
		{
			// 로그인 정보 동기화
			g_App.login(m_context, uiLogin, m_bAutoLogin, m_preference);
			returnSuccess();
		}
	}
	
	/**
	 * Unlike processSuccessLogin, the withdrawn-status check applies only when exactly one account
	 * was parsed; otherwise the chosen record logs in regardless.
	 */
	private void processSuccessLoginMain(VillizineUserInfo uiLogin)
	{
		if (uiLogin == null)
			return ;
		else if (uiLogin.strUserId == null || uiLogin.strUserId.contentEquals("")
				|| uiLogin.strUserPassword == null || uiLogin.strUserPassword.contentEquals("")
				|| uiLogin.strUserNickName == null || uiLogin.strUserNickName.contentEquals("")
				|| uiLogin.strUserPhoneNumber == null 
				|| uiLogin.strUserLevel == null)
			return ;
		
		if (m_arrRowitem != null && m_arrRowitem.size() == 1)
		{
			if (uiLogin.strUserStatus != null && uiLogin.strUserStatus.contentEquals("1"))
			{
				Intent intRet = new Intent();
				intRet.putExtra("RETURN_MSG", FAIL_WITHDRAW);
				returnFail(intRet);
				return ;
			}
		}
		// 로그인 정보 동기화
		g_App.login(m_context, uiLogin, m_bAutoLogin, m_preference);
		// Reads back the session g_App.login stored; if none exists, the activity stays open.
		VillizineUserInfo ui = g_App.getLoginUserInfo();
		if (ui == null)
			return ;
		// 로그인이 다 되었으면 사전 적으로 AptCode 를 클라이언트가 갖고 있는다.
		g_App.setCurRequestAptCode(ui.strAptCode);
		// 메인 이동.
		
		Intent intJump = new Intent(this, VillizineMain.class);
		// 스택 지정.
		intJump.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_ACTIVITY_SINGLE_TOP reuses a VillizineMain already at the top of the task instead
		// of stacking a new one, and this dialog then closes.
		m_context.startActivity(intJump);
		finish();
	}

	/**
	 * Records the active complex code from the stored session before reporting RESULT_OK; without
	 * a session it returns without finishing.
	 */
	private void returnSuccess(){
		VillizineUserInfo ui = g_App.getLoginUserInfo();
		if (ui == null)
			return ;
		// 이 시점부터 클라이언트가 활성화 되어있는 단지 코드를 갖고 있는다.
		g_App.setCurRequestAptCode(ui.strAptCode);
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * With a null Intent the caller receives RESULT_CANCELED with no extras, as happens for empty
	 * input or a malformed reply.
	 */
	private void returnFail(Intent i){
		setResult(RESULT_CANCELED, i);
		finish();
	}
}
