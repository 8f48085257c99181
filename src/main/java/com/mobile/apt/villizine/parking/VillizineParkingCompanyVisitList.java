/*
 * Lists the current month's parking visit reservations for the logged-in household and lets the
 * user cancel one or open the registration screen. onResume and the pull-to-refresh gesture clear
 * the shared row list and call refreshList, which posts a request on an HttpEncryptCommThread
 * whose reply reaches m_handler. m_handler turns every four response values into a row item and
 * notifies the adapter. A long press asks for confirmation and calls deleteVisit, whose reply
 * reaches m_handlerDelete, which on success clears and reloads the list. m_bLockListView is the
 * state both requests share: it is set before a thread starts and cleared when its handler runs.
 */
package com.mobile.apt.villizine.parking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

// 주차장 방문차량 리스트

public class VillizineParkingCompanyVisitList extends BaseActivity implements AbsListView.OnScrollListener {
	private static final String TAG = VillizineParkingCompanyVisitList.class.getSimpleName();

	private ListView m_ListView = null;
	private PullToRefreshListView m_PullToRefreshListView = null;
	private VillizineParkingCompanyVisitListAdapter Adapter = null;
	/**
	 * Shared with the adapter, which was built on this same list; the handlers and
	 * removeAllListviewItem change it and then call notifyDataSetChanged so the list view follows.
	 */
	private ArrayList<VillizineParkingCompanyVisitListRowItem> m_rowitem = null;
	private ProgressBar m_ProgressBar = null;
	private LayoutInflater m_Inflater = null;
	private Button btnVisitReg = null;

	/**
	 * refreshList copies these four from the login info each time it starts a load, and
	 * deleteVisit and the register button read them, so they hold whatever the last such call
	 * stored and stay empty until one has run.
	 */
	private String m_strCompanyCode = "";
	private String m_strAptCode = "";
	private String m_strDong = "";
	private String m_strHo = "";

	/**
	 * Registration limits used until a list reply supplies REST_COUNT; both are handed to the
	 * registration screen as intent extras.
	 */
	private int m_nDayConutRegVisit = 3;
	private int m_nVisitMaxStartDay = 15;

	VillizinePreference m_preference;

	/**
	 * Set just before a request thread starts and cleared at the top of either reply handler;
	 * while it is set, refreshList and deleteVisit return at once, so at most one request is in
	 * flight.
	 */
	private boolean m_bLockListView;
	private boolean m_bLockScroll;

	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The progress bar, lock and refresh indicator are reset before any check, so every
			// early return below still leaves the screen ready for the next request.
			m_ProgressBar.setVisibility(View.GONE);
			m_bLockListView = false;

			completePullToRefresh();

			Bundle resBundle = msg.getData();
			if (resBundle == null)
				return;

			String strNetwork = resBundle.getString("NETWORK");
			if (strNetwork != null && strNetwork.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = resBundle.getString("RESULT");
			if (strResult == null || !strResult.contentEquals("SUCCESS")) {
				String strErrmsg = resBundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context,
						VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrmsg);
				return;
			}

			// All three count strings must be present and non-empty, otherwise the reply is
			// dropped without a message.
			String strRestCount = resBundle.getString("REST_COUNT");
			if (strRestCount == null || strRestCount.contentEquals(""))
				return;

			String strRowCount = resBundle.getString("ROW_COUNT");
			if (strRowCount == null || strRowCount.contentEquals(""))
				return;

			String strColCount = resBundle.getString("COL_COUNT");
			if (strColCount == null || strColCount.contentEquals(""))
				return;

			String[] arrRestCount;
			// A value such as "3,15" sets the two limits to 3 and 15; a single value such as "5"
			// changes only the day count, and the start-day limit keeps its previous value. This
			// runs before the row count is checked, so a reply with zero rows still updates the
			// limits.
			if (strRestCount.contains(",")) {
				arrRestCount = strRestCount.split(",");
				m_nDayConutRegVisit = Integer.parseInt(arrRestCount[0]);
				m_nVisitMaxStartDay = Integer.parseInt(arrRestCount[1]);
			} else
				m_nDayConutRegVisit = Integer.parseInt(strRestCount);

			int nRowCount = Integer.parseInt(strRowCount);
			if (nRowCount <= 0)
				return;

			int nColCount = Integer.parseInt(strColCount);
			// Only exactly four columns are accepted, one per constructor argument of the row
			// item.
			if (nColCount <= 0 || nColCount != 4)
				return;

