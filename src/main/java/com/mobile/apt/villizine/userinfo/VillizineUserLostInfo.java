/*
 * Recovers a forgotten account: it finds a user ID from a phone number and issues a temporary
 * password sent by email or by SMS. Each button calls a private method that opens a wait dialog
 * and starts an HttpEncryptCommThread carrying an SID command. A matching Handler then reads the
 * reply Bundle on the UI thread, closes the dialog and chooses the next step. Each password flow
 * takes two round trips: a lookup whose handler asks for confirmation, then
 * update_repassword_userinfo, whose handler either reports an emailed password or forwards the
 * returned one to the SMS endpoint. m_strTempUserId and m_strTempPhoneNumber carry the ID and
 * phone number between these asynchronous steps.
 */
package com.mobile.apt.villizine.userinfo;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

public class VillizineUserLostInfo extends BaseActivity
{
	/**
	 * Values of m_nMode, read from the LOST_INFO extra. BOTH shows the ID-lookup and password
	 * cards; ONLY_PASSWORD makes onResume hide the ID-lookup card.
	 */
	public static final int BOTH = 0;
	public static final int ONLY_PASSWORD = 1;
	
	private LinearLayout m_lyLostId = null;
	private LinearLayout m_lyLostPwd = null;
	private LinearLayout m_lymain = null;
	
	private EditText m_editPhoneNumber = null;
	private Button m_btnFind = null;
	private TextView m_txtvFindResult = null;

	private EditText m_editUserId = null;
	private Button m_btnrResetPassword = null;
	private Button m_btnResetPasswordSMS = null;
	
	/**
	 * Request URL used only by findUserId; the password methods rebuild the same string from
	 * g_App.getWAS_ROOT() on each call.
	 */
	private String m_strServiceURL;
	
	/**
	 * Set by startService and cleared by endService, so it is true while a wait dialog is showing.
	 */
	private boolean m_bLockRequest = false;
	
	/**
	 * Trimmed, lower-cased user ID of the password request in progress. It is set before the
	 * lookup is sent and read later by the confirmation dialogs, the update request and the email
	 * success message.
	 */
	private String m_strTempUserId = "";
	/**
	 * Phone number returned by select_phone_userinfo; the SMS step sends the new password to it
	 * and then resets it to empty.
	 */
	private String m_strTempPhoneNumber = "";
	
	/**
	 * -1 means not yet resolved; onCreate replaces it with the saved value, the extra, or BOTH.
	 */
	private int m_nMode = -1;
	
