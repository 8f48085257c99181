/*
 * Runs an apartment partnership-application form: the user picks an apartment on a separate
 * screen, ticks one member type, enters a phone number and submits. The picked apartment's code
 * rides in the name view's tag from onActivityResult until getNonMemberInfo reads it, checks all
 * inputs and stores them in mVillizineRowItem, which insertNonMemberInfo then posts. When the
 * picker returns a current apartment code, AffiliateAptCode first asks the server about it, and
 * m_handlerSelectAptCode_no may close the screen. Both requests run on HttpEncryptCommThread, and
 * their results come back through the two Handlers, which read the same bundle keys.
 */
package com.mobile.apt.villizine.affiliate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

public class VillizineAffiliateMainEx extends BaseActivity {
	private static final String TAG = "VillizineAffiliateMainEx";

	/**
	 * Request code given to startActivityForResult in goSelectAptActivity; onActivityResult acts
	 * only on results that carry this code.
	 */
	private static final int SELECT_APT = 7;
	private ScrollView scrollview;

	//아파트 선택하기 버튼 또는 아파트 명
	private TextView m_txtSelectaptname;
	//회원 구분
	private CheckBox m_ChkResident;//주민
	private CheckBox m_ChkResidentLeader;//주민 대표
	private CheckBox m_ChkAptAdmin;//아파트 관리사무소
	//연락처 입력	
	private EditText m_editUserphone;

	private Button m_okButton;
	private Button m_cancelButton;

	private ArrayList<VillizineAffiliateAdminInfo> m_rowitem = null;
	private VillizineAffiliateAdminInfo mVillizineRowItem;
	private boolean m_bLockListView;

	/**
	 * Starts empty and is set only when the picker returns a non-empty CURAPTCODE; it is sent back
	 * to the picker on each later visit.
	 */
	private String m_strCurAptCode = "";

