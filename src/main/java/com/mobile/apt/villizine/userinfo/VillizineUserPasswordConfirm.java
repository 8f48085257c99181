/*
 * Asks the logged-in user to re-enter the current password before the change screen opens. setData
 * shows the user id. The confirm button hashes the entry and posts it with that id to the same
 * endpoint the change screen uses, under a select action, and m_handler reads the reply. Only a
 * first DATA cell of exactly "1" opens VillizineUserPasswordChange and closes this screen. Any
 * other value refocuses the field and reopens the keyboard after the alert.
 */
package com.mobile.apt.villizine.userinfo;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.EncryptorSHA2;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class VillizineUserPasswordConfirm extends BaseActivity {
	private TextView				m_txtvConfirmUserId = null;
	private EditText				m_editConfirmPassword = null;
	private Button					m_btnConfirmPassword = null;
	private TextView				m_txtvAskLostPassword = null;
	
	/**
	 * Set while the check request runs and cleared in m_handler.
	 */
	private boolean					m_bLockRequest = false;

	View.OnClickListener		m_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Here cancel closes the screen at once, with no confirmation.
			case R.id.btn_left:
				finish();
				break;
				
			case R.id.btn_confirm_password:
				confirmPassword();
				break;
				
			// Opens VillizineUserLostInfo with LOST_INFO set to ONLY_PASSWORD, then finishes, so
			// pressing back there skips this screen.
			case R.id.txtv_ask_lostpassword:
				Intent intent = new Intent(VillizineUserPasswordConfirm.this, VillizineUserLostInfo.class);
				intent.putExtra("LOST_INFO", VillizineUserLostInfo.ONLY_PASSWORD);
				startActivity(intent);
				
				finish();
				break;
			}
		}
	};

	@Override
	protected void onRegisterHandler() {
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
		m_txtvConfirmUserId = (TextView)findViewById(R.id.txtv_confirm_userid);
		m_editConfirmPassword = (EditText)findViewById(R.id.edit_confirm_password);
		m_btnConfirmPassword = (Button)findViewById(R.id.btn_confirm_password);
		m_txtvAskLostPassword = (TextView)findViewById(R.id.txtv_ask_lostpassword);
	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout		topHeaderLayout;
		Button				leftButton = null;
		RelativeLayout.LayoutParams		params = null;
		int					nButtonHeight = 0;

		topHeaderLayout = getTopHeaderLayout();
		if(topHeaderLayout == null)	return;
		
		// 28dp in pixels sets the cancel button height. A negative value skips the rest of the
		// header setup, custom title included.
		nButtonHeight = NumberUtility.getDpToPixel(this, 28);
		if(nButtonHeight < 0)	return;

		topHeaderLayout.setLeftButtonDefaultSetting(false);
		leftButton = (Button)topHeaderLayout.findViewById(R.id.btn_left);
		if(leftButton != null) {
			leftButton.setText(R.string.cancel);
			leftButton.setPadding(4, 0, 0, 0);
			leftButton.setBackgroundResource(android.R.color.transparent);
			leftButton.setTextColor(Color.parseColor("#666666"));
			leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
			leftButton.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			leftButton.setOnClickListener(m_onClickListener);
			leftButton.setGravity(Gravity.CENTER_VERTICAL);
			
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, nButtonHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			leftButton.setLayoutParams(params);
		}
		
		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleTextResource(R.string.confirmpassword);
	}	
	
	@Override
	protected void onInit() {
		// setData may call finish() for a logged-out user; the listeners are still attached, but
		// the activity is already closing.
		setData();
		
		m_txtvAskLostPassword.setOnClickListener(m_onClickListener);
		m_btnConfirmPassword.setOnClickListener(m_onClickListener);
	}
	
	/**
	 * Fills the read-only id label from the login user's info, or closes the screen when nobody is
	 * logged in.
	 */
	protected void setData() {
		if(g_App.isLogin() == false) {
			finish();
			return;
		}
		
		VillizineUserInfo	userInfo = null;
		userInfo = g_App.getLoginUserInfo();
		m_txtvConfirmUserId.setText(userInfo.strUserId);
	}
	
	protected void confirmPassword() {
		String				strUserId = "";
		String				strUserPassword = "";
		String				strEncryptPassword = "";
		
		String				strPostUrl = "";
		
		// The id is read again from the login info at send time rather than from the label.
		strUserId = g_App.getLoginUserInfo().strUserId;
		
		// Unlike the change screen, the entry is not trimmed, so any surrounding spaces are hashed
		// too.
		strUserPassword = m_editConfirmPassword.getText().toString();
		// An empty entry shows a toast, refocuses the field and sends no request.
		if(strUserPassword == null || strUserPassword.contentEquals("")) {
			showToast("비밀번호를 입력해주세요.");
			m_editConfirmPassword.requestFocus();

			return;
		}
		
		try {
			strEncryptPassword = EncryptorSHA2.encrypt(strUserPassword);
		} catch(NoSuchAlgorithmException ex) {
			ex.printStackTrace();
			
			String strMessage = ex.getMessage();
			new AlertDialog.Builder(this, R.style.custom_alert)
			.setMessage(strMessage)
			.setPositiveButton(R.string.confirm, null)
			.show();
			
			return;
		}

		// Lock & Wait Dialog
		m_bLockRequest = true;
		// The keyboard is hidden before the wait dialog appears.
		hideSoftKeyBoard();
		showWaitDialog(true, "", "");

		strPostUrl = g_App.getWAS_ROOT() + "apt_userinfo.jsp";

		HttpEncryptCommThread	thread;

		thread = new HttpEncryptCommThread(this, m_handler);
		thread.setStrPostURL(strPostUrl);
		
		// 비밀번호 확인하기 처리
		thread.setBuffer("SID", "select_password_userinfo");
		thread.setBuffer("UserId", strUserId);
		thread.setBuffer("UserPassword", strEncryptPassword);
		
		thread.start();
	}
	
	Handler		m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			showWaitDialog(false, "", "");
			m_bLockRequest = false;
			
			Bundle bundle = msg.getData();
			String strNetwork = bundle.getString("NETWORK");
			if(strNetwork != null && strNetwork.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = bundle.getString("RESULT");
			if(strResult != null && strResult.contentEquals("SUCCESS")) {	// service success
				String	strRow = "";
				String	strColumn = "";
				int		nRow = 0;
				int		nColumn = 0;
								
				// A missing, empty or non-positive row or column count ends handling with no
				// message.
				strRow = bundle.getString("ROW_COUNT");
				if(strRow == null || strRow.contentEquals(""))	return;
				strColumn = bundle.getString("COL_COUNT");
				if(strColumn == null || strColumn.contentEquals(""))	return;

				nRow = Integer.parseInt(strRow);
				if(nRow <= 0)	return;
				nColumn = Integer.parseInt(strColumn);
				if(nColumn <= 0)	return;

				final ArrayList<String>		arrData = bundle.getStringArrayList("DATA");
				
				if(arrData == null || arrData.size() < 1)	return;
				
				String	strCount = arrData.get(0);
				
				if(strCount == null)	return;
				
				// Success needs an exact string match on "1", so "2" or "01" counts as failure.
				// The change screen is looser and accepts any positive number.
				if(strCount.contentEquals("1")) {	// success
					Intent intent = new Intent(VillizineUserPasswordConfirm.this, VillizineUserPasswordChange.class);
					startActivity(intent);
					
					finish();
					
					return;
				}
				
				// failed
				m_editConfirmPassword.requestFocus();
				new AlertDialog.Builder(VillizineUserPasswordConfirm.this, R.style.custom_alert)
				.setMessage("비밀번호가 일치하지 않습니다. 다시 입력해주세요.")
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The keyboard is reopened 200 ms after the alert button is pressed, not
						// at the same moment.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								showSoftKeyBoard();
							}
						}, 200);
					}
				})
				.show();
				
				return;
			}

			// When RESULT is absent or not SUCCESS, the alert shows the default error text, then
			// ERRMSG on a new line.
			String	strErrorMessage = bundle.getString("ERRMSG");
			String	strAlertMessage = VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMessage;
			VillizineAlertDialog.showCustomAlertDialog(m_context, strAlertMessage);
		}
	};
	
    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_user_password_confirm;
    }
}
