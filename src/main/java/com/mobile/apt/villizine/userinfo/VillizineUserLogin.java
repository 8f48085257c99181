/*
 * Runs the login screen: it collects an ID and password, hashes the password and hands both to a
 * separate login gate activity started for a result. onRegisterHandler binds the views, and onInit
 * wires them to one shared click listener and restores the saved ID and auto-login choice from
 * preferences. requestLogin validates the input and launches the gate. onActivityResult closes the
 * screen on success, or turns the gate's return code into an alert and reopens the keyboard.
 */
package com.mobile.apt.villizine.userinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.util.EncryptorSHA2;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;

import java.security.NoSuchAlgorithmException;

public class VillizineUserLogin extends BaseActivity {

	/**
	 * Created in onInit, where it supplies the saved user ID and auto-login flag.
	 */
	VillizinePreference m_preference;
	
	private LinearLayout m_lyMain = null;
	private TextView m_txtvAskUserJoin = null;
	private EditText m_editUserId = null;
	private EditText m_editUserPassword = null;
	private Button m_btnRequestLogin = null;	
	private TextView m_txtvAskLostIdPassword = null;
	private TextView m_txtvPersonalinfo = null;
	private TextView m_txtvPersonalUserdata = null;
	private CheckBox m_chkAutoLogin = null;	
	
	/**
	 * Assigned on each touch in onTouchEvent rather than once at setup.
	 */
	private InputMethodManager inputMethodManager;
		
	private Boolean m_bLockRequest = false;
	
	/*******************************
	 * OnClickListener
	 *******************************/	
	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// One listener serves the header back button, the main layout, the login button and
			// the text links, so it dispatches on the clicked view's id.
			switch (v.getId()) {
			
			case R.id.btn_left: {
				finish();
			} break;
			
			// A tap on the empty area of the main layout hides the keyboard for both input fields.
			case R.id.ly_main: {
				InputMethodManager imm=	(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(m_editUserId.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(m_editUserPassword.getWindowToken(), 0);
			} break;
			
			case R.id.btn_requestlogin: {
				requestLogin();
			} break;
			
			case R.id.txtv_ask_lostidpassword: {
				Intent intent = new Intent(VillizineUserLogin.this, VillizineUserLostInfo.class);
				startActivity( intent );				
			} break;
			
			case R.id.txtv_askuserjoin: {
				Intent intent = new Intent(VillizineUserLogin.this, VillizineUserConditionAgree.class);
				startActivity( intent );
				
				// Finishing after the launch takes the login screen off the back stack, so backing
				// out of the join flow does not return here.
				finish();
			} break;
			
			case R.id.txtv_personal_userdata: {
				
				String strMsg = "";
				// Builds a multi-paragraph notice about how the device phone number is used, shown
				// in the app's alert dialog.
				strMsg  = "\u25b6 민감한 사용자 데이터 처리 안내\n\n";
				strMsg += "- 로그인한 기기의 '휴대전화번호'를 소유주 투표 대상자 구분을 위해 이용합니다.\n";
				strMsg += " ※ 소유주 투표는 입주민 정보와 별개로 관리사무소에 소유주로 등록된 사람만 투표가 가능하며 소유주 정보에 등록된 휴대폰에서 로그인시에만 투표가 가능합니다.\n\n";
				strMsg += "- 로그인한 기기의 '휴대전화번호'는 소유주 구분을 위한 비교에 이용 후 별도로 저장하지 않습니다.";				
				
				VillizineAlertDialog.showCustomAlertDialog(m_context, strMsg);
				
			} break;
			
			case R.id.txtv_personalinfo: {
				String strUrl = g_App.getWAS_ROOT_withoutVersion();				
				strUrl  = strUrl + "html/villizinei.html";
				if( !strUrl.startsWith("https://"))
					strUrl = "http://" + strUrl;
				Intent webviewIntent = new Intent(VillizineUserLogin.this, VillizineWebViewActivity.class);
				// These extras set the web view's title, its top button text and the page to load.
				webviewIntent.putExtra("WEBVIEW_TITLE", "개인정보처리방침");
				webviewIntent.putExtra("WEBVIEW_TOPBUTTON", "이전");
				webviewIntent.putExtra("URL", strUrl);
				startActivity(webviewIntent);
			} break;
			
			}
		}
	};

