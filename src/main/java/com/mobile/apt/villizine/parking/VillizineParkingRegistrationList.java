/*
 * Shows a resident's parking cards in a header slider and their visitor-vehicle registrations in a
 * pull-to-refresh list, asking the server for ten rows per request. Each load posts a request
 * through HttpEncryptCommThread, and its reply arrives in m_handler. There, rows tagged VISIT are
 * appended to the list and rows tagged PARKING to the slider, and the key of the last VISIT row
 * becomes the cursor sent with the next request. onResume and pull-to-refresh clear both lists and
 * the cursor before reloading, while onScroll asks for the next page when the bottom of the list
 * is reached. m_bLockListView keeps one request in flight, and m_bLockScroll stops paging once a
 * reply reports no further rows.
 */
package com.mobile.apt.villizine.parking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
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
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;

/**
 * Implements OnScrollListener itself so onScroll can drive paging; onInit registers it on the
 * pull-to-refresh view.
 */
public class VillizineParkingRegistrationList extends BaseActivity implements AbsListView.OnScrollListener {
	private static final String TAG = "VillizineParkingRegistrationList";

	/**
	 * Page size sent as LimitCnt. It is also the exact column count each reply must report before
	 * its rows are parsed.
	 */
	public static final int LIMITCNT=10;
	/**
	 * Rows the server reports as remaining, taken from REST_COUNT of the latest reply; static, so
	 * shared by every instance of this screen.
	 */
	public static int m_nRestCount=0;

	/**
	 * True while a request is in flight. addListItems sets it and m_handler clears it first thing,
	 * so scrolling and refreshing cannot start a second request.
	 */
	private boolean m_bLockListView=false;
	/**
	 * Set when a reply shows there is no further page; refreshActivity clears it so a fresh load
	 * can page again.
	 */
	private boolean m_bLockScroll=false;
	/**
	 * True once a reply has delivered at least one parking card; addSliderViewItem uses it to
	 * choose between the slider and the no-card views.
	 */
	private boolean mLockSliderView=false;

	VillizinePreference m_preference;

	private ListView m_ListView=null;
	private PullToRefreshListView m_PullToRefreshListView=null;
	private VillizineParkingVisitListAdapter Adapter=null;
	private ArrayList<VillizineParkingVisitListRowItem> m_rowitem = null;
	/**
	 * Paging cursor: the key of the last VISIT row received, sent as VisitId; empty means the
	 * first page.
	 */
	private String m_strLastVistId = "";

	private ProgressBar m_ProgressBar=null;
	private LayoutInflater m_Inflater=null;

	private SliderView m_SliderView= null;
	private VillizineParkingManagementAdapter m_SliderAdapter=null;
	private ArrayList<VillizineParkingManagementListRowItem> m_SliderRowitem = null;

	private TextView m_UserDong = null;
	private TextView m_UserHo = null;

	private TextView m_VisitDong = null;
	private TextView m_VisitHo = null;

	private Button m_parking_visit = null;
	private Button m_parking_add = null;
	private RelativeLayout m_RelSliderView = null;
	private RelativeLayout m_RelNoCard = null;
	private ImageView m_ParkingCard = null;

	private String mAptCode = "";

	/**
	 * Request code used for both detail screens.
	 */
	private static final int DETAIL = 4;

