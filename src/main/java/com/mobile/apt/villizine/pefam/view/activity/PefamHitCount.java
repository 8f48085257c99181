/*
 * Shows how many times each of eleven booking-flow steps was hit, plus their total, above a
 * pull-to-refresh history list. onInit() hides the no-history image, registers three ViewModel
 * observers, then requests the counts and the history. The counts observer maps list positions
 * 0–10 onto the step text views and sums them. The history observer creates the adapter on the
 * first result and updates it on later ones. Pulling down clears the adapter and fetches the
 * history again. Each startService() call is matched by endService() in the observer that handles
 * the reply.
 */
package com.mobile.apt.villizine.pefam.view.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.pefam.util.PefamHistoryPreviewAdapter;
import com.mobile.apt.villizine.pefam.viewmodel.PefamHitCountViewModel;
import com.mobile.apt.villizine.util.NumberUtility;

/**
 * The activity is registered as the history list's scroll listener through m_onScrollListener.
 */
public class PefamHitCount extends BaseAppCompatActivity implements AbsListView.OnScrollListener {
    private PullToRefreshListView m_pullToRefreshListView;
    private ImageView m_imvNoHistory;
    private TextView m_txtvTotalHitCount;
    private TextView m_txtvServicePageHitCount;
    private TextView m_txtvRequestHitCount;
    private TextView m_txtvSelectPetTypeHitCount;
    private TextView m_txtvAddressHitCount;
    private TextView m_txtvSelectPetHitCount;
    private TextView m_txtvScheduleHitCount;
    private TextView m_txtvOtherinfoHitCount;
    private TextView m_txtvSummaryHitCount;
    private TextView m_txtvEnrollPetHitCount;
    private TextView m_txtvTryHitCount;
    private TextView m_txtvReservationHitCount;

    private AbsListView.OnScrollListener m_onScrollListener;
    private boolean m_isLastReservationVisible;

    /**
     * Stays null until the first history result arrives. That null check decides whether the
     * observer creates the adapter or updates the existing one.
     */
    private PefamHistoryPreviewAdapter m_adapter;

