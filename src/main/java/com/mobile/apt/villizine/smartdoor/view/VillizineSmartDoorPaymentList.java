/*
 * Shows the logged-in user's smart door payment history as a list of cards, with pull-to-refresh.
 * refreshList posts a request carrying the user id, an optional PayDate cursor and a limit of
 * LIMITCNT rows. m_handler parses the reply into twelve-field records, appends them to m_rowitem
 * and notifies the adapter that displays that same list. m_bLockListView is set when a request
 * starts and cleared when its reply arrives, so a second refresh is ignored while one is pending.
 * onResume and pull-to-refresh both clear the rows and cursor before reloading; onInit relies on
 * m_Inflater and the list views that onRegisterHandler looks up.
 */
package com.mobile.apt.villizine.smartdoor.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.mobile.apt.villizine.smartdoor.model.VillizineSmartDoorPaymentListRowItem;
import com.mobile.apt.villizine.smartdoor.util.VillizineSmartDoorPaymentListAdapter;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

/**
 * Registers itself as the scroll listener of the pull-to-refresh list.
 */
public class VillizineSmartDoorPaymentList extends BaseActivity implements AbsListView.OnScrollListener
{
	private final static String TAG = "VillizineSmartDoorPaymentList";
	
	private ListView									m_ListView						= null;
	private PullToRefreshListView						m_PullToRefreshListView			= null;
	
	private VillizineSmartDoorPaymentListAdapter				Adapter							= null;
	/**
	 * Backing list shared with Adapter: m_handler appends to it, removeAllListviewItem clears it,
	 * and the adapter is notified after each change.
	 */
	private ArrayList<VillizineSmartDoorPaymentListRowItem>	m_rowitem						= null;
	

	/**
	 * Pay date of the last row of the latest page, sent as PayDate on the next request; an empty
	 * value means the request asks from the start.
	 */
	private String										m_strLastPayDate				= "";	// 가장 오래된 날짜
	/**
	 * Copied with m_strDong and m_strHo from the login user in refreshList; a row matching all
	 * three is treated as the user's own unit when labels are built.
	 */
	private String										m_strAptCode					= "";
	private String										m_strDong						= "";
	private String										m_strHo							= "";
	

	private boolean										m_bLockListView;													// true이면 부가 동작을 하지 않는다.
	private boolean										m_bLockScroll;														// 더 받을 데이터가 없으면 true
	private ProgressBar									m_ProgressBar					= null;
	private LayoutInflater								m_Inflater						= null;
	
	/**
	 * Page size sent as LimitCnt and compared with REST_COUNT to decide whether more rows remain.
	 */
	public final static int								LIMITCNT		= 10;
	
	
	/**
	 * Replaced by a new Handler on every completePullToRefresh call.
	 */
	Handler												m_handlerPullToRefresh;
	
	
	
	/**
	 * Receives the reply of a refreshList request; the Handler is built with no Looper argument,
	 * so it binds to the thread that creates the activity.
	 */
	Handler																							m_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			// The busy state is cleared before any early return, so an error, empty or unparsed
			// reply still lets the next refresh run.
			m_ProgressBar.setVisibility(View.GONE);
			m_bLockListView = false;
			completePullToRefresh();
			
			Bundle bundle = msg.getData();
			if (bundle == null)
				return;
			
