/*
 * Shows a manager's list of laundry pickup reservations, loaded through a shared reservation-list
 * ViewModel and split into dated sections. onInit checks the login, reads the menu id and grade
 * from the Intent, wires the adapter, then observes the ViewModel and sends the first request.
 * Tapping a status chip rebuilds m_strState and sends a new request, and the delivery chip also
 * shows a sort spinner that changes sortOption. Each reply is turned into m_displayList, with
 * section header rows placed between the real rows. A tap on a row opens the detail screen, and
 * the list reloads when that screen reports a changed state.
 */
package com.mobile.apt.villizine.laundry.view.activity;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.laundry.util.VzLaundryAdminAdapter;
import com.mobile.apt.villizine.partner.model.CommonPartnerAdminListInfo;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerAdminReservationListViewModel;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Every request sends the same five values: user id, m_strMenuId, m_strUserGrade, m_strState and
 * sortOption. So any change to the filter or sort must update those fields before calling
 * getAdminReservationList.
 */
public class VzLaundryAdminList extends BaseAppCompatActivity {

    /**
     * Comes from ViewModelProvider in initViewModel. Its two LiveData streams, errors and the
     * reservation list, drive every change to the list on screen.
     */
    private CommonPartnerAdminReservationListViewModel m_ViewModel;
    /**
     * Replaced on every completePullToRefresh call. The runnable reposts itself through whichever
     * handler was created last.
     */
    Handler m_handlerPullToRefresh;

    private String m_strMenuId;
    private String m_strSubTitle;
    private String m_strTitle;
    private String m_strUserGrade;

    /**
     * Status filter sent to the server: "0" means all, otherwise a list of status codes joined by
     * SECOND_COL_DEL, built in selectListFilter.
     */
    private String m_strState;

    private TextView m_txtvAll;
    private TextView m_txtvOrder;
    private TextView m_txtvConfirm;
    private TextView m_txtvPickup;
    private TextView m_txtvWashing;
    private TextView m_txtvWashingComplete;
    private TextView m_txtvDelivery;
    private TextView m_txtvCancel;
    private TextView m_txtItemCount;
    private Spinner m_spinnerSort;
    /**
     * 0 or 1, set from the spinner position; it starts at 0, so the first request uses 0.
     */
    private int sortOption;

    private PullToRefreshListView m_pullToRefreshListView;

    private ListView m_ActualListView = null;
    private boolean isFirstCall = true;

    private LayoutInflater m_Inflater = null;

    /**
     * Starts empty and is only handed to the adapter at construction; later data arrives through
     * updateList.
     */
    private ArrayList<CommonPartnerAdminListInfo> m_Rowitem;
    private ArrayList<CommonPartnerAdminListInfo> m_displayList;    // 테이블에 표시될 아이템 저장 리스트

    private VzLaundryAdminAdapter m_Adapter;

    private ImageView m_imgvEmpty;

    /**
     * True between startService(true) in selectListFilter and the first reply or error that calls
     * endService. This keeps the progress start and end paired one to one.
     */
    private boolean m_isFilterCall = false;

