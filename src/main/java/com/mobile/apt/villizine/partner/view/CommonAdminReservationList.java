/*
 * Shows a partner's reservation list as a pull-to-refresh list, filtered by status chips, for the
 * menu and user grade passed in the launching Intent. onInit reads the extras, builds the adapter,
 * registers the ViewModel observers and sends the first request with state "0" for all statuses.
 * Each chip click rebuilds m_strState, shows a loading dialog and asks the ViewModel again.
 * Results come back through LiveData and are regrouped into m_displayList with section header rows
 * before going to the adapter. Tapping a row opens a detail screen, and a changed status reported
 * back from it triggers a reload.
 */
package com.mobile.apt.villizine.partner.view;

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
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.laundry.view.activity.VzLaundryReservationDetail;
import com.mobile.apt.villizine.partner.model.CommonPartnerAdminListInfo;
import com.mobile.apt.villizine.partner.util.CommonPartnerAdminListAdapter;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerAdminReservationListViewModel;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Every list request uses the same four values: the logged-in user id, m_strMenuId, m_strUserGrade
 * and m_strState. Refresh, filter and detail-return paths differ only in how they prepare the
 * screen before calling the ViewModel.
 */
public class CommonAdminReservationList extends BaseAppCompatActivity {

    private PullToRefreshListView           m_pullToRefreshListView;
    private ImageView                       m_imgvEmpty;
    private TextView                        m_txtItemCount;               // 전체 건수

    private CommonPartnerAdminReservationListViewModel m_ViewModel;

    /**
     * Rebuilt from scratch on each non-empty LiveData update. It holds the data rows plus the
     * header rows built in the observer, so row click handling and onActivityResult must index
     * this list and not the raw ViewModel list.
     */
    private ArrayList<CommonPartnerAdminListInfo>  m_displayList;         // 구분선 헤더를 포함한 화면 표시용 리스트
    /**
     * Only used as the adapter's starting list; later contents arrive through
     * m_Adapter.updateList.
     */
    private ArrayList<CommonPartnerAdminListInfo>  m_Rowitem;             // 화면에 보여줄 Row들 (전체 )
    private CommonPartnerAdminListAdapter          m_Adapter;             // 서비스 리스트 Adapter

    protected int                           m_nPosition;                  // 리스트 포지션

    private static final int                DETAIL = 1;

    private ListView m_ActualListView           = null;                   // 사용자 리스트뷰
    Handler m_handlerPullToRefresh;                                       // PTR 용 핸들러

    private boolean                         isFirstCall = true;           // 첫 호출인지 여부
    private LayoutInflater                  m_Inflater  = null;
    /**
     * Set by selectListFilter right after startService(true), so the next observer callback,
     * whether data or error, knows to call endService() and close the loading dialog.
     */
    private boolean                         m_isFilterCall = false;       // 다른 Chip 눌렀을때, 기다려주기 옵션
    private TextView m_txtvAll, m_txtvOrder, m_txtvConfirm, m_txtvPayment, m_txtvEnd, m_txtvConsultation;

    private String m_strTitle;          // 메뉴 명
    private String m_strMenuId;         // 메뉴 코드
    /**
     * "0" means all statuses; otherwise the selected status codes, each followed by
     * GlobalVar.Delimiter.SECOND_COL_DEL, as built in generateSelectedViewState.
     */
    private String m_strState;          // 상태값
    private String m_strSubTitle;       // 서브 타이틀
    /**
     * Falls back to "2" in initViewModel when the extra is missing or empty, before the first
     * request is sent.
     */
    private String m_strUserGrade;      // 사용자 구분 (입주민, 관리자) 1 = 입주민, 2 = 관리자

    @Override
    protected int getContentViewResource() {
        return R.layout.common_partner_admin_list;
    }

    @Override
    protected void onRegisterHandler() {
        // Layout Handler
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

        m_pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefresh_listview);
        m_ActualListView        = m_pullToRefreshListView.getRefreshableView();
        m_imgvEmpty             = (ImageView) findViewById(R.id.imgv_common_partner_empty);
        m_txtItemCount          = (TextView) findViewById(R.id.txtv_total_order_count);

