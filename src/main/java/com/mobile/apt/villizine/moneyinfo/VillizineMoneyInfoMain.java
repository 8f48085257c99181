/*
 * Loads and shows one household's apartment management-fee summary: the latest bill with any
 * unpaid amounts, a fee ranking among same-size units, a six-month trend chart, complex-wide high,
 * average and low fees, and an advertisement banner slider. Each onResume resolves the apartment
 * code, building and unit from the intent extras or the logged-in user and calls
 * requestMoneyInfoMain, which posts them to the server on an HttpEncryptCommThread. The thread
 * reports back through m_handler, which checks the counts and passes the positional string list to
 * displayMoneyInfoMain to fill the views. m_bLockRequest is set before a request starts and
 * cleared when m_handler receives the reply, so only one request runs at a time.
 */
package com.mobile.apt.villizine.moneyinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineBannerAdapter;
import com.mobile.apt.villizine.VillizineBannerRowItem;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.advertisement.VillizineAd;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.ImageSizeLoader;
import com.mobile.apt.villizine.util.IntentUtils;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineLineChart;
import com.mobile.apt.villizine.util.VillizineLineChartDataSet;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;

public class VillizineMoneyInfoMain extends BaseActivity{
	/**
	 * Request code for the splash screen, matched in onActivityResult to tell its result apart
	 * from other screens.
	 */
	private static final int SPLASH = 0;	// 스플래쉬 액티비티

	private ImageView imgv_fleamarket_empty = null;
	/**
	 * Apartment code, building and unit that identify the household. requestMoneyInfoMain sends no
	 * request while any of them is null or empty, or while the apartment code is "0".
	 */
	private String m_strAptCode = null;
	private String m_strDong = null;
	private String m_strHo = null;
	
	// 미납관리비/수입
	private LinearLayout m_lyLeaseInfoLayout = null;
	private LinearLayout m_lyLeaseCoast = null;
	private LinearLayout m_lyLeaseLateFee = null;
	private LinearLayout m_lyLeaseUnpaidCoast = null;
	private LinearLayout m_lyLeaseUnpaidDate = null;
	
	private TextView m_txtvLeaseYearMonth = null;
	private TextView m_txtvLeaseCoast = null;
	private TextView m_txtvLeaseLateFee = null;
	private TextView m_txtvLeaseUnpaidCoast = null;
	private TextView m_txtvLeaseUnpaidDate = null;
	
	private LinearLayout ly_moneyinfo_line = null;
	private LinearLayout m_lyMoneyInfoRecentPaid = null;
	private LinearLayout m_lyMoneyInfoRecentPaidAnalysis = null;
	private TextView m_txtvMoneyRecentPaidYearMonth = null;
	private LinearLayout ly_totalmoney_within_date = null;
	private TextView m_txtvTotalMoneyWithinDate = null;
	private TextView m_txtvTotalMoneyAfterDate = null;
	private LinearLayout m_lyTotalMoneyAfterDate = null;

	private TextView m_txtvAptAreaInfo = null;
	private TextView m_txtvMoneyMyHomeRanking = null;
	private TextView m_txtvMoneyMyHomeAverageFor6Month = null;
	
	private LinearLayout m_lyLineChart = null;
	private LinearLayout m_lyBottom = null;
	private TextView m_txtvLineChartTitle = null;	
	private VillizineLineChart m_chartMoneyInfoFor6Month = null;
	
	private TableLayout m_lyTableLayoutMyAptInfo = null;
	private TextView m_txtvMoneyMyAptHigh = null;
	private TextView m_txtvMoneyMyAptAverage = null;
	private TextView m_txtvMoneyMyAptLow = null;

	private TableLayout m_lyTableLayoutAnotherAptInfo = null;

	//각각의 텍스트뷰 아이디 추가
	private TextView mMyHomeRanking = null;
	private TextView mMyHomeSamePyeongCount = null;
	private TextView mSlice = null;
	private TextView mTotalHomeCount = null;
	//각각의 아래 부분
	private LinearLayout mRecentPaidForLeaseLine = null;
	private LinearLayout mLeaseCoastLine = null;
	private LinearLayout mLeaseLatefeeLine = null;
	private LinearLayout mLeaseUnpaidCostLine = null;
	//아파트 세대수 버튼 추가
	private Button m_btnTotalhomecount = null;
	private RelativeLayout m_lyTotalhomecountEx = null;
	//중복 실행 방지
	private boolean m_bLockRequest = false;
	//세대수 보여주기 버튼 눌렀을때 판별을 위한 변수
	private boolean m_btnTotalhomeEx = false;


	/**
	 * Year and month of the most recent bill, parsed from data index 5. The -1 start value makes
	 * onClick do nothing until a bill has been shown.
	 */
	private int m_nRecentPaidYear = -1;
	private int m_nRecentPaidMonth = -1;

	/**
	 * False while a splash launched from onResume has not yet returned RESULT_OK, and refresh
	 * skips its request in that state.
	 */
	private boolean m_bSplashActivity = true;
	private boolean m_bViewPagerSetting = false;