	@Override
	protected void onRegisterHandler() {
		// Each view is looked up once here, and onInit uses these fields without null checks, so
		// this binding must already have run.
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
		m_lyMain = (LinearLayout)findViewById(R.id.ly_main);
		m_txtvAskUserJoin = (TextView)findViewById(R.id.txtv_askuserjoin);
		m_editUserId = (EditText)findViewById(R.id.edit_userid);
		m_editUserPassword = (EditText)findViewById(R.id.edit_userpassword);
		m_btnRequestLogin = (Button)findViewById(R.id.btn_requestlogin);
		m_txtvAskLostIdPassword = (TextView)findViewById(R.id.txtv_ask_lostidpassword);
		m_txtvPersonalinfo = (TextView)findViewById(R.id.txtv_personalinfo);
		m_txtvPersonalUserdata = (TextView)findViewById(R.id.txtv_personal_userdata);
		m_chkAutoLogin = (CheckBox)findViewById(R.id.chk_autologin);
	}
	
	@Override
	protected void onInitTopHeaderLayout() {
		
		TopHeaderLayout topHeaderLayout;
		topHeaderLayout = getTopHeaderLayout();
		if( topHeaderLayout == null )
			return;
		// The left button's height is 28 dp converted to pixels, and a negative result abandons
		// the header styling.
		int height = NumberUtility.getDpToPixel(this, 28);
		if( height < 0 )
			return;
		// The default left-button setup is turned off so the button can be restyled as a plain
		// text back button: transparent background, grey bold 14 sp text, left-aligned.
		topHeaderLayout.setLeftButtonDefaultSetting(false);
		Button btnLeft = (Button)topHeaderLayout.findViewById(R.id.btn_left);
		if( btnLeft != null ){
			btnLeft.setText( R.string.prev );
			btnLeft.setPadding(4,0,0,0);
			btnLeft.setBackgroundResource( android.R.color.transparent );
			btnLeft.setTextColor(Color.parseColor("#666666"));		
			btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			btnLeft.setOnClickListener(m_onClickListener);
			btnLeft.setGravity( Gravity.CENTER_VERTICAL );
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, height );
			// The expression always yields 1, the value RelativeLayout uses for a true rule.
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, true?1:0);
			btnLeft.setLayoutParams( params );
		}
		topHeaderLayout.setCustomTitle(false);
	}
	
	@Override
	protected void onInit() {
		
		// Pan mode shifts the window so the focused field stays visible when the keyboard opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		m_bLockRequest = false;
		
		m_txtvAskUserJoin.setOnClickListener(m_onClickListener);
		m_btnRequestLogin.setOnClickListener(m_onClickListener);
		m_txtvAskLostIdPassword.setOnClickListener( m_onClickListener );
		m_txtvPersonalinfo.setOnClickListener( m_onClickListener );
		m_txtvPersonalUserdata.setOnClickListener( m_onClickListener );
		m_lyMain.setOnClickListener(m_onClickListener);
		
		m_preference = new VillizinePreference(this);
		String idval = m_preference.getValue("PREF_USER_ID", "");
		// When no choice has been saved yet, auto-login defaults to checked.
		boolean isAutoLogin = m_preference.getValue("PREF_AUTO_LOGIN", Boolean.valueOf(true));
		m_chkAutoLogin.setChecked( isAutoLogin );
		// A saved ID is filled in and focus moves straight to the password field.
		if( idval != null && !idval.contentEquals("")){
			m_editUserId.setText(idval);
			
			m_editUserPassword.requestFocus();
		}
		
		// The keyboard's Done action on the password field runs the same path as the login button.
		m_editUserPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId==EditorInfo.IME_ACTION_DONE){
					requestLogin();
					
					return true;
				}
				
				return false;
			}
		});
	}
	
	/**
	 * Checks the ID first, then the password. Each empty field shows a toast, gets focus and stops
	 * the request before any hashing.
	 */
	private void requestLogin(){
		String userID = m_editUserId.getText().toString();
		if( userID == null || userID.contentEquals("") ){
			showToast("아이디를 입력해주세요.");
			m_editUserId.requestFocus();
			return;
		}
		String password = m_editUserPassword.getText().toString();
		if( password == null || password.contentEquals("") ){
			showToast("비밀번호를 입력해주세요.");
			m_editUserPassword.requestFocus();
			return;
		}
		
		String pwdEncrypt = "";
		try {
			// A missing hash algorithm shows the exception message and aborts, so no request is
			// sent.
			pwdEncrypt = EncryptorSHA2.encrypt(password);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			VillizineAlertDialog.showCustomAlertDialog(this, e.getMessage());
			return;
		}
		
		Intent intent = new Intent(this, VillizineUserAccountLoginGateDialogActivity.class);
		// The ID is lowercased, so "User01" is sent as "user01". Only the hashed password leaves
		// this screen, and the gate's outcome comes back through onActivityResult under
		// LOGIN_GATE.
		intent.putExtra("USER_ID", userID.toLowerCase());
		intent.putExtra("USER_PASSWORD", pwdEncrypt);
		intent.putExtra("AUTO_LOGIN", m_chkAutoLogin.isChecked() );
		startActivityForResult(intent, VillizineUserAccountLoginGateDialogActivity.LOGIN_GATE);
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if( requestCode == VillizineUserAccountLoginGateDialogActivity.LOGIN_GATE ){ // 로그인 gate
			// A successful login closes this screen.
			if( resultCode == RESULT_OK ){ // 로그인 성공			
				finish();
			}else if( resultCode == RESULT_CANCELED) { // 로그인 실패
				// Missing result data, missing extras or an empty return code end here silently,
				// with no alert.
				if( data == null )
					return;
				Bundle extras = data.getExtras();
				if( extras == null ) return;
				String strReturnCode = extras.getString("RETURN_CODE");
				if( strReturnCode == null || strReturnCode.contentEquals("") ) return;
								
				String strMsg = "";
				// Codes "0", "2", "3" and "4" get specific messages, and only "0" and "2" move
				// focus to a field. Any other code, such as "1" or "9", shows a generic failure
				// with the code appended.
				if( strReturnCode.contentEquals( "0" ))  { // 해당 아이디 없음.
					strMsg = "존재하지 않는 아이디 입니다. 입력이 틀리진 않았는지 다시 확인해주세요.";
					m_editUserId.requestFocus();				
				}else if( strReturnCode.contentEquals( "2" )) { // 비밀번호 틀림.
					strMsg = "비밀번호가 일치하지 않습니다. 다시 입력해주세요.";
					m_editUserPassword.requestFocus();
				}else if( strReturnCode.contentEquals( "3" )) { // 탈퇴 처리된 회원.
					strMsg = "해당 계정은 탈퇴 처리된 계정입니다.";
				} else if( strReturnCode.contentEquals( "4" )) { // 이용중지 처리된 회원. 
					strMsg = "해당 계정은 관리자에 의해 이용중지 되었습니다.";
				}else
					strMsg = "로그인 실패 : \n" + strReturnCode;

				VillizineAlertDialog.showCustomAlertDialog(this, strMsg, new VillizineAlertDialog.OnPositiveButtonClickListener() {
					
					@Override
					public void onPositiveButtonClick() {
						// After the user confirms the alert, the keyboard is shown again 200 ms
						// later through a posted task.
						Handler mHandler = new Handler();
						mHandler.postDelayed( new Runnable() {
							@Override
							public void run() {
								showSoftKeyBoard();
							}
						}, 200);
					}
				});				
			}
		}
	}

	/**
	 * Left empty, so a change in login status triggers no action on this screen.
	 */
	@Override
	public void onChangeLoginStatus() {
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity hides the keyboard for the focused view. Returning
		// true marks the event as consumed.
		inputMethodManager =	(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusView = getCurrentFocus();
		if( focusView != null )
			inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		
		return true;
	}

	@Override
	protected int getContentViewResource() {
		// Gives the base class the layout to inflate for this screen.
		return R.layout.villizine_userlogin;
	}
}
