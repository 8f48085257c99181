/*
 * Shows system notices as an expandable list, loaded page by page from the server and appended as
 * the user scrolls. onResume and pull-to-refresh call addListItems, which posts a request on an
 * HttpEncryptCommThread, and its reply comes back to m_handler. The handler parses flat 14-cell
 * rows into m_RowItem and m_arrListItemPostId, stores the last post id as the cursor for the next
 * page, and shows or hides the footer progress bar, which onScroll checks before loading more.
 * m_bLockListView is set when a request starts and cleared when its reply arrives, so only one
 * page request runs at a time. Expanding a group collapses the one open before it and sends a
 * hit-log request.
 */
package com.mobile.apt.villizine.sysnotice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.util.ArrayList;

/**
 * The activity registers itself in onInit as the list's scroll listener and group-click listener.
 */
public class VillizineSYSNoticeList extends BaseActivity
    implements OnScrollListener, ExpandableListView.OnGroupClickListener

{
	private VillizineSYSNoticeListAdapter m_Adapter = null;					// ListView Adapter
	private ArrayList<VillizineSYSNoticeListRowItem> m_RowItem = null;		// 게시판 리스트 내용 array
	private ExpandableListView m_ExpandableListView = null;						// List View
	private SwipeRefreshLayout m_SwipeRefresh = null;						// 리스트 당겨서 새로고침 Layout
	private LayoutInflater m_Inflater	= null;
	private ProgressBar m_ProgressBar = null;

	/**
	 * Set to true in addListItems before the request and cleared first thing in m_handler; while
	 * it is true, further page requests are ignored.
	 */
	private boolean m_bLockListView 	= false;							// 데이타 로딩시 다른 요청을 막기위한 플래그
	private boolean m_bLockScroll 		= false;							// 스크롤 이벤트시 item체크를 막기 위한 플래그

	private VillizinePreference m_preference = null;

	private static final String TAG = "VillizineSYSNoticeList";
	/**
	 * Sent as LimitCnt, the page size, and also compared with REST_COUNT to decide whether more
	 * pages remain.
	 */
	private static final int LIMITCNT = 20;

	/**
	 * Paging cursor holding the id of the last row loaded. Empty means the next request asks for
	 * the first page.
	 */
	private String m_strLastListitemPostId = "";
	/**
	 * Notice id taken from the SYSNOTICE_ID extra; once a loaded page contains it, that group is
	 * expanded and this field is cleared so it happens only once.
	 */
	private String m_strMainClickPostId = "";

	/**
	 * Holds post ids in the same order as m_RowItem, so an index here is also a group position in
	 * the list.
	 */
	private ArrayList<String> m_arrListItemPostId = new ArrayList<String>();

	private ImageView m_imgvPreClickItem = null;
	/**
	 * Group position of the currently expanded group, kept as a string; null or empty means no
	 * group has been expanded yet.
	 */
	private String m_strPreClickIndex = null;

	//뒤로가기 버튼
	OnClickListener m_onClickListener = new OnClickListener(){
		@Override
		public void onClick(View v){
			if (v.getId() == R.id.btn_left)
			{
				finish();	// 현재창을 종료
			}
		}
	};
	
	/**
	 * Receives the reply to addListItems; it closes the wait dialog and unlocks loading before any
	 * early return, so a failed reply still allows the next request.
	 */
	Handler m_handler = new Handler()
	{
        public void handleMessage(Message msg) 
        { 
            super.handleMessage(msg);

            showWaitDialog(false,"","");
            m_bLockListView = false;
            
    		Bundle bundle = msg.getData(); 
    		
    		if( bundle == null)
    			return;

			String strNetwork = bundle.getString("NETWORK");
			if( strNetwork != null && strNetwork.contentEquals("NONE") == true )
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			
			String strRet = bundle.getString("RESULT");
			
			// A missing RESULT or any value other than SUCCESS shows the default error text
			// followed by ERRMSG.
			if( strRet == null || strRet.contentEquals("SUCCESS") != true  )
			{
				String strError = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(VillizineSYSNoticeList.this, VillizineErrorCode.getDefaultErrorMessage()+"\n"+strError);
				return;
			}
			
			String strRestCount = bundle.getString("REST_COUNT");
			
			if( strRestCount == null || strRestCount.contentEquals("") == true )
				return;

			String strRowCount = bundle.getString("ROW_COUNT");
			
			if( strRowCount == null || strRowCount.contentEquals("") == true )
				return;
			
			String strColCount = bundle.getString("COL_COUNT");
			
			if( strColCount == null ||strColCount.contentEquals("") == true )
	        	return;
			
			// 데이타가 존재하면 프로그레스바 출력버튼 활성화
			if( Integer.parseInt(strRestCount) - LIMITCNT > 0 )
			{
				m_ProgressBar.setVisibility(ProgressBar.VISIBLE);
			}
			else
			{
				m_ProgressBar.setVisibility(ProgressBar.GONE);
			}
        	
        	int nRows = Integer.parseInt(strRowCount);
        	if( nRows <= 0 )
        	{    
        		// An empty page shows the toast only when nothing is loaded at all, so reaching
        		// the end of a filled list stays silent.
        		if( m_RowItem.size() <= 0 )
        			showToast("등록된 글이 없습니다.");
        		
        		return;
        	}
        	
        	int nCols = Integer.parseInt(strColCount);
        	// Each row needs at least the 14 cells read below.
        	if( nCols <= 0 || nCols < 14 )
        	{    
        		return;
        	}
        	
			ArrayList<String> sqlData = bundle.getStringArrayList("DATA");
			
			if( sqlData == null || sqlData.size() <= 0 )
				return;
						
			// Starting at -1 lets offsets +1 to +14 address one row's cells; the first row reads
			// cells 0 to 13, then nRowCnt becomes 13 and the second row reads cells 14 to 27. With
			// 28 cells the loop stops at 27, so the data length must be a multiple of 14 or get
			// runs past the end.
			int nRowCnt = -1;
			String strPostId = "";
			
			// 한 행은 14개 컬럼 (ID, 제목, 6개 항목, 내용, 이미지 5개)
			while( nRowCnt < sqlData.size() - 1 )
			{	
				strPostId 		= sqlData.get(nRowCnt+1);
				String strTitle = sqlData.get(nRowCnt+2);
				String strRegDate = sqlData.get(nRowCnt+3);
				String strStartDate = sqlData.get(nRowCnt+4);
				String strEndDate = sqlData.get(nRowCnt+5);
				String strStatus = sqlData.get(nRowCnt+6);
				String strHitCount = sqlData.get(nRowCnt+7);
				String strThumbImage = sqlData.get(nRowCnt+8);
				String strContent = sqlData.get(nRowCnt+9);
				
				ArrayList<String> arrContent = new ArrayList<String>();
				// The five image cells sit at offsets 10 to 14; empty ones are skipped, so a row
				// carries between zero and five encoded full image URLs.
				for( int i = 0; i < 5; i++)
				{
					String strImageUrl = sqlData.get(nRowCnt+10+i);
					if( strImageUrl != null && strImageUrl.contentEquals("") == false )
					{
						String encodeImageURL = FileUtility.getEncodingPath(strImageUrl);
						arrContent.add(StringUtility.getFullImageURL(g_App.getIMG_ROOT(), encodeImageURL));
					}
				}
				
				// 게시글 순서대로 저장
				m_arrListItemPostId.add(strPostId);
				
				m_RowItem.add( new VillizineSYSNoticeListRowItem(
						strPostId,
						strTitle,
						strRegDate,
						strStartDate,
						strEndDate,
						strStatus,
						strHitCount,
						strThumbImage,
						arrContent,
						strContent,
						false ) );
				
				nRowCnt += 14;
			}
			
			// After the loop strPostId holds the last row's id, which the next addListItems sends
			// as SYSNoticeId.
			m_strLastListitemPostId = strPostId;
						
			Log.i(TAG, "list view setting end..");
			
			// 메인에서 클릭한 공지 내용 펼쳐주기
			if(m_strMainClickPostId != null && m_strMainClickPostId.contentEquals("") == false)
			{
				// Searches every id loaded so far; if the wanted notice is not here yet, the id
				// stays set and is checked again after the next page.
				for( int i = 0; i < m_arrListItemPostId.size(); i++)
				{
					String strItem = m_arrListItemPostId.get(i);
					
					if( m_strMainClickPostId.contentEquals(strItem))
					{
						m_ExpandableListView.expandGroup(i);
						m_ExpandableListView.setSelectedGroup(i);
						m_strMainClickPostId = "";

						break;
					}
				}
			}
			
			m_Adapter.notifyDataSetChanged();

        }
	};
	
	/**
	 * The hit-log reply is received but its content is ignored.
	 */
	Handler m_handlerHitHistory = new Handler()
	{
        public void handleMessage(Message msg) 
        { 
            super.handleMessage(msg);

            
        }
	};

	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
		// The intent is read before super.onCreate; with no extras the id becomes null, which the
		// handler treats the same as empty.
		Intent intent = getIntent();
    	if(intent != null){
			Bundle data = intent.getExtras();
			if (data != null)
				m_strMainClickPostId = data.getString("SYSNOTICE_ID");
			else
				m_strMainClickPostId = null;
		}
		
        super.onCreate(savedInstanceState);
    }


	@Override
	protected void onRegisterHandler()
	{
		// onInit uses the list, swipe layout and inflater set here, so this must run before it.
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
		m_ExpandableListView = (ExpandableListView)findViewById(R.id.expandable_listview_sysnotice);
		m_SwipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipe_sysnotice);
		m_Inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected void onInitTopHeaderLayout()
	{
		// header layout 사이즈 구하기
		int nHeaderLayoutHeight = NumberUtility.getDpToPixel(this, 28);
		// A negative 28dp pixel size skips all header customisation.
		if( nHeaderLayoutHeight < 0 )
			return;
				
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		
		topHeaderLayout.setLeftButtonDefaultSetting(false);
		
		Button btnLeft	= (Button)topHeaderLayout.findViewById(R.id.btn_left);
		if( btnLeft != null )
		{
			btnLeft.setText(R.string.prev);
			btnLeft.setPadding(4, 0, 0, 0);
			btnLeft.setBackgroundResource(android.R.color.transparent);
			btnLeft.setTextColor(Color.parseColor("#666666"));
			btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			
			btnLeft.setOnClickListener(m_onClickListener);
			btnLeft.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, nHeaderLayoutHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btnLeft.setLayoutParams(params);
		}
		
		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleTextResource(R.string.sysnotice);
	}
	
	@Override
	public void onBackPressed()
	{
		// result code
		Intent intent = new Intent();
        // Back returns RESULT_OK with an empty intent, while the header button only calls finish.
        setResult(RESULT_OK, intent);
        finish();	// 현재창을 종료
	}

	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_sysnotice_list;
	}

	@Override
    protected void onResume() 
    {
		// Each resume requests the page after the current cursor, so returning to the screen
		// appends rows rather than reloading the list.
		refreshActivity();
    	
        super.onResume();
    }

	@Override
	protected void onInit()
	{
		m_RowItem 	= new ArrayList<VillizineSYSNoticeListRowItem>();
		m_RowItem.clear();
		
		m_bLockListView 	= false;
		
		m_bLockScroll 		= false;

		m_preference = new VillizinePreference(this);
		m_Adapter = new VillizineSYSNoticeListAdapter(this,R.layout.villizine_sysnotice_listitem_card,m_RowItem);

		View footerView = getLayoutInflater().inflate(R.layout.layout_footer_progress_v2, null);
		if( footerView == null )
			return;

		LinearLayout layoutProgressBar = (LinearLayout)m_Inflater.inflate(R.layout.layout_footer_progress_v2, null);
		if( layoutProgressBar != null )
			m_ProgressBar = (ProgressBar)footerView.findViewById(R.id.prog_yellowgreen_small);

		// The footer bar starts invisible, so no scroll-driven load happens until a reply reports
		// that more rows remain.
		m_ProgressBar.setVisibility(LinearLayout.INVISIBLE);

		if( m_ExpandableListView != null )
			m_ExpandableListView.addFooterView(footerView);
		
		m_ExpandableListView.setAdapter(m_Adapter);
		m_ExpandableListView.setOnScrollListener(this);
		m_ExpandableListView.setOnGroupClickListener(this);
		// Keeps at most one group expanded: opening a new position collapses the stored one, then
		// records the new position and logs a hit for that notice.
		m_ExpandableListView.setOnGroupExpandListener(new OnGroupExpandListener() {
			//그룹목록이 펼쳐질때 처리될 메소드
			public void onGroupExpand(int nGroupPosition) {

				if(m_strPreClickIndex != null && m_strPreClickIndex.contentEquals("") == false)
				{
					if(m_strPreClickIndex.contentEquals(Integer.toString(nGroupPosition)) == false)
					{
						// 기존에 펼쳐지있던 그룹 접기
						m_ExpandableListView.collapseGroup(Integer.parseInt(m_strPreClickIndex));
					}
				}

				// 현재 그룹 인덱스 기억
				m_strPreClickIndex = Integer.toString(nGroupPosition);

				// 선택한 리스트 포커싱
				m_ExpandableListView.setSelectedGroup(nGroupPosition);

				// 조회수 로그 요청
				String strSYSNoticeId = m_RowItem.get(nGroupPosition).getSYSNoticeId();
				requestHitLog(strSYSNoticeId);
			}
		});

		// 당겨서 새로고침
		m_SwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				m_SwipeRefresh.setRefreshing(false);
				removeAllListviewItem();
				refreshActivity();
			}
		});

	}

	/**
	 * Resets the cursor and the pending main-click id, so the next load starts at the first page
	 * and does not expand anything.
	 */
	protected void removeAllListviewItem()
	{
		m_RowItem.clear();
		m_strMainClickPostId = "";
		m_strLastListitemPostId = "";
		m_arrListItemPostId = new ArrayList<String>();

		m_Adapter.notifyDataSetChanged();
	}

	private void refreshActivity()
	{
		addListItems();
	}
	
	private void addListItems()
	{
		// Returns while a page request is still pending, so repeated scroll events at the bottom
		// send only one request.
		if( m_bLockListView == true )
			return;
		
		m_bLockListView = true;
		
		showWaitDialog(true,"","");
		
		// trans ID
		String strControlString = "select_sysnotice";
		
		String strAptCode     	= "";
		String strUserLevel		= "";

		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		if( userInfo != null )
    	{
			if( userInfo.strAptCode != null )
    			strAptCode = userInfo.strAptCode;
			
			if( userInfo.strUserLevel != null )
				strUserLevel = userInfo.strUserLevel;
			
    	}
		
		String strURL = g_App.getWAS_ROOT() + "apt_sysnotice.jsp";
		
		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handler );
		thread.setStrPostURL(strURL);
		thread.setBuffer("SID", strControlString );
		
		// Without SYSNoticeId the server is asked for the first page.
		if( m_strLastListitemPostId != null && m_strLastListitemPostId.contentEquals("") == false )
			thread.setBuffer("SYSNoticeId", m_strLastListitemPostId);
		
		thread.setBuffer("AptCode", strAptCode);
		thread.setBuffer("UserLevel", strUserLevel);
		thread.setBuffer("LimitCnt", String.valueOf(LIMITCNT) );
		thread.start();		
		
	}

	/**
	 * Sends a hit record for one notice with the user id, or an empty id if none is logged in; it
	 * shows no wait dialog and takes no lock.
	 */
	private void requestHitLog(String strSYSNoticeId)
	{
		if(strSYSNoticeId == null || strSYSNoticeId.contentEquals(""))
			return;

		// trans ID
		String strControlString = "insert_sysnotice_hit_history";

		String strUserId  		= "";

		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		if( userInfo != null )
		{
			if( userInfo.strUserId != null && userInfo.strUserId.equals("") == false )
				strUserId = userInfo.strUserId;
		}

		String strURL = g_App.getWAS_ROOT() + "apt_sysnotice.jsp";

		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerHitHistory );
		thread.setStrPostURL(strURL);
		thread.setBuffer("SID", strControlString );

		thread.setBuffer("SYSNoticeId", strSYSNoticeId);

		thread.setBuffer("UserId", strUserId);
		thread.start();
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (m_imgvPreClickItem != null)
			m_imgvPreClickItem.setImageResource(R.drawable.btn_more_v2);

		String strPostId = m_RowItem.get(groupPosition).getSYSNoticeId();

		parent.smoothScrollToPosition(groupPosition);

		if(strPostId.contentEquals(m_arrListItemPostId.get(groupPosition))) {
			if (parent.isGroupExpanded(groupPosition) == true) {
				ImageView imgvDetail = (ImageView)v.findViewById(R.id.imgv_detail_sysnotice);

				imgvDetail.setImageDrawable(getResources().getDrawable(R.drawable.btn_more_v2));
			}
			else {
				ImageView imgvDetail = (ImageView)v.findViewById(R.id.imgv_detail_sysnotice);
				imgvDetail.setImageDrawable(getResources().getDrawable(R.drawable.btn_more_v3));
			}
		}

		return false;
	}

	
	// 스크롤 상태 변화 시 호출
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
	}

	
	// 스크롤 중 발생 콜백
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
    	Log.v(TAG, "onScroll");

    	Log.v(TAG, "firstVisibleItem = " + firstVisibleItem);

    	Log.v(TAG, "visibleItemCount = " + visibleItemCount);

    	Log.v(TAG, "totalItemCount = " + totalItemCount);

		 // 가장 아래 목록에 위치 했을 때
        if (firstVisibleItem >= totalItemCount - visibleItemCount && totalItemCount != 0 && m_bLockListView == false && m_bLockScroll == false) 
        {
           	Log.i(TAG,"Loading next items..");
        }
        
        // The bottom is reached when the last visible row equals the total, for example first 15,
        // visible 5, total 20; a load starts only if the footer bar shows that more rows remain.
        if(visibleItemCount + firstVisibleItem == totalItemCount && totalItemCount!=0)
        {
        	if( m_ProgressBar.getVisibility() == LinearLayout.VISIBLE )
               addListItems();
        }
        
   		if( firstVisibleItem == 0 )
   		{
   			View viewFirstItem = view.getChildAt(0);
   			
   			if( viewFirstItem != null )
   			{
   				int nTop 	= viewFirstItem.getTop();
   				
   			}

   		}


	}
	
}
