/*
 * Shows one household's apartment maintenance charges for a month picked from a year-month
 * spinner. onResume reads the complex code, dong, ho and a recent year/month from the launching
 * intent and fills the spinner with 13 months. Each selection posts a request for the range from
 * the month before through the chosen month on a background HttpEncryptCommThread. The reply comes
 * back through m_handler, which checks the network, result and count fields before handing the
 * flat four-strings-per-item data to displayMoneyInfo. There, codes 900 and up fill fixed summary
 * views through m_mapHighlightTextViewInfo, the UNPAID_DATE item fills its own row, and every
 * other item becomes a TableRow; m_bLockRequest drops new selections until the handler gets a
 * reply.
 */
package com.mobile.apt.villizine.moneyinfo;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 나의 관리비 (상세)
 */
public class VillizineMoneyInfoDetail extends BaseActivity {

	/**
	 * Summary item codes sent by the server; they are also compared as numbers, so codes from 900
	 * upward go to the fixed summary views instead of the table, and codes up to 901 show "0원"
	 * rather than "-" when empty.
	 */
	private static final String TOTAL_MONEY_WITHIN_DATE = "900";		//납부기간내 출금액
	private static final String TOTAL_MONEY_AFTER_DATE = "901";			//납부기간경과 출금액
	private static final String MONEY_THIS_MONTH_CHARGED = "902";		//당월 부과 금액
	private static final String MONEY_UNPAID = "903";					//미납 금액
	private static final String MONEY_UNPAID_LATE_FEE = "904";			//미납 연체료
	private static final String MONEY_AFTER_DATE_LATE_FEE = "905";		//납부기간경과 연체료
	
	/**
	 * Non-numeric item code for the unpaid expiry date; displayMoneyInfo matches it before any
	 * Integer.parseInt on the code, which would throw for this value.
	 */
	private static final String UNPAID_DATE = "UNPAID_DATE";
	/**
	 * Suffix for the label view's map key, so "902" finds the amount view and "902TEXT" finds its
	 * caption.
	 */
	private static final String TEXT = "TEXT";
	
	/**
	 * Compared against the REST_COUNT value of the reply to choose which summary rows are visible.
	 */
	public static final String PROGRAM_CODE_HONJIN = "001";					//일반프로그램
	public static final String PROGRAM_CODE_JUGONG = "002";					//주공프로그램

	VillizinePreference m_preference;
	
	private String m_strAptCode	= null;				//아파트 코드
	private String m_strDong	= null;				//동
	private String m_strHo		= null;				//호
	
	private TextView m_txtvDongHo							= null;
	private RelativeLayout m_lyTotalMoneyWithinDate			= null;//납부기간내 병합리스트
	private TextView m_txtvTotalMoneyWithinDateText			= null;
	private TextView m_txtvTotalMoneyWithinDate				= null;
	private RelativeLayout m_lyTotalMoneyAfterDate			= null;//납부기간경과 병합리스트
	private TextView m_txtvTotalMoneyAfterDateText			= null;
	private TextView m_txtvTotalMoneyAfterDate				= null;
	private RelativeLayout m_lyMoneyThisMonthCharged		= null;//당월부과금 병합리스트
	private TextView m_txtvMoneyThisMonthChargedText		= null;
	private TextView m_txtvMoneyThisMonthCharged			= null;
	private RelativeLayout m_lyMoneyUnpaid					= null;//미납금 병합리스트
	private TextView m_txtvMoneyUnpaidText					= null;
	private TextView m_txtvMoneyUnpaid						= null;
	private RelativeLayout m_lyMoneyUnpaidLateFee			= null;//미납 연체료 병합리스트
	private TextView m_txtvMoneyUnpaidLateFeeText			= null;
	private TextView m_txtvMoneyUnpaidLateFee				= null;
	private RelativeLayout m_lyMoneyAfterDateLateFee		= null;//납부기간경과 연체료 병합리스트
	private TextView m_txtvMoneyAfterDateLateFeeText		= null;
	private TextView m_txtvMoneyAfterDateLateFee			= null;
	private RelativeLayout m_lyUnpaidDate					= null;//미납만료일 병합리스트
	private TextView m_txtvUnpaidDateText					= null;
	private TextView m_txtvUnpaidDate						= null;
	private LinearLayout m_lySummary						= null;//전월 대비 변동금액
	private TextView m_txtvSummary							= null;
	private TableLayout m_lyTableLayout						= null;
	private Spinner m_spinnerYearMonth						= null;
	
