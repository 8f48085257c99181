/*
 * Collects a dong, a ho and a resident name, asks the server whether the logged-in user has
 * returning-officer rights, and on success opens VillizineVoteTempOfflineConfirmList for that
 * household. The search button runs checkReturningOfficerAuthority, which posts through
 * HttpEncryptCommThread. Its reply arrives on m_handler, which then calls searchVotableList, shows
 * the server's text, or reports the missing right and stores "0" as the user's officer flag. The
 * header's right button instead opens VillizineVoteTempVisitVoterListDialogActivity for the
 * entered dong and ho, and onActivityResult copies the chosen name into the name field.
 * m_bLockRequest gates all three request paths and is cleared whenever a reply reaches the
 * handler.
 */
package com.mobile.apt.villizine.vote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

public class VillizineVoteTempOfflineConfirm  extends BaseActivity {
	/**
	 * Request code for the voter-name picker; onActivityResult matches on it to fill the name
	 * field.
	 */
	private static final int VOTER_NAME = 8;
	
	private EditText m_editDong = null;
	private EditText m_editHo = null;
	private EditText m_editUserName = null;
	private Button m_btnSearchConfirmList = null;
		
	/**
	 * While true, each request method returns at once; the handler resets it to false on every
	 * reply.
	 */
	private Boolean m_bLockRequest = false;
	
