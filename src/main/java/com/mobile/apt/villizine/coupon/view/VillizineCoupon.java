/*
 * Shows a coupon box screen with two tabs, available coupons ("0") and used coupons ("1"), each
 * with its own row list and its own paging cursor. onResume and pull-to-refresh clear the current
 * tab's list and cursor and call selectListItemsAll, which sends a request on an
 * HttpEncryptCommThread. The reply arrives in m_handlerSelectAll, which parses 14-column rows into
 * that tab's list, keeps the last row's list id as the next cursor, and updates the count label
 * and the adapter. Scrolling near the bottom asks for the page after that cursor; m_bLockListView
 * allows one request at a time, and m_bLockScroll stops paging after an empty page. Tapping a row
 * or a card opens a detail screen, and the coupon it returns is written back into the adapter.
 */
package com.mobile.apt.villizine.coupon.view;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.coupon.model.VillizineCouponRowItem;
import com.mobile.apt.villizine.coupon.util.VillizineCouponAdapter;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.util.ArrayList;

/**
 * 사용가능한 쿠폰과 사용된 쿠폰 리스트 화면
 * 
 */
public class VillizineCoupon extends BaseActivity implements AbsListView.OnScrollListener {

	/**
	 * Page size, sent as "LimitCnt" with every list request.
	 */
	private static final int LIMITCNT = 100;
	// 데이터 저장용
	private ArrayList<VillizineCouponRowItem> m_Rowitem, m_RowitemUsedCoupon;
	// ListView Adapter
	private VillizineCouponAdapter m_Adapter = null;
	// ArrayList 에 데이터가 없을때 화면에 이미지출력을 위한 이미지뷰 객체
	private ImageView m_imvEmpty = null;
	private LinearLayout m_lyListHeaderWrapperView = null;
	private LinearLayout m_lyListHeaderView = null;

	private LayoutInflater m_Inflater = null;
	private ProgressBar m_ProgressBar = null;
	private ListView m_ActualListView = null;
	private LinearLayout ly_progress = null;

	// 풀투리프레쉬 참조객체
	private PullToRefreshListView m_PullToRefreshListView = null;
	private String m_strServiceURL;
	/**
	 * m_bLockListView is true while a request is in flight, so selectListItemsAll ignores further
	 * calls; m_bLockScroll turns true when the server returns zero rows and stops onScroll from
	 * paging until a tab switch or refresh clears it.
	 */
	private boolean m_bLockListView, m_bLockScroll;
	private String m_strMenuId = "";
	private boolean bDevMode = false;
	private ProgressBar m_progresss;
	private RelativeLayout m_lyEndstatus = null;
	private TextView m_txtEndStatus;
	private String m_strLastListitemReservationIdYet = "";
	private int m_nLastListitemLastId = 0;
	private String m_strLastListitemLastId = "";
	private Boolean m_bClick = true;
	VillizinePreference m_preference;
	private static final String DISCOUNTRATE = "DISCOUNTRATE";
	private static final String DISCOUNTPRICE = "DISCOUNTPRICE";
	private static final int USED_COUPON = 2;
	private String m_strUsedCouponId = ""; // 사용된 쿠폰 lastCouponid
	private String m_strAvailableCouponId = ""; // 사용가능한 쿠폰 lastCouponId
	private TextView m_txtUsedCoupon = null;
	private TextView m_txtAvailableCoupon = null;
	private TextView m_txtCouponCount = null;
	/**
	 * Selected tab, "0" for available and "1" for used; every branch compares it with
	 * contentEquals, so any other value matches neither branch.
	 */
	private String m_strCouponUsedType = "0";
	/**
	 * Tab value copied when the last request was sent, so the handler can tell whether a reply
	 * belongs to the tab shown now.
	 */
	private String m_strRequestType = "0";
	/**
	 * Replaced on every completePullToRefresh call; the runnable reposts itself through whichever
	 * handler is current.
	 */
	Handler m_handlerPullToRefresh;

	// 풀투리프레쉬 완료 처리 Runnable
	Runnable runnable = new Runnable() {
		public void run() {
			// onRefreshComplete is called first and the state checked after; a zero delay retries
			// on a later pass of the main loop until the widget stops reporting a refresh.
			m_PullToRefreshListView.onRefreshComplete();
			// 아직 리프레쉬중이면 다시 실행한다.
			if (m_PullToRefreshListView.isRefreshing()) {
				m_handlerPullToRefresh.postDelayed(this, 0);
			}
		}
	};

