/*
 * Screen for a visiting vote, where the operator enters a dong, a ho and a voter name. The screen
 * offers three actions. One shows the household list in a dialog activity. One picks a name from a
 * voter list dialog, and the chosen name comes back through onActivityResult into the name field.
 * The third sends an encrypted server check of returning-officer authority, and m_handler receives
 * the reply. Only when that reply carries a positive number does the handler open the votable
 * list, using the dong, ho and name echoed back in the reply bundle. Each action first checks
 * m_bLockRequest, and the handler clears it.
 */
package com.mobile.apt.villizine.vote;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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

import java.util.ArrayList;

public class VillizineVoteTempVisitSearchUser extends BaseActivity {

	private EditText m_editDong = null;
	private EditText m_editHo = null;
	private EditText m_editUserName = null;
	
	private ImageButton m_btnSearchDongHo = null;
	private ImageButton m_btnSearchUser = null;
	
	/**
	 * Each request or navigation method returns at once while this is true; the handler sets it
	 * back to false whenever a reply arrives, before any other processing.
	 */
	private Boolean m_bLockRequest = false;
	
	
	// Activity Result Code
	private final static int VOTER_NAME	= 8;
	
	
	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_vote_temp_visit_searchuser;
	}

	@Override
	protected void onRegisterHandler() {
		m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
		
		// onInit attaches listeners to the two image buttons without null checks, so these lookups
		// must already have run by then.
		m_editDong = (EditText) findViewById(R.id.edit_vote_visit_dong);
		m_editHo = (EditText) findViewById(R.id.edit_vote_visit_ho);
		m_editUserName = (EditText) findViewById(R.id.edit_vote_visit_username);
		m_btnSearchDongHo = (ImageButton) findViewById(R.id.btn_vote_visit_search_dongho);
		m_btnSearchUser = (ImageButton) findViewById(R.id.btn_vote_visit_search_user);
		
	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if (topHeaderLayout == null) {
			return;
		}	
		
		// The 28dp height is converted once and reused for both header buttons; a negative result
		// skips all header customization below.
		int height = NumberUtility.getDpToPixel(VillizineVoteTempVisitSearchUser.this, 28);
		if(height < 0)
			return;
		
		// Left Button Setting
		topHeaderLayout.setLeftButtonDefaultSetting(false);
		
		// The left header button becomes a text "prev" button pinned to the parent's left edge;
		// its click reaches the shared listener, which finishes this activity.
		Button btnLeft = (Button) topHeaderLayout.findViewById(R.id.btn_left);
		if(btnLeft != null) {
			btnLeft.setText(R.string.prev);
			btnLeft.setPadding(4, 0, 0, 0);
			btnLeft.setBackgroundResource(android.R.color.transparent);
			btnLeft.setTextColor(Color.parseColor("#666666"));
			btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
			btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			btnLeft.setOnClickListener(m_OnClickListener);
			btnLeft.setGravity(Gravity.CENTER_VERTICAL);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btnLeft.setLayoutParams(lp);
		}	
		
		// Custom Title Layout
		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleTextResource(R.string.visit_vote);
		
		// The second extra header button is relabelled as the name search button on the right
		// edge; its click leads to searchVoter.
		Button btnEtc = (Button) topHeaderLayout.findViewById(R.id.btn_etc2);
		if(btnEtc != null) {
			btnEtc.setText("이름검색");
			btnEtc.setPadding(0, 0, 4, 0);
			btnEtc.setVisibility(View.VISIBLE);
			btnEtc.setBackgroundResource(android.R.color.transparent);
			btnEtc.setTextColor(Color.parseColor("#666666"));
			btnEtc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
			btnEtc.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			btnEtc.setOnClickListener(m_OnClickListener);
			btnEtc.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			btnEtc.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void onInit() {
		m_btnSearchDongHo.setOnClickListener(m_OnClickListener);
		m_btnSearchUser.setOnClickListener(m_OnClickListener);
	}
	
	View.OnClickListener m_OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// All four buttons share this listener. The user search button does not open the list
			// itself; it only starts the authority check, and the list opens later from m_handler.
			switch (v.getId()) {
			case R.id.btn_left:
				finish();		// 화면 종료 
				break;
			case R.id.btn_vote_visit_search_dongho:
				searchVotableListDongHo();
				break;
			case R.id.btn_vote_visit_search_user:	// 정보 입력 
				checkReturningOfficerAuthority();   // 선거관리위원 권한 확인 
				break;
			case R.id.btn_etc2:
				searchVoter();				// 이름 검색
				break;
			}
		}
	};
	
	/**
	 * 온라인 모바일 투표를 받을 세대 리스트 화면으로 이동
	 */
	private void searchVotableListDongHo() {

		if(m_bLockRequest)
			return;
		
		VillizineUserInfo myInfo = null;
		
		myInfo = g_App.getLoginUserInfo();
		if (myInfo == null) {
			return;
		}
		
		if (myInfo.strAptCode == null || myInfo.strAptCode.contentEquals("")) {
			return;
		}
		
		// Dong and ho must both be non-blank after trimming; a blank field shows a toast and takes
		// focus, so the user sees which input is missing.
		String strDong = m_editDong.getText().toString();
		if (strDong == null)
			return;
		
		strDong = strDong.trim();
		if (strDong.contentEquals("")) {
			showToast("동을 입력해주세요.");
			m_editDong.requestFocus();
			return;
		}
		
		String strHo = m_editHo.getText().toString();
		if (strHo == null)
			return;
		
		strHo = strHo.trim();
		if (strHo.contentEquals("")) {
			showToast("호를 입력해주세요.");
			m_editHo.requestFocus();
			return;
		}
		
		// A user whose level is "6" sends the app's current request apt code instead of the
		// login's own code; searchVoter does the same.
		String strAptCode = myInfo.strAptCode;
		if (myInfo.strUserLevel.contentEquals("6")) {
			strAptCode = g_App.getCurRequestAptCode();
		} 
		
		// 다이얼로그 형태로 호출함
		Intent i = new Intent(VillizineVoteTempVisitSearchUser.this, VillizineVoteTempVisitVotableDongHoListDialogActivity.class);
		// These extras are read by the household dialog activity, which is started without
		// expecting a result.
		i.putExtra("USER_APTCODE", strAptCode);
		i.putExtra("USER_DONG", strDong);
		i.putExtra("USER_HO", strHo);
		startActivity(i);
	}
	
	/*
	 *	Handler's used in this class
	 */
	Handler m_handler = new Handler() {
		public void handleMessage(Message msg) {		
			super.handleMessage(msg);
								
			// Every reply, success or failure, turns off the wait dialog and releases the lock
			// first, so the early returns below still leave the screen usable.
			showWaitDialog(false, "", "");
			m_bLockRequest = false;
			
			Bundle b = msg.getData();
			
			if(b == null) {
				return;
			}
			
			String strResult;
			
			// Connectivity is checked before RESULT, so a missing network shows only the
			// connection toast.
			strResult = b.getString("NETWORK");
			if(strResult != null && strResult.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			
			strResult = b.getString("RESULT");
			if(strResult != null && strResult.contentEquals("SUCCESS")) {
				String strData;
				
				// ROW_COUNT and COL_COUNT must be non-empty and positive. Only a single-column
				// reply is handled, and only its first DATA item is used.
				String strRetRow = b.getString("ROW_COUNT");
				if(strRetRow.contentEquals(""))
					return;
				
				String strRetCol = b.getString("COL_COUNT");
				if(strRetCol.contentEquals(""))
					return;
				
				int iRetRow = Integer.parseInt(strRetRow);
				if(iRetRow <= 0)
					return;
				
				int iRetCol = Integer.parseInt(strRetCol);
				if (iRetCol <= 0)
					return;
				
				if (iRetCol == 1) {
					ArrayList<String> list = b.getStringArrayList("DATA");
					
					if (list != null && list.size() > 0) {
						strData = list.get(0);						
						
						// 숫자가 아니면 서버에서 받은 메시지를 그대로 표시함
						boolean isNumeric = StringUtility.isStringDouble(strData);
						// A non-numeric first value is treated as a message from the server and
						// shown as is in an alert.
						if(!isNumeric) {
							new AlertDialog.Builder(VillizineVoteTempVisitSearchUser.this, R.style.custom_alert).setMessage(strData)
							.setPositiveButton(R.string.confirm, null)
							.show();
							return;
			            }
						
						// A value of 0 or less means the user is not an officer, and an alert says
						// so. Confirming it stores "0" in the cached login info's
						// strIamReturningOfficer and rebuilds the header from that info. For
						// example, "0" ends here, while "1" continues to the list.
						if (Integer.parseInt(strData) <= 0) {
							new AlertDialog.Builder(VillizineVoteTempVisitSearchUser.this, R.style.custom_alert).setMessage("선거관리위원이 아니므로 온라인 모바일투표를 진행할 수 없습니다.")
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										VillizineUserInfo oldInfo = g_App.getLoginUserInfo();
										if (oldInfo != null) {
											oldInfo.strIamReturningOfficer = "0";
											g_App.setLoginUserInfo(oldInfo);
										}
										
										TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
										if (topHeaderLayout != null) {
											topHeaderLayout.changeLayoutByUserInfo();
										}
									}
					            }).show();
							return;
						}
						
						// These keys match the setUserData keys used when the request was sent, so
						// the list opens with the values entered at request time rather than
						// whatever the fields hold now.
						searchVotableList(b.getString("Dong"), b.getString("Ho"), b.getString("UserName"));						
					}
				}
			} else {
				// Failure branch: the alert shows the default error text with the server's ERRMSG
				// on the next line.
				String errorMsg;
				errorMsg = b.getString("ERRMSG");
				
				new AlertDialog.Builder(VillizineVoteTempVisitSearchUser.this, R.style.custom_alert).setMessage(VillizineErrorCode.getDefaultErrorMessage() + "\n" + errorMsg)
			       .setPositiveButton(R.string.confirm, null)
			       .show();
			}
		}
	};
	
	/**
	 * 서버로 정보를 보내서 해당 인원이 선거관리위원인지를 체크함
	 */	
	private void checkReturningOfficerAuthority() {
		if(m_bLockRequest)
			return;
		
		// This check requires an app object and a logged-in user; the other actions only check for
		// login info.
		if (g_App == null) {
			return;
		}
		
		if (!g_App.isLogin()) {
			return;
		}
		
		VillizineUserInfo myInfo = null;
		
		myInfo = g_App.getLoginUserInfo();
		if (myInfo == null) {
			return;
		}
		
		if (myInfo.strAptCode == null || myInfo.strAptCode.contentEquals("")) {
			return;
		}
		
		String strDong = m_editDong.getText().toString();
		if (strDong == null)
			return;
		
		strDong = strDong.trim();
		if (strDong.contentEquals("")) {
			showToast("동을 입력해주세요.");
			m_editDong.requestFocus();
			return;
		}
		
		String strHo = m_editHo.getText().toString();
		if (strHo == null)
			return;
		
		strHo = strHo.trim();
		if (strHo.contentEquals("")) {
			showToast("호를 입력해주세요.");
			m_editHo.requestFocus();
			return;
		}
		
		// This is the only action that also requires a non-blank name.
		String strName = m_editUserName.getText().toString();
		if (strName == null)
			return;
		
		strName = strName.trim();
		if (strName.contentEquals("")) {
			showToast("이름을 입력해주세요.");
			m_editUserName.requestFocus();
			return;
		}
		
		String strURL = g_App.getWAS_ROOT()+"apt_userinfo.jsp";
		
		// The thread reports back through m_handler, so all result handling happens in
		// handleMessage.
		HttpEncryptCommThread thread = new HttpEncryptCommThread(VillizineVoteTempVisitSearchUser.this, m_handler);

		// Values given to setUserData are read back by the handler from the reply bundle under the
		// same keys. SID, AptCode and UserId go through setBuffer as the request fields.
		thread.setStrPostURL(strURL);			// USER_URL 설정 
		thread.setUserData("Dong", strDong);
		thread.setUserData("Ho", strHo);
		thread.setUserData("UserName", strName);
		
		thread.setBuffer("SID", "check_returning_officer");
		thread.setBuffer("AptCode", myInfo.strAptCode);		
		thread.setBuffer("UserId", myInfo.strUserId);
		
		thread.start();		
	}
			
	/**
	 * 투표 가능 리스트 화면으로 이동
	 */	
	private void searchVotableList(String strDong, String strHo, String strUserName) {

		if(m_bLockRequest)
			return;
		
		// The arguments come from the reply bundle; if any is missing or empty, navigation stops
		// silently.
		if (strDong == null || strDong.contentEquals("")) {
			return;
		}
		
		if (strHo == null || strHo.contentEquals("")) {
			return;
		}
		
		if (strUserName == null || strUserName.contentEquals("")) {
			return;
		}
		
		VillizineUserInfo myInfo = null;
		
		myInfo = g_App.getLoginUserInfo();
		if (myInfo == null) {
			return;
		}
		
		if (myInfo.strAptCode == null || myInfo.strAptCode.contentEquals("")) {
			return;
		}
		
		// Unlike the two dialog launchers, this always sends the login's own apt code, whatever
		// the user level.
		Intent i = new Intent(VillizineVoteTempVisitSearchUser.this, VillizineVoteTempVisitVotableList.class);
		i.putExtra("USER_APTCODE", myInfo.strAptCode);
		i.putExtra("USER_DONG", strDong);
		i.putExtra("USER_HO", strHo);
		i.putExtra("USER_NAME", strUserName);
		// LISTITEM_ID carries the current value of the lock flag.
		i.putExtra("LISTITEM_ID", m_bLockRequest);
		startActivity(i);
	}
	
	/**
	 * 동/호의 투표자 목록에서 이름을 선택하기 위해 호출함
	 */
	private void searchVoter() {
		if(m_bLockRequest)
			return;
		
		VillizineUserInfo myInfo = null;
		
		myInfo = g_App.getLoginUserInfo();
		if (myInfo == null) {
			return;
		}
		
		if (myInfo.strAptCode == null || myInfo.strAptCode.contentEquals("")) {
			return;
		}
		
		String strDong = m_editDong.getText().toString();
		if (strDong == null)
			return;
		
		strDong = strDong.trim();
		if (strDong.contentEquals("")) {
			showToast("동을 입력해주세요.");
			m_editDong.requestFocus();
			return;
		}
		
		String strHo = m_editHo.getText().toString();
		if (strHo == null)
			return;
		
		strHo = strHo.trim();
		if (strHo.contentEquals("")) {
			showToast("호를 입력해주세요.");
			m_editHo.requestFocus();
			return;
		}
		
		String strAptCode = myInfo.strAptCode;
		if (myInfo.strUserLevel.contentEquals("6")) {
			strAptCode = g_App.getCurRequestAptCode();
		} 
		
		// 결과를 넘겨 받기 위해 다이얼로그 형태로 호출함
		Intent i = new Intent(VillizineVoteTempVisitSearchUser.this, VillizineVoteTempVisitVoterListDialogActivity.class);
		i.putExtra("USER_APTCODE", strAptCode);
		i.putExtra("USER_DONG", strDong);
		i.putExtra("USER_HO", strHo);
		// Started with VOTER_NAME so the name picked in the dialog returns through
		// onActivityResult.
		startActivityForResult(i, VOTER_NAME);
	}
	
	/**
	 * 투표자 목록에서 선택한 이름을 이름 입력란에 채움
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or other results are ignored and leave the name field untouched.
		if(resultCode != RESULT_OK)
		{
			return;
		}
		
		switch(requestCode) {
		case VOTER_NAME:
			if (data == null) {
				return;
			}
			
			String strVoterName = "";
			// USER_NAME is the extra returned by the voter list dialog; a null or empty name
			// leaves the field as it was.
			strVoterName = data.getExtras().getString("USER_NAME");
			if (strVoterName == null || strVoterName.contentEquals("")) {
				return;
			}
			
			// Filling the field does not start the search; the user still presses the search
			// button to run the authority check.
			m_editUserName.setText(strVoterName);
			break;
		}
	}

}
