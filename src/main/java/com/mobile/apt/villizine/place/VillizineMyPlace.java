/*
 * Shows the logged-in user's places in a pull-to-refresh list that is filled one page at a time
 * from the server. The base activity hooks find the views, set up the header, and create the
 * adapter and listeners. addListItems sends an encrypted request on a background thread, passing
 * the id of the last loaded place as a cursor. m_handler receives the reply, unlocks loading, ends
 * any pull-to-refresh, appends the rows and stores the new cursor. Both scrolling to the end and
 * pulling to refresh go through addListItems, and m_bLockListView keeps to one request at a time.
 */
package com.mobile.apt.villizine.place;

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
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

public class VillizineMyPlace extends BaseActivity implements AbsListView.OnScrollListener{
	/**
	 * Page size, sent to the server as LimitCnt.
	 */
	private static final int LIMITCNT				= 10;	// 리스트 아이템 가져올 수

	private String 							m_strServiceURL 		= "";					// 아파트 서비스 URL
	/**
	 * The adapter wraps m_Rowitem itself, so rows added to that list appear after
	 * notifyDataSetChanged.
	 */
	private VillizineMyPlaceAdapter 			m_Adapter 			= null;					// 리스트뷰 어댑터
	private ArrayList<VillizinePlaceRowItem>		m_Rowitem			= null;					// 리스트뷰 아이템 저장 객체
	private PullToRefreshListView				m_PullToRefreshListView = null;					// 리스트뷰를 포함하는 인터렉티브 컨트롤
	private LayoutInflater 						m_Inflater = null;							// 레이아웃 정보를 가져오기 위한 객체
	private ProgressBar 						m_ProgressBar = null;						// 리스트 하단의 프로그레스 바
	/**
	 * Set in addListItems before a request starts and cleared first in m_handler, so a new page is
	 * only requested once the previous reply has arrived.
	 */
	private boolean								m_bLockListView;							// 리스트 아이템 연속 로딩 방지용
	private boolean								m_bLockScroll;
	/**
	 * Paging cursor: empty asks for the first page, otherwise it holds the id of the last row
	 * received.
	 */
	private String								m_strLastListitemPostId = "";				// 마지막으로 불러온 장소 ID
	private boolean 							m_bAllDisplayMode = false;
	Handler 									m_handlerPullToRefresh;
	private ListView m_ActualListView = null;    								// 실제 리스트뷰
	private ImageView m_imvEmpty = null;

	@Override
	protected void onRegisterHandler(){										
		// onInit uses m_Inflater and m_PullToRefreshListView, so this method must run before it.
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
		m_Inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_PullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pulltorefresh_listview_myplace);
		m_ActualListView = m_PullToRefreshListView.getRefreshableView();
		m_imvEmpty = (ImageView) findViewById(R.id.imv_empty);
	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if(topHeaderLayout == null)	{
			return;
		} // end if

		topHeaderLayout.setLeftButtonDefaultSetting(false);

		Button	btn = (Button)topHeaderLayout.findViewById(R.id.btn_left);
		if(btn != null)	{
			btn.setText(R.string.prev);
			btn.setPadding(4, 0, 0, 0);
			btn.setBackgroundResource(android.R.color.transparent);
			btn.setTextColor(Color.parseColor("#666666"));
			btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);  
			btn.setOnClickListener(m_onClickListener);

			btn.setGravity(Gravity.CENTER_VERTICAL);

			// A negative size returns from the whole method, so the custom title set below is
			// skipped as well.
			int nHeight = NumberUtility.getDpToPixel(this, 28);

			if(nHeight < 0)	{
				return;
			} // end if

			int nWidth = NumberUtility.getDpToPixel(this, 40);

			if(nWidth < 0)	{
				return;
			} // end if

