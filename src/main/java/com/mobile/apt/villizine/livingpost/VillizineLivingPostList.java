/*
 * Shows a paged list of living posts that are fetched from the server. The list supports
 * pull-to-refresh, loads more when scrolled to the bottom, and has a header button that switches
 * between all posts and hiding ended events. addListItems sends one request at a time through
 * HttpEncryptCommThread, and m_handler parses each reply into m_Rowitem, the list the adapter
 * displays. m_bLockListView keeps requests from overlapping, and m_bReloadPending queues a full
 * reload that was asked for during a request. m_strLastListitemLivingId acts as the paging cursor.
 * Tapping a row opens the detail screen, but only after login, and the edited row is written back
 * when that screen returns.
 */
package com.mobile.apt.villizine.livingpost;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.util.ArrayList;

public class VillizineLivingPostList extends BaseActivity implements AbsListView.OnScrollListener
{
	private static final String TAG	= "VillizineLivingPostList";
	private VillizineLivingPostListAdpater m_Adapter = null;
	/**
	 * Same list object handed to the adapter in onInit, so it is only cleared or appended in
	 * place, followed by notifyDataSetChanged.
	 */
	private ArrayList<VillizineLivingPostListRowItem> m_Rowitem = null;
	private PullToRefreshListView m_PullToRefreshListView = null;
	private ListView m_ActualListView = null;
	private LayoutInflater m_Inflater = null;
	private Button m_btnDisplayChange = null;
	private ProgressBar m_ProgressBar = null;
	/**
	 * True from the moment addListItems sends a request until m_handler receives its reply; while
	 * set, new loads are refused.
	 */
	private boolean m_bLockListView;
	/**
	 * Set when a refresh or mode toggle arrives while a request is in flight; m_handler then
	 * clears the list and reloads instead of showing the stale reply.
	 */
	private boolean m_bReloadPending = false;
	private boolean m_bLockScroll;												// 스크롤 작업 중에 리스트 추가가 되지않도록 제어하기위한 변수
	/**
	 * Id of the last row received, sent as LivingId so the server returns the following page;
	 * empty means start from the first page.
	 */
	private String m_strLastListitemLivingId = "";
	private LinearLayout ly_progress = null;									// for progress bar
	private ProgressBar m_progresss = null;
	private boolean m_bIsExcludeEndPost = false;								// 종료된 이벤트를 포함한 전체 보기 여부
	VillizinePreference m_preference;
	/**
	 * Request code for the detail screen, matched in onActivityResult.
	 */
	private static final int DETAIL = 4;	

