/*
 * Shows a paged list of the logged-in user's smart door visit records, fetched from the server ten
 * rows at a time. MySmartDoor posts an encrypted request on a background thread, and m_handler
 * receives the reply on the main thread, appends the rows to m_rowItem and refreshes the adapter.
 * The last visit id received serves as a cursor for the next page, which is requested when the
 * list is scrolled to its end. Pull-to-refresh clears the list and starts again from the first
 * page. If the app is not logged in, loading waits until the splash activity returns.
 */
package com.mobile.apt.villizine.smartdoor.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.smartdoor.model.VillizineSmartDoorVisitListRowItem;
import com.mobile.apt.villizine.smartdoor.util.VillizineSmartDoorVisitListAdaper;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.util.ArrayList;

public class VillizineSmartDoorVisitList extends BaseActivity implements  AbsListView.OnScrollListener{

	/**
	 * Tag string; nothing in this class reads it.
	 */
	private static final String				TAG = "VillizineSmartDoorVisitList";
	private ListView 						m_ListView 						= null;
	private PullToRefreshListView 			m_PullToRefreshListView 		= null;
	private VillizineSmartDoorVisitListAdaper	Adapter;
	private ArrayList<VillizineSmartDoorVisitListRowItem>	m_rowItem;
	private LayoutInflater					m_Inflater 						= null;
	private ProgressBar  					m_ProgressBar   					= null;
	/**
	 * Visit id of the last row received, sent as VisitId so the server returns the rows after it;
	 * an empty value means the first page.
	 */
	private String                          m_strLastVistId = "";
	/**
	 * True while a request is in flight, so scroll events cannot start a second overlapping
	 * request.
	 */
	private boolean 						m_bLockListView;
	/**
	 * Set once the server reports no rows beyond the current page, which stops scroll-triggered
	 * loading.
	 */
	private boolean 						m_bLockScroll;
	
	public final static int 				LIMITCNT = 10;
	
	/**
	 * False while the splash activity is open for login; refreshes and scroll loads are ignored
	 * until it returns.
	 */
	private boolean 						m_bSplashActivity       			= true;
	
	/**
	 * Remaining row count from the last reply, stored as a static field shared across instances.
	 */
	public static int                        m_nRestCount = 0;
	
	/**
	 * Runs on the main thread with the reply from HttpEncryptCommThread, whether the request
	 * succeeded or failed.
	 */
	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Dialog, footer spinner, request lock and pull-to-refresh state are reset before any
			// early return, so a failed or empty reply still lets the next request go out.
			showWaitDialog(false, "", "");
			m_ProgressBar.setVisibility(View.GONE);
			m_bLockListView = false;
			completePullToRefresh();
			
			Bundle data = msg.getData();
			if (data == null) {
				return;
			}
			
			String strNetwork = data.getString("NETWORK");
			if (strNetwork != null && strNetwork.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요." );
				return;
			}
			
			String strResult = data.getString("RESULT");
			if (strResult == null || !strResult.contentEquals("SUCCESS")) {
				String strErrMsg = data.getString("ERRMSG");
				String strMsg = VillizineErrorCode.getDefaultErrorMessage()	+ "\n" + strErrMsg;
				VillizineAlertDialog.showCustomAlertDialog(m_context, strMsg);
				return;
			}
			
			String strRestCount = data.getString("REST_COUNT");
			if(strRestCount == null || strRestCount.contentEquals("")) {
				return;
			}
			
			String strRowCount = data.getString("ROW_COUNT");
			if(strRowCount == null || strRowCount.contentEquals("")) {
				return;
			}
			
			String strColCount = data.getString("COL_COUNT");
			if(strColCount == null || strColCount.contentEquals("")) {
				return;
			}
			
			m_nRestCount = Integer.parseInt(strRestCount);
			// With REST_COUNT 25, 25 - 10 = 15 > 0, so the footer spinner stays to show that more
			// rows exist. With 8, this page is the last one, so the spinner is hidden and scroll
			// loading stops.
			if(Integer.parseInt(strRestCount)-LIMITCNT > 0)
				m_ProgressBar.setVisibility(View.VISIBLE);
			else {
				m_ProgressBar.setVisibility(View.GONE);
				m_bLockScroll=true;
			}
			
			int nRowCount = Integer.parseInt(strRowCount);
			if (nRowCount <= 0) {
				return;
			}
			