			ArrayList<String> arrData = resBundle.getStringArrayList("DATA");
			if (arrData == null || arrData.size() <= 0)
				return;

			VillizineParkingCompanyVisitListRowItem newItem = null;
			int nStartPos = -1;
			String strStartDate;
			String strEndDate;
			String strCarNumber;
			String strDate;
			// nStartPos points one before the next row, so each pass reads four values and
			// advances by four: with eight values, the first pass reads indexes 0 to 3 and leaves
			// nStartPos at 3, the second reads 4 to 7 and leaves 7, and 7 < 7 ends the loop.
			while (nStartPos < arrData.size() - 1) {
				strStartDate = arrData.get(nStartPos + 1);
				strEndDate = arrData.get(nStartPos + 2);

				strCarNumber = arrData.get(nStartPos + 3);

				strDate = arrData.get(nStartPos + 4);

				newItem = new VillizineParkingCompanyVisitListRowItem(strStartDate, strEndDate, strCarNumber, strDate);
				m_rowitem.add(newItem);

				nStartPos += 4;
			}
			Adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Handles the reply to deleteVisit with the same reset and status checks as m_handler;
	 * REST_COUNT must be present but is not used here.
	 */
	Handler m_handlerDelete = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			m_ProgressBar.setVisibility(View.GONE);
			m_bLockListView = false;

			completePullToRefresh();

			Bundle resBundle = msg.getData();
			if (resBundle == null)
				return;

			String strNetwork = resBundle.getString("NETWORK");
			if (strNetwork != null && strNetwork.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = resBundle.getString("RESULT");
			if (strResult == null || !strResult.contentEquals("SUCCESS")) {
				String strErrmsg = resBundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context,
						VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrmsg);
				return;
			}

			String strRestCount = resBundle.getString("REST_COUNT");
			if (strRestCount == null || strRestCount.contentEquals(""))
				return;

			String strRowCount = resBundle.getString("ROW_COUNT");
			if (strRowCount == null || strRowCount.contentEquals(""))
				return;

			String strColCount = resBundle.getString("COL_COUNT");
			if (strColCount == null || strColCount.contentEquals(""))
				return;

			int nRowCount = Integer.parseInt(strRowCount);
			if (nRowCount <= 0)
				return;

			int nColCount = Integer.parseInt(strColCount);
			// A cancel reply carries exactly one column, whose first value is the outcome.
			if (nColCount <= 0 || nColCount != 1)
				return;

			ArrayList<String> arrData = resBundle.getStringArrayList("DATA");
			if (arrData == null || arrData.size() <= 0)
				return;