	View.OnClickListener m_OnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v)  {
			int id = v.getId();
			switch(id) {
				case R.id.txtv_selectaptname:
					goSelectAptActivity();
					break;
				case R.id.okButton:
					sendNonMember();
					break;
				case R.id.cancelButton:
					finish();
					break;
			}
		}
	};

	/**
	 * Makes the three member-type boxes behave like one choice: ticking a box unticks the other
	 * two. Unticking the only ticked box leaves none ticked, and getChkGrade then returns "".
	 */
	View.OnClickListener m_OnclickListener1 = new View.OnClickListener() {
		@Override
		public void onClick(View v)  {
			switch(v.getId())   {
				case R.id.chk_resident:
					if(m_ChkResident.isChecked()){
						m_ChkResidentLeader.setChecked(false);
						m_ChkAptAdmin.setChecked(false);
					}

					break;
				case R.id.chk_resident_leader:
					if(m_ChkResidentLeader.isChecked()){
						m_ChkResident.setChecked(false);
						m_ChkAptAdmin.setChecked(false);
					}

					break;
				case R.id.chk_apt_admin:
					if(m_ChkAptAdmin.isChecked()){
						m_ChkResident.setChecked(false);
						m_ChkResidentLeader.setChecked(false);
					}
					break;

			}
		}
	};

	/**
	 * Handles the reply to insert_affiliate. A "NONE" network result returns with no message, and
	 * a non-SUCCESS result shows the default error text plus ERRMSG.
	 */
	Handler m_handlerInsert = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			final Bundle b = msg.getData();
			if (b == null) return;

			String strNetwork = b.getString("NETWORK");
			if (strNetwork != null && strNetwork.contentEquals("NONE")) {
				return;
			}

			String strResult = b.getString("RESULT");
			if (strResult == null || !strResult.contentEquals("SUCCESS")) {
				String strMsg = b.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(VillizineAffiliateMainEx.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strMsg);
				return;
			}

			// Row and column counts must both be present and above zero before the DATA list is
			// read.
			String strRowCount = b.getString("ROW_COUNT");
			if (strRowCount == null || strRowCount.contentEquals("")) return;
			String strColCount = b.getString("COL_COUNT");
			if (strColCount == null || strColCount.contentEquals("")) return;
			int nRowCount = Integer.parseInt(strRowCount);
			if (nRowCount <= 0) return;
			int nColCount = Integer.parseInt(strColCount);
			if (nColCount <= 0) return;

			ArrayList<String> arrayData = b.getStringArrayList("DATA");
			if (arrayData == null || arrayData.size() <= 0) return;

			// The first value is the apply result: "1" is accepted and clears the form, "0" is a
			// failure, and any other value is shown after the failure text.
			String strApply = arrayData.get(0);
			if (strApply.contentEquals("0")) {
				showToast("제휴신청 접수 실패하였습니다.");
			} else if (strApply.contentEquals("1")) {
				showToast("빌리지아이 제휴신청이 접수되었습니다.");

				clearNonMemberInsertData();
			} else {
				showToast("제휴신청 접수 실패하였습니다.\n" + strApply);
			}
		}
	};

	/**
	 * Handles the select_aptcode reply sent by AffiliateAptCode.
	 */
	Handler m_handlerSelectAptCode_no = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Releases the request lock and closes the wait dialog before any early return, so
			// every outcome undoes what AffiliateAptCode set.
			m_bLockRequest = false;
			showWaitDialog(false, "", "");

			final Bundle b = msg.getData();
			if (b == null) return;

			String strNetwork = b.getString("NETWORK");
			if (strNetwork != null && strNetwork.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = b.getString("RESULT");
			if (strResult == null || !strResult.contentEquals("SUCCESS")) {
				String strMsg = b.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(VillizineAffiliateMainEx.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strMsg);
				return;
			}

			String strRowCount = b.getString("ROW_COUNT");
			if (strRowCount == null || strRowCount.contentEquals("")) return;
			String strColCount = b.getString("COL_COUNT");
			if (strColCount == null || strColCount.contentEquals("")) return;
			int nRowCount = Integer.parseInt(strRowCount);
			if (nRowCount <= 0) return;
			int nColCount = Integer.parseInt(strColCount);
			if (nColCount <= 0) return;

			ArrayList<String> arrayData = b.getStringArrayList("DATA");
			if (arrayData == null || arrayData.size() <= 0) return;

			String str_apt_groups = arrayData.get(0);
			// Leaves the form open when the first value is empty or no current code is held. Any
			// other value means the apartment is already a partner, so the user is told and the
			// screen closes on confirm.
			if ((str_apt_groups.contentEquals("") && m_strCurAptCode != null)||
					str_apt_groups.contentEquals("") || m_strCurAptCode == null ) {
				return;
			}else{

				new AlertDialog.Builder(VillizineAffiliateMainEx.this,R.style.custom_alert)
						.setTitle("제휴중인 아파트")
						.setMessage("현재 선택하신 아파트는 빌리지아이와 제휴중인 아파트입니다. 문의하실 내용이 있으시면, 로그인후 '빌리지 아이 고객센터' 를 이용해주세요 :)")
						.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								m_txtSelectaptname.setText("");
								finish();
							}
						})
						.show();
			}
		}

	};


	@Override
	protected void onRegisterHandler() {
		// m_lyMainChangeSize is inherited from BaseActivity.
		m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

		scrollview = (ScrollView) findViewById(R.id.scrollview);

		m_txtSelectaptname = (TextView) findViewById(R.id.txtv_selectaptname);

		//회원구분
		m_ChkResident = (CheckBox) findViewById(R.id.chk_resident); //주민
		m_ChkResidentLeader = (CheckBox) findViewById(R.id.chk_resident_leader);//주민대표
		m_ChkAptAdmin = (CheckBox) findViewById(R.id.chk_apt_admin);//아파트 관리사무소

		m_editUserphone = (EditText) findViewById(R.id.edit_userphone);
		// Formats the number while it is typed, so the text later sent as UserPhone carries the
		// formatter's separators.
		m_editUserphone.addTextChangedListener( new PhoneNumberFormattingTextWatcher());

		m_okButton = (Button) findViewById(R.id.okButton);
		m_cancelButton = (Button) findViewById(R.id.cancelButton);
	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();

		int nPaddingY = NumberUtility.getDpToPixel(this, 28);
		if (nPaddingY < 0) return;

		// Hides the header's left button.
		topHeaderLayout.setLeftButtonDefaultSetting(false);
		Button btnLeft = (Button) topHeaderLayout.findViewById(R.id.btn_left);
		if (btnLeft != null) btnLeft.setVisibility(View.GONE);

		topHeaderLayout.setCustomTitle(false);
	}

	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_affiliate_main_ex;
	}

	@Override
	protected void onInit() {
		// The list starts empty.
		m_rowitem = new ArrayList<VillizineAffiliateAdminInfo>();
		m_rowitem.clear();
		m_bLockListView = false;

		// The apartment name view opens the picker through the same listener as the OK and Cancel
		// buttons.
		m_txtSelectaptname.setOnClickListener(m_OnclickListener);
		m_okButton.setOnClickListener(m_OnclickListener);
		m_cancelButton.setOnClickListener(m_OnclickListener);

		//회원구분
		m_ChkResident.setOnClickListener(m_OnclickListener1);
		m_ChkResidentLeader.setOnClickListener(m_OnclickListener1);
		m_ChkAptAdmin.setOnClickListener(m_OnclickListener1);

	}

	//아파트 선택 화면으로 이동
	private void goSelectAptActivity() {
		// Sends the current apartment code so the picker can return it as CURAPTCODE; the result
		// arrives in onActivityResult under SELECT_APT.
		Intent intent = new Intent(this, VillizineAffiliateSelectApt.class);
		intent.putExtra("CURAPTCODE", m_strCurAptCode);
		startActivityForResult(intent, SELECT_APT);
	}

	/**
	 * Validates first; the request is sent only if the user presses confirm on the notice dialog,
	 * and cancel sends nothing.
	 */
	private void sendNonMember() {
		if (!getNonMemberInfo()) return;

		new AlertDialog.Builder(m_context,R.style.custom_alert)
				.setTitle("제휴신청")
				.setMessage("제휴신청 하기는 빌리지아이 회원가입 기능이 아닌, 아파트 제휴신청 기능입니다. \n\n빌리지아이 제휴신청을 하시겠습니까?")
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						insertNonMemberInfo();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	/**
	 * Returns false after a toast at the first missing input, in order: apartment code, apartment
	 * name, member type, phone. On success it fills mVillizineRowItem, which insertNonMemberInfo
	 * depends on, so this must run before any insert.
	 */
	private Boolean getNonMemberInfo() {

		// The tag holds the code set in onActivityResult.
		Object tag = m_txtSelectaptname.getTag();
		if (tag == null || tag.toString().contentEquals("")) {

			showToast("등록할 아파트를 선택해 주세요.");
			return false;
		}

		String strAptCode = (String)tag;
		String strUserAptName = m_txtSelectaptname.getText().toString();

		// Checked separately from the tag because clearNonMemberInsertData clears the name but
		// keeps the tag, so after a successful apply the user must pick again.
		if (strUserAptName.contentEquals("")) {
			showToast("등록할 아파트를 선택해 주세요.");
			return false;
		}

		String strUserGrade	= getChkGrade();

		if (strUserGrade == null || strUserGrade.contentEquals("")) {
			showToast("사용자 정보를 선택해 주세요.");

			return false;
		}

		String strUserPhone 	= m_editUserphone.getText().toString();
		if (strUserPhone == null || strUserPhone.contentEquals("")) {
			showToast("연락처를 입력해 주세요.");

			return false;
		}

		VillizineAffiliateAdminInfo villizineRowItem = new VillizineAffiliateAdminInfo();

		villizineRowItem.setM_strUserGrade(strUserGrade);
		villizineRowItem.setM_strUserPhone(strUserPhone);

		villizineRowItem.setM_strAptCode(strAptCode);
		villizineRowItem.setM_strUserAptName(strUserAptName);

		mVillizineRowItem = villizineRowItem;

		return true;
	}

	/**
	 * Maps the ticked box to a grade code by checking in this order: resident "1", resident
	 * representative "2", management office "3". For example, with only the management-office box
	 * ticked the first two tests fail and "3" is returned; with none ticked the result is "".
	 */
	public String getChkGrade(){

		String strUserGrade ="";
		if( m_ChkResident.isChecked()){ //주민
			if(m_ChkResident.isChecked()){
				strUserGrade = "1";
			}

		}else if (m_ChkResidentLeader.isChecked()){//주민대표
			if(m_ChkResidentLeader.isChecked())	{
				strUserGrade = "2";
			}
		}else if (m_ChkAptAdmin.isChecked()){//아파트관리사무소직원
			if(m_ChkAptAdmin.isChecked()){
				strUserGrade = "3";
			}
		}
		return strUserGrade;
	}
	
	/**
	 * Posts an insert_affiliate request with the stored apartment and user values; m_handlerInsert
	 * receives the reply.
	 */
	private void insertNonMemberInfo() {
		if (m_bLockListView) return;

		String url = g_App.getWAS_ROOT() + "apt_affiliate.jsp";

		HttpEncryptCommThread ThreadParsing = new HttpEncryptCommThread(this, m_handlerInsert);
		ThreadParsing.setStrPostURL(url);
		ThreadParsing.setBuffer("SID",	"insert_affiliate");
		ThreadParsing.setBuffer("AptCode",	mVillizineRowItem.getM_strAptCode());
		ThreadParsing.setBuffer("AptName",	mVillizineRowItem.getM_strUserAptName()); // 아파트 명
		ThreadParsing.setBuffer("UserGrade",	mVillizineRowItem.getM_strUserGrade());//사용자 등급 1주민 2주민대표 3관리사무소
		ThreadParsing.setBuffer("UserPhone",	mVillizineRowItem.getM_strUserPhone());//연락처

		ThreadParsing.start();
	}

	/**
	 * Resets the boxes, phone and apartment name after an accepted application; the name view's
	 * tag and m_strCurAptCode keep their values.
	 */
	private void clearNonMemberInsertData() {

		m_ChkResident.setChecked(false);
		m_ChkResidentLeader.setChecked(false);
		m_ChkAptAdmin.setChecked(false);

		m_editUserphone.setText("");

		m_txtSelectaptname.setText("");
	}

	/**
	 * Skips the check when the current code is null, empty, "0" or "1". Otherwise it locks further
	 * requests, shows a wait dialog and posts select_aptcode; m_handlerSelectAptCode_no undoes
	 * both when the reply arrives.
	 */
	private void AffiliateAptCode() {

		if (m_strCurAptCode == null || m_strCurAptCode.contentEquals("") || m_strCurAptCode.contentEquals("0") || m_strCurAptCode.contentEquals("1")) return;

			m_bLockRequest = true;
			showWaitDialog(true, "", "");

			String url = g_App.getWAS_ROOT() + "apt_affiliate.jsp";

			HttpEncryptCommThread ThreadParsing = new HttpEncryptCommThread(this, m_handlerSelectAptCode_no);
			ThreadParsing.setStrPostURL(url);
			ThreadParsing.setBuffer("SID", "select_aptcode");
			ThreadParsing.setBuffer("AptCode", m_strCurAptCode);

			ThreadParsing.start();


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker, or a result missing the code or name, leaves the earlier selection
		// untouched.
		if (resultCode != RESULT_OK) return;

		switch (requestCode) {
			case SELECT_APT:	// 아파트 선택
				if (data == null) return;

				String strAptCode = data.getStringExtra("APTCODE");
				if (strAptCode == null || strAptCode.contentEquals("")) return;

				String strAptName = data.getStringExtra("APTNAME");
				if (strAptName == null || strAptName.contentEquals("")) return;

				String strCurAptCode = data.getStringExtra("CURAPTCODE");

				// With no current code from the picker, the picked APTCODE becomes the tag and no
				// server check runs. Otherwise the tag takes CURAPTCODE, which is stored and
				// checked with the server.
				if (strCurAptCode == null || strCurAptCode.contentEquals("")) {

					m_txtSelectaptname.setTag(strAptCode);
					m_txtSelectaptname.setText(strAptName);
				} else {
					m_txtSelectaptname.setTag(strCurAptCode);
					m_txtSelectaptname.setText(strAptName);

					m_strCurAptCode =  strCurAptCode;
					AffiliateAptCode();
				}
				break;
		}
	}



}
