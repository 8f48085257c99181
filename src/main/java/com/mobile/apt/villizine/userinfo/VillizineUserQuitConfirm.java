/*
 * Runs the member-withdrawal confirmation screen, where a checkbox enables the quit button and
 * pressing it starts a two-step exchange with apt_userinfo.jsp. The first request (SID
 * getcount_userinfo) asks how many accounts share the login id, and m_handlerGetUserCount turns
 * that count into a confirm dialog whose OK button calls doQuitMmember. The deletion request (SID
 * delete_userinfo) is answered in m_handlerQuit: code 1 logs out and returns to VillizineMain, and
 * code 2 opens a second dialog whose cancel button resends the deletion with m_strUserDeleteOK set
 * to "1". Both handlers read the same reply bundle keys: NETWORK, RESULT, ROW_COUNT, COL_COUNT,
 * DATA and ERRMSG.
 */
package com.mobile.apt.villizine.userinfo;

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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorIntegratedMain;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineAlertDialog.OnPositiveButtonClickListener;
import com.mobile.apt.villizine.util.VillizineDialog;

import java.util.ArrayList;

public class VillizineUserQuitConfirm extends BaseActivity {


	private CheckBox m_chkAgree;
	private Button m_btnQuitMember;
	
	
	/**
	 * Sent as UserDeleteOK with every deletion request. It starts empty and becomes "1" only when
	 * the user picks the deletion button in the result-code-2 dialog, and it then stays "1" for
	 * any later request from this activity instance.
	 */
	private String m_strUserDeleteOK = "";
	
	
	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_user_quit_confirm;
	}

	@Override
	protected void onRegisterHandler() {
		// m_lyMainChangeSize is inherited and is assigned here along with this screen's own views.
		m_lyMainChangeSize = (LinearLayout)this.findViewById(R.id.ly_mainchangesize);
		m_chkAgree = (CheckBox)this.findViewById(R.id.chk_agree);
		// onInit dereferences both of these fields, so this lookup has to run before it does.
		m_btnQuitMember = (Button)this.findViewById(R.id.btn_quit_member);
	}

	@Override
	protected void onInitTopHeaderLayout() {
		
		TopHeaderLayout topHeaderLayoutInstance = getTopHeaderLayout();
		// Without a header there is nothing to customise, so the default header stays as it is.
		if (topHeaderLayoutInstance == null) {
			return;
		}

		// The left button's height is 28dp converted to pixels; a negative result stops before any
		// header change is made.
		int nHeight = NumberUtility.getDpToPixel(this, 28);
		if (nHeight < 0) {
			return;
		}

		
		// The header's default left-button behaviour is turned off, and the button is restyled
		// below as a transparent text Cancel button.
		topHeaderLayoutInstance.setLeftButtonDefaultSetting(false);
		Button btnLeft = (Button) topHeaderLayoutInstance.findViewById(R.id.btn_left);
		if (btnLeft != null)
		{
			btnLeft.setText(R.string.cancel);
			btnLeft.setPadding(4, 0, 0, 0);
			btnLeft.setBackgroundResource(android.R.color.transparent);
			btnLeft.setTextColor(Color.parseColor("#666666"));
			btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.f);
			btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			// The shared listener finishes the activity for R.id.btn_left, so this button acts as
			// Cancel.
			btnLeft.setOnClickListener(m_onClickListener);
			btnLeft.setGravity(Gravity.CENTER_VERTICAL);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, nHeight);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btnLeft.setLayoutParams(layoutParams);
		}
		
		topHeaderLayoutInstance.setCustomTitle(true);
		topHeaderLayoutInstance.setCustomTitleTextResource(R.string.userquit);
	}

	@Override
	protected void onInit() {
		m_btnQuitMember.setOnClickListener(m_onClickListener);
		m_chkAgree.setOnClickListener(m_onClickListener);
	}
	
	
	/**
	 * One listener serves the header's Cancel button, the agreement checkbox and the quit button,
	 * and it dispatches on the view id.
	 */
	OnClickListener m_onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch ( v.getId() )
			{
			case R.id.btn_left:
				finish();
				break;
				
			case R.id.chk_agree:
				// The quit button's enabled state follows the checkbox after each tap, so
				// withdrawal can only start while the agreement is ticked.
				if ( m_chkAgree.isChecked() )
				{
					m_btnQuitMember.setEnabled(true);
				}
				else
				{
					m_btnQuitMember.setEnabled(false);
				}
				break;
				
			case R.id.btn_quit_member:
				checkMultiUser();
				break;
			}
		}
	};
	
	
	private void checkMultiUser()
	{
		// When no user is logged in, nothing is sent and the user gets no feedback.
		if (g_App.isLogin() == false)
			return;

		final VillizineUserInfo userLoginInfo = g_App.getLoginUserInfo();

		String url = g_App.getWAS_ROOT() + "apt_userinfo.jsp";
		// The request runs on its own thread, and the reply comes back as a Message whose data
		// bundle m_handlerGetUserCount reads.
		HttpEncryptCommThread procGetInfo = new HttpEncryptCommThread(this, m_handlerGetUserCount);
		procGetInfo.setStrPostURL(url);
		procGetInfo.setBuffer("SID", "getcount_userinfo");
		procGetInfo.setBuffer("UserId", userLoginInfo.strUserId);
		procGetInfo.start();
	}

	Handler m_handlerGetUserCount = new Handler() {

		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			Bundle msgBundle = msg.getData();

			if (msgBundle == null) {
				return;
			}
			
			// A NETWORK value of "NONE" means there is no connection, so a toast is shown and the
			// result keys are not read.
			String strNetWork = msgBundle.getString("NETWORK");

			if (strNetWork != null && strNetWork.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = msgBundle.getString("RESULT");

			// On SUCCESS, a missing or non-positive ROW_COUNT or COL_COUNT, or a null or empty
			// DATA list, ends handling silently with no dialog.
			if (strResult != null && strResult.contentEquals("SUCCESS")) {
				String strRowCount = msgBundle.getString("ROW_COUNT");
				if (strRowCount == null || strRowCount.contentEquals(""))
					return;
				String strColCount = msgBundle.getString("COL_COUNT");
				if (strColCount == null || strColCount.contentEquals(""))
					return;

				int nRowCount = Integer.parseInt(strRowCount);
				if (nRowCount <= 0)
					return;
				int nColCount = Integer.parseInt(strColCount);
				if (nColCount <= 0)
					return;

				ArrayList<String> arrayData = msgBundle.getStringArrayList("DATA");
				if (arrayData == null)
					return;
				
				if (arrayData.size() <= 0)
					return;
				
				// The first DATA cell holds the number of accounts registered under this user id.
				String strUserCount = arrayData.get(0);
				
				String strMessage = "정말로 탈퇴하시겠어요?";
				// The longer warning is used only when the count is above one. For example, "3"
				// builds a message that states three accounts will be deleted, while "1" keeps the
				// short question.
				if ( strUserCount != null && 1 < Integer.parseInt(strUserCount) )
				{
					strMessage = "현재 이 아이디로 가입된 계정이 " + strUserCount + "개 있습니다." + "\n";
					strMessage += "탈퇴하시면 모든 계정 및 회원 정보가 삭제됩니다.\n" + "\n";
					strMessage += "탈퇴 후엔 복원이 불가능하니 신중하게 선택해주세요." + "\n" + "\n";
					strMessage += "정말로 탈퇴하시겠어요?";
				}
				
				final VillizineDialog villizineDialog = new VillizineDialog(
						VillizineUserQuitConfirm.this,
						"",
						strMessage
						);

				
				// Confirming sends the actual deletion request, whose reply is handled by
				// m_handlerQuit.
				villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doQuitMmember();
					}
				});

				villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (villizineDialog != null)
							villizineDialog.dismiss();
					}
				});

				villizineDialog.show();

			} else {
				// Any result other than SUCCESS shows the app's default error message with the
				// server's ERRMSG on a new line.
				String strErrorMessage = msgBundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(
						VillizineUserQuitConfirm.this.m_context,
						VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMessage
						);
			}
		}
	};

	
	private void doQuitMmember()
	{
		if (g_App.isLogin() == false)
			return;

		final VillizineUserInfo userLoginInfo = g_App.getLoginUserInfo();

		String url = g_App.getWAS_ROOT() + "apt_userinfo.jsp";
		HttpEncryptCommThread procQuit = new HttpEncryptCommThread(this, m_handlerQuit);
		procQuit.setStrPostURL(url);
		procQuit.setBuffer("SID", "delete_userinfo");
		procQuit.setBuffer("UserId", userLoginInfo.strUserId);
		// The empty string is sent on a first attempt. "1" is sent after the user has chosen
		// forced deletion in the code-2 dialog.
		procQuit.setBuffer("UserDeleteOK", m_strUserDeleteOK);
		procQuit.start();
	}
	
	Handler m_handlerQuit = new Handler() {

		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			Bundle msgBundle = msg.getData();

			if (msgBundle == null) {
				return;
			}
			
			String strNetWork = msgBundle.getString("NETWORK");

			if (strNetWork != null && strNetWork.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = msgBundle.getString("RESULT");

			if (strResult != null && strResult.contentEquals("SUCCESS")) {
				String strRowCount = msgBundle.getString("ROW_COUNT");
				if (strRowCount == null || strRowCount.contentEquals(""))
					return;
				String strColCount = msgBundle.getString("COL_COUNT");
				if (strColCount == null || strColCount.contentEquals(""))
					return;

				int nRowCount = Integer.parseInt(strRowCount);
				if (nRowCount <= 0)
					return;
				int nColCount = Integer.parseInt(strColCount);
				if (nColCount <= 0)
					return;

				ArrayList<String> arrayData = msgBundle.getStringArrayList("DATA");
				if (arrayData == null)
					return;
				
				if (arrayData.size() <= 0)
					return;
				
				// The first DATA cell is the server's result code: "1" means the account was
				// deleted, "2" opens the second dialog, and any other value is a failure.
				String strResultCode = arrayData.get(0);

				
				if ( strResultCode != null && strResultCode.contentEquals("1") )
				{
					// Logout and navigation happen only after the user presses the alert's
					// positive button, not as soon as the reply arrives.
					VillizineAlertDialog.showCustomAlertDialog(
							VillizineUserQuitConfirm.this, 
							"탈퇴 처리되엇습니다. 그동안 이용해주셔서 감사합니다. ^^",
							new OnPositiveButtonClickListener() {
								@Override
								public void onPositiveButtonClick() {
									g_App.logout(VillizineUserQuitConfirm.this.m_context);

									Intent intent = new Intent(VillizineUserQuitConfirm.this,
											VillizineMain.class);
									// With CLEAR_TOP, an existing VillizineMain in the task is
									// brought forward and the activities above it are removed,
									// this one included.
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									// NO_SPLASH is passed to VillizineMain so that it is shown
									// without its splash step.
									intent.putExtra("NO_SPLASH", true);
									startActivity(intent);

									finish();
								}
						});
				}
				
				// Recurring payment still active: offer to view it or force the deletion
				else if ( strResultCode != null && strResultCode.contentEquals("2") )
				{
					final VillizineDialog villizineDialog = new VillizineDialog(VillizineUserQuitConfirm.this.m_context, "탈퇴 확인", "빌게이트 정기결제중 입니다.\n정기결제를 먼저 해지 하시겠습니까?\n\n탈퇴 후에는 고객센터로 연락하여 처리하셔야 합니다.");
					// The buttons are relabelled so that OK opens SmartDoorIntegratedMain and
					// cancel carries out the deletion.
					villizineDialog.setBtnOKText("정기결제 보기");
					villizineDialog.setBtnCancelText("탈퇴 처리");
					villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(VillizineUserQuitConfirm.this, SmartDoorIntegratedMain.class);
							startActivity(intent);
						}
					});
					villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The flag must be set before the resend so that the new request
							// carries UserDeleteOK "1". Its reply comes back to this same handler.
							m_strUserDeleteOK = "1";
							doQuitMmember();
						}
					});

					villizineDialog.show();
				}
				
				else
				{
					// Any other result code, null included, is shown in a failure toast with the
					// raw code appended.
					showToast("탈퇴 처리에 실패하였습니다. 관리자에게 문의해주세요.\n" + strResultCode);
				}
				
			} else {
				String strErrorMessage = msgBundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(
						VillizineUserQuitConfirm.this.m_context, 
						VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMessage);
			}
		}
	};
}
