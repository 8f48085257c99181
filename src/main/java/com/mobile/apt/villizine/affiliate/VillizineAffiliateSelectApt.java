/*
 * Lets the user search apartments by name and pick one, then hands the choice back to the activity
 * that started this screen. The search button sends the typed name to the server on an
 * HttpEncryptCommThread. The reply arrives on m_handler, which parses six-field rows into
 * m_Rowitem and refreshes the ListView. The adapter displays that same list object. Tapping a row
 * stores it in m_SelectedAptInfo and opens a confirmation dialog; confirming sets RESULT_OK with
 * the apartment code and name as extras and closes the screen. onInit uses the widgets looked up
 * in onRegisterHandler, so it must run after that method.
 */
package com.mobile.apt.villizine.affiliate;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineAptInfo;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.util.ArrayList;

public class VillizineAffiliateSelectApt extends BaseActivity {

	private static final String TAG = "VillizineAffiliateSelectApt";

	private ListView m_listviewAptName = null; //아파트 리스트 뷰정보
	private EditText m_editSearchAptName = null; //아파트 검색명 에디트 텍스트
	private TextView m_txtTitle = null; //타이틀 표시 텍스트

	private Button m_btnSearh = null;//검색 버튼
	private Button m_btnSelect = null; //선택 버튼

	VillizinePreference m_preference;

	private VillizineAffiliateSelectAptAdapter m_Adapter = null;
	/**
	 * Holds the search results; the adapter is built over this same list, so m_handler refills it
	 * in place and only needs notifyDataSetChanged to redraw.
	 */
	private ArrayList<VillizineAptInfo> m_Rowitem = null;
	/**
	 * Row last tapped in the list; it is set before selectAptCode runs and read again when the
	 * dialog's confirm button is pressed.
	 */
	private VillizineAptInfo m_SelectedAptInfo = null;

	/*==================================================================
  	  명칭 : onRegisterHandler()
  	  기능 : 화면의 위젯들을 찾아 멤버 변수에 연결합니다.
  	 =================================================================*/
	@Override
	protected void onRegisterHandler() {
		// Assigns an inherited field; the remaining lookups fill this class's own widget fields,
		// which onInit and the listeners use without null checks.
		m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

		m_listviewAptName = (ListView) findViewById(R.id.listview_aptlist);
		m_editSearchAptName = (EditText) findViewById(R.id.edit_searchaptname);
		m_btnSearh = (Button) findViewById(R.id.btn_search);
		m_btnSelect = (Button) findViewById(R.id.btn_select);

		m_txtTitle = (TextView) findViewById(R.id.txtv_title);
	}

	/*==================================================================
  	  명칭 : onInitTopHeaderLayout()
  	  기능 : 상단 Bar (타이틀바)를 초기화 합니다.
  	 =================================================================*/
	@Override
	protected void onInitTopHeaderLayout() {

		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if (topHeaderLayout == null) {
			return;
		}

		// 28dp converted to pixels becomes the fixed height of the back button; a negative result
		// skips the rest of the header setup.
		int nBtnHeight = NumberUtility.getDpToPixel(this, 28);
		if (nBtnHeight < 0) {
			return;
		}

		// 초기화 한다.
		topHeaderLayout.setLeftButtonDefaultSetting(false);

		Button btnLeft = (Button) topHeaderLayout.findViewById(R.id.btn_left);
		if (btnLeft != null) {
			btnLeft.setText(R.string.prev);
			btnLeft.setPadding(4, 0, 0, 0);
			btnLeft.setBackgroundResource(android.R.color.transparent);
			btnLeft.setTextColor(Color.parseColor("#666666"));
			btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			// Back clicks go to m_onClickListener, whose btn_left case finishes the activity
			// without setting a result.
			btnLeft.setOnClickListener(m_onClickListener);
			btnLeft.setGravity(Gravity.CENTER_VERTICAL);

			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, nBtnHeight);
			relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btnLeft.setLayoutParams(relParams);
		}