	// WAS에서 SelectAll 리스트 Main리스트 쿼리 결과 핸들러
	Handler m_handlerSelectAll = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Progress and the request lock are cleared before any check, so every reply,
			// including errors and empty ones, lets the next request go out.
			ly_progress.setVisibility(View.GONE);
			m_progresss.setVisibility(View.GONE);
			m_bLockListView = false;
			completePullToRefresh();
			// 다른 탭의 응답이면 버리고 현재 탭을 다시 요청한다.
			if (!m_strRequestType.contentEquals(m_strCouponUsedType)) {
				// Because the lock was just cleared, this call is not ignored and fetches the
				// current tab's page with that tab's cursor.
				selectListItemsAll();
				return;
			}

			Bundle data = msg.getData();

			// A missing bundle ends handling with the list left as it was.
			if (data == null) {
				return;
			}
			String strNetwork = data.getString("NETWORK");
			// Checked before RESULT, so an offline reply shows only the toast and no error dialog.
			if (strNetwork != null && strNetwork.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			String strResult = data.getString("RESULT");
			// Any RESULT other than exactly "SUCCESS", a missing one included, shows the default
			// error text with the server's ERRMSG on the next line.
			if (strResult == null || !strResult.contentEquals("SUCCESS")) {
				String strErrMsg = data.getString("ERRMSG");
				new AlertDialog.Builder(VillizineCoupon.this, R.style.custom_alert)
						.setMessage(VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg)
						.setPositiveButton(R.string.confirm, null).show();
				return;
			}
			String strRowCount = data.getString("ROW_COUNT");
			// A missing or empty ROW_COUNT falls through without touching the lists, the cursor or
			// the count label.
			if (strRowCount == null || strRowCount.contentEquals("")) {
			} else {
				String strColCount = data.getString("COL_COUNT");
				if (strColCount == null || strColCount.contentEquals("")) {
					return;
				}
				int nRowCnt = Integer.parseInt(strRowCount);
				// Zero rows means the cursor is past the last coupon: paging is locked, and the
				// label shows how many rows the current tab has already loaded.
				if (nRowCnt <= 0) {
					m_bLockScroll = true;
					m_Adapter.notifyDataSetChanged();
					m_txtCouponCount.setText(String.valueOf((m_strCouponUsedType.contentEquals("0") ? m_Rowitem : m_RowitemUsedCoupon).size()) + "장");
					if (m_Rowitem.size() < 1) {
						m_imvEmpty.setVisibility(View.VISIBLE);
					} else {
						m_imvEmpty.setVisibility(View.GONE);
					}
					return;
				}
				int nColCnt = Integer.parseInt(strColCount);
				if (nColCnt > 0) {
					// Only a 14-column reply is parsed; any other column count returns with the
					// list unchanged.
					if (nColCnt == 14) {
						ArrayList<String> data_list = data.getStringArrayList("DATA");
						if (data_list != null && data_list.size() > 0) {
							// Declared outside the loop so that, once the loop ends, it holds the
							// list id of the last row, which becomes this tab's paging cursor.
							String strCouponListId = "";
							// DATA is a flat list of cells in row order, and each pass
							// pre-increments index 14 times to read one row. Example: with 28
							// cells the first pass reads cells 0 to 13 and leaves index at 13; the
							// second reads 14 to 27 and leaves it at 27, and since 27 is not below
							// 27 the loop ends.
							for (int index = -1; index < data_list.size() - 1;) {
								strCouponListId = data_list.get(++index); // 쿠폰리스트아이디
								String strCouponId = data_list.get(++index); // 쿠폰아이디
								String strCouponName = data_list.get(++index); // 쿠폰이름
								String strCouponCode = data_list.get(++index); // 쿠폰이름코드
								String strCouponTitle = data_list.get(++index); // 쿠폰제목
								String strCouponDesc = data_list.get(++index); // 쿠폰설명
								String strCouponImagePath = data_list.get(++index); // 쿠폰이미지
								// Stored image paths are encoded and joined to the app's image
								// root to form full URLs; the email image path gets the same
								// treatment.
								String strEncoding = m_fileUtility.getEncodingPath(strCouponImagePath);
								String strCouponImagePathUrl = StringUtility.getFullImageURL(
										g_App.getIMG_ROOT(), strEncoding);
								String strValidDateStart = data_list.get(++index); // 쿠폰유효기간시작일
								String strValidDateEnd = data_list.get(++index); // 쿠폰유효기간종료일
								String strCouponStatus = data_list.get(++index); // 쿠폰상태
								String strCouponUsage = data_list.get(++index); // 쿠폰적용상품
								String strCouponEmailPath = data_list.get(++index); // 쿠폰이메일이미지
																					// Path
								String strEncodingEmailPath = m_fileUtility
										.getEncodingPath(strCouponEmailPath);
								String strCouponImageUrl = StringUtility.getFullImageURL(
										g_App.getIMG_ROOT(), strEncodingEmailPath);
								String strCouponIsUsedDate = data_list.get(++index); // 쿠폰
																						// 사용날짜
								String strCouponDiscountRate = data_list.get(++index); // 쿠폰
																						// 할인
																						// 요율
																						// 또는
																						// 금액

								if (m_strCouponUsedType.contentEquals("0")) { // 사용가능한
																				// 쿠폰
									m_Rowitem.add(new VillizineCouponRowItem(strCouponListId,
											Integer.parseInt(strCouponId), strCouponName, strCouponCode, strCouponTitle,
											strCouponDesc, strCouponImagePathUrl, strValidDateStart, strValidDateEnd,
											strCouponStatus, strCouponUsage, strCouponImageUrl, strCouponIsUsedDate,
											strCouponDiscountRate));
								} else if (m_strCouponUsedType.contentEquals("1")) { // 사용된
																						// 쿠폰
									m_RowitemUsedCoupon.add(new VillizineCouponRowItem(strCouponListId,
											Integer.parseInt(strCouponId), strCouponName, strCouponCode, strCouponTitle,
											strCouponDesc, strCouponImagePathUrl, strValidDateStart, strValidDateEnd,
											strCouponStatus, strCouponUsage, strCouponImageUrl, strCouponIsUsedDate,
											strCouponDiscountRate));
								}

							} // for문 종료
							// The last row's list id becomes this tab's cursor, and the label
							// counts every row loaded so far across pages, not only this page.
							if (m_strCouponUsedType.contentEquals("0")) {
								m_strAvailableCouponId = strCouponListId;
								if(m_Rowitem.size() > 0){
									String count = String.valueOf(m_Rowitem.size());
									m_txtCouponCount.setText(count+"장");
								}else {
									m_txtCouponCount.setText("0장");
								}
								
							} else if (m_strCouponUsedType.contentEquals("1")) {
								m_strUsedCouponId = strCouponListId;
								if(m_RowitemUsedCoupon.size() > 0){
									m_txtCouponCount.setText(String.valueOf(m_RowitemUsedCoupon.size()) + "장");
								} else {
									m_txtCouponCount.setText("0장");
								}
							}
							// Rows were added, so the empty image is hidden and the adapter, which
							// wraps the same list object, redraws.
							m_imvEmpty.setVisibility(View.GONE);
							m_Adapter.notifyDataSetChanged();
							return;
						}
					}
				}
			}
		}
	};

	// 사용가능하거나, 사용완료된 쿠폰 리스트 버튼 이벤트
	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_used_coupon:
				// The used cursor is kept, so coming back to this tab fetches rows after the last
				// one already loaded rather than reloading from the start; resetting m_bLockScroll
				// lets paging run again.
				m_strCouponUsedType = 1 + "";
				m_bLockScroll = false;
				selectListItemsAll();
				m_txtUsedCoupon.setTextColor(getResources().getColor(R.color.villizine_black));
				m_txtAvailableCoupon.setTextColor(getResources().getColor(R.color.coupon_used));
				// The reply is handled later on the main thread, by which time m_Adapter points at
				// this new adapter; the count set below reflects rows loaded before that reply.
				m_Adapter = new VillizineCouponAdapter(m_context, R.layout.villizine_coupon_card, m_RowitemUsedCoupon,
						m_onClickListener, VillizineCoupon.this);
															
				m_PullToRefreshListView.setAdapter(m_Adapter);
				m_PullToRefreshListView.setOnItemClickListener(m_ItemClickListener);
				if(m_RowitemUsedCoupon.size() > 0){
					m_txtCouponCount.setText(String.valueOf(m_RowitemUsedCoupon.size()) + "장");
				} else {
					m_txtCouponCount.setText("0장");
				}

				break;
			case R.id.btn_available_coupon:
				m_strCouponUsedType = 0 + "";
				m_bLockScroll = false;
				// As with the used tab, the request goes out before the adapter swap, and its
				// reply updates the adapter created here.
				selectListItemsAll();
				m_Adapter = new VillizineCouponAdapter(m_context, R.layout.villizine_coupon_card, m_Rowitem,
						m_onClickListener, VillizineCoupon.this);
				m_txtUsedCoupon.setTextColor(getResources().getColor(R.color.coupon_used));
				m_txtAvailableCoupon.setTextColor(getResources().getColor(R.color.villizine_black));
				m_PullToRefreshListView.setAdapter(m_Adapter);
				m_PullToRefreshListView.setOnItemClickListener(m_ItemClickListener);
				if(m_Rowitem.size() > 0){ 
					String count = String.valueOf(m_Rowitem.size());
					m_txtCouponCount.setText(count+"장");
				} else {
					m_txtCouponCount.setText("0장");
				}
				break;
			// Closes with the same slide-out animation that onBackPressed uses.
			case R.id.btn_left:
				finish();
				overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * The click position is reduced by one to get the index in the backing list, so position 1
	 * opens the first coupon of the current tab.
	 */
	private AdapterView.OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int nposition, long id) {
			if (!m_strCouponUsedType.contentEquals("0")) { // "0" 은 사용가능한 쿠폰을 의미.
				// 사용된 쿠폰상세정보
				VillizineCouponRowItem couponRowitem = m_RowitemUsedCoupon.get(nposition - 1);
				Intent intent = new Intent(m_context, VillizineCouponDetail.class);
				intent.putExtra("COUPON", couponRowitem);
				// Both tabs use the request code USED_COUPON, so onActivityResult handles either
				// tab's returned coupon the same way.
				startActivityForResult(intent, USED_COUPON);
			} else { // 사용가능한 쿠폰상세정보
				VillizineCouponRowItem couponRowitem = m_Rowitem.get(nposition - 1);
				Intent intent = new Intent(m_context, VillizineCouponDetail.class);
				intent.putExtra("COUPON", couponRowitem);
				startActivityForResult(intent, USED_COUPON);
			}
		}
	};

	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_coupon_list;
	}

	@Override
	protected void onRegisterHandler() {
		// 내부에서 메인으로 쓰이는 레이아웃
		m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
		// Used by onInit to inflate the footer progress view.
		m_Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ly_progress = (LinearLayout) findViewById(R.id.ly_progress);
		m_progresss = (ProgressBar) findViewById(R.id.progresss);
		m_PullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefresh_listview_coupon);
		// Kept for onActivityResult, which returns early when it is null.
		m_ActualListView = m_PullToRefreshListView.getRefreshableView();
		m_imvEmpty = (ImageView) findViewById(R.id.imv_empty);
		m_lyEndstatus = (RelativeLayout) findViewById(R.id.ly_endstatus_transparent);
		m_txtEndStatus = (TextView) findViewById(R.id.txtv_endstatus_transparent);
		// The tab buttons are TextViews; the click listener changes their text colours to mark the
		// selected tab.
		m_txtAvailableCoupon = (TextView) findViewById(R.id.btn_available_coupon);
		m_txtUsedCoupon = (TextView) findViewById(R.id.btn_used_coupon);
		m_txtCouponCount = (TextView) findViewById(R.id.txt_coupon_count);
	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout topLayout = getTopHeaderLayout();
		if (topLayout == null) {
			return;
		}
		topLayout.setLeftButtonDefaultSetting(false);
		Button btnLeft = (Button) topLayout.findViewById(R.id.btn_left);
		if (btnLeft != null) {
			btnLeft.setText(R.string.prev);
			btnLeft.setPadding(4, 0, 0, 0);
			btnLeft.setBackgroundResource(android.R.color.transparent);
			btnLeft.setTextColor(Color.parseColor("#666666"));
			btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			btnLeft.setOnClickListener(m_onClickListener);
			btnLeft.setGravity(Gravity.CENTER_VERTICAL);
			// Both sizes are converted from dp; a negative result returns from the method, which
			// also skips the custom title set below.
			int height = NumberUtility.getDpToPixel(this, 28);
			if (height < 0) {
				return;
			}
			int width = NumberUtility.getDpToPixel(this, 40);
			if (width < 0) {
				return;
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btnLeft.setLayoutParams(params);
		}
		topLayout.setCustomTitle(true);
		topLayout.setCustomTitleText("쿠폰함");
	}

	@Override
	protected void onInit() {
		// Every list request posts to apt_coupon.jsp under the server root.
		m_strServiceURL = g_App.getWAS_ROOT() + "apt_coupon.jsp";

		// The lists must exist before the adapter is built, since the adapter wraps m_Rowitem and
		// the handler adds into both lists.
		m_Rowitem = new ArrayList<VillizineCouponRowItem>();
		m_RowitemUsedCoupon = new ArrayList<VillizineCouponRowItem>();
		m_RowitemUsedCoupon.clear();
		m_Rowitem.clear();
		m_Adapter = new VillizineCouponAdapter(this, R.layout.villizine_coupon_card, m_Rowitem, m_onClickListener, this);
		LinearLayout footerView = (LinearLayout) m_Inflater.inflate(R.layout.layout_footer_progress, null);
		if (footerView != null) {
			m_ProgressBar = (ProgressBar) footerView.findViewById(R.id.prog_yellowgreen_small);
		}
		m_ProgressBar.setVisibility(View.INVISIBLE);

		m_PullToRefreshListView.setAdapter(m_Adapter);
		m_PullToRefreshListView.setOnItemClickListener(m_ItemClickListener);
		m_PullToRefreshListView.setOnScrollListener(this);

		// A pull stamps the label with the current date and time, then reloads the current tab
		// from its first page by clearing its list and cursor.
		m_PullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (m_strCouponUsedType.contentEquals("0")) {
					m_Rowitem.clear();
					m_strAvailableCouponId = ""; //사용가능한 쿠폰 strUseType = 0
					refreshActivity();
				} else if (m_strCouponUsedType.contentEquals("1")) {
					m_RowitemUsedCoupon.clear();
					m_strUsedCouponId = ""; //사용된 쿠폰  strUseType = 1
					refreshActivity();
				}
			}
		});
		m_imvEmpty.setVisibility(View.GONE);
		// Without a launching intent the screen closes.
		if (getIntent() == null) {
			finish();
		}
		m_txtUsedCoupon.setOnClickListener(m_onClickListener);
		m_txtAvailableCoupon.setOnClickListener(m_onClickListener);
	}

	/**
	 * A new handler is made on each call and the runnable is posted to it at once.
	 */
	private void completePullToRefresh() {
		m_handlerPullToRefresh = new Handler();
		m_handlerPullToRefresh.postDelayed(runnable, 0);
	}

	@Override
	protected void onResume() {
		// Android calls onActivityResult before onResume, so an item replaced there is followed
		// here by a full reload of the current tab from its first page.
		refreshActivity();
		super.onResume();
	}

	private void refreshActivity() {
		// An empty cursor means the request omits LastUserCouponId, which asks the server for the
		// first page; a tab value other than "0" or "1" sends nothing.
		m_bLockScroll = false;
		if (m_strCouponUsedType.contentEquals("0")) {
			m_strAvailableCouponId = "";
			m_Rowitem.clear();
			selectListItemsAll();
		} else if (m_strCouponUsedType.contentEquals("1")) {
			m_strUsedCouponId = "";
			m_RowitemUsedCoupon.clear();
			selectListItemsAll();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
	}

	/**
	 * Scans the current tab's list for rows whose getCouponIndex text equals the given id; the
	 * last match wins, and index 0 is used when nothing matches. Example: id 7 matching rows 2 and
	 * 5 opens row 5.
	 */
	public void onCouponDetail(int couponId) {
		if (m_strCouponUsedType.contentEquals("0")) {
			int clickItemindex = 0;
			for (int index = 0; index < m_Rowitem.size(); index++) {
				if (m_Rowitem.get(index).getCouponIndex().contentEquals(String.valueOf(couponId))){
					clickItemindex = index;
				}
			}
			VillizineCouponRowItem couponRowitem = m_Rowitem.get(clickItemindex);
			Intent intent = new Intent(m_context, VillizineCouponDetail.class);
			intent.putExtra("COUPON", couponRowitem);
			startActivityForResult(intent, USED_COUPON);
		} else {
			int clickItemindex = 0;
			for (int index = 0; index < m_RowitemUsedCoupon.size(); index++) {
				if (m_RowitemUsedCoupon.get(index).getCouponIndex().contentEquals(String.valueOf(couponId))){
					clickItemindex = index;
				}
			}
			VillizineCouponRowItem couponRowitem = m_RowitemUsedCoupon.get(clickItemindex);
			Intent intent = new Intent(m_context, VillizineCouponDetail.class);
			intent.putExtra("COUPON", couponRowitem);
			startActivityForResult(intent, USED_COUPON);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies for USED_COUPON that carry a parcelable "COUPON" extra reach the
		// adapter update.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case USED_COUPON:
			if (data == null) {
				return;
			}
			if (m_ActualListView == null) {
				return;
			}
			VillizineCouponRowItem couponRowItem = data.getExtras().getParcelable("COUPON");
			if (couponRowItem == null) {
				return;
			}
			// The returned coupon carries its own list view item id, which is passed to setItem as
			// the position; a negative id skips the update.
			int listviewitemid = couponRowItem.getListviewItemId();
			if (listviewitemid < 0) {
				return;
			}
			m_Adapter.setItem(listviewitemid, couponRowItem);
			m_Adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns at once while a request is pending. Otherwise it locks, records the tab in
	 * m_strRequestType, and sends SID, UserId, LimitCnt, SelectType and, when the tab's cursor is
	 * set, LastUserCouponId; the reply comes back through m_handlerSelectAll.
	 */
	private void selectListItemsAll() {
		if (m_bLockListView) {
			return;
		}
		m_bLockListView = true;
		m_strRequestType = m_strCouponUsedType;
		ly_progress.setVisibility(View.VISIBLE);
		m_progresss.setVisibility(View.VISIBLE);
		HttpEncryptCommThread httpCommThread = new HttpEncryptCommThread(this, m_handlerSelectAll);
		httpCommThread.setStrPostURL(m_strServiceURL);
		httpCommThread.setBuffer("SID", "select_coupon_list");
		httpCommThread.setBuffer("UserId", g_App.getLoginUserInfo().strUserId);
		httpCommThread.setBuffer("LimitCnt", String.valueOf(LIMITCNT));
		if (m_strCouponUsedType.contentEquals("0")) { // 사용가능한 쿠폰(0)
			if (!m_strAvailableCouponId.contentEquals("")) {
				httpCommThread.setBuffer("LastUserCouponId", m_strAvailableCouponId);
			}
		} else if (m_strCouponUsedType.contentEquals("1")) { // 사용된 쿠폰(1)
			if (!m_strUsedCouponId.contentEquals("")) {
				httpCommThread.setBuffer("LastUserCouponId", m_strUsedCouponId);
			}
		}
		httpCommThread.setBuffer("SelectType", m_strCouponUsedType);
		// The request runs on its own thread, and its result is handed to m_handlerSelectAll.
		httpCommThread.start();
	}

	/**
	 * Left empty; paging is decided entirely in onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires when the first visible row index reaches totalItemCount minus visibleItemCount.
		// Example: with 10 rows and 4 visible, firstVisibleItem must be at least 6. totalItemCount of 0
		// is excluded so an empty list does not trigger a reload.
		if ((firstVisibleItem >= totalItemCount - visibleItemCount) && (totalItemCount != 0)) {
			if (!m_bLockListView && !m_bLockScroll) {
				// selectListItemsAll appends the next page after the current tab's cursor.
				selectListItemsAll();
			}
		} else {
			// Away from the bottom the progress views are hidden even if a request is still
			// pending; the lock itself stays set until that reply arrives.
			ly_progress.setVisibility(View.GONE);
			m_progresss.setVisibility(View.GONE);
		}
	}
}