	// 광고
	private VillizineBannerAdapter m_SliderAdapter;
	private LayoutInflater m_Inflater;
	private LinearLayout m_lyAd;
	private SliderView m_ViewPagerAD;
	/**
	 * Banner items parsed from the last reply. The slider adapter is built on this same list, so
	 * clearing it and notifying the adapter empties the banner.
	 */
	private ArrayList<VillizineBannerRowItem> arrADBannerData;
	private Handler handlerViewpager = new Handler();
	private FirebaseAnalytics m_firebaseAnalytics;
	VillizinePreference  m_preference;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The household keys are read from the saved state before super.onCreate, but onResume
		// overwrites all three from the current intent's extras.
		m_strAptCode = ((savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable("USER_APTCODE"));
		m_strDong = ((savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable("USER_DONG"));
		m_strHo = ((savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable("USER_HO"));
		
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Stops the banner's automatic paging while the screen is not visible.
		m_ViewPagerAD.stopAutoCycle();
	}
	@Override
	protected void onRegisterHandler() {
		// Binds every view used later, so the other methods rely on this having run before they
		// touch these fields.
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);

		imgv_fleamarket_empty = (ImageView)findViewById(R.id.imgv_fleamarket_empty);
		m_lyLeaseInfoLayout = (LinearLayout)findViewById(R.id.ly_moneyinfo_recent_paid_for_lease);
		m_lyLeaseCoast = (LinearLayout)findViewById(R.id.ly_lease_coast);
		m_lyLeaseLateFee = (LinearLayout)findViewById(R.id.ly_lease_latefee);
		m_lyLeaseUnpaidCoast = (LinearLayout)findViewById(R.id.ly_lease_unpaid_cost);
		m_lyLeaseUnpaidDate = (LinearLayout)findViewById(R.id.ly_lease_unpaid_date);
		
		m_txtvLeaseYearMonth = (TextView)findViewById(R.id.txtv_yearmonth_for_lease);
		m_txtvLeaseCoast = (TextView)findViewById(R.id.txtv_lease_coast);
		m_txtvLeaseLateFee = (TextView)findViewById(R.id.txtv_lease_latefee);
		m_txtvLeaseUnpaidCoast = (TextView)findViewById(R.id.txtv_lease_unpaid_cost);
		m_txtvLeaseUnpaidDate = (TextView)findViewById(R.id.txtv_lease_unpaid_date);
		
		ly_moneyinfo_line = (LinearLayout)findViewById(R.id.ly_moneyinfo_line);
		m_lyMoneyInfoRecentPaid = (LinearLayout)findViewById(R.id.ly_moneyinfo_recent_paid);
		m_lyMoneyInfoRecentPaidAnalysis = (LinearLayout)findViewById(R.id.ly_moneyinfo_recent_paid_analysis);
		m_txtvMoneyRecentPaidYearMonth = (TextView)findViewById(R.id.txtv_money_recent_paid_yearmonth);
		
		ly_totalmoney_within_date = (LinearLayout)findViewById(R.id.ly_totalmoney_within_date);
		m_txtvTotalMoneyWithinDate = (TextView)findViewById(R.id.txtv_totalmoney_within_date);
		m_txtvTotalMoneyAfterDate = (TextView)findViewById(R.id.txtv_totalmoney_after_date);
		m_lyTotalMoneyAfterDate = (LinearLayout)findViewById(R.id.ly_totalmoney_after_date);
		m_txtvAptAreaInfo = (TextView)findViewById(R.id.txtv_apt_areainfo);
		m_txtvMoneyMyHomeAverageFor6Month = (TextView)findViewById(R.id.txtv_moneyinfo_myhome_average_for6month);
		m_lyLineChart = (LinearLayout)findViewById(R.id.ly_linechart);
		m_lyBottom = (LinearLayout)findViewById(R.id.ly_moneyinfo_bottom);
		m_txtvLineChartTitle = (TextView)findViewById(R.id.txtv_linechart_title);
		m_chartMoneyInfoFor6Month = (VillizineLineChart)findViewById(R.id.linechart_moneyinfo_for6month);
		
		m_txtvMoneyMyAptHigh = (TextView)findViewById(R.id.txtv_moneyinfo_myapt_high);
		m_txtvMoneyMyAptAverage = (TextView)findViewById(R.id.txtv_moneyinfo_myapt_average);
		m_txtvMoneyMyAptLow = (TextView)findViewById(R.id.txtv_moneyinfo_myapt_low);

		mMyHomeRanking = (TextView)findViewById(R.id.txt_my_HomeRanking);
		mMyHomeSamePyeongCount = (TextView)findViewById(R.id.txt_MyHomeSamePyeongCount);
		mSlice = (TextView)findViewById(R.id.txt_slice);
		mTotalHomeCount = (TextView)findViewById(R.id.txt_totalhomecount);

		mRecentPaidForLeaseLine = (LinearLayout) findViewById(R.id.ly_moneyinfo_recent_paid_for_lease_line);
		mLeaseCoastLine = (LinearLayout) findViewById(R.id.ly_lease_coast_line);
		mLeaseLatefeeLine = (LinearLayout) findViewById(R.id.ly_lease_latefee_line);
		mLeaseUnpaidCostLine = (LinearLayout) findViewById(R.id.ly_lease_unpaid_cost_line);

		m_btnTotalhomecount = (Button) findViewById(R.id.btn_totalhomecount);
		m_lyTotalhomecountEx = (RelativeLayout) findViewById(R.id.ly_totalhomecountEx);
		//배너 추가
		m_lyAd = (LinearLayout) findViewById(R.id.ly_advertisement_container);
		// The banner slider, sized first in onInit and again in setViewPagerAD once the first
		// image's size is known.
		m_ViewPagerAD = findViewById(R.id.viewpager_ad_banner_moneyinfo);

	}
	
	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if(topHeaderLayout == null) return;
		
		topHeaderLayout.setLeftButtonDefaultSetting(true);
		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleTextResource(R.string.submain_title_moneyinfo);

		String strCurAptName = g_App.getCurRequestAptName();
		if(strCurAptName != null) {
			if(strCurAptName.contentEquals("")) {
				return;
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if(intent != null) {
			// Storing the new intent lets the following onResume read its extras instead of those
			// of the intent that first started the screen.
			setIntent(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		Bundle RecvBundle = null;
		Intent intentHome = getIntent();
		// Extras always win: each key is taken from the intent bundle and becomes null when the
		// bundle lacks it, which lets the login fallback below fill it in.
		if(intentHome != null) {
			Intent intent = getIntent();
			RecvBundle = (intent.getExtras() == null) ? null : intent.getExtras();
			m_strAptCode = ((RecvBundle == null) ? null : RecvBundle.getString("USER_APTCODE"));
			m_strDong = ((RecvBundle == null) ? null : RecvBundle.getString("USER_DONG"));
			m_strHo = ((RecvBundle == null) ? null : RecvBundle.getString("USER_HO"));
			
			// The splash runs only when a NO_SPLASH extra exists, its value differs from
			// "NO_SPLASH", and no user is logged in; m_bSplashActivity then stays false until the
			// splash returns RESULT_OK.
			if(intent.getExtras() != null && intent.getExtras().get("NO_SPLASH") != null && !g_App.isLogin()) {
				if(!intent.getExtras().get("NO_SPLASH").toString().contentEquals("NO_SPLASH")) {
					Intent it = new Intent(this, VillizineSplash.class);
					startActivityForResult(it, SPLASH);	
					
					m_bSplashActivity = false;
				}
			}

			// For a logged-in user, any key still missing comes from the login info, so a screen
			// opened without extras shows the user's own household.
			if(g_App.isLogin()) {
				if(m_strAptCode == null) {
					m_strAptCode = g_App.getLoginUserInfo().strAptCode;
				}
				
				if(m_strDong == null) {
					m_strDong = g_App.getLoginUserInfo().strDong;
				}
				
				if(m_strHo == null) {
					m_strHo = g_App.getLoginUserInfo().strHo;
				}
			} 
		}
		// Clears old banners before a new request so the slider does not keep showing banners from
		// an earlier reply.
		if(m_SliderAdapter != null){
			arrADBannerData.clear();
			m_SliderAdapter.notifyDataSetChanged();
		}
		// Runs on every resume; the lock and the key checks inside decide whether a request is
		// actually sent.
		requestMoneyInfoMain();
	}


	@Override
	public void onBackPressed() {
		// Finishes with a slide animation that moves the screen out to the right.
		finish();
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
	}
	
	@Override
	protected void onInit() {

		m_preference = new VillizinePreference(this);
		arrADBannerData = new ArrayList<VillizineBannerRowItem>();
		m_firebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// Starts in the empty state, with the result sections hidden and the empty image shown,
		// until a reply with data arrives.
		if(m_chartMoneyInfoFor6Month != null) m_chartMoneyInfoFor6Month.initChart();
		ly_moneyinfo_line.setVisibility(View.GONE);
		m_lyMoneyInfoRecentPaid.setVisibility(View.GONE);
		m_lyMoneyInfoRecentPaidAnalysis.setVisibility(View.GONE);
		imgv_fleamarket_empty.setVisibility(View.VISIBLE);
		//리스너 등록
		m_btnTotalhomecount.setOnClickListener(m_onClickListenerTotalHomeCount);

		// Default banner height is a quarter of the display width; on a 1440-pixel-wide display
		// the slider is 360 pixels high until the first image's real size is loaded.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				g_App.getDisplayWidth() / 4 // 화면 너비의 1/4 높이
		);
		m_ViewPagerAD.setLayoutParams(params);
	}
	private void requestMoneyInfoMain() {
		// Returns while a request is still in flight, so repeated resumes cannot start a second
		// thread.
		if(m_bLockRequest == true) return;
		arrADBannerData.clear();
		// The banner list is cleared before the key checks, so it is emptied even when no request
		// is sent.
		if(m_strAptCode == null || m_strAptCode.contentEquals("") || m_strAptCode.contentEquals("0")) return;
		if(m_strDong == null || m_strDong.contentEquals("")) return;
		if(m_strHo == null || m_strHo.contentEquals("")) return;

		// The lock and the wait dialog are both released at the top of m_handler, on every reply
		// path.
		m_bLockRequest = true;
		showWaitDialog(true, "", "");
		
		String strCurServerURL = g_App.getWAS_ROOT();
		final String	strURI = "apt_managecost.jsp";
		String strPostURL = strCurServerURL + strURI;
		
		// The thread posts to the server root plus the page name and replies through m_handler,
		// which receives the result on the main thread.
		HttpEncryptCommThread threadRequestMoneyInfoMain = new HttpEncryptCommThread(this, m_handler);
		threadRequestMoneyInfoMain.setStrPostURL(strPostURL);
		// The SID value selects the main fee summary query; AptCode, Dong and Ho identify the
		// household.
		threadRequestMoneyInfoMain.setBuffer("SID", "select_managecost_main");
		threadRequestMoneyInfoMain.setBuffer("AptCode", m_strAptCode);
		threadRequestMoneyInfoMain.setBuffer("Dong", m_strDong);
		threadRequestMoneyInfoMain.setBuffer("Ho", m_strHo);
		
		// The user level is sent only when someone is logged in; anonymous requests carry just the
		// household keys.
		if(g_App.isLogin()) {
			String strUserLevel = g_App.getLoginUserInfo().strUserLevel;
			
			threadRequestMoneyInfoMain.setBuffer("RequestUserLevel", strUserLevel);
		}
		
		threadRequestMoneyInfoMain.start();
	}
	
	/**
	 * Receives the request thread's reply bundle. The dialog is closed and the lock released
	 * before any check, so every early return still lets a later request run.
	 */
	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// 백그라운드 작업이 끝났을 때 처리한다
			showWaitDialog(false, "", "");
			
			m_bLockRequest = false;
			Bundle data = msg.getData();
			if(data == null) return;
			
			// A NETWORK value of "NONE" means no connection; a toast is shown and the reply is not
			// parsed.
			String strNetworkState = data.getString("NETWORK");
			if(strNetworkState != null) {
				if(strNetworkState.contentEquals("NONE")) {
					showToast("wifi나 데이터 연결 상태를 확인해주세요.");
					return;
				}
			}
			
			String strResult = data.getString("RESULT");
			if(strResult != null) {
				if(strResult.contentEquals("SUCCESS")) {
					// 결과가 정상적으로 왔으므로 데이터를 파싱한다
					String strMessageCode = data.getString("REST_COUNT");
					// REST_COUNT is used as the message code that displayMoneyInfoMain later
					// compares to "001" and "002".
					if(strMessageCode == null || strMessageCode.contentEquals("")) return;
					
					String strRowCount = data.getString("ROW_COUNT");
					if(strRowCount == null || strRowCount.contentEquals("")) return;
					String strColCount = data.getString("COL_COUNT");
					if(strColCount == null || strColCount.contentEquals("")) return;

					// A row count of zero or less means no bill is registered, so the empty state
					// is restored and a toast asks the user to contact the management office.
					int rowCount = Integer.parseInt(strRowCount);
					if(rowCount <= 0) {
						showToast("아직 등록된 고지서가 없습니다.\n관리사무소에 문의하세요.");
						ly_moneyinfo_line.setVisibility(View.GONE);
						m_lyMoneyInfoRecentPaid.setVisibility(View.GONE);
						m_lyMoneyInfoRecentPaidAnalysis.setVisibility(View.GONE);
						imgv_fleamarket_empty.setVisibility(View.VISIBLE);
						return;
					}
					int colCount = Integer.parseInt(strColCount);
					// Fewer than 8 columns is treated the same way as no bill.
					if(colCount <= 0 || colCount < 8) {
						showToast("아직 등록된 고지서가 없습니다.\n관리사무소에 문의하세요.");
						ly_moneyinfo_line.setVisibility(View.GONE);
						m_lyMoneyInfoRecentPaid.setVisibility(View.GONE);
						m_lyMoneyInfoRecentPaidAnalysis.setVisibility(View.GONE);
						imgv_fleamarket_empty.setVisibility(View.VISIBLE);
						return;
					}

					// DATA holds the reply fields in a fixed order, which displayMoneyInfoMain
					// reads by index.
					ArrayList<String> arrData = data.getStringArrayList("DATA");
					
					if(arrData != null && arrData.size() >= 0) {
						displayMoneyInfoMain(strMessageCode, arrData);
					}
					return;
				}
			}
			
			// Any reply whose RESULT is missing or not "SUCCESS" ends here, with the default error
			// text followed by the server's ERRMSG.
			String strErrMsg = data.getString("ERRMSG");
			VillizineAlertDialog.showCustomAlertDialog(VillizineMoneyInfoMain.this.m_context,
					VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
		}
	};

	/**
	 * Fills the screen from positional fields: 0 to 4 are the bill month, charge, late fee, unpaid
	 * amount and due date; 5 to 7 are the latest paid month and the totals before and after the
	 * due date; 9 to 13 are the area, rank, same-size count, six-month average and graph text; 14
	 * to 16 are the complex high, average and low; 17 is the banner text.
	 */
	private void displayMoneyInfoMain(String strMessageCode, ArrayList<String> arrData) {
		if(strMessageCode == null || strMessageCode.contentEquals("")) return;
		if(arrData == null || arrData.size() < 0) return;
		
		boolean bExistLeaseInfo = false;
		boolean bIsExistPyeong = false;
		boolean bExistAD = false;

		ly_moneyinfo_line.setVisibility(View.VISIBLE);
		m_lyMoneyInfoRecentPaid.setVisibility(View.VISIBLE);
		m_lyMoneyInfoRecentPaidAnalysis.setVisibility(View.VISIBLE);
		imgv_fleamarket_empty.setVisibility(View.GONE);

		// 미납관리비 년/월
		String strItem = arrData.get(0);
		// Year-month text is converted for display by DateUtility from its YYYYMM form.
		if(m_txtvLeaseYearMonth != null) {
			if(strItem != null && !strItem.contentEquals("")) {
				m_txtvLeaseYearMonth.setText(DateUtility.getEasyYYYYMM_FromYYYYMM(strItem));
			}
		}
		// 전차입금 + 당월부과금액
		strItem = arrData.get(1);
		if(m_txtvLeaseCoast != null && m_lyLeaseCoast != null) {
			if(strItem != null && !strItem.contentEquals("")) {
				// Each amount row and its divider line is shown only when the amount parses above
				// zero; a zero charge leaves the row in its layout default state, and text that is
				// not an integer makes parseInt throw.
				if(Integer.parseInt(strItem) > 0) {
					m_txtvLeaseCoast.setText(StringUtility.getNumberInsertComma(strItem) + "원");
					m_lyLeaseCoast.setVisibility(View.VISIBLE);
					mLeaseCoastLine.setVisibility(View.VISIBLE);
					bExistLeaseInfo = true;
				}
			}
		}
		// 연체료
		strItem = arrData.get(2);
		if(m_txtvLeaseLateFee != null && m_lyLeaseLateFee != null) {
			if(strItem != null && !strItem.contentEquals("")) {
				if(Integer.parseInt(strItem) > 0) {
					m_txtvLeaseLateFee.setText(StringUtility.getNumberInsertComma(strItem) + "원");
					m_lyLeaseLateFee.setVisibility(View.VISIBLE);
					mLeaseLatefeeLine.setVisibility(View.VISIBLE);
					bExistLeaseInfo = true;
				}
			}
		}
		// 미납액
		strItem = arrData.get(3);
		if(m_txtvLeaseUnpaidCoast != null && m_lyLeaseUnpaidCoast != null) {
			if(strItem != null && !strItem.contentEquals("")) {
				if(Integer.parseInt(strItem) > 0) {
					m_txtvLeaseUnpaidCoast.setText(StringUtility.getNumberInsertComma(strItem) + "원");
					m_lyLeaseUnpaidCoast.setVisibility(View.VISIBLE);
					mLeaseUnpaidCostLine.setVisibility(View.VISIBLE);
					bExistLeaseInfo = true;
				}
			}
		}
		// 납기일
		strItem = arrData.get(4);
		// The due date is shown whenever it is non-empty, without a zero check, so a date alone is
		// enough to show the unpaid section.
		if(m_txtvLeaseUnpaidDate != null && m_lyLeaseUnpaidDate != null) {
			if(strItem != null && !strItem.contentEquals("")) {
				m_txtvLeaseUnpaidDate.setText(strItem);
				m_lyLeaseUnpaidDate.setVisibility(View.VISIBLE);
				bExistLeaseInfo = true;
			}
		}
		
		// The section header and its line appear when at least one of the four fields above was
		// shown.
		if(bExistLeaseInfo == true) {
			if (m_lyLeaseInfoLayout != null) {
				m_lyLeaseInfoLayout.setVisibility(View.VISIBLE);
				mRecentPaidForLeaseLine.setVisibility(View.VISIBLE);
			}
		}
		// 납기 년/월
		strItem = arrData.get(5);
		if(m_txtvMoneyRecentPaidYearMonth != null) {
			if(strItem != null && !strItem.contentEquals("")) {
				m_txtvMoneyRecentPaidYearMonth.setText(DateUtility.getEasyYYYYMM_FromYYYYMM(strItem));
				
				// These values feed onClick, which opens the detail screen for this year and
				// month.
				m_nRecentPaidYear = DateUtility.getYearInt_FromYYYYMM(strItem);
				m_nRecentPaidMonth = DateUtility.getMonthInt_FromYYYYMM(strItem);
			}
		}
		// 전체금액 - 기간내
		strItem = arrData.get(6);
		if(m_txtvTotalMoneyWithinDate != null) {
			if(strItem != null && !strItem.contentEquals("")) {
				// Message code "001" shows the after-due-date total and "002" hides it; any other
				// code leaves that row as it was.
				if(strMessageCode.contentEquals("001")) {
					m_lyTotalMoneyAfterDate.setVisibility(View.VISIBLE);
				} else if(strMessageCode.contentEquals("002")) {
					m_lyTotalMoneyAfterDate.setVisibility(View.GONE);
				}
				m_txtvTotalMoneyWithinDate.setText(StringUtility.getNumberInsertComma(strItem) + "원");
			}
		}
		// 전체금액 - 기간후
		strItem = arrData.get(7);
		if(m_txtvTotalMoneyAfterDate != null) {
			if(strItem != null && !strItem.contentEquals("")) {
				m_txtvTotalMoneyAfterDate.setText(StringUtility.getNumberInsertComma(strItem) + "원");
			}
		}

		// 아파트 분석
		strItem = arrData.get(8);
		// A non-empty area means same-size comparison data exists; this flag controls the ranking,
		// the average line in the chart and the bottom section.
		String strAptArea = arrData.get(9);	// 평형대
		if(m_txtvAptAreaInfo != null) {
			if(strAptArea != null && !strAptArea.contentEquals("")) {
				m_txtvAptAreaInfo.setText("(" + strAptArea + "m² 평형대 기준" + ")");
				bIsExistPyeong = true;
			} else {
				m_txtvAptAreaInfo.setText("(평형정보 없음)");
				bIsExistPyeong = false;
			}
		}
		// 아파트 분석 - 단지 내 순위
		strItem = arrData.get(10);
		String strItem1 = arrData.get(11);
		if (mMyHomeRanking != null && mMyHomeSamePyeongCount != null) {
			// With area data the rank reads as "N 등" next to the same-size count; without it a
			// no-ranking message replaces it and the count, slash and total views are hidden.
			if(bIsExistPyeong) {
				mMyHomeRanking.setText(strItem + " 등");
				mMyHomeSamePyeongCount.setText(strItem1);
				mSlice.setVisibility(View.VISIBLE);
				mTotalHomeCount.setVisibility(View.VISIBLE);
			} else {
				mMyHomeRanking.setText("순위 정보가 없습니다.");
				mMyHomeSamePyeongCount.setVisibility(View.GONE);
				mSlice.setVisibility(View.GONE);
				mTotalHomeCount.setVisibility(View.GONE);
			}
		}
		// 아파트 분석 - 평균 관리비
		strItem = arrData.get(12);
		if(m_txtvMoneyMyHomeAverageFor6Month != null) {
			// getAverageSpannableText returns null for an empty value, which leaves the text view
			// empty.
			m_txtvMoneyMyHomeAverageFor6Month.setText(getAverageSpannableText(strItem));
			m_txtvMoneyMyHomeAverageFor6Month.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		}

		// 6개월 평균 그래프
		strItem = arrData.get(13);
		if(m_chartMoneyInfoFor6Month != null) {
			// parseGraphDataScript returns null when fewer than two points exist for this
			// household, and the chart area is then hidden.
			LineData data = parseGraphDataScript(strItem, bIsExistPyeong);
			if(data != null) {
				drawChartData(data);
			} else {
				m_lyLineChart.setVisibility(View.GONE);
			}
		}
		
		// Without area data the bottom comparison area is hidden, even though the high, average
		// and low texts below are still filled in.
		if(bIsExistPyeong == false) {	// 평형대 정보가 없으면 해당영역을 보여주지 않는다
			m_lyBottom.setVisibility(View.GONE);
		}
		
		// 당단지
		strItem = arrData.get(14);
		if(m_txtvMoneyMyAptHigh != null) {
			m_txtvMoneyMyAptHigh.setText(StringUtility.getNumberInsertComma(strItem) + "원");
		}
		strItem = arrData.get(15);
		if(m_txtvMoneyMyAptAverage != null) {
			m_txtvMoneyMyAptAverage.setText(StringUtility.getNumberInsertComma(strItem) + "원");
		}
		strItem = arrData.get(16);
		if(m_txtvMoneyMyAptLow != null) {
			m_txtvMoneyMyAptLow.setText(StringUtility.getNumberInsertComma(strItem) + "원");
		}
		
		// 광고 배너
		strItem = arrData.get(17);
		// Banners are parsed only from non-empty text that contains the row delimiter; text
		// holding one record with no row delimiter adds no banner.
		if(!strItem.contentEquals("")) {
			ArrayList<String> arrayListAnotherApt = new ArrayList<String>();
			ArrayList<String> arrayListMainImageArray = new ArrayList<String>();

			String strRowDelimiter = GlobalVar.Delimiter.AD_ROW_DEL;
			String strColDelimiter = GlobalVar.Delimiter.AD_COL_DEL;

			if(strItem.contentEquals("") == false) {
				// Rows are split by the ad row delimiter and each row by the column delimiter into
				// 8-column records.
				if(strItem.contains(strRowDelimiter)) {
					ArrayList<String> listADCate = StringUtility.getTokens(strRowDelimiter, strItem, false);
					for(int i = 0;i < listADCate.size();i++) {
						ArrayList<String> listADList = StringUtility.getTokens(strColDelimiter, listADCate.get(i), false);
						if(listADList != null) {
							int nSize = listADList.size();
							// Reads one record per 8 columns and uses the first 7: id, title,
							// image, link, type, detail and second type; a row with a partial
							// record past a multiple of 8 would fail on get.
							for(int j=0; j<nSize; j+=8) {
								String strAdId = listADList.get(j);
								String strAdTitle = listADList.get(j+1);
								// The image path is encoded by FileUtility and joined to the image
								// server root to form the full URL the adapter loads.
								String strAdImg = FileUtility.getEncodingPath(listADList.get(j+2));
								String strAdImgFullPath = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strAdImg);
								String strADLink = listADList.get(j+3);
								String strADType = listADList.get(j+4);
								String strADDetail = listADList.get(j+5);
								String strADType2 = listADList.get(j+6);
								VillizineBannerRowItem strADData = new VillizineBannerRowItem(strAdId,strAdTitle,strAdImgFullPath,strADLink,strADType,strADDetail,strADType2);
								arrADBannerData.add(strADData);
							}
						}

					}
					bExistAD = true;
				}
			}
			// The slider is set up only when banners were parsed; otherwise the banner container
			// keeps its layout default visibility.
			if (bExistAD) {
				setViewPagerAD(m_ViewPagerAD,0,arrADBannerData);
			}

		}
	}



	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_moneyinfo_main;
	}