		// 여기서 센터 타이틀명을 설정합니다.
		topHeaderLayout.setCustomTitle(false);
	}

	/*==================================================================
  	  명칭 : onInit()
  	  기능 : 프로그램에서 사용할 변수나 초기화가 필요한 구문들을
  	        초기화 합니다.
  	 =================================================================*/
	@Override
	protected void onInit() {
		m_Rowitem = new ArrayList<VillizineAptInfo>();
		m_Rowitem.clear();
		m_preference = new VillizinePreference(this);

		// Passing m_Rowitem itself rather than a new list is what lets m_handler's in-place clear
		// and add show up in the ListView.
		m_Adapter
				= new VillizineAffiliateSelectAptAdapter(this, R.layout.villizine_user_selectapt_listitem_card, m_Rowitem);

		m_txtTitle.setText("아파트를 선택해주세요.");

		//listview의 padding 설정
		View headViewContent = new View(this);
		// The empty header and footer views only add spacing, and they are added before
		// setAdapter, which older Android versions require. The header also shifts every item
		// position by one, which onItemClick handles by asking the parent's adapter.
		m_listviewAptName.addHeaderView(headViewContent);

		View footViewContent = new View(this);
		m_listviewAptName.addFooterView(footViewContent);


		m_listviewAptName.setOnItemClickListener(m_onItemClickListener);

		m_listviewAptName.setAdapter(m_Adapter);

		//검색 버튼 클릭 이벤트 등록
		m_btnSearh.setOnClickListener(m_onClickListener);

		//선택버튼 클릭 이벤트 등록
		m_btnSelect.setOnClickListener(m_onClickListener);

		return;
	}

	/*==================================================================
	명칭 : onClickListener
	기능 : 클릭 리스너 함수
	=================================================================*/
	OnClickListener m_onClickListener = new OnClickListener() {
		public void onClick(View v) {
			// Only the back and search ids have cases; any other id, including the select
			// button's, reaches default and does nothing.
			switch (v.getId()) {
				case R.id.btn_left:
					finish();
					break;

				case R.id.btn_search:
					searchAptList();
					break;

				default:
					break;
			}
		}
	};

	/*==================================================================
 	  명칭 : searchAptList()
 	  기능 : 입력된 아파트명으로 아파트 정보를 검색한다.
 	 =================================================================*/
	private void searchAptList() {
		String strAptName = m_editSearchAptName.getText().toString();
		// Anything shorter than two characters is rejected: an empty field has length 0 and "a"
		// has length 1, so both show the toast and return focus to the field.
		if (strAptName == null || strAptName.contentEquals("") || strAptName.length() < 2  ) {
			showToast("검색할 아파트명을 두글자 이상 입력해주세요.");
			m_editSearchAptName.requestFocus();
			return;
		}
		// The lock flag stays raised while the request is in flight and is lowered in m_handler.
		m_bLockRequest = true;
		showWaitDialog(true, "", "");

		// The server receives SID "select_aptinfo" plus the typed name, and the reply is delivered
		// to m_handler.
		String strAptUrl = g_App.getWAS_ROOT() + "apt_userinfo.jsp";
		HttpEncryptCommThread threadCommand = new HttpEncryptCommThread(this, m_handler);
		threadCommand.setStrPostURL(strAptUrl);
		threadCommand.setBuffer("SID", "select_aptinfo");
		threadCommand.setBuffer("AptName", strAptName);
		// start returns at once; results come back only through m_handler.
		threadCommand.start();
	}

	/*==================================================================
 	  명칭 : m_handler
 	  기능 : HttpEncryptCommThread 에서 받은 응답데이터를 추출한다.
 	  메시지 처리를 담당한다.
 	 =================================================================*/
	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The wait dialog is closed and the lock cleared before any check, so every return
			// path below leaves the screen usable.
			showWaitDialog(false, "", "");
			m_bLockRequest = false;

			Bundle bundle = msg.getData();
			if (bundle == null) {
				return;
			}

			// 네트워크 상태 확인
			String strNetwork = bundle.getString("NETWORK");
			// "NONE" under NETWORK means there was no connection; only a toast is shown.
			if (strNetwork != null && strNetwork.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = bundle.getString("RESULT");
			// A missing or non-"SUCCESS" RESULT shows the default error message with ERRMSG
			// appended on a new line.
			if (strResult == null || !strResult.contentEquals("SUCCESS")) {
				// 실패일 경우 오류 메시지를 표시한다.
				String strErrorMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMsg);
				return;
			}

			// 여기부터 검색된 아파트 정보를 파싱한다.
			String strRowCount = bundle.getString("ROW_COUNT");
			// When the row or column count is missing, the handler returns silently and leaves the
			// current list untouched.
			if (strRowCount == null || strRowCount.contentEquals("")) {
				return;
			}

			String strColCount = bundle.getString("COL_COUNT");
			if (strColCount == null || strColCount.contentEquals("")) {
				return;
			}

			// A row count of 0 or less is treated as no match: a toast is shown and focus returns
			// to the search field.
			int nRowCount = Integer.parseInt(strRowCount);
			if (nRowCount <= 0) {
				showToast("검색된 아파트가 없어요. 다시 입력해주세요.");
				m_editSearchAptName.requestFocus();
				return;
			}

			int nColCount = Integer.parseInt(strColCount);
			if (nColCount <= 0) {
				return;
			}

			// The loop below reads fixed offsets 1 to 6 from each row, so any column count other
			// than 6 is refused.
			if ( nColCount != 6) { //필드가 6개가 아니면 아파트 정보를 읽을 수 없다.
				return;
			}

			// 검색된 아파트 정보 목록을 추출한다.
			ArrayList<String> arrStrings = bundle.getStringArrayList("DATA");
			if (arrStrings == null || arrStrings.size() <= 0) {
				showToast("검색된 아파트가 없어요. 다시 입력해주세요.");
				m_editSearchAptName.requestFocus();
				return;
			}
			int nCount = 0;
			// Trace with 12 values: nIndex -1 reads indexes 0 to 5, then nIndex 5 reads 6 to 11,
			// and nIndex 11 stops the loop with two rows.
			int nIndex = -1; // 6개 필드가 한 행을 이루기 때문에 6씩 증가하며, 초기값은 -1에서 부터 시작한다.

			String strAptCode = "";
			String strAptName = "";
			String strTotalHouse = "";
			String strHeatCode = "";
			String strBJDCode = "";
			String strJibunAddress = "";
			String strStreetAddress = "";


			// Old results are cleared only after every check has passed, so a failed search keeps
			// the previous list on screen.
			m_Rowitem.clear();
			// The loop is driven by the DATA list's size, not by ROW_COUNT, and it takes that size
			// to be a multiple of six.
			while (nIndex < arrStrings.size() - 1) {
				//아파트코드
				strAptCode = arrStrings.get(nIndex + 1);
				//아파트명
				strAptName = arrStrings.get(nIndex + 2);
				//해당 아파트 전세대수
				strTotalHouse = arrStrings.get(nIndex + 3);
				//난방코드
				strHeatCode = arrStrings.get(nIndex + 4);
				//법정동코드
				strBJDCode = arrStrings.get(nIndex + 5);
				//지번주소
				strJibunAddress = arrStrings.get(nIndex + 6);

				// nCount always equals the current size of m_Rowitem, so each row is appended in
				// server order.
				m_Rowitem.add(nCount, new VillizineAptInfo(strAptCode, strAptName, strHeatCode, strTotalHouse, strBJDCode, strJibunAddress, strStreetAddress));
				nIndex = nIndex + 6;
				nCount++;
			}
			//리스트를 새로고침한다.
			m_Adapter.notifyDataSetChanged();
		}
	};

	/*==============================================================
    명칭: m_onItemClickListener
    기능: 목록에서 아파트를 선택했을 때 처리한다.
    =============================================================*/
	private OnItemClickListener m_onItemClickListener
			= new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// parent.getAdapter() is the header and footer wrapper, so position already includes
			// the header; tapping the empty header or footer gives a null item and returns.
			VillizineAptInfo tempItem = (VillizineAptInfo) parent.getAdapter().getItem(position);
			if (tempItem == null) {
				return;
			}

			String strAptCode = tempItem.strAptCode;
			// A code that is empty or "0" is not treated as a real apartment, so the tap is
			// ignored.
			if (strAptCode == null || strAptCode.contentEquals("") ||
					strAptCode.contentEquals("0")) {
				return;
			}

			m_SelectedAptInfo = tempItem;
			selectAptCode(strAptCode);
		}

	};

	/*==================================================================
 	  명칭 : selectAptCode()
 	  기능 : 아파트를 선택한다.
 	 =================================================================*/
	private void selectAptCode(String strAptCode) {
		// The tapped row is checked again here, so a missing or "0" code shows a toast instead of
		// the dialog.
		if (m_SelectedAptInfo == null || m_SelectedAptInfo.strAptCode == null
				|| m_SelectedAptInfo.strAptCode.contentEquals("") || m_SelectedAptInfo.strAptCode.contentEquals("0")) {
			showToast("아파트를 선택해주세요.");
			return;
		}

		// 여기서 선택된 아파트를 확인하도록 하고, 선택 확인 버튼을 눌렀을 때 동작하도록 한다.
		new AlertDialog.Builder(m_context, R.style.custom_alert).setTitle("아파트 선택").setMessage(m_SelectedAptInfo.strAptName + "를 선택하시겠어요?")
				.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// This result is built only on confirm; CURAPTCODE carries the same code
						// as APTCODE. Cancel has a null listener, so it only dismisses the dialog
						// and this screen stays open.
						Intent i = new Intent();
						i.putExtra("APTCODE", m_SelectedAptInfo.strAptCode);
						i.putExtra("APTNAME", m_SelectedAptInfo.strAptName);
						i.putExtra("CURAPTCODE", m_SelectedAptInfo.strAptCode);
						// setResult comes before finish so the calling activity receives the code
						// and name in its result.
						setResult(Activity.RESULT_OK, i);
						finish();
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}


	/*==================================================================
 	  명칭 : getContentViewResource()
 	  기능 : 현재 이 Activity의 화면에 해당되는 Resource ID를 얻습니다.
 	 =================================================================*/
	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_affiliate_select_apt;
	}

}