			// The back button is fixed at 40 by 28 dp and pinned to the left edge of the header.
			final RelativeLayout.LayoutParams relLayParams = new RelativeLayout.LayoutParams(nWidth, nHeight);
			relLayParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btn.setLayoutParams(relLayParams);

		} // end if

		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleTextResource(R.string.apt_place);
		NumberUtility.getDpToPixel(this, 28);

	} // end onInitTopHeaderLayout

	@Override
	protected int getContentViewResource()	{
		return R.layout.villizine_myplace_list;
	}


	@Override
	protected void onInit()	{

		// 아파트 서비스 URL
		m_strServiceURL = g_App.getWAS_ROOT() + "apt_place.jsp";

		// This list is shared with the adapter and with m_handler, which appends each page to it.
		m_Rowitem = new ArrayList<VillizinePlaceRowItem>();
		m_Rowitem.clear();

		m_Adapter = new VillizineMyPlaceAdapter(this, R.layout.villizine_myplace_card, m_Rowitem, m_onClickListener,VillizineMyPlace.this);


		// The footer is inflated without a parent so that its progress bar can be reached and kept
		// hidden.
		LinearLayout lay = (LinearLayout) m_Inflater.inflate(R.layout.layout_footer_progress, null);
		if(lay != null)	{
			m_ProgressBar = (ProgressBar)lay.findViewById(R.id.prog_yellowgreen_small);
		} // end if
		m_ProgressBar.setVisibility(View.INVISIBLE);


		m_PullToRefreshListView.setAdapter(m_Adapter);
		// The scroll listener starts paging when the list nears its end.
		m_PullToRefreshListView.setOnScrollListener(this);

		m_PullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// Shows the refresh time, with date and time in abbreviated form.
				String strLabel = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(strLabel);

				// A page request in flight finishes the refresh when its reply arrives.
				if (m_bLockListView)
					return;

				// Rows and the last id are cleared together, so the reload asks for the first page.
				m_Rowitem.clear();
				m_Adapter.notifyDataSetChanged();
				m_strLastListitemPostId = "";
				refreshActivity();
			}
		});
		m_imvEmpty.setVisibility(View.GONE);
		// Without a launch intent the screen closes at once.
		if(getIntent() == null)	{
			finish();
		}
	}


	// 타이틀 바 버튼 클릭 이벤트 등록
	View.OnClickListener m_onClickListener = new View.OnClickListener()	{

		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.btn_left)	{
				finish();
			}
		}
	};


	/**
	 * The completion runnable is posted with no delay so that it runs after the current message.
	 */
	private void completePullToRefresh()	{
		m_handlerPullToRefresh = new Handler();
		m_handlerPullToRefresh.postDelayed(runnable, 0);

	}

	/**
	 * onRefreshComplete is called, and the runnable posts itself again for as long as the view
	 * still reports that it is refreshing.
	 */
	Runnable runnable = new Runnable(){

		public void run() {

			m_PullToRefreshListView.onRefreshComplete();

			if ( m_PullToRefreshListView.isRefreshing()) {
				m_handlerPullToRefresh.postDelayed(this, 0);
			}
		}};

		// 암호화 ==============================================================
		private void addListItems() {
			// 이미 요청하는 중이면 막음
			if (m_bLockListView) 
				return;
			g_App.getLoginUserInfo();
			m_bLockListView = true;
			g_App.getCurRequestAptCode();
			// The reply comes back through m_handler, which is where the lock is released.
			HttpEncryptCommThread commThread = new HttpEncryptCommThread(this, m_handler);

			commThread.setStrPostURL(m_strServiceURL);
			commThread.setBuffer("SID", "select_my_place");
			commThread.setBuffer("UserId", g_App.getLoginUserInfo().strUserId);
			// When there is no cursor, PlaceId is left out and the server returns the first page.
			if (m_strLastListitemPostId != null && !m_strLastListitemPostId.contentEquals(""))
				commThread.setBuffer("PlaceId", m_strLastListitemPostId);
			commThread.setBuffer("LimitCnt", Integer.toString(LIMITCNT));
			commThread.start();
		}

		@SuppressWarnings({ "unchecked", "static-access" })
		// Handler에 의해 호출되는 상속 메소드.
		Handler m_handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The lock is released before any early return, so every reply allows the next
				// request.
				m_bLockListView = false;

				// RefreshComplete 
				completePullToRefresh();

				Bundle bundle = msg.getData();
				if (bundle == null)
					return;

				String strData = bundle.getString("NETWORK");
				if (strData != null && strData.contentEquals("NONE")) {
					showToast("wifi나 데이터 연결 상태를 확인해주세요.");
					return;
				}

				// 결과값 처리
				strData = bundle.getString("RESULT");
				if (strData != null && strData.contentEquals("SUCCESS")) {//성공

					//남은 리스트 카운트
					String strRestCnt = bundle.getString("REST_COUNT");
					// All three counts must be present. A non-numeric value makes parseInt throw a
					// NumberFormatException.
					if(strRestCnt == null || strRestCnt.contentEquals(""))
						return;
					//행 카운트
					String strRowCnt = bundle.getString("ROW_COUNT");
					if(strRowCnt == null || strRowCnt.contentEquals(""))
						return;
					//열 카운트
					String strColCnt = bundle.getString("COL_COUNT");
					if(strColCnt == null || strColCnt.contentEquals(""))
						return;

					int nRestCnt	= Integer.parseInt(strRestCnt);
					int nRowCnt = Integer.parseInt(strRowCnt);

					// An empty page shows the toast only when the list holds no rows yet, so
					// reaching the end of a filled list stays silent.
					if(nRowCnt <= 0)	{
						if(m_Rowitem.size() <= 0)	{
							showToast("등록된 글이 없습니다.");		
							m_Adapter.notifyDataSetChanged();
						} 
						return;
					} 
					int nColCnt = Integer.parseInt(strColCnt);

					if(nColCnt <= 0)	{
						return;
					} 

					// DATA is a flat list with four fields per row: id, name, image and state.
					// nRow starts at -1 and steps by 4. With 8 entries it reads indices 0–3 and
					// 4–7, then stops at nRow 7. A size that is not a multiple of 4 would read
					// past the end.
					if(nColCnt == 4) {
						ArrayList<String> arrItem = bundle.getStringArrayList("DATA");
						String strMyPlaceId = "", strMyPlaceName = "", strMyPlaceImage = "", strMyPlaceState = "";

						if(arrItem != null && arrItem.size() > 0) {
							for(int nRow = -1; nRow < arrItem.size() - 1; nRow += 4) {
								strMyPlaceId = arrItem.get(nRow+1);
								strMyPlaceName = arrItem.get(nRow+2);
								strMyPlaceImage = arrItem.get(nRow+3);
								strMyPlaceState = arrItem.get(nRow+4);

								// The constructor takes state before image, which is the reverse
								// of the order in DATA.
								m_Rowitem.add(new VillizinePlaceRowItem(strMyPlaceId, strMyPlaceName, strMyPlaceState, strMyPlaceImage));

							}

							// 마지막 항목의 ID를 저장한다.
							m_strLastListitemPostId	= strMyPlaceId;

							m_Adapter.notifyDataSetChanged();
						} // end if
					}
				}
				else {// 실패
					// On failure the default error text and the server's ERRMSG are shown together
					// in a dialog.
					String strErrMsg = bundle.getString("ERRMSG");
					VillizineAlertDialog.showCustomAlertDialog(m_context,
							VillizineErrorCode.getDefaultErrorMessage() + "\n" +strErrMsg);
				}
			}
		};


		private void refreshActivity() {
			addListItems();
		}

		public void onButtonClick(String mPlaceId){

			for(int nIdx=0; nIdx<m_Rowitem.size(); nIdx++)	{

				m_Rowitem.get(nIdx).getMyPlaceId().contentEquals(mPlaceId);
			} // end for
		}

		/**
		 * Called by the adapter's edit link. The last row with a matching id is used, and when no
		 * row matches, nFound stays 0 so the first row is opened instead. An empty list throws at
		 * get(0).
		 */
		public void onPlaceModifyClick(String mPlaceId){
			int nFound = 0;
			for(int nIdx=0; nIdx<m_Rowitem.size(); nIdx++)	{
				if(m_Rowitem.get(nIdx).getMyPlaceId().contentEquals(mPlaceId))	{
					nFound = nIdx;
				} // end if
			}			
			String mPlaceIdModify = m_Rowitem.get(nFound).getMyPlaceId();

			Intent intent_myplace_modify = new Intent(m_context, VillizinePlaceEdit.class);
			// The edit screen receives the place id under PLACE_UPDATE.
			intent_myplace_modify.putExtra("PLACE_UPDATE",mPlaceIdModify);
			startActivity(intent_myplace_modify);
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// Fires once the last visible row reaches the end. For example, with 10 items and 4
			// visible, this holds from firstVisibleItem 6 onward. A zero total is skipped so that
			// an empty list does not trigger paging.
			if (firstVisibleItem >= (totalItemCount - visibleItemCount) && totalItemCount != 0) {

				//로딩중 아닌 경우
				if (!m_bLockListView) {    
					addListItems();    
				}      
			}

		}

}