	/**
	 * Toggles the household-count explanation when its button is pressed.
	 */
	View.OnClickListener m_onClickListenerTotalHomeCount = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
				case R.id.btn_totalhomecount:
					goTotalHomeCountEX();
					break;
			}
		}
	};


	/**
	 * Handles banner taps; the adapter is given this listener, and it reads the banner's details
	 * from view tags.
	 */
	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag values are read with toString, so a banner view missing any of these tags
			// would throw here.
			String strType = v.getTag(R.string.main_banner_type).toString();
			String strLink = v.getTag(R.string.main_banner_link).toString();
			String strAdId = v.getTag(R.string.main_banner_id).toString();
			String strTitle = v.getTag(R.string.main_banner_webView_Title).toString();
			String strDetail = v.getTag(R.string.main_banner_detail).toString();
			Log.d("BANNER", "strType :" + strType);
			Log.d("BANNER", "strLink :" + strLink);
			Log.d("BANNER", "strDetail :" + strDetail);

			// Type "0" opens the in-app ad screen for the ad id with hit type "M"; type "1" hands
			// the link and detail to IntentUtils with the "AC" code.
			if (strType.contentEquals("0")) {
				Intent it = new Intent(m_context, VillizineAd.class);
				it.putExtra("ADVERTISEMENT_POST_ID", strAdId);
				it.putExtra("ADVERTISEMENT_HIT_TYPE", "M");
				startActivity(it);
			} else if (strType.contentEquals("1")) {
				new IntentUtils(m_context).openActivity(m_context, strLink, g_App, strDetail, "AC");
			} else {
				// Other types open the ad screen only when the link contains "http"; other links
				// open nothing but are still logged.
				if (strLink.contains("http")) {
					Intent it = new Intent(m_context, VillizineAd.class);
					it.putExtra("ADVERTISEMENT_POST_ID", strAdId);
					it.putExtra("ADVERTISEMENT_HIT_TYPE", "M");
					startActivity(it);
				}
			}
			// Every tap is logged to Firebase as select_content with the title and ad id, and auto
			// paging stops so the slider holds still on return.
			Bundle eventParam = new Bundle();
			eventParam.putString(FirebaseAnalytics.Param.CONTENT_TYPE, strTitle);
			eventParam.putString(FirebaseAnalytics.Param.ITEM_ID, strAdId);
			m_firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, eventParam);
			m_ViewPagerAD.stopAutoCycle();

		}
	};

	// 광고 설정
	private void setViewPagerAD(SliderView viewPagerAD, int nAdIndex, ArrayList<VillizineBannerRowItem> arrayListADData) {
		// Shows the slider and its container, then builds a new adapter over the given list each
		// time; the index argument is not read.
		viewPagerAD.setVisibility(View.VISIBLE);
		m_lyAd.setVisibility(View.VISIBLE);

		// 광고 설정
		m_SliderAdapter = new VillizineBannerAdapter(this, arrayListADData, m_onClickListener);
		viewPagerAD.setSliderAdapter(m_SliderAdapter);

		// A single banner has cycling and infinite wrapping turned off and a simple transform; two
		// or more cycle endlessly.
		if (m_SliderAdapter.getCount() == 1) {
			viewPagerAD.stopAutoCycle();
			viewPagerAD.setInfiniteAdapterEnabled(false);
			viewPagerAD.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
			viewPagerAD.setAutoCycle(false);
		} else {
			viewPagerAD.startAutoCycle();
			viewPagerAD.setInfiniteAdapterEnabled(true);
			viewPagerAD.setAutoCycle(true);
		}

		viewPagerAD.setIndicatorAnimation(IndicatorAnimationType.WORM);
		viewPagerAD.setOnClickListener(m_onClickListener);

		// ADBannerData 리스트에 배너 정보가 있을 때만 이미지 크기를 가져옵니다.
		if (arrayListADData.size() > 0) {
			String imageUrl = arrayListADData.get(0).getStrBannerImageURL(); // 서버에서 받아온 이미지 URL
			// Resizes the slider to the first banner image's proportions once ImageSizeLoader
			// reports its size; a failed load keeps the earlier height.
			new ImageSizeLoader(viewPagerAD, this, new ImageSizeLoader.ImageSizeCallback() {
				@Override
				public void onImageSizeLoaded(int width, int height) {
					// Height scales with the display width: a 1080x360 image on a 1440-pixel-wide
					// display gives a ratio of 0.333 and a slider height of 480 pixels.
					double imageAspectRatio = (double) height / width; // 실제 이미지 비율
					int newHeight = (int) (g_App.getDisplayWidth() * imageAspectRatio);
					// SliderView에 맞는 LayoutParams 설정
					LinearLayout.LayoutParams newLayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, newHeight);
					// x축으로 꽉 차게, y축은 이미지 비율에 맞춰 변경
					viewPagerAD.setLayoutParams(newLayoutParams);
				}

				@Override
				public void onImageLoadFailed() {
				}
			}).execute(imageUrl);
		}
		// 데이터 갱신
		m_SliderAdapter.notifyDataSetChanged();
	}

	// 세대수 설명 영역 표시/숨김 전환
	private void goTotalHomeCountEX() {
		// The flag holds the current state, so each press flips the explanation between shown and
		// hidden.
		if(m_btnTotalhomeEx == false) {
			m_lyTotalhomecountEx.setVisibility(View.VISIBLE);
			m_btnTotalhomeEx = true;
		} else {
			m_lyTotalhomecountEx.setVisibility(View.GONE);
			m_btnTotalhomeEx = false;
		}
	}

	/**
	 * Opens the detail screen for the latest bill's month, passing the same household keys; this
	 * is not the listener set on any view in this file.
	 */
	public void onClick(View v) {
		// Both parts start at -1 and are set together from index 5, so this blocks opening until a
		// bill month has been parsed.
		if(m_nRecentPaidYear <= 0 || m_nRecentPaidMonth <= 0) return;
				
		Intent intent = new Intent(VillizineMoneyInfoMain.this, VillizineMoneyInfoDetail.class);
		
		intent.putExtra("USER_APTCODE", m_strAptCode);	// 아파트 구분코드
		intent.putExtra("USER_DONG", m_strDong);
		intent.putExtra("USER_HO", m_strHo);
		
		intent.putExtra("DATE_YEAR", m_nRecentPaidYear);
		intent.putExtra("DATE_MONTH", m_nRecentPaidMonth);

		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK from the splash resets the flag and requests data; any other result
		// leaves m_bSplashActivity false.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case SPLASH:
				m_bSplashActivity = true;
				refresh();
				break;
			}
			break;
		}
	}
	
	/**
	 * Sends a request only when the splash flag allows it; the lock in requestMoneyInfoMain still
	 * stops overlapping requests.
	 */
	private void refresh() {
		if(m_bSplashActivity) {
			requestMoneyInfoMain();
		}
	}
	
	/**
	 * Turns graph text into chart data. Rows split by SUB_ROW_DEL and fields by SUB_COL_DEL give
	 * point type, YYYYMM month and amount; type "0" is this household and type "1" is the
	 * comparison line.
	 */
	private LineData parseGraphDataScript(String strMyHomeGraphDataFor6MonthScript, boolean bIsExistPyeong) {
		if(strMyHomeGraphDataFor6MonthScript == null || strMyHomeGraphDataFor6MonthScript.length() <= 0) {
			m_lyLineChart.setVisibility(View.GONE);
			return null;
		}
		
		// Empty text or no rows hides the chart here as well as returning null.
		ArrayList<String> arrayListRow = StringUtility.getTokens(GlobalVar.Delimiter.SUB_ROW_DEL, strMyHomeGraphDataFor6MonthScript, false);
		if(arrayListRow == null || arrayListRow.size() <= 0) {
			m_lyLineChart.setVisibility(View.GONE);
			return null;
		}
		
		ArrayList<String> arrayListXLabel = new ArrayList<String>();
		ArrayList<String> arrayListCol = new ArrayList<String>();
		
		ArrayList<Entry> arrayListEntryMyHome = new ArrayList<Entry>();
		ArrayList<Entry> arrayListEntryAnotherHome = new ArrayList<Entry>();
		
		String strPrevPointType = "";
		int nxAxisValue = -1;

		for(int i=0; i<arrayListRow.size(); i++) {
			String strRowData = arrayListRow.get(i);
			if(strRowData == null || strRowData.contentEquals("")) continue;
			
			arrayListCol = StringUtility.getTokens(GlobalVar.Delimiter.SUB_COL_DEL, strRowData, false);
			// Rows with fewer than 3 fields, or an empty type or month, are skipped; an empty
			// amount counts as zero.
			if(arrayListCol == null || arrayListCol.size() < 3) continue;
			
			String strPointType = arrayListCol.get(0);	// 0(단지), 1(전체)
			if(strPointType == null || strPointType.contentEquals("")) {
				continue;
			}
			String strMonth = arrayListCol.get(1);
			if(strMonth == null || strMonth.contentEquals("")) {
				continue;
			}
			String strValue = arrayListCol.get(2);
			if(strValue == null || strValue.contentEquals("")) {
				strValue = "0";
			}
			// Amounts are plotted in units of ten thousand won: 253000 becomes 25.3.
			float y_value = Float.parseFloat(strValue) * 0.0001f;	// 만원 단위로 변환
			
			Entry entry = null;
			
			// The x index restarts at 0 whenever the point type changes, so rows 0,0,0,1,1,1 put
			// both lines on x 0 to 2. With types interleaved, such as 0,1,0, the index restarts at
			// each switch.
			if(strPrevPointType.contentEquals(strPointType) == false) {	// 다른 선에 대해서 그려야 한다
				strPrevPointType = strPointType;
				nxAxisValue = -1;
			}
			
			// Month labels come only from type "0" rows, so the label count equals the number of
			// household points; 202405 gives the label "5월".
			if(strPointType.contentEquals("0")) {	// 단지 그래프
				nxAxisValue = nxAxisValue + 1;
				entry = new Entry(y_value, nxAxisValue);
				arrayListEntryMyHome.add(entry);
				arrayListXLabel.add(Integer.toString(DateUtility.getMonthInt_FromYYYYMM(strMonth)) + "월");
			} else if(strPointType.contentEquals("1")) {	// 타단지 그래프
				nxAxisValue = nxAxisValue + 1;
				entry = new Entry(y_value, nxAxisValue);
				arrayListEntryAnotherHome.add(entry);
			}
		}

		// Fewer than two household points cannot draw a line, so null is returned and the caller
		// hides the chart.
		if(arrayListEntryMyHome.size() <= 1) {
			return null;	// 단지 그래프에 라인이 나오려면 2개는 있어야 한다
		}
		
		VillizineLineChartDataSet setMyHome = new VillizineLineChartDataSet(arrayListEntryMyHome, "우리집");
		int nLineColorIndex = 0;
		setMyHome.setDataSetColor(ColorTemplate.VILLIZINE_MONEY_6MONTH_CHART_COLORS[nLineColorIndex++]);
		
		VillizineLineChartDataSet setAnotherHome = new VillizineLineChartDataSet(arrayListEntryAnotherHome, "우리 아파트 평균");
		setAnotherHome.setDataSetColor(ColorTemplate.VILLIZINE_MONEY_6MONTH_CHART_COLORS[nLineColorIndex++]);
		
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		dataSets.add(setMyHome);
		// The comparison line gets the second template color and is added only when area data
		// exists.
		if(bIsExistPyeong) {	// 평형대 정보가 있을 때만 평균 선을 추가한다
			dataSets.add(setAnotherHome);
		}

		// Labels come from household rows only, so comparison points beyond that count have no
		// month label.
		LineData lineData = new LineData(arrayListXLabel, dataSets);
		
		return lineData;
	}
	
	private void drawChartData(LineData lineData) {
		// A null set hides the chart area rather than drawing an empty chart.
		if(lineData == null) {
			m_lyLineChart.setVisibility(View.GONE);
			return;
		}
		
		// The title counts the x labels, so six household points give "최근 6개월 관리비 변화".
		int nXCount = lineData.getXValCount();
		m_txtvLineChartTitle.setText("  " + "최근 " + nXCount + "개월 관리비 변화");	// 라인차트 제목
		
		m_lyLineChart.setVisibility(View.VISIBLE);
		
		// Tracking is reset before new data is set, then the chart is redrawn and animated along x
		// over 750 milliseconds.
		m_chartMoneyInfoFor6Month.resetTracking();
		m_chartMoneyInfoFor6Month.setData(lineData);

		// re-draw
		m_chartMoneyInfoFor6Month.invalidate();

		// animate
		m_chartMoneyInfoFor6Month.animateX(750);
	}
	
	/**
	 * Builds the average text as "우리집 6개월 평균 금액은", a line break, then the comma-grouped amount and
	 * "원". The middle phrase is bold at 1.3 times size, and the amount is green at 1.6 times.
	 */
	public SpannableStringBuilder getAverageSpannableText(String strCurAverage) {
		
		// Returns null without a context or with an empty amount; the caller sets this null on the
		// text view, leaving it empty.
		if(m_context == null) return null;
		if(strCurAverage == null || strCurAverage.contentEquals("")) return null;
		
		SpannableStringBuilder builder = new SpannableStringBuilder();
		
		// Each part is its own spannable so its color and size spans cover only that part once
		// appended.
		SpannableString beginText = new SpannableString("우리집" + " ");
		beginText.setSpan(new ForegroundColorSpan(m_context.getResources().getColor(R.color.villizine_text_darkgrey)), 0, beginText.length(), 0);
		builder.append(beginText);
		
		beginText = new SpannableString("6개월 평균");
		beginText.setSpan(new ForegroundColorSpan(m_context.getResources().getColor(R.color.villizine_text_darkgrey)), 0, beginText.length(), 0);
		beginText.setSpan(new StyleSpan(Typeface.BOLD), 0, beginText.length(), 0);
		beginText.setSpan(new RelativeSizeSpan(1.3f), 0, beginText.length(), 0);
		builder.append(beginText);

		beginText = new SpannableString(" " + "금액은 " + "\n");
		beginText.setSpan(new ForegroundColorSpan(m_context.getResources().getColor(R.color.villizine_text_darkgrey)), 0, beginText.length(), 0);
		builder.append(beginText);
		
		// The span covers the formatted string's length, which includes the inserted commas.
		String strMoney = StringUtility.getNumberInsertComma(strCurAverage);
		beginText = new SpannableString(strMoney);
		beginText.setSpan(new ForegroundColorSpan(m_context.getResources().getColor(R.color.villizine_new_green)), 0, strMoney.length(), 0);
		beginText.setSpan(new RelativeSizeSpan(1.6f), 0, strMoney.length(), 0);
		builder.append(beginText);
		
		String strQuestion = "원";
		beginText = new SpannableString(strQuestion);
		beginText.setSpan(new ForegroundColorSpan(m_context.getResources().getColor(R.color.villizine_new_green)), 0, strQuestion.length(), 0);
		beginText.setSpan(new StyleSpan(Typeface.BOLD), 0, strQuestion.length(), 0);
		beginText.setSpan(new RelativeSizeSpan(1.2f), 0, strQuestion.length(), 0);
		builder.append(beginText);
		
		return builder;
	}
	
	/**
	 * Adds nothing to the base behavior; the banner is stopped in onStop instead.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
	

}
