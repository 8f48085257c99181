/*
 * Shows service-page, attempt and completed counts, plus their total, above a pull-to-refresh list
 * of history rows. onInit registers three ViewModel observers and then fires two requests, one for
 * the counts and one for the history. Each response calls endService and updates its own labels.
 * The total is rebuilt by whichever response arrives later, from values the other response stored,
 * so arrival order does not change it. Pull-down clears the list and refetches the history only.
 */
package com.mobile.apt.villizine.recl.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.recl.util.ReclHistoryAdapter;
import com.mobile.apt.villizine.recl.viewModel.ReclHitCountViewModel;
import com.mobile.apt.villizine.util.NumberUtility;

public class ReclHitCount extends BaseAppCompatActivity implements AbsListView.OnScrollListener {

    private ReclHitCountViewModel m_viewModel;
    private PullToRefreshListView m_pullToRefreshListView;
    private ReclHistoryAdapter m_adapter;
    /**
     * Holds this activity; it is attached to the list when the adapter is first created, and both
     * scroll callbacks are empty.
     */
    private AbsListView.OnScrollListener m_onScrollListener;
    private boolean m_isLastReservationVisible;
    private ImageView m_imvNoHistory;

    private TextView m_txtvTotalHitCount;
    private TextView m_txtvServicePageHitCount;
    private TextView m_txtvTryHitCount;
    private TextView m_txtvPickUpHitCount;
    /**
     * Sum of the first two count entries only; for example, 10 and 3 are stored as 13.
     */
    private int m_nTotalHitCount = 0;
    /**
     * Size of the latest history response, not the adapter's accumulated rows; with the values
     * above and 2 rows, both observers show a total of 15.
     */
    private int m_nCompleteCount = 0;


    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_pullToRefreshListView = findViewById(R.id.pulltorefresh_listview_history);
        m_imvNoHistory = findViewById(R.id.imv_spacer);

        m_txtvTotalHitCount = findViewById(R.id.txtv_total_hitcount);
        m_txtvServicePageHitCount = findViewById(R.id.txtv_servicepage_hitcount);
        m_txtvTryHitCount = findViewById(R.id.txtv_try_hitcount);
        m_txtvPickUpHitCount = findViewById(R.id.txtv_pickup_hitcount);
    }
    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null) return;

        final int nButtonHeight = NumberUtility.getDpToPixel(this, 28);
        if(nButtonHeight < 0) return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeft != null){
            btnLeft.setText("이전");
            btnLeft.setPadding(4,0,0,0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nButtonHeight);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(rlp);
        }
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.title_hit_count);
    }

    @Override
    protected void onInit() {
        m_onScrollListener = this;
        m_isLastReservationVisible = false;
        // The placeholder stays hidden until a history response comes back empty while the adapter
        // is also empty.
        m_imvNoHistory.setVisibility(View.GONE);
        initViewModel();
    }

    private void initViewModel(){
        m_viewModel = new ViewModelProvider(this).get(ReclHitCountViewModel.class);
        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {
            endService();
            // Stops the refresh indicator on error, so a failed pull-down does not keep spinning.
            m_pullToRefreshListView.stopRefreshing();

            switch (errMsg.getResult())
            {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 조회수 정보를 가져오지 못했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 조회수정보를 가져오지 못했습니다." +
                            "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    break;
            }
        });

        m_viewModel.getLvdHitCountList().observe(this, result -> {
            endService();

            // Expects at least two string entries, index 0 for the service page and 1 for
            // attempts.
            m_txtvServicePageHitCount.setText(result.get(0) + "건");
            m_txtvTryHitCount.setText(result.get(1) + "건");
            // Both entries must parse as ints, or NumberFormatException is thrown. Only views and
            // attempts are stored; the shown total adds the completed count last received.
            m_nTotalHitCount = Integer.parseInt(result.get(0)) + Integer.parseInt(result.get(1));
            m_txtvTotalHitCount.setText(m_nTotalHitCount + m_nCompleteCount + "건");
        });

        m_viewModel.getLvdGetHistory().observe(this, result -> {
            endService();

            m_pullToRefreshListView.stopRefreshing();
            m_nCompleteCount = result.size();
            m_txtvPickUpHitCount.setText(m_nCompleteCount + "건");
            m_txtvTotalHitCount.setText(m_nTotalHitCount + m_nCompleteCount + "건");

            if(m_adapter != null){
                // Three cases: if both the adapter and the result are empty, the placeholder
                // replaces the list. If the adapter already has rows but the result is empty, a
                // toast appears and the list is kept. Otherwise the list is shown and updated.
                if(m_adapter.getCount() == 0 && result.size() == 0) {
                    m_pullToRefreshListView.setVisibility(View.INVISIBLE);
                    m_imvNoHistory.setVisibility(View.VISIBLE);
                } else if(m_adapter.getCount() > 0 && result.size() == 0) {
                    // 다 끌어온 상황
                    showToast("모든 예약내역을 가져왔습니다!");
                } else {
                    m_pullToRefreshListView.setVisibility(View.VISIBLE);
                    m_imvNoHistory.setVisibility(View.GONE);
                    m_adapter.updateList(result);
                }
            }
            else {
                // The first response creates the adapter and wires the scroll and refresh
                // listeners exactly once; later responses take the branch above.
                m_adapter = new ReclHistoryAdapter(m_context, result);
                m_pullToRefreshListView.setAdapter(m_adapter);
                m_pullToRefreshListView.setOnScrollListener(m_onScrollListener);
                m_pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Clearing first makes the adapter count 0, so the refetched rows replace
                        // the list, or an empty refetch shows the placeholder.
                        m_adapter.clearList();
                        getHistory();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    }



                });

                // Same placeholder rule as the first case above, applied to the very first
                // response.
                if(m_adapter.getCount() == 0 && result.size() == 0) {
                    m_pullToRefreshListView.setVisibility(View.INVISIBLE);
                    m_imvNoHistory.setVisibility(View.VISIBLE);
                }
            }
        });
        // Both requests are in flight together; each calls startService, and each response or
        // error calls endService.
        getHitCounts();
        getHistory();
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int nId = v.getId();
            switch (nId) {
                case R.id.btn_left:
                    finish();
                    break;
            }
        }
    };

    private void getHitCounts()
    {
        startService();
        m_viewModel.getHitCounts();
    }

    private void getHistory() {
        startService();
        m_viewModel.getHistory();
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.recl_hit_count;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
