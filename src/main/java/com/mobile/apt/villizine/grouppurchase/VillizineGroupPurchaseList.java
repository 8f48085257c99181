/*
 * Shows the group-purchase posts of the current apartment in a pull-to-refresh list that loads
 * from the server one page at a time. addListItems asks for up to LIMITCNT rows after the last
 * loaded post id, and HttpCommThread hands the reply to m_handler. That handler turns a flat list
 * of ten strings per row into row items and appends them to m_Rowitem, the list the adapter reads.
 * onScroll asks for the next page at the bottom of the list, and m_bLockListView stops a second
 * request while one is pending. Tapping a row opens the detail screen, and the item it returns
 * replaces the row at its stored index.
 */
package com.mobile.apt.villizine.grouppurchase;

import android.app.Activity;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineToast;
import com.mobile.apt.villizine.util.HttpCommThread;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.util.ArrayList;

public class VillizineGroupPurchaseList extends BaseActivity implements AbsListView.OnScrollListener
{
	private static final String TAG = "VillizineGroupPurchaseList";
	private PullToRefreshListView m_PullToRefreshListView = null;
	private ListView m_ActualListView = null;

	private VillizineGroupPurchaseListAdapter m_Adapter = null;
	private LayoutInflater m_Inflater = null;
	/**
	 * The adapter is given this same list object, so the handlers change it in place and then call
	 * notifyDataSetChanged.
	 */
	private ArrayList<VillizineGroupPurchaseListRowItem> m_Rowitem = null;
	/**
	 * Set to true in addListItems and back to false at the start of m_handler, so repeated
	 * onScroll calls during one request do not start more requests.
	 */
	private boolean m_bLockListView;

	private VillizinePreference m_preference;
	/**
	 * Post id of the last row of the latest page. It stays empty until the first reply; once set
	 * it is sent as PostId so the server continues after it.
	 */
	private String m_strLastListitemPostId = "";
	/**
	 * Rows asked for per request. m_handler also compares it with REST_COUNT to decide whether the
	 * footer spinner shows.
	 */
	private static final int LIMITCNT = 7;
	/**
	 * Request code for the detail screen, checked in onActivityResult.
	 */
	private static final int DETAIL = 4;
	
	@Override
	protected void onRegisterHandler()
	{
		m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
		m_PullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefresh_listview_grouppurchase);
		// The inner ListView is kept because footer views must be added to it, not to the
		// pull-to-refresh wrapper.
		m_ActualListView = m_PullToRefreshListView.getRefreshableView();

