/*
 * Shows the logged-in user's pickup history in two tabs, in progress and past, with a view model
 * that fetches each list by phone number and publishes it through its own LiveData. Selecting a
 * tab sets the view model's current flag first. Each list observer fills the shared adapter only
 * when that flag matches its list, so a response for the other tab is dropped. Each observer also
 * switches between the list and the empty notice. A pull-down refetches the selected tab, and
 * tapping a row opens the detail screen.
 */
package com.mobile.apt.villizine.recl.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.recl.model.ReclPickUpInfo;
import com.mobile.apt.villizine.recl.util.ReclPickUpInfoAdapter;
import com.mobile.apt.villizine.recl.viewModel.ReclPickUpInfoListViewModel;
import com.mobile.apt.villizine.util.NumberUtility;

public class ReclPickUpInfoList extends BaseAppCompatActivity implements AbsListView.OnScrollListener {

    private ReclPickUpInfoAdapter m_adapter;
    private ReclPickUpInfoListViewModel m_viewModel;
    private PullToRefreshListView m_pullToRefreshListView;
    private TabLayout m_tabLayout;
    private ConstraintLayout m_containerEmptyNotice;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_pullToRefreshListView = findViewById(R.id.pulltorefresh_listview_pickupinfo);
        m_tabLayout = findViewById(R.id.tab);
        m_containerEmptyNotice = findViewById(R.id.container_empty_notice);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout tHeaderLayout;

        tHeaderLayout = getTopHeaderLayout();
        // Without a header nothing is restyled, and the title is not set either.
        if(tHeaderLayout == null)   return;

        int nButtonHeight = NumberUtility.getDpToPixel(this,28);
        // A negative pixel height from the dp conversion also aborts the whole header setup.
        if(nButtonHeight < 0)  return;

        tHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btn = tHeaderLayout.findViewById(R.id.btn_left);
        if(btn != null)
        {
            btn.setText("이전");
            btn.setPadding(4,0,0,0);
            btn.setBackgroundColor(Color.parseColor("#00000000"));
            btn.setTextColor(Color.parseColor("#666666"));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            btn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // The restyled left button only finishes this activity, while the system back key goes
            // through onBackPressed instead.
            btn.setOnClickListener(m_onClickListener);
            btn.setGravity(Gravity.CENTER_VERTICAL);
            // Fixed height from nButtonHeight with wrapped width, pinned to the parent's left edge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nButtonHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btn.setLayoutParams(params);
        }