    private PefamHitCountViewModel m_viewModel;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_pullToRefreshListView = findViewById(R.id.pulltorefresh_listview_history);
        m_imvNoHistory = findViewById(R.id.imv_spacer);
        m_txtvTotalHitCount = findViewById(R.id.txtv_total_hitcount);
        m_txtvServicePageHitCount = findViewById(R.id.txtv_servicepage_hitcount);
        m_txtvRequestHitCount = findViewById(R.id.txtv_request_hitcount);
        m_txtvSelectPetTypeHitCount = findViewById(R.id.txtv_selectpettype_hitcount);
        m_txtvAddressHitCount = findViewById(R.id.txtv_address_hitcount);
        m_txtvSelectPetHitCount = findViewById(R.id.txtv_selectpet_hitcount);
        m_txtvScheduleHitCount = findViewById(R.id.txtv_schedule_hitcount);
        m_txtvOtherinfoHitCount = findViewById(R.id.txtv_otherinfo_hitcount);
        m_txtvSummaryHitCount = findViewById(R.id.txtv_summary_hitcount);
        m_txtvEnrollPetHitCount = findViewById(R.id.txtv_enrollpet_hitcount);
        m_txtvTryHitCount = findViewById(R.id.txtv_try_hitcount);
        m_txtvReservationHitCount = findViewById(R.id.txtv_reservation_hitcount);
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.btn_left){
                finish();
            }
        }
    };

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null)
            return;
        int nBackButtonHeight = NumberUtility.getDpToPixel(this, 28);
        if(nBackButtonHeight < 0)
            return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeft != null){
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nBackButtonHeight);
            lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(lparams);
        }

        // Only the custom-title flag is set here; no title text resource is applied.
        topHeaderLayout.setCustomTitle(true);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.pefam_hit_count;
    }

    @Override
    protected void onInit() {
        // The listener field must be set here, before the first history result triggers
        // setOnScrollListener() with it.
        m_onScrollListener = this;
        m_isLastReservationVisible = false;

        // The no-history image starts hidden and appears only when a result shows there is no
        // history at all.
        m_imvNoHistory.setVisibility(View.GONE);

        initViewModel();
    }

    private void initViewModel(){
        m_viewModel = new ViewModelProvider(this).get(PefamHitCountViewModel.class);
        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {
            endService();
            // The refresh spinner is stopped on errors too, so a failed pull-down does not stay
            // stuck in the refreshing state.
            m_pullToRefreshListView.stopRefreshing();
            switch (errMsg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 조회수 정보를 가져오지 못했습니다!"
                            + " 인터넷 연결 확인 후 다시 시도하시기 바랍니다."
                            + "[" + errMsg.getStrErrMsg() + "]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 조회수정보를 가져오지 못했습니다."
                            + "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다."
                            + "[" + errMsg.getStrErrMsg() + "]");
                    break;
            }
        });

        // The list needs at least eleven entries. Positions 8, 9 and 10 map to try, reservation
        // and enroll-pet, which differs from the order in which the views are declared.
        m_viewModel.getLvdHitCountList().observe(this, strHitCountList -> {
            endService();

            m_txtvServicePageHitCount.setText(strHitCountList.get(0) + "건");
            m_txtvRequestHitCount.setText(strHitCountList.get(1) + "건");
            m_txtvSelectPetTypeHitCount.setText(strHitCountList.get(2) + "건");
            m_txtvAddressHitCount.setText(strHitCountList.get(3) + "건");
            m_txtvSelectPetHitCount.setText(strHitCountList.get(4) + "건");
            m_txtvScheduleHitCount.setText(strHitCountList.get(5) + "건");
            m_txtvOtherinfoHitCount.setText(strHitCountList.get(6) + "건");
            m_txtvSummaryHitCount.setText(strHitCountList.get(7) + "건");
            m_txtvTryHitCount.setText(strHitCountList.get(8) + "건");
            m_txtvReservationHitCount.setText(strHitCountList.get(9) + "건");
            m_txtvEnrollPetHitCount.setText(strHitCountList.get(10) + "건");

            // Total is the sum of all eleven per-step counts
            int totalCount = Integer.parseInt(strHitCountList.get(0)) + Integer.parseInt(strHitCountList.get(1))
                            + Integer.parseInt(strHitCountList.get(2)) + Integer.parseInt(strHitCountList.get(3))
                            + Integer.parseInt(strHitCountList.get(4)) + Integer.parseInt(strHitCountList.get(5))
                            + Integer.parseInt(strHitCountList.get(6)) + Integer.parseInt(strHitCountList.get(7))
                            + Integer.parseInt(strHitCountList.get(8)) + Integer.parseInt(strHitCountList.get(9))
                            + Integer.parseInt(strHitCountList.get(10));
            // Each entry must parse as a decimal int, or parseInt throws NumberFormatException.
            // For example, entries "1" through "11" sum to 66, which is shown followed by the
            // count suffix.
            m_txtvTotalHitCount.setText(totalCount + "건");
        });

        // Later results take one of three branches. If both the adapter and the new list are
        // empty, the no-history image is shown. If only the new list is empty, a toast says
        // everything was loaded. Otherwise the new items are passed to updateList().
        m_viewModel.getLvdGetHistory().observe(this, list -> {
                endService();
                m_pullToRefreshListView.stopRefreshing();
                if(m_adapter != null) {
                    if(m_adapter.getCount() == 0 && list.size() == 0){
                        // INVISIBLE rather than GONE keeps the list's layout space while the image
                        // is shown.
                        m_pullToRefreshListView.setVisibility(View.INVISIBLE);
                        m_imvNoHistory.setVisibility(View.VISIBLE);
                    }else if(m_adapter.getCount() > 0 && list.size() == 0){
                        showToast("모든 예약내역을 가져왔습니다!");
                    }else{
                        m_pullToRefreshListView.setVisibility(View.VISIBLE);
                        m_imvNoHistory.setVisibility(View.GONE);
                        m_adapter.updateList(list);
                    }
                    return;
                }

                // The first result seeds the adapter directly. Its click callback has an empty
                // body, so tapping a row does nothing.
                m_adapter = new PefamHistoryPreviewAdapter(
                                m_context,
                                list,
                                new PefamHistoryPreviewAdapter.OnPreviewListener() {
                                    @Override
                                    public void onClick(String strReservationId, int nPosition) {

                                    }
                                });

                m_pullToRefreshListView.setAdapter(m_adapter);
                m_pullToRefreshListView.setOnScrollListener(m_onScrollListener);
                // OnRefreshListener2 separates the two pull directions, and only pull-down does
                // anything.
                m_pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // The adapter is cleared before the new fetch. If the fetch returns
                        // nothing, the observer's empty-empty branch then shows the no-history
                        // image.
                        m_adapter.clearList();
                        getHistory();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                    }
                });

                // This covers a first result that is empty: the adapter was built from that empty
                // list, so its count is 0 as well.
                if(m_adapter.getCount() == 0 && list.size() == 0){
                    m_pullToRefreshListView.setVisibility(View.INVISIBLE);
                    m_imvNoHistory.setVisibility(View.VISIBLE);
                }
        });

        // Both requests are sent back to back, each bracketed by its own startService() and a
        // matching endService() in the observer that replies.
        getHitCounts();
        getHistory();
    }

    private void getHitCounts(){
        startService();
        m_viewModel.getHitCounts();
    }

    private void getHistory(){
        startService();
        m_viewModel.getHistory();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
