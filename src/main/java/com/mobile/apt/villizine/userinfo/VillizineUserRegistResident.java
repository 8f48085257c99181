/*
 * Runs a resident registration form. The user enters building number (dong), unit number (ho),
 * their own name and the head of household's name, and ticks a consent box. registUserResident
 * checks the input, keeps it in m_TempUserInfo and opens a confirmation popup. When the popup
 * returns RESULT_OK, updateUserInfo posts the data through HttpEncryptCommThread. m_handlerUpdate
 * then reads the reply, and on success it updates the shared login user info and goes to the main
 * screen. m_nActivityMode, taken from the saved state or the intent, sets the left header button
 * label, whether the skip button shows, and which cancel prompt appears.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

public class VillizineUserRegistResident extends BaseActivity {

	/**
	 * Request code for the confirmation popup; onActivityResult sends the update only when a
	 * result arrives with this code.
	 */
	private static final int CONFIRM_RESIDENTNAME = 6;
	
	/**
	 * Read from the saved state first, then from intent extras; onInit may still replace it with
	 * the login user's code.
	 */
	private String m_strAptCode = "";
	private String m_Test = "";
	
	private EditText m_editDong = null;
	private EditText m_editHo = null;
	private EditText m_editUserName = null;
	private EditText m_editRepresent = null;
	private CheckBox m_chkIsRepresent = null;
	private CheckBox m_chkAgree = null;
	
	private Button m_btnSkip = null;
	private Button m_btnRegist = null;
	
	/**
	 * -1 means not yet resolved. Mode 0 shows the "prev" label and the skip button. Mode 1 shows
	 * "cancel" and hides skip. Mode 2 changes only the cancel prompt text.
	 */
	private int m_nActivityMode = -1;
	/**
	 * Set when the update request starts and cleared first thing in m_handlerUpdate, whatever the
	 * reply is.
	 */
	private Boolean m_bLockRequest = false;
	
	/**
	 * Carries the checked values from validation to the server request, and then into the login
	 * info on success; each new attempt overwrites it.
	 */
	private VillizineUserInfo m_TempUserInfo = new VillizineUserInfo();
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		// The saved instance state takes priority over the launching intent, so a recreated
		// activity keeps its original apartment code.
		m_strAptCode = (savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable("APTCODE");
	    if (m_strAptCode == null) 
	    {
			Bundle extras = getIntent().getExtras();
			m_strAptCode = extras != null ? extras.getString("APTCODE") : null;
	    }
	    // A default of -1 tells apart a saved state that has no mode. An intent extra that lacks
	    // the key yields 0 from Bundle.getInt, so such a launch behaves as mode 0.
	    m_nActivityMode = (savedInstanceState == null) ? -1 : savedInstanceState.getInt("ACTIVITYMODE", -1);
	    if (m_nActivityMode < 0) 
	    {
			Bundle extras = getIntent().getExtras();
			m_nActivityMode = extras != null ? extras.getInt("ACTIVITYMODE") : 0;
	    }
        super.onCreate(savedInstanceState);
    }
	
	@Override
	protected void onRegisterHandler() 
	{
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
		
		m_editDong = (EditText)findViewById(R.id.edit_dong);
		m_editHo = (EditText)findViewById(R.id.edit_ho);
		m_editUserName = (EditText)findViewById(R.id.edit_username);
		m_editRepresent = (EditText)findViewById(R.id.edit_represent);
		m_chkIsRepresent = (CheckBox)findViewById(R.id.chk_is_represent);
		m_chkAgree = (CheckBox)findViewById(R.id.chk_agree);
		m_btnSkip = (Button)findViewById(R.id.btn_skip);
		m_btnRegist = (Button)findViewById(R.id.btn_regist);
	}
	
	@Override
	protected void onInitTopHeaderLayout() 
	{
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if(topHeaderLayout == null)
		{
			return;
		}
		// The header buttons are 28 dp high, converted to pixels; a negative result abandons
		// header setup before the custom title is set.
		int nHeight = NumberUtility.getDpToPixel(this, 28);	//좌우버튼 크기
		if(nHeight < 0)
		{
			return;
		}
		//왼쪽버튼
		topHeaderLayout.setLeftButtonDefaultSetting(false);
		Button leftButton = (Button)topHeaderLayout.findViewById(R.id.btn_left);
		if(leftButton != null)
		{
			// Modes other than 0 and 1 leave the button text unchanged and only restyle it.
			if(m_nActivityMode == 0)//이전버튼
			{
				leftButton.setText(R.string.prev);
			}
			else if(m_nActivityMode == 1)//취소
			{
				leftButton.setText(R.string.cancel);
			}
			leftButton.setPadding(4, 0, 0, 0);
			leftButton.setBackgroundResource(android.R.color.transparent);
			leftButton.setTextColor(Color.parseColor("#666666"));
			leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			leftButton.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			// btn_left goes through the shared listener to cancel(), the same path the back key
			// takes.
			leftButton.setOnClickListener(m_onClickListener);
			//layout
			leftButton.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams leftButtonparams = 
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nHeight);
			leftButtonparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			leftButton.setLayoutParams(leftButtonparams);
		}
        //커스텀 타이틀 설정
		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleText("입주민 등록");
	}
	
	@Override
	protected void onInit() 
	{
		m_btnSkip.setOnClickListener(m_onClickListener);
		m_btnRegist.setOnClickListener(m_onClickListener);
		
		//아파트 코드가 없으면 로그인 유저정보에서 가져온다.
		if(m_strAptCode == null || m_strAptCode.contentEquals("") || m_strAptCode.contentEquals("0"))
		{
			VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
			if(loginUserInfo != null)
			{
				m_strAptCode = loginUserInfo.strAptCode;
			}
		}
		
		//액티비티 모드에 따른 뷰 초기화
		initViewsByActivityMode();
	}
	
	/*
	 * 액티비티 모드에 따른 뷰 초기화(건너뛰기 버튼 표시 여부)
	 */
	private void initViewsByActivityMode()
	{
		//건너뛰기버튼 설정
		if(m_nActivityMode == 0)
		{
			m_btnSkip.setVisibility(View.VISIBLE);
		}
		else if(m_nActivityMode == 1)
		{
			m_btnSkip.setVisibility(View.GONE);
		}
	}
	
	/*
	 * 클릭 리스너
	 */
	View.OnClickListener m_onClickListener = new View.OnClickListener()
	{ 
		// Dispatches by view id for the skip, register and header-left buttons; any other id is
		// ignored.
		public void onClick(final View v) 
		{
			switch (v.getId()) 
			{
				case R.id.btn_skip: 
				{
					skip();
					break;
				}
				case R.id.btn_regist: 
				{
					registUserResident();
					break;
				}
				case R.id.btn_left:
				{
					cancel();		//취소
					break;
				}
				default: break;
			}
		}
	};
	
	/*
	 * 세대등록
	 */
	private void registUserResident()
	{
		//동 정보 채크
		String userDong = m_editDong.getText().toString().trim().replace(" ", "");
		if(userDong == null || userDong.contentEquals(""))
		{
			showToast("동을 입력해주세요.");
			m_editDong.requestFocus();
			return;
		}
		if(userDong.endsWith("동"))
		{
			userDong = userDong.substring(0, userDong.length() - 1);
		}
		//호 정보 채크
		String userHo = m_editHo.getText().toString().trim().replace(" ", "");
		if(userHo == null || userHo.contentEquals(""))
		{
			showToast("호를 입력해주세요.");
			m_editHo.requestFocus();
			return;
		}
		if(userHo.endsWith("호"))
		{
			userHo = userHo.substring(0, userHo.length() - 1);
		}
		//동,호  정보 채크
		if(5 < userDong.length() || 10 < userHo.length())
		{
			showToast("동은 5자리, 호는 10자리 이상일 수 없습니다.");
			return;
		}
		
		//유저명 정보 채크
		String userName = m_editUserName.getText().toString().trim();
		if(userName == null || userName.contentEquals(""))
		{
			showToast("본인 이름을 입력해주세요.");
			m_editUserName.requestFocus();
			return;
		}
		
		//세대주입니다 정보
		String strIsRepresent = "";
		if(m_chkIsRepresent.isChecked() == true)
		{
			strIsRepresent = "1";
		}
		
		//세대주 정보 채크
		String strResidentName = m_editRepresent.getText().toString().trim();
		// A blank head name is accepted only when the checkbox is ticked, and then the user's own
		// name is used. When ticked, a head name that was typed must exactly equal the user name
		// (case-sensitive; only the ends are trimmed).
		if(strResidentName == null || strResidentName.contentEquals(""))
		{
			if(m_chkIsRepresent.isChecked() == false)//세대주입니다 채크가 아닌데 세대주명이 없다면
			{
				showToast("세대주명을 입력해주세요.");
				m_editRepresent.requestFocus();
				return;
			}
			else//세대주입니다에 채크가 되었고 세대주명이 없다면 이름이 세대주임.
			{
				strResidentName = userName;
			}
		}
		//세대주가 체크되었는데, 본인이름과 세대주명이 일치하지 않을 경우
		if(m_chkIsRepresent.isChecked() == true && userName.contentEquals(strResidentName) == false)
		{
			showToast("입력하신 세대주명과 이름이 일치하지 않습니다. 다시 확인해주세요.");
			m_editRepresent.requestFocus();
			return;
		}
		
		//본인동의 채크
		if(m_chkAgree.isChecked() == false)
		{
			showToast("정보에 대한 책임 동의를 하셔야 입주민 등록하실 수 있습니다.");
			return;
		}
		
		//아파트 정보
		if(m_strAptCode == null || m_strAptCode.contentEquals("") || m_strAptCode.contentEquals("0"))
		{
			showToast("아파트 정보가 없어서 등록할 수가 없어요. 관리자에게 문의해주세요.ㅜㅜ");
			return;
		}
		
		//로그인 유저정보
		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
		if(loginUserInfo == null || loginUserInfo.strUserId == null || loginUserInfo.strUserId.contentEquals(""))
		{
			showToast("로그인된 회원정보가 없어서 등록할 수가 없어요. 관리자에게 문의해주세요.ㅜㅜ");
			return;
		}
		
		//임시 유저정보 설정
		m_TempUserInfo.strUserId = loginUserInfo.strUserId;
		m_TempUserInfo.strUserName = userName;
		m_TempUserInfo.strAptCode = m_strAptCode;
		m_TempUserInfo.strDong = userDong;
		m_TempUserInfo.strHo = userHo;
		m_TempUserInfo.strResidentName = strResidentName;
		m_TempUserInfo.strIamResident = strIsRepresent;
		
		
		// The popup receives the cleaned dong/ho, without suffixes and spaces, along with both
		// names. Its result comes back in onActivityResult.
		Intent intent = new Intent(VillizineUserRegistResident.this, VillizineUserRegistResidentNameConfirmPopupDialogActivity.class);
		intent.putExtra("USER_DONG", userDong);
		intent.putExtra("USER_HO", userHo);
		intent.putExtra("USER_RESIDENT_NAME", strResidentName);
		intent.putExtra("USER_NAME", userName);
		startActivityForResult(intent, CONFIRM_RESIDENTNAME); 
	}
	
	/**
	 * Created as a field with the no-argument constructor, so it is bound to the looper of the
	 * thread that builds the activity. Messages from the request thread are therefore handled on
	 * that thread.
	 */
	Handler m_handlerUpdate = new Handler()
	{
		@Override
		public void handleMessage (Message msg) 
		{
			super.handleMessage(msg);	
			
			// The wait dialog and the lock are cleared before any checks, so every early return
			// below still leaves the form usable.
			showWaitDialog(false, "", "");
			m_bLockRequest = false;
			
			//데이터 받기
			Bundle bundle = msg.getData();
			if(bundle == null)
			{
				return;
			}
			//네트워크 채크
			String strNetwork = bundle.getString("NETWORK");
			if(strNetwork != null && strNetwork.contentEquals("NONE") == true)
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}		
			//결과 채크
			String strResult = bundle.getString("RESULT");
			// A missing RESULT is treated as failure, and ERRMSG is appended under the default
			// error text.
			if(strResult == null || strResult.contentEquals("SUCCESS") == false)
			{
				//에러 메시지
				String strErrmsg = bundle.getString("ERRMSG");
				String strShowMessage = VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrmsg;
				VillizineAlertDialog.showCustomAlertDialog(VillizineUserRegistResident.this, strShowMessage);
				return;
			}		
			//row count
			String strRowCount = bundle.getString("ROW_COUNT");
			if(strRowCount == null || strRowCount.contentEquals(""))
			{
				return;
			} 
			//col count
			String strColCount = bundle.getString("COL_COUNT");
			if(strColCount == null || strColCount.contentEquals(""))
			{
				return;
			} 
			//row 데이터가 존재하지 않으면
			if(Integer.parseInt(strRowCount) <= 0)
			{
				return;
			}
			//col 데이터가 존재하지 않으면
			if(Integer.parseInt(strColCount) <= 0)
			{
				return;
			}
			//데이터 처리하기
			ArrayList<String> arrayData = bundle.getStringArrayList("DATA");
			if(arrayData != null && 0 < arrayData.size())
			{
				// Only the first DATA element is read. "1" means success, "2" to "5" show specific
				// messages, and "0" or any other value shows a failure.
				String successCode = arrayData.get(0);
				if(successCode.contentEquals("0"))
				{
					String strMsg = "입주민 등록에 실패했어요. 다시 시도해주세요.";
					showToast(strMsg);
				}
				else if(successCode.contentEquals("1"))
				{
					//유저정보 업데이트
					VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
					if(loginUserInfo != null)
					{
						//임시 유저정보 설정
						loginUserInfo.strDong = m_TempUserInfo.strDong;
						loginUserInfo.strHo =  m_TempUserInfo.strHo;
						loginUserInfo.strUserName = m_TempUserInfo.strUserName;
						// The shared login info object is changed in place, with the level written
						// as the constant "3", and then stored back through setLoginUserInfo.
						loginUserInfo.strUserLevel = "3";
						loginUserInfo.strResidentName = m_TempUserInfo.strResidentName;
						loginUserInfo.strIamResident = m_TempUserInfo.strIamResident;
						g_App.setLoginUserInfo(loginUserInfo);
					}
					VillizineAlertDialog.showCustomAlertDialog(m_context, 
							"입주민으로 등록되셨어요. 확인 버튼을 누르시면 메인 화면으로 이동합니다." ,
							new VillizineAlertDialog.OnPositiveButtonClickListener() 
					{
						@Override
						public void onPositiveButtonClick() 
						{
							//메인 화면으로 이동
							Intent intent = new Intent(VillizineUserRegistResident.this, VillizineMain.class);
							// With CLEAR_TOP, an existing main activity in the task has the
							// activities above it removed; finish() also closes this screen in
							// case it is not among them.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("NO_SPLASH", false);

							startActivity(intent);
							finish();
						}
					});
				}
				else if(successCode.contentEquals("2"))//세대주 정보가 일치하지 않음
				{
					showToast("세대주 정보가 일치하지 않습니다. 다시 입력해주세요.");
					//세대주 정보 포커스
					m_editRepresent.requestFocus();
				}
				else if(successCode.contentEquals("3"))//세대주 정보가 이미 등록되어 있음
				{
					showToast("이미 세대주로 등록된 아이디가 있습니다.\n(세대주는 세대 당 한 명 입니다.)");
				}
				else if(successCode.contentEquals("4"))//등록되지 않은 동, 호
				{
					showToast("없는 동, 호 입니다. 정확히 입력해주세요.");
				}
				else if(successCode.contentEquals("5"))//해당 세대에 등록된 세대주 정보가 없을 경우
				{
					showToast("해당 세대에 등록된 세대주 정보가 없습니다. 관리실에 문의해주세요.");
				}
				else
				{
					String strMsg = "입주민 등록에 실패했어요.\n" + successCode;
					new AlertDialog.Builder(VillizineUserRegistResident.this, R.style.custom_alert)
					.setMessage(strMsg)
					.setPositiveButton(R.string.confirm,null)
					.show();
				}
				return;
			}
		}
	};
	
	/**
	 * Sends only when a user id is present. It posts SID update_userinfo with the temp fields to
	 * apt_userinfo.jsp under the WAS root, and m_handlerUpdate receives the reply.
	 */
	private void updateUserInfo()
	{	
		//업데이트 세팅
		if(m_TempUserInfo != null && m_TempUserInfo.strUserId != null && m_TempUserInfo.strUserId.contentEquals("") == false)
		{
			// The lock and wait dialog are set before the thread starts; the handler clears both
			// when the reply arrives.
			m_bLockRequest = true;
			showWaitDialog(true, "", "");
			
			String strPostUrl = g_App.getWAS_ROOT() + "apt_userinfo.jsp";
			HttpEncryptCommThread httpPostRequest = new HttpEncryptCommThread(this, m_handlerUpdate);
			
			// Post용 url
			httpPostRequest.setStrPostURL(strPostUrl);
			// 인자 설정
			httpPostRequest.setBuffer("SID", "update_userinfo");
			httpPostRequest.setBuffer("UserId", m_TempUserInfo.strUserId);
			httpPostRequest.setBuffer("UserName", m_TempUserInfo.strUserName);
			httpPostRequest.setBuffer("AptCode", m_TempUserInfo.strAptCode);
			httpPostRequest.setBuffer("Represent", m_TempUserInfo.strResidentName);
			httpPostRequest.setBuffer("IamRepresent", m_TempUserInfo.strIamResident);
			httpPostRequest.setBuffer("UserDong", m_TempUserInfo.strDong);
			httpPostRequest.setBuffer("UserHo", m_TempUserInfo.strHo);
			
			// Thread start
			httpPostRequest.start();
		}
	}
	
	/*
	 * 취소버튼(이전)
	 */
	private void cancel() 
	{
		//모드 0: 아파트 등록화면으로 돌아가기
		if(m_nActivityMode == 0)
		{
			// In every mode, confirming only finishes this activity, and the form contents are
			// discarded with it. Modes outside 0 to 2 show no prompt at all.
			new AlertDialog.Builder(this, R.style.custom_alert)
			.setTitle("이전으로")
			.setMessage("아파트 등록화면으로 돌아가시겠어요? 이전으로 돌아가면 작성된 내용은 사라집니다.")
			.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface p_dialog,int p_which)
				{
					finish();
				}
			}) 
			.setNegativeButton(R.string.negative_button, null)
			.show();
		}
		//모드 1: 입주민 등록 취소
		else if(m_nActivityMode == 1)
		{
			new AlertDialog.Builder(this, R.style.custom_alert)
			.setTitle("취소")
			.setMessage("입주민 등록을 취소하시겠어요?")
			.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface p_dialog,int p_which)
				{
					finish();
				}
			}) 
			.setNegativeButton(R.string.negative_button, null)
			.show();
		}

		//모드 2: 계정 추가 취소
		else if(m_nActivityMode == 2)
		{
			new AlertDialog.Builder(this, R.style.custom_alert)
			.setTitle("취소")
			.setMessage("계정 추가를 취소하시겠어요?")
			.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface p_dialog,int p_which)
				{
					finish();
				}
			}) 
			.setNegativeButton(R.string.negative_button, null)
			.show();		
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// super.onBackPressed is not called, so the back key always goes through the same
		// confirmation as the header button, and does nothing in modes outside 0 to 2.
		cancel();
	}
	
	private void skip()
	{
		// Confirming opens the main screen with the same flags and extra as a successful
		// registration, without sending anything.
		new AlertDialog.Builder(this, R.style.custom_alert)
		.setTitle("건너뛰기")
		.setMessage("입주민 등록을 하지 않고 건너뛰시겠어요?\n건너뛰면 메인 화면으로 돌아갑니다.\n(입주민이 되시면 모바일 투표, 관리비 조회 등의 서비스를 이용하실 수 있습니다.)")
		.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface p_dialog,int p_which)
			{
				//메인 화면으로 이동
				Intent intent = new Intent(VillizineUserRegistResident.this, VillizineMain.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("NO_SPLASH", false);

				startActivity(intent);
				finish();
			}
		}) 
		.setNegativeButton(R.string.negative_button, null)
		.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data); 
        // Only RESULT_OK for CONFIRM_RESIDENTNAME triggers the update; a cancelled popup leaves
        // the form filled so the user can edit it.
        switch(resultCode)
		{
        	case RESULT_OK:
        	{
        		if(requestCode == CONFIRM_RESIDENTNAME)
        		{
        			updateUserInfo();//유저정보 업데이트
        		}
        		break;
        	}
        	default: break;
		} 
	}
	
	@Override
	protected int getContentViewResource() 
	{
		// The base activity inflates this layout; the views looked up in onRegisterHandler must
		// exist in it.
		return R.layout.villizine_user_regist_resident;
	}
}
