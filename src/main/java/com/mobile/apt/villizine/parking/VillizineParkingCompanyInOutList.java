/*
 * Shows a parking company's in/out records for the logged-in household on two ViewPager pages:
 * page 0 lists visitor cars and page 1 lists the household's own cars. refreshList reads the month
 * spinner and the car-number field, clears both row lists and posts a request on an
 * HttpEncryptCommThread. m_handler receives the reply, sets the push toggle from REST_COUNT and
 * appends rows to the list of the page in m_nCurPage. Tab clicks, page swipes, month picks and the
 * search button all lead to refreshList, and m_bLockListView lets only one list request run until
 * its reply arrives. The push toggle posts through updatePushOnOff, and m_handlerUpdateData flips
 * the button only after the server confirms.
 */
package com.mobile.apt.villizine.parking;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.util.ArrayList;
import java.util.Calendar;

public class VillizineParkingCompanyInOutList extends BaseActivity {
	private static final String TAG = "ParkingCompanyInOutList";

	// 푸시 종류
	public static final String PUSH_PARKING_INOUT = "92";	// 세대차량 입출차 푸시알림
	/**
	 * updatePushOnOff sends these codes as PushKind: the visitor page uses 93 and the household
	 * page uses 92.
	 */
	public static final String PUSH_VISIT_INOUT = "93";		// 방문차량 입출차 푸시알림

	// 버튼 리소스
	public static final int PUSH_PARKING_ON = R.drawable.icon_parking_on;
	/**
	 * The push button's tag holds one of these two drawable ids. The click case and both handlers
	 * compare the tag with PUSH_PARKING_ON to read the button's current state.
	 */
	public static final int PUSH_PARKING_OFF = R.drawable.icon_parking_off;
	/**
	 * The detail-search button shows SEARCH_DETAIL_ON while its panel is closed and
	 * SEARCH_DETAIL_OFF while the panel is open.
	 */
	public static final int SEARCH_DETAIL_ON = R.drawable.icon_parking_search_on;
	public static final int SEARCH_DETAIL_OFF = R.drawable.icon_parking_search_off;

	VillizinePreference m_preference;

	/**
	 * The index in this list equals the pager page index: the visitor tab is at 0 and the
	 * household tab at 1. setCurrentItem uses the list's size as the upper bound for a page.
	 */
	private ArrayList<Button> m_arrTabItem = new ArrayList<Button>();
	private Button btnParkingList;
	private Button btnVisitList;
	private Button btnSearch;

	/**
	 * 0 means the visitor page and 1 the household page. Replies are read against this value when
	 * they arrive, not when they were requested.
	 */
	private int m_nCurPage = 0;

	/**
	 * Holds the PARKING_KIND extra. onInit parses it as the first page, so "1" opens the household
	 * page; when the extra is missing the value stays "0".
	 */
	private String m_strParkingKind = "0";

	private ViewPager m_viewPager;
	private VillizineParkingCompanyInOutListViewPagerAdapter m_viewPagerAdapter;
	private ArrayList<VillizineParkingCompanyInOutListRowItem> m_arrVisitInOutListRowItems;
	private ArrayList<VillizineParkingCompanyInOutListRowItem> m_arrParkingInOutListRowItems;
	private VillizineParkingCompanyInOutListVisitAdapter m_listViewVisitAdapter;
	private VillizineParkingCompanyInOutListParkingAdapter m_listViewParkingAdapter;

	// Header Title
	private TextView txtInoutHeaderTitle;

	// 상세검색
	private Button btnSelectDetail;		// '상세검색' 버튼
	private Button btnPushOnOff;		// 푸시알림 ON/OFF 버튼
	private LinearLayout lySelectDetail; // 상세 검색 뷰

	// Spinner 연,월 검색
	private Spinner spinnerYearmonth;
	/**
	 * Stays true until the spinner reports its first selection at position 0 after
	 * removeAllSearchItem. That one event is swallowed, so resetting the spinner does not fire a
	 * request of its own.
	 */
	private boolean bFirstDetailShow = true;

	// 상세 검색
	private EditText editCarnumber;

	/**
	 * The current year and 1-based month, taken once in onInit. Every spinner rebuild counts back
	 * from these values.
	 */
	private int m_nNOWYYYY;
	private int m_nNOWMM;