	/**
	 * -1 means no month is known; initSpinnerYearMonth then builds no spinner items and no request
	 * is ever sent.
	 */
	private int m_nRecentYear								= -1;
	private int m_nRecentMonth								= -1;
	
	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_moneyinfo_detail;
	}

	/**
	 * Restores the unit and month from saved state, but onResume overwrites all five fields
	 * whenever the activity has an intent.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 데이터 전달 받기
		m_strAptCode        = (savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable("USER_APTCODE");
		m_strDong       	= (savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable("USER_DONG");
		m_strHo         	= (savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable("USER_HO");
		m_nRecentYear       = (savedInstanceState == null) ? -1 : savedInstanceState.getInt("DATE_YEAR");
		m_nRecentMonth    	= (savedInstanceState == null) ? -1 : savedInstanceState.getInt("DATE_MONTH");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onRegisterHandler() {
		m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
		m_txtvDongHo = (TextView) findViewById(R.id.txtv_dongho);
		m_lyTotalMoneyWithinDate = (RelativeLayout) findViewById(R.id.ly_totalmoney_within_date);
		m_txtvTotalMoneyWithinDateText = (TextView)findViewById(R.id.txtv_totalmoney_within_date_text);
		m_txtvTotalMoneyWithinDate = (TextView)findViewById(R.id.txtv_totalmoney_within_date);
		m_lyTotalMoneyAfterDate = (RelativeLayout) findViewById(R.id.ly_totalmoney_after_date);
		m_txtvTotalMoneyAfterDateText = (TextView)findViewById(R.id.txtv_totalmoney_after_date_text);
		m_txtvTotalMoneyAfterDate = (TextView)findViewById(R.id.txtv_totalmoney_after_date);
		m_lyMoneyThisMonthCharged = (RelativeLayout) findViewById(R.id.ly_money_thismonth_charged);
		m_txtvMoneyThisMonthChargedText = (TextView)findViewById(R.id.txtv_money_thismonth_charged_text);
		m_txtvMoneyThisMonthCharged = (TextView)findViewById(R.id.txtv_money_thismonth_charged);
		m_lyMoneyUnpaid = (RelativeLayout) findViewById(R.id.ly_money_unpaid);
		m_txtvMoneyUnpaidText = (TextView)findViewById(R.id.txtv_money_unpaid_text);
		m_txtvMoneyUnpaid = (TextView)findViewById(R.id.txtv_money_unpaid);
		m_lyMoneyUnpaidLateFee = (RelativeLayout) findViewById(R.id.ly_money_unpaid_latefee);
		m_txtvMoneyUnpaidLateFeeText = (TextView)findViewById(R.id.txtv_money_unpaid_latefee_text);
		m_txtvMoneyUnpaidLateFee = (TextView)findViewById(R.id.txtv_money_unpaid_latefee);
		m_lyMoneyAfterDateLateFee = (RelativeLayout) findViewById(R.id.ly_money_after_date_latefee);
		m_txtvMoneyAfterDateLateFeeText = (TextView)findViewById(R.id.txtv_money_after_date_latefee_text);
		m_txtvMoneyAfterDateLateFee = (TextView)findViewById(R.id.txtv_money_after_date_latefee);
		m_lyUnpaidDate = (RelativeLayout) findViewById(R.id.ly_unpaid_date);
		m_txtvUnpaidDateText = (TextView)findViewById(R.id.txtv_unpaid_date_text);
		m_txtvUnpaidDate = (TextView)findViewById(R.id.txtv_unpaid_date);
		m_lySummary = (LinearLayout) findViewById(R.id.ly_summary);
		m_txtvSummary = (TextView)findViewById(R.id.txtv_summary);
		m_lyTableLayout = (TableLayout) findViewById(R.id.ly_tablelayout);
		m_spinnerYearMonth = (Spinner)findViewById(R.id.spinner_yearmonth);
	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if(topHeaderLayout == null)
			return;
		
		topHeaderLayout.setLeftButtonDefaultSetting(true);
		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleTextResource(R.string.submain_title_moneyinfo);
		
		String strAptName = g_App.getCurRequestAptName();
		if(strAptName != null) {
			if(strAptName.contentEquals("") == false) {
			}
		}
	}
	/**
	 * Replacing the stored intent lets the following onResume read the new unit and month extras
	 * instead of the ones from the first launch.
	 */
	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		if(newIntent != null)
			setIntent(newIntent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 데이터 전달 받기
		if(getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			// With no extras every field is reset; with extras but a missing DATE_YEAR or
			// DATE_MONTH key, Bundle.getInt gives 0 rather than -1.
			m_strAptCode = bundle != null ? bundle.getString("USER_APTCODE"):null;
			m_strDong = bundle != null ? bundle.getString("USER_DONG"):null;
			m_strHo = bundle != null ? bundle.getString("USER_HO"):null;
			m_nRecentYear = bundle != null ? bundle.getInt("DATE_YEAR"):-1;
			m_nRecentMonth = bundle != null ? bundle.getInt("DATE_MONTH"):-1;
		}
		// The spinner is rebuilt on every resume; a Spinner reports its first item as selected
		// once it has an adapter, and that callback is what sends the first request.
		initSpinnerYearMonth(m_nRecentYear, m_nRecentMonth);
		//선택된 아파트 동/호 정보 표시
		if(m_strDong != null &&  m_strDong.contentEquals("") == false) {
			if(m_strHo != null &&  m_strHo.contentEquals("") == false) {
				// The dong/ho caption is only changed when both parts are non-empty, so it
				// otherwise keeps whatever the layout or an earlier resume set.
				m_txtvDongHo.setText(m_strDong + "동 " + m_strHo + "호");
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// finish() comes before overridePendingTransition so the left-in/right-out animation
		// applies to this closing transition.
		finish();
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
	}

	@Override
	protected void onInit() {
		m_preference = new VillizinePreference(this);
		
		// Must run after onRegisterHandler has looked up the views, because the map stores the
		// TextView references held by the fields at this moment.
		initMapHighlightTextViewInfo();
	}

	/************************************************************
	 * SpinnerView 초기화 수행
	 * ********************************************************** */
	private void initSpinnerYearMonth(int nRecentYear, int nRecentMonth) {
		// Each entry is "<year>년 <month>월 관리비"; getSpinnerFormat_ToYYYYMM reverses this text, so
		// the two formats must change together.
		ArrayList<String> arrYearMonth = new ArrayList<String>();
		if(nRecentYear < 0)
			return;
		// Month 0 passes this check as well as 1..12.
		if(nRecentMonth < 0 || 12 < nRecentMonth)
			return;
		// Builds 13 entries newest first: starting from month 2 of year Y the list runs Y/2, Y/1,
		// then (Y-1)/12 down to (Y-1)/2, covering the chosen month and the twelve before it.
		for(int i=0;i<13;i++) {
			arrYearMonth.add(getYYYYMM_ToSpinnerFormat(nRecentYear, nRecentMonth));
			nRecentMonth--;
			// On reaching month 0 the year steps back and the month wraps to 12 before the next
			// entry is written.
			if(nRecentMonth <= 0) {
				nRecentYear--;
				nRecentMonth = 12;
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.layout_spinner_textview_moneyinfo, arrYearMonth);
		adapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown);
		m_spinnerYearMonth.setAdapter(adapter);
		m_spinnerYearMonth.setOnItemSelectedListener(m_OnItemSelectedListener);
	}
	
	/** 서버로부터 관리비 정보를 받음 */
	private boolean m_bLockRequest = false;		//응답 전 중복 요청 방지
	/**
	 * Validates the range and unit, then starts a background request; results are delivered only
	 * through m_handler.
	 */
	private void requestMoneyInfo(String strFromYYYYMM, String strToYYYYMM) {
		// While a request is pending, further calls are dropped rather than queued, so a quick
		// second spinner change sends nothing.
		if(m_bLockRequest)
			return;			//응답 전 중복 요청 방지
		String strUrl = null;
		// Both bounds must be exactly six characters (YYYYMM); the selection listener produces
		// them through getSpinnerFormat_ToYYYYMM and getYYYYMM_ToPrevYYYYMM.
		if(strFromYYYYMM == null || strFromYYYYMM.contentEquals(""))
			return;
		if(strFromYYYYMM.length() != 6)
			return;
		if(strToYYYYMM == null || strToYYYYMM.contentEquals(""))
			return;
		if(strToYYYYMM.length() != 6)
			return;
		// A complex code of "0" is treated the same as a missing one and sends nothing.
		if(m_strAptCode == null || m_strAptCode.contentEquals("") || m_strAptCode.contentEquals("0"))
			return;
		if(m_strDong == null || m_strDong.contentEquals(""))
			return;
		if(m_strHo == null || m_strHo.contentEquals(""))
			return;
		
		// The lock is set only after every check passes, so a rejected call never leaves the
		// screen locked; the handler clears it and closes the wait dialog.
		m_bLockRequest = true;
		showWaitDialog(true, "", "");		//HANDLER에서 종료시킨다.
		
		//실질적으로 Thread 초기화 수행하고 실행시킨다.
		strUrl = g_App.getWAS_ROOT()+"apt_managecost.jsp";
		// The thread posts its outcome as a Message with a data Bundle to m_handler, which runs on
		// the thread that created it when the activity was constructed.
		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handler);			//핸들러 전달
		thread.setStrPostURL(strUrl);
		// SID selects the server operation; the remaining fields identify the unit and the YYYYMM
		// range.
		thread.setBuffer("SID", "select_managecost");
		thread.setBuffer("AptCode", m_strAptCode);		//아파트 코드
		thread.setBuffer("Dong", m_strDong);				//아파트 동
		thread.setBuffer("Ho", m_strHo);					//아파트 호
		thread.setBuffer("From", strFromYYYYMM);
		thread.setBuffer("To", strToYYYYMM);
		thread.start();
	}
	
	/** Handler */
	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is closed and the lock released before any check, so every reply,
			// including failures and empty results, allows the next request.
			showWaitDialog(false, "", "");		//HANDLER에서 종료시킨다.
			m_bLockRequest = false;
			
			Bundle bundle = msg.getData();	//Bundle 얻어오기
			if(bundle == null)
				return;
			/*************************************************************************************
			 * Encrypt 쪽에서 기본적인 오류사항에 대한 대응.
			 * *********************************************************************************** */
			String strNetwork = bundle.getString("NETWORK");
			String strResult = null;
			// A NETWORK value of "NONE" stops processing with a toast; RESULT is not looked at in
			// that case.
			if(strNetwork != null && strNetwork.contentEquals("NONE")) {		//네트워크 문제 발생 시
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			strResult = bundle.getString("RESULT");
			// Anything other than "SUCCESS", including a missing RESULT, shows the default error
			// text followed by the server's ERRMSG.
			if(strResult == null || strResult.contentEquals("SUCCESS") == false) {		//서버문제 발생 시
				String strErrMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage()+"\n"+strErrMsg);
				return;
			}
			/*************************************************************************************
			 * 결과 처리.
			 ***************************************************************************************/
			String strRestCount = bundle.getString("REST_COUNT");
			// REST_COUNT, ROW_COUNT and COL_COUNT must all be present; a missing one ends
			// processing silently, leaving the previous month's screen as it was.
			String strRowCount = null;
			String strColCount = null;
			if(strRestCount == null || strRestCount.contentEquals(""))
				return;
			strRowCount = bundle.getString("ROW_COUNT");		//자료 전체 ROW 개수
			if(strRowCount == null || strRowCount.contentEquals(""))
				return;
			strColCount = bundle.getString("COL_COUNT");		//Column 개수를 얻어올 수 있음
			if(strColCount == null || strColCount.contentEquals(""))
				return;
			// ROW_COUNT and COL_COUNT go through Integer.parseInt, so a non-numeric value throws
			// here on the main thread.
			if(Integer.parseInt(strRowCount) <= 0) {
				//관리비 부과 정보가 없는 경우
				return;
			}
			int nColCount = Integer.parseInt(strColCount);
			// Only the four-column layout (code, name, previous amount, current amount) is
			// displayed; any other column count is ignored.
			if(nColCount > 0) {
				/** Column 0..3 : 항목 코드, 항목명, 전월 금액, 당월 금액 */
				if(nColCount == 4) {
					ArrayList<String> arrData = bundle.getStringArrayList("DATA");
					if(arrData != null) {
						if(arrData.size() <= 0)
							return;
						// The REST_COUNT string is passed on as the program code, which
						// showHighlightMoneyInfo compares against "001" and "002".
						displayMoneyInfo(strRestCount, arrData);
					}
				}
			}
		}
	};
	
	/** 관리비 반환 offset과 Textview 연계 */
	HashMap<String, TextView> m_mapHighlightTextViewInfo = new HashMap<String, TextView>();
	/**
	 * Each summary code maps to two views: the bare code to the amount text and the code plus TEXT
	 * suffix to its caption.
	 */
	private void initMapHighlightTextViewInfo() {
		m_mapHighlightTextViewInfo.put(TOTAL_MONEY_WITHIN_DATE, m_txtvTotalMoneyWithinDate);
		m_mapHighlightTextViewInfo.put(TOTAL_MONEY_WITHIN_DATE+TEXT, m_txtvTotalMoneyWithinDateText);
		
		m_mapHighlightTextViewInfo.put(TOTAL_MONEY_AFTER_DATE, m_txtvTotalMoneyAfterDate);
		m_mapHighlightTextViewInfo.put(TOTAL_MONEY_AFTER_DATE+TEXT, m_txtvTotalMoneyAfterDateText);

		m_mapHighlightTextViewInfo.put(MONEY_THIS_MONTH_CHARGED, m_txtvMoneyThisMonthCharged);
		m_mapHighlightTextViewInfo.put(MONEY_THIS_MONTH_CHARGED+TEXT, m_txtvMoneyThisMonthChargedText);

		m_mapHighlightTextViewInfo.put(MONEY_UNPAID, m_txtvMoneyUnpaid);
		m_mapHighlightTextViewInfo.put(MONEY_UNPAID+TEXT, m_txtvMoneyUnpaidText);

		m_mapHighlightTextViewInfo.put(MONEY_UNPAID_LATE_FEE, m_txtvMoneyUnpaidLateFee);
		m_mapHighlightTextViewInfo.put(MONEY_UNPAID_LATE_FEE+TEXT, m_txtvMoneyUnpaidLateFeeText);
		
		m_mapHighlightTextViewInfo.put(MONEY_AFTER_DATE_LATE_FEE, m_txtvMoneyAfterDateLateFee);
		m_mapHighlightTextViewInfo.put(MONEY_AFTER_DATE_LATE_FEE+TEXT, m_txtvMoneyAfterDateLateFeeText);
	}
	
	/** 년월 선택 리스너 */
	AdapterView.OnItemSelectedListener m_OnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		// Converts the chosen entry to YYYYMM and asks for the range from the month before it
		// through it; for a chosen month of 1 the From value is month 12 of the previous year.
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The item is read from the spinner's adapter by position, so the text must be in the
			// format made by getYYYYMM_ToSpinnerFormat.
			String strYYYYMM	= (String)m_spinnerYearMonth.getItemAtPosition(position);
			if(strYYYYMM == null || strYYYYMM.contentEquals(""))
				return;
			String strFormatYYYYMM = getSpinnerFormat_ToYYYYMM(strYYYYMM);
			if(strFormatYYYYMM == null || strFormatYYYYMM.contentEquals(""))
				return;
			if(strFormatYYYYMM.length() != 6)
				return;
			String strFromYYYYMM = getYYYYMM_ToPrevYYYYMM(strFormatYYYYMM);
			if(strFromYYYYMM == null || strFromYYYYMM.contentEquals(""))
				return;
			if(strFromYYYYMM.length() != 6)
				return;
			requestMoneyInfo(strFromYYYYMM, strFormatYYYYMM);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	
	/** 관리비를 출력 */
	private void displayMoneyInfo(String strManageProgramCode, ArrayList<String> arrData) {
		// Clears the table, sets summary visibility from the program code, then walks arrData four
		// strings at a time.
		if(strManageProgramCode == null || strManageProgramCode.contentEquals(""))
			return;
		if(arrData == null)
			return;
		
		// Starts at -1 because every read uses ++nCount, so the first item's code is index 0 and
		// its current amount is index 3.
		int nCount = -1;

		// Visibility is set before the loop because the UNPAID_DATE item may switch its row back
		// to visible afterwards.
		showHighlightMoneyInfo(strManageProgramCode);
		
		// Old rows must go before new ones are added, otherwise rows from the previous month would
		// stay above the new ones.
		removeAllTableRowMoneyInfo();
		
		//항목 코드, 항목명, 전월 금액, 당월 금액 4개 단위로 반복 처리
		while(nCount < (arrData.size() -1 )) {
			String strSectionCode = arrData.get(++nCount);
			if(strSectionCode == null || strSectionCode.contentEquals(""))
				continue;
			String strSectionName = arrData.get(++nCount);
			if(strSectionName == null || strSectionName.contentEquals(""))
				continue;
			
			String strPrevCost = arrData.get(++nCount);
			// These reads assume the array length is a multiple of four; the loop condition only
			// checks that a code is left to read.
			String strCurCost = arrData.get(++nCount);

			//미납만료일
			if(strSectionCode.contentEquals(UNPAID_DATE)) {
				// The UNPAID_DATE check runs before the numeric comparison below because parsing
				// "UNPAID_DATE" as an integer would throw.
				if(strCurCost.contentEquals("")) {
					m_lyUnpaidDate.setVisibility(View.GONE);
					continue;
				}
				m_lyUnpaidDate.setVisibility(View.VISIBLE);
				
				m_txtvUnpaidDateText.setText(strSectionName);
				m_txtvUnpaidDate.setText(strCurCost);
				continue;
			}

			//요금 집계 항목의 경우는 TableRow Element를 추가 시키지 않는다.
			if(Integer.parseInt(TOTAL_MONEY_WITHIN_DATE) <= Integer.parseInt(strSectionCode)) {
				// Codes 900 to 905 only update the summary views and never add a table row; a code
				// above 905 is not in the map, so nothing is shown for it.
				setHighlightMoneyInfo(strSectionCode, strSectionName, strCurCost);
				// Only the current-month charge item drives the month-on-month summary, using its
				// own previous and current amounts.
				if(strSectionCode.contentEquals(MONEY_THIS_MONTH_CHARGED)) {
					// An empty or "0" current charge shows a toast, yet addSummaryMoneyInfo still
					// runs and hides the summary for those values.
					if(strCurCost.contentEquals("") || strCurCost.contentEquals("0")) {
						showToast("등록된 고지서가 없습니다.");
					}
					//전월 금액 및 당월 금액을 통해서 관리비 증감 정보 출력
					addSummaryMoneyInfo(strPrevCost, strCurCost);
				}
				continue;
			}
			
			//구성 금액 항목들에 대해서 금액이 표시되도록 설정
			addTableRowMoneyInfo(strSectionCode, strSectionName, strPrevCost, strCurCost);
		}
	}
	
	/** 항목별 금액 합계로 총액과 전월 대비 증감 표시 */
	private void displayMoneyInfo_OldVersion(ArrayList<String> arrData) {
		// Builds the table from all items and totals their previous and current amounts itself,
		// rather than taking totals from summary codes.
		if(arrData == null)
			return;
		
		//기존 데이터 제거
		removeAllTableRowMoneyInfo();
		
		// Running sums as int; each amount goes through Integer.parseInt, so a non-numeric amount
		// throws.
		int nCount = -1;
		int nTotalCurCost	= 0;		//당월 금액 합계
		int nTotalPrevCost	= 0;		//전월 금액 합계
		//항목 코드, 항목명, 전월 금액, 당월 금액 4개 단위로 반복 처리
		while(nCount < (arrData.size() -1 )) {
			String strSectionCode = arrData.get(++nCount);
			if(strSectionCode == null || strSectionCode.contentEquals(""))
				continue;
			String strSectionName = arrData.get(++nCount);
			if(strSectionName == null || strSectionName.contentEquals(""))
				continue;
			
			String strPrevCost = arrData.get(++nCount);
			// Empty amounts add nothing to the totals but still appear in the row as "-".
			if(strPrevCost != null
					&& strPrevCost.contentEquals("") == false)
				nTotalPrevCost += Integer.parseInt(strPrevCost);
			String strCurCost = arrData.get(++nCount);
			if(strCurCost != null
					&& strCurCost.contentEquals("") == false)
				nTotalCurCost += Integer.parseInt(strCurCost);
			
			//구성 금액 항목들에 대해서 금액이 표시되도록 설정
			addTableRowMoneyInfo(strSectionCode, strSectionName, strPrevCost, strCurCost);
		}
		
		/** 납부기간내 총 금액 출력 */
		if(nTotalCurCost > 0) {
			// A positive total is shown in green; a total of 0 is shown as "0원" in light grey, and
			// a negative total leaves the view unchanged.
			String strTotal = Integer.toString(nTotalCurCost);
			if(strTotal != null && strTotal.contentEquals("") == false) {
				m_txtvTotalMoneyWithinDate.setText(StringUtility.getNumberInsertComma(strTotal)+"원");
				m_txtvTotalMoneyWithinDate.setTextColor(this.getResources().getColor(R.color.villizine_new_green));
			}
		}
		else if(nTotalCurCost == 0) {
			// 0원은 회색으로 표시
			m_txtvTotalMoneyWithinDate.setText("0원");
			m_txtvTotalMoneyWithinDate.setTextColor(this.getResources().getColor(R.color.villizine_text_lightgrey));
		}
		
		/** 전월 대비 수치에 대해서 표시 */
		if(nTotalPrevCost == 0 || nTotalCurCost == 0)
			m_lySummary.setVisibility(View.GONE);
		else
			m_lySummary.setVisibility(View.VISIBLE);
			
		// The change text is written even when the summary layout was just hidden; for example
		// totals 100000 and 98000 give -2000 and the "감소" text in blue.
		int nIncrement = nTotalCurCost - nTotalPrevCost;
		if(nIncrement > 0) {
			String strChangeCost = Integer.toString(nIncrement);
			String strText = "총 "+StringUtility.getNumberInsertComma(strChangeCost)+"원 증가";
			m_txtvSummary.setText(strText);
			m_txtvSummary.setTextColor(this.getResources().getColor(R.color.villizine_text_lightred));
		}
		else if(nIncrement < 0) {
			String strChangeCost = Integer.toString(Math.abs(nIncrement));
			String strText = "총 "+StringUtility.getNumberInsertComma(strChangeCost)+"원 감소";
			m_txtvSummary.setText(strText);
			m_txtvSummary.setTextColor(this.getResources().getColor(R.color.villizine_text_blue));
		}
		else if(nIncrement == 0) {
			String strText = "관리비 동일";
			m_txtvSummary.setText(strText);
			m_txtvSummary.setTextColor(this.getResources().getColor(R.color.villizine_black));
		}
	}
	
	/** TableRow 요소 삭제 */
	private void removeAllTableRowMoneyInfo() {
		//기존 데이터 제거 - 헤더가 있으므로 1개는 Fix되어 있음을 전제로 한다.
		int nTableRowCount = m_lyTableLayout.getChildCount();
		// Child 0 is the fixed header row; every data item adds two children (its row and a
		// divider), and all of them are removed here.
		if(nTableRowCount <= 1)
			return;
		m_lyTableLayout.removeViews(1, nTableRowCount-1);	
	}

	/** 납부기간내 출금액, 납부기간경과 출금액, 이번달 관리비 표시 */
	private void showHighlightMoneyInfo(String strManageProgramCode) {
		// "001" shows all six summary rows; "002" hides the two after-due-date rows; any other
		// code leaves visibility as it was.
		if(strManageProgramCode == null || strManageProgramCode.contentEquals(""))
			return;
		
		if(strManageProgramCode.contentEquals(PROGRAM_CODE_HONJIN) == true) {
			m_lyTotalMoneyWithinDate.setVisibility(View.VISIBLE);
			m_lyTotalMoneyAfterDate.setVisibility(View.VISIBLE);
			m_lyMoneyThisMonthCharged.setVisibility(View.VISIBLE);
			m_lyMoneyUnpaid.setVisibility(View.VISIBLE);
			m_lyMoneyUnpaidLateFee.setVisibility(View.VISIBLE);
			m_lyMoneyAfterDateLateFee.setVisibility(View.VISIBLE);
			// The unpaid expiry row is always hidden here and shown again only if the data holds a
			// non-empty UNPAID_DATE value.
			m_lyUnpaidDate.setVisibility(View.GONE);
		}
		else if(strManageProgramCode.contentEquals(PROGRAM_CODE_JUGONG) == true) {
			m_lyTotalMoneyWithinDate.setVisibility(View.VISIBLE);
			m_lyTotalMoneyAfterDate.setVisibility(View.GONE);
			m_lyMoneyThisMonthCharged.setVisibility(View.VISIBLE);
			m_lyMoneyUnpaid.setVisibility(View.VISIBLE);
			m_lyMoneyUnpaidLateFee.setVisibility(View.VISIBLE);
			m_lyMoneyAfterDateLateFee.setVisibility(View.GONE);
			m_lyUnpaidDate.setVisibility(View.GONE);
		}
	}
	
	/** 납부기간내 출금액, 납부기간경과 출금액, 이번달 관리비 금액 */
	private void setHighlightMoneyInfo(String strSectionCode, String strSectionName, String strCurCost) {
		// Fills the caption and amount views mapped to the code; codes without a map entry change
		// nothing.
		if(strSectionCode == null || strSectionCode.contentEquals(""))
			return;
		// Starts empty so that a missing amount is detected below; a present amount is formatted
		// by getNumberInsertComma.
		String strPrice = "";
		if(strCurCost != null && strCurCost.contentEquals("") == false)
			strPrice = StringUtility.getNumberInsertComma(strCurCost);
		
		//항목명 설정
		TextView txtvText = m_mapHighlightTextViewInfo.get(strSectionCode+TEXT);
		// An empty section name leaves the caption from the layout or from an earlier load in
		// place.
		if(txtvText != null) {
			if(strSectionName != null && strSectionName.contentEquals("") == false)
				txtvText.setText(strSectionName);
		}
		//금액 설정
		TextView txtvPrice = m_mapHighlightTextViewInfo.get(strSectionCode);
		// The light grey color is only set in the empty case; a filled amount keeps whatever text
		// color the view already has.
		if(txtvPrice != null) {
			if(strPrice.contentEquals("")) {		//해당 항목 값이 없는 경우
				// Codes 900 and 901 show "0원" when empty; 902 to 905 show "-"; for example an
				// empty 903 shows "-" in light grey.
				if(Integer.parseInt(strSectionCode) <= Integer.parseInt(TOTAL_MONEY_AFTER_DATE))
					strPrice = "0원";
				else
					strPrice = "-";
				
				txtvPrice.setTextColor(this.getResources().getColor(R.color.villizine_text_lightgrey));
			}
			txtvPrice.setText(strPrice);		
			
			if(strSectionCode.contentEquals(TOTAL_MONEY_WITHIN_DATE) == true) {
			}
			else if(strSectionCode.contentEquals(TOTAL_MONEY_AFTER_DATE) == true) {
			}
		}
	}
	
	/**  총 증감액 정보 표시 */
	private void addSummaryMoneyInfo(String strPrevCostSum, String strCurCostSum) {	
		// Hides the summary unless both amounts are non-empty and non-zero; the amounts are parsed
		// with Integer.parseInt.
		if(strPrevCostSum == null || strPrevCostSum.contentEquals(""))
			m_lySummary.setVisibility(View.GONE);
		else {
			if(strCurCostSum == null || strCurCostSum.contentEquals(""))
				m_lySummary.setVisibility(View.GONE);
			else {
				int nPrevCostSum = Integer.parseInt(strPrevCostSum);
				int nCurCostSum = Integer.parseInt(strCurCostSum);
				if(nPrevCostSum == 0 || nCurCostSum == 0)
					m_lySummary.setVisibility(View.GONE);
				else {
					m_lySummary.setVisibility(View.VISIBLE);
					
					//전월 대비 문구 처리
					int nPlus = (nCurCostSum - nPrevCostSum);
					// The sign picks text and color: previous 120000 and current 125500 give
					// +5500, shown as "총 " plus the formatted 5500 plus "원 증가" in light red; a
					// negative change uses Math.abs and "감소" in blue.
					if(nPlus > 0) {
						String strChargedEntire = Integer.toString(nPlus);
						String strText = "총 "+StringUtility.getNumberInsertComma(strChargedEntire) + "원 증가";
						m_txtvSummary.setText(strText);
						m_txtvSummary.setTextColor(this.getResources().getColor(R.color.villizine_text_lightred));
					}
					else if(nPlus < 0) {
						String strChargedEntire = Integer.toString(Math.abs(nPlus));
						String strText = "총 " + StringUtility.getNumberInsertComma(strChargedEntire) + "원 감소";
						m_txtvSummary.setText(strText);
						m_txtvSummary.setTextColor(this.getResources().getColor(R.color.villizine_text_blue));
					}
					else if(nPlus == 0) {
						String strText = "관리비 동일";
						m_txtvSummary.setText(strText);
						m_txtvSummary.setTextColor(this.getResources().getColor(R.color.villizine_text_lightgrey));
					}
				}
			}
		}
	}
	
	/** 관리비 항목 개별 추가 (항목명, 전월 금액, 당월 금액) */
	private void addTableRowMoneyInfo(String strSectionCode, String strSectionName, String strPrevCost, String strCurCost) {
		// Appends one item as a three-cell row plus a 1dp divider, which is why each item adds two
		// children to the table.
		if(strSectionCode == null || strSectionCode.contentEquals(""))
			return;
		
		if(strSectionName == null || strSectionName.contentEquals(""))
			return;
		
		TableRow tablerow = new TableRow(this);
		// 7dp is converted to pixels for padding on all four sides; a negative result drops the
		// item without adding anything.
		int nTableRowPaddingSize = NumberUtility.getDpToPixel(this, 7);
		if(nTableRowPaddingSize < 0)
			return;		//오류
		tablerow.setPadding(nTableRowPaddingSize, nTableRowPaddingSize, nTableRowPaddingSize, nTableRowPaddingSize);
		
		/** 항목명 처리 */
		TextView txtvSectionName = new TextView(this);
		txtvSectionName.setGravity(Gravity.LEFT);
		txtvSectionName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		txtvSectionName.setTypeface(Typeface.DEFAULT, Typeface.BOLD);	//Bold
		txtvSectionName.setTextColor(this.getResources().getColor(R.color.villizine_text_darkgrey));

		txtvSectionName.setText(strSectionName);
		// Width 0 with weight 1 lets the name cell take the space left after the two fixed-width
		// amount cells.
		TableRow.LayoutParams paramSectionName = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
		tablerow.addView(txtvSectionName, paramSectionName); //0,1번 위치
		
		/** 전월 금액 */
		TextView txtvPrevCost = new TextView(this);
		txtvPrevCost.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		txtvPrevCost.setTextColor(this.getResources().getColor(R.color.villizine_text_lightgrey));
		txtvPrevCost.setGravity(Gravity.RIGHT);
		// A missing amount shows "-" as a hint rather than as text, so it takes the hint color.
		if(strPrevCost == null || strPrevCost.contentEquals("")) {
			txtvPrevCost.setHint("-");
		}
		else {
			String strPrevCostText = StringUtility.getNumberInsertComma(strPrevCost);
			if(strPrevCostText != null && strPrevCostText.contentEquals("") == false)
				txtvPrevCost.setText(strPrevCostText);
		}
		//금액 칸 너비 고정
		TableRow.LayoutParams paramPrevCost = new TableRow.LayoutParams(NumberUtility.getDpToPixel(this, 80), LayoutParams.WRAP_CONTENT);
		// Amount cells are fixed at 80dp so the columns line up across rows regardless of digit
		// count.
		tablerow.addView(txtvPrevCost, paramPrevCost); //0,2번 위치

		/** 당월 금액 */
		TextView txtvCurCost = new TextView(this);
		txtvCurCost.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		txtvCurCost.setTextColor(this.getResources().getColor(R.color.villizine_text_darkgrey));
		txtvCurCost.setGravity(Gravity.RIGHT);
		if(strCurCost == null || strCurCost.contentEquals("")) {
			txtvCurCost.setHint("-");
		}
		else {
			String strCurCostText = StringUtility.getNumberInsertComma(strCurCost);
			if(strCurCostText != null && strCurCostText.contentEquals("") == false)
				txtvCurCost.setText(strCurCostText);
		}
		// The current amount reuses the same 80dp layout params as the previous amount.
		tablerow.addView(txtvCurCost, paramPrevCost); //0,3번 위치

		//전월금액 대비 당월: 증가 <색상 표시> 감소<색상표시>
		if(strPrevCost != null
				&& strPrevCost.contentEquals("") == false) {
			if(strCurCost != null
					&& strCurCost.contentEquals("") == false) {
				// With both amounts present the row is tinted red when the current amount is
				// higher, blue when lower, and left untinted when equal.
				int nPrevCost = Integer.parseInt(strPrevCost);
				int nCurCost = Integer.parseInt(strCurCost);
				int nDesc = nCurCost - nPrevCost;
				if(nDesc > 0) {
					tablerow.setBackgroundResource(R.color.tablerow_backcolor_red);
				}
				else if(nDesc < 0){
					tablerow.setBackgroundResource(R.color.tablerow_backcolor_blue);
				}
			}
		}
		
		//등록
		m_lyTableLayout.addView(tablerow);
		
		//구분선
		View viewDivideLine = new View(this);
		viewDivideLine.setBackgroundResource(R.color.villizine_text_superlightgrey);
		// Divider spans the table width and is 1dp high.
		TableLayout.LayoutParams paramDivideLine = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, NumberUtility.getDpToPixel(this, 1));
		m_lyTableLayout.addView(viewDivideLine, paramDivideLine);
	}
	
	/** YYYYMM ==> YYYYMM(전달, 문자열 연산) */
	public static String getYYYYMM_ToPrevYYYYMM(String strYYYYMM) {
		// Returns the month before a YYYYMM string, or "" for empty, wrong-length, zero-year or
		// out-of-range-month input; non-digit characters make Integer.parseInt throw.
		if(strYYYYMM == null || strYYYYMM.contentEquals(""))
			return "";
		if(strYYYYMM.length() != 6)
			return "";
		
		String strCalcYear = strYYYYMM.substring(0,4);
		// The first four characters are the year and the remaining two the month.
		int nCalcYear = Integer.parseInt(strCalcYear);
		if(nCalcYear <= 0)
			return "";
		
		String strCalcMonth = strYYYYMM.substring(4);
		int nCalcMonth = Integer.parseInt(strCalcMonth);
		if(nCalcMonth <= 0 || 12 < nCalcMonth)
			return "";
				
		// Month 1 steps back to month 12 of the year before; for example year Y month 01 returns
		// (Y-1) followed by "12".
		nCalcMonth--;
		if(nCalcMonth <= 0) {
			nCalcMonth = 12;		//1월 -> 전년도 12월로
			nCalcYear--;
		}
		String strCalcResultMonth = Integer.toString(nCalcMonth);
		// Single-digit months are zero-padded so the result stays six characters, e.g. month 3
		// becomes "03".
		if(strCalcResultMonth.length() == 1)
			strCalcResultMonth = "0"+strCalcResultMonth;
		String strResult = Integer.toString(nCalcYear);
		strResult += strCalcResultMonth;
		return strResult;
	}
	
	/** YYYYMM ==> SPINNER FORMAT */
	private String getYYYYMM_ToSpinnerFormat(int nYear, int nMonth) {
		// The month is not zero-padded here, so a month of 3 appears as "3월" and
		// getSpinnerFormat_ToYYYYMM pads it back to "03".
		String strSpinnerText = "";
		strSpinnerText = Integer.toString(nYear) +"년 ";
		strSpinnerText += Integer.toString(nMonth) +"월 관리비";
		return strSpinnerText;
	}
	
	/** SPINNER-FORMAT ==> YYYYMM */
	private String getSpinnerFormat_ToYYYYMM(String strSpinnerForamt) {
		// Reverses getYYYYMM_ToSpinnerFormat by removing "년 " and "월 관리비", leaving the year digits
		// directly followed by the month digits.
		String strInit = "";
		if(strSpinnerForamt == null || strSpinnerForamt.contentEquals(""))
			return strInit;
		//Remove Layout Text
		String strResult = strSpinnerForamt.replace("년 ", "");
		strResult = strResult.replace("월 관리비", "");
		
		// Assumes a four-digit year: for year Y and month 3 the stripped text is Y followed by
		// "3", split into Y and "3"; a shorter text makes substring throw.
		String strYear = strResult.substring(0,4);
		String strMonth = strResult.substring(4);
		// A one-digit month is padded so the result is six characters, which the listener checks
		// before sending a request.
		if(strMonth.length() < 2)
			strMonth = "0"+strMonth;
		strResult = strYear+strMonth;
		return strResult;
	}
}