	/**
	 * Runs on the main thread for each HttpEncryptCommThread reply. Busy indicators, the request
	 * lock and pull-to-refresh are reset before the bundle is read, so every reply, even an empty
	 * or failed one, unblocks the next load.
	 */
	Handler m_handler = new Handler () {
		@Override
		public void handleMessage (Message msg) {
			super.handleMessage(msg);

			showWaitDialog (false,"","");
			m_ProgressBar.setVisibility(View.GONE);
			m_bLockListView=false;

			completePullToRefresh();

			Bundle bundle = msg.getData();
			if ( bundle == null ) return;

			String errMsg="";
			String strNetwork = bundle.getString("NETWORK");
			// NETWORK set to NONE means there is no connection; only a toast is shown and both
			// lists stay as they were.
			if ( strNetwork != null && strNetwork.contentEquals("NONE") == true ) {
				errMsg = "wifi나 데이터 연결 상태를 확인해주세요.";
				showToast (errMsg);
				return;
			}

			String strResult = bundle.getString("RESULT");
			if ( strResult != null && strResult.contentEquals("SUCCESS") == true ) {
				String strRestCount = bundle.getString("REST_COUNT");
				if (strRestCount == null || strRestCount.contentEquals("") == true) return;

				String m_selectCnt= bundle.getString("ROW_COUNT");
				if ( m_selectCnt == null || m_selectCnt.contentEquals("") == true ) return;

				String strColCount = bundle.getString("COL_COUNT");
				if (strColCount == null || strColCount.contentEquals("") == true) return;

				// Example: REST_COUNT 25 gives 15 > 0, so the footer spinner shows and scrolling
				// can load more. REST_COUNT 10 gives 0, so the spinner hides and m_bLockScroll
				// stops further paging.
				m_nRestCount = Integer.parseInt(strRestCount);
				if (m_nRestCount-LIMITCNT > 0)
					m_ProgressBar.setVisibility(View.VISIBLE);
				else {
					m_ProgressBar.setVisibility(View.GONE);
					m_bLockScroll=true;
				}

				// REST_COUNT is applied before these checks, so a reply with zero rows still
				// updates the spinner and the scroll lock.
				if ( Integer.parseInt(m_selectCnt) <= 0 ) {
					return;
				}

				int nCol = Integer.parseInt(strColCount);
				if ( nCol <= 0 ) return;

				// Rows are read ten fields at a time below, so any other column count would
				// misalign them.
				if ( nCol != LIMITCNT ) return;

				ArrayList<String> arrayList = bundle.getStringArrayList("DATA");
				if ( arrayList == null || arrayList.size()<= 0 ) return;

				String workKey = "";
				String workVisitId = "";
				String workDong = "";
				String workHo = "";
				String workLicNum = "";
				String workvisitStDate = "";
				String workvisitEdDate = "";
				String workEttDate = "";
				String workExtra = "";

				String strLastVisitId = "";

				// Each row has ten columns: nine values followed by the row type
				int nNumber=-1;
				// Each pass consumes exactly ten entries. Example: with 20 entries, nNumber starts
				// at -1 and reads 0..9 ending at 9, then reads 10..19 ending at 19; since 19 < 19
				// fails, the loop ends after two rows.
				while ( nNumber < arrayList.size()-1 ) {
					nNumber++;
					workKey = arrayList.get(nNumber);
					nNumber++;
					workVisitId = arrayList.get(nNumber);
					nNumber++;
					workDong = arrayList.get(nNumber);
					nNumber++;
					workHo = arrayList.get(nNumber);
					nNumber++;
					workLicNum = arrayList.get(nNumber);
					nNumber++;
					workvisitStDate = arrayList.get(nNumber);
					nNumber++;
					workvisitEdDate = arrayList.get(nNumber);
					nNumber++;
					workEttDate = arrayList.get(nNumber);
					nNumber++;
					workExtra = arrayList.get(nNumber);
					nNumber++;
					String strAction = arrayList.get(nNumber);
					// Rows tagged neither VISIT nor PARKING are skipped, and only VISIT rows
					// advance the cursor.
					if (strAction.contentEquals("VISIT") == true) {
						m_rowitem.add(new VillizineParkingVisitListRowItem(workKey, workVisitId, workDong, workHo, workLicNum,
								workvisitStDate, workvisitEdDate, workEttDate, workExtra));
						strLastVisitId = workKey;
					} else if (strAction.contentEquals("PARKING") == true) {
						m_SliderRowitem.add(new VillizineParkingManagementListRowItem(workKey, workVisitId, workDong, workHo, workLicNum,
								workvisitStDate, workvisitEdDate, workEttDate, workExtra));
					}
				}

				// Becomes empty if this page held no VISIT rows.
				m_strLastVistId = strLastVisitId;

				// The slider list accumulates across pages; setParkingList rebuilds the slider
				// from it only when it is non-empty.
				setParkingList(m_SliderRowitem);

				Adapter.notifyDataSetChanged();

			} else {
				// ERRMSG from the reply is shown in a dialog beneath the default error text.
				String strErrMsg = bundle.getString("ERRMSG");
				String msg1 = VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg;
				VillizineAlertDialog.showCustomAlertDialog (m_context,msg1);
			}
		}
	};

	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_parking_management_main;
	}

	@Override
	protected void onRegisterHandler () {
		// onInit uses m_ListView and m_Inflater, so this must run before it.
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);

		m_PullToRefreshListView = (PullToRefreshListView)findViewById (R.id.listview_parking_main);
		// Headers, footers and scroll paging go on this inner ListView, while the adapter and
		// listeners are set on the wrapper.
		m_ListView = m_PullToRefreshListView.getRefreshableView();
		m_Inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected void onInitTopHeaderLayout () {
		TopHeaderLayout top = getTopHeaderLayout();
		if ( top == null ) return;

		// The pixel size is used only to stop setup when the conversion returns a negative value.
		int dpSize = NumberUtility.getDpToPixel(this,28);
		if ( dpSize < 0 ) return;

		top.setLeftButtonDefaultSetting(true);
		top.setCustomTitle(true);
		top.setCustomTitleTextResource(R.string.parking_management);
	}

	@Override
	protected void onResume(){
		super.onResume();

		// Every return to this screen, including from the edit and detail screens, clears both
		// lists and the cursor and reloads from the first page.
		removeAllListviewItem();
		refreshActivity();
	}

	@Override
	public void onBackPressed() {
		finish();
		// Slides out in the reverse direction of the forward transitions used elsewhere on this
		// screen.
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
	}

	@Override
	protected void onInit () {
		m_rowitem=new ArrayList<VillizineParkingVisitListRowItem>();
		m_rowitem.clear();
		m_bLockListView=false;
		m_preference = new VillizinePreference(this);

		m_SliderRowitem = new ArrayList<VillizineParkingManagementListRowItem>();
		m_SliderRowitem.clear();
		mLockSliderView = false;

		Adapter = new VillizineParkingVisitListAdapter(this, R.layout.villizine_parking_management_list_item, m_rowitem);
		m_SliderAdapter = new VillizineParkingManagementAdapter(this, m_SliderRowitem, m_onItemClickListener);

		// The footer spinner stays invisible until a reply reports more rows than one page holds.
		LinearLayout ly = (LinearLayout)m_Inflater.inflate (R.layout.layout_footer_progress, null);
		if ( ly != null ) {
			m_ProgressBar = (ProgressBar) ly.findViewById (R.id.prog_yellowgreen_small);
		}
		m_ProgressBar.setVisibility(View.INVISIBLE);
		if ( m_ListView != null ) {
			m_ListView.addFooterView(ly);
		}


		LinearLayout ly2 = (LinearLayout)m_Inflater.inflate (R.layout.villizine_parking_management_main_header, null);
		if ( ly2 != null ) {
			m_UserDong = (TextView) ly2.findViewById (R.id.txt_Dong);
			m_UserHo = (TextView) ly2.findViewById (R.id.txt_Ho);
			m_VisitDong = (TextView) ly2.findViewById (R.id.mtxt_Dong);
			m_VisitHo = (TextView) ly2.findViewById (R.id.mtxt_Ho);
			m_parking_visit = (Button) ly2.findViewById (R.id.btn_parking_visit);
			m_parking_add = (Button) ly2.findViewById (R.id.btn_add);
			m_SliderView = (SliderView) ly2.findViewById (R.id.parking_item);
			m_RelSliderView = (RelativeLayout) ly2.findViewById (R.id.rel_sliderVise);
			m_RelNoCard = (RelativeLayout)ly2.findViewById  (R.id.rel_no_card);
			m_ParkingCard = (ImageView)ly2.findViewById (R.id.parking_card_b);

			// Dong and Ho from the login info are shown with their suffixes. An empty Dong hides
			// both dong labels, while an empty Ho hides only the visit ho label.
			VillizineUserInfo userinfo = g_App.getLoginUserInfo();
			String Dong = userinfo.strDong;
			if (!Dong.contentEquals("")){
				m_UserDong.setVisibility(View.VISIBLE);
				m_VisitDong.setVisibility(View.VISIBLE);
				String UserDongText = userinfo.strDong + "동 ";
				String VisitDongText = userinfo.strDong + "동 ";
				m_UserDong.setText(UserDongText);
				m_VisitDong.setText(VisitDongText);
			}else {
				m_UserDong.setVisibility(View.GONE);
				m_VisitDong.setVisibility(View.GONE);
			}
			String Ho = userinfo.strHo;
			if (!Ho.contentEquals("")){
				m_UserHo.setVisibility(View.VISIBLE);
				m_VisitHo.setVisibility(View.VISIBLE);
				String UserHoText = userinfo.strHo + "호 ";
				String VisitHoText = userinfo.strHo + "호 ";
				m_UserHo.setText(UserHoText);
				m_VisitHo.setText(VisitHoText);
			}else {
				m_UserHo.setVisibility(View.VISIBLE);
				m_VisitHo.setVisibility(View.GONE);
			}
			// Kept for the virtual-apartment check in m_OnClickListener.
			mAptCode = userinfo.strAptCode;

			m_parking_visit.setOnClickListener(m_OnClickListener);
			m_parking_add.setOnClickListener(m_OnClickListener);
		}
		m_parking_visit.setVisibility(View.VISIBLE);
		if (m_ListView != null) {
			// Header and footer are added before setAdapter, which ListView requires on older
			// Android versions for them to be included.
			m_ListView.addHeaderView(ly2);
		}

		m_PullToRefreshListView.setAdapter(Adapter);
		m_PullToRefreshListView.setOnItemClickListener(m_ItemClickListener);
		m_PullToRefreshListView.setOnScrollListener(this);

		// Stamps the current date and time as the last-updated label, resets to the no-card state
		// and reloads the first page. If a request is still in flight, addListItems returns at
		// once and the refresh ends when that earlier reply arrives.
		m_PullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				m_rowitem.clear();
				m_SliderRowitem.clear();
				m_strLastVistId ="";
				m_SliderAdapter.notifyDataSetChanged();
				Adapter.notifyDataSetChanged();

				addSliderViewItem();
				refreshActivity();
			}

		});

	}

	/**
	 * Both adapters are notified after clearing so neither view keeps showing removed rows; the
	 * header then switches to the no-card views because the slider list is now empty.
	 */
	private void removeAllListviewItem() {
        m_rowitem.clear();
        m_SliderRowitem.clear();
        m_strLastVistId ="";

		m_SliderAdapter.notifyDataSetChanged();
		Adapter.notifyDataSetChanged();

		addSliderViewItem();
	}

	/**
	 * Scroll paging is unlocked here; m_handler locks it again when a reply shows there are no
	 * more rows.
	 */
	private void refreshActivity(){
		addListItems();
		m_bLockScroll=false;
	}

	private void addSliderViewItem() {

		// An empty slider list always resets the flag, so cleared lists fall back to the no-card
		// views.
		if (m_SliderRowitem.size() == 0){
			mLockSliderView = false;
		}

		if (mLockSliderView){
			m_SliderView.setVisibility(View.VISIBLE);
			m_RelSliderView.setVisibility(View.VISIBLE);

			m_RelNoCard.setVisibility(View.GONE);
			m_ParkingCard.setVisibility(View.GONE);
		}else {
			m_SliderView.setVisibility(View.GONE);
			m_RelSliderView.setVisibility(View.GONE);

			m_RelNoCard.setVisibility(View.VISIBLE);
			m_ParkingCard.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns without locking when a request is already running, there is no user info or the user
	 * is not logged in. Otherwise the lock and the wait dialog stay until m_handler receives the
	 * reply.
	 */
	private void addListItems () {
		if ( m_bLockListView == true ) return;

		VillizineUserInfo userinfo = g_App.getLoginUserInfo();
		if ( userinfo == null ) return;

		if (g_App.isLogin()!= true ) return;

		m_bLockListView=true;
		showWaitDialog(true,"","");

		String strURL = g_App.getWAS_ROOT() + "apt_parking.jsp";
		HttpEncryptCommThread httpCommunThread = new HttpEncryptCommThread (this,m_handler);
		httpCommunThread.setStrPostURL (strURL);
		httpCommunThread.setBuffer ("SID","select_list_user_parkinginfo");
		httpCommunThread.setBuffer ("AptCode",userinfo.strAptCode);
		httpCommunThread.setBuffer ("Dong",userinfo.strDong);
		httpCommunThread.setBuffer ("Ho",userinfo.strHo);

		// The first request after a clear omits VisitId; later pages send the stored cursor.
		if ( m_strLastVistId != null && m_strLastVistId.contentEquals("") != true) {
			httpCommunThread.setBuffer ("VisitId",m_strLastVistId);
		}

		httpCommunThread.setBuffer ("LimitCnt",Integer.toString(LIMITCNT));

		httpCommunThread.start ();
	}

	/**
	 * Called with m_SliderRowitem itself, so the new adapter shares the list the handler appends
	 * to, and card clicks index into that same list.
	 */
	private void setParkingList(final ArrayList<VillizineParkingManagementListRowItem> listItem) {

		if ( listItem.size() == 0 ) {
			return;
		}

		mLockSliderView =true;

		// A new adapter is built on every reply that contains cards, instead of notifying the old
		// one. The indicator is shown, with no animation, auto-cycling or infinite wrap.
		m_SliderAdapter = new VillizineParkingManagementAdapter(this,listItem, m_onItemClickListener);
		m_SliderView.setSliderAdapter(m_SliderAdapter);
		m_SliderView.setIndicatorVisibility(true);
		m_SliderView.setIndicatorAnimation(IndicatorAnimationType.NONE);
		m_SliderView.setInfiniteAdapterEnabled(false);
		m_SliderView.setIndicatorMargins(0, 3, 0, 0);
		m_SliderView.setAutoCycle(false);

		addSliderViewItem();
	}


	/**
	 * Both buttons are blocked by a dialog when dev mode is off and the apartment code is 1. The
	 * preference defaults to true, so an unset value allows registration.
	 */
	View.OnClickListener m_OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()){
				case R.id.btn_parking_visit:
					boolean bDevMode = new VillizinePreference(m_context).getValue("PREF_DEV_MODE", true);
					if (!bDevMode && mAptCode.contentEquals("1")){
						AlertDialog.Builder adb =new AlertDialog.Builder (VillizineParkingRegistrationList.this, R.style.custom_alert);
						adb.setMessage("빌리진 가상 아파트 모드에서는 방문차량 등록을 하실 수 없습니다.").setPositiveButton(R.string.confirm,null).show();
					}else {
						intent = new Intent(VillizineParkingRegistrationList.this, VillizineParkingVisitRegistrationEdit.class);
						startActivity(intent);
						overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
					}
					break;

				case R.id.btn_add:
					boolean bDevMode1 = new VillizinePreference(m_context).getValue("PREF_DEV_MODE", true);
					if (!bDevMode1 && mAptCode.contentEquals("1")){
						AlertDialog.Builder adb =new AlertDialog.Builder (VillizineParkingRegistrationList.this, R.style.custom_alert);
						adb.setMessage("빌리진 가상 아파트 모드에서는 주차증 등록을 하실 수 없습니다.").setPositiveButton(R.string.confirm,null).show();
					}else {
						intent = new Intent(VillizineParkingRegistrationList.this, VillizineParkingRegistrationEdit.class);
						intent.putExtra("REQUEST_CODE",VillizineParkingRegistrationEdit.EDIT_MODE_INSERT);
						// EDIT_MODE_INSERT serves as both the extra and the request code; the list
						// reloads in onResume when the edit screen closes.
						startActivityForResult(intent, VillizineParkingRegistrationEdit.EDIT_MODE_INSERT);
						overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
					}
			}
		}
	};

	View.OnClickListener m_onItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			// The slider adapter stores each card's position under the imagePosition tag, which
			// indexes m_SliderRowitem, the list the adapter was built from.
			int nImagePosition = Integer.parseInt(view.getTag(R.string.imagePosition).toString());
			VillizineParkingManagementListRowItem ritem = m_SliderRowitem.get(nImagePosition);
			// Only the card's post id is passed on, and a null id opens nothing.
			String strRegiId = ritem.getPostId();
			if ( strRegiId == null ) return;

			Intent intent = new Intent(VillizineParkingRegistrationList.this, VillizineParkingRegistrationDetail.class);
			intent.putExtra("REGISTRATION_ROWITEM", strRegiId);
			startActivityForResult(intent, DETAIL);
			overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);

		}
	};

	private AdapterView.OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {

			// getItem goes through the list's wrapping adapter, so header and footer positions
			// return null and are ignored here.
			VillizineParkingVisitListRowItem ritem = (VillizineParkingVisitListRowItem) adapterView.getAdapter().getItem(position);
			if ( ritem == null ) return;

			// The clicked row id is stored on the item before the whole item is sent to the detail
			// screen.
			ritem.setListviewItemId((int)arg3);

			Intent intent = new Intent(VillizineParkingRegistrationList.this, VillizineParkingVisitRegistrationDetail.class);
			intent.putExtra("VISITREGISTRATION_ROWITEM", ritem);
			startActivityForResult(intent, DETAIL);
			overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
		}
	};

	Handler m_handlerPullToRefresh;
	/**
	 * Calls onRefreshComplete and reposts itself with no delay until the view leaves the
	 * refreshing state.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			m_PullToRefreshListView.onRefreshComplete();

			if(m_PullToRefreshListView.isRefreshing()) {
				m_handlerPullToRefresh.postDelayed(this, 0);
			}


		}
	};

	/**
	 * A new Handler is created on each call on the main thread, since m_handler calls this; the
	 * runnable reposts through whichever handler was created last.
	 */
	private void completePullToRefresh () {
		m_handlerPullToRefresh = new Handler();
		m_handlerPullToRefresh.postDelayed(runnable, 0);

	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int first, int total, int max) {
		// The parameters are the first visible row, the visible count and the total count.
		// Example: 12 total, 5 visible and first 7 gives 7 >= 7, so the last row is on screen and
		// the next page is requested, unless a request is running, paging is locked or the list is
		// still empty (max 0).
		if ( first >= max-total ) {
			if (max != 0 && m_bLockListView != true && m_bLockScroll != true) {
				refreshActivity();
			}
		}
	}
}