		m_Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	@Override
	protected int getContentViewResource()
	{
		return R.layout.villizine_grouppurchase_list;
	}
	@Override
	protected void onInitTopHeaderLayout()
	{
		TopHeaderLayout topLayout = getTopHeaderLayout();
		if(topLayout == null)
			return;
		topLayout.setLeftButtonDefaultSetting(true);
		
		topLayout.setCustomTitle(true);
		topLayout.setCustomTitleTextResource(R.string.submain_title_grouppurchase);

		String strAptName = g_App.getCurRequestAptName();
		if(strAptName != null)
		{
			if(!strAptName.contentEquals(""))
			{
			}
		}
		
	}
	@Override
	protected void onInit()
	{
		m_Rowitem = new ArrayList<VillizineGroupPurchaseListRowItem>();
		m_Rowitem.clear();
		m_bLockListView = false;
		m_preference = new VillizinePreference(this);
		
		m_Adapter = new VillizineGroupPurchaseListAdapter(this, R.layout.villizine_grouppurchase_listitem_card, m_Rowitem);

		// The footer is added before setAdapter, which older Android versions require for
		// addFooterView. It also counts in onScroll's totalItemCount.
		LinearLayout layoutProgress = (LinearLayout) m_Inflater.inflate(R.layout.layout_footer_progress, null);
		if(layoutProgress != null)
			m_ProgressBar = (ProgressBar)layoutProgress.findViewById(R.id.prog_yellowgreen_small);
		// Stays hidden until the first reply shows whether more rows remain.
		m_ProgressBar.setVisibility(View.INVISIBLE);
		m_ActualListView.addFooterView(layoutProgress);
		
		m_PullToRefreshListView.setAdapter(m_Adapter);
		m_PullToRefreshListView.setOnItemClickListener(m_ItemClickListener);
		// The activity itself listens to scrolling, which is how onScroll drives paging.
		m_PullToRefreshListView.setOnScrollListener(this);
		
		// Set a listener to be invoked when the list should be refreshed.
		m_PullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull gets no new data here; it only stamps the label and ends the refresh
				// animation.
				addRecentListItems();
			}
		});
	}
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}

	@Override
	protected void onResume() 
	{
		// Runs on every resume, including the return from the detail screen, and requests rows
		// after m_strLastListitemPostId.
		refreshActivity();
		super.onResume();
	}
	
	private void refreshActivity()
	{	
		// The dialog is closed again by m_handler when the reply arrives.
		showWaitDialog(true, "", "");
		addListItems();
	}
	/**
	 * Builds a grouppurchase/select request with AptCode, an optional PostId and LimitCnt. The
	 * lock is set before the thread starts, so scroll events that arrive meanwhile are ignored.
	 */
	private void addListItems() {		
		m_bLockListView = true;
		String strUrl = g_App.getWAS_SERVLET_ROOT() + "grouppurchase/select";
		HttpCommThread thread = new HttpCommThread(this, m_handler);
		thread.setStrPostURL(strUrl);
		thread.setBuffer("AptCode", g_App.getCurRequestAptCode());
		// PostId is left out on the first load, while no row has been read yet.
		if(m_strLastListitemPostId != null)
		{
			if(!m_strLastListitemPostId.contentEquals(""))
			{
				thread.setBuffer("PostId", m_strLastListitemPostId);
			}
		}
		thread.setBuffer("LimitCnt", String.valueOf(LIMITCNT));
		thread.start();

		
	}
	private void addRecentListItems()
	{
		completePullToRefresh();
	}
	Handler m_handlerPullToRefresh;
	/**
	 * Posts the runnable on a Handler with zero delay, so onRefreshComplete runs on a later pass
	 * of the message loop instead of inside the current callback.
	 */
	private void completePullToRefresh()
	{
		m_handlerPullToRefresh = new Handler();
		m_handlerPullToRefresh.postDelayed(runnable, 0);
	}
	Runnable runnable = new Runnable() {
		@Override
		public void run()
		{
			m_PullToRefreshListView.onRefreshComplete();

			// The runnable re-posts itself until the view has left the refreshing state.
			if (m_PullToRefreshListView.isRefreshing()) {
				m_handlerPullToRefresh.postDelayed(this, 0);
			}
		}
	};

	/**
	 * Runs on the main thread when the request thread reports. The dialog and the lock are cleared
	 * first, so every early return below still leaves the list able to page.
	 */
	Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			showWaitDialog(false, "", "");
			m_bLockListView = false;
			
			completePullToRefresh();
			Bundle bundle = msg.getData();
			if(bundle == null)
				return;

			String strNetwork = bundle.getString("NETWORK");
			if(strNetwork != null)
			{
				// NETWORK NONE means there was no connection. A toast is shown and the list is
				// left as it is.
				if(strNetwork.contentEquals("NONE"))
				{
					VillizineToast toast = new VillizineToast(m_context);
					toast.showToast("wifi나 데이터 연결 상태를 확인해주세요.", Toast.LENGTH_SHORT);
					return;
				}
			}
			String strResult = bundle.getString("RESULT");
			if(strResult != null && strResult.contentEquals("SUCCESS"))
			{
				String strRestCount = bundle.getString("REST_COUNT");
				// A missing count ends processing silently; the rows already loaded stay.
				if(strRestCount == null || strRestCount.contentEquals(""))
					return;
				
				String strRowCount = bundle.getString("ROW_COUNT");
				if(strRowCount == null || strRowCount.contentEquals(""))
					return;
				String strColCount = bundle.getString("COL_COUNT");
				if(strColCount == null || strColCount.contentEquals(""))
					return;
				
				int nRestCount = Integer.parseInt(strRestCount);

				// footer progress 바 관련
				if (nRestCount - LIMITCNT > 0)
				{
					m_ProgressBar.setVisibility(View.VISIBLE);
				} else {
					m_ProgressBar.setVisibility(View.GONE);
				}

				int nRowCount = Integer.parseInt(strRowCount);
				if(nRowCount <= 0)
					return;
				
				int nColumnCount = Integer.parseInt(strColCount);
				if(nColumnCount > 0)
				{
					// Only the ten-column layout read below is accepted; any other column count is
					// ignored.
					if(nColumnCount == 10)
					{
						ArrayList<String> arrContents = bundle.getStringArrayList("DATA");
						if(arrContents != null)
						{
							if(arrContents.size() > 0)
							{
								String strPostId = "";
								String strAptName = "";
								String strDate = "";
								String strSubject = "";
								String strContents = "";
								String strStartDate = "";
								String strEndDate = "";
								String strMaxQuantity = "";
								String strImageURL = "";
								String strReplyCount = "";

								// row starts at -1, and each pass pre-increments it ten times. For
								// a 20-element list the first pass reads 0..9 and ends with row 9
								// < 19; the second reads 10..19, leaving row 19, which stops the
								// loop. The data size must be a multiple of ten.
								for (int row = -1; row < arrContents.size()-1;)
								{
									strPostId = arrContents.get(++row);
									strAptName = arrContents.get(++row);
									strDate = arrContents.get(++row);
									strSubject = arrContents.get(++row);
									strContents = arrContents.get(++row);
									strStartDate = arrContents.get(++row);
									strEndDate = arrContents.get(++row);
									strMaxQuantity = arrContents.get(++row);
									strImageURL = arrContents.get(++row);
									// The stored image value is turned into a full URL from
									// IMG_ROOT before it goes into the row item.
									strImageURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strImageURL);
									strReplyCount = arrContents.get(++row);
									m_Rowitem.add(new VillizineGroupPurchaseListRowItem(strPostId, strAptName, strDate, strSubject, strContents, strStartDate, strEndDate, strMaxQuantity, strImageURL, strReplyCount));
								}
								// After the loop, strPostId holds the last row's id, and it
								// becomes PostId for the next page.
								m_strLastListitemPostId  = strPostId;
								Log.i(TAG, "list view setting end..");
								m_Adapter.notifyDataSetChanged();
							}
						}
					}
				}						
			}
			else
			{
				// Any result other than SUCCESS shows the server's ERRMSG.
				String strErrMsg = bundle.getString("ERRMSG");
				VillizineToast toast = new VillizineToast(m_context);
				toast.showToast(strErrMsg, Toast.LENGTH_SHORT);	
			}
			
		}
	};

	// 최신 항목을 리스트 맨 위부터 차례로 삽입
	Handler m_handlerRecent = new Handler()
	{
		// Works like m_handler but reads no REST_COUNT and leaves m_strLastListitemPostId
		// unchanged. Rows go in at rising indexes from 0, so the server order is kept at the top:
		// A,B arriving on [X,Y] gives [A,B,X,Y].
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			int nInsertPosition = 0;
			showWaitDialog(false, "", "");
			m_bLockListView = false;
			
			completePullToRefresh();
			Bundle bundle = msg.getData();
			if(bundle == null)
				return;

			String strNetwork = bundle.getString("NETWORK");
			if(strNetwork != null)
			{
				if(strNetwork.contentEquals("NONE"))
				{
					VillizineToast toast = new VillizineToast(m_context);
					toast.showToast("wifi나 데이터 연결 상태를 확인해주세요.", Toast.LENGTH_SHORT);
					return;
				}
			}
			String strResult = bundle.getString("RESULT");
			if(strResult != null && strResult.contentEquals("SUCCESS"))
			{
				String strRowCount = bundle.getString("ROW_COUNT");
				if(strRowCount == null || strRowCount.contentEquals(""))
					return;
				String strColCount = bundle.getString("COL_COUNT");
				if(strColCount == null || strColCount.contentEquals(""))
					return;
				
				int nRowCount = Integer.parseInt(strRowCount);
				if(nRowCount <= 0)
					return;
				
				int nColumnCount = Integer.parseInt(strColCount);
				if(nColumnCount > 0)
				{
					if(nColumnCount == 10)
					{
						ArrayList<String> arrContents = bundle.getStringArrayList("DATA");
						if(arrContents != null)
						{
							if(arrContents.size() > 0)
							{
								for (int row = -1; row < arrContents.size()-1;)
								{
									String strPostId = arrContents.get(++row);
									String strAptName = arrContents.get(++row);
									String strDate = arrContents.get(++row);
									String strSubject = arrContents.get(++row);
									String strContents = arrContents.get(++row);
									String strStartDate = arrContents.get(++row);
									String strEndDate = arrContents.get(++row);
									String strMaxQuantity = arrContents.get(++row);
									String strImageURL = arrContents.get(++row);
									strImageURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strImageURL);
									String strReplyCount = arrContents.get(++row);
									m_Rowitem.add(nInsertPosition, new VillizineGroupPurchaseListRowItem(strPostId, strAptName, strDate, strSubject, strContents, strStartDate, strEndDate, strMaxQuantity, strImageURL, strReplyCount));
									nInsertPosition++;
								}
								Log.i(TAG, "list view setting end..");
								m_Adapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
			else
			{
				String strErrMsg = bundle.getString("ERRMSG");
				VillizineToast toast = new VillizineToast(m_context);
				toast.showToast(strErrMsg, Toast.LENGTH_SHORT);
			}
		}
	};
	

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{
		Log.v(TAG, "onScroll");
		Log.v(TAG, "firstVisibleItem = " + firstVisibleItem);
		Log.v(TAG, "visibleItemCount = " + visibleItemCount);
		Log.v(TAG, "totalItemCount = " + totalItemCount);	
		// True once the last visible row reaches the end, footer included. For example, total 8,
		// visible 5 and first 3 gives 3 >= 3, which loads more. The zero check skips the empty
		// list before any data has come in.
		if (firstVisibleItem >= totalItemCount - visibleItemCount) 
		{
			if(totalItemCount != 0)
			{
				if(!m_bLockListView)
				{
					// 다음 페이지를 읽어 옴
					Log.i(TAG,"Loading next items..");
					addListItems();
				}	
			}		
		}		
	}
	
	private ProgressBar m_ProgressBar = null;

	private AdapterView.OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long s_id) {
			 // 터치한 뷰의 리스트 항목을 반환
			VillizineGroupPurchaseListRowItem item = (VillizineGroupPurchaseListRowItem) parent.getAdapter().getItem(position);
			if(item == null)
				return;// 무결성 검사..

			// ArrayAdapter uses the position as the item id, so s_id is the index into m_Rowitem
			// even when header rows shift position. The detail screen hands it back for the
			// replacement.
			item.setListviewItemId((int) s_id);
			Intent intentDetail = new Intent(VillizineGroupPurchaseList.this, VillizineGroupPurchaseDetail.class);
			intentDetail.putExtra("GROUPPURCHASE_ROWITEM", item);
			startActivityForResult(intentDetail, DETAIL);
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed detail screen changes nothing.
		if (resultCode != Activity.RESULT_OK) {// 정상결과가 아님
			return;
		}
		
		if (requestCode == DETAIL)
		{
			if (null == data)
				return;
			
			if(m_ActualListView == null)
				return;
			
			Bundle bundle = data.getExtras();	
			VillizineGroupPurchaseListRowItem item = (VillizineGroupPurchaseListRowItem) bundle.getParcelable("GROUPPURCHASE_ROWITEM");
			if(item == null)
				return;

			// The index stored at click time decides which row is replaced; negative values are
			// ignored.
			int nPosition = item.getListviewItemId();// 유효성 검사..
			if (nPosition < 0)
				return;

			m_Adapter.setItem(nPosition, item);
			m_Adapter.notifyDataSetChanged();
		}
	}
}