			String strNetwork = bundle.getString("NETWORK");
			if (strNetwork != null && strNetwork.contentEquals("NONE") == true)
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			
			String strResult = bundle.getString("RESULT");
			if (strResult != null && strResult.contentEquals("SUCCESS") == true)
			{
				String strRestCount = bundle.getString("REST_COUNT");
				if (strRestCount != null && strRestCount.contentEquals("") == false)
				{
					String strRowCount = bundle.getString("ROW_COUNT");
					if (strRowCount != null && strRowCount.contentEquals("") == false)
					{
						String strColCount = bundle.getString("COL_COUNT");
						if (strColCount != null && strColCount.contentEquals("") == false)
						{
							int nRestCnt = Integer.parseInt(strRestCount);
							
							// For example, REST_COUNT 25 gives 15 > 0 and the footer bar stays
							// visible; REST_COUNT 10 gives 0, so the bar hides and m_bLockScroll
							// is set.
							if ((nRestCnt - LIMITCNT) > 0) // 더받아야할 데이터가 있는가?
								m_ProgressBar.setVisibility(View.VISIBLE);
							else
							{
								m_ProgressBar.setVisibility(View.GONE);
								m_bLockScroll = true;
							}
							
							int nRowCnt = Integer.parseInt(strRowCount);
							// A reply with no rows returns here after the progress state is
							// updated, leaving the list unchanged.
							if (nRowCnt <= 0)
								return;
							
							int nColCnt = Integer.parseInt(strColCount);
							// Only a twelve-column reply is parsed; any other column count falls
							// through and adds nothing.
							if (nColCnt > 0 && nColCnt == 12)
							{
								ArrayList<String> arrList = bundle.getStringArrayList("DATA");
								if (arrList == null || arrList.size() <= 0)
									return;
								
								String strPayDate = "";
								
								// i starts at -1 so that i+1 through i+12 address one record's
								// twelve fields, and it steps by twelve. For 24 values, i=-1 reads
								// indices 0–11, i=11 reads 12–23, and i=23 ends the loop because
								// 23 < 23 fails.
								for (int i = -1; i < arrList.size() - 1; i = i + nColCnt)
								{
									strPayDate = arrList.get(i + 1);	// 결제일시
									String strPayMoney = arrList.get(i + 2);	// 결제금액
									String strPayMethod = arrList.get(i + 3);	// 결제방식
									String strPayStatus = arrList.get(i + 4);	// 결제상태
									String strCancelCode = arrList.get(i + 5);	// 취소코드
									String strCancelDate = arrList.get(i + 6);	// 취소일시
									String strCancelFlag = arrList.get(i + 7);	// 취소 여부
									String strAptCode = arrList.get(i + 8);	//아파트 코드
									String strDong = arrList.get(i + 9);	//동
									String strHo = arrList.get(i + 10);	//호
									String strRoom = arrList.get(i + 11);	// 호실
									String strAptName = arrList.get(i + 12);	// 아파트명
									
									// A cancel flag of "0" blanks the cancel code and date, so
									// such rows carry neither.
									if(strCancelFlag.contentEquals("0")){
										strCancelDate = "";
										strCancelCode = "";
									}
									
									// Rows for the user's own apartment, dong and ho are labelled
									// with the room alone; rows for another unit get the apartment
									// name, dong, ho and room joined into one label.
									if(strAptCode.contentEquals(m_strAptCode) && strDong.contentEquals(m_strDong) && strHo.contentEquals(m_strHo)){
										strAptName = strRoom;
									}else{
										strAptName = strAptName + " " + strDong + "동 " + strHo + "호 " +  strRoom;
									}
									
									m_rowitem.add(new VillizineSmartDoorPaymentListRowItem(strPayDate, strPayMoney, strPayMethod, strPayStatus, strCancelCode, strCancelDate, strCancelFlag, strAptName));
								}
								
								// The last record's pay date becomes the cursor for the next
								// request.
								m_strLastPayDate = strPayDate;
								
								Adapter.notifyDataSetChanged();
								return;
							}
						}
					}
				}
				
			}
			else
			{	
				// Any result other than SUCCESS shows the default error text followed by the
				// server's ERRMSG.
				String strErrorMessage = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage()+"\n" + strErrorMessage);
				return;
			}
		}
	};

	/**
	 * Only the header's left button is handled; it closes the screen with the same slide animation
	 * that onBackPressed uses.
	 */
	View.OnClickListener	m_OnClickListener	= new View.OnClickListener()
												{
													public void onClick(View v)
													{
														int nId = v.getId();
														
														if (nId == R.id.btn_left)
														{
															finish();
															overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
														}
													}
												};

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
	}

	@Override
	protected int getContentViewResource()
	{
		return R.layout.villizine_smartdoor_payment_list;
	}

	/**
	 * m_ListView is the ListView inside the pull-to-refresh wrapper; onInit adds the footer to it,
	 * and m_Inflater is used there to build that footer.
	 */
	protected void onRegisterHandler()
	{
		m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
		
		m_PullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_payment_list);
		m_ListView = m_PullToRefreshListView.getRefreshableView();
		m_Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Turns the header's left button into a transparent "prev" text button 28dp high; nothing
	 * changes if the header is missing or the dp conversion gives a negative height.
	 */
	@Override
	protected void onInitTopHeaderLayout()
	{
		TopHeaderLayout top = getTopHeaderLayout();
		if (top == null)
			return;

		final int nHeight = NumberUtility.getDpToPixel(this, 28);
		if (nHeight < 0)
			return;

		top.setLeftButtonDefaultSetting(false);
		Button button = (Button) top.findViewById(R.id.btn_left);
		if (button != null)
		{
			button.setText(R.string.prev);
			button.setPadding(4, 0, 0, 0);
			button.setBackgroundResource(android.R.color.transparent);

			button.setTextColor(Color.parseColor("#666666"));
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			button.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			button.setOnClickListener(m_OnClickListener);
			button.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nHeight);
			param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			button.setLayoutParams(param);
		}

		top.setCustomTitle(true);
		top.setCustomTitleTextResource(R.string.payment_history);
	}
	
	/**
	 * Each return to the screen drops the shown rows and cursor and requests the list again from
	 * the start.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		
		removeAllListviewItem();
		refreshList();
	}
	
	/**
	 * Creates the row list, adapter and footer progress bar, then wires the adapter, scroll
	 * listener and refresh listener onto the pull-to-refresh view.
	 */
	@Override
	protected void onInit()
	{
		m_rowitem = new ArrayList<VillizineSmartDoorPaymentListRowItem>();
		m_rowitem.clear();
		
		m_bLockListView = false;
		m_bLockScroll = false;
		
		Adapter = new VillizineSmartDoorPaymentListAdapter(this, R.layout.villizine_smartdoor_payment_list_item_card, m_rowitem);
		
		// The footer carries the small progress bar shown while a request is running.
		LinearLayout footer = (LinearLayout) m_Inflater.inflate(R.layout.layout_footer_progress, null); // 진행바
		if (footer != null)
		{
			m_ProgressBar = (ProgressBar) footer.findViewById(R.id.prog_yellowgreen_small);
		}
		m_ProgressBar.setVisibility(View.INVISIBLE);
		
		if (m_ListView != null)
			m_ListView.addFooterView(footer);
		
		m_PullToRefreshListView.setAdapter(Adapter);
		m_PullToRefreshListView.setOnScrollListener(this);
		m_PullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// The "last updated" label shows the current date and time in abbreviated form.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				m_strLastPayDate = "";
				removeAllListviewItem();				
				refreshList();
			}
		});
	}

	
	/**
	 * Clearing the cursor along with the rows makes the next refreshList omit PayDate.
	 */
	private void removeAllListviewItem()
	{
		m_rowitem.clear();
		m_strLastPayDate = "";
		Adapter.notifyDataSetChanged();
	}
	
	/**
	 * Scroll events are received but not acted on.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int nFirstVisibleItem, int nVisibleItemCount, int nTotalItemCount)
	{
	}
	
	/**
	 * Returns without sending anything while a request is pending or when there is no logged-in
	 * user id; otherwise it locks the list, shows the footer bar and posts the request, whose
	 * reply goes to m_handler.
	 */
	private void refreshList()
	{
		if (m_bLockListView == true)
			return;

		VillizineUserInfo user = g_App.getLoginUserInfo();
		if (user == null || user.strUserId.contentEquals("") == true)
		{
			return;
		}

		m_strAptCode = user.strAptCode;
		m_strDong = user.strDong;
		m_strHo = user.strHo;
		
		m_bLockListView = true;
		m_ProgressBar.setVisibility(View.VISIBLE);

		String strURL = g_App.getWAS_ROOT() + "apt_villgate_plus.jsp";
		HttpEncryptCommThread httpComm = new HttpEncryptCommThread(this, m_handler);
		httpComm.setStrPostURL(strURL);
		httpComm.setBuffer("SID", "select_smartdoor_payment_history");
		httpComm.setBuffer("UserID", user.strUserId);
		
		// PayDate is sent only when a cursor exists; otherwise the request carries no PayDate at
		// all.
		if ( m_strLastPayDate != null && ! m_strLastPayDate.contentEquals("") ) {
			httpComm.setBuffer("PayDate", m_strLastPayDate);
		}
		
		httpComm.setBuffer("LimitCnt", Integer.toString(LIMITCNT));
		
		httpComm.start();
	}
	
	
	
	/**
	 * Sends a delete request for one car number and registration date, keyed by the stored
	 * apartment, dong and ho; the reply goes to m_handlerDelete. It does nothing while a request
	 * is pending or when either argument is null or empty.
	 */
	private void deleteVisit(String strCarNumber, String strRegDate)

	{
		if (m_bLockListView == true) return;
		
		if(strCarNumber == null || strCarNumber.contentEquals(""))
			return;
		
		if(strRegDate == null || strRegDate.contentEquals(""))
			return;

		m_bLockListView = true;
		m_ProgressBar.setVisibility(View.VISIBLE);

		String strURL = g_App.getWAS_ROOT() + "apt_parking.jsp";
		HttpEncryptCommThread httpComm = new HttpEncryptCommThread(this, m_handlerDelete);
		httpComm.setStrPostURL(strURL);
		httpComm.setBuffer("SID", "delete_visit_parkingcompany");
		
		httpComm.setBuffer("AptCode", m_strAptCode);
		httpComm.setBuffer("Dong", m_strDong);
		httpComm.setBuffer("Ho", m_strHo);
		
		httpComm.setBuffer("CarNumber", strCarNumber);
		httpComm.setBuffer("RegDate", strRegDate);
		
		httpComm.start();
	}
	
	/**
	 * Shares the reset and error handling of m_handler but expects a single-column reply whose
	 * first value is the delete result.
	 */
	Handler																							m_handlerDelete = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			m_ProgressBar.setVisibility(View.GONE);
			m_bLockListView = false;
			completePullToRefresh();
			
			Bundle bundle = msg.getData();
			if (bundle == null)
				return;
			
			String strNetwork = bundle.getString("NETWORK");
			if (strNetwork != null && strNetwork.contentEquals("NONE") == true)
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			
			String strResult = bundle.getString("RESULT");
			if (strResult != null && strResult.contentEquals("SUCCESS") == true)
			{
				String strRestCount = bundle.getString("REST_COUNT");
				if (strRestCount != null && strRestCount.contentEquals("") == false)
				{
					String strRowCount = bundle.getString("ROW_COUNT");
					if (strRowCount != null && strRowCount.contentEquals("") == false)
					{
						String strColCount = bundle.getString("COL_COUNT");
						if (strColCount != null && strColCount.contentEquals("") == false)
						{
							int nRowCnt = Integer.parseInt(strRowCount);
							if (nRowCnt <= 0)
								return;
							
							int nColCnt = Integer.parseInt(strColCount);
							if (nColCnt > 0 && nColCnt == 1)
							{
								ArrayList<String> arrList = bundle.getStringArrayList("DATA");
								if (arrList == null || arrList.size() <= 0)
									return;
								
								String strDeleteResult = arrList.get(0);	
								// "OK" shows a confirmation dialog whose button reloads the list
								// from the start; any other value shows an error dialog whose
								// button does nothing more.
								if(strDeleteResult.contentEquals("OK")){//성공일때 
									// 다이얼로그
									new AlertDialog.Builder(m_context, R.style.custom_alert).setMessage("예약취소 되었습니다.").setTitle("예약취소").setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener(){
										public void onClick(DialogInterface dialog, int which)
										{
											removeAllListviewItem();
											refreshList();
										}
									}).show();
								}else{
									new AlertDialog.Builder(m_context, R.style.custom_alert).setMessage("예약취소중 오류가 발생 하였습니다. 다시 시도해 주세요.").setTitle("예약취소").setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener(){
										public void onClick(DialogInterface dialog, int which)
										{
											
										}
									}).show();
	
								}
								
								return;
							}
						}
					}
				}
				
			}
			else
			{	
				String strErrorMessage = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage()+"\n" + strErrorMessage);
				return;
			}
		}
	};
	
	/**
	 * Ends the pull-to-refresh indicator, then reposts itself with no delay as long as the wrapper
	 * still reports that it is refreshing.
	 */
	Runnable	runnable				= new Runnable()
									{
										@Override
										public void run()
										{
											m_PullToRefreshListView.onRefreshComplete();

											if (m_PullToRefreshListView.isRefreshing())
											{
												m_handlerPullToRefresh.postDelayed(this, 0);
											}
										}
									};

	/**
	 * Called by both reply handlers, so the refresh indicator is ended after every reply, whatever
	 * its result.
	 */
	private void completePullToRefresh()
	{
		m_handlerPullToRefresh = new Handler();
		m_handlerPullToRefresh.postDelayed(runnable, 0);
	}
	
}
