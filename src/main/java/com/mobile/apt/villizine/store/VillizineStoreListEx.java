/*
 * Shows a paged list of store posts in a RecyclerView and fetches each page from the server's
 * store endpoint on an HttpEncryptCommThread, whose reply arrives in m_handler. addListItems sends
 * the id of the last loaded post, so the server returns the next block of up to LIMITCNT rows. The
 * handler parses the flat 15-column data, appends rows (or restarts the list when no last id is
 * set), records the new last id and notifies the adapter. m_bLockListView is set before a request
 * and cleared when its reply arrives, so only one page request runs at a time. Tapping a post
 * requires login, sends a separate hit-log request and opens the sale link in a web view, while
 * rows the server flags as top notices become bottom buttons instead of list rows.
 */
package com.mobile.apt.villizine.store;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.mobile.apt.villizine.util.DividerHeight;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.RecyclerItemClickListener;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;

import java.util.ArrayList;

/**
 * Implements the adapter's OnLoadMoreListener so the adapter can call onLoadMore when it wants
 * more rows.
 */
public class VillizineStoreListEx extends BaseActivity implements VillizineStoreListAdpater.OnLoadMoreListener {

	private final static String TAG = "VillizineStore";
	/**
	 * Request code passed to startActivityForResult; onActivityResult rebinds the list when the
	 * web view returns with it.
	 */
	private final static int DETAIL = 4;
	private VillizineStoreListAdpater m_Adapter = null;
	/**
	 * Backing list handed to the adapter's constructor, so clearing or appending here and then
	 * calling notifyDataSetChanged changes what the view shows.
	 */
	private ArrayList<VillizineStoreListRowItem> m_Rowitem = null;
	private ListView m_ListView = null;
	private RecyclerView m_RecycleView = null;
	private SwipeRefreshLayout m_SwipeRefresh = null;
	private ListView m_ActualListView = null;
	private LinearLayout m_lyListHeaderWrapperView = null;				// 리스트뷰 헤더를 감싸는 뷰.
	private LinearLayout m_lyListHeaderView = null;						// 리스트뷰의 실제 헤더 뷰.
	private LayoutInflater m_Inflater = null;
	private Button m_btnDisplayChange = null;
	private ProgressBar m_ProgressBar = null;								// listview 에 추가시 데이터 요청을 보여주기 위한 프로그래스 바
	/**
	 * When empty, the next request asks for the first page and the handler clears the list before
	 * adding rows.
	 */
	private String m_strLastListitemStoreId = "";                               // 리스트뷰의 가장 마지막 구매글의 고유 아이디.
	/**
	 * Flipped by the header button; while true, each page request carries ExcludeEndPost=1.
	 */
	private boolean m_bIsExcludeEndPost = false;						// 판매 완료 구매글 제외 옵션.
	public final static int LIMITCNT = 10;							// 한 번에 요청하는 리스트의 최대 갯수.
	/**
	 * Overwritten from REST_COUNT on every successful reply; being static, it is shared by all
	 * instances of this activity.
	 */
	public static int m_nRestCount = 0;							// 리스트의 나머지 개수.
	private LinearLayout m_lyBottomButton = null;
	private Button m_btnShipSelect = null;
	private Button m_btnCSnotice	= null;
	/**
	 * Set in addListItems and cleared at the top of m_handler on any reply, so scroll, resume and
	 * refresh triggers are ignored while a page is loading.
	 */
	private boolean m_bLockListView = false;							// 리스트뷰 집접 작업을 위한 락.
	private boolean m_bLockScroll = false;								// 스크롤 작업을 위한 락.
	VillizinePreference m_preference;

	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_store_list;
	}

	/**
	 * Requests the next page once the last item is fully visible. With 11 items, total_count is 10
	 * and showing item 10 calls refreshActivity, while a one-item list (total_count 0) never
	 * triggers a fetch.
	 */
	RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
			int total_count = recyclerView.getAdapter().getItemCount() - 1;
			if (lastVisibleItem == total_count) {
				if (total_count == 0) return;
				VillizineStoreListEx.this.refreshActivity();

			}
		}
	};

	View.OnClickListener m_OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int nId = v.getId();
			if(nId == R.id.btn_csnotice_store)
			{
				// The tag holds the link that setBottomButton stored when the server marked a row
				// with top-notice code 2.
				String strLink = m_btnCSnotice.getTag(R.string.csnotice_store).toString();
				if(strLink == null || strLink.contentEquals("")) return;
				goStoreWebView("", strLink);
			}
			else if(nId == R.id.btn_shipselect_store)
			{
				// The tag holds the link that setBottomButton stored for top-notice code 1.
				String strLink = m_btnShipSelect.getTag(R.string.ship_select).toString();
				if(strLink == null || strLink.contentEquals("")) return;
				goStoreWebView("", strLink);
			}
			else if(nId == R.id.ly_listview_header_item)
			{
				// Post id and sale link are read from tags on the header item view; if either is
				// missing, nothing happens.
				String strPostId = (String) v.getTag(R.string.post_id);
				String strSaleLink = (String) v.getTag(R.string.sale_link);
				if(strPostId == null || strPostId.contentEquals("") || strSaleLink == null || strSaleLink.contentEquals("")) return;

				// A guest gets a dialog offering login instead, and neither the hit log nor the
				// web view runs.
				if(!g_App.isLogin())
				{
					new AlertDialog.Builder(VillizineStoreListEx.this, R.style.custom_alert)
							.setTitle("로그인")
							.setMessage("로그인 후 상세히 보실 수 있어요. 지금 로그인 하시겠어요?")
							.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(VillizineStoreListEx.this, VillizineUserLogin.class);
									startActivity(intent);
								}
							})
							.setNegativeButton(R.string.cancel, null)
							.show();
					return;
				}

				// The hit-log request goes out before the web view opens; its reply is ignored by
				// m_handlerHitHistory.
				requestHitLog(strPostId);
				goStoreWebView(strPostId, strSaleLink);
			}
		}
	};


	@Override
	protected void onRegisterHandler() {
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);

		m_SwipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipe_store);
		m_RecycleView = (RecyclerView)findViewById(R.id.recyclerView_store);

		// onInit dereferences the buttons and RecyclerView looked up here, so it depends on this
		// method having run first.
		m_Inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_lyBottomButton = (LinearLayout)findViewById(R.id.ly_bottom_button_store);
		m_btnShipSelect = (Button)findViewById(R.id.btn_shipselect_store);
		m_btnCSnotice = (Button)findViewById(R.id.btn_csnotice_store);
	}

	@Override
	protected void onInitTopHeaderLayout() {
		final TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if(topHeaderLayout == null) return;

		// 기본 레이아웃으로 왼쪽 버튼을 백버튼 설정.
		topHeaderLayout.setLeftButtonDefaultSetting(true);

		// 타이틀을 커스터마이징 할 수 있도록 설정함.
		topHeaderLayout.setCustomTitle(true);
		// 타이틀 명 지정.
		topHeaderLayout.setCustomTitleTextResource(R.string.submain_title_store);

		// The header's second extra button becomes the sale-filter toggle; its image is set to
		// match the current filter before it is shown.
		m_btnDisplayChange = (Button)topHeaderLayout.findViewById(R.id.btn_etc2);
		toggleDisplayModeButtonImage();
		m_btnDisplayChange.setVisibility(View.VISIBLE);
		m_btnDisplayChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order matters: flip the filter, clear the rows and last id so the request
				// starts from the first page under the new filter, then fetch.
				toggleDisplayMode();
				removeAllListviewItem();
				refreshActivity();
			}
		});

	}

	/**
	 * Shows the partial-view image while only posts still on sale are listed, and the all-view
	 * image otherwise.
	 */
	protected void toggleDisplayModeButtonImage()
	{
		if(m_bIsExcludeEndPost)
		{
			m_btnDisplayChange.setBackgroundResource(R.drawable.btn_tiles_view_part);
		}
		else
		{
			m_btnDisplayChange.setBackgroundResource(R.drawable.btn_tiles_view_all);
		}
	}

	private void toggleDisplayMode() {
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if(topHeaderLayout == null) return;

		// The assignment inside the condition flips the flag and tests its new value, so the toast
		// names the mode now in effect.
		if((m_bIsExcludeEndPost = !m_bIsExcludeEndPost)) {
			showToast("판매중인 상품만 보기");
		} else {
			showToast("전체보기");
		}
		toggleDisplayModeButtonImage();
	}

	/**
	 * Resetting the last id to empty makes the next addListItems request the first page.
	 */
	protected void removeAllListviewItem()
	{
		m_Rowitem.clear();
		m_strLastListitemStoreId = "";
		m_Adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		finish();
		// Called after finish so the closing activity uses the slide-out animation.
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
    	// Fetches every time the activity comes to the foreground; when a last id is already set,
    	// this asks for the page after the last loaded post rather than reloading from the top.
    	refreshActivity();
	}

    @Override
    protected void onInit() {

		m_Rowitem = new ArrayList<VillizineStoreListRowItem>();
		m_Rowitem.clear();
		m_bLockListView = false;
		m_bLockScroll = false;

		m_preference = new VillizinePreference(VillizineStoreListEx.this);
		m_btnShipSelect.setOnClickListener(m_OnClickListener);
		m_btnCSnotice.setOnClickListener(m_OnClickListener);

		// The adapter is built on m_Rowitem itself, and later handler updates act on that same
		// list.
		m_Adapter = new VillizineStoreListAdpater(this, R.layout.villizine_store_listitem_card, m_Rowitem);
		m_RecycleView.setOnScrollListener(onScrollListener);

		final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		m_RecycleView.setLayoutManager(linearLayoutManager);
		m_RecycleView.addItemDecoration(new DividerHeight(this, 25));
		SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) m_RecycleView.getItemAnimator();
		// Turning off change animations stops rows from cross-fading when notifyDataSetChanged
		// rebinds them, for example after returning from the web view.
		simpleItemAnimator.setSupportsChangeAnimations(false);

		m_RecycleView.setAdapter(m_Adapter);
		m_RecycleView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), m_RecycleView
				, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Same login gate and open-post flow as the header item, but the post comes from
				// the adapter row at the tapped position.
				VillizineStoreListRowItem item = m_Adapter.getItem(position);

				if (item == null) return;
				if (!g_App.isLogin()) {
					new AlertDialog.Builder(VillizineStoreListEx.this, R.style.custom_alert)
							.setTitle("로그인")
							.setMessage("로그인 후 상세히 보실 수 있어요. 지금 로그인 하시겠어요?")
							.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(VillizineStoreListEx.this, VillizineUserLogin.class);
									startActivity(intent);
								}
							})
							.setNegativeButton(R.string.cancel, null)
							.show();
					return;
				}

				// The adapter position is recorded on the item before the web view opens.
				item.setListviewItemId(position);
				String strPostId = item.getStoreId();
				String strStoreLink = item.getSaleLink();
				requestHitLog(strPostId);
				goStoreWebView(strPostId, strStoreLink);

				// Bumps the shown hit count locally so the row reflects the view without a reload;
				// the value must parse as an integer, e.g. "7" becomes "8".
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
				// Clearing the last id makes this a first-page fetch that replaces the list. The
				// spinner is stopped right away, not when the reply arrives.
				m_strLastListitemStoreId = "";
				refreshActivity();
				m_SwipeRefresh.setRefreshing(false);
			}
		});
    }

	/**
	 * Inflates the header layout, hides its inner header and keeps both views in fields; it
	 * returns early and leaves the fields untouched if the context is null or either view is
	 * missing.
	 */
	private void createListHeaderView()
	{
		if(m_context == null) return;

		LinearLayout lyWrapper = (LinearLayout) this.getLayoutInflater().inflate(R.layout.villizine_store_list_header, null);
		// listview 헤더뷰 생성 실패 시 null
		if(lyWrapper == null) return;

		LinearLayout lyListHead = (LinearLayout) lyWrapper.findViewById(R.id.ly_listview_header);
		if(lyListHead == null) return;

		// 헤더는 처음에 안보이도록 해 놓음.
		lyListHead.setVisibility(View.GONE);

		// 해더 객체를 멤버 변수로 보관.
		m_lyListHeaderView = lyListHead;
		m_lyListHeaderWrapperView = lyWrapper;
	}

    private void refreshActivity() {
        // 리스트뷰 갱신.
        addListItems();
    }
    /**
     * Builds the page request and starts it; the outcome is handled in m_handler.
     */
    private void addListItems() {
    	// true가 이미 설정되어 있다면 이 함수를 계속 쓰지 않는다.
    	if(m_bLockListView == true)
    		return;

    	// 1. 스레드를 통해 서버 프로그램(jsp) 을 호출하여 스토어 정보를 가져옴.
    	m_bLockListView = true;

        // 2. 유저 아이디 가져옴.
        VillizineUserInfo userInfo = g_App.getLoginUserInfo();
        // Guests and users without an id send an empty UserId.
        String strUserId = "";
        if (userInfo != null) {
            if (userInfo.strUserId == null || userInfo.strUserId.equals("")) {
                strUserId = "";
            } else {
                strUserId = userInfo.strUserId;
            }
        }

        // 3. 리스트 갱신하기 위한 스레드 호출.
        String strURL = g_App.getWAS_ROOT() + "apt_store.jsp";

        // 4. 기본 정보 넣고 스레드 start.
        HttpEncryptCommThread t = new HttpEncryptCommThread(this, m_handler);
        t.setStrPostURL(strURL);
        t.setBuffer("SID", "select_store");

        // 5. 리스트의 다음 글을 가져오기 위해 마지막 글의 고유 아이디를 넘김.
        if(m_strLastListitemStoreId != null && m_strLastListitemStoreId.contentEquals("") == false)
        {
            // 최초 호출에는 해당 값이 넘어가선 안된다. 다음에 이어지는 데이터만 받기 위한...
        	t.setBuffer("StoreId", m_strLastListitemStoreId);
        }
        // When the filter is off the key is left out, which asks for all posts.
        if(m_bIsExcludeEndPost)
        	t.setBuffer("ExcludeEndPost", "1");

        // 6. 유저 아이디.
        t.setBuffer("UserId", strUserId);

        // 7. 현재 호출에서 가져올 데이터의 최대 수.
        t.setBuffer("LimitCnt", Integer.toString(LIMITCNT));
        
        // m_handler, given to the thread, receives the result bundle.
        t.start();
    }

    /**
     * Turns a top-notice row into a bottom button: code "1" shows the shipping-select button and
     * code "2" the CS-notice button, each tagged with the row's link. Any other code, e.g. "3",
     * shows nothing.
     */
    private void setBottomButton(String strTopNoti, String strSaleLink)
	{
		if(strTopNoti == null || strTopNoti.contentEquals("")) return;
		if(strSaleLink == null || strSaleLink.contentEquals("")) return;

		if(strTopNoti.contentEquals("1"))
		{
			m_lyBottomButton.setVisibility(View.VISIBLE);
			m_btnShipSelect.setVisibility(View.VISIBLE);
			m_btnShipSelect.setTag(R.string.ship_select, strSaleLink);
		}
		else if(strTopNoti.contentEquals("2"))
		{
			m_lyBottomButton.setVisibility(View.VISIBLE);
			m_btnCSnotice.setVisibility(View.VISIBLE);
			m_btnCSnotice.setTag(R.string.csnotice_store, strSaleLink);
		}
	}
    
    /**
     * Created with no Looper argument while the activity is being built, so replies are handled on
     * the main thread and can touch views.
     */
    Handler m_handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The wait dialog is hidden and the lock cleared before any checks, so every reply,
            // including errors, allows the next request.
            showWaitDialog(false, "","");

            m_bLockListView = false;

            Bundle bundle = msg.getData();
            if(bundle == null) return;

            String strBuf = null;

            // 0. 네트워크 연결 오류인 경우 연결상태 확인해달라 메시지로.
    		strBuf = bundle.getString("NETWORK");
    		// A NETWORK value of NONE means no connection; only a toast is shown and the list
    		// stays as it was.
    		if(strBuf != null && strBuf.contentEquals("NONE"))
    		{
    			showToast("wifi나 데이터 연결 상태를 확인해주세요.");
    			return;
    		}

            // 1. 결과 에러 or 성공.
    		strBuf = bundle.getString("RESULT");
    		if(strBuf != null && strBuf.contentEquals("SUCCESS"))
    		{
                // 2.1 남은 데이터의 수.
                String strRestCount = bundle.getString("REST_COUNT");
                if(strRestCount == null || strRestCount.contentEquals("")) return;

                // 2.2 모든 fetch 한 데이터 행의 수.
                String strRowCount = bundle.getString("ROW_COUNT");
                if(strRowCount == null || strRowCount.contentEquals("")) return;

                // 2.3 한 행(한 아이템)의 데이터 열의 수.
                String strColCount = bundle.getString("COL_COUNT");
                if(strColCount == null || strColCount.contentEquals("")) return;

                // Each early return above and below leaves the list unchanged. Non-numeric counts
                // would make parseInt throw.
                m_nRestCount = Integer.parseInt(strRestCount);
                int nRow = Integer.parseInt(strRowCount);
                if(nRow <= 0) return;
    			int nCol = Integer.parseInt(strColCount);
    			// Only exactly 15 columns are accepted, matching the stride the loop below reads.
    			if(nCol <= 0 || nCol != 15) return;			// 데이터의 총 열 수 체크함.

    			// 3. 행마다 15개의 열이 이어진 데이터.
    			ArrayList<String> strListData = bundle.getStringArrayList("DATA");
				if(strListData == null || strListData.size() <= 0) return;
				// A reply to a first-page request replaces the list instead of appending.
				if(m_strLastListitemStoreId == null || m_strLastListitemStoreId.contentEquals(""))
					m_Rowitem.clear();

				int size = strListData.size(), nStride = 15;
    			// 4. 서버에서 가져온 데이터를 등록함.
    			String strPostId="";
    			String strStartDate="";
    			String strEndDate="";
    			String strOpenStatus="";
    			String strDate="";
    			String strSubject="";
    			String strSaleLink="";
    			String strImageUrl="";
    			String strDisCount="";
    			String strPrice="";
    			String strBasicPrice="";
    			String strShipOption="";
    			String strEndStatus="";
    			String strHitCount="";
    			String strTopNoti = "";
    			int nTopNoti = 0;
    			// i starts at -1, so the first row reads indices 0 to 14 and the next, after i
    			// becomes 14, reads 15 to 29. With 30 entries, i takes -1, 14 and 29, and two rows
    			// are read.
    			for(int i = -1; i < size - 1;) {
    				strPostId = strListData.get(i + 1);
    				strStartDate = strListData.get(i + 2);
    				strEndDate = strListData.get(i + 3);
    				strOpenStatus = strListData.get(i + 4);
    				strDate = strListData.get(i + 5);
    				strSubject = strListData.get(i + 6);
    				strSaleLink = strListData.get(i + 7);
					strImageUrl = strListData.get(i + 8);
    				// The server's image path is combined with the image root into a full URL.
    				strImageUrl = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strImageUrl);
    				strDisCount = strListData.get(i + 9);
    				strPrice = strListData.get(i + 10);
    				strBasicPrice = strListData.get(i + 11);
    				strShipOption = strListData.get(i + 12);
    				strEndStatus = strListData.get(i + 13);
    				strHitCount = strListData.get(i + 14);
    				strTopNoti = strListData.get(i + 15);
    				nTopNoti = 0;
    				// An empty top-notice field means an ordinary row; otherwise it must parse as
    				// an integer.
    				if(strTopNoti.contentEquals("") == false)
    					nTopNoti = Integer.parseInt(strTopNoti);
    				// i advances before the continue below, so skipping a notice row still moves
    				// on to the next row.
    				i += nStride;
    				// 상단 공지 항목은 리스트 대신 하단 버튼으로 보여줌.
    				if(nTopNoti > 0)
					{
						setBottomButton(strTopNoti, strSaleLink);
						continue;
					}
    				m_Rowitem.add(new VillizineStoreListRowItem(strPostId, strStartDate, strEndDate, strOpenStatus, strDate
							, strSubject, strSaleLink, strImageUrl, strDisCount, strPrice, strBasicPrice
							, strShipOption, strEndStatus, strHitCount));
    			}

    			// 5. 리스트의 다음 글을 가져오기 위한 마지막 글의 아이디.
    			m_strLastListitemStoreId = strPostId;

				// 6. 리스트 뷰 갱신.
				Log.i(TAG, "list view setting end..");
    			// By this point m_strLastListitemStoreId holds the id of the last row in the
    			// reply, notice rows included, and becomes the cursor for the next request.
    			m_Adapter.notifyDataSetChanged();
    			return;
    		}
    		else
    		{
    			// 7. RESULT 값이 null 이거나 SUCCESS 가 아닌 경우 에러 메시지를 보여줌.
    			String strErrMsg = bundle.getString("ERRMSG");
    	        // Shown when RESULT is missing or not SUCCESS: the default error text plus the
    	        // server's ERRMSG on a new line.
    	        VillizineAlertDialog.showCustomAlertDialog(VillizineStoreListEx.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg );
            	return;
    		}
        }
    };

	/**
	 * Click handler for the AdapterView path; it uses the same login gate and open-post flow as
	 * the RecyclerView listener, but stores the row id rather than the position.
	 */
	private AdapterView.OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener()
	{
        public void onItemClick(AdapterView<?> a,View v,int position,long id)
        { 
        	// 1. 이벤트 걸린 아이템을 얻음.
			VillizineStoreListRowItem item = (VillizineStoreListRowItem) a.getAdapter().getItem(position);
			if(item == null) return;

			if(!g_App.isLogin())
			{
				new AlertDialog.Builder(VillizineStoreListEx.this, R.style.custom_alert)
						.setTitle("로그인")
						.setMessage("로그인 후 상세히 보실 수 있어요. 지금 로그인 하시겠어요?")
						.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(VillizineStoreListEx.this, VillizineUserLogin.class);
								startActivity(intent);
							}
						})
						.setNegativeButton(R.string.cancel, null)
						.show();
				return;
			}

			item.setListviewItemId((int) id);
			String strPostId = item.getStoreId();
        	String strStoreLink = item.getSaleLink();
        	requestHitLog(strPostId);
        	goStoreWebView(strPostId, strStoreLink);
        }
    };
    
    /**
     * Holds the post id of the most recent hit-log request.
     */
    private String m_strId = "";
    /**
     * The reply to a hit-log request is received and ignored.
     */
    Handler m_handlerHitHistory = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    // =================================
	// 히트 히스토리 등록 전용 프로시저 호출.
	// =================================
	private void requestHitLog(String strId) {
		// Without a post id, no hit is logged.
		if(strId == null || strId.contentEquals("")) return;

		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		String strUserId = "";
		String strUserAptCode = "";
		if(userInfo != null) {
			if (userInfo.strAptCode == null || userInfo.strAptCode.equals("")) {
				strUserAptCode = "";
			} else {
				strUserAptCode = userInfo.strAptCode;
			}
			if (userInfo.strUserId == null || userInfo.strUserId.equals("")) {
				strUserId = "";
			} else {
				strUserId = userInfo.strUserId;
			}
		}

		m_strId = strId;

		// 1. 히트 히스토리 등록하기 위한 스레드 호출.
		String strURL = g_App.getWAS_ROOT() + "apt_store.jsp";

		// 2. 기본 정보 넣고 스레드 start.
		HttpEncryptCommThread t = new HttpEncryptCommThread(this, m_handlerHitHistory);
		t.setStrPostURL(strURL);
		t.setBuffer("SID", "insert_store_hit_history");
		t.setBuffer("PostId", strId);
		t.setBuffer("UserAptCode", strUserAptCode);
		t.setBuffer("UserId", strUserId);
		t.setBuffer("HitGate", "L");
		t.start();
	}

	/**
	 * Does nothing without a URL. A null id becomes empty, as the bottom notice buttons pass ""
	 * and have no post.
	 */
	private void goStoreWebView(String strId, String strURL)
    {
    	if(strURL == null || strURL.contentEquals("")) return;

		if(strId == null) strId = "";

    	Intent intentWebView = new Intent(m_context, VillizineWebViewActivity.class);
    	intentWebView.putExtra("WEBVIEW_TITLE", "스토어");
    	intentWebView.putExtra("URL", strURL);
		intentWebView.putExtra("STORE_ID", strId);
    	// Started for result with DETAIL so onActivityResult can rebind rows when the web view
    	// closes.
    	startActivityForResult(intentWebView, DETAIL);
		overridePendingTransition(R.anim.bottom_in_activity, R.anim.not_move_activity);
    }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case DETAIL:
				// Rebinding shows hit counts changed locally while the web view was open.
				m_Adapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}

	@Override
	public void onLoadMore() {
		Log.d("MainActivity_", "onLoadMore");

		m_Adapter.setProgressMore(true);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				m_Rowitem.clear();
				m_Adapter.setProgressMore(false);
				refreshActivity();
				m_Adapter.addItemMore(m_Rowitem);
				m_Adapter.setMoreLoading(false);
			}

		}, 2000);

	}

	/**
	 * Clears the rows, starts a fetch and passes the list to addAll; as in onLoadMore, the fetched
	 * rows are added later by m_handler.
	 */
	private void loadData() {
		m_Rowitem.clear();
		refreshActivity();
		m_Adapter.addAll(m_Rowitem);
	}
	
}
