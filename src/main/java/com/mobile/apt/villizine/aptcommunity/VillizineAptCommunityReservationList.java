/*
 * Shows the signed-in user's community facility reservations in a pull-to-refresh list with two
 * tabs, one for upcoming reservations and one for past ones. All requests are encrypted POSTs to
 * one service URL, and the SID value picks the query. The facility time intervals are fetched once
 * in onInit. Each refreshActivity call first fetches the cancellation rules, and that handler then
 * requests one page of upcoming or past rows, depending on which tab button is selected. The list
 * handlers split the flat DATA array into nine-column rows, label each row against the current
 * date and time, the rules and the intervals, append it to that tab's list and notify the adapter.
 * Paging keeps a per-tab count of rows received, sent as LastReservationId, and m_bLockListView
 * keeps two list requests from overlapping.
 */
package com.mobile.apt.villizine.aptcommunity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;


public class VillizineAptCommunityReservationList extends BaseActivity implements OnScrollListener
{
	/**
	 * Page size, sent as LimitCnt with each list request.
	 */
	private static final int LIMITCNT						= 10;

	/**
	 * Adapter currently shown. The tab buttons replace it with one over m_Rowitem or
	 * m_LastTimeRowItem, and the list handlers notify whichever one is set when their response
	 * arrives.
	 */
	private VillizineAptCommunityReservationAdapter	 m_Adapter			= null;
	/**
	 * Cancellation rules from the aptcommunity_canceltype_all response, kept in server order. The
	 * upcoming-list handler reads entry 0 for facility type "01" and entry 1 for "02", so the
	 * order of the server rows decides which rule each facility gets.
	 */
	private ArrayList<VillizineAptCommunityReservationRowItem>	m_CancelRowItem = null;
	/**
	 * Rows of the upcoming tab. m_handler appends to it page by page, and only pull-to-refresh
	 * clears it.
	 */
	private ArrayList<VillizineAptCommunityReservationRowItem>	m_Rowitem				= null;
	/**
	 * Rows of the past tab. m_handlerLastList appends to it, and it is cleared by pull-to-refresh
	 * and by the past tab button.
	 */
	private ArrayList<VillizineAptCommunityReservationRowItem>	m_LastTimeRowItem		= null;

	/**
	 * Interval text for facility codes "01" and "02" from the aptcommunity_timeinterval_all
	 * response, read through parseInterval. It stays empty until that response arrives.
	 */
	private String m_strGolfInterval = "";
	private String m_strTableTennisInterVal = "";
	/**
	 * Number of upcoming rows received so far, including rows the handler filtered out. It is sent
	 * as LastReservationId so the next request continues after them.
	 */
	private int m_nYetRowsRead = 0;
	
	
	private LinearLayout m_lyListHeaderWrapperView				= null;
	private LinearLayout m_lyListHeaderView									= null;
	/**
	 * ly_progress and m_progresss are shown while a list request is prepared and hidden again in
	 * both list handlers.
	 */
	private LinearLayout ly_progress														=null;		
	private LayoutInflater m_Inflater															= null;
	/**
	 * Spinner inside the list footer view, hidden in onInit.
	 */
	private ProgressBar m_ProgressBar																= null;
	private ProgressBar m_progresss																= null;
	private PullToRefreshListView m_PullToRefreshListView			= null;
	private ListView m_ActualListView														= null;
	private Button  m_btnRservationList															= null;
	private Button  m_btnLastReservation														= null;
	private ImageView m_imvAptCommunityEmpty												= null;

	private String m_strServiceURL															= null;
	
	/**
	 * Created anew by each completePullToRefresh call; the runnable reposts itself through it.
	 */
	Handler m_handlerPullToRefresh																= null;

	VillizinePreference m_preference;
	private boolean	bDevMode = false;
	
	
	private String m_strLastListitemReservationIdYet			= "";
	/**
	 * Number of past rows received so far, sent as LastReservationId for the next past page.
	 */
	private int m_nLastListitemLastId							= 0;
	private String m_strLastListitemLastId						= "";
	
	/**
	 * Read in onScroll. While it is false, reaching the end of the list starts a reload.
	 */
	private boolean m_bLockScroll															= false;
	/**
	 * Set when a list request is prepared and cleared when its handler runs. selectListItemsYet,
	 * selectListItemsLast and onScroll return early while it is set.
	 */
	private boolean m_bLockListView															= false;

	@Override
	protected void onRegisterHandler()
	{
		m_lyMainChangeSize 																				=(LinearLayout)findViewById(R.id.ly_mainchangesize);
		m_Inflater																								= (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ly_progress																								=(LinearLayout)findViewById(R.id.ly_progress);
		m_progresss																								= (ProgressBar)findViewById(R.id.progresss);
		m_btnRservationList			= (Button)findViewById(R.id.btn_reservation_list);
		m_btnLastReservation = (Button)findViewById(R.id.btn_last_reservation);
		
		m_PullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pulltorefresh_listview_aptcommunityreservation);
		m_ActualListView =  m_PullToRefreshListView.getRefreshableView();
		
		m_imvAptCommunityEmpty = (ImageView)findViewById(R.id.imv_aptcommunity_empty);
	}

	@Override
	protected void onInitTopHeaderLayout()
	{
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if ( topHeaderLayout == null )
			return;
		
		topHeaderLayout.setLeftButtonDefaultSetting( false );
		Button btnLeft = (Button)topHeaderLayout.findViewById( R.id.btn_left );
		if ( btnLeft != null ) {
			btnLeft.setText( R.string.prev );
			btnLeft.setPadding( 4, 0, 0, 0 );
			btnLeft.setBackgroundResource( android.R.color.transparent );
			btnLeft.setTextColor( Color.parseColor( "#666666" ) );
			btnLeft.setTextSize( TypedValue.COMPLEX_UNIT_SP, 14 );
			btnLeft.setTypeface( Typeface.SANS_SERIF, Typeface.BOLD);
			btnLeft.setOnClickListener( m_onClickListener );
			btnLeft.setGravity( Gravity.CENTER_VERTICAL );
			
			// A negative pixel size returns from the whole method, so the custom title below is
			// then not set.
			int nHeight = NumberUtility.getDpToPixel(this, 28);
			if ( nHeight < 0 ) return;
			int nWidth = NumberUtility.getDpToPixel( this, 40 );
			if ( nWidth < 0 ) return;
			
			// The button is 40 by 28 dp and aligned to the parent's left edge.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( nWidth, nHeight );
			params.addRule( RelativeLayout.ALIGN_PARENT_LEFT, 1 );
			btnLeft.setLayoutParams( params );
		}

		topHeaderLayout.setCustomTitle( true );
		topHeaderLayout.setCustomTitleTextResource( R.string.submain_title_aptcommunityreservation );
	}