			String strProcDone = arrData.get(0);
			// Only "OK" counts as success; confirming that dialog clears and reloads the list so
			// the cancelled visit disappears, while any other value shows an error and leaves the
			// list as it is.
			if (strProcDone.contentEquals("OK")) {

				new AlertDialog.Builder(m_context, R.style.custom_alert).setMessage("예약취소 되었습니다.").setTitle("예약취소")
						.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								removeAllListviewItem();
								refreshList();
							}
						}).show();

			} else {
				new AlertDialog.Builder(m_context, R.style.custom_alert).setMessage("예약취소중 오류가 발생 하였습니다. 다시 시도해 주세요.")
						.setTitle("예약취소").setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
			}
		}
	};

	// 리스트 정보 클릭 이벤트
	AdapterView.OnItemLongClickListener m_OnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			final VillizineParkingCompanyVisitListRowItem rowItem = (VillizineParkingCompanyVisitListRowItem) parent
					.getAdapter().getItem(position);
			if (rowItem == null)
				return false;

			new AlertDialog.Builder(VillizineParkingCompanyVisitList.this, R.style.custom_alert).setTitle("예약 취소")
					.setMessage("방문 예약을 취소 하시겠어요?").setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The car number and the row's Date value identify the reservation to
							// the server when cancelling.
							String strCarNumber = rowItem.getCarNumber();
							String strDate = rowItem.getDate();
							deleteVisit(strCarNumber, strDate);
						}
					}).setNegativeButton(R.string.negative_button, null).show();

			// Returning false leaves the long press unconsumed; the dialog is already showing by
			// then.
			return false;
		}
	};

	// 리스트 바탕화면 정리
	private void removeAllListviewItem() {
		// Called before every reload so that appended rows never duplicate the ones already shown.
		m_rowitem.clear();
		Adapter.notifyDataSetChanged();
	}

	View.OnClickListener m_OnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btn_left: {
				finish();
				overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
			}
				break;

			case R.id.btn_visit_reg: {
				// 개발 모드가 아니면 가상 아파트(AptCode "1")에서는 예약 불가
				boolean bDevMode = new VillizinePreference(m_context).getValue("PREF_DEV_MODE", true);
				// m_strAptCode is whatever the last refreshList stored, so before any load it is
				// empty and this check lets the user through.
				if (!bDevMode && m_strAptCode.contentEquals("1")) {
					new AlertDialog.Builder(VillizineParkingCompanyVisitList.this, R.style.custom_alert)
							.setMessage("빌리진 가상 아파트 모드에서는 방문 예약을 하실 수 없습니다.").setPositiveButton(R.string.confirm, null).show();
				} else {
					Intent itSendVisitRegistration = new Intent(VillizineParkingCompanyVisitList.this,
							VillizineParkingCompanyVisitRegistration.class);
					// These limits come from the latest list reply, or from the field defaults
					// when none has arrived.
					itSendVisitRegistration.putExtra("PARKING_DAYCONUTREGVISIT", m_nDayConutRegVisit);
					itSendVisitRegistration.putExtra("PARKING_VISITMAXSTARTDAY", m_nVisitMaxStartDay);

					startActivity(itSendVisitRegistration);
					overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
				}

			}
				break;
			}
		}
	};

	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_parking_company_visit_list;
	}

	@Override
	protected void onRegisterHandler() {
		m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

		m_PullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_parking_company_visit_list);
		// onInit uses this inner list view and m_Inflater to add the progress footer, so both must
		// be set before it runs.
		m_ListView = m_PullToRefreshListView.getRefreshableView();
		m_Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if (topHeaderLayout == null)
			return;

		int nFunctionLayoutHeight = NumberUtility.getDpToPixel(VillizineParkingCompanyVisitList.this, 28);
		if (nFunctionLayoutHeight < 0)
			return;

		topHeaderLayout.setLeftButtonDefaultSetting(false);

		Button leftBoutton = (Button) topHeaderLayout.findViewById(R.id.btn_left);
		if (leftBoutton != null) {
			leftBoutton.setText(R.string.prev);
			leftBoutton.setPadding(4, 0, 0, 0);
			leftBoutton.setBackgroundResource(android.R.color.transparent);
			leftBoutton.setTextColor(Color.parseColor("#666666"));
			leftBoutton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			leftBoutton.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			leftBoutton.setOnClickListener(m_OnClickListener);

			leftBoutton.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					nFunctionLayoutHeight);
			rl1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			leftBoutton.setLayoutParams(rl1);
		}

		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleTextResource(R.string.parking_title_visitreg);
	}

	@Override
	protected void onInit() {
		m_rowitem = new ArrayList<VillizineParkingCompanyVisitListRowItem>();
		m_rowitem.clear();

		m_bLockListView = false;
		m_bLockScroll = false;

		m_preference = new VillizinePreference(this);

		Adapter = new VillizineParkingCompanyVisitListAdapter(this, R.layout.villizine_parking_company_visit_list_item, m_rowitem);

		// Footer Progress View
		LinearLayout layoutFooterProgress = (LinearLayout) m_Inflater.inflate(R.layout.layout_footer_progress, null);
		if (layoutFooterProgress != null)
			m_ProgressBar = (ProgressBar) layoutFooterProgress.findViewById(R.id.prog_yellowgreen_small);
		// The progress bar lives in the list footer and stays hidden until a request starts; each
		// reply handler hides it again with GONE.
		m_ProgressBar.setVisibility(View.INVISIBLE);

		if (m_ListView != null)
			m_ListView.addFooterView(layoutFooterProgress);

		btnVisitReg = (Button) findViewById(R.id.btn_visit_reg);
		btnVisitReg.setOnClickListener(m_OnClickListener);
		btnVisitReg.setVisibility(View.VISIBLE);

		m_PullToRefreshListView.setAdapter(Adapter);

		m_PullToRefreshListView.setOnItemLongClickListener(m_OnItemLongClickListener);

		m_PullToRefreshListView.setOnScrollListener(this);

		// A pull stamps the current time on the refresh header and then clears and reloads the
		// list; completePullToRefresh dismisses the indicator later from the reply handler.
		m_PullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// Update the LastUpdatedLabel
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Do work to refresh the list here.
				removeAllListviewItem();
				refreshList();
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloading on every resume also picks up reservations added on the registration screen
		// once the user returns.
		removeAllListviewItem();
		refreshList();
	}

	private void refreshList() {

		if (m_bLockListView)
			return;

		VillizineUserInfo objUserInfo = g_App.getLoginUserInfo();
		// A missing login or an empty apartment, dong or ho stops the load before the lock is
		// taken, so nothing is requested and the fields below keep their old values.
		if (objUserInfo == null || objUserInfo.strAptCode.contentEquals("") || objUserInfo.strDong.contentEquals("")
				|| objUserInfo.strHo.contentEquals(""))
			objUserInfo = null;

		if (objUserInfo == null)
			return;

		m_strCompanyCode = objUserInfo.strAptParkingCompany;
		m_strAptCode = objUserInfo.strAptCode;
		m_strDong = objUserInfo.strDong;
		m_strHo = objUserInfo.strHo;

		String strStartDate;
		String strEndDate;

		String strYear;
		String strMonth;

		Calendar currentMonth = Calendar.getInstance();
		strYear = Integer.toString(currentMonth.get(Calendar.YEAR));
		strMonth = Integer.toString(currentMonth.get(Calendar.MONTH) + 1);
		strMonth = "0" + strMonth;
		// Zero-pads the month: 3 becomes "03", and 12 becomes "012", whose last two characters are
		// "12".
		strMonth = strMonth.substring(strMonth.length() - 2, strMonth.length());
		String strDay = Integer.toString(currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH));

		// For a 30-day month the range runs from yyyyMM01 to yyyyMM30; the last day needs no
		// padding because it is always 28 or more.
		strStartDate = strYear + strMonth + "01";
		strEndDate = strYear + strMonth + strDay;

		m_bLockListView = true;
		m_ProgressBar.setVisibility(View.VISIBLE);

		String strURL = "";
		// The parking company code picks the server page, so the same request goes to a different
		// page for each company.
		strURL = g_App.getWAS_ROOT() + "apt_parking_" + m_strCompanyCode + ".jsp";

		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handler);
		thread.setStrPostURL(strURL);
		thread.setBuffer("SID", "select_visitlist_parkingcompany");
		thread.setBuffer("AptCode", m_strAptCode);
		thread.setBuffer("Dong", m_strDong);
		thread.setBuffer("Ho", m_strHo);
		thread.setBuffer("StartDate", strStartDate);
		thread.setBuffer("EndDate", strEndDate);
		thread.start();
	}

	// 삭제
	private void deleteVisit(String strCarNumber, String strRegDate) {
		// Needs an earlier refreshList to have filled the company and household fields, which it
		// reuses for the URL and the request; an empty car number or date sends nothing.
		if (m_bLockListView)
			return;

		if (strCarNumber == null || strCarNumber.contentEquals("") || strRegDate == null
				|| strRegDate.contentEquals(""))
			return;

		m_bLockListView = true;
		m_ProgressBar.setVisibility(View.VISIBLE);

		String strURL = "";
		strURL = g_App.getWAS_ROOT() + "apt_parking_" + m_strCompanyCode + ".jsp";

		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerDelete);
		thread.setStrPostURL(strURL);
		thread.setBuffer("SID", "delete_visit_parkingcompany");
		thread.setBuffer("AptCode", m_strAptCode);
		thread.setBuffer("Dong", m_strDong);
		thread.setBuffer("Ho", m_strHo);
		thread.setBuffer("CarNumber", strCarNumber);
		// RegDate is the fourth value of the row, as the list reply returned it.
		thread.setBuffer("RegDate", strRegDate);
		thread.start();
	}

	@Override
	public void onScroll(AbsListView view, int nFirstVisibleItem, int nVisibleItemCount, int nTotalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	Handler m_handlerPullToRefresh;

	/**
	 * Dismisses the pull-to-refresh indicator and, while the view still reports refreshing, posts
	 * itself again with no delay until it stops.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Call onRefreshComplete when the list has been refreshed.
			m_PullToRefreshListView.onRefreshComplete();

			if (m_PullToRefreshListView.isRefreshing()) {
				int nDelayMillis = 0;
				m_handlerPullToRefresh.postDelayed(this, nDelayMillis);
			}
		}

	};

	private void completePullToRefresh() {
		// A new Handler is created on each call and bound to the calling thread's looper; both
		// reply handlers call this on the main thread, so the runnable works on the view there.
		m_handlerPullToRefresh = new Handler();
		m_handlerPullToRefresh.postDelayed(runnable, 0);
	}

}