	/**
	 * Set just before a list request starts and cleared at the top of m_handler, before any early
	 * return, so offline or failed replies also release it.
	 */
	private Boolean m_bLockListView = false;	// 데이터 Refresh 동작 중에는 lock을 걸어둬서 중복요청을 방지한다.

	/**
	 * Picking a month re-queries the page that is shown: VISIT for page 0, PARKNG otherwise.
	 */
	AdapterView.OnItemSelectedListener m_OnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			if ( bFirstDetailShow == true && position == 0) {
				bFirstDetailShow = false;	// Spinner 기본상태에서는 Refresh되지 않도록 한다.
				return;
			}

			String strParikngKind = "VISIT";
			if ( m_nCurPage == 1) {
				strParikngKind = "PARKNG";
			}
			refreshList(strParikngKind);
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}
	};


	/**
	 * 데이터 목록 갱신 핸들러
	 */
	Handler m_handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);

			m_bLockListView = false;
			endService();	// Service Off

			Bundle bundle = msg.getData();
			if ( bundle == null ){
				return;
			}

			// A NETWORK value of NONE means the request never reached the server. The user gets a
			// toast, and the lists stay empty because refreshList already cleared them.
			String strNetwork = bundle.getString("NETWORK");
			if ( strNetwork != null && strNetwork.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strTemp;

			// The do/while(false) lets any missing or unusable field break to the end without a
			// list update. A server error instead returns right after showing an alert.
			do{
				strTemp = bundle.getString("RESULT");
				if ( strTemp == null || !strTemp.contentEquals("SUCCESS")){
					String strErrMsg = bundle.getString("ERRMSG");
					VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
					return;
				}

				// REST_COUNT drives the push toggle: "2" hides it, "1" shows it on, and any other
				// value shows it off. This runs before the row checks, so the toggle is updated
				// even when the month has no records.
				String strRestCount = bundle.getString("REST_COUNT");
				if(strRestCount == null || strRestCount.contentEquals(""))
				{
					break;
				}

				String strRowCount = bundle.getString("ROW_COUNT");
				if ( strRowCount == null || strRowCount.contentEquals("") ){
					break;
				}

				String strColCount = bundle.getString("COL_COUNT");
				if ( strColCount == null || strColCount.contentEquals("") ){
					break;
				}

				// Push 관련 정보 셋팅
				if(strRestCount.contentEquals("2"))
				{// Push 알림 버튼 숨김
					btnPushOnOff.setVisibility(View.GONE);
				}
				else
				{
					if(strRestCount.contentEquals("1"))
					{// push 알림 'ON'
						btnPushOnOff.setBackgroundResource(PUSH_PARKING_ON);
						btnPushOnOff.setTag(PUSH_PARKING_ON);
					}
					else
					{// push 알림 'OFF'
						btnPushOnOff.setBackgroundResource(PUSH_PARKING_OFF);
						btnPushOnOff.setTag(PUSH_PARKING_OFF);
					}
					// Push 알림 버튼 표시
					btnPushOnOff.setVisibility(View.VISIBLE);
				}

				if ( Integer.parseInt(strRowCount) <= 0){
					break;
				}

				// Only a reply with exactly four columns is parsed; any other count leaves the
				// lists empty.
				int nColCount = Integer.parseInt(strColCount);
				if ( nColCount <= 0){
					break;
				}else if ( nColCount != 4){
					break;
				}

				ArrayList<String> arrString = bundle.getStringArrayList("DATA");
				if ( arrString == null || arrString.size() <= 0){
					break;
				}

				// 관제데이터 목록 추출
				for ( int nIndex = -1; nIndex < arrString.size() - 1; nIndex+=4 ){
					String strParkingTime = arrString.get(nIndex + 1);
					String strVisitTime = arrString.get(nIndex + 2);
					String strCarNumber = arrString.get(nIndex + 3);
					String strRowId = arrString.get(nIndex + 4);
					
					// Visitor rows are kept one per record, with all four fields.
					if (m_nCurPage == 0){
						// 방문차량
						m_arrVisitInOutListRowItems.add(new VillizineParkingCompanyInOutListRowItem(strParkingTime, strVisitTime, strCarNumber, strRowId));
					}else{
						// 세대차량
						if ( strCarNumber != null && !strCarNumber.contentEquals("")){
							m_arrParkingInOutListRowItems.add(new VillizineParkingCompanyInOutListRowItem(strParkingTime, "", strCarNumber, strRowId));
						}
						if ( strVisitTime != null && !strVisitTime.contentEquals("")){
							m_arrParkingInOutListRowItems.add(new VillizineParkingCompanyInOutListRowItem(strParkingTime, strVisitTime, "", strRowId));
						}
					}
				}

				// Only the current page's adapter is notified, since only its list received rows.
				if (m_nCurPage == 0) {
					m_listViewVisitAdapter.notifyDataSetChanged();
				} else {
					m_listViewParkingAdapter.notifyDataSetChanged();
				}
				
			}while(false);
		}
	};

	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch ( view.getId()){
				case R.id.btn_left:
					finish();
					overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
					break;

				case R.id.btn_visit_list:
					// The tab button's tag holds its page index as a string; a missing or empty
					// tag makes the click do nothing.
					String strTag = (String)view.getTag();
					if ( strTag == null || strTag.contentEquals("") ){
						return;
					}

					setCurrentItem(Integer.parseInt(strTag));	// ViewPager Item 변경

					// 주차차량 타이틀이 '주차시간'
					txtInoutHeaderTitle.setText("주차시간");

					// 주차 시간 목록 갱신
					refreshList("VISIT");
					break;

				case R.id.btn_parking_list:
					strTag = (String)view.getTag();
					if ( strTag == null || strTag.contentEquals("") ){
						return;
					}

					setCurrentItem(Integer.parseInt(strTag));	// ViewPager Item 변경
					// Rows are cleared here directly because refreshList clears them only after it
					// passes its lock and login checks. This way the view empties even when no new
					// request can start.
					removeAllListviewItem();					// ListView Item 모두 제거

					// 세대차량 타이틀이 '출입구분'
					txtInoutHeaderTitle.setText("출입구분");

					// 입출차 목록 갱신
					refreshList("PARKING");
					break;

				case R.id.btn_select_detail:
					// Clicking toggles the detail panel and swaps the button image to match.
					if ( lySelectDetail.getVisibility() == View.VISIBLE){
						btnSelectDetail.setBackgroundResource(SEARCH_DETAIL_ON);
						lySelectDetail.setVisibility(View.GONE);
					}else{
						btnSelectDetail.setBackgroundResource(SEARCH_DETAIL_OFF);
						lySelectDetail.setVisibility(View.VISIBLE);
					}
					break;

				case R.id.btn_push_onoff:
					// The tag is the drawable id stored by one of the handlers. The requested
					// state is the opposite of the one shown: "0" (block) when the button is on,
					// "1" (allow) when it is off. The button itself changes only when the server
					// confirms.
					int nTag = (int) view.getTag();
					String strPushState = "0";	// 차단
					// ON 상태에서 선택했다면 OFF상태로 변경하도록.
					if(nTag == PUSH_PARKING_ON)
						strPushState = "0";
					else // OFF 상태
						strPushState = "1";

					// 현재 페이지 상태를 통해 어떤 푸시 알림설정을 해야할지 구분짓자.
					if(m_nCurPage == 0)	updatePushOnOff(PUSH_VISIT_INOUT, strPushState);
					else updatePushOnOff(PUSH_PARKING_INOUT, strPushState);
					break;

				case R.id.btn_search:
					// ListItem 제거
					removeAllListviewItem();
					// Repeats the current page's query with the chosen month and car number. Rows
					// are cleared first so the view empties even if an earlier request still holds
					// the lock.
					String strKind = "PARKING";
					if ( m_nCurPage == 0 ) {
						strKind = "VISIT";
					}
					// 서버로 부터 전달받은 데이터 추가/리스트 갱신
					refreshList(strKind);
					break;

				default:
					break;
			}
		}
	};

	// Push 설정 Update Handler
	Handler m_handlerUpdateData = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Unlike m_handler, this handler leaves m_bLockListView alone, because updatePushOnOff
			// never sets it.
			endService();
			
			Bundle bundle = msg.getData();
			if ( bundle == null ){
				return;
			}

			String strNetwork = bundle.getString("NETWORK");
			if ( strNetwork != null && strNetwork.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			
			String strTemp;

			do{
				strTemp = bundle.getString("RESULT");
				if ( strTemp == null || !strTemp.contentEquals("SUCCESS")){
					String strErrMsg = bundle.getString("ERRMSG");
					VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
					return;
				}
				
				String strRowCount = bundle.getString("ROW_COUNT");
				if ( strRowCount == null || strRowCount.contentEquals("") ){
					break;
				}
				
				strTemp = bundle.getString("COL_COUNT");
				if ( strTemp == null || strTemp.contentEquals("") ){
					break;
				}
				if ( Integer.parseInt(strRowCount) <= 0){
					break;
				}
				if ( Integer.parseInt(strTemp) <= 0){
					break;
				}
				
				// 입출차 정보의 Push정보 업데이트 결과
				ArrayList<String> arrString = bundle.getStringArrayList("DATA");
				if ( arrString == null || arrString.size() <= 0){
					break;
				}

				// 업데이트 결과 확인
				strTemp = arrString.get(0);
				// The first DATA entry must parse to a positive number for the update to count.
				// Blank, zero or negative values show a retry toast and leave the button
				// unchanged.
				if ( strTemp == null || strTemp.contentEquals("") || Integer.parseInt(strTemp) <= 0){
					showToast("오류가 발생하였습니다. 잠시후 다시 시도해주세요.");
					return;
				}

				String strResultMessage = "방문차량 ";
				if(m_nCurPage != 0)
					strResultMessage = "세대차량 ";
				
				strResultMessage += "입출차 알림을 ";
				// The button still shows the state from before the click, so ON here means the
				// server has just turned push off. Example: the tag is ON, "0" was sent, and the
				// reply's first entry is 1; the message reports that alerts are off, and the tag
				// and image become OFF.
				if( (int)(btnPushOnOff.getTag()) == PUSH_PARKING_ON) 
				{
					strResultMessage += "받지 않습니다.";
					btnPushOnOff.setBackgroundResource(PUSH_PARKING_OFF);
					btnPushOnOff.setTag(PUSH_PARKING_OFF);
				}
				else
				{
					strResultMessage += "받습니다.";
					btnPushOnOff.setBackgroundResource(PUSH_PARKING_ON);
					btnPushOnOff.setTag(PUSH_PARKING_ON);
				}
				showToast(strResultMessage);
				
			}while(false);
		}
	};

	/**
	 *  Listview 아이템 선택 리스너
	 */
	private AdapterView.OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// 상세검색 뷰가 열려있을 때만 처리
			if ( lySelectDetail.getVisibility() != View.VISIBLE)
				return;
			
			VillizineParkingCompanyInOutListRowItem parkingItem = (VillizineParkingCompanyInOutListRowItem) adapterView.getAdapter().getItem(position);
			if ( parkingItem == null){
				return;
			}

			// 차량번호 셋팅
			editCarnumber.setText(parkingItem.getCarNumber());
		}
	};
	
	// 뷰 등록
	@Override
	protected void onRegisterHandler() {
		// m_lyMainChangeSize is inherited from BaseActivity and is assigned here along with this
		// screen's own views.
		m_lyMainChangeSize = (LinearLayout)this.findViewById(R.id.ly_mainchangesize);

		m_viewPager = (ViewPager)this.findViewById(R.id.viewpager_parking_conpany_list);
		btnVisitList = (Button)this.findViewById(R.id.btn_visit_list);
		btnParkingList = (Button)this.findViewById(R.id.btn_parking_list);

		txtInoutHeaderTitle = (TextView)this.findViewById(R.id.txtv_inoutheader_title);
		
		// 상세검색
		btnSelectDetail = (Button)this.findViewById(R.id.btn_select_detail);

		// Push 버튼
		btnPushOnOff = (Button)this.findViewById(R.id.btn_push_onoff);

		lySelectDetail = (LinearLayout)this.findViewById(R.id.ly_select_detail);
		spinnerYearmonth = (Spinner)this.findViewById(R.id.spinner_yearmonth);
		editCarnumber = (EditText)this.findViewById(R.id.edit_carnumber);
		btnSearch = (Button)this.findViewById(R.id.btn_search);

	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		// The header's left button becomes a 28dp-high text button. A negative dp conversion
		// leaves the header untouched.
		int nHeight = NumberUtility.getDpToPixel(this, 28);
		if ( nHeight < 0){
			return;
		}

		topHeaderLayout.setLeftButtonDefaultSetting(false);
		Button btnLeft = (Button)topHeaderLayout.findViewById(R.id.btn_left);
		if ( btnLeft != null) {
			btnLeft.setText(R.string.prev);
			btnLeft.setPadding(4, 0, 0, 0);
			btnLeft.setBackgroundResource(android.R.color.transparent);
			btnLeft.setTextColor(Color.parseColor("#666666"));
			btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			// Tapping it reaches the btn_left case, which finishes the screen with the same slide
			// animation used by back.
			btnLeft.setOnClickListener(m_onClickListener);
			btnLeft.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams lyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nHeight);
			lyParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btnLeft.setLayoutParams(lyParams);
		}
		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleTextResource(R.string.parking_title_inout);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Activity간 전달 변수 확인
		Intent intent = getIntent();
		// The extra is read before super.onCreate. A missing intent, missing extras or a missing
		// key all leave "0".
		if ( intent != null){
			Bundle bundle = intent.getExtras();
			if ( bundle != null){
				m_strParkingKind = bundle.getString("PARKING_KIND");
				// 예외처리
				if ( m_strParkingKind == null ){
					m_strParkingKind = "0";
				}
			}
		}
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if ( intent != null){
			// This only replaces the stored intent. PARKING_KIND is read in onCreate, so a new
			// intent does not change the page here.
			setIntent(intent);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Uses the same slide-out animation as the header's left button.
		finish();
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
	}

	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_parking_company_inout_list;
	}

	@Override
	protected void onInit() {

		// Passes "1" to the application object before any list is built.
		g_App.setCurAptUseParkingInOut("1");	// 입출차 기록 전달

		// The adapters created in setViewPager hold these exact list objects. The rest of the code
		// only clears and fills them and never assigns new lists.
		m_arrVisitInOutListRowItems = new ArrayList<VillizineParkingCompanyInOutListRowItem>();
		m_arrParkingInOutListRowItems = new ArrayList<VillizineParkingCompanyInOutListRowItem>();

		m_preference = new VillizinePreference(this);

		btnParkingList.setOnClickListener(m_onClickListener);
		btnVisitList.setOnClickListener(m_onClickListener);
		btnSelectDetail.setOnClickListener(m_onClickListener);
		btnPushOnOff.setOnClickListener(m_onClickListener);
		btnSearch.setOnClickListener(m_onClickListener);

		m_arrTabItem.clear();
		m_arrTabItem.add(btnVisitList);
		m_arrTabItem.add(btnParkingList);

		// ViewPager 설정
		setViewPager();
		
		Calendar calendar = Calendar.getInstance();	// 현재 날짜/시간
		m_nNOWYYYY = calendar.get(Calendar.YEAR);
		// Calendar months run from 0 to 11, so March comes back as 2 and is stored as 3.
		m_nNOWMM = calendar.get(Calendar.MONTH) + 1;	// 달력은 0번부터 시작하므로 +1 보정을 해준다.

		// 상세검색 항목 초기화
		removeAllSearchItem();

		// Only "1" selects the household request; every other value requests visitors.
		String strParikngKind = "VISIT";
		if ( m_strParkingKind.contentEquals("1") ){
			strParikngKind = "PARKNG";
		}

		// 초기화면 정보 셋팅
		// 방문/세대차량 목록 갱신
		m_nCurPage = Integer.parseInt(m_strParkingKind);
		// When this changes the pager's page, the pager listener has already issued a request, and
		// the lock makes the following refreshList return early.
		setCurrentItem(m_nCurPage);			// ViewPager Item 변경
		refreshList(strParikngKind);

	}

	/**
	 *  년,월 선택(스피너) 초기화
	 * @param nCount : 스피너에 들어갈 년월 갯수
	 */
	private void initSpinnerYearMonth(int nCount){
		// Builds nCount labels that count back from the current month and wrap into the previous
		// year. From month 2 with a count of 4, the labels are month 2, month 1, then months 12
		// and 11 of the year before. The current month is always at position 0.
		ArrayList<String> arrString = new ArrayList<String>();
		
		int nNOWYYYY = m_nNOWYYYY;
		int nNOWMM = m_nNOWMM;
		
		for ( int nIndex = 0; nIndex < nCount; ++nIndex ){
			arrString.add(getYYYYMM_ToSpinnerFormat(nNOWYYYY, nNOWMM));
			--nNOWMM;
			if ( nNOWMM <= 0){
				--nNOWYYYY;
				nNOWMM = 12;
			}
		}
		// Spinner Adapter 생성
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.layout_parkingcompany_inoutlist_spinner_textview, arrString);
		// 목록을 선택하는 부분에 대한 Layout설정
		arrayAdapter.setDropDownViewResource(R.layout.layout_parkingcompany_inoutlist_spinner_textview_dropdown);

		spinnerYearmonth.setAdapter(arrayAdapter);
		// A new adapter and the listener are attached on every rebuild, so the spinner's range
		// follows the page.
		spinnerYearmonth.setOnItemSelectedListener(m_OnItemSelectedListener);
	}

	/***
	 * 년과, 월을 Spinner(스피너) 텍스트 형식에 맞춰서 반환한다.
	 * @param nYear		: Year(년)
	 * @param nMonth	: Month(월)
	 * @return			: Spinner Format NNNN년 N월
	 */
	private String getYYYYMM_ToSpinnerFormat(int nYear, int nMonth ){
		// Produces labels such as "YYYY년 3월 ", with an unpadded month and a trailing space.
		// getSpinnerFormat_ToYYYYMM looks for the "년 " and "월 " markers including their spaces.
		String strSpinnerFormat = Integer.toString(nYear) + "년 ";
		strSpinnerFormat += Integer.toString(nMonth) + "월 ";

		return strSpinnerFormat;
	}
	
	/**
	 *  String Format : NNNN년 NN월 을 NNNNNN 형식으로 수정
	 * @param strSpinnerFormat : NNNN년 NN월 형식의 String
	 * @return : NNNNNN 형식으로 변환된 String
	 */
	private String getSpinnerFormat_ToYYYYMM(String strSpinnerFormat) {
		// NULL, EMPTY 예외처리
		if(strSpinnerFormat == null || strSpinnerFormat.contentEquals(""))
			return "";
		
		// Trace: "YYYY년 3월 " becomes "YYYY3월 ", then "YYYY3". The first four characters give the
		// year and "3" is padded to "03", giving "YYYY03". This assumes a four-digit year.
		String strYYYYMM = strSpinnerFormat.replace("년 ", "");
		String strMM = strYYYYMM.replace("월 ", "");
		String strYYYY = strMM.substring(0, 4);
		String strLastMM = strMM.substring(4);
		if(strLastMM.length() < 2)
		{
			strLastMM = "0" + strLastMM;
		}
		
		strYYYYMM = strYYYY + strLastMM;
		
		return strYYYYMM;
	}

	/**
	 *  ViewPager 초기화 설정
	 */
	private void setViewPager(){
		m_listViewVisitAdapter = new VillizineParkingCompanyInOutListVisitAdapter(this, R.layout.villizine_parking_company_inout_list_visit_item_card, m_arrVisitInOutListRowItems);
		m_listViewParkingAdapter = new VillizineParkingCompanyInOutListParkingAdapter(this, R.layout.villizine_parking_company_inout_list_parking_item_card, m_arrParkingInOutListRowItems);
		// The pager adapter receives both list adapters, the click listener for its buttons and
		// the row click listener.
		m_viewPagerAdapter = new VillizineParkingCompanyInOutListViewPagerAdapter(this, m_onClickListener, m_listViewVisitAdapter, m_listViewParkingAdapter, m_ItemClickListener);
		m_viewPager.setAdapter(m_viewPagerAdapter);
		m_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int nIndex) {
				// 슬라이딩 메뉴 터치 모드 설정
				TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
				if ( topHeaderLayout == null){
					return;
				}

				SlidingMenu slidingMenu = topHeaderLayout.getSlidingMenu();
				if ( slidingMenu == null){
					return;
				}

				// Margin touch mode lets the sliding menu open only from an edge drag, so page
				// swipes are not taken by it. A missing header or menu returns before the refresh
				// below.
				slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

				// 상세검색 항목 초기화
				removeAllSearchItem();

				// The refresh runs before setCurrentItem, so the spinner may still hold the other
				// page's range. It was just reset to position 0, the current month in both ranges,
				// so the dates sent are the same. The reply is handled after setCurrentItem has
				// updated m_nCurPage.
				if ( nIndex == 0 ){
					// 주차차량 타이틀이 '주차시간'
					txtInoutHeaderTitle.setText("주차시간");

					// 주차 시간 목록 갱신
					refreshList("VISIT");
				}else{
					// 세대차량 타이틀이 '출입구분'
					txtInoutHeaderTitle.setText("출입구분");

					// 입출차 목록 갱신
					refreshList("PARKING");
				}

				// Brings m_nCurPage, the tab highlights and the spinner range in line with the
				// page the user swiped to.
				setCurrentItem(nIndex);
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
	}

	/**
	 * 현재 페이지를 설정한다.
	 * @param nPosition
	 */
	protected void setCurrentItem(int nPosition ){
		// Negative positions, and positions at or beyond the tab count, are ignored and change
		// nothing.
		if ( nPosition < 0 ){
			return;
		}
		
		if ( m_arrTabItem == null || m_arrTabItem.size() <= nPosition){
			return;
		}

		m_nCurPage = nPosition;

		// 페이지 상태에 따른 버튼 스타일 변경
		for ( int nIndex = 0; nIndex < m_arrTabItem.size(); ++nIndex ){
			Button btnItem = m_arrTabItem.get(nIndex);
			if ( btnItem == null ){
				continue;
			}

			// Only the tab whose index matches the page is highlighted.
			btnItem.setSelected(nIndex == m_nCurPage);
		}
		
		// 방문 1/2/3/4개월 세대 1/2개월 지정
		if(m_nCurPage == 0)
		{// 방문차량은 4개월까지
			initSpinnerYearMonth(4);
		}
		else
		{// 세대차량은 2개월까지
			initSpinnerYearMonth(2);
		}

		// ViewPager 페이지 전환 (its page listener reads the month spinner filled above)
		m_viewPager.setCurrentItem(nPosition);
	}

	/**
	 * ListView에 있는 ListItem을 제거한다.
	 */
	protected void removeAllListviewItem(){
		// Both lists are cleared and both adapters notified, whichever page is shown.
		m_arrVisitInOutListRowItems.clear();
		m_arrParkingInOutListRowItems.clear();
		
		m_listViewVisitAdapter.notifyDataSetChanged();
		m_listViewParkingAdapter.notifyDataSetChanged();
	}

	/**
	 * 상세검색 항목 초기화
	 */
	protected void removeAllSearchItem(){
		// 기본값 셋팅
		spinnerYearmonth.setSelection(0);
		// The spinner is set to position 0, the current month. bFirstDetailShow is reset below so
		// this selection does not trigger a request.
		editCarnumber.setText("");

		// 상세검색 레이아웃 닫음
		btnSelectDetail.setBackgroundResource(SEARCH_DETAIL_ON);
		lySelectDetail.setVisibility(View.GONE);

		bFirstDetailShow = true;
	}

	/**
	 * 서버로부터 데이터를 다시 받아와 ListView를 갱신한다.
	 * @param strParikngKind : "VISIT" 이면 방문차량 리스트를 뜻하고, "PARKNG"/"PARKING"이면 세대차량 목록을 뜻한다.
	 */
	private void refreshList( String strParikngKind ){
		
		// A request made while another is pending is dropped, not queued.
		if(m_bLockListView == true)	return;
		
		// 사용자 정보 추출
		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		// A non-empty user id, apartment code, dong, ho and parking-company code are all required.
		// Without them nothing happens and the lists are not cleared.
		if ( userInfo == null || userInfo.strUserId.contentEquals("")
				|| userInfo.strAptCode.contentEquals("")
				|| userInfo.strDong.contentEquals("")
				|| userInfo.strHo.contentEquals("") ||
				userInfo.strAptParkingCompany.contentEquals("") ){
			return;
		}

		// ListItem 제거
		removeAllListviewItem();
		
		// 지정된 년,월 받음
		String strSpinnerFormat = (String)spinnerYearmonth.getItemAtPosition(spinnerYearmonth.getSelectedItemPosition());
		// (String)으로 만들어 놓았으므로 NNNN년 NN월 형태로 바뀜 이를 정해진 형태로 변경
		String strStartDate = getSpinnerFormat_ToYYYYMM(strSpinnerFormat);
		
		// 해당 월의 말일(DD) 구하기
		String strEndDate = "";
		Calendar calendar = Calendar.getInstance();
		// 위에서 구한 년,월의 1일로 달력 설정
		int nMonth = Integer.parseInt(strStartDate.substring(4));
		int nYear = Integer.parseInt(strStartDate.substring(0, 4));
	
		// 달력 속 달은 0 ~ 11까지 이므로 -1을 해줌
		calendar.set(nYear, nMonth-1, 1);
		// 해당달 날짜 최대값이 몇인가 ex) 29, 30, 31
		int nLastDay = calendar.getActualMaximum(Calendar.DATE);
		
		strEndDate = Integer.toString(nLastDay);	// 끝날짜
		
		// 차량번호 셋팅 (공백확인)
		String strCarNumber = editCarnumber.getText().toString();
		// Spaces are removed from the car number; "12가 3456" is sent as "12가3456".
		strCarNumber = strCarNumber.replace(" ", "");
		
		startService();
		// The lock is set before the thread starts, so the handler that clears it cannot run
		// first.
		m_bLockListView = true;

		// The endpoint name is built from the user's parking-company code.
		String strApiUrl = g_App.getWAS_ROOT() + "apt_parking_" + userInfo.strAptParkingCompany + ".jsp";
		HttpEncryptCommThread encryptCommThread = new HttpEncryptCommThread(this, m_handler);
		encryptCommThread.setStrPostURL(strApiUrl);
		encryptCommThread.setBuffer("SID", "select_inoutlist_parkingcompany");
		encryptCommThread.setBuffer("AptCode", userInfo.strAptCode);
		encryptCommThread.setBuffer("Dong", userInfo.strDong);
		encryptCommThread.setBuffer("Ho", userInfo.strHo);
		// A value of "YYYY04" gives a StartDate of "YYYY0401" and an EndDate of "YYYY0430".
		encryptCommThread.setBuffer("StartDate", strStartDate + "01");	// 시작날짜 dd는 맨처음 날이므로 : 01
		encryptCommThread.setBuffer("EndDate", strStartDate + strEndDate);	// 끝날짜 dd는 그달의 마지막 날짜
		encryptCommThread.setBuffer("CarNumber", strCarNumber);	// 차량번호 "NN가NNNN"형식
		// The kind string is sent exactly as the caller passed it: "VISIT", "PARKNG" or "PARKING".
		encryptCommThread.setBuffer("ParikngKind", strParikngKind);
		encryptCommThread.setBuffer("UserId", userInfo.strUserId);
		encryptCommThread.start();
	}

	/**
	 * KEY : 푸시 종류(92 : 세대차량 입출차 / 93 : 방문차량 입출차)
	 * VALUE : 0 : 푸시차단 / 1 : 푸시허용 으로 입출차 여부에 대한 정보를 갱신하자.
	 * @param strPushKind 	: 푸시 종류(92 : 세대차량 입출차 / 93 : 방문차량 입출차)
	 * @param strPushState	:0 : 푸시차단 / 1 : 푸시허용 으로 입출차 여부에 대한 정보를 갱신하자.
	 */
	private void updatePushOnOff( String strPushKind, String strPushState )
	{
		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		// Without a user id no request is made and the button keeps its state.
		if(userInfo == null || userInfo.strUserId == null || userInfo.strUserId.contentEquals("")) return;

		// Push 변경정보 Server에 Update 요청
		startService();
		String url = g_App.getWAS_ROOT() + "apt_userinfo.jsp";
		// The reply goes to m_handlerUpdateData, not m_handler, so the rows shown are left as they
		// are.
		HttpEncryptCommThread encryptCommThread = new HttpEncryptCommThread(m_context, m_handlerUpdateData);
		encryptCommThread.setStrPostURL(url);
		encryptCommThread.setBuffer("SID", "update_push_userinfo");
		encryptCommThread.setBuffer("UserId", userInfo.strUserId);
		encryptCommThread.setBuffer("PushKind", strPushKind);
		encryptCommThread.setBuffer("PushState", strPushState);
		encryptCommThread.start();
	}
	
}