	/**
	 * One listener serves every clickable view and dispatches on the view ID. A new button
	 * therefore needs both a case here and a setOnClickListener call in onInit or
	 * onInitTopHeaderLayout.
	 */
	View.OnClickListener m_onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch( v.getId() )
			{
				case R.id.btn_left:
					finish();
					break;
					
				case R.id.btn_find:
					String strPhoneNumber = m_editPhoneNumber.getText().toString();
					// An empty field stops here with a prompt and focus, so no wait dialog or
					// request is started.
					if( null == strPhoneNumber || strPhoneNumber.contentEquals("") )
					{
						showToast("회원가입 시 등록한 핸드폰번호를 입력해주세요.");
						m_editPhoneNumber.requestFocus();
						return;
					}
					
					// Hides the previous answer while the new lookup runs; m_handlerFind makes the
					// view visible again for every parsed reply.
					m_txtvFindResult.setVisibility(View.GONE);
					
					findUserId(strPhoneNumber);
					break;
					
				case R.id.btn_resetpassword:
					String strUserId = m_editUserId.getText().toString();
					if( null == strUserId || strUserId.contentEquals("") )
					{
						showToast("아이디(이메일)을 입력해주세요.");
						m_editUserId.requestFocus();
						return;
					}

					// Cleared before the lookup so a rejected or blank input leaves no stale ID;
					// the check method sets it again from the trimmed input.
					m_strTempUserId = "";

					checkUserIdAndUpdateRandomPassword(strUserId);
					break;
					
				case R.id.btn_resetpasswordsms:
					String strUserIdSMS = m_editUserId.getText().toString();
					if( null == strUserIdSMS || strUserIdSMS.contentEquals("") )
					{
						showToast("아이디(이메일)을 입력해주세요.");
						m_editUserId.requestFocus();
						return;
					}

					m_strTempUserId = "";

					checkUserPhoneAndUpdateRandomPasswordSMS(strUserIdSMS);
					break;
					
				// Tapping the background hides the soft keyboard for both edit fields.
				case R.id.ly_main:
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(m_editPhoneNumber.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(m_editUserId.getWindowToken(), 0);
					break;
			}
		}
	};
	
	/**
	 * Reply to select_userid_userinfo. Every handler here calls endService first so the wait
	 * dialog closes on any outcome. NETWORK equal to NONE means no connection. RESULT equal to
	 * SUCCESS means DATA holds a flat list of ROW_COUNT by COL_COUNT cells. Anything else is an
	 * error shown with ERRMSG or a fixed fallback.
	 */
	Handler m_handlerFind = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			endService();
			
			Bundle bundleData = msg.getData();
			if( null == bundleData )
				return;
			
			String strNetwork = bundleData.getString("NETWORK");
			if( null != strNetwork && strNetwork.contentEquals("NONE") )
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			
			String strResult = bundleData.getString("RESULT");
			if( null != strResult && strResult.contentEquals("SUCCESS") )
			{
				String strRowCount = bundleData.getString("ROW_COUNT");
				if( null == strRowCount || strRowCount.contentEquals("") )
					return;
				
				String strColCount = bundleData.getString("COL_COUNT");
				if( null == strColCount || strColCount.contentEquals("") )
					return;
		
				int nRowCount = Integer.parseInt(strRowCount);				
				int nColCount = Integer.parseInt(strColCount);
		
				// Zero rows or zero columns means no account uses that phone number, shown in red
				// as no ID.
				if( nRowCount <= 0 || nColCount <= 0 )
				{
					m_txtvFindResult.setVisibility(View.VISIBLE);
					m_txtvFindResult.setText("아이디가 없습니다.");
					setTextColorEnable(m_txtvFindResult, false);
					
					return;
				}
				
				ArrayList<String> arrCell = bundleData.getStringArrayList("DATA");
				if( null == arrCell || arrCell.size() <= 0 )
				{
					m_txtvFindResult.setVisibility(View.VISIBLE);
					m_txtvFindResult.setText("아이디가 없습니다.");
					setTextColorEnable(m_txtvFindResult, false);
					return;
				}
				
				// Only the first cell is used. A reply of one row and one column holding " abc "
				// gives "abc", which is masked by StringUtility.blindEmail before display. A cell
				// that is blank after trimming counts as not found.
				String strUserId = arrCell.get(0).trim();
				
				if( strUserId.contentEquals("") )
				{
					m_txtvFindResult.setVisibility(View.VISIBLE);
					m_txtvFindResult.setText("아이디가 없습니다.");
					setTextColorEnable(m_txtvFindResult, false);
				}
				else
				{
					m_txtvFindResult.setVisibility(View.VISIBLE);  
					m_txtvFindResult.setText("아이디는 " + StringUtility.blindEmail(strUserId) + "입니다.");
					setTextColorEnable(m_txtvFindResult, true);
				}
				
				return;
			}
		
			String strErrorMsg = bundleData.getString("ERRMSG");
			if( null == strErrorMsg || strErrorMsg.contentEquals("") )
				strErrorMsg = "오류가 발생하여 아이디 검색에 실패하였습니다. 다시 시도해주세요.";

			VillizineAlertDialog.showCustomAlertDialog( m_context,
					VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMsg );
		}
	};
	
	/**
	 * Reply to select_id_userinfo. The single cell is parsed as a count. Above zero, the ID exists
	 * and a dialog offers to issue an emailed temporary password. Zero or less shows a toast
	 * saying the ID does not exist.
	 */
	Handler m_handlerExistUserId = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			endService();
			
			Bundle bundleData = msg.getData();
			if( null == bundleData )
				return;
			
			String strNetwork = bundleData.getString("NETWORK");
			if( null != strNetwork && strNetwork.contentEquals("NONE") )
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			
			String strResult = bundleData.getString("RESULT");
			if( null != strResult && strResult.contentEquals("SUCCESS") )
			{
				String strRowCount = bundleData.getString("ROW_COUNT");
				if( null == strRowCount || strRowCount.contentEquals("") )
					return;
				
				String strColCount = bundleData.getString("COL_COUNT");
				if( null == strColCount || strColCount.contentEquals("") )
					return;
		
				int nRowCount = Integer.parseInt(strRowCount);				
				if( nRowCount <= 0 )
					return;
				
				int nColCount = Integer.parseInt(strColCount);
		
				// Exactly one column is required; any other shape returns silently, with the wait
				// dialog already closed.
				if( nColCount <= 0 || nColCount != 1 )
					return;
				
				ArrayList<String> arrCell = bundleData.getStringArrayList("DATA");
				if( null == arrCell || arrCell.size() <= 0 )
					return;
				
				String strResultCell = arrCell.get(0);
				if( null != strResultCell && Integer.parseInt(strResultCell) > 0 )
				{
					AlertDialog.Builder alert = new AlertDialog.Builder(VillizineUserLostInfo.this,R.style.custom_alert);
					alert.setTitle("비밀번호 발급");
					alert.setMessage("아이디 : " + m_strTempUserId + "\n임시 비밀번호를 발급하시겠어요?");
					alert.setPositiveButton(R.string.positive_button, 
											new DialogInterface.OnClickListener()
											{
												@Override
												public void onClick(DialogInterface dialog, int which)
												{
													// The reply goes to m_handlerUpdatePassword, which
													// treats an empty second cell as a password that was
													// emailed.
													issueUserRandomPassword(m_strTempUserId, "email");
												}
										  	});
					alert.setNegativeButton(R.string.negative_button, null);
					alert.show();
				}
				else
				{
					showToast("존재하지 않는 아이디입니다.");
				}
				
				return;
			}
		
			String strErrorMsg = bundleData.getString("ERRMSG");
			if( null == strErrorMsg || strErrorMsg.contentEquals("") )
				strErrorMsg = "오류가 발생하여 아이디 확인에 실패하였습니다. 다시 시도해주세요.";
		
			VillizineAlertDialog.showCustomAlertDialog( m_context,
					VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMsg );
		}
	};
	
	/**
	 * Reply to update_repassword_userinfo for both delivery types. The first cell is a status:
	 * text containing "Exceptino Msg" is shown in the failure toast, and a negative number is a
	 * failure. An empty second cell means the password went by email, so a success dialog closes
	 * the screen on confirm. Otherwise the second cell is the new password and goes to
	 * sendPasswordSMS with the number saved by m_handlerPhoneNumber.
	 */
	Handler m_handlerUpdatePassword = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			endService();
			
			Bundle bundleData = msg.getData();
			
			String strResult = bundleData.getString("RESULT");
			if( null != strResult && strResult.contentEquals("SUCCESS") )
			{
				String strRowCount = bundleData.getString("ROW_COUNT");
				if( null == strRowCount || strRowCount.contentEquals("") )
					return;
				
				String strColCount = bundleData.getString("COL_COUNT");
				if( null == strColCount || strColCount.contentEquals("") )
					return;
		
				int nRowCount = Integer.parseInt(strRowCount);				
				if( nRowCount <= 0 )
					return;
				
				int nColCount = Integer.parseInt(strColCount);
		
				if( nColCount <= 0 )
					return;
				
				ArrayList<String> arrCell = bundleData.getStringArrayList("DATA");
				if( null == arrCell || arrCell.size() < 1 )
					return;
				
				String strResultCell = arrCell.get(0);
				if( null == strResultCell )
					return;
				
				// Checked before parsing because the status cell can carry exception text instead
				// of a number, which Integer.parseInt would reject.
				if( -1 < strResultCell.indexOf("Exceptino Msg") )
				{
					showToast("임시 비밀번호 발급에 실패하였습니다. 다시 시도해주세요.\n" + strResultCell);
					return;
				}
				
				if( null != strResultCell && Integer.parseInt(strResultCell) < 0 )
				{
					showToast("임시 비밀번호 발급에 실패하였습니다. 다시 시도해주세요.");
					return;
				}
				
				String strNewPassword = arrCell.get(1);
				if( null == strNewPassword || strNewPassword.contentEquals("") )
				{
					AlertDialog.Builder alert = new AlertDialog.Builder(VillizineUserLostInfo.this,R.style.custom_alert);
					alert.setTitle("발급 성공");
					alert.setMessage(m_strTempUserId + "로 임시 비밀번호가 발급되었습니다. 메일을 확인해주세요.");
					alert.setPositiveButton(	R.string.confirm,  
											new DialogInterface.OnClickListener()
											{
												@Override
												public void onClick(DialogInterface dialog, int which)
												{
													finish();
												}
										  	});
					alert.show();
				}
				else
				{
					// The saved number is cleared after handing off so a later request cannot
					// reuse it; outside dev mode, m_handlerSMS reports the final outcome.
					sendPasswordSMS(m_strTempPhoneNumber, strNewPassword);
					
					m_strTempPhoneNumber = "";
				}
				
				return;
			}
		
			String strErrorMsg = bundleData.getString("ERRMSG");
			if( null == strErrorMsg || strErrorMsg.contentEquals("") )
				strErrorMsg = "오류가 발생하여 비밀번호 발급에 실패하였습니다. 다시 시도해주세요.";
		
			VillizineAlertDialog.showCustomAlertDialog( m_context,
					VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMsg );
		}
	};
	
	/**
	 * Reply to select_phone_userinfo, which looks up the phone number registered for
	 * m_strTempUserId. No rows or an empty cell means no number is on file. Otherwise the number
	 * is saved and shown with hyphens in a dialog that asks whether to send the temporary password
	 * there.
	 */
	Handler m_handlerPhoneNumber = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			endService();
			
			Bundle bundleData = msg.getData();
			if( null == bundleData )
				return;
			
			String strNetwork = bundleData.getString("NETWORK");
			if( null != strNetwork && strNetwork.contentEquals("NONE") )
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			
			String strResult = bundleData.getString("RESULT");
			if( null != strResult && strResult.contentEquals("SUCCESS") )
			{
				String strRowCount = bundleData.getString("ROW_COUNT");
				if( null == strRowCount || strRowCount.contentEquals("") )
					return;
				
				String strColCount = bundleData.getString("COL_COUNT");
				if( null == strColCount || strColCount.contentEquals("") )
					return;
		
				int nRowCount = Integer.parseInt(strRowCount);
				if( nRowCount <= 0 )
				{
					showToast("가입하신 회원정보의 휴대폰 번호를 확인할 수 없습니다.");
					return;
				}
				
				int nColCount = Integer.parseInt(strColCount);
		
				if( nColCount <= 0 || nColCount != 1 )
					return;
				
				ArrayList<String> arrCell = bundleData.getStringArrayList("DATA");
				if( null == arrCell || arrCell.size() <= 0 )
					return;
				
				String strPhoneNumber = arrCell.get(0);
				if( null == strPhoneNumber || strPhoneNumber.contentEquals("") )
				{
					showToast("가입하신 회원정보의 휴대폰 번호를 확인할 수 없습니다.");
					return;
				}
				
				// Saved before the dialog so it is still available when the later update reply
				// triggers sendPasswordSMS.
				m_strTempPhoneNumber = strPhoneNumber;
				
				AlertDialog.Builder alert = new AlertDialog.Builder(VillizineUserLostInfo.this,R.style.custom_alert);
				alert.setTitle("비밀번호 발급");
				alert.setMessage("임시 비밀번호를 " + StringUtility.viewPhoneNumberInsertyHypen(strPhoneNumber, true) + "로 전송 하시겠어요?");
				alert.setPositiveButton(R.string.positive_button, 
										new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialog, int which)
											{
												// The request differs from the email path only in
												// its SendType value.
												issueUserRandomPassword(m_strTempUserId, "sms");
											}
									  	});
				alert.setNegativeButton(R.string.negative_button, null);
				alert.show();
				return;
			}
		
			String strErrorMsg = bundleData.getString("ERRMSG");
			if( null == strErrorMsg || strErrorMsg.contentEquals("") )
				strErrorMsg = "오류가 발생하여 회원정보 확인에 실패하였습니다. 다시 시도해주세요.";
		
			VillizineAlertDialog.showCustomAlertDialog( m_context,
					VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMsg );
		}
	};
	
	/**
	 * Reply from sms_send.jsp. A first cell of exactly "1" means the message was sent; a dialog
	 * then tells the user to log in with it and change it, and closes the screen on confirm. Any
	 * other value shows a failure toast.
	 */
	Handler m_handlerSMS = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			endService();
			
			Bundle bundleData = msg.getData();
			if( null == bundleData )
				return;
			
			String strNetwork = bundleData.getString("NETWORK");
			if( null != strNetwork && strNetwork.contentEquals("NONE") )
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			
			String strResult = bundleData.getString("RESULT");
			if( null != strResult && strResult.contentEquals("SUCCESS") )
			{
				ArrayList<String> arrCell = bundleData.getStringArrayList("DATA");
				if( null == arrCell || arrCell.size() <= 0 )
					return;
				
				String strResultCell = arrCell.get(0);
				if( strResultCell.contentEquals("1") )
				{
					AlertDialog.Builder alert = new AlertDialog.Builder(VillizineUserLostInfo.this,R.style.custom_alert);
					alert.setTitle("발급 성공");
					alert.setMessage("임시 비밀번호가 발급되었습니다.\n문자로 전송된 임시 비밀번호로 로그인 후 비밀번호를 변경해 주세요.");
					alert.setPositiveButton(	R.string.confirm,  
											new DialogInterface.OnClickListener()
											{
												@Override
												public void onClick(DialogInterface dialog, int which)
												{
													finish();
												}
										  	});
					alert.show();
				}
				else
				{
					showToast("임시 비밀번호 발급에 실패하였습니다. 다시 시도해주세요.");
				}
				
				return;
			}
		
			String strErrorMsg = bundleData.getString("ERRMSG");
			VillizineAlertDialog.showCustomAlertDialog( VillizineUserLostInfo.this,
					VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMsg );
		}
	};
	
	/**
	 * Receives the result posted by timeThread. SUCCESS needs no message because endService has
	 * already closed the wait dialog; only FAIL shows a toast.
	 */
	Handler m_HandlerSendEmail = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			endService();
			
			Bundle bData = msg.getData();
			
			String strResult = bData.getString("RESULT");
			if( null != strResult && strResult.contentEquals("FAIL") )
			{
				showToast("이메일 전송에 실패하였습니다. 다시 시도해주세요.");
				return;
			}
		}
	};

	/**
	 * Resolves m_nMode in order: restored state, then the launching intent's LOST_INFO extra, then
	 * BOTH. With no saved state the mode starts at -1, which forces the intent check.
	 * Bundle.getInt returns 0 for a missing key, so a saved bundle without LOST_INFO gives BOTH
	 * and skips the intent.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		if( null == savedInstanceState )
		{
			m_nMode = -1;
		}
		else
		{
			m_nMode = savedInstanceState.getInt("LOST_INFO");
		}
		
		if( m_nMode == -1 )
		{
			Bundle extras = getIntent().getExtras();
			if (extras != null)
				m_nMode = extras.getInt("LOST_INFO");
			else
				m_nMode = BOTH;
		}
		
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Binds views from the layout, including m_lyMainChangeSize, which is not declared in this
	 * class. onInit dereferences these fields when attaching listeners, so they must be set first.
	 */
	@Override
	protected void onRegisterHandler() 
	{
		m_lyMainChangeSize 	= (LinearLayout) findViewById(R.id.ly_mainchangesize);
		m_lyLostId 			= (LinearLayout) findViewById(R.id.ly_card_lostid);
		m_lyLostPwd 		= (LinearLayout) findViewById(R.id.ly_card_lostpwd);
		m_lymain 			= (LinearLayout) findViewById(R.id.ly_main);
		
		m_editPhoneNumber 	= (EditText) findViewById(R.id.edit_phonenumber);
		m_btnFind 			= (Button) findViewById(R.id.btn_find);
		m_txtvFindResult 	= (TextView) findViewById(R.id.txtv_findresult);
		
		m_editUserId 		= (EditText) findViewById(R.id.edit_useridemail);
		m_btnrResetPassword = (Button) findViewById(R.id.btn_resetpassword);
		m_btnResetPasswordSMS = (Button) findViewById(R.id.btn_resetpasswordsms);
	}

	@Override
	protected int getContentViewResource()
	{
		return R.layout.villizine_user_lostinfo;
	}
	
	/**
	 * Restyles the header's left button as a 28dp-tall, left-aligned text back button. It is wired
	 * to the shared listener, whose btn_left case finishes the activity. The header shows the find
	 * ID/password title.
	 */
	@Override
	protected void onInitTopHeaderLayout()
	{
		TopHeaderLayout thlView = this.getTopHeaderLayout(); 
		if (null == thlView)
			return;
		
		int nTopMenuHeight = NumberUtility.getDpToPixel(this, 28);
		if (nTopMenuHeight < 0)
			return; 

		thlView.setLeftButtonDefaultSetting(false);
		
		Button btn_left = (Button) thlView.findViewById(R.id.btn_left);
		if(btn_left!=null)
		{
			btn_left.setText(R.string.prev);
			btn_left.setPadding(4, 0, 0, 0);
			btn_left.setBackgroundResource(android.R.color.transparent);
			btn_left.setTextColor(Color.parseColor("#666666"));
			btn_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);							
			btn_left.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			btn_left.setOnClickListener(m_onClickListener);
			btn_left.setGravity(Gravity.CENTER_VERTICAL);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nTopMenuHeight);							
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btn_left.setLayoutParams(layoutParams);
		}
		
		thlView.setCustomTitle(true);
		thlView.setCustomTitleTextResource(R.string.submain_title_find_id_pwd);
	}
	
	@Override
	protected void onInit()
	{
		// SOFT_INPUT_ADJUST_PAN pans the window instead of resizing it, so the focused field stays
		// visible above the keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		m_strServiceURL = g_App.getWAS_ROOT() + "apt_userinfo.jsp";
		
		m_btnFind.setOnClickListener(m_onClickListener);
		m_btnrResetPassword.setOnClickListener(m_onClickListener);
		m_btnResetPasswordSMS.setOnClickListener(m_onClickListener);
		
		m_lymain.setOnClickListener(m_onClickListener);
	}
	
	/**
	 * Runs on every resume, so the prefilled values overwrite anything the user typed before the
	 * activity was paused. A logged-in user's ID is filled in. ONLY_PASSWORD hides the ID card and
	 * focuses the ID field; otherwise the device's phone number is filled in and focused.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		
		if( g_App.isLogin() )
		{
			VillizineUserInfo userInfo = g_App.getLoginUserInfo();
			m_editUserId.setText(userInfo.strUserId);
		}
		
		if( m_nMode == ONLY_PASSWORD )
		{
			m_lyLostId.setVisibility(View.GONE);
			m_editUserId.requestFocus();
		}
		else
		{
			m_editPhoneNumber.setText(g_App.getThisPhoneNumber());
			m_editPhoneNumber.requestFocus();
		}
	}
	
	/**
	 * Sends select_userid_userinfo with the phone number. An empty number returns before the wait
	 * dialog opens, so no endService call is needed.
	 */
	private void findUserId(String strUserPhoneNumber)
	{
		if( null == strUserPhoneNumber || strUserPhoneNumber.contentEquals("") )
			return;
		
		startService("","");
		
		HttpEncryptCommThread httpSelectCommand = new HttpEncryptCommThread(this, m_handlerFind);
		httpSelectCommand.setStrPostURL(m_strServiceURL);
		httpSelectCommand.setBuffer("SID", 			"select_userid_userinfo");
		httpSelectCommand.setBuffer("UserPhone", 	strUserPhoneNumber);
		httpSelectCommand.start();
	}
	
	/**
	 * Trims and lower-cases the ID, so " Abc " is sent, confirmed and later shown as "abc". A
	 * blank ID returns before any dialog opens. The stored value is what the confirmation dialog
	 * and the update request use.
	 */
	private void checkUserIdAndUpdateRandomPassword(String strUserId)
	{
		if( strUserId == null )
			return;
		
		strUserId = strUserId.trim();
		
		if( strUserId.contentEquals("") )
			return;
		
		m_strTempUserId = strUserId.toLowerCase();
		
		startService("wait..","아이디 확인 중...");
		
		String strURL = g_App.getWAS_ROOT() + "apt_userinfo.jsp";
		
		HttpEncryptCommThread httpSelectCommand = new HttpEncryptCommThread(this, m_handlerExistUserId);
		httpSelectCommand.setStrPostURL(strURL);
		httpSelectCommand.setBuffer("SID", 				"select_id_userinfo");
		httpSelectCommand.setBuffer("UserId", 			m_strTempUserId);
		httpSelectCommand.start();
	}
	
	/**
	 * Posts update_repassword_userinfo, adding SendType only when strSend is non-empty; the reply
	 * goes to m_handlerUpdatePassword.
	 */
	private void issueUserRandomPassword(String strUserId, String strSend)
	{
		if( null == strUserId || strUserId.contentEquals("") )
			return;
		
		startService("","");
		
		String strURL = g_App.getWAS_ROOT() + "apt_userinfo.jsp";
		
		HttpEncryptCommThread httpSelectCommand = new HttpEncryptCommThread(this, m_handlerUpdatePassword);
		httpSelectCommand.setStrPostURL(strURL);
		httpSelectCommand.setBuffer("SID", 				"update_repassword_userinfo");
		httpSelectCommand.setBuffer("UserId", 			strUserId);
		if( strSend != null && strSend.contentEquals("") == false )
		{
			httpSelectCommand.setBuffer("SendType", 		strSend);
		}
		
		httpSelectCommand.start();
	}
	
	/**
	 * Uses the same normalization as the email path but asks select_phone_userinfo for the
	 * registered number, answered in m_handlerPhoneNumber.
	 */
	private void checkUserPhoneAndUpdateRandomPasswordSMS(String strUserId)
	{
		if( strUserId == null )
			return;
		
		strUserId = strUserId.trim();
		
		if( strUserId.contentEquals("") )
			return;
		
		m_strTempUserId = strUserId.toLowerCase();
		
		startService("wait..","휴대폰 번호 확인 중...");
		
		String strURL = g_App.getWAS_ROOT() + "apt_userinfo.jsp";
		
		HttpEncryptCommThread httpSelectCommand = new HttpEncryptCommThread(this, m_handlerPhoneNumber);
		httpSelectCommand.setStrPostURL(strURL);
		httpSelectCommand.setBuffer("SID", 				"select_phone_userinfo");
		httpSelectCommand.setBuffer("UserId", 			m_strTempUserId);
		httpSelectCommand.start();
	}
	
	/**
	 * In dev mode no SMS is sent: the password is shown in a toast and copied to the clipboard.
	 * endService is called here because no reply handler will run. Otherwise it posts
	 * send_repassword with the password and receiver to sms_send.jsp, and m_handlerSMS handles the
	 * reply.
	 */
	private void sendPasswordSMS(String strReceiver, String strPassword)
	{
		if( g_App.isDevMode() == true )
		{
			showToast("[테스트모드] 임시 비밀번호는 " + strPassword + "입니다.");
			endService();
			
			ClipboardManager clipboard;
			clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText("", strPassword));
			return;
		}
		
		// No-argument overload, not the two-argument startService defined in this class.
		startService();
		
		String strURL = g_App.getWAS_ROOT() + "sms_send.jsp";
		
		HttpEncryptCommThread httpSelectCommand = new HttpEncryptCommThread(this, m_handlerSMS);
		httpSelectCommand.setStrPostURL(strURL);
		httpSelectCommand.setBuffer("SID", 				"send_repassword");
		httpSelectCommand.setBuffer("resetpassword", 	strPassword);
		httpSelectCommand.setBuffer("receiver", 		strReceiver);
		httpSelectCommand.start();
	}
	
	/**
	 * Checks that both values are non-empty, then delegates to timeThread, which repeats the same
	 * checks.
	 */
	private void sendEmail(String strReceiver, String strPassword)
	{
		if( null == strReceiver || strReceiver.contentEquals("") )
			return;

		if( null == strPassword || strPassword.contentEquals("") )
			return;
		
		timeThread(strReceiver, strPassword);
	}
	
	/**
	 * Opens the wait dialog and starts a worker thread that fills a Bundle with RESULT SUCCESS, or
	 * FAIL plus ERRMSG if an exception is caught, then posts it to m_HandlerSendEmail. That
	 * Handler was created along with the activity, so the message is handled on the UI thread,
	 * where endService can close the dialog.
	 */
	public void timeThread(final String strReceiver, final String strPassword)
	{
		if( null == strReceiver || strReceiver.contentEquals("") )
			return;

		if( null == strPassword || strPassword.contentEquals("") )
			return;
		
		startService("","");
		
		Thread timeThread = new Thread(new Runnable()
		{
			// Each Runnable owns its Bundle, so each run posts its own data.
			Bundle bdData = new Bundle();
			
			@Override
			public void run()
			{
				try
				{
					sleep(3000);
					bdData.putString("RESULT", "SUCCESS");
				}
				catch( Exception e )
				{
					Log.e("SendMail", e.getMessage(), e);
					
					bdData.putString("RESULT", "FAIL");
					bdData.putString("ERRMSG", e.getMessage());
				}

				Message msg = m_HandlerSendEmail.obtainMessage();
				msg.setData(bdData);
				m_HandlerSendEmail.sendMessage(msg);
			}
			
			// Does not actually wait.
			private void sleep(int nMillis)
			{
			}
		});
		
		timeThread.start();
	}

	/**
	 * Green marks a found ID and red a not-found message; the view is made visible in both cases.
	 */
	private void setTextColorEnable(TextView textView, boolean bEnable)
	{
		if( null == textView || ( textView instanceof TextView) == false )
			return;
		
		if( bEnable == true )
		{
			textView.setTextColor(getResources().getColor(R.color.villizine_new_green));
		}
		else
		{
			textView.setTextColor(getResources().getColor(R.color.villizine_text_red));
		}
		textView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Pairs with endService, which every reply handler calls first.
	 */
	protected void startService(String strTitle, String strMsg)
	{
		showWaitDialog(true, strTitle, strMsg);
		m_bLockRequest = true;
	}
	
	@Override
	protected void endService()
	{
		showWaitDialog(false, "", "");
		m_bLockRequest = false;
	}
}