    /**
     * Request code for the detail screen, checked in onActivityResult; code 0 is used for the
     * login screen.
     */
    private static final int DETAIL = 1;
    protected int m_nPosition;

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_laundry_admin_list;
    }

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is a field of the base class and is filled here along with this
        // screen's own views.
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

        m_pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefresh_listview);
        // The inner ListView is kept apart from the pull-to-refresh wrapper that holds it.
        m_ActualListView = m_pullToRefreshListView.getRefreshableView();
        m_imgvEmpty = (ImageView) findViewById(R.id.imgv_common_partner_empty);
        m_txtItemCount = (TextView) findViewById(R.id.txtv_total_order_count);
        m_txtvAll = (TextView) findViewById(R.id.chip_all);
        m_txtvOrder = (TextView) findViewById(R.id.chip_order);
        m_txtvConfirm = (TextView) findViewById(R.id.chip_confirm);
        m_txtvPickup = (TextView) findViewById(R.id.chip_pickup);
        m_txtvWashing = (TextView) findViewById(R.id.chip_washing);
        m_txtvWashingComplete = (TextView) findViewById(R.id.chip_washing_complete);
        m_txtvDelivery = (TextView) findViewById(R.id.chip_delivery);
        m_txtvCancel = (TextView) findViewById(R.id.chip_cancel);
        m_spinnerSort = (Spinner) findViewById(R.id.spinner_sort);
    }

    @Override
    protected void onInitTopHeaderLayout() {

        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) {
            return;
        }

        // Turns off the header's default left-button setup so the styling below applies.
        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button lButton = (Button) topHeaderLayout.findViewById(R.id.btn_left);
        if (lButton != null) {
            lButton.setText(R.string.prev);
            lButton.setPadding(4, 0, 0, 0);
            lButton.setBackgroundResource(android.R.color.transparent);
            lButton.setTextColor(Color.parseColor("#666666"));
            lButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            lButton.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            lButton.setOnClickListener(m_onClickListener);
            lButton.setGravity(Gravity.CENTER_VERTICAL);
            // Both sizes are checked before use; if either conversion comes back negative, the
            // method returns before setting layout params, and the custom title below is then not
            // set either.
            int nHeight = NumberUtility.getDpToPixel(this, 28);
            if (nHeight < 0) {
                return;
            }

            int nWidth = NumberUtility.getDpToPixel(this, 40);
            if (nWidth < 0)
                return;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nWidth, nHeight);
            // A value of 1 passes the rule as true for RelativeLayout, pinning the button to the
            // left edge.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            lButton.setLayoutParams(params);
        }

        topHeaderLayout.setCustomTitle(true);

        topHeaderLayout.setCustomTitleText("세탁 수거 관리");
    }

    @Override
    protected void onInit() {

        //로그인 안했을때
        if (g_App.isLogin() == false) {
            // Sends the user to the splash screen with request code 0; onActivityResult reruns
            // onInit when it returns with RESULT_OK.
            Intent intentMain = new Intent(m_context, VillizineSplash.class);
            startActivityForResult(intentMain, 0);
            return;
        }

        // Set before initViewModel because the first request there reads m_strState; "0" asks for
        // every status.
        m_strState = "0";   //default
        // Order matters: the adapter needs m_strMenuId and m_strUserGrade from the Intent, and the
        // ViewModel observer needs the adapter. If the extras are missing, finish() is called but
        // onInit still runs the rest with null fields.
        getIntentData();
        setAdapter();
        initViewModel();
        registClickListner();
        // Starts with only the All chip selected; the sort spinner stays hidden until the delivery
        // chip is selected.
        m_txtvAll.setSelected(!m_txtvAll.isSelected());
        updateChipState(m_txtvAll, m_txtvAll.isSelected());
        setSpinner();
    }

    /**
     * All eight chips share m_onClickListener, which tells them apart by view id.
     */
    private void registClickListner(){
        // TextView 클릭 시 배경 변경 및 색상 유지
        m_txtvAll.setOnClickListener(m_onClickListener);
        m_txtvOrder.setOnClickListener(m_onClickListener);
        m_txtvConfirm.setOnClickListener(m_onClickListener);
        m_txtvPickup.setOnClickListener(m_onClickListener);
        m_txtvWashing.setOnClickListener(m_onClickListener);
        m_txtvWashingComplete.setOnClickListener(m_onClickListener);
        m_txtvDelivery.setOnClickListener(m_onClickListener);
        m_txtvCancel.setOnClickListener(m_onClickListener);
    }

    private void getIntentData(){
        Intent intent = getIntent();
        // Without extras the screen cannot know its menu or grade, so it closes after a toast.
        if (intent == null || intent.getExtras() == null) {
            showToast("데이터를 가져오는데 실패했습니다.");
            finish();
            return;
        }

        if (intent.getExtras().getString("MENU_ID") != null)
            m_strMenuId = intent.getExtras().getString("MENU_ID").toString();
        if (intent.getExtras().getString("TITLE") != null)
            m_strTitle = intent.getExtras().getString("TITLE").toString();
        if (intent.getExtras().getString("GRADE") != null) {
            m_strUserGrade = intent.getExtras().getString("GRADE").toString();

            // A grade other than "1" or "2" is kept as given; initViewModel only fills in "2" when
            // the grade is null or empty.
            if (!m_strUserGrade.contentEquals("1") && !m_strUserGrade.contentEquals("2")) {
                // 별도 처리 없음
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The slide-out animation has to follow finish() to replace the default transition.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    private void initViewModel() {

        m_ViewModel = new ViewModelProvider(this).get(CommonPartnerAdminReservationListViewModel.class);

        if (m_ViewModel == null)
            return;

        // Every error first stops the refresh spinner. A network error only shows a dialog and
        // leaves the current count and rows alone, while NO_DATA and ERROR_PARSING reset the count
        // to zero and show the empty image.
        m_ViewModel.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                completePullToRefresh();
                switch (result) {
                    case ERROR_NETWORK:
                        if(m_isFilterCall) {
                            endService();
                            m_isFilterCall = false;
                        }
                        VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage());
                        break;
                    case NO_DATA:
                        if(m_isFilterCall) {
                            endService();
                            m_isFilterCall = false;
                        }
                        m_txtItemCount.setText("총 0건");
                        m_imgvEmpty.setVisibility(View.VISIBLE);
                        break;
                    case ERROR_PARSING:
                        if(m_isFilterCall) {
                            endService();
                            m_isFilterCall = false;
                        }
                        m_txtItemCount.setText("총 0건");
                        m_imgvEmpty.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // LiveData 데이터 감시
        m_ViewModel.getLiveDataReservationList().observe(this, orderSrcList -> {
            // An empty result resets the count and stops the refresh spinner. Any pending filter
            // progress is left to the NO_DATA error branch.
            if (orderSrcList == null || orderSrcList.isEmpty()){
                completePullToRefresh();
                m_txtItemCount.setText("총 0건");
                return;
            }

            // Reached only when the reply has data; this closes the progress that selectListFilter
            // opened.
            if(m_isFilterCall) {
                endService();
                m_isFilterCall = false;
            }

            completePullToRefresh();
            Log.d("TAG_VM", orderSrcList.get(0).toString());

            // A new list on each reply, so the item-click and result code always read the rows
            // currently shown.
            m_displayList = new ArrayList<>();

            String strState = "";
            String strDiffDate = "";

            for (CommonPartnerAdminListInfo item : orderSrcList) {
                // strState holds the state of the last header. Its starting value
                // matches no state, so the first item always opens a section.
                if (!item.getState().equals(strState)) {
                    CommonPartnerAdminListInfo sHeaderItem = new CommonPartnerAdminListInfo();
                    sHeaderItem.setNewSection(true);
                    if (item.getState().contentEquals("1")) {
                        sHeaderItem.setHeader("예약을 확정해주세요!");
                    }
                    else if (item.getState().contentEquals("2")) {
                        // A negative diffDate means the pickup date has passed, "0" means it is
                        // today, and a positive value is shown as days left.
                        if ( Integer.parseInt(item.getDiffDate()) < 0 ) {
                            sHeaderItem.setHeader("수거일이 지났습니다.");
                        } else if ( item.getDiffDate().contentEquals("0") ) {
                            sHeaderItem.setHeader("수거일이 오늘입니다.");
                        } else {
                            sHeaderItem.setHeader("수거일까지 " + item.getDiffDate() + "일 남았어요!");
                        }
                    }
                    else if (item.getState().contentEquals("4")
                            || item.getState().contentEquals("5")) {
                        if ( Integer.parseInt(item.getDiffDate()) < 0 ) {
                            sHeaderItem.setHeader("배송예정일이 지났습니다.");
                        } else if ( item.getDiffDate().contentEquals("0") ) {
                            sHeaderItem.setHeader("배송예정일이 오늘입니다.");
                        } else {
                            sHeaderItem.setHeader("배송예정일까지 " + item.getDiffDate() + "일 남았어요!");
                        }
                    }
                    else if (item.getState().contentEquals("3")) {
                        sHeaderItem.setHeader("수거가 완료되었어요!");
                    }
                    else if (item.getState().contentEquals("9")
                            || item.getState().contentEquals("6")) {
                        sHeaderItem.setHeader("배송이 완료되었어요!");
                    }
                    else if (item.getState().contentEquals("99")) {
                        sHeaderItem.setHeader("취소가 정상적으로 완료되었어요!");
                    }

                    // Header rows carry the state and diffDate of the first item under them, so
                    // the adapter can style them.
                    sHeaderItem.setDiffDate(item.getDiffDate());
                    sHeaderItem.setState(item.getState());
                    m_displayList.add(sHeaderItem);
                    // Both trackers move forward together, so the else branch compares dates only
                    // within the same state.
                    strState = item.getState();
                    strDiffDate = item.getDiffDate();
                }
                else {
                    // A new date within the same state opens another section. Only states 1, 2, 4
                    // and 5 get header text here; rows of other states get a header row with state
                    // and date but no text.
                    if (!item.getDiffDate().equals(strDiffDate)) {
                        CommonPartnerAdminListInfo sHeaderItem = new CommonPartnerAdminListInfo();
                        sHeaderItem.setNewSection(true);  // 헤더 포함
                        if (item.getState().contentEquals("1")) {
                            sHeaderItem.setHeader("예약을 확정해주세요.");
                        }
                        else if (item.getState().contentEquals("2")) {
                            if ( Integer.parseInt(item.getDiffDate()) < 0 ) {
                                sHeaderItem.setHeader("수거일이 지났습니다.");
                            } else if ( item.getDiffDate().contentEquals("0") ) {
                                sHeaderItem.setHeader("수거일이 오늘입니다.");
                            } else {
                                sHeaderItem.setHeader("수거일까지 " + item.getDiffDate() + "일 남았어요!");
                            }
                        }
                        else if (item.getState().contentEquals("4")
                                || item.getState().contentEquals("5")) {
                            if ( Integer.parseInt(item.getDiffDate()) < 0 ) {
                                sHeaderItem.setHeader("배송예정일이 지났습니다.");
                            } else if ( item.getDiffDate().contentEquals("0") ) {
                                sHeaderItem.setHeader("배송예정일이 오늘입니다.");
                            } else {
                                sHeaderItem.setHeader("배송예정일까지 " + item.getDiffDate() + "일 남았어요!");
                            }
                        }

                        sHeaderItem.setDiffDate(item.getDiffDate());
                        sHeaderItem.setState(item.getState());
                        m_displayList.add(sHeaderItem);
                        strState = item.getState();
                        strDiffDate = item.getDiffDate();
                    }
                }
                // 실제 데이터 항목 추가
                m_displayList.add(item);
            }

            m_Adapter.clearList(); // a later reply replaces the rows an earlier one added
            m_Adapter.updateList(m_displayList);
            // The count uses orderSrcList, so header rows added to m_displayList are not counted.
            m_txtItemCount.setText("총 " + orderSrcList.size() + "건");
        });

        // Checked again after the observers are set up; finish() is requested, but the request
        // below still runs.
        if (g_App.isLogin() == false) {
            showToast("로그인 후 이용 가능합니다.");
            finish();
        }

        // Grade "2" is used when the Intent gave no grade, before the first request reads it.
        if ( m_strUserGrade == null || m_strUserGrade.contentEquals("") ) {
            m_strUserGrade = "2"; // 기본 등급
        }


        // 주문정보 가져오기
        m_ViewModel.getAdminReservationList(g_App.getLoginUserInfo().strUserId, m_strMenuId, m_strUserGrade, m_strState, sortOption);
    }

    protected void setAdapter() {

        m_Rowitem = new ArrayList<>();
        // The adapter gets menu id and grade at construction, which is why getIntentData must run
        // first.
        m_Adapter = new VzLaundryAdminAdapter(m_context, m_Rowitem, this, m_strMenuId, m_strUserGrade);

        // The wrapper shows the empty image whenever the adapter has no rows, in addition to the
        // explicit VISIBLE calls in the observers.
        m_pullToRefreshListView.setEmptyView((ImageView) findViewById(R.id.imgv_common_partner_empty));

        m_pullToRefreshListView.setAdapter(m_Adapter);
        m_pullToRefreshListView.setOnItemClickListener(m_itemClickListener);

        m_pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Labels the pull header with the current date and time in the device's short
                // format.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Do work to refresh the list here.
                m_Adapter.clearList();
                m_ViewModel.getAdminReservationList(g_App.getLoginUserInfo().strUserId, m_strMenuId, m_strUserGrade, m_strState, sortOption);
            }
        });
    }

    private AdapterView.OnItemClickListener m_itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

            // The click position is one ahead of m_displayList, so one is subtracted. Header rows
            // get no reservation id here, so tapping them does nothing.
            if (m_displayList.get(pos - 1).getReservationId() != null
                    && !(m_displayList.get(pos - 1).getReservationId().contentEquals(""))) {
                goReservationDetail(m_displayList.get(pos - 1).getReservationId());
                return;
            }
        }

    };

    /**
     * Ends the refresh animation and keeps reposting itself with no delay until the widget reports
     * it is no longer refreshing.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            m_pullToRefreshListView.onRefreshComplete();

            if (m_pullToRefreshListView.isRefreshing()) {
                m_handlerPullToRefresh.postDelayed(this, 0);
            }
        }
    };

    /**
     * Posts rather than calls directly, so the completion runs after the current UI work has
     * finished.
     */
    private void completePullToRefresh() {
        m_handlerPullToRefresh = new Handler();
        m_handlerPullToRefresh.postDelayed(runnable, 0);
    }

    public void goReservationDetail(String strReservationId) {
        // Only menu "41" opens a detail screen; for any other menu id a row tap does nothing.
        if (m_strMenuId.contentEquals("41"))       // 세탁예약
        {
            Intent intent = new Intent(m_context, VzLaundryReservationDetail.class);
            intent.putExtra("ORDER_ID", strReservationId);
            intent.putExtra("GRADE", m_strUserGrade);
            // Uses DETAIL so the returned ORDER_ID and STATE can be matched against the list in
            // onActivityResult.
            startActivityForResult(intent, DETAIL);
            overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);        //다음 페이지로 전환
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results from both screens are ignored, including a cancelled login.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {

            // Returning from login with RESULT_OK runs the whole setup again, including a new
            // request.
            case 0: {
                //로그인 페이지로 갔다가 왔을 경우
                onInit();
            }
            break;
            case DETAIL: {

                if (data == null)
                    return;

                Bundle extras = data.getExtras();
                // getExtras may return null when the result Intent has no extras; both values are
                // then needed before the scan.
                String strOrderIdTemp = extras.getString("ORDER_ID");

                String strState = extras.getString("STATE");
                if (strState == null || strOrderIdTemp == null)
                    return;

                // Reloads only when the returned reservation is in the list and its state has
                // changed; for example, a row with state "2" coming back as "3" triggers a reload,
                // while the same state or an unknown id leaves the list as it is.
                Iterator<CommonPartnerAdminListInfo> iterator = m_displayList.iterator();
                while(iterator.hasNext()) {

                    CommonPartnerAdminListInfo item = iterator.next();
                    if (item.getReservationId() == null || !item.getReservationId().equals(strOrderIdTemp)) {
                        continue;
                    }

                    if (item.getState() == null || item.getState().contentEquals(strState))
                        continue;

                    // Returns after the first match, so a reservation is reloaded at most once per
                    // result.
                    m_Adapter.clearList();
                    m_ViewModel.getAdminReservationList(g_App.getLoginUserInfo().strUserId, m_strMenuId, m_strUserGrade, m_strState, sortOption);
                    return;
                }
            }
            break;
            default:
                break;
        }
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    break;
                // All hides the sort spinner. If no other chip is selected, All is simply turned
                // on; otherwise, if All was off, it is turned on and the other seven are cleared.
                // Tapping All while it is already on changes nothing before the reload.
                case R.id.chip_all:
                    m_spinnerSort.setVisibility(View.GONE);
                    if ( !m_txtvOrder.isSelected() && !m_txtvPickup.isSelected()&& !m_txtvConfirm.isSelected()
                        && !m_txtvPickup.isSelected() && !m_txtvWashing.isSelected() && !m_txtvWashingComplete.isSelected()
                        && !m_txtvDelivery.isSelected() && !m_txtvCancel.isSelected() ) {

                        m_txtvAll.setSelected(true);
                        updateChipState(m_txtvAll, m_txtvAll.isSelected());
                    } else { //전체 선택시 다른 필터 클리어 처리
                        if (!m_txtvAll.isSelected()) {
                            m_txtvAll.setSelected(!m_txtvAll.isSelected());
                            updateChipState(m_txtvAll, m_txtvAll.isSelected());

                            m_txtvOrder.setSelected(false);
                            updateChipState(m_txtvOrder, m_txtvOrder.isSelected());

                            m_txtvConfirm.setSelected(false);
                            updateChipState(m_txtvConfirm, m_txtvConfirm.isSelected());

                            m_txtvPickup.setSelected(false);
                            updateChipState(m_txtvPickup, m_txtvPickup.isSelected());

                            m_txtvWashing.setSelected(false);
                            updateChipState(m_txtvWashing, m_txtvWashing.isSelected());

                            m_txtvWashingComplete.setSelected(false);
                            updateChipState(m_txtvWashingComplete, m_txtvWashingComplete.isSelected());

                            m_txtvDelivery.setSelected(false);
                            updateChipState(m_txtvDelivery, m_txtvDelivery.isSelected());

                            m_txtvCancel.setSelected(false);
                            updateChipState(m_txtvCancel, m_txtvCancel.isSelected());
                        }
                    }

                    selectListFilter();
                    break;

                case R.id.chip_order:
                    // Selecting any single status turns All off, because All and specific statuses
                    // are kept mutually exclusive. The chip itself toggles, so a second tap
                    // removes it from the filter.
                    if ( m_txtvAll.isSelected() ) {
                        m_txtvAll.setSelected(!m_txtvAll.isSelected());
                        updateChipState(m_txtvAll, m_txtvAll.isSelected());
                    }

                    m_txtvOrder.setSelected(!m_txtvOrder.isSelected());
                    updateChipState(m_txtvOrder, m_txtvOrder.isSelected());

                    selectListFilter();
                    break;

                case R.id.chip_confirm:
                    if (m_txtvAll.isSelected()) {
                        m_txtvAll.setSelected(!m_txtvAll.isSelected());
                        updateChipState(m_txtvAll, m_txtvAll.isSelected());
                    }

                    m_txtvConfirm.setSelected(!m_txtvConfirm.isSelected());
                    updateChipState(m_txtvConfirm, m_txtvConfirm.isSelected());

                    selectListFilter();
                    break;

                case R.id.chip_pickup:
                    if (m_txtvAll.isSelected()) {
                        m_txtvAll.setSelected(!m_txtvAll.isSelected());
                        updateChipState(m_txtvAll, m_txtvAll.isSelected());
                    }

                    m_txtvPickup.setSelected(!m_txtvPickup.isSelected());
                    updateChipState(m_txtvPickup, m_txtvPickup.isSelected());

                    selectListFilter();
                    break;

                case R.id.chip_washing:
                    if (m_txtvAll.isSelected()) {
                        m_txtvAll.setSelected(!m_txtvAll.isSelected());
                        updateChipState(m_txtvAll, m_txtvAll.isSelected());
                    }

                    m_txtvWashing.setSelected(!m_txtvWashing.isSelected());
                    updateChipState(m_txtvWashing, m_txtvWashing.isSelected());

                    selectListFilter();
                    break;

                case R.id.chip_washing_complete:
                    if (m_txtvAll.isSelected()) {
                        m_txtvAll.setSelected(!m_txtvAll.isSelected());
                        updateChipState(m_txtvAll, m_txtvAll.isSelected());
                    }

                    m_txtvWashingComplete.setSelected(!m_txtvWashingComplete.isSelected());
                    updateChipState(m_txtvWashingComplete, m_txtvWashingComplete.isSelected());

                    selectListFilter();
                    break;

                case R.id.chip_delivery:
                    if (m_txtvAll.isSelected()) {
                        m_txtvAll.setSelected(!m_txtvAll.isSelected());
                        updateChipState(m_txtvAll, m_txtvAll.isSelected());
                    }

                    m_txtvDelivery.setSelected(!m_txtvDelivery.isSelected());

                    // The sort spinner appears only while the delivery filter is on; sortOption
                    // keeps its last value when the spinner is hidden.
                    if ( m_txtvDelivery.isSelected() ) {
                        m_spinnerSort.setVisibility(View.VISIBLE);
                    } else {
                        m_spinnerSort.setVisibility(View.GONE);
                    }
                    updateChipState(m_txtvDelivery, m_txtvDelivery.isSelected());

                    selectListFilter();
                    break;

                case R.id.chip_cancel:
                    if (m_txtvAll.isSelected()) {
                        m_txtvAll.setSelected(!m_txtvAll.isSelected());
                        updateChipState(m_txtvAll, m_txtvAll.isSelected());
                    }

                    m_txtvCancel.setSelected(!m_txtvCancel.isSelected());
                    updateChipState(m_txtvCancel, m_txtvCancel.isSelected());

                    selectListFilter();
                    break;
                default:
                    break;
            }
        }
    };

    // TextView의 상태를 업데이트하는 메소드
    private void updateChipState(TextView textView, boolean isSelected) {
        // Selected chips get the tinted background with white text and unselected chips get the
        // gray style; callers pass the chip's current isSelected so the two stay in step.
        if (isSelected) {
            textView.setBackgroundResource(R.drawable.custom_chip_tint);
            textView.setTextColor(getResources().getColor(R.color.vzWhite));
        } else {
            textView.setBackgroundResource(R.drawable.custom_chip_gray400);
            textView.setTextColor(getResources().getColor(R.color.gray400));
        }
    }

    // 선택된 View에 따라 m_strState 값을 업데이트하는 메소드
    private String generateSelectedViewState() {

        if (m_txtvOrder.isSelected()) {
            m_strState += "1" + GlobalVar.Delimiter.SECOND_COL_DEL;
        }
        if (m_txtvConfirm.isSelected()) {
            m_strState += "2" + GlobalVar.Delimiter.SECOND_COL_DEL;
        }
        if (m_txtvPickup.isSelected()) {
            m_strState += "3" + GlobalVar.Delimiter.SECOND_COL_DEL;
        }
        if (m_txtvWashing.isSelected()) {
            m_strState += "4" + GlobalVar.Delimiter.SECOND_COL_DEL;
        }
        if (m_txtvWashingComplete.isSelected()) {
            m_strState += "5" + GlobalVar.Delimiter.SECOND_COL_DEL;
        }
        if (m_txtvDelivery.isSelected()) {
            m_strState += "9" + GlobalVar.Delimiter.SECOND_COL_DEL;
        }
        if (m_txtvCancel.isSelected()) {
            m_strState += "99" + GlobalVar.Delimiter.SECOND_COL_DEL;
        }

        if (m_strState.length() > 0) {
            m_strState.substring(m_strState.length() - 1);
        }

        return m_strState;
    }

    private void setSpinner() {

        // The choices come from R.array.sort_options; only the first two positions map to a sort
        // value.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.sort_options, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_spinnerSort.setAdapter(adapter);
        m_spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 map to the same sortOption; any other position keeps the
                // previous value but still reloads.
                if (position == 0) {
                    sortOption = 0;
                } else if (position == 1) {
                    sortOption = 1;
                }
                m_Adapter.clearList();
                m_ViewModel.getAdminReservationList(g_App.getLoginUserInfo().strUserId, m_strMenuId, m_strUserGrade, m_strState, sortOption);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The shared path for every chip tap. It falls back to All when nothing is left selected,
     * rebuilds m_strState, starts progress and sends the request. Removing the last selected
     * status therefore shows the full list again.
     */
    private void selectListFilter() {
        if ( !m_txtvOrder.isSelected() && !m_txtvPickup.isSelected() && !m_txtvConfirm.isSelected()
                && !m_txtvPickup.isSelected() && !m_txtvWashing.isSelected() && !m_txtvWashingComplete.isSelected()
                && !m_txtvDelivery.isSelected() && !m_txtvCancel.isSelected() ) {

            m_txtvAll.setSelected(true);
            updateChipState(m_txtvAll, m_txtvAll.isSelected());
        }

        // Cleared before generateSelectedViewState, which adds to the existing value rather than
        // replacing it.
        m_strState = "";
        if (m_txtvAll.isSelected()) {
            m_strState = "0";
        } else {
            m_strState = generateSelectedViewState();
        }

        // Set before the request so that whichever observer sees the reply, data or error, calls
        // the matching endService.
        m_isFilterCall = true;
        startService(true);
        m_Adapter.clearList();
        m_ViewModel.getAdminReservationList(g_App.getLoginUserInfo().strUserId, m_strMenuId, m_strUserGrade, m_strState, sortOption);
    }
}