			int nColCount = Integer.parseInt(strColCount);
			// Any column count other than seven is rejected, because the loop below reads exactly
			// seven fields per row.
			if (nColCount <= 0 || nColCount != 7) {
				return;
			}
			
			ArrayList<String> array = data.getStringArrayList("DATA");
			if (array == null || array.size() <= 0) {
				return;
			}
			
			// j starts at -1 so that j + 1 through j + 7 cover indices 0 to 6. For 14 entries, j
			// takes the values -1 and 6, reading indices 0–6 and 7–13, and the loop stops when j
			// reaches 13.
			int j = -1;
			String strVisitId = "";
			String strPurVisitorID = "";
			String strVisitorID = "";
			String strVisitCardImg = "";
			String strVisitCardURL = "";
			String strEnterDate = "";
			String strAprvNo = "";
			// The data is a flat list of rows with seven columns each
			for (; j < array.size() - 1; j += 7) {
				strVisitId = array.get(j + 1);
				strPurVisitorID = array.get(j + 2);
				strVisitorID = array.get(j + 3);
				strVisitCardImg = array.get(j + 4);
				strVisitCardURL = array.get(j + 5);
				strEnterDate = array.get(j + 6);
				strAprvNo = array.get(j + 7);
				m_rowItem.add(new VillizineSmartDoorVisitListRowItem(strVisitId, strPurVisitorID, strVisitorID, strVisitCardImg, strAprvNo, strVisitCardURL, strEnterDate));
			}
			// The visit id of the last row parsed becomes the cursor for the next page request.
			m_strLastVistId = strVisitId;
			Adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_smartdoorvisit_list;
	}

	@Override
	protected void onRegisterHandler() {
		m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

		m_PullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_mysmartdoor_visit_main);
		m_ListView = m_PullToRefreshListView.getRefreshableView();

		m_Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout layout = this.getTopHeaderLayout();
		if (layout == null) {
			return;
		}

		int height = NumberUtility.getDpToPixel(this, 28);
		if (height < 0) {
			return;
		}

		layout.setLeftButtonDefaultSetting(true);
		layout.setCustomTitle(true);
		layout.setCustomTitleTextResource(R.string.my_visit_smart_door);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Clears the cursor and the rows together, so the next request starts again from the first
	 * page.
	 */
	private void removeAllListviewItem() {
		m_strLastVistId ="";
		m_rowItem.clear();
		Adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onInit() {
		m_rowItem = new ArrayList<VillizineSmartDoorVisitListRowItem>();
		Adapter = new VillizineSmartDoorVisitListAdaper(m_context, R.layout.villizine_smartdoor_visitingcard, m_rowItem);
		m_bLockListView = false;
		m_bLockScroll = false;
		
		// Relies on m_Inflater and m_ListView having been set in onRegisterHandler. The footer
		// holds the spinner that signals more pages are available.
		LinearLayout linearLayout = (LinearLayout)m_Inflater.inflate(R.layout.layout_footer_progress, null);
		if(linearLayout != null) {
			m_ProgressBar = (ProgressBar)linearLayout.findViewById(R.id.prog_yellowgreen_small);
		}
		m_ProgressBar.setVisibility(View.INVISIBLE);
		
		if(m_ListView != null) {
			m_ListView.addFooterView(linearLayout);
		}
		
		linearLayout = (LinearLayout)m_Inflater.inflate(R.layout.villizine_smartdoorvisit_header, null);
		if(m_ListView != null) {
			m_ListView.addHeaderView(linearLayout);
		}

		// The adapter is bound to m_rowItem, so the handler only has to append rows and call
		// notifyDataSetChanged.
		m_PullToRefreshListView.setAdapter(Adapter);
		m_PullToRefreshListView.setOnScrollListener(this);
		m_PullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String strTime = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(strTime);
				
				refreshActivity();
			}
		});
		
		// Without a login, the splash activity is opened with request code 0, and loading is
		// deferred to onActivityResult.
		if (g_App.isLogin() == false) {
			Intent intent = new Intent(this, VillizineSplash.class);
			startActivityForResult(intent, 0);
			m_bSplashActivity = false;
		}else {
			Intent intentPush = getIntent();
			String strPush = intentPush.getStringExtra("SMARTDOOR_PUSH");
			if(strPush != null && !strPush.contentEquals("")) {
				VillizinePreference pref = new VillizinePreference(this);
				// The preference key carries the apartment code, so the setting is kept per
				// apartment and defaults to on. When the screen was opened from a push and the
				// setting is off, an alert with a single confirm button is shown, but the list
				// still loads.
				Boolean noti = pref.getValue("PREF_DOOR_SERVICE_LOCAL_ON" + g_App.getLoginUserInfo().strAptCode,  Boolean.TRUE);
				if(!noti) {
					AlertDialog.Builder builder = new AlertDialog.Builder(m_context, R.style.custom_alert);
					builder.setTitle("빌게이트").setMessage("빌게이트 기능이 꺼져있습니다.\n" + "발급받은 방문증을 사용 하시려면 사용여부를 켜주세요.")
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
				}
			}
			refreshActivity();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 0 is the splash launch from onInit. Any result from it re-enables loading
		// and repeats the push check and first-page load that onInit skipped.
		if (requestCode == 0) {
			m_bSplashActivity = true;
			
			Intent intentPush = getIntent();
			String strPush = intentPush.getStringExtra("SMARTDOOR_PUSH");
			if(strPush != null && !strPush.contentEquals("")) {
				VillizinePreference pref = new VillizinePreference(this);
				Boolean noti = pref.getValue("PREF_DOOR_SERVICE_LOCAL_ON" + g_App.getLoginUserInfo().strAptCode,  Boolean.TRUE);
				if(!noti) {
					AlertDialog.Builder builder = new AlertDialog.Builder(m_context, R.style.custom_alert);
					builder.setTitle("빌게이트").setMessage("빌게이트 기능이 꺼져있습니다.\n" + "발급받은 방문증을 사용 하시려면 사용여부를 켜주세요.").setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
				}
			}
			
			refreshActivity();
		}
	}

	/**
	 * Does nothing while the splash activity is open.
	 */
	private void refreshActivity() {
		if(m_bSplashActivity == true) {
			removeAllListviewItem();
			MySmartDoor();
		}
	}
	
	private void MySmartDoor() {
		// Skips the call while an earlier request has not yet been answered by m_handler.
		if(m_bLockListView == true) {
			return;
		}
		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
		String strPrivateCode = loginUserInfo.strUserPhoneNumber;
		// Both the phone number and the user id must be present, otherwise no request is sent.
		if (strPrivateCode == null || strPrivateCode.contentEquals("")){
			return;
		}

		String strUserID = loginUserInfo.strUserId;
		if (strUserID == null || strUserID.contentEquals("")){
			return;
		}

		// The lock is set before the thread starts and is released only in m_handler.
		m_bLockListView = true;
		showWaitDialog(true, "", "");
		
		String strURL = g_App.getWAS_ROOT() + "apt_smartdoor.jsp";
		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handler);
		thread.setStrPostURL(strURL);				
		thread.setBuffer("SID", "select_visit_list_smartdoor");
		thread.setBuffer("UserId", strUserID);
		// VisitId is omitted on the first page, so the server starts from the beginning.
		if(m_strLastVistId != null && !m_strLastVistId.contentEquals("")) {
			thread.setBuffer("VisitId", m_strLastVistId);
		}
		thread.setBuffer("LimitCnt", Integer.toString(LIMITCNT));
		thread.start();
	}

	Handler m_handlerPullToRefresh;
	/**
	 * Posts the runnable on a fresh Handler, so onRefreshComplete runs on a later pass of the main
	 * looper.
	 */
	private void completePullToRefresh() {
		m_handlerPullToRefresh = new Handler();
		m_handlerPullToRefresh.postDelayed(runnable, 0);
	}

	Runnable runnable = new Runnable() {
		public void run() {
			// Call onRefreshComplete when the list has been refreshed.
			m_PullToRefreshListView.onRefreshComplete();

			// Keeps reposting until the widget is no longer refreshing, so the pull-to-refresh
			// indicator is always dismissed.
			if (m_PullToRefreshListView.isRefreshing()) {
				m_handlerPullToRefresh.postDelayed(this, 0);
			}
		}
	};
	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int nFirstVisibleItem, int nVisibleItemCount, int nTotalItemCount) {
		// Fires when the last visible item reaches the end of the list, with header and footer
		// counted. For example, with 13 items in total and 5 visible, a first visible index of 8
		// triggers the next page.
		if(nFirstVisibleItem >= nTotalItemCount - nVisibleItemCount && nTotalItemCount != 0 && m_bLockListView == false && m_bLockScroll == false) {
			if(m_bSplashActivity == true) {
				MySmartDoor();
			}
		}
	}
}
