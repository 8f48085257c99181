/*
 * Shows a paged list of store items in a RecyclerView, fetching each page on a background
 * HttpEncryptCommThread whose reply arrives on m_handler, where the rows are parsed into m_Rowitem
 * and the adapter is refreshed. Paging is driven by a cursor (the last store id received) plus a
 * lock flag, so at most one list request is in flight; onResume, swipe-to-refresh, the
 * display-mode button and reaching the list bottom all go through refreshActivity. Tapping an item
 * requires login, sends a fire-and-forget hit-log request, then opens the item's link either in an
 * external viewer or in the in-app web view. onRegisterHandler must run before onInit, because
 * onInit attaches listeners to the buttons and RecyclerView that onRegisterHandler looks up.
 */
package com.mobile.apt.villizine.store;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.RecyclerItemClickListener;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;

import java.util.ArrayList;

public class VillizineStoreList extends BaseActivity implements VillizineStoreListAdpater.OnLoadMoreListener{

	// 매장 연결페이지 요청 코드
	private static final int DETAIL = 4;

	/**
	 * Adapter bound to m_Rowitem; the handler mutates that same list and then calls
	 * notifyDataSetChanged, so the two must stay the same list instance.
	 */
	private VillizineStoreListAdpater m_Adapter = null;
	private ArrayList<VillizineStoreListRowItem> m_Rowitem = null;
	
	private ListView m_ListView = null;

	private RecyclerView m_RecycleView;
	private SwipeRefreshLayout m_SwipeRefresh;

	private ListView m_ActualListView;
	private LinearLayout m_lyListHeaderWrapperView = null;	// 리스트 헤더뷰
	private LinearLayout m_lyListHeaderView = null;			// 리스트 헤더뷰
	private LayoutInflater m_Inflater = null;
	private Button m_btnDisplayChange = null;

	private ProgressBar m_ProgressBar = null;				// 데이터 불러오기 처리를 위한 프로그레스바
	private static final String TAG = "VillizineStore";
	
	// Flag
	private boolean m_bLockListView = false;
	/**
	 * Set and cleared in onInit but not otherwise read in this class.
	 */
	private boolean m_bLockScroll = false;

	// SharedPreference
	VillizinePreference m_preference;

	// 리스트 목록을 구분할 마지막 스토어아이디
	private String m_strLastListitemStoreId = "";
	
