/*
 * Lists a user's partner-service reservations for one menu, grouped under per-day header rows,
 * with pull-to-refresh and links to detail and payment screens. The base class drives setup:
 * onRegisterHandler finds views, onInitTopHeaderLayout styles the back button, and onInit reads
 * extras, builds the adapter, then creates the ViewModel and requests data. Results arrive on two
 * LiveData streams, errors and the list; the list observer rebuilds m_displayList with header rows
 * and hands it to the adapter. Item clicks and returned detail results both index into
 * m_displayList, and a changed order state triggers a reload.
 */
package com.mobile.apt.villizine.partner.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.carwash_renewal.view.CarwashRenewalBaseView;
import com.mobile.apt.villizine.dogbeautycare.view.DogBeautyCareBaseView;
import com.mobile.apt.villizine.furniturecare.view.FurnitureCareBaseView;
import com.mobile.apt.villizine.furniturerepair.view.FurnitureRepairBaseView;
import com.mobile.apt.villizine.housecleaning.view.HouseCleaningBaseView;
import com.mobile.apt.villizine.houserepair.view.HouseRepairBaseView;
import com.mobile.apt.villizine.laundry.view.activity.KimtalsooWebview2;
import com.mobile.apt.villizine.laundry.view.activity.VzLaundryReservationDetail;
import com.mobile.apt.villizine.partner.model.CommonPartnerUserListInfo;
import com.mobile.apt.villizine.partner.util.CommonPartnerReservationListAdapter;
import com.mobile.apt.villizine.partner.viewmodel.CommomUserReservationListViewModel;
import com.mobile.apt.villizine.payment.view.VillizinePayment;
import com.mobile.apt.villizine.plumbingcare.view.PlumbingCareBaseView;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class CommonUserReservationList extends BaseAppCompatActivity {

	private PullToRefreshListView m_pullToRefreshListView;
	private ListView m_ActualListView = null;
	/**
	 * m_Rowitem is the empty list the adapter starts with. m_displayList holds items plus date
	 * header rows, is rebuilt on each non-empty update, and stays null until the first one
	 * arrives.
	 */
	private ArrayList<CommonPartnerUserListInfo> m_Rowitem, m_displayList;
	private CommonPartnerReservationListAdapter m_Adapter;
	private boolean isFirstCall = true;

	private LayoutInflater m_Inflater = null;

	private CommomUserReservationListViewModel m_ViewModel;
	private static final int DETAIL = 1;
	/**
	 * Empty means the logged-in user's id is used for requests.
	 */
	private String m_strUserId ="";
	private String m_strMenuId;
	private String m_strTitle;
	private String m_strSubTitle;
	/**
	 * Set to "0" whenever the GRADE extra is missing or empty.
	 */
	private String m_strUserGrade;
	protected int m_nPosition;

	private ImageView m_imgvEmpty;


	@Override
	protected void onRegisterHandler() {
		m_lyMainChangeSize = 			(LinearLayout)findViewById(R.id.ly_mainchangesize);
		m_pullToRefreshListView =  	 	(PullToRefreshListView) findViewById(R.id.pulltorefresh_listview);
		m_ActualListView = 	 			m_pullToRefreshListView.getRefreshableView();
		m_Inflater = 					(LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		m_imgvEmpty =  (ImageView)findViewById(R.id.imgv_common_partner_empty);


	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout myTopHeader = getTopHeaderLayout();
		if(myTopHeader == null) return;

		myTopHeader.setLeftButtonDefaultSetting(false);
		Button btnHeaderLeft = (Button) myTopHeader.findViewById(R.id.btn_left);
		if(btnHeaderLeft != null) {
			btnHeaderLeft.setText(R.string.prev);
			btnHeaderLeft.setPadding(4,0,0,0);
			btnHeaderLeft.setBackgroundResource(android.R.color.transparent);
			btnHeaderLeft.setTextColor(Color.parseColor("#666666"));
			btnHeaderLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			btnHeaderLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			// The button's listener routes to onBackPressed, so it gets the same menu-based
			// navigation as the system back key.
			btnHeaderLeft.setOnClickListener(m_onClickListener);
			btnHeaderLeft.setGravity(Gravity.CENTER_VERTICAL);
			int nHeight = NumberUtility.getDpToPixel(this, 28);
			// A negative conversion returns from the whole method, which also skips the custom
			// title set below.
			if(nHeight < 0) return;
			int nWidth = NumberUtility.getDpToPixel(this, 40);
			if(nWidth < 0) return;
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(nWidth,nHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btnHeaderLeft.setLayoutParams(params);
		}

        myTopHeader.setCustomTitle(true);
        myTopHeader.setCustomTitleTextResource(R.string.title_partner_detail);
	}

	@Override
	protected void onInit() {

		// Order matters: setAdapter passes the menu id and grade read here into the adapter, and
		// the list observer in initViewModel uses the adapter that setAdapter creates.
		getIntentData();
		setAdapter();
		initViewModel();
	}

	private void getIntentData(){

		Intent intent = getIntent();
		// With no extras the screen shows a toast and closes.
		if(intent == null || intent.getExtras() == null) {
			showToast("데이터를 가져오는데 실패했습니다.");
			finish();
			return;
		}
		// Each extra is optional. A missing one leaves its field at its default: null for menu id
		// and title, "" for user id.
		if(intent.getExtras().getString("MENU_ID") != null ) m_strMenuId = intent.getExtras().getString("MENU_ID").toString();
		if(intent.getExtras().getString("TITLE") != null ) m_strTitle = intent.getExtras().getString("TITLE").toString();
		if(intent.getExtras().getString("USER_ID") != null ) m_strUserId = intent.getExtras().getString("USER_ID").toString();
		if(intent.getExtras().getString("GRADE") != null ){
			m_strUserGrade = intent.getExtras().getString("GRADE").toString();
			if ( m_strUserGrade.contentEquals("1")) {
			}else {
				if ( m_strUserGrade.contentEquals("2")) {

				}

			}
		}else{
			// Missing grade defaults to "0", the same value initViewModel falls back to.
			m_strUserGrade = "0";
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Each listed menu id reopens its own service base screen with CLEAR_TOP, which clears any
		// activities above an existing instance of that screen. Any other id, including null, only
		// finishes.
		if(m_strMenuId != null && m_strMenuId.contentEquals("45")){
			Intent i = new Intent(m_context, HouseRepairBaseView.class );
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}else if(m_strMenuId != null && m_strMenuId.contentEquals("46")){
			Intent i = new Intent(m_context, FurnitureCareBaseView.class );
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}else if(m_strMenuId != null && m_strMenuId.contentEquals("47")){
			Intent i = new Intent(m_context, PlumbingCareBaseView.class );
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}else if(m_strMenuId != null && m_strMenuId.contentEquals("48")){
			Intent i = new Intent(m_context, HouseCleaningBaseView.class );
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}else if(m_strMenuId != null && m_strMenuId.contentEquals("81")){
			Intent i = new Intent(m_context, DogBeautyCareBaseView.class );
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}else if(m_strMenuId != null && m_strMenuId.contentEquals("43")){
			Intent i = new Intent(m_context, CarwashRenewalBaseView.class );
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}else if(m_strMenuId != null && m_strMenuId.contentEquals("51")){
			Intent i = new Intent(m_context, FurnitureRepairBaseView.class );
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}

		finish();
		// Plays the slide-back animation for the closing screen.
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);

	}


	@Override
	protected int getContentViewResource() {
		return R.layout.common_user_reservation_list;

	}

	private void initViewModel(){

		m_ViewModel = new ViewModelProvider(this).get(CommomUserReservationListViewModel.class);
		if(m_ViewModel == null) {
			return;
		}
		m_ViewModel.getErrLiveData().observe(this, new Observer<Result>() {
			@Override
			public void onChanged(Result result) {
				// Any error ends the loading indicator and the refresh spinner; NO_DATA and
				// ERROR_PARSING both show the empty image instead of a dialog.
				endService();
				completePullToRefresh();
				switch (result) {
					case ERROR_NETWORK:
						// A network error shows the default error dialog. Result values not listed
						// here only stop the indicators.
						VillizineAlertDialog.showCustomAlertDialog(m_context,  VillizineErrorCode.getDefaultErrorMessage());
						break;
					case NO_DATA:
					case ERROR_PARSING:
						m_imgvEmpty.setVisibility(View.VISIBLE);
						break;

				}
			}
		});


		// Create the observer which updates the UI.
		final Observer<List<CommonPartnerUserListInfo> >myObserver = new Observer<List<CommonPartnerUserListInfo> >() {
			@Override
			public void onChanged(@Nullable final List<CommonPartnerUserListInfo> newList) {
				// Update the UI, in this case, the list adapter grouped by date.
				if(newList == null || newList.isEmpty()) return;
				// A null or empty list returns before this line, leaving the indicators running.
				// In that case only the error observer stops them.
				endService();
				Log.d("TAG_VM", newList.get(0).toString());

				completePullToRefresh();
				m_displayList = new ArrayList<>();
				String today ="";
				for ( CommonPartnerUserListInfo item : newList ) {

					// The first eight characters of regDate are the day key. Only consecutive
					// items are merged: prefixes P, P, Q give header P, item, item, header Q,
					// item. Input not sorted by day can therefore repeat a header.
					if(!item.getRegDate().substring(0,8).equals(today)){
						CommonPartnerUserListInfo vzNode = new CommonPartnerUserListInfo();
						vzNode.setNewSection(true);
						vzNode.setHeader(DateUtility.getDayofweek_FromYYYYMMDD_week(item.getRegDate().substring(0,8)));
						m_displayList.add(vzNode);
						today = item.getRegDate().substring(0,8);
					}

					m_displayList.add(item);
				}
				// The adapter shows exactly m_displayList, so adapter rows and list indexes line
				// up for click handling.
				m_Adapter.updateList(m_displayList);

			}
		};

		// Observe the LiveData, passing in this activity as the LifecycleOwner and the observer.
		m_ViewModel.getLiveDataReservationList().observe(this, myObserver);

		// This check comes after both observers are registered.
		if(!g_App.isLogin()){
			showToast("로그인 후 이용 가능합니다.");
			finish();
		}

		if(m_strUserGrade == null || m_strUserGrade.contentEquals("")){
			m_strUserGrade = "0";
		}

		startService();
		String strUserId;
		// The USER_ID extra wins when non-empty; otherwise the logged-in user's id is used. The
		// refresh and reload paths pick the id the same way.
		if ( m_strUserId != null  && !m_strUserId.contentEquals("")) {
			strUserId = m_strUserId;
		}else{
			strUserId = g_App.getLoginUserInfo().strUserId;
		}

		// The response reaches the two observers registered above rather than being returned here.
		m_ViewModel.getReservationList(strUserId, m_strMenuId, m_strUserGrade);

	}


	protected void setAdapter(){
		m_Rowitem = new ArrayList<CommonPartnerUserListInfo>();
		// The menu id and grade are fixed at construction, so later changes to those fields do not
		// reach the adapter.
		m_Adapter = new CommonPartnerReservationListAdapter(m_context, m_Rowitem, this, m_strMenuId, m_strUserGrade);
		// The empty-state image appears automatically whenever the adapter has no rows.
		m_pullToRefreshListView.setEmptyView((ImageView)findViewById(R.id.imgv_common_partner_empty));
		m_pullToRefreshListView.setOnItemClickListener(m_itemClickListener);
		m_pullToRefreshListView.setAdapter(m_Adapter);
		m_pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				//새로운 데이타를 받기위해 목록을 다시 요청한다
				String lastUpdated = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Stamps the pull header with the current date and time before the reload starts.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdated);
				// Refresh queries by the USER_ID extra when given, otherwise by the logged-in
				// user's id, as the first load does.
				m_Adapter.clearList();
				startService();
				m_ViewModel.getReservationList((m_strUserId != null && !m_strUserId.contentEquals("")) ? m_strUserId : g_App.getLoginUserInfo().strUserId, m_strMenuId, m_strUserGrade);

			}
		});
	}

	// Runnable
	Runnable runnable = new Runnable() {
		public void run() {
			// onRefreshComplete may not clear the refreshing state at once. If it is still set,
			// the runnable re-posts itself with no delay and tries again on a later pass of the
			// message loop.
			m_pullToRefreshListView.onRefreshComplete();
			if ( m_pullToRefreshListView.isRefreshing()) {
				m_handlerPullToRefresh.postDelayed( this, 000);
			}
		}
	};

	/**
	 * Replaced with a new Handler on each completePullToRefresh call, bound to the calling
	 * thread's looper.
	 */
	Handler m_handlerPullToRefresh;

	// functions
	private void completePullToRefresh(){
		// Call onRefreshComplete when the list has been refreshed.
		m_handlerPullToRefresh =new Handler();
		// Zero delay still defers the completion to a later message, after the current observer
		// callback returns.
		m_handlerPullToRefresh.postDelayed(runnable, 000);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent outIntent) {
		super.onActivityResult(requestCode, resultCode, outIntent);

		// Canceled or failed child screens change nothing here.
		if (resultCode != Activity.RESULT_OK) return;

		switch (requestCode) {
			case DETAIL:
				if(outIntent == null) break;
				Bundle b = outIntent.getExtras();
				String orderId  = b.getString("ORDER_ID");
				String strState = b.getString("STATE");

				// Both ORDER_ID and STATE must be non-empty, or nothing is reloaded.
				if(orderId == null || orderId.contentEquals("")) return;
				if(strState == null || strState.contentEquals("")) return;
				for ( CommonPartnerUserListInfo item : m_displayList ) {
					// Reloads only when the returned order's listed state differs. Listed "A" and
					// returned "B" reloads; the same state does nothing. The scan stops at the
					// first match, and rows lacking an id or state, such as headers, are skipped.
					if(orderId != null && strState != null && item.getReservationId() != null && item.getState() != null && item.getReservationId().contentEquals(orderId) && !item.getState().contentEquals(strState)) {
						//상태가 변경되었을 경우에는 목록을 리프레쉬한다.
						m_Adapter.clearList();
						m_ViewModel.getReservationList((m_strUserId != null && !m_strUserId.contentEquals("")) ? m_strUserId : g_App.getLoginUserInfo().strUserId, m_strMenuId, m_strUserGrade);
						break;
					}
				}

				break;

		}

	}

	private AdapterView.OnItemClickListener m_itemClickListener = new AdapterView.OnItemClickListener() {


		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

			// position - 1 skips the pull-to-refresh header row
			if(m_displayList.get(position -1).getReservationId() != null && !m_displayList.get(position -1).getReservationId().contentEquals("")) {
				goReservationDetail(m_displayList.get(position -1).getReservationId(), m_displayList.get(position -1).getCompanyId());
			}

		}
	};

	View.OnClickListener m_onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.btn_left){
				onBackPressed();

			}

		}
	};


	/**
	 * Menu "41" splits by company id: orders of the one listed company open a web view without a
	 * result, and other orders open the laundry detail for a result. Every other menu opens the
	 * common detail screen with grade fixed at "0". Results come back to onActivityResult under
	 * DETAIL.
	 */
	public void goReservationDetail( String strReservationId, String strCompanyId) {

		if(m_strMenuId.contentEquals("41")) {
			if(strCompanyId.contentEquals("4120240219151009")) {
				//이 업체의 주문은 웹뷰로 처리
				Intent i = new Intent(m_context, KimtalsooWebview2.class);
				i.putExtra("LAUNDRY", "ORDER_LIST");
				startActivity(i);
				overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);

			}else{
				Intent i = new Intent(m_context, VzLaundryReservationDetail.class);
				i.putExtra("ORDER_ID", strReservationId);
				i.putExtra("GRADE", m_strUserGrade);
				startActivityForResult(i, DETAIL);
				overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
			}
		}else{
			Intent i = new Intent(m_context, CommonPartnerUserDetail.class);
			i.putExtra("ORDER_ID", strReservationId);
			i.putExtra("GRADE", "0");
			i.putExtra("MENU_ID", m_strMenuId);
			startActivityForResult(i, DETAIL);
			overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
		}


	}

	/**
	 * Acts only for menu "41"; other menus are a no-op. The next activity's class travels as an
	 * extra. The result returns under DETAIL, so a returned ORDER_ID and STATE can trigger the
	 * same reload as a detail screen.
	 */
	public void goPayment(String strPaymentId, String strResevationId) {

		if(m_strMenuId.contentEquals("41")) {
			Intent intent = new Intent(m_context, VillizinePayment.class);
			intent.putExtra("PAYMENT_ID", strPaymentId);
			intent.putExtra("ORDER_ID", strResevationId);
			intent.putExtra("TITLE", "결제가 완료되었습니다.");
			intent.putExtra("NEXT_ACTIVITY", VzLaundryReservationDetail.class);
			intent.putExtra("MESSAGE", getString(R.string.laundry_item));

			startActivityForResult(intent, DETAIL);
			overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
		}
	}

}