	/**
	 * onInit dereferences m_PullToRefreshListView and m_Inflater, so these lookups must have run
	 * before it.
	 */
	@Override
    protected void onRegisterHandler()
    {
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
        
    	m_PullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pulltorefresh_listview_livingpost);
    	m_ActualListView = m_PullToRefreshListView.getRefreshableView();
    	m_Inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	ly_progress = (LinearLayout)findViewById(R.id.ly_progress);
    	m_progresss = (ProgressBar)findViewById(R.id.progresss);
    }
	
	@Override
    protected void onInitTopHeaderLayout()
    {
    	final TopHeaderLayout topHeaderLayout       = getTopHeaderLayout();
        if (topHeaderLayout == null)
        	return;
        
        topHeaderLayout.setLeftButtonDefaultSetting(true);
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.submain_title_livingpost);
        
        // 28dp converted to pixels for the button size; a negative result returns early, leaving
        // the button without size, visibility or click listener.
        int nSize = NumberUtility.getDpToPixel(this, 28);
        if (nSize < 0)
        	return;
        
        // 포맷형식 변경 버튼
        m_btnDisplayChange = (Button)topHeaderLayout.findViewById(R.id.btn_etc2);
        toggleDisplayModeButtonImage();
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nSize, nSize);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        m_btnDisplayChange.setLayoutParams(params);
        m_btnDisplayChange.setVisibility(View.VISIBLE);
        m_btnDisplayChange.setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void onClick(View v)
		   {
			   toggleDisplayMode();
			   // A request is in flight, so the reload is deferred to m_handler rather than
			   // clearing rows the reply is about to append to.
			   if (m_bLockListView) { m_bReloadPending = true; return; }
			   removeAllListviewItem();
			   refreshActivity();
		   }
		});
    }
    
    /**
     * Picks the button image from the current flag, so it must be called after the flag changes.
     */
    protected void toggleDisplayModeButtonImage()
    {
		if (m_bIsExcludeEndPost)
		{
			m_btnDisplayChange.setBackgroundResource(R.drawable.btn_tiles_view_part);
		}
		else
		{
			m_btnDisplayChange.setBackgroundResource(R.drawable.btn_tiles_view_all);
		}
    }
    
    /**
     * Flips the ended-post filter and reports the new mode in a toast; when the header is missing
     * it returns before flipping anything.
     */
    private void toggleDisplayMode()
    {
    	final TopHeaderLayout topHeaderLayout	= getTopHeaderLayout();
        if (topHeaderLayout == null)
        	return;
        
        String displayMode;
        
    	if (m_bIsExcludeEndPost)
    	{
    		m_bIsExcludeEndPost = false;
    		displayMode = "전체보기";
    	}
    	else
    	{
    		m_bIsExcludeEndPost = true;
    		displayMode = "종료된 이벤트 숨기기";
    	}
    	
    	showToast(displayMode);
    	toggleDisplayModeButtonImage();
    }
    
    /**
     * Resetting the cursor makes the next addListItems request the first page again.
     */
    protected void removeAllListviewItem()
    {
    	m_Rowitem.clear();
    	m_strLastListitemLivingId = "";
    	m_Adapter.notifyDataSetChanged();
    }
    
    @Override
	public void onBackPressed()
	{
    	finish();
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
	}
	
	@Override
    protected void onInit()
    {
		m_Rowitem = new ArrayList<VillizineLivingPostListRowItem>();
		m_Rowitem.clear();
		m_bLockListView = false;
		m_bLockScroll = false;
		
		m_preference = new VillizinePreference(this);
		// listitem 없을 때 나타내는 이미지 결정
		m_PullToRefreshListView.setEmptyView((ImageView) findViewById(R.id.imgv_livingpost_empty));
		
		// Adapter를 통해 XML과 연결
		m_Adapter = new VillizineLivingPostListAdpater(this, R.layout.villizine_livingpost_listitem_card, m_Rowitem);
    	
		// Footer with a small spinner shown under the last row; m_ProgressBar is bound only if
		// inflation returns a layout.
		LinearLayout layout = (LinearLayout)m_Inflater.inflate(R.layout.layout_footer_progress, null);
		if (layout != null)
		{
			m_ProgressBar = (ProgressBar)layout.findViewById(R.id.prog_yellowgreen_small);
		}
		
		// Stays hidden until a reply reports more rows remaining beyond this page.
		m_ProgressBar.setVisibility(View.INVISIBLE);
		
		if (m_ActualListView != null)
		{
			m_ActualListView.addFooterView(layout);
		}
		
		m_PullToRefreshListView.setAdapter(m_Adapter);
    	m_PullToRefreshListView.setOnItemClickListener(m_ItemClickListener);
    	m_PullToRefreshListView.setOnScrollListener(this);
    	m_PullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
    		@Override
    		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
    			// Timestamp of this pull, shown as the last-updated label whether or not the
    			// reload runs now.
    			String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
    					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

    			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    			if (m_bLockListView) { m_bReloadPending = true; return; }
    			
    			// Same reset as removeAllListviewItem, so the reload starts from the first page.
    			m_Rowitem.clear();
    			m_strLastListitemLivingId = "";
    			m_Adapter.notifyDataSetChanged();
    			refreshActivity();
    		}
    	});
    }
	
	/**
	 * Because the cursor is not reset here, the first resume loads the first page and each later
	 * resume requests the page after the last loaded row, appending to the list.
	 */
	@Override
	protected void onResume()
	{
		refreshActivity();
		super.onResume();
	}
	
	private void refreshActivity()
	{
		// 서버에 요청 보내서 리스트 수신하고 리스트뷰 파라미터 넘겨주는 부분
        addListItems();
	}
	
	/**
	 * Builds and starts one paged request; the reply arrives asynchronously in m_handler. Returns
	 * at once if a request is already pending.
	 */
	private void addListItems()
	{
		if (m_bLockListView)
		{
			return;
		}
		
		// Lock is set before the thread starts and cleared only in m_handler.
		m_bLockListView = true;
		startService();
		
		String strUserAptCode = "";
		String strRequestUserLevel = "";
		
		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		if (userInfo != null)
		{
			// Without a login or an apt code, UserAptCode is still sent, as an empty string.
			if (!(userInfo.strAptCode == null || userInfo.strAptCode.equals("")))
			{
				strUserAptCode = userInfo.strAptCode;
			}
			
			if (userInfo.strUserLevel != null)
			{
				// RequestUserLevel is sent only for level "6"; any other level omits the key.
				if (userInfo.strUserLevel.contentEquals("6"))
				{
					strRequestUserLevel = "6";
				}
			}
		}
		
		String strPostURL = g_App.getWAS_ROOT() + "apt_livingpost.jsp";
		HttpEncryptCommThread commThread = new HttpEncryptCommThread(this, m_handler);
		commThread.setStrPostURL(strPostURL);
		commThread.setBuffer("SID", "select_livingpost");
		
		// No LivingId on the first page; later pages send the last received id.
		if (m_strLastListitemLivingId != null && !m_strLastListitemLivingId.contentEquals(""))
		{
			commThread.setBuffer("LivingId", m_strLastListitemLivingId);
		}
		
		if (!strRequestUserLevel.contentEquals(""))
		{
			commThread.setBuffer("RequestUserLevel", strRequestUserLevel);
		}
		
		// Parameter added only in hide-ended mode; when absent, the full list is requested.
		if (m_bIsExcludeEndPost)
		{
			commThread.setBuffer("ExcludeEndPost", "1");
		}
		
		commThread.setBuffer("UserAptCode", strUserAptCode);
		// Page size asked of the server; m_handler subtracts the same value from REST_COUNT.
		commThread.setBuffer("LimitCnt", Integer.toString(LIMITCNT));
		commThread.start();
	}
	
	// 서버에서 수신된 정보를 listview에 표시하기 위한 핸들러
	Handler m_handler = new Handler()
    {
        // Constructed without a Looper at field initialisation, so it runs on the thread that
        // created the activity and may touch views directly.
        @Override
        public void handleMessage(Message msg)
        {
        	super.handleMessage(msg);
        	
        	ly_progress.setVisibility(View.GONE);
        	m_progresss.setVisibility(View.GONE);
        	
        	endService();
        	
        	// Lock cleared before any early return below, so a malformed or failed reply never
        	// blocks later loads.
        	m_bLockListView = false;
        	// A reload was requested mid-flight: this reply is discarded and the first page is
        	// fetched again with the current filter.
        	if (m_bReloadPending) {
        		m_bReloadPending = false;
        		removeAllListviewItem();
        		refreshActivity();
        		return;
        	}
        	// Pull-to-refresh is ended for every reply that reaches here, including the error
        	// paths below.
        	completePullToRefresh();
        	
        	final String NETWORK = "NETWORK";
	        final String ROW_COUNT = "ROW_COUNT";
	        final String COL_COUNT = "COL_COUNT";
	        final String REST_COUNT = "REST_COUNT";
	        final String RESULT = "RESULT";
	        final String DATA = "DATA";
	        final String STATE_NONE = "NONE";
	        final String STATE_SUCCESS = "SUCCESS";
	        final String MESSAGE = "ERRMSG";
	        
	        Bundle response = msg.getData();
	        if (response == null)
	        {
	        	return;
	        }
	        
	        // NETWORK equal to NONE means no connection; only a toast is shown and the list is
	        // unchanged.
	        String result = response.getString(NETWORK);
	        if (result != null && result.contentEquals(STATE_NONE))
	        {
	        	showToast("wifi나 데이터 연결 상태를 확인해주세요.");
	        	return;
	        }
	        
	        result = response.getString(RESULT);
	        if (result != null && result.contentEquals(STATE_SUCCESS))
	        {
	        	String strRestCount = "";
	        	
	        	// A missing or empty REST_COUNT, ROW_COUNT or COL_COUNT drops the reply silently.
	        	result = response.getString(REST_COUNT);
	        	if (result != null)
	        	{
	        		if (result.contentEquals(""))
	        		{
	        			return;
	        		}
	        		
	        		strRestCount = result;
	        	}
	        	else
	        	{
	        		return;
	        	}

	        	String strRowCount = response.getString(ROW_COUNT);
	        	if (strRowCount == null || strRowCount.contentEquals(""))
	        		return;
	        	
	        	result = response.getString(COL_COUNT);
	        	if (result == null || result.contentEquals(""))
	        		return;
	        	
	        	// Rows still left after this page, e.g. REST_COUNT 25 gives 15, so the footer
	        	// spinner shows; REST_COUNT 7 gives -3, so it is removed.
	        	int nRestCount =  Integer.parseInt(strRestCount) - LIMITCNT;
	            
	            if (nRestCount > 0)
	            {
	            	m_ProgressBar.setVisibility(View.VISIBLE);
	            }
	            else
	            {
	            	m_ProgressBar.setVisibility(View.GONE);
	            }
	            
	            int nRow = Integer.parseInt(strRowCount);
	            if (nRow <= 0)
	            {
	            	return;
	            }
	            
	            int nCol = Integer.parseInt(result);
	            // Each row must have exactly 12 fields, matching the twelve reads in the loop
	            // below.
	            if (nCol <= 0 || nCol != 12)
	            {
	            	return;
	            }
	            
	            ArrayList<String> data = response.getStringArrayList(DATA);
	            if (data == null || data.size() <= 0)
	            {
	            	return;
	            }
	            
	            String strLivingId = "";
	            // DATA is flat, 12 strings per row; i starts at -1 so row fields sit at i+1..i+12.
	            // For 24 entries: i=-1 reads 0..11, i=11 reads 12..23, and i=23 fails 23 < 23 and
	            // stops.
	            for (int i = -1; i < data.size() - 1; i += nCol)
	            {
	            	String strLivingIdTemp = data.get(i + 1);
	            	String strCategory = data.get(i + 2);
	            	String strSubject = data.get(i + 3);
	            	String strContent = data.get(i + 4);
	            	String strCompleteDate = data.get(i + 5);
	            	String strDate = data.get(i + 6);
	            	String strRegUserId = data.get(i + 7);
	            	String strRegUserImage = data.get(i + 8);
	            	String strRegUserName = data.get(i + 9);
	            	String strImage = data.get(i + 10);
	            	// The image field is combined with the image root to form the URL stored in
	            	// the row item.
	            	String fullImagePath = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strImage);
	            	String strRegUserAptCode = data.get(i + 11);
	            	String strAddressTmp = data.get(i + 12);
	                
					VillizineLivingPostListRowItem rowitem = new VillizineLivingPostListRowItem(
																		strLivingIdTemp,
																		strCategory,
																		strSubject,
																		strContent,
																		strCompleteDate,
																		strDate,
																		strRegUserId,
																		strRegUserImage,
																		strRegUserName,
																		fullImagePath,
																		strRegUserAptCode,
																		strAddressTmp);
	                m_Rowitem.add(rowitem);
	                strLivingId = strLivingIdTemp;
	            }
	            
	            // After the loop this holds the last row's id, the cursor for the next page.
	            m_strLastListitemLivingId = strLivingId;
	            Log.i(TAG, "list view setting end..");
	            m_Adapter.notifyDataSetChanged();
	        }
	        else
	        {
	        	// Non-success replies show the server's ERRMSG after the default error text and
	        	// leave the list unchanged.
	        	String message = response.getString(MESSAGE);
	        	VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + message);
	            return;
	        }
        }
    };
	
    private AdapterView.OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener()
    {
    	@Override
    	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    	{
    		// The item comes from the parent's adapter at the clicked position.
    		VillizineLivingPostListRowItem rowItem = (VillizineLivingPostListRowItem)parent.getAdapter().getItem(position);
			if (rowItem == null)
				return;
			
			// Logged-out users get a prompt that can open the login screen; the detail screen is
			// not opened.
			if (!g_App.isLogin())
			{
				new AlertDialog.Builder(VillizineLivingPostList.this, R.style.custom_alert)
    			.setTitle("로그인")
    			.setMessage("로그인 후 상세히 보실 수 있어요. 지금 로그인 하시겠어요?")
    			.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int which)
    					{
    						Intent intent = new Intent(VillizineLivingPostList.this, VillizineUserLogin.class);
    						startActivity(intent);
    					}
    			})
    			.setNegativeButton(R.string.cancel, null).show();
					
				return;
			}
			
			// The click id is stored in the row so the edited copy returned by the detail screen
			// can be put back in the same place.
			rowItem.setListviewItemId((int) id);

			Intent intent = new Intent(VillizineLivingPostList.this, VillizineLivingPostDetail.class);
			intent.putExtra("LIVINGPOST_ROWITEM", rowItem);
			intent.putExtra("HIT_GATE", "L");
			// Started for a result under DETAIL, handled in onActivityResult.
			startActivityForResult(intent, DETAIL);
			overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);    			
    	}
	};
	
	@Override
	protected int getContentViewResource()
	{
		return R.layout.villizine_livingpost_list;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result from the detail screen changes the list.
		if (resultCode != RESULT_OK)
		{
			return;
		}

		switch(requestCode)
		{
			case DETAIL:
			{
				if (data == null)
				{
					return;
				}
				
				if (m_ActualListView == null)
				{
					return;
				}
				
				Bundle extra = data.getExtras();
				// The row edited in the detail screen, carrying the id stored at click time.
				VillizineLivingPostListRowItem rowItem = (VillizineLivingPostListRowItem)extra.getParcelable("LIVINGPOST_ROWITEM");
				if (rowItem == null)
				{
					return;
				}
				
				int nItemId = rowItem.getListviewItemId();
				if (nItemId < 0)
				{
					return;
				}
				
				// Replaces the adapter entry at the stored id with the returned row and redraws; a
				// negative id is ignored above.
				m_Adapter.setItem(nItemId, rowItem);
				m_Adapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	// 당겨서 새로고침 완료 처리를 메인 스레드에 즉시 예약
	Handler m_handlerPullToRefresh;
    /**
     * Posts the runnable with zero delay on a Handler bound to the current thread, which is the
     * thread m_handler runs on.
     */
    private void completePullToRefresh() {
  		m_handlerPullToRefresh = new Handler();
  		m_handlerPullToRefresh.postDelayed(runnable, 0);
  	}
    Runnable runnable = new Runnable() {
    	@Override
  		public void run() {
    		// Ends the refresh animation; if the view still reports refreshing, the runnable
    		// reposts itself until it stops.
    		m_PullToRefreshListView.onRefreshComplete();
    		if (m_PullToRefreshListView.isRefreshing())
    		{
    			m_handlerPullToRefresh.postDelayed(this, 0);
    		}
    	}
    };
	
	/**
	 * Page size used for LimitCnt and for the remaining-rows calculation.
	 */
	private static final int LIMITCNT = 10;
	
	@Override
	public void onScroll(AbsListView view, 
							int nFirstVisibleItem,
							int nVisibleItemCount, 
							int nTotalItemCount)
	{
		Log.v(TAG, "onScroll");
		Log.v(TAG, "firstVisibleItem = " + nFirstVisibleItem);			    
		Log.v(TAG, "visibleItemCount = " + nVisibleItemCount);
		Log.v(TAG, "totalItemCount = " + nTotalItemCount);
		
		// Fires when the last visible row reaches the end, e.g. total 11, visible 5, first 6 gives
		// 6 >= 6; total 0 is excluded so an empty list never triggers paging, and the lock
		// prevents duplicate requests on repeated scroll events.
		if (nFirstVisibleItem >= (nTotalItemCount - nVisibleItemCount) && nTotalItemCount != 0 && !m_bLockListView && !m_bLockScroll)
		{
			Log.i(TAG, "Loading next items..");
			addListItems();
		}
		else
		{
			// When no load is triggered, the full-screen progress layout is kept hidden.
			ly_progress.setVisibility(View.GONE);
        	m_progresss.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}
}