	@Override
	protected void onInit()
	{
		m_preference = new VillizinePreference(VillizineAptCommunityReservationList.this);
		
		// Every request on this screen posts to this one endpoint; the SID buffer value tells the
		// server which query to run.
		m_strServiceURL = g_App.getWAS_ROOT() + "apt_community_reservation.jsp";
		m_Rowitem = new ArrayList<VillizineAptCommunityReservationRowItem>();
		m_LastTimeRowItem = new ArrayList<VillizineAptCommunityReservationRowItem>();
		m_CancelRowItem= new ArrayList<VillizineAptCommunityReservationRowItem>();
		m_Rowitem.clear();
		m_LastTimeRowItem.clear();
		m_CancelRowItem.clear();


		// A footer holding a small spinner goes below the rows, so the ListView counts it in the
		// nTotalItemCount that onScroll receives.
		LinearLayout ly_ProgressView = (LinearLayout)m_Inflater.inflate(R.layout.layout_footer_progress, null);

		if ( ly_ProgressView != null ) {
			m_ProgressBar = (ProgressBar)ly_ProgressView.findViewById(R.id.prog_yellowgreen_small);
		}
		m_ProgressBar.setVisibility(View.INVISIBLE);

		if ( m_ActualListView != null )
			m_ActualListView.addFooterView(ly_ProgressView);
		
		// The pull-to-refresh view shows this image when the adapter has no rows.
		m_PullToRefreshListView.setEmptyView((ImageView)this.findViewById(R.id.imv_aptcommunity_empty));
		
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
		m_Adapter = new VillizineAptCommunityReservationAdapter( this, R.layout.villizine_aptcommunity_reservation_card, m_Rowitem, m_onClickListener );
		
		
		m_PullToRefreshListView.setAdapter(m_Adapter);
		m_PullToRefreshListView.setOnItemClickListener(m_ItemClickListener);
		
		m_PullToRefreshListView.setOnScrollListener(this);
		
		// Pull-to-refresh resets the paging of the selected tab and runs refreshActivity, which
		// reloads the cancellation rules and then the first page.
		m_PullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>(){
			@Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				
		    	// Uses the current date and time, in abbreviated form, as the last-updated label
		    	// of the pull header.
		    	String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				
				if(m_btnRservationList.isSelected())
				{
					// Clearing m_Rowitem and its read count makes selectListItemsYet send no
					// LastReservationId, so the first page is fetched again.
					m_Rowitem.clear();
					m_nYetRowsRead = 0;
					
					m_strLastListitemReservationIdYet = "";

					new VillizinePreference(m_context).getValue("PREF_DEV_MODE", false);
					
					m_preference = new VillizinePreference( m_context );
					// Same access rule as refreshActivity. The rows were already cleared before
					// this check, so when the alert appears the tab stays empty.
					if ( m_preference.getValue( "PREF_DEV_MODE", false ) == true || g_App.getLoginUserInfo().strAptCode.contentEquals( "1" ) == false )
						refreshActivity();
					else
					{
						new AlertDialog.Builder( VillizineAptCommunityReservationList.this,R.style.custom_alert  ).setMessage( "빌리진 가상 아파트 모드에서는 커뮤니티센터 예약내역을 조회 하실 수 없습니다." ).setPositiveButton( R.string.confirm, null ).show();
					}
				}
				else if(m_btnLastReservation.isSelected())
				{
					// Clearing the past list and its read count makes selectListItemsLast request
					// from the start.
					m_LastTimeRowItem.clear();
					
					m_nLastListitemLastId =0;

					new VillizinePreference(m_context).getValue("PREF_DEV_MODE", false);
					
					m_preference = new VillizinePreference( m_context );
					if ( m_preference.getValue( "PREF_DEV_MODE", false ) == true || g_App.getLoginUserInfo().strAptCode.contentEquals( "1" ) == false )
						refreshActivity();
					else
					{
						new AlertDialog.Builder( VillizineAptCommunityReservationList.this,R.style.custom_alert  ).setMessage( "빌리진 가상 아파트 모드에서는 커뮤니티센터 예약내역을 조회 하실 수 없습니다." ).setPositiveButton( R.string.confirm, null ).show();
					}
				}
			}
		});
		
		m_btnRservationList.setOnClickListener(m_onClickListener);
		m_btnLastReservation.setOnClickListener(m_onClickListener);
		
		// The upcoming tab starts selected, so the first cancellation response loads upcoming
		// rows.
		m_btnRservationList.setSelected(true);
		m_btnLastReservation.setSelected(false);
		
		// Intervals are requested only here. The list handlers use whatever interval values exist
		// when their own response arrives, and parseInterval treats values that are still empty as
		// unknown.
		TimeIntervalSetting();
		
	}
	
	/**
	 * Ends the pull-to-refresh animation. If the view still reports that it is refreshing, the
	 * runnable posts itself again with no delay and retries on the next pass of the message loop.
	 */
	Runnable runnable = new Runnable() {
	  @Override
	  public void run() {
		  m_PullToRefreshListView.onRefreshComplete();
		  if(m_PullToRefreshListView.isRefreshing())
		  {
			  m_handlerPullToRefresh.postDelayed(this, 0);
		  }
	  } 
	};
	
	/**
	 * Called at the top of both list handlers, so the refresh animation stops whatever the
	 * response contains.
	 */
	private void completePullToRefresh(){
		m_handlerPullToRefresh = new Handler();
		m_handlerPullToRefresh.postDelayed(runnable, 0);
	}


	@Override
	protected int getContentViewResource()
	{
		return R.layout.villizine_aptcommunity_reservation_list;
	}

	@Override
	protected void onResume()
	{

		refreshActivity();

		super.onResume();
	}

	

	/**
	 * Starts a reload by requesting the cancellation rules; their handler then requests the list
	 * page of the selected tab.
	 */
	private void refreshActivity()
	{
		m_preference = new VillizinePreference(m_context);
		bDevMode = m_preference.getValue("PREF_DEV_MODE", false);
		
		// Goes on only when the PREF_DEV_MODE preference is true or the user's apartment code is
		// not "1". Otherwise it shows an alert saying that community center reservation history
		// can't be viewed in the virtual apartment mode.
		if ( bDevMode == true || g_App.getLoginUserInfo().strAptCode.contentEquals( "1" ) == false )
			CancelSetting();
		else
		{
			new AlertDialog.Builder( VillizineAptCommunityReservationList.this,R.style.custom_alert  ).setMessage( "빌리진 가상 아파트 모드에서는 커뮤니티센터 예약내역을 조회 하실 수 없습니다." ).setPositiveButton( R.string.confirm, null ).show();
		}
	}
	
	/**
	 * Requests one page of upcoming reservations for the signed-in user, identified by apartment,
	 * id, name, dong and ho; m_handler receives the response.
	 */
	private void selectListItemsYet()
	{
		if(m_bLockListView)
			return;


		
		// The lock is taken before the request starts, so a scroll event during the request cannot
		// start another one.
		m_bLockListView = true;	
		ly_progress.setVisibility(View.VISIBLE);
		m_progresss.setVisibility(View.VISIBLE);
		
		if(!g_App.isLogin())
			return;
		
		HttpEncryptCommThread	http = new HttpEncryptCommThread( this, m_handler );
		http.setStrPostURL( m_strServiceURL );
		http.setBuffer( "SID", "select_aptcommunity_myreservationlist" );
		http.setBuffer( "AptCode",g_App.getLoginUserInfo().strAptCode );
		http.setBuffer( "UserId",g_App.getLoginUserInfo().strUserId );
		http.setBuffer( "UserName", g_App.getLoginUserInfo().strUserName );
		http.setBuffer( "UserDong", g_App.getLoginUserInfo().strDong );
		http.setBuffer( "UserHo", g_App.getLoginUserInfo().strHo );
		http.setBuffer("LimitCnt", String.valueOf(LIMITCNT));

		// The first page omits LastReservationId. Later pages send the count read so far, for
		// example 10 after one full page of LIMITCNT rows.
		if(m_nYetRowsRead > 0)
		{
			http.setBuffer("LastReservationId", String.valueOf(m_nYetRowsRead));
		}
		
		http.start();
	}
	
	/**
	 * Same request as selectListItemsYet, but with the past-list SID and the past counter;
	 * m_handlerLastList receives the response.
	 */
	private void selectListItemsLast()
	{
		if(m_bLockListView)
			return;
		
	 
		m_bLockListView = true;
		ly_progress.setVisibility(View.VISIBLE);
		m_progresss.setVisibility(View.VISIBLE);
		
		if(!g_App.isLogin())
			return;
		
		HttpEncryptCommThread	http = new HttpEncryptCommThread( this, m_handlerLastList );
		http.setStrPostURL( m_strServiceURL );
		http.setBuffer( "SID", "select_aptcommunity_myreservationlist_last" );
		http.setBuffer( "AptCode",g_App.getLoginUserInfo().strAptCode );
		http.setBuffer( "UserId",g_App.getLoginUserInfo().strUserId );
		http.setBuffer( "UserName", g_App.getLoginUserInfo().strUserName );
		http.setBuffer( "UserDong", g_App.getLoginUserInfo().strDong );
		http.setBuffer( "UserHo", g_App.getLoginUserInfo().strHo );
		http.setBuffer("LimitCnt", String.valueOf(LIMITCNT));
		
		if(m_nLastListitemLastId > 0)
		{
			http.setBuffer("LastReservationId", String.valueOf(m_nLastListitemLastId));
		}
		
		http.start();
	}
	
	/**
	 * Handles the upcoming-list response. The progress, lock and refresh cleanup runs first, so
	 * every early return below still leaves the list ready for the next load.
	 */
	Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage( Message msg )
		{
			super.handleMessage( msg );
			
			ly_progress.setVisibility(View.GONE);		
			m_progresss.setVisibility(View.GONE);
			
			m_bLockListView = false;
			completePullToRefresh();

			Bundle b = msg.getData();
			if ( b == null )
			{
				return;
			}

			// A NETWORK value of NONE only shows a connectivity toast and leaves the list as it
			// is.
			String strNetwork = b.getString("NETWORK");
			if ( strNetwork != null && strNetwork.contentEquals("NONE") )
			{
				showToast( "wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			// Rows are read only when RESULT is SUCCESS and ROW_COUNT, COL_COUNT and a non-empty
			// DATA list are present. Any other RESULT shows the ERRMSG text after the default
			// error message.
			String strResult = b.getString( "RESULT" );
			if ( strResult != null && strResult.contentEquals( "SUCCESS" ) )
			{
				String strRowCount = b.getString( "ROW_COUNT" );
				if ( strRowCount == null || strRowCount.contentEquals("") == true )
					return;

				String strColCount = b.getString( "COL_COUNT" );
				if ( strColCount == null || strColCount.contentEquals("") == true )
					return;

				int nRowCount = Integer.parseInt( strRowCount );
				if ( nRowCount <= 0 )
				{
					return;
				}

				int nColCount = Integer.parseInt( strColCount );
				if ( nColCount > 0 )
				{
					// Only the nine-column layout is parsed; any other column count leaves the
					// list unchanged.
					if ( nColCount == 9 )
					{
						ArrayList<String> arrData = b.getStringArrayList("DATA");
						if ( arrData != null && arrData.size() > 0 )
						{
							LocalDate now = null;
							String nowDate = "";
							String nowTime = "";
							// java.time needs API level 26. Below it, nowDate and nowTime stay
							// empty and now stays null, so no row is matched as today.
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
								now = LocalDate.now();
								LocalTime nowTm = LocalTime.now();

								// nowDate takes the yyyyMMdd form that reservationDate uses, and
								// nowTime the HHmm form that the time fields use.
								DateTimeFormatter formatterDate = DateTimeFormatter.ofPattern("yyyyMMdd");
								DateTimeFormatter formatterTime = DateTimeFormatter.ofPattern("HHmm");

								nowDate = now.format(formatterDate);
								nowTime = nowTm.format(formatterTime);
							}

							// Each row occupies nine consecutive columns
							int j = -1;
							// j holds the index of the last field read, so it starts at -1 and
							// each read pre-increments it. The loop ends once the last string has
							// been consumed.
							while(j < arrData.size()-1)
							{
								String reservationId = arrData.get(++j);
								String facilityType = arrData.get(++j);
								String facilityName = arrData.get(++j);
								String reservationPeople = arrData.get(++j);
								String teamName = arrData.get(++j);
								String userName = arrData.get(++j);
								String reservationDate = arrData.get(++j);
								String reservationTime = arrData.get(++j);
								String reservationRegTime = arrData.get(++j);

								// Today's reservations are labelled "soon"/"today"; later ones carry the number of days left
								if(reservationDate.contentEquals(nowDate))
								{
									int nowTimeValue = Integer.parseInt(nowTime);
									// Characters 4 to 7 of reservationTime form a second HHmm
									// value. A row of today whose value is earlier than the
									// current time is not added to the upcoming list.
									int reservationTimeValue = Integer.parseInt(reservationTime.substring(4,8));

									if(reservationTimeValue >= nowTimeValue)
									{
										if(facilityType.contentEquals("01"))
										{
											// Facility "01" takes its rule from m_CancelRowItem
											// entry 0.
											String type = m_CancelRowItem.get(0).getReservationCancelLimitType();
											String time = m_CancelRowItem.get(0).getReservationCancelTime();

											// With limit type "0", the minutes until the start
											// also decide the flag argument. Limit type "1",
											// below, only chooses between soon and today and
											// always passes flag "0".
											if(type.contentEquals("0"))
											{
												String nowTimeUp24 = nowTime.substring(0,2);
												String nowTime60 = nowTime.substring(2,4);

												int nowTimeToMinute = Integer.parseInt(nowTimeUp24) * 60 + Integer.parseInt(nowTime60);

												String reservationTimeValueUp24 = reservationTime.substring(0,2);
												String reservationTimeValue60 = reservationTime.substring(2,4);

												int reservationTimeToMinute = Integer.parseInt(reservationTimeValueUp24) * 60 + Integer.parseInt(reservationTimeValue60);

												// Example: at 1430 the current time is 870 minutes
												// and a reservationTime starting with 1500 gives
												// 900, so the start is 30 minutes away. The value is
												// negative once the start has passed but the later
												// HHmm has not.
												int reservationTimeToNowMinute = reservationTimeToMinute - nowTimeToMinute;

												// Within the rule's limit time the row gets flag
												// "0", otherwise "1"; for example, 30 minutes
												// against a limit of 60 gives "0".
												if(reservationTimeToNowMinute <= Integer.parseInt(m_CancelRowItem.get(0).getReservationCancelLimitTime()))
												{
													// m_strGolfInterval comes from
													// m_handlerTimeInterval. It is set to null once that
													// response holds data, and it stays null when no
													// "01" row arrives; while it is null or empty no
													// reservation is marked "soon".
													if( reservationTimeToNowMinute <= parseInterval(m_strGolfInterval))
													{
														m_Rowitem.add(new  VillizineAptCommunityReservationRowItem( reservationId, facilityType, facilityName, reservationPeople, teamName, userName, reservationDate, reservationTime,"soon","0", reservationRegTime));
													}
													else
													{
														m_Rowitem.add(new  VillizineAptCommunityReservationRowItem( reservationId, facilityType, facilityName, reservationPeople, teamName, userName, reservationDate, reservationTime,"today","0", reservationRegTime));
													}
												}
												else
												{
													if( reservationTimeToNowMinute <= parseInterval(m_strGolfInterval))
													{
														m_Rowitem.add(new  VillizineAptCommunityReservationRowItem( reservationId, facilityType, facilityName, reservationPeople, teamName, userName, reservationDate, reservationTime,"soon","1", reservationRegTime));
													}
													else
													{
														m_Rowitem.add(new  VillizineAptCommunityReservationRowItem( reservationId, facilityType, facilityName, reservationPeople, teamName, userName, reservationDate, reservationTime,"today","1", reservationRegTime));
													}
												}
											}
											else if(type.contentEquals("1"))
											{
												String nowTimeUp24 = nowTime.substring(0,2);
												String nowTime60 = nowTime.substring(2,4);

												int nowTimeToMinute = Integer.parseInt(nowTimeUp24) * 60 + Integer.parseInt(nowTime60);

												String reservationTimeValueUp24 = reservationTime.substring(0,2);
												String reservationTimeValue60 = reservationTime.substring(2,4);

												int reservationTimeToMinute = Integer.parseInt(reservationTimeValueUp24) * 60 + Integer.parseInt(reservationTimeValue60);

												int reservationTimeToNowMinute = reservationTimeToMinute - nowTimeToMinute;

												// Example: with an interval of "60", a start 30
												// minutes away is labelled "soon" and one 90 minutes
												// away "today".
												if(reservationTimeToNowMinute <= parseInterval(m_strGolfInterval))
												{
													m_Rowitem.add(new  VillizineAptCommunityReservationRowItem( reservationId, facilityType, facilityName, reservationPeople, teamName, userName, reservationDate, reservationTime, "soon","0", reservationRegTime));
												}
												else
												{
													m_Rowitem.add(new  VillizineAptCommunityReservationRowItem( reservationId, facilityType, facilityName, reservationPeople, teamName, userName, reservationDate, reservationTime, "today","0", reservationRegTime));
												}
											}
										}
										else if(facilityType.contentEquals("02"))
										{
											// Facility "02" follows the same steps with
											// m_CancelRowItem entry 1 for the limit type and the
											// table-tennis interval.
											String type = m_CancelRowItem.get(1).getReservationCancelLimitType();
											String time = m_CancelRowItem.get(0).getReservationCancelTime();

											if(type.contentEquals("0"))
											{
												String nowTimeUp24 = nowTime.substring(0,2);
												String nowTime60 = nowTime.substring(2,4);

												int nowTimeToMinute = Integer.parseInt(nowTimeUp24) * 60 + Integer.parseInt(nowTime60);

												String reservationTimeValueUp24 = reservationTime.substring(0,2);
												String reservationTimeValue60 = reservationTime.substring(2,4);

												int reservationTimeToMinute = Integer.parseInt(reservationTimeValueUp24) * 60 + Integer.parseInt(reservationTimeValue60);

												int reservationTimeToNowMinute = reservationTimeToMinute - nowTimeToMinute;

												if(reservationTimeToNowMinute <= Integer.parseInt(m_CancelRowItem.get(1).getReservationCancelLimitTime()))
												{
													if( reservationTimeToNowMinute <= parseInterval(m_strTableTennisInterVal))
													{
														m_Rowitem.add(new  VillizineAptCommunityReservationRowItem( reservationId, facilityType, facilityName, reservationPeople, teamName, userName, reservationDate, reservationTime,"soon","0", reservationRegTime));
													}
													else
													{
														m_Rowitem.add(new  VillizineAptCommunityReservationRowItem( reservationId, facilityType, facilityName, reservationPeople, teamName, userName, reservationDate, reservationTime,"today","0", reservationRegTime));
													}
												}
												else
												{
													if( reservationTimeToNowMinute <= parseInterval(m_strTableTennisInterVal))
													{
														m_Rowitem.add(new  VillizineAptCommunityReservationRowItem( reservationId, facilityType, facilityName, reservationPeople, teamName, userName, reservationDate, reservationTime,"soon","1", reservationRegTime));
													}
													else
													{
														m_Rowitem.add(new  VillizineAptCommunityReservationRowItem( reservationId, facilityType, facilityName, reservationPeople, teamName, userName, reservationDate, reservationTime,"today","1", reservationRegTime));
													}
												}

											}
											else if(type.contentEquals("1"))
											{
												String nowTimeUp24 = nowTime.substring(0,2);
												String nowTime60 = nowTime.substring(2,4);

												int nowTimeToMinute = Integer.parseInt(nowTimeUp24) * 60 + Integer.parseInt(nowTime60);

												String reservationTimeValueUp24 = reservationTime.substring(0,2);
												String reservationTimeValue60 = reservationTime.substring(2,4);

												int reservationTimeToMinute = Integer.parseInt(reservationTimeValueUp24) * 60 + Integer.parseInt(reservationTimeValue60);

												int reservationTimeToNowMinute = reservationTimeToMinute - nowTimeToMinute;

												if(reservationTimeToNowMinute <= parseInterval(m_strTableTennisInterVal))
												{
													m_Rowitem.add(new  VillizineAptCommunityReservationRowItem( reservationId, facilityType, facilityName, reservationPeople, teamName, userName, reservationDate, reservationTime, "soon","0", reservationRegTime));
												}
												else
												{
													m_Rowitem.add(new  VillizineAptCommunityReservationRowItem( reservationId, facilityType, facilityName, reservationPeople, teamName, userName, reservationDate, reservationTime, "today","0", reservationRegTime));
												}
											}
										}
									}
								}
								else
								{
									// Every date other than today, earlier ones included, gets a
									// day count as its label instead of soon or today.
									if(facilityType.contentEquals("01"))
									{
										String type = m_CancelRowItem.get(0).getReservationCancelLimitType();
										String time = m_CancelRowItem.get(0).getReservationCancelLimitTime();

										// With limit type "0", a row on another day always gets
										// flag "1".
										if(type.contentEquals("0"))
										{
											try {
												SimpleDateFormat formatTodayDate = new SimpleDateFormat("yyyy-MM-dd");
												// LocalDate.toString gives the ISO yyyy-MM-dd form,
												// which this format parses back as local midnight to
												// match the parsed reservation date.
												Date todayDate = formatTodayDate.parse(String.valueOf(now));

												SimpleDateFormat formatReserveDate = new SimpleDateFormat("yyyyMMdd");
												Date reserveDate = formatReserveDate.parse(reservationDate);

												long diffDay = reserveDate.getTime() - todayDate.getTime();

												// Both values are midnights, so dividing the
												// millisecond gap down to days gives the day count;
												// a reservation three days ahead gives 259,200,000
												// ms and the label "3".
												long result = diffDay / 1000 / 60 / 60 / 24;

												m_Rowitem.add(new  VillizineAptCommunityReservationRowItem( reservationId, facilityType, facilityName, reservationPeople, teamName, userName, reservationDate, reservationTime, String.valueOf(result),"1", reservationRegTime));

											} catch (ParseException e) {
												// A date that fails to parse only prints the
												// exception, and that row is not added.
												e.printStackTrace();
											}
										}
										else if(type.contentEquals("1"))
										{
											try {
												SimpleDateFormat formatTodayDate = new SimpleDateFormat("yyyy-MM-dd");
												Date todayDate = formatTodayDate.parse(String.valueOf(now));

												SimpleDateFormat formatReserveDate = new SimpleDateFormat("yyyyMMdd");
												Date reserveDate = formatReserveDate.parse(reservationDate);

												long diffDay = reserveDate.getTime() - todayDate.getTime();

												long result = diffDay / 1000 / 60 / 60 / 24;
												// Under limit type "1" the limit time is compared in
												// days: within it the flag is "0", beyond it "1".
												// For example, a limit of "2" with 3 days left gives
												// "1".
												long value = Integer.parseInt(time);

												if( result <= value)
												{
													m_Rowitem.add(new  VillizineAptCommunityReservationRowItem( reservationId, facilityType, facilityName, reservationPeople, teamName, userName, reservationDate, reservationTime, String.valueOf(result),"0", reservationRegTime));
												}else
												{
													m_Rowitem.add(new  VillizineAptCommunityReservationRowItem( reservationId, facilityType, facilityName, reservationPeople, teamName, userName, reservationDate, reservationTime, String.valueOf(result),"1", reservationRegTime));
												}
											} catch (ParseException e) {
												e.printStackTrace();
											}
										}
									}
									else if(facilityType.contentEquals("02"))
									{
										String type = m_CancelRowItem.get(1).getReservationCancelLimitType();
										String time = m_CancelRowItem.get(1).getReservationCancelLimitTime();


										if(type.contentEquals("0"))
										{
											try {
												SimpleDateFormat formatTodayDate = new SimpleDateFormat("yyyy-MM-dd");
												Date todayDate = formatTodayDate.parse(String.valueOf(now.toString()));

												SimpleDateFormat formatReserveDate = new SimpleDateFormat("yyyyMMdd");
												Date reserveDate = formatReserveDate.parse(reservationDate);

												long diffDay = reserveDate.getTime() - todayDate.getTime();

												long result = diffDay / 1000 / 60 / 60 / 24;

												m_Rowitem.add(new  VillizineAptCommunityReservationRowItem( reservationId, facilityType, facilityName, reservationPeople, teamName, userName, reservationDate, reservationTime, String.valueOf(result),"1", reservationRegTime));

											} catch (ParseException e) {
												e.printStackTrace();
											}
										}
										else if(type.contentEquals("1"))
										{
											try {
												SimpleDateFormat formatTodayDate = new SimpleDateFormat("yyyy-MM-dd");
												Date todayDate = formatTodayDate.parse(String.valueOf(now.toString()));

												SimpleDateFormat formatReserveDate = new SimpleDateFormat("yyyyMMdd");
												Date reserveDate = formatReserveDate.parse(reservationDate);

												long diffDay = reserveDate.getTime() - todayDate.getTime();

												long result = diffDay / 1000 / 60 / 60 / 24;

												long value = Integer.parseInt(time);

												if( result <= value)
												{
													m_Rowitem.add(new  VillizineAptCommunityReservationRowItem( reservationId, facilityType, facilityName, reservationPeople, teamName, userName, reservationDate, reservationTime, String.valueOf(result),"0", reservationRegTime));
												}else
												{
													m_Rowitem.add(new  VillizineAptCommunityReservationRowItem( reservationId, facilityType, facilityName, reservationPeople, teamName, userName, reservationDate, reservationTime, String.valueOf(result),"1", reservationRegTime));
												}
											} catch (ParseException e) {
												e.printStackTrace();
											}
										}
									}
								}
							}

							// Adds the number of rows received, not the number kept; for example,
							// 90 strings over 9 columns add 10.
							m_nYetRowsRead += arrData.size() / nColCount;
							Collections.reverse(m_LastTimeRowItem);
							// Redraws whichever adapter is current at this point.
							m_Adapter.notifyDataSetChanged();
						}
					}
				}
				
			}
			else
			{
				String strErrMsg = b.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog( VillizineAptCommunityReservationList.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg );
			}
			
		}
	};

	/**
	 * Handles the past-list response with the same checks and cleanup as m_handler. Kept rows are
	 * labelled "end" with flag "1" and appended to m_LastTimeRowItem.
	 */
	Handler m_handlerLastList = new Handler()
	{
		@Override
		public void handleMessage( Message msg )
		{
			super.handleMessage( msg );
			
			ly_progress.setVisibility(View.GONE);		
			m_progresss.setVisibility(View.GONE);
			
			m_bLockListView = false;
			completePullToRefresh();
			
			Bundle b = msg.getData();
			if ( b == null )
			{
				return;
			}

			String strNetwork = b.getString("NETWORK");
			if ( strNetwork != null && strNetwork.contentEquals("NONE") )
			{
				showToast( "wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = b.getString( "RESULT" );
			if ( strResult != null && strResult.contentEquals( "SUCCESS" ) )
			{
				String strRowCount = b.getString( "ROW_COUNT" );
				if ( strRowCount == null || strRowCount.contentEquals("") == true )
					return;

				String strColCount = b.getString( "COL_COUNT" );
				if ( strColCount == null || strColCount.contentEquals("") == true )
					return;

				int nRowCount = Integer.parseInt( strRowCount );
				if ( nRowCount <= 0 )
				{
					return;
				}

				int nColCount = Integer.parseInt( strColCount );
				if ( nColCount > 0 )
				{
					if ( nColCount == 9 )
					{
						ArrayList<String> arrData = b.getStringArrayList("DATA");
						if ( arrData != null && arrData.size() > 0 )
						{
							LocalDate now = null;

							String nowDate = "";
							String nowTime = "";
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
								now = LocalDate.now();
								LocalTime nowTm = LocalTime.now();

								DateTimeFormatter formatterDate = DateTimeFormatter.ofPattern("yyyyMMdd");
								DateTimeFormatter formatterTime = DateTimeFormatter.ofPattern("HHmm");

								nowDate = now.format(formatterDate);
								nowTime = nowTm.format(formatterTime);
							}

							int j = -1;
							while(j < arrData.size()-1)
							{
								String reservationId = arrData.get(++j);
								String facilityType = arrData.get(++j);
								String facilityName = arrData.get(++j);
								String reservationPeople = arrData.get(++j);
								String teamName = arrData.get(++j);
								String userName = arrData.get(++j);
								String reservationDate = arrData.get(++j);
								String reservationTime = arrData.get(++j);
								String reservationRegTime = arrData.get(++j);

								// Below API level 26 nowDate stays empty, so every row goes
								// through the else branch and is marked "end".
								// Today's reservations count as past only once their end time has been reached
								if(reservationDate.contentEquals(nowDate))
								{
									int nowTimeVlaue = Integer.parseInt(nowTime);

									String time = reservationTime.substring(4,8);

									int timeValue = Integer.parseInt(time);

									// Example: at 1430, a time field ending in 1400 is added and
									// one ending in 1600 is skipped.
									if(timeValue <= nowTimeVlaue)
									{
										m_LastTimeRowItem.add(new  VillizineAptCommunityReservationRowItem( reservationId, facilityType, facilityName, reservationPeople, teamName, userName, reservationDate, reservationTime, "end", "1", reservationRegTime));
									}
								}
								else
								{
									m_LastTimeRowItem.add(new  VillizineAptCommunityReservationRowItem( reservationId, facilityType, facilityName, reservationPeople, teamName, userName, reservationDate, reservationTime, "end", "1", reservationRegTime));
								}
							}
							// Like the upcoming counter, this counts every row received, including
							// skipped ones.
							m_nLastListitemLastId += arrData.size() / nColCount;
							m_Adapter.notifyDataSetChanged(); 
						}
					}
				}
			}
			else
			{
				String strErrMsg = b.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog( VillizineAptCommunityReservationList.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg );
			}
		}
	};
	
	/**
	 * Fills m_CancelRowItem from three-column rows, then starts the list request of the selected
	 * tab. The list is therefore loaded only when this response succeeds with at least one row.
	 */
	Handler m_handlerCancelSetting = new Handler()	{
		@Override
		public void handleMessage( Message msg )
		{
			super.handleMessage( msg );

			Bundle b = msg.getData();
			if ( b == null )
			{
				return;
			}

			String strNetwork = b.getString("NETWORK");
			if ( strNetwork != null && strNetwork.contentEquals("NONE") )
			{
				showToast( "wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = b.getString( "RESULT" );
			if ( strResult != null && strResult.contentEquals( "SUCCESS" ) )
			{
				String strRowCount = b.getString( "ROW_COUNT" );
				if ( strRowCount == null || strRowCount.contentEquals("") == true )
					return;

				String strColCount = b.getString( "COL_COUNT" );
				if ( strColCount == null || strColCount.contentEquals("") == true )
					return;

				int nRowCount = Integer.parseInt( strRowCount );
				if ( nRowCount <= 0 )
				{
					return;
				}

				int nColCount = Integer.parseInt( strColCount );
				if ( nColCount > 0 )
				{
					if ( nColCount == 3 )
					{
						ArrayList<String> arrData = b.getStringArrayList("DATA");
						if ( arrData != null && arrData.size() > 0 )
						{
							int j = -1;
							while(j < arrData.size()-1)
							{
								String cancelCode = arrData.get(++j);
								String cancelTime = arrData.get(++j);
								String limitType = arrData.get(++j);

								// The three-argument constructor builds a rule entry; the list
								// handlers read it through its cancel-limit getters.
								m_CancelRowItem.add(new  VillizineAptCommunityReservationRowItem( cancelCode, cancelTime, limitType));
							}
							
							if( m_btnRservationList.isSelected() )
							{
								selectListItemsYet();
							}
							else if(m_btnLastReservation.isSelected())
							{
								selectListItemsLast();
							}
						}
					}
				}
			}
			else
			{
				String strErrMsg = b.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog( VillizineAptCommunityReservationList.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg );
			}
		}
	};

	/**
	 * Stores the interval for each facility code. Codes other than "01" and "02" are ignored, and
	 * when a code repeats its last value wins.
	 */
	Handler m_handlerTimeInterval = new Handler()	{
		@Override
		public void handleMessage( Message msg )
		{
			super.handleMessage( msg );

			Bundle b = msg.getData();
			if ( b == null )
			{
				return;
			}

			String strNetwork = b.getString("NETWORK");
			if ( strNetwork != null && strNetwork.contentEquals("NONE") )
			{
				showToast( "wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = b.getString( "RESULT" );
			if ( strResult != null && strResult.contentEquals( "SUCCESS" ) )
			{
				String strRowCount = b.getString( "ROW_COUNT" );
				if ( strRowCount == null || strRowCount.contentEquals("") == true )
					return;

				String strColCount = b.getString( "COL_COUNT" );
				if ( strColCount == null || strColCount.contentEquals("") == true )
					return;

				int nRowCount = Integer.parseInt( strRowCount );
				if ( nRowCount <= 0 )
				{
					return;
				}

				int nColCount = Integer.parseInt( strColCount );
				if ( nColCount > 0 )
				{
					if ( nColCount == 2 )
					{
						ArrayList<String> arrData = b.getStringArrayList("DATA");
						if ( arrData != null && arrData.size() > 0 )
						{
							m_strGolfInterval=null;
							m_strTableTennisInterVal=null;

							int j = -1;
							while(j < arrData.size()-1)
							{
								String TimeIntervalCode = arrData.get(++j);
								String TimeIntervalTime = arrData.get(++j);

								if(TimeIntervalCode.contentEquals("01"))
									m_strGolfInterval = TimeIntervalTime;
								else if(TimeIntervalCode.contentEquals("02"))
									m_strTableTennisInterVal = TimeIntervalTime;
							}
						}
					}
				}
			}
			else
			{
				String strErrMsg = b.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog( VillizineAptCommunityReservationList.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg );
			}
		}
	};

	/**
	 * Handles the header back button and the two tab buttons; both tab buttons apply the same
	 * access rule as refreshActivity before switching.
	 */
	OnClickListener m_onClickListener = new OnClickListener()
	{
		@Override
		public void onClick( View v )
		{

			switch ( v.getId() )
			{
				case R.id.btn_left:
					finish();
					break;

				// Switching to the upcoming tab reuses the rows already loaded and sends no
				// request.
				case R.id.btn_reservation_list:
					m_preference = new VillizinePreference(m_context);
					bDevMode = m_preference.getValue("PREF_DEV_MODE", false);
					
					if ( bDevMode == false && g_App.getLoginUserInfo().strAptCode.contentEquals( "1" ) )
					{
						new AlertDialog.Builder( VillizineAptCommunityReservationList.this ,R.style.custom_alert ).setMessage( "빌리진 가상 아파트 모드에서는 커뮤니티센터 예약내역을 조회 하실 수 없습니다." ).setPositiveButton( R.string.confirm, null ).show();
						break;
					}

					m_Adapter = new VillizineAptCommunityReservationAdapter(
							m_context, R.layout.villizine_aptcommunity_reservation_card, m_Rowitem, m_onClickListener );
					m_PullToRefreshListView.setAdapter( m_Adapter );
					m_PullToRefreshListView.setOnItemClickListener( m_ItemClickListener );

					m_btnRservationList.setSelected( true );
					m_btnLastReservation.setSelected( false );
					break;

				case R.id.btn_last_reservation:
					m_preference = new VillizinePreference(m_context);
					bDevMode = m_preference.getValue("PREF_DEV_MODE", false);
				
					if ( bDevMode == false && g_App.getLoginUserInfo().strAptCode.contentEquals( "1" ) )
					{
						new AlertDialog.Builder( VillizineAptCommunityReservationList.this ,R.style.custom_alert ).setMessage( "빌리진 가상 아파트 모드에서는 커뮤니티센터 예약내역을 조회 하실 수 없습니다." ).setPositiveButton( R.string.confirm, null ).show();
						break;
					}
					
					// Switching to the past tab always reloads from the first page. While another
					// list request holds the lock, the call below does nothing and the cleared
					// list stays empty until the next load.
					m_LastTimeRowItem.clear();
					m_nLastListitemLastId = 0;
					// The response is handled later on this thread, after the adapter below has
					// been swapped in, so it notifies the past-list adapter.
					selectListItemsLast();
					
					m_Adapter = new VillizineAptCommunityReservationAdapter(
							m_context,R.layout.villizine_aptcommunity_reservation_card, m_LastTimeRowItem,  m_onClickListener );
					m_PullToRefreshListView.setAdapter( m_Adapter );
					m_PullToRefreshListView.setOnItemClickListener( m_ItemClickListener );
					
					m_btnLastReservation.setSelected( true );
					m_btnRservationList.setSelected( false );
					break;
			}

		}
	};

	/**
	 * Clears the rules before sending the request, so m_CancelRowItem holds no entries until the
	 * response arrives.
	 */
	private void CancelSetting()
	{
		if (!g_App.isLogin())
			return;

		m_CancelRowItem.clear();

		HttpEncryptCommThread http = new HttpEncryptCommThread(m_context,  m_handlerCancelSetting);
		http.setStrPostURL(m_strServiceURL);

		http.setBuffer("SID", "aptcommunity_canceltype_all");
		http.setBuffer("AptCode", g_App.getLoginUserInfo().strAptCode);
		http.start();
	}

	/**
	 * Requests the interval for each facility for the user's apartment; m_handlerTimeInterval
	 * stores the values.
	 */
	private void TimeIntervalSetting()
	{
		if (!g_App.isLogin())
			return;

		HttpEncryptCommThread http = new HttpEncryptCommThread(m_context,  m_handlerTimeInterval);
		http.setStrPostURL(m_strServiceURL);

		http.setBuffer("SID", "aptcommunity_timeinterval_all");
		http.setBuffer("AptCode", g_App.getLoginUserInfo().strAptCode);
		http.start();
	}

	/**
	 * Returns the interval as an int, so "30" gives 30. Text that is not a number throws
	 * NumberFormatException from Integer.parseInt.
	 */
	private int parseInterval(String strInterval)
	{
		// An interval that is not known yet marks no reservation as "soon".
		if ( strInterval == null || strInterval.contentEquals("") )
			return Integer.MIN_VALUE;
		return Integer.parseInt( strInterval );
	}

	private OnItemClickListener m_ItemClickListener = new OnItemClickListener()
	{
		// Opens the detail screen with the reservation id of the tapped row on the selected tab.
		public void onItemClick( AdapterView<?> av, View v, int nposition, long id )

		{
			if( m_btnRservationList.isSelected() )
			{
				// Positions run one ahead of list indices, so position 1 opens the first row. A
				// position past the last row, such as the footer, is ignored.
				if ( nposition > m_Rowitem.size() )
					return;
				final VillizineAptCommunityReservationRowItem item = m_Rowitem.get(nposition - 1);

				if ( item == null )
					return;

				item.setReservationId(m_Rowitem.get(nposition - 1).getReservationId());

				g_App.getLoginUserInfo();

				Intent newIntent = new Intent( m_context, VilliznieAptCommunityReservationDetail.class );

				// Only the reservation id is passed, under the APTCOMMUNITY_ROWITEM key.
				newIntent.putExtra( "APTCOMMUNITY_ROWITEM", item.getReservationId() );
				startActivity(newIntent);
				// Slides the detail screen in from the right.
				overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
			}
			else if(m_btnLastReservation.isSelected())
			{
				if ( nposition > m_LastTimeRowItem.size() )
					return;
				final VillizineAptCommunityReservationRowItem item2 = m_LastTimeRowItem.get(nposition - 1);

				if ( item2 == null )
					return;

				item2.setReservationId(m_LastTimeRowItem.get(nposition - 1).getReservationId());

				g_App.getLoginUserInfo();

				Intent newIntent = new Intent( m_context, VilliznieAptCommunityReservationDetail.class );

				newIntent.putExtra( "APTCOMMUNITY_ROWITEM", item2.getReservationId() );
				startActivity(newIntent);
				overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
			}
		}
	};


	@Override
	public void onScroll( AbsListView view, int nFirstVisibleItem, int nVisibleItemCount, int nTotalItemCount )
	{
		// Fires once the last item is in view; for example, with 12 items and 5 visible it
		// triggers from first-visible index 7 on. The non-zero total keeps it from firing before
		// any item exists.
		if ( nFirstVisibleItem >= nTotalItemCount - nVisibleItemCount && nTotalItemCount != 0 )
		{
			if(m_bLockListView)
				return;

			if(m_bLockScroll == false)
			{
				// Runs the full reload chain, which continues the selected tab from its row count.
				refreshActivity();
			}
		}
	}

	@Override
	public void onScrollStateChanged( AbsListView view, int scrollState )
	{

	}
}
