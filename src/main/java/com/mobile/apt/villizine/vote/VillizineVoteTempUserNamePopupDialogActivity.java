/*
 * Popup dialog that asks for a voter name and registers it on the server. On success it stores the
 * name in the login user info and finishes with RESULT_OK; cancel finishes with RESULT_CANCELED.
 * onInit builds the input field, and the positive button runs updateUserName, which validates the
 * name, locks, and starts an encrypted HTTP thread. m_handlerUpdate receives the reply, releases
 * the lock and parses the result bundle. The lock flag and the pending name are shared between the
 * request and the handler.
 */
package com.mobile.apt.villizine.vote;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineToast;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePopupDialogActivity;

import java.util.ArrayList;

public class VillizineVoteTempUserNamePopupDialogActivity extends VillizinePopupDialogActivity {
	/**
	 * True while a request is in flight. updateUserName sets it and the handler clears it, which
	 * blocks repeated taps.
	 */
	private boolean m_bLockRequest = false;
	/**
	 * Holds the name actually sent. Success applies this value, not the field's current text,
	 * which may have changed since.
	 */
	private String m_strTempUserName = "";
	
	private EditText m_editUserName;

	@Override
	protected void onInit() {
		initLayout();
	}

	private void initLayout() {
		setTitle("투표자 이름 등록");
		setMessage("투표를 하기 위해선 성함이 필요합니다. 본인 성함을 입력해주세요.");

		LinearLayout layoutContents = getContentsLayoutView();
		// The field is built in code and added only when the dialog provides a contents layout.
		if (layoutContents != null) {
			m_editUserName = new EditText(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// 10dp top margin and 30dp padding on every side, converted to pixels.
			lp.setMargins(0, NumberUtility.getDpToPixel(this, 10), 0, 0);
			int pixel = NumberUtility.getDpToPixel(this, 30);
			m_editUserName.setLayoutParams(lp);
			m_editUserName.setPadding(pixel, pixel, pixel, pixel);
			m_editUserName.setGravity(Gravity.CENTER);
			m_editUserName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			m_editUserName.setTextColor(getResources().getColor(R.color.villizine_text_darkgrey));
			m_editUserName.setBackgroundResource(R.drawable.layer_edittext_border_grey);
			layoutContents.setGravity(Gravity.CENTER);
			layoutContents.addView(m_editUserName);
		}

		// Both buttons share one listener that branches on the clicked view's id.
		setPositiveButton("등록하기", m_OnClickListener);
		setNegativeButton("취소", m_OnClickListener);
	}

	View.OnClickListener m_OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_dialog_positive:
				updateUserName();
				break;
			case R.id.btn_dialog_negative:
				setResult(RESULT_CANCELED);
				finish();
				break;
			}
		}
	};
	
    private void updateUserName()
    {
    	// Nothing is sent unless login info exists and the app reports a logged-in user.
    	VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
		if (loginUserInfo == null) return;
		if (!g_App.isLogin()) return;
		
		// Trims the input and drops every space, so "a b c" becomes "abc". The result is written
		// back so the user sees what will be sent.
		String strUserName = m_editUserName.getText().toString().trim().replace(" ", "");
		m_editUserName.setText(strUserName);
		if (strUserName == null || strUserName.contentEquals("")) {
			VillizineToast toast = new VillizineToast(this);
			toast.showToast("투표자 성함을 입력해주세요.", Toast.LENGTH_SHORT);
			m_editUserName.requestFocus();
			return;
		}
				
		// The lock is checked after validation, so an empty name still shows its toast while a
		// request is pending.
		if (m_bLockRequest) return;
		showWaitDialog(true, "", "");
		m_bLockRequest = true;
		m_strTempUserName = strUserName;
		
		// Posts UserId, AptCode and UserName to the servlet root plus "vote/update_user_name". The
		// thread reports back to m_handlerUpdate.
		String strPost = g_App.getWAS_SERVLET_ROOT() + "vote/update_user_name";
		HttpEncryptCommThread commThrad = new HttpEncryptCommThread(this, m_handlerUpdate);
		commThrad.setStrPostURL(strPost);
		commThrad.setBuffer("UserId", loginUserInfo.strUserId);
		commThrad.setBuffer("AptCode", loginUserInfo.strAptCode);
		commThrad.setBuffer("UserName", strUserName);
		commThrad.start();
    }
    
    Handler m_handlerUpdate = new Handler() {
		public void handleMessage(Message msg) {			
			super.handleMessage(msg);
			
			// The wait dialog and the lock are released before any check, so every reply,
			// including failures, allows a retry.
			showWaitDialog(false, "", "");
			m_bLockRequest = false;
			
			Bundle bundle = msg.getData();
			if (bundle == null) return;
			
			String strNetwork = bundle.getString("NETWORK");
			// A NETWORK value of "NONE" means there is no connection. The user gets a toast and
			// nothing else happens.
			if (strNetwork != null && strNetwork.contentEquals("NONE")) {
				VillizineToast toast = new VillizineToast(m_context);
				toast.showToast("wifi나 데이터 연결 상태를 확인해주세요.", Toast.LENGTH_SHORT);
				return;
			}
			String strResult = bundle.getString("RESULT");
			if (strResult != null && strResult.contentEquals("SUCCESS")) {
				
				//data 확인
				String strRowCount = bundle.getString("ROW_COUNT");
				// A success reply is used only with positive ROW_COUNT and COL_COUNT and a
				// non-empty DATA list; otherwise the handler returns silently.
				if (strRowCount == null || strRowCount.contentEquals("")) 	return;
				String strColCount = bundle.getString("COL_COUNT");
				if (strColCount == null || strColCount.contentEquals("")) 	return;
				int nRowCount = Integer.parseInt(strRowCount);
		    	if (nRowCount <= 0) 	return;
		    	int nColCount = Integer.parseInt(strColCount);
		    	if (nColCount <= 0) 	return;
		    	
		    	ArrayList<String> arrData = bundle.getStringArrayList("DATA");
		    	if (arrData == null || arrData.size() <= 0) 	return;
		    	
		    	// The first DATA cell is the status. "0" shows a failure toast, "1" means success,
		    	// and any other value is appended to the error toast.
		    	String strResultStatus = arrData.get(0);
		    	if (strResultStatus.contentEquals("0")) {
		    		VillizineToast toast = new VillizineToast(m_context);
					toast.showToast("등록에 실패하였습니다. 다시 시도해주세요.", Toast.LENGTH_SHORT);
		    	}
		    	else if (strResultStatus.contentEquals("1")) { //등록완료
		    		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
		    		// Saves the pending name into the login user info before finishing with
		    		// RESULT_OK.
		    		loginUserInfo.strUserName = m_strTempUserName;
		    		g_App.setLoginUserInfo(loginUserInfo);
		    		setResult(RESULT_OK);
					finish();
		    	}
		    	else {
		    		VillizineToast toast = new VillizineToast(m_context);
					toast.showToast("새글 등록에 실패하였습니다.\n" + strResultStatus, Toast.LENGTH_SHORT);
		    	}
			}
			else {
				// Any RESULT other than SUCCESS shows an alert with the default error message
				// followed by the server's ERRMSG.
				String strErrorMessage = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(VillizineVoteTempUserNamePopupDialogActivity.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMessage);
			}
		}
	};
}