	/**
	 * One listener is shared by the header's left and right buttons and the search button, and it
	 * dispatches on the clicked view's id.
	 */
	View.OnClickListener m_OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.btn_left:
				finish();
				break;
			case R.id.btn_etc2:
				searchVoter();
				break;
			case R.id.btn_search_confirm_list:
				checkReturningOfficerAuthority();
				break;
			}
		}
	};
	
	@Override
	protected void onRegisterHandler() {	
		m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
		m_editDong = (EditText) findViewById(R.id.edit_vote_visit_dong);	
		m_editHo = (EditText) findViewById(R.id.edit_vote_visit_ho);
		m_editUserName = (EditText) findViewById(R.id.edit_vote_visit_username);
		m_btnSearchConfirmList = (Button) findViewById(R.id.btn_search_confirm_list);
	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if(topHeaderLayout == null)
			return;
		
		// Both header buttons get a fixed 28dp height. If the conversion returns a negative value,
		// the whole header customisation is skipped.
		int nDp28 = NumberUtility.getDpToPixel(this, 28);
		if(nDp28 < 0)
			return;
		
		topHeaderLayout.setLeftButtonDefaultSetting(false);
		Button btnLeft = (Button) topHeaderLayout.findViewById(R.id.btn_left);
		if(btnLeft != null) {
			btnLeft.setText(R.string.prev);
			btnLeft.setPadding(4, 0, 0, 0);
			btnLeft.setBackgroundResource(android.R.color.transparent);
			btnLeft.setTextColor(Color.parseColor("#666666"));
			btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			btnLeft.setOnClickListener(m_OnClickListener);
			btnLeft.setGravity(Gravity.CENTER_VERTICAL);
			
			// Keeps the back button at 28dp tall, pinned to the parent's left edge.
			RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, nDp28);
			ll.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btnLeft.setLayoutParams(ll);
		}
		
		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleTextResource(R.string.vote_offline_confirm);
		
		// The otherwise optional right header button is made visible and used as the name-search
		// trigger, pinned to the parent's right edge.
		Button btnEtc2 = (Button) topHeaderLayout.findViewById(R.id.btn_etc2);
		if(btnEtc2 != null) {
			btnEtc2.setText("이름검색");
			btnEtc2.setPadding(0, 0, 4, 0);
			btnEtc2.setVisibility(View.VISIBLE);
			btnEtc2.setBackgroundResource(android.R.color.transparent);
			btnEtc2.setTextColor(Color.parseColor("#666666"));
			btnEtc2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnEtc2.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			btnEtc2.setOnClickListener(m_OnClickListener);
			btnEtc2.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			
			RelativeLayout.LayoutParams llRighst = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, nDp28);
			llRighst.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			btnEtc2.setLayoutParams(llRighst);
		}		
	}

	@Override
	protected void onInit() {	
		// Uses the button found in onRegisterHandler, so that hook must run first or this field is
		// still null.
		m_btnSearchConfirmList.setOnClickListener(m_OnClickListener);		
	}

	@Override
	protected int getContentViewResource() {	
		return R.layout.villizine_vote_temp_offline_confirm;
	}
	
	/**
	 * A Handler built without a Looper binds to the thread that constructs the activity, so
	 * replies are processed on the UI thread, where dialogs and toasts can be shown.
	 */
	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);		
			// The wait dialog is closed and the lock released before any check, so every early
			// return below still leaves the screen usable for another try.
			showWaitDialog(false, "", "");
	
			m_bLockRequest = false;
			
			Bundle b = msg.getData();
			if(b == null)
				return;
			
			String strNetwork = b.getString("NETWORK");
			if(strNetwork != null && strNetwork.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			
			String strResult = b.getString("RESULT");
			if(strResult != null && strResult.contentEquals("SUCCESS")) {
				// Counts arrive as strings. Empty counts, zero rows or zero columns end handling
				// silently, with no message.
				String strRowCount = b.getString("ROW_COUNT");
				String strColCount = b.getString("COL_COUNT");
				if(strRowCount.contentEquals("") || strColCount.contentEquals(""))
					return;
				
				if(Integer.parseInt(strRowCount) <= 0)
					return;
				
				int nColCount = Integer.parseInt(strColCount);
				if(nColCount <= 0)
					return;
				
				// Only single-column replies are acted on. Their first cell is either a number or
				// text from the server.
				if(nColCount == 1) {
					ArrayList<String> arrStrRowItem = b.getStringArrayList("DATA");
					if(arrStrRowItem == null || arrStrRowItem.size() <= 0)
						return;
					
					String strCheckReturningOfficer = arrStrRowItem.get(0);
					// A first cell that isStringDouble rejects is treated as a server message and
					// shown as is.
					if (StringUtility.isStringDouble(strCheckReturningOfficer) == false) {
						new AlertDialog.Builder(VillizineVoteTempOfflineConfirm.this, R.style.custom_alert)
						.setMessage(strCheckReturningOfficer).setPositiveButton(R.string.confirm, null).show();
						return;
					}
					
					// A count above 0 grants access. Dong, Ho and UserName are read back from the
					// reply bundle, where they arrive alongside the result, and passed to the next
					// screen.
					if (Integer.parseInt(strCheckReturningOfficer) > 0) {
						searchVotableList(b.getString("Dong"), b.getString("Ho"), b.getString("UserName"));
					} else {
						new AlertDialog.Builder(VillizineVoteTempOfflineConfirm.this, R.style.custom_alert)
								.setMessage("선거관리위원이 아니므로 온라인 모바일투표를 진행할 수 없습니다.")
								.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// On confirm, the cached login info gets "0" as its
										// officer flag, and the header rebuilds itself from that
										// info.
										VillizineUserInfo userInfo = g_App.getLoginUserInfo();
										if(userInfo != null) {
											userInfo.strIamReturningOfficer = "0";
											g_App.setLoginUserInfo(userInfo);
										}
										
										TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
										if(topHeaderLayout != null)
											topHeaderLayout.changeLayoutByUserInfo();
									}
								})
								.show();
					}
				}
			} else {
				// Any result other than SUCCESS, including a missing one, shows the default error
				// text followed by the server's ERRMSG.
				String strErrMsg = b.getString("ERRMSG");
				
				VillizineAlertDialog.showCustomAlertDialog(VillizineVoteTempOfflineConfirm.this, 
														   VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
			}
		}	
	};
		
	// 선거관리위원 권한 체크를 해야한다
	private void checkReturningOfficerAuthority() {
		// Silently returns while a request is pending, when nobody is logged in, or when there is
		// no apartment code. Empty dong, ho or name is checked in that order, and only the first
		// empty field gets a toast and focus.
		if(m_bLockRequest)
			return;
		
		if(g_App == null || g_App.isLogin() == false)
			return;
		
		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		if(userInfo == null || userInfo.strAptCode == null || userInfo.strAptCode.contentEquals(""))
			return;
		
		String strDong = m_editDong.getText().toString();
		if(strDong == null)
			return;
		
		strDong = strDong.trim();
		if(strDong.contentEquals("")) {
			showToast("동을 입력해주세요.");
			m_editDong.requestFocus();
			return;
		}
		
		String strHo = m_editHo.getText().toString();
		if(strHo == null)
			return;
		
		strHo = strHo.trim();
		if(strHo.contentEquals("")) {
			showToast("호를 입력해주세요.");
			m_editHo.requestFocus();
			return;
		}
		
		String strUserName = m_editUserName.getText().toString();
		if(strUserName == null)
			return;
		
		strUserName = strUserName.trim();
		if(strUserName.contentEquals("")) {
			showToast("이름을 입력해주세요.");
			m_editUserName.requestFocus();
			return;
		}
		
		// The request is a POST to the server root plus apt_userinfo.jsp, with SID, AptCode and
		// UserId as form fields. Dong, Ho and UserName are attached as user data, and the handler
		// later reads them back.
		String strPostURL = g_App.getWAS_ROOT() + "apt_userinfo.jsp";
		HttpEncryptCommThread httpThread = new HttpEncryptCommThread(VillizineVoteTempOfflineConfirm.this, m_handler);
		httpThread.setStrPostURL(strPostURL);
		httpThread.setUserData("Dong", strDong);
		httpThread.setUserData("Ho", strHo);
		httpThread.setUserData("UserName", strUserName);		
		httpThread.setBuffer("SID", "check_returning_officer");
		httpThread.setBuffer("AptCode", userInfo.strAptCode);
		httpThread.setBuffer("UserId", userInfo.strUserId);		
		// The thread runs in the background, and its outcome comes back only through m_handler.
		httpThread.start();
	}

	// 동/호/이름을 입력해서 투표할 권한이 있는지 조회한다
	private void searchVotableList(String strDong, String strHo, String strUserName) {
		// Values come from the reply bundle and may be null, so they are checked again before the
		// list screen is opened.
		if(m_bLockRequest)
			return;
		
		if(strDong == null || strDong.contentEquals("") || strHo == null || strHo.contentEquals("") || strUserName == null || strUserName.contentEquals(""))
			return;
		
		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		if(userInfo == null || userInfo.strAptCode == null || userInfo.strAptCode.contentEquals(""))
			return;
		
		// Opens the list screen and passes the apartment code, dong, ho, name, user id and the
		// device's phone number as extras.
		Intent intent = new Intent(VillizineVoteTempOfflineConfirm.this, VillizineVoteTempOfflineConfirmList.class);
		intent.putExtra("USER_APTCODE", userInfo.strAptCode);
		intent.putExtra("USER_DONG", strDong);
		intent.putExtra("USER_HO", strHo);
		intent.putExtra("USER_NAME", strUserName);
		intent.putExtra("LISTITEM_ID", m_bLockRequest);
		intent.putExtra("USER_ID", userInfo.strUserId);
		intent.putExtra("PHONENUMBER", g_App.getThisPhoneNumber());
		
		startActivity(intent);
	}
	
	/**
	 * Name search needs only dong and ho, since it is how the name gets chosen. It does not check
	 * the officer right.
	 */
	private void searchVoter() {
		if(m_bLockRequest)
			return;
		
		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		if(userInfo == null || userInfo.strAptCode == null || userInfo.strAptCode.contentEquals(""))
			return;
		
		String strDong = m_editDong.getText().toString();
		if(strDong == null)
			return;
		
		strDong = strDong.trim();
		if(strDong.contentEquals("")) {
			showToast("동을 입력해주세요.");
			m_editDong.requestFocus();
			return;
		}
		
		String strHo = m_editHo.getText().toString();
		if(strHo == null)
			return;
		
		strHo = strHo.trim();
		if(strHo.contentEquals("")) {
			showToast("호를 입력해주세요.");
			m_editHo.requestFocus();
			return;
		}
						
		// For user level "6", the apartment code is replaced by getCurRequestAptCode.
		String strAptCode = userInfo.strAptCode;
		if(userInfo.strUserLevel.contentEquals("6"))
			strAptCode = g_App.getCurRequestAptCode();
		
		Intent intent = new Intent(VillizineVoteTempOfflineConfirm.this, VillizineVoteTempVisitVoterListDialogActivity.class);
		intent.putExtra("USER_APTCODE", strAptCode);
		intent.putExtra("USER_DONG", strDong);
		intent.putExtra("USER_HO", strHo);		
		// The chosen voter comes back through onActivityResult under request code VOTER_NAME.
		startActivityForResult(intent, VOTER_NAME);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK continues. Cancel or any other result code returns before the request
		// code is looked at.
		switch (resultCode) {		
		case Activity.RESULT_OK: {
			break;
		}
		case Activity.RESULT_CANCELED: {
			return;
		}
		default:
			return;
		}
		
		switch (requestCode) {		
		case VOTER_NAME: {
			if(data == null)
				return;
			
			// A missing or empty name leaves whatever the user already typed in the name field.
			String strVoterName = data.getExtras().getString("USER_NAME");
			if(strVoterName != null && strVoterName.contentEquals("") == false)
				m_editUserName.setText(strVoterName);
			
			break;			
		}
		}
	}
}