	// 판매중인 상품만 보기 여부
	private boolean m_bIsExcludeEndPost = false;
	private LinearLayout m_lyBottomButton = null;	// 하단 버튼
	private Button m_btnShipSelect = null;			// 배송선정 버튼
	private Button m_btnCSnotice = null;			// 애프터서비스 공지버튼
	public final static int LIMITCNT = 10;			// 한페이지에 노출하기 위한 건수
	/**
	 * Filled from the REST_COUNT value of each successful list response; static, so the last value
	 * is shared across instances of this activity.
	 */
	public static int m_nRestCount = 0;				// 한페이지 이상 노출을 위한 나머지 자료 건수

	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_store_list;
	}

	@Override
	protected void onRegisterHandler()
	{
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize); 
		m_SwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_store);

		m_RecycleView = (RecyclerView) findViewById(R.id.recyclerView_store);
		m_Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		m_lyBottomButton = (LinearLayout) findViewById(R.id.ly_bottom_button_store); // 하단 버튼
		m_btnShipSelect = (Button) findViewById(R.id.btn_shipselect_store); // 배송선정 버튼
		m_btnCSnotice = (Button) findViewById(R.id.btn_csnotice_store); // 애프터서비스 공지버튼
	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if (topHeaderLayout == null) {
			return;
		}
		// 왼쪽 버튼은 종료로 설정한다.
		topHeaderLayout.setLeftButtonDefaultSetting(true);
		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleTextResource(R.string.submain_title_store);

		// A negative size aborts the rest of the header setup, leaving the display-mode button
		// without its image, listener or layout.
		int nBtnSize = NumberUtility.getDpToPixel(this, 28);
		if (nBtnSize < 0) {
			return;
		}

		m_btnDisplayChange = (Button)topHeaderLayout.findViewById(R.id.btn_etc2);
		toggleDisplayModeButtonImage();
		m_btnDisplayChange.setVisibility(View.VISIBLE);
		m_btnDisplayChange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 보기 형식을 바꾸고 처음부터 다시 조회한다.
				toggleDisplayMode();
				removeAllListviewItem();
				refreshActivity();
			}
		});

		// Square button of 28dp on each side, pinned to the right edge of the header's
		// RelativeLayout.
		RelativeLayout.LayoutParams btnLayout = new RelativeLayout.LayoutParams (
			nBtnSize, nBtnSize);

		btnLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		m_btnDisplayChange.setLayoutParams(btnLayout);
	}
		
	/**
	 * Chooses the image from the current filter state, so it must be called after
	 * m_bIsExcludeEndPost changes to stay in sync with it.
	 */
	protected void toggleDisplayModeButtonImage() {
		if(m_bIsExcludeEndPost) {
			m_btnDisplayChange.setBackgroundResource(R.drawable.btn_tiles_view_part);
		}
		else {
			m_btnDisplayChange.setBackgroundResource(R.drawable.btn_tiles_view_all);
		}
	}
		
	/*
	 * 지난글 표시와 미표시로 두가지 경우를 수행한다.
	 **/
	private void toggleDisplayMode() {
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if (topHeaderLayout == null) {
			return;
		}			
		
		// Flipping this only changes what the next addListItems sends; the caller is responsible
		// for clearing the list and re-fetching.
		m_bIsExcludeEndPost = !m_bIsExcludeEndPost;

		showToast(m_bIsExcludeEndPost ? "판매중인 상품만 보기" : "전체보기");
		
		// 윗창 설정 매장 리스트 이미지 변경
		toggleDisplayModeButtonImage();		
	}

	/**
	 * Emptying the cursor makes the next request fetch the first page, and the handler then also
	 * clears m_Rowitem before filling it.
	 */
	protected void removeAllListviewItem()
	{
		m_Rowitem.clear();
		m_strLastListitemStoreId = "";
		m_Adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		this.finish();
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);					
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground; the cursor is not reset here, so after the first
		// page this asks for the page after the last received store id.
		refreshActivity();
	}

	@Override
	protected void onInit()
	{
		m_Rowitem = new ArrayList<VillizineStoreListRowItem>();
		m_Rowitem.clear();

		m_bLockListView = false;
		m_bLockScroll = false;

		m_preference = new VillizinePreference(this);

		// These buttons were found in onRegisterHandler; both share one listener that dispatches
		// on view id.
		m_btnShipSelect.setOnClickListener(m_OnClickListener);
		m_btnCSnotice.setOnClickListener(m_OnClickListener);

		m_Adapter = new VillizineStoreListAdpater(this, R.layout.villizine_store_listitem_card, m_Rowitem);

		m_RecycleView.setOnScrollListener(onScrollListener);
		LinearLayoutManager linearlayoutManager = new LinearLayoutManager(this);
		m_RecycleView.setLayoutManager(linearlayoutManager);

		((SimpleItemAnimator) m_RecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
		m_RecycleView.setAdapter(m_Adapter);
		m_RecycleView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), m_RecycleView, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				VillizineStoreListRowItem item = m_Adapter.getItem(position);

				if (item == null)
					return;

				// 로그인 체크
				if (!g_App.isLogin()) {
					new AlertDialog.Builder(VillizineStoreList.this, R.style.custom_alert)
							.setTitle("로그인")
							.setMessage("로그인 후 상세히 보실 수 있어요. 지금 로그인 하시겠어요?")
							.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(VillizineStoreList.this, VillizineUserLogin.class);
									startActivity(intent);
								}
							})
							.setNegativeButton(R.string.cancel, null).show();
					return;
				}

				// Records the adapter position on the item before navigating.
				item.setListviewItemId(position);
				String strStoreId = item.getStoreId();
				String strStoreLink = item.getSaleLink();

				// requestHitLog
				requestHitLog(strStoreId);
				// 다른 액티비티 호출
				goStoreWebView(strStoreId, strStoreLink);

				// Bumps the displayed hit count locally; the value must be a decimal integer
				// string, e.g. "41" becomes "42", and onActivityResult redraws the list so it
				// shows after returning.
				item.setHitCount(Integer.toString(Integer.parseInt(item.getHitCount()) + 1));
			}

			@Override
			public void onLongItemClick(View view, int position) {

			}
		}));
		m_RecycleView.setOnScrollListener(onScrollListener);

		m_SwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting the cursor turns the next response into a full first-page replacement;
				// if a request is still in flight the lock makes this refresh a no-op.
				m_strLastListitemStoreId = "";
				refreshActivity();
				// The spinner is stopped immediately because the fetch is asynchronous; completion
				// is not tied to the swipe indicator.
				m_SwipeRefresh.setRefreshing(false);
			}
		});
	}
	
	/**
	 * Inflates the header layout, keeps it hidden, and stores both the wrapper and the inner
	 * header view in fields for later use.
	 */
	private void createListHeaderView() {
		// 등록 Activity Context => m_context
		if(m_context == null) {
			return;
		}

		LinearLayout lyWrapperView = (LinearLayout) getLayoutInflater().inflate(R.layout.villizine_store_list_header, null);
		if(lyWrapperView == null) {
			return;
		}
			
		LinearLayout lyListHeaderView = (LinearLayout) lyWrapperView.findViewById(R.id.ly_listview_header);
		if (lyListHeaderView == null) {
			return;
		}
			
		lyListHeaderView.setVisibility(View.GONE);
		m_lyListHeaderView = lyListHeaderView;
		m_lyListHeaderWrapperView = lyWrapperView;
	}

	private void refreshActivity()
	{
		addListItems();
	}	

	/**
	 * Starts one asynchronous page request; the result and the lock release both happen in
	 * m_handler on the main thread.
	 */
	private void addListItems()
	{
		// 리스트뷰 락
		if(m_bLockListView == true)
		{
			return;
		}
		
		m_bLockListView = true;

		String strUserId = "";
		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
		// Anonymous users send an empty UserId instead of being blocked from listing.
		if(loginUserInfo != null && loginUserInfo.strUserId != null && !loginUserInfo.strUserId.equals("")) {
			strUserId = loginUserInfo.strUserId;
		}
		
		String strPostURL = g_App.getWAS_ROOT() + "apt_store.jsp";
		HttpEncryptCommThread httpThread = new HttpEncryptCommThread(this, m_handler);
		
		httpThread.setStrPostURL(strPostURL);
		
		// 입력변수
		httpThread.setBuffer("SID", "select_store");		// 매장 리스트 가져오기

		// 첫페이지를 제외한 두번째 페이지부터 마지막 StoreId 전달
		if(m_strLastListitemStoreId != null && !m_strLastListitemStoreId.contentEquals(""))
			httpThread.setBuffer("StoreId", m_strLastListitemStoreId);
		// 지난글 제외하고 게시글 taking
		if(m_bIsExcludeEndPost) {
			httpThread.setBuffer("ExcludeEndPost", "1");
		}
		httpThread.setBuffer("UserId", strUserId);
			
		// Page size sent to the server, e.g. 10 rows per request.
		httpThread.setBuffer("LimitCnt", Integer.toString(LIMITCNT));
		
		// 스레드 구동
		httpThread.start();
		// 비동기 처리!!
	}
		
	/**
	* @ brief 리스트 항목중 하단 버튼영역 표시 여부 설정
	*
	* → 'ly_bottom_button' 영역에 표시할 버튼이 있는 지 확인, 염역 표시 및 버튼 자체의 표시 여부를 설정한다.
	*
	* @param strTopNoti : 리스트 분류 1(배송선정), 2(애프터서비스공지)
	* @param strSaleLink : 하단 버튼 클릭시 연결할 세일링크
	*/
	private void setBottomButton(String strTopNoti, String strSaleLink) {
		// Either value missing leaves the buttons exactly as they were; nothing here hides a
		// button once shown.
		if (strTopNoti == null || strTopNoti.contentEquals("") ) {
			return;
		}

		if (strSaleLink == null || strSaleLink.contentEquals("") ) {
			return;
		}

		// The link is kept in the button tag under a resource-id key and read back by
		// m_OnClickListener when tapped.
		if (strTopNoti.contentEquals("1")) {
			m_lyBottomButton.setVisibility(View.VISIBLE);		// ly_bottom_button 영역 표시
			m_btnShipSelect.setVisibility(View.VISIBLE);		// 배송선정 버튼 표시
			// 버튼의 태그 속성에 URL 주소 저장
			m_btnShipSelect.setTag(R.string.ship_select, strSaleLink);
		}
		else if (strTopNoti.contentEquals("2")) {
			m_lyBottomButton.setVisibility(View.VISIBLE);		// ly_bottom_button 영역 표시
			m_btnCSnotice.setVisibility(View.VISIBLE);			// 애프터 서비스공지 버튼 표시
			// 버튼의 태그 속성에 URL 주소 저장
			m_btnCSnotice.setTag(R.string.csnotice_store, strSaleLink);
		}
	} // setBottomButton()
		
	/**
	* @ brief 조회 이력 기록
	*/
	private String m_strId = "";
	/**
	 * Receives the hit-log reply and ignores its contents, so a logging failure never affects the
	 * UI.
	 */
	Handler m_handlerHitHistory = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		}
	};
		
	/**
	 * Blank or null ids send nothing; a missing logged-in user sends empty apt code and user id.
	 */
	private void requestHitLog(String strStoreId) {
		if(strStoreId != null && !strStoreId.contentEquals("")) {
			String strPostURL = g_App.getWAS_ROOT() + "apt_store.jsp";
				
			String strUserId = "";
			String	strUserAptCode = "";
			VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
			if(loginUserInfo != null) {
				strUserAptCode = loginUserInfo.strAptCode;
				if(strUserAptCode == null || strUserAptCode.equals("")) {
					strUserAptCode = "";
				}
				strUserId = loginUserInfo.strUserId;
				if(strUserId == null || strUserId.equals("")) {
					strUserId = "";
				}
			}
				
			m_strId = strStoreId;

			HttpEncryptCommThread httpThread = new HttpEncryptCommThread(this, m_handlerHitHistory);
			
			httpThread.setStrPostURL(strPostURL);
			
			// 입력변수
			httpThread.setBuffer("SID", "insert_store_hit_history");
			httpThread.setBuffer("PostId", strStoreId);
			httpThread.setBuffer("UserAptCode", strUserAptCode);
			httpThread.setBuffer("UserId", strUserId);
			// Marks the hit as coming from this list, as opposed to other entry points that log
			// hits.
			httpThread.setBuffer("HitGate", "L");

			// 스레드 구동
			httpThread.start();
		}
	}

	/**
	 * Runs on the main thread when the list request finishes, successful or not.
	 */
	Handler m_handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			showWaitDialog(false, "", "");

			// The lock is released before any validation so that every early return below still
			// lets the next page request start.
			m_bLockListView = false;

			Bundle msgBundle = msg.getData();
			if (msgBundle == null)
				return;

			String strNetState = msgBundle.getString("NETWORK");
			// A NETWORK value of NONE means the request never reached the server; only a toast is
			// shown and the list is left unchanged.
			if (strNetState != null && strNetState.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = msgBundle.getString("RESULT");
			if (strResult != null && strResult.contentEquals("SUCCESS")) {
				// 반환변수 처리
				String strRestCount = msgBundle.getString("REST_COUNT");		// 나머지 건수
				if(strRestCount == null || strRestCount.contentEquals(""))
				{
					return;
				}

				String strTotalRowCount = msgBundle.getString("ROW_COUNT");
				if(strTotalRowCount == null || strTotalRowCount.contentEquals(""))
				{
					return;
				}

				String strColCount = msgBundle.getString("COL_COUNT");
				if(strColCount == null || strColCount.contentEquals(""))
				{
					return;
				}

				// Each required count must be present and non-empty, otherwise the response is
				// dropped silently; non-numeric values here would throw during parsing.
				m_nRestCount = Integer.parseInt(strRestCount);

				int nTotalRowCount = Integer.parseInt(strTotalRowCount);

				if(nTotalRowCount <= 0) {	// 가져올 데이터가 없는 경우
					return;
				}
					
				int nColCount = Integer.parseInt(strColCount);
				if(nColCount <= 0)	// 가져올 데이터가 없는 경우
				{
					// 더이상 읽어 들일 데이터가 없으므로 return
					return;
				}
				else if(nColCount != 15) // 정의된 열 개수와 다른 경우
				{
					return;
				}

				ArrayList<String> strParseData = msgBundle.getStringArrayList("DATA");
				if (strParseData != null && strParseData.size() > 0)
				{
					// 마지막 StoreId 저장
					String strListitemStoreId = "";
					String strStartDate = "";
					String strEndDate = "";
					String strOpenStatus = "";
					String strDate = "";
					String strSubject = "";
					String strSaleLink = "";
					String strImage = "";
					String strDisCount = "";
					String strPrice = "";
					String strBasicPrice = "";
					String strShipOption = "";
					String strEndStatus = "";
					String strHitCount = "";
					String strTopNoti = "";
					
					// An empty cursor means this response is the first page, so it replaces the
					// list instead of appending to it.
					if(m_strLastListitemStoreId == null || m_strLastListitemStoreId.contentEquals(""))	// 처음 리스트 열때 빈값으로 초기화
					{
						m_Rowitem.clear();
					}
						
					// 열의 데이터 처리
					int nDataCount = strParseData.size();
					// DATA is a flat list with 15 values per row; i starts at -1 so i+1..i+15
					// address one row. With 30 values, i = -1 reads 0..14, i = 14 reads 15..29,
					// then i = 29 fails 29 < 29 and stops.
					for(int i = -1; i < nDataCount - 1; i += nColCount)
					{
						strListitemStoreId = strParseData.get(i + 1);
						strStartDate = strParseData.get(i + 2);
						strEndDate = strParseData.get(i + 3);
						strOpenStatus = strParseData.get(i + 4);
						strDate = strParseData.get(i + 5);
						strSubject = strParseData.get(i + 6);
						strSaleLink = strParseData.get(i + 7);
						strImage = strParseData.get(i + 8);
						// Converts the image value into a full URL using the app's image root.
						strImage = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strImage);
						strDisCount = strParseData.get(i + 9);
						strPrice = strParseData.get(i + 10);
						strBasicPrice = strParseData.get(i + 11);
						strShipOption = strParseData.get(i + 12);
						strEndStatus = strParseData.get(i + 13);
						strHitCount = strParseData.get(i + 14);
						strTopNoti = strParseData.get(i + 15);
						
						// A "1" row configures the bottom ship-selection button instead of
						// becoming a list item, and a "B" row is skipped; every other value,
						// including "2", is added as an ordinary row.
						if(strTopNoti.contentEquals("1")) {	// '1' 배송선정
							// strSaleLink : 링크연결, 버튼 유무 설정
							setBottomButton(strTopNoti, strSaleLink);
						}
						else if (strTopNoti.contentEquals("B")) {	// 'B' 더보기
							continue;
						}
						else
						{
							VillizineStoreListRowItem rowItem = new VillizineStoreListRowItem(
									strListitemStoreId, strStartDate, strEndDate, strOpenStatus, strDate, strSubject, strSaleLink, strImage, 
									strDisCount, strPrice, strBasicPrice, strShipOption, strEndStatus, strHitCount);
							m_Rowitem.add(rowItem);
						}
					}	// End of for
						
					// 마지막 아이디 저장
					m_strLastListitemStoreId = strListitemStoreId;

					Log.i(TAG, "list view setting end..");
					m_Adapter.notifyDataSetChanged();
				}
			}
			else
			{
				// Server-side failures show the default error text followed by the ERRMSG value in
				// a dialog.
				String strErrCode = msgBundle.getString("ERRMSG");
				String strErrmsg = VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrCode;
				VillizineAlertDialog.showCustomAlertDialog(VillizineStoreList.this, strErrmsg);
			}
		}
	};
	
	private AdapterView.OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
			// Resolves the item through the AdapterView's adapter and passes the row id as the
			// stored item id.
			VillizineStoreListRowItem item = (VillizineStoreListRowItem)adapterview.getAdapter().getItem(position);

			if(item == null)
				return;

			// 로그인 체크
			if (!g_App.isLogin()) {
				new AlertDialog.Builder(VillizineStoreList.this, R.style.custom_alert)
						.setTitle("로그인")
						.setMessage("로그인 후 상세히 보실 수 있어요. 지금 로그인 하시겠어요?")
						.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(VillizineStoreList.this, VillizineUserLogin.class);
								startActivity(intent);
							}
						})
						.setNegativeButton(R.string.cancel, null).show();
				return;
			}

			item.setListviewItemId((int)id);
			String strStoreId = item.getStoreId();
			String strStoreLink = item.getSaleLink();

			// requestHitLog
			requestHitLog(strStoreId);
			// 다른 액티비티 호출
			goStoreWebView(strStoreId, strStoreLink);
		}
	};

	View.OnClickListener m_OnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			String strStoreLink = "";
			int nViewId = view.getId();
			// Both bottom buttons read the link stored by setBottomButton; these are link-only
			// pages, so an empty store id is passed and no hit is logged.
			if (nViewId == R.id.btn_shipselect_store) {
				strStoreLink = m_btnShipSelect.getTag(R.string.ship_select).toString();

				if (strStoreLink == null || strStoreLink.contentEquals("")) {
					return;
				}

				goStoreWebView("", strStoreLink);
			}
			else if (nViewId == R.id.btn_csnotice_store) {
				strStoreLink = m_btnCSnotice.getTag(R.string.csnotice_store).toString();

				if (strStoreLink == null || strStoreLink.contentEquals("")) {
					return;
				}

				goStoreWebView("", strStoreLink);
			}
			else if (nViewId == R.id.ly_listview_header_item) {
				String strListHeaderStoreId = (String)view.getTag(R.string.post_id);
				String strListheaderStoreLink = (String)view.getTag(R.string.sale_link);

				if(strListHeaderStoreId == null || strListHeaderStoreId.contentEquals(""))
					return;

				if(strListheaderStoreLink == null || strListheaderStoreLink.contentEquals(""))
					return;

				// 로그인 체크
				if (!g_App.isLogin()) {
					new AlertDialog.Builder(VillizineStoreList.this, R.style.custom_alert)
							.setTitle("로그인")
							.setMessage("로그인 후 상세히 보실 수 있어요. 지금 로그인 하시겠어요?")
							.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(VillizineStoreList.this, VillizineUserLogin.class);
									startActivity(intent);
								}
							})
							.setNegativeButton(R.string.cancel, null).show();
					return;
				}

				// requestHitLog
				requestHitLog(strListHeaderStoreId);
				// 다른 액티비티 호출
				goStoreWebView(strListHeaderStoreId, strListheaderStoreLink);
			}
		}
	};

	/**
	* @ brief 장터 매장 연결 페이지 열기
	* @param : strStoreId : 조회이력 남길 StoreId
	* @param : strStoreLink : 홈페이지 상세정보를 보여줄 링크주소(웹뷰)
	*/
	private void goStoreWebView(String strStoreId, String strStoreLink) {
		Intent intent = null;
			
		// A blank link means there is nothing to open, so the call does nothing.
		if(strStoreLink == null || strStoreLink.contentEquals("")) {
			return;
		}
			
		if(strStoreId == null)
			strStoreId = "";

		// Links on the matched store host are handed to whatever external app handles ACTION_VIEW;
		// all others open in the in-app web view.
		int nkakao = strStoreLink.indexOf("store.kakao.com");
		if(nkakao > -1){
			Intent intentWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(strStoreLink));
			startActivity(intentWeb);
		}
		else {
			intent = new Intent(m_context, VillizineWebViewActivity.class);
			intent.putExtra("WEBVIEW_TITLE", "스토어");
			intent.putExtra("URL", strStoreLink);
			intent.putExtra("STORE_ID", strStoreId);

			// 매장 연결페이지 열기
			startActivityForResult(intent, DETAIL);
			overridePendingTransition(R.anim.bottom_in_activity, R.anim.not_move_activity);
		}
	} // goStoreWebView()
		
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode) {
			case DETAIL:	// 매장 링크 연결 페이지 열기
			{
				// Redraws rows so the locally incremented hit count becomes visible after
				// returning from the web view.
				m_Adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void onLoadMore() {

		Log.d("MainActivity_", "onLoadMore");

		// 하단 프로그레스바 표시
		m_Adapter.setProgressMore(true);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				m_Rowitem.clear();
				m_Adapter.setProgressMore(false);
				// The request started here completes later in m_handler, so m_Rowitem still holds
				// its state from just before this call when it is passed to addItemMore.
				refreshActivity();

				m_Adapter.addItemMore(m_Rowitem);
				m_Adapter.setMoreLoading(false);
			}
		}, 2000);
	}

	/**
	 * Clears the local list, starts a request and passes the current m_Rowitem to the adapter's
	 * addAll.
	 */
	private void loadData() {
		m_Rowitem.clear();
		refreshActivity();
		m_Adapter.addAll(m_Rowitem);
	}

	RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
			// 하단의 마지막 노출된 리스트의 위치값 확인.
			int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
			// 현재 어댑터의 마지막 항목 위치
			int totalItemCount = recyclerView.getAdapter().getItemCount() - 1;
			// 마지막 스크를된 아이템이 총 아이템의 숫자와 일치하면, 끝까지 스크롤된것이다.
			// 이로써 내가 유지하는 로컬 아이템의 숫자가 아닌 어댑터의 총 숫자를 기준으로 그 끝을 알수 있다.
			if (lastCompletelyVisibleItemPosition == totalItemCount) {
				// 어댑터 항목이 하나뿐이면 진행하지 않는다.
				if (totalItemCount == 0) return;

				// Fetches the next page from the stored cursor; repeated scroll callbacks while a
				// request is pending are absorbed by the lock in addListItems.
				refreshActivity();
			}
		}
	};
}
