/*
 * Lets a logged-in user set a new password by typing it twice, then hashes it and sends it to the
 * server. The change button runs checkEqualUserPassword. That method validates both entries with
 * validateUserPassword, compares them, and only then stores the trimmed value in
 * m_strTempPassword. changePassword hashes that value and starts an HttpEncryptCommThread, and the
 * thread's reply arrives in m_handler. The handler clears the wait dialog and then reports a
 * missing network, a server error, or the result from the first DATA cell. On success it saves
 * m_strTempPassword in preferences under PREF_USER_PWD and closes the screen.
 */
package com.mobile.apt.villizine.userinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.EncryptorSHA2;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class VillizineUserPasswordChange extends BaseActivity {
	private LinearLayout			ly_background = null;
	private EditText				m_editUserPassword = null;
	private EditText				m_editUserPasswordConfirm = null;
	private Button					m_btnChangePassword = null;
	
	/**
	 * Trimmed password that passed every check. It is written by checkEqualUserPassword and read
	 * twice: by the change button right away, and by the success dialog after the server replies.
	 */
	private String					m_strTempPassword = "";

	/**
	 * Set true while a request is in flight and cleared when m_handler runs.
	 */
	private boolean					m_bLockRequest = false;

	/**
	 * One listener serves the header's left button, the change button and the background layout;
	 * it picks the action by view id.
	 */
	View.OnClickListener		m_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_left:
				// Cancelling asks first. Only the positive button closes the screen; the negative
				// button just dismisses the dialog.
				new AlertDialog.Builder(VillizineUserPasswordChange.this, R.style.custom_alert)
				.setMessage("비밀번호 변경을 취소하시겠어요?")
				.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						
						return;
					}
				})
				.setNegativeButton(R.string.negative_button, null)
				.show();
				break;
				
			case R.id.btn_changepassword:
				// checkEqualUserPassword also fills m_strTempPassword, so it must pass before
				// changePassword reads that field.
				if(!checkEqualUserPassword())	return;
				
				changePassword(m_strTempPassword);
				break;
				
			// A tap outside the fields hides the keyboard; both fields are passed because either
			// may hold focus.
			case R.id.ly_background:
	            InputMethodManager	imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(m_editUserPassword.getWindowToken(), 0);
	            imm.hideSoftInputFromWindow(m_editUserPasswordConfirm.getWindowToken(), 0);
				break;
			}
		}
	};

	@Override
	protected void onRegisterHandler() {
		// m_lyMainChangeSize is inherited from BaseActivity.
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
		ly_background = (LinearLayout)findViewById(R.id.ly_background);
		m_editUserPassword = (EditText)findViewById(R.id.edit_userpassword);
		m_editUserPasswordConfirm = (EditText)findViewById(R.id.edit_userpassword_confirm);
		m_btnChangePassword = (Button)findViewById(R.id.btn_changepassword);
	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout		topHeaderLayout;
		Button				leftButton = null;
		RelativeLayout.LayoutParams		params = null;
		int					nButtonHeight = 0;

		topHeaderLayout = getTopHeaderLayout();
		if(topHeaderLayout == null)	return;
		
		// 28dp converted to pixels becomes the cancel button's height. A negative result stops
		// header setup before the button or custom title is applied.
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
			// Pins the restyled cancel button to the header's left edge.
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			leftButton.setLayoutParams(params);
		}

		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleTextResource(R.string.changepassword);
	}	
	
	@Override
	protected void onInit() {
		// Logged-out users are sent away before any listener is attached, so the change button can
		// never fire for them.
		if(!g_App.isLogin()) {
			finish();
			return;
		}
		
		// ADJUST_PAN shifts the window so the focused field stays visible above the keyboard,
		// instead of resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		m_btnChangePassword.setOnClickListener(m_onClickListener);
		ly_background.setOnClickListener(m_onClickListener);
	}
	
	/**
	 * Returns true only for a non-empty password that fits the length limits and passes
	 * StringUtility.checkPasswordFormat. The limits come from minlength_userpassword and
	 * maxlength_userpassword, both inclusive. A null Resources or null input returns false with no
	 * message. Example: with limits of 8 and 16, a 7-character entry fails and the alert text
	 * contains "8~16".
	 */
	private boolean validateUserPassword(String strUserPassword) {
		Resources	r = getResources();
		int			nMinLength = 0;
		int			nMaxLength = 0;
		String		strErrorComment = "";
		
		if(r == null)	return false;
		if(strUserPassword == null)	return false;
		// Empty input gets a toast, while length and format failures get a dialog that spells out
		// the rule.
		if(strUserPassword.length() == 0 || strUserPassword.contentEquals("")) {
			showToast("비밀번호를 입력해주세요.");
			return false;
		}
		
		nMinLength = r.getInteger(R.integer.minlength_userpassword);
		nMaxLength = r.getInteger(R.integer.maxlength_userpassword);
		
		if((strUserPassword.length() < nMinLength) || (nMaxLength < strUserPassword.length())	||
			(StringUtility.checkPasswordFormat(strUserPassword) == false)) {
			strErrorComment = "비밀번호는 " + nMinLength + "~" + nMaxLength
					+ "자의 영문 대소문자, 숫자, 특수문자(~!@#$%^&*()+|=)만 사용 가능합니다.";

			new AlertDialog.Builder(m_context, R.style.custom_alert)
			.setMessage(strErrorComment)
			.setPositiveButton(R.string.confirm, null)
			.show();
			
			return false;
		}

		return true;
	}
	
	/**
	 * The first field is fully checked before the confirm field is read. So each tap shows at most
	 * one message, and focus moves to the field that failed.
	 */
	private boolean checkEqualUserPassword() {
		String	strUserPassword = "";
		String	strUserPasswordConfirm = "";
		String	strAlertMessage = "";
		
		strUserPassword = m_editUserPassword.getText().toString();
		if(strUserPassword == null)	return false;
		// Trimming comes before validation, so leading and trailing spaces count toward neither
		// the length nor the value that is sent.
		strUserPassword = strUserPassword.trim();
		if(validateUserPassword(strUserPassword) == false) {
			m_editUserPassword.requestFocus();
			return false;
		}
		
		strUserPasswordConfirm = m_editUserPasswordConfirm.getText().toString();
		if(strUserPasswordConfirm == null)	return false;
		strUserPasswordConfirm = strUserPasswordConfirm.trim();
		if(validateUserPassword(strUserPasswordConfirm) == false) {
			m_editUserPasswordConfirm.requestFocus();
			return false;
		}
		
		// The two entries are compared only after both pass validation; a mismatch refocuses the
		// first field.
		if(strUserPassword.contentEquals(strUserPasswordConfirm) == false) {
			strAlertMessage = "비밀번호가 일치하지 않습니다. 다시 입력해주세요.";
			showToast(strAlertMessage);
			
			m_editUserPassword.requestFocus();
			return false;
		}
		
		// Stored only when every check above has passed.
		m_strTempPassword = strUserPassword;

		return true;
	}
	
	/**
	 * Hashes the password with EncryptorSHA2 and posts it with the login user's id. It returns
	 * without a request on empty input or when there is no login user. If NoSuchAlgorithmException
	 * is thrown, it shows the exception message and sends nothing.
	 */
	protected void changePassword(final String strUserPassword) {
		VillizineUserInfo	userInfo = null;
		String				strEncryptPassword = "";
		
		String				strPostUrl = "";
		
		if(strUserPassword == null || strUserPassword.contentEquals(""))	return;
		
		userInfo = g_App.getLoginUserInfo();
		if(userInfo == null)	return;
		
		try {
			strEncryptPassword = EncryptorSHA2.encrypt(strUserPassword);
		} catch(NoSuchAlgorithmException ex) {
			ex.printStackTrace();
			
			String strMessage = ex.getMessage();
			
			AlertDialog.Builder	dlg = new AlertDialog.Builder(this, R.style.custom_alert)
			.setMessage(strMessage)
			.setPositiveButton(R.string.confirm, null);
			dlg.show();
			
			return;
		}
		
		// Lock & Wait Dialog
		m_bLockRequest = true;
		// The wait dialog is shown before the thread starts, and m_handler dismisses it on every
		// reply.
		showWaitDialog(true, "", "");

		strPostUrl = g_App.getWAS_ROOT() + "apt_userinfo.jsp";

		HttpEncryptCommThread	thread;

		// m_handler is a field initializer, so it already exists when any click reaches this
		// method.
		thread = new HttpEncryptCommThread(this, m_handler);
		thread.setStrPostURL(strPostUrl);
		
		// 암호 변경하기 처리
		thread.setBuffer("SID", "update_password_userinfo");
		thread.setBuffer("UserId", userInfo.strUserId);
		thread.setBuffer("UserPassword", strEncryptPassword);
		
		thread.start();
	}
	
	Handler		m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// The wait dialog and lock are cleared first, so every return path below leaves the
			// screen usable.
			showWaitDialog(false, "", "");
			m_bLockRequest = false;
			
			Bundle bundle = msg.getData();
			String strNetwork = bundle.getString("NETWORK");
			// When NETWORK is "NONE", no request got through and RESULT is not examined.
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
								
				// A missing, empty or non-positive row or column count ends handling silently with
				// no message; Integer.parseInt throws on a non-numeric count.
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
				
				// The first DATA cell is read as a number. Any positive value, such as "1" or "3",
				// counts as success; "0" falls through to the failure dialog.
				if(strCount != null && Integer.parseInt(strCount) > 0) {	// success
					new AlertDialog.Builder(VillizineUserPasswordChange.this, R.style.custom_alert)
					.setMessage("비밀번호 변경이 완료되었습니다.")
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The preference is written only when the user acknowledges the
							// success dialog, and then the screen closes.
							new VillizinePreference(m_context)
							.put("PREF_USER_PWD", m_strTempPassword);
							
							finish();
						}
					})
					.show();
					
					return;
				}
				
				// failed
				new AlertDialog.Builder(VillizineUserPasswordChange.this, R.style.custom_alert)
				.setMessage("비밀번호 변경에 실패했습니다. 다시 시도해주세요.")
				.setPositiveButton(R.string.confirm, null)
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
        return R.layout.villizine_user_password_change;
    }
}