        m_txtvAll               = (TextView)findViewById(R.id.chip_all);
        m_txtvOrder             = (TextView) findViewById(R.id.chip_order);
        m_txtvConfirm           = (TextView) findViewById(R.id.chip_confirm);
        m_txtvPayment           = (TextView) findViewById(R.id.chip_payment);
        m_txtvEnd               = (TextView) findViewById(R.id.chip_end);
        m_txtvConsultation      = (TextView) findViewById(R.id.chip_consultation_completed);

    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout headerLayout = getTopHeaderLayout();
        if (headerLayout == null) {
            return;
        }

        // Default left-button setup is turned off so the button can be restyled as a text "back"
        // button that finish()es through m_onClickListener.
        headerLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button) headerLayout.findViewById(R.id.btn_left);

        if (btnLeft != null) {
            int nHeight = 0;
            btnLeft.setText(R.string.prev);
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // Sizes are given in dp and converted to pixels for this device; a negative result
            // makes the method return early, skipping the layout params and the custom title.
            nHeight = NumberUtility.getDpToPixel(this, 28);
            if (nHeight < 0) {
                return;
            }

            int nWidth = NumberUtility.getDpToPixel(this, 40);
            if (nWidth < 0) {
                return;
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nWidth, nHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(params);
        }

        headerLayout.setCustomTitle(true);
        // The header title is fixed text and does not use the TITLE extra stored in m_strTitle.
        headerLayout.setCustomTitleText("이용 내역");
    }

    @Override
    protected void onInit() {
        // Order matters: the menu id and grade must be read before setAdapter passes them to the
        // adapter, and the adapter must exist before initViewModel's observers call updateList.
        m_strState = "0";
        getIntentData();            // 인텐트 데이터 가져오기
        setAdapter();               // 어뎁터 인스턴스 생성
        initViewModel();            // 뷰모델 생성
        registClickListner();

        // The chip starts unselected, so toggling it marks "All" as selected, matching the initial
        // m_strState of "0".
        m_txtvAll.setSelected(!m_txtvAll.isSelected());
        updateChipState(m_txtvAll,m_txtvAll.isSelected());

    }


    private void registClickListner() {
        m_txtvAll.setOnClickListener(m_onClickListener);
        m_txtvOrder.setOnClickListener(m_onClickListener);
        m_txtvPayment.setOnClickListener(m_onClickListener);
        m_txtvConfirm.setOnClickListener(m_onClickListener);
        m_txtvEnd.setOnClickListener(m_onClickListener);
        m_txtvConsultation.setOnClickListener(m_onClickListener);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // With no Intent or no extras, the screen shows a toast and finish()es. The fields keep
        // their defaults, so the grade becomes "2" later on.
        if (intent == null || intent.getExtras() == null) {
            showToast("데이터를 가져오는데 실패했습니다.");
            finish();
            return;
        }

        if (intent.getExtras().getString("MENU_ID") != null) {
            m_strMenuId = intent.getExtras().getString("MENU_ID").toString();
        }

        if (intent.getExtras().getString("TITLE") != null) {
            m_strTitle = intent.getExtras().getString("TITLE").toString();
        }

        // Only "1" (resident) and "2" (admin) are checked here, and neither branch changes
        // anything yet.
        if (intent.getExtras().getString("GRADE") != null) {
            m_strUserGrade = intent.getExtras().getString("GRADE").toString();

            // 입주민일 경우
            if (m_strUserGrade.contentEquals("1")) {

            }
            // 관리자일 경우
            else if (m_strUserGrade.contentEquals("2")) {

            }
        }
    }

    @Override
    public void onBackPressed() {
        // The exit animation is applied after finish() so it replaces the default transition for
        // leaving this screen.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    private void initViewModel() {
        m_ViewModel = new ViewModelProvider(this).get(CommonPartnerAdminReservationListViewModel.class);

        if (m_ViewModel == null)
            return;

        // Error results stop the pull-to-refresh spinner and, for a filter request, close the
        // loading dialog. Only a network error shows an alert; NO_DATA and ERROR_PARSING show the
        // empty image and a zero count instead.
        m_ViewModel.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                completePullToRefresh();
                switch (result) {
                    case ERROR_NETWORK:
                        if (m_isFilterCall) {
                            endService();
                            m_isFilterCall = false;
                        }
                        VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage());
                        break;

                    case NO_DATA:
                        if (m_isFilterCall) {
                            endService();
                            m_isFilterCall = false;
                        }

                        m_txtItemCount.setText("총 0건");
                        m_imgvEmpty.setVisibility(View.VISIBLE);
                        break;

                    case ERROR_PARSING:
                        // 로딩창 종료
                        if (m_isFilterCall) {
                            endService();
                            m_isFilterCall = false;
                        }

                        m_txtItemCount.setText("총 0건");
                        m_imgvEmpty.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Turns each new reservation list into rows for the adapter, inserting a header row
        // wherever the state or the day difference changes.
        m_ViewModel.getLiveDataReservationList().observe(this, new Observer<List<CommonPartnerAdminListInfo>>() {
            @Override
            public void onChanged(List<CommonPartnerAdminListInfo> newList) {
                // An empty or null list only resets the count text; the adapter, refresh spinner
                // and loading dialog are not touched in this branch.
                if (newList == null || newList.isEmpty()) {
                    // 카운트 0
                    m_txtItemCount.setText("총 0건");
                } else {

                    // 로딩창 종료
                    if (m_isFilterCall) {
                        endService();
                        m_isFilterCall = false;
                    }

                    completePullToRefresh();

                    Log.d("TAG_VM", newList.get(0).toString());
                    String strPreState = "";
                    String strPreDate = "";
                    m_displayList = new ArrayList<>();          // UI에 보여질 리스트 (CommonListInfo)

                        // Section headers are found by comparing each item with the previous one,
                        // so items with the same state and day difference must arrive next to each
                        // other. Example: (10,""), (10,""), (30,"2"), (30,"2"), (30,"0") gives two
                        // state-10 rows, the header "서비스 예정일까지 2일 남았어요!", two rows, the header
                        // "서비스 예정일이 오늘입니다!", and one row. That is 7 display entries, while the
                        // count reads "총 5건".
                        for (CommonPartnerAdminListInfo item : newList) {
                            // strPreState starts as "", so the first item always counts as a state
                            // change.
                            if (!item.getState().equals(strPreState)) { // State 가 다를때
                            // 구분선 아이템 만들기
                            CommonPartnerAdminListInfo category = new CommonPartnerAdminListInfo();
                            category.setNewSection(true);

                            // Header 텍스트 생성
                            if(item.getState().contentEquals("30")  && !item.getDiffDate().isEmpty()) {
                                if(Integer.parseInt(item.getDiffDate()) < 0)
                                    category.setHeader("서비스 예정일이 지났습니다!");
                                else if(item.getDiffDate().contentEquals("0"))
                                    category.setHeader("서비스 예정일이 오늘입니다!");
                                else
                                    category.setHeader("서비스 예정일까지 " + item.getDiffDate() + "일 남았어요!");

                            } else if(item.getState().contentEquals("90")) {
                                category.setHeader("서비스가 완료 되었어요!");
                            } else if(item.getState().contentEquals("99")) {
                                category.setHeader("취소가 정상적으로 완료되었어요!");
                            } else if(item.getState().contentEquals("20")) {
                                category.setHeader("결제를 기다리는 중이에요");
                            }

                            category.setDiffDate(item.getDiffDate());
                            category.setState(item.getState());

                            // 상태 10 은 구분선을 보여주지 않는다.
                            if(!item.getState().contentEquals("10") ||
                                item.getState().contentEquals("30") ||
                                item.getState().contentEquals("90") ||
                                item.getState().contentEquals("20") ||
                                item.getState().contentEquals("99"))
                                m_displayList.add(category);


                            // 상태 초기화
                            strPreState = item.getState();
                            strPreDate = item.getDiffDate();

                        } else {
                            // Within one state, a new day difference starts a new section. For
                            // state 10 this is the only place the "예약을 확정해주세요." header is set.
                            if (!item.getDiffDate().equals(strPreDate)) {    // 같은 State 에서 날짜가 다를때
                                // 구분선 아이템 만들기
                                CommonPartnerAdminListInfo category = new CommonPartnerAdminListInfo();
                                category.setNewSection(true);

                                // Header 텍스트 생성
                                if(item.getState().contentEquals("10"))
                                    category.setHeader("예약을 확정해주세요.");
                                else if(item.getState().contentEquals("30") && !item.getDiffDate().isEmpty()) {
                                    // As in the state-change branch, an empty diffDate is not
                                    // parsed.
                                    if(Integer.parseInt(item.getDiffDate()) < 0)
                                        category.setHeader("서비스 예정일이 지났습니다!");
                                    else if(item.getDiffDate().contentEquals("0"))
                                        category.setHeader("서비스 예정일이 오늘입니다!");
                                    else
                                        category.setHeader("서비스 예정일까지 " + item.getDiffDate() + "일 남았어요!");
                                }
                                category.setDiffDate(item.getDiffDate());
                                category.setState(item.getState());

                                // States 20 and other codes get no header row when only the date
                                // changes inside the same state.
                                if(item.getState().contentEquals("10") ||
                                        item.getState().contentEquals("30") ||
                                        item.getState().contentEquals("90") ||
                                        item.getState().contentEquals("99"))
                                    m_displayList.add(category);

                                // 상태 초기화
                                strPreState = item.getState();
                                strPreDate = item.getDiffDate();
                            }
                        }
                        // Every item is appended after any header it triggered, so each header
                        // sits directly above its first row.
                        m_displayList.add(item);
                    }
                    // UI 갱신
                    m_Adapter.updateList(m_displayList);
                    // The count uses newList.size(), so header rows are never counted.
                    m_txtItemCount.setText("총 " + newList.size() + "건");

                }
            }
        });

        // 로그인 여부 확인
        if (!g_App.isLogin())
        {
            showToast("로그인 후 이용 가능합니다.");
            finish();
        }

        // Applies the admin default before the first fetch so the request always carries a grade.
        if (m_strUserGrade == null || m_strUserGrade.contentEquals("")) {
            m_strUserGrade = "2"; // 관리자
        }

        // 예약 목록 가져오기
        m_ViewModel.getAdminReservationList(g_App.getLoginUserInfo().strUserId, m_strMenuId, m_strUserGrade, m_strState);
    }

    protected void setAdapter() {
        // Raw ArrayList. The adapter also gets this activity, the menu id and the grade as they
        // stand at this point in onInit.
        m_Rowitem = new ArrayList();
        m_Adapter = new CommonPartnerAdminListAdapter(m_context, m_Rowitem, this, m_strMenuId, m_strUserGrade);
        ImageView imgvEmpty = (ImageView) findViewById(R.id.imgv_common_partner_empty);
        // The PullToRefreshListView shows the empty image whenever the adapter has no rows.
        m_pullToRefreshListView.setEmptyView(imgvEmpty);
        m_pullToRefreshListView.setAdapter(m_Adapter);

        m_pullToRefreshListView.setOnItemClickListener(m_itemClickListener);
        // A pull updates the "last updated" label with the current date and time, clears the rows
        // and re-requests using the current filter. The spinner is stopped later by the LiveData
        // observers.
        m_pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Clearing first means the old rows do not stay on screen while the new request is
                // running.
                m_Adapter.clearList();
                m_ViewModel.getAdminReservationList(g_App.getLoginUserInfo().strUserId, m_strMenuId, m_strUserGrade, m_strState);
            }
        });
    }

    private void completePullToRefresh() {
        // A new Handler is created on each call and posts the runnable with zero delay. This lets
        // onRefreshComplete run after the current callback instead of inside it.
        m_handlerPullToRefresh = new Handler();
        m_handlerPullToRefresh.postDelayed(runnable, 0);
    }

    public void goReservationDetail(String strReservationId) {
        // Menu "41" opens the laundry detail screen with the caller's grade. Every other menu
        // opens CommonPartnerUserDetail with grade "2" and the menu id. Both use request code
        // DETAIL so onActivityResult can react to status changes.
        if (m_strMenuId.contentEquals("41")) { // 세탁 예약 상세 화면
            Intent intent = new Intent(m_context, VzLaundryReservationDetail.class);

            intent.putExtra("ORDER_ID", strReservationId);
            intent.putExtra("GRADE", m_strUserGrade);
            startActivityForResult(intent, DETAIL);

            overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
        } else {
            // 그 외 메뉴 예약 상세 화면
            Intent intent = new Intent(m_context, CommonPartnerUserDetail.class);

            intent.putExtra("ORDER_ID", strReservationId);
            intent.putExtra("GRADE", "2");
            intent.putExtra("MENU_ID", m_strMenuId);
            startActivityForResult(intent, DETAIL);

            overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed detail screens never cause a reload.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case DETAIL:
                if (data == null) return;

                Bundle bundle = data.getExtras();
                String strOrderId = bundle.getString("ORDER_ID");
                String strState = bundle.getString("STATE");

                // The detail screen must return both ORDER_ID and STATE; if either is missing, the
                // list is left as it is.
                if (strState == null || strOrderId == null) return;

                // 상태가 바뀐 예약이 있으면 목록 다시 가져오기
                for (CommonPartnerAdminListInfo item : m_displayList) {
                    // Reloads only when the returned state differs from the listed one. For
                    // example, ORDER_ID "A1" listed with state "10" and returned with "30"
                    // triggers one reload using the current filter. The loop then breaks, so at
                    // most one request is sent.
                    if (item.getReservationId() != null && item.getReservationId().equals(strOrderId)
                            && item.getState() != null && !item.getState().contentEquals(strState)) {
                        m_Adapter.clearList();
                        m_ViewModel.getAdminReservationList(g_App.getLoginUserInfo().strUserId, m_strMenuId, m_strUserGrade, m_strState);
                        break;
                    }
                }
                break;
        }
    }

    private void updateChipState(TextView txtvChip, boolean selected) {
        // Selection is shown only through the background drawable and text color; the view's
        // selected flag itself is set by the callers.
        if (selected) {
            txtvChip.setBackgroundResource(R.drawable.custom_chip_tint);
            txtvChip.setTextColor(getResources().getColor(R.color.vzWhite));
        } else {
            txtvChip.setBackgroundResource(R.drawable.custom_chip_gray400);
            txtvChip.setTextColor(getResources().getColor(R.color.gray400));
        }
    }

    private String generateSelectedViewState() {
            // Codes are appended in a fixed order: 10, 11, 20, 30, 90. Each is followed by the
            // delimiter, so Order plus Confirm gives "10", delimiter, "30", delimiter.
            // selectListFilter clears m_strState before calling, so the codes are not added to an
            // old value.
            if (m_txtvOrder.isSelected())
                m_strState += "10" + GlobalVar.Delimiter.SECOND_COL_DEL;

            if (m_txtvConsultation.isSelected())
                m_strState += "11" + GlobalVar.Delimiter.SECOND_COL_DEL;

            if (m_txtvPayment.isSelected())
                m_strState += "20" + GlobalVar.Delimiter.SECOND_COL_DEL;

            if (m_txtvConfirm.isSelected())
                m_strState += "30" + GlobalVar.Delimiter.SECOND_COL_DEL;

            if (m_txtvEnd.isSelected())
                m_strState += "90"  + GlobalVar.Delimiter.SECOND_COL_DEL;

        if (m_strState.length() > 0)
            m_strState.substring(m_strState.length() - 1);

        // Returns the field itself, so the caller's assignment leaves it unchanged.
        return m_strState;
    }

    private void selectListFilter() {
        // Deselecting the last specific chip falls back to "All" so the filter is never empty.
        if (!m_txtvOrder.isSelected() && !m_txtvPayment.isSelected() && !m_txtvConfirm.isSelected() && !m_txtvEnd.isSelected() && !m_txtvConsultation.isSelected()) {
            m_txtvAll.setSelected(true);
            updateChipState(m_txtvAll, m_txtvAll.isSelected());
        }

        // Cleared here because generateSelectedViewState appends to m_strState.
        m_strState = "";
        if (m_txtvAll.isSelected()) {
            // ALL
            m_strState = "0";
        } else {
            m_strState = generateSelectedViewState();
        }

        // 로딩창 보여주기
        m_isFilterCall = true;
        // The loading dialog opened here is closed by whichever observer receives the result,
        // through m_isFilterCall.
        startService(true);

        // Rows are cleared before the request, so the old filter's rows disappear at once.
        m_Adapter.clearList();
        m_ViewModel.getAdminReservationList(g_App.getLoginUserInfo().strUserId, m_strMenuId, m_strUserGrade, m_strState);

    }

    private void isAllCheck() {
        // Picking a specific status first turns "All" off, so "All" and specific chips are not
        // sent together.
        if (m_txtvAll.isSelected()) {
            m_txtvAll.setSelected(!m_txtvAll.isSelected());
            updateChipState(m_txtvAll, m_txtvAll.isSelected());
        }
    }

    private void setChipSelected(TextView view) {
        // Toggles the chip, so a second tap on the same chip deselects it before the list is
        // fetched again.
        view.setSelected(!view.isSelected());
        updateChipState(view, view.isSelected());

        selectListFilter();

    }

    AdapterView.OnItemClickListener                        m_itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is shifted by one, so it is decreased before indexing m_displayList. Rows
            // without a reservation id, such as the header rows built in the observer, which never
            // get one, do nothing on tap.
            if (m_displayList.get(position - 1).getReservationId() != null && !m_displayList.get(position - 1).getReservationId().contentEquals("")) {
                goReservationDetail(m_displayList.get(position - 1).getReservationId());
            }
        }
    };

    // 핸들러 종료
    Runnable runnable = new Runnable() {
        // Called through completePullToRefresh. It keeps reposting itself with zero delay until
        // the list no longer reports that it is refreshing.
        @Override
        public void run() {
            // Call onRefreshComplete when the list has been refreshed.
            m_pullToRefreshListView.onRefreshComplete();

            // 아직 갱신 중이면 다시 시도
            if(m_pullToRefreshListView.isRefreshing()) {
                m_handlerPullToRefresh.postDelayed(this, 0);
            }
        }
    };

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // The header's left button shares this listener and closes the screen without the
                // custom back animation used in onBackPressed.
                case R.id.btn_left:
                    finish();
                    break;

                case R.id.chip_all:
                        // If none of these four chips is selected, "All" is simply marked
                        // selected. Otherwise tapping an unselected "All" selects it and clears
                        // every specific chip. Either way the list is fetched again.
                        if (!m_txtvOrder.isSelected() && !m_txtvPayment.isSelected() && !m_txtvConfirm.isSelected() && !m_txtvEnd.isSelected()) {
                            m_txtvAll.setSelected(true);
                            updateChipState(m_txtvAll, m_txtvAll.isSelected());
                        } else {
                            if (!m_txtvAll.isSelected()){
                                m_txtvAll.setSelected(true);
                                updateChipState(m_txtvAll, m_txtvAll.isSelected());

                                m_txtvOrder.setSelected(false);
                                updateChipState(m_txtvOrder, m_txtvOrder.isSelected());

                                m_txtvConfirm.setSelected(false);
                                updateChipState(m_txtvConfirm, m_txtvConfirm.isSelected());

                                m_txtvPayment.setSelected(false);
                                updateChipState(m_txtvPayment, m_txtvPayment.isSelected());

                                m_txtvEnd.setSelected(false);
                                updateChipState(m_txtvEnd, m_txtvEnd.isSelected());

                                m_txtvConsultation.setSelected(false);
                                updateChipState(m_txtvConsultation, m_txtvConsultation.isSelected());
                            }
                        }
                        selectListFilter();
                    break;

                case R.id.chip_order:
                    // Each specific chip follows the same order: turn "All" off, toggle this chip,
                    // then rebuild the filter and request.
                    isAllCheck();
                    setChipSelected(m_txtvOrder);
                    break;

                case R.id.chip_confirm:
                    isAllCheck();
                    setChipSelected(m_txtvConfirm);
                    break;

                case R.id.chip_payment:
                    isAllCheck();
                    setChipSelected(m_txtvPayment);
                    break;

                case R.id.chip_end:
                    isAllCheck();
                    setChipSelected(m_txtvEnd);
                    break;

                case R.id.chip_consultation_completed:
                    isAllCheck();
                    setChipSelected(m_txtvConsultation);
                    break;
            }
        }
    };

}