        tHeaderLayout.setCustomTitle(true);
        tHeaderLayout.setCustomTitleTextResource(R.string.recl_title_pickupinfo_list);

    }

    @Override
    protected void onInit() {
        initTab();
        initAdapter();
        initViewModel();
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(ReclPickUpInfoListViewModel.class);
        if(m_viewModel == null)     return;

        // Error handling for both lists; it stops the pull spinner and calls endService so neither
        // is left running after a failed fetch.
        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {

            m_pullToRefreshListView.stopRefreshing();
            endService();

            // Network failures get their own message, and every other result gets a generic one;
            // both append the view model's error text in brackets.
            switch (errMsg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 수거내역을 가져오지 못했습니다! " +
                            "인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    break;

                default:
                    showErrMsg("일시적인 오류로 인해 수거내역을 가져오지 못했습니다." +
                            "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    break;
            }
        });

        // 현재 수거 중 리스트 받기 livedata
        m_viewModel.getLvdReclPickUpInfoList_Current().observe(this,list -> {
            m_pullToRefreshListView.stopRefreshing();

            if(m_adapter == null)   return;
            // A reply for the in-progress list that arrives while the past tab is selected is
            // dropped, but endService still runs.
            if(!m_viewModel.isCurrent()) {
                endService();
                return;
            }
            // On an empty list the adapter keeps its old rows, and only the visibility changes, so
            // the notice hides them.
            if(list.size() == 0){
                m_containerEmptyNotice.setVisibility(View.VISIBLE);
                m_pullToRefreshListView.setVisibility(View.GONE);
                endService();
                return;
            }

            m_containerEmptyNotice.setVisibility(View.GONE);
            m_pullToRefreshListView.setVisibility(View.VISIBLE);
            // resetList replaces the adapter's contents, and there is one adapter for both tabs.
            m_adapter.resetList(list);
            endService();
        });

        // 지난 수거 리스트 받기 livedata
        m_viewModel.getLvdReclPickUpInfoList_Past().observe(this,list -> {
            // Same handling as the in-progress observer, for the past list; whichever list arrives
            // last fills the shared adapter while the past tab is selected.
            m_pullToRefreshListView.stopRefreshing();

            if(m_adapter == null)   return;
            // Mirror of the check above: in-progress replies pass, past replies are dropped.
            if(m_viewModel.isCurrent()) {
                endService();
                return;
            }
            if(list.size() == 0){
                m_containerEmptyNotice.setVisibility(View.VISIBLE);
                m_pullToRefreshListView.setVisibility(View.GONE);
                endService();
                return;
            }

            m_containerEmptyNotice.setVisibility(View.GONE);
            m_pullToRefreshListView.setVisibility(View.VISIBLE);
            m_adapter.resetList(list);
            endService();
        });

        // The view model keeps the selected tab across recreation, so that tab is selected again
        // and the first load asks for the list that tab shows, not always the in-progress one.
        if(m_viewModel.isCurrent())
            getPickUpInfoList(true);
        else
            m_tabLayout.getTabAt(1).select(); // 현재 탭이 지난 수거 탭일때 대응

    }

    /**
     * The result is not returned; it arrives later through the matching LiveData observer
     * registered in initViewModel.
     */
    private void getPickUpInfoList(boolean bIsCurrent) {
        m_viewModel.getReclPickUpInfoList(g_App.getLoginUserInfo().strUserPhoneNumber,bIsCurrent);
    }

    private void initAdapter() {
        // Row taps pass the tapped item's phone number and pick-up id to the detail screen; the id
        // is sent as a String under the PARTNERNO key.
        m_adapter = new ReclPickUpInfoAdapter(m_context, g_App.getIMG_ROOT(), new ReclPickUpInfoAdapter.OnPickUpInfoClickListener() {
            @Override
            public void onClick(ReclPickUpInfo reclPickUpInfo) {
                Intent intent = new Intent(m_context, ReclPickUpInfoDetail.class);
                intent.putExtra(ReclPickUpInfoDetail.INTENT_KEY_PHONENO, reclPickUpInfo.getPhoneNumber());
                intent.putExtra(ReclPickUpInfoDetail.INTENT_KEY_PARTNERNO, String.valueOf(reclPickUpInfo.getPickUpId()));
                startActivity(intent);
            }
        });
        m_pullToRefreshListView.setAdapter(m_adapter);
        // The activity is the scroll listener, but both of its callbacks are empty.
        m_pullToRefreshListView.setOnScrollListener(this);
        m_pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down refetches only the list of the currently selected tab, chosen by the
                // view model's flag.
                getPickUpInfoList(m_viewModel.isCurrent());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    /**
     * Adds the two tabs, gives each a custom TextView, and wires selection to the view model; it
     * adds the listener after the tabs, so selecting the first tab on add fires no callback.
     */
    private void initTab() {
        // 진행중인 수거 / 지난 수거 탭 추가
        m_tabLayout.addTab(m_tabLayout.newTab().setText("진행중인 수거"));
        m_tabLayout.addTab(m_tabLayout.newTab().setText("지난 수거"));

        // 탭 글씨 세팅
        for (int i = 0; i < m_tabLayout.getTabCount(); i++) {
            if (m_tabLayout.getTabAt(i) != null) {
                // The layout is inflated with a null root and cast directly, so its root element
                // must be a TextView or this cast throws.
                TextView tab = ((TextView)LayoutInflater.from(this).inflate(R.layout.tab_custom_layout, null));
                tab.setText(i==0?"진행중인 수거":"지난 수거");
                // Only the first tab gets vzBlack here; the listener never recolors tabs, so the
                // second keeps the layout's default color.
                if(i==0) tab.setTextColor(getResources().getColor(R.color.vzBlack));
                m_tabLayout.getTabAt(i).setCustomView(tab);
            }
        }

        // 진행중인 수거 탭 vs 지난 수거 탭 리스너 설정
        m_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if(tab.getPosition() == 0) {// 탭 "진행중인 수거"
                    // The flag is set before any fetch so the in-progress observer accepts the
                    // reply; a non-null cached list, even an empty one, goes straight to the
                    // adapter with no request.
                    m_viewModel.setCurrent(true);
                    // 이미 받아온 정보가 없으면 새로 받아옴
                    if(m_viewModel.getLvdReclPickUpInfoList_Current().getValue() == null)
                        getPickUpInfoList(true);
                    else if(m_viewModel.getLvdReclPickUpInfoList_Current().getValue().size() >= 0)
                        m_adapter.resetList(m_viewModel.getLvdReclPickUpInfoList_Current().getValue());
                    else
                        getPickUpInfoList(true);

                    // 받아온 리스트가 없으면 리스트뷰 사라지고 noticecontainer 보여야함
                    if(m_viewModel.getLvdReclPickUpInfoList_Current().getValue() != null && m_viewModel.getLvdReclPickUpInfoList_Current().getValue().size() == 0){
                        // With no cached value yet, visibility is left as it is until the observer
                        // runs.
                        m_containerEmptyNotice.setVisibility(View.VISIBLE);
                        m_pullToRefreshListView.setVisibility(View.GONE);
                    }else if(m_viewModel.getLvdReclPickUpInfoList_Current().getValue() != null && m_viewModel.getLvdReclPickUpInfoList_Current().getValue().size() > 0){
                        m_containerEmptyNotice.setVisibility(View.GONE);
                        m_pullToRefreshListView.setVisibility(View.VISIBLE);
                    }
                }else if(tab.getPosition() == 1){ // 탭 "지난 수거"
                    // Same flow for the past tab: the flag goes false first so only the past
                    // observer fills the adapter.
                    m_viewModel.setCurrent(false);
                    // 이미 받아온 정보가 없으면 새로 받아옴
                    if(m_viewModel.getLvdReclPickUpInfoList_Past().getValue() == null)
                        getPickUpInfoList(false);
                    else if(m_viewModel.getLvdReclPickUpInfoList_Past().getValue().size() >= 0)
                        m_adapter.resetList(m_viewModel.getLvdReclPickUpInfoList_Past().getValue());
                    else
                        getPickUpInfoList(false);

                    if(m_viewModel.getLvdReclPickUpInfoList_Past().getValue() != null && m_viewModel.getLvdReclPickUpInfoList_Past().getValue().size() == 0){
                        m_containerEmptyNotice.setVisibility(View.VISIBLE);
                        m_pullToRefreshListView.setVisibility(View.GONE);
                    }else if(m_viewModel.getLvdReclPickUpInfoList_Past().getValue() != null && m_viewModel.getLvdReclPickUpInfoList_Past().getValue().size() > 0){
                        m_containerEmptyNotice.setVisibility(View.GONE);
                        m_pullToRefreshListView.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Goes to ReclBaseView with CLEAR_TOP, which removes activities above it when it is
        // already in the task, and then finishes this one.
        Intent intent = new Intent(m_context,ReclBaseView.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.recl_pick_up_info_list;
    }

    /**
     * Shared by the header's left button, which it matches by id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.btn_left)
            {
                finish();
            }
        }
    };

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
