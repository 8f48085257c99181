/*
 * Shows the logged-in user's community reservations as a paged list and opens a detail screen for
 * a tapped row. Pages are requested from CommunityReservationListViewModel with m_strLimitCount as
 * the limit and the size of m_Rowitem as the offset. A request is sent when the view is first
 * created, when the last row is fully visible, on swipe-to-refresh, and when the activity-scoped
 * CommunitySettingViewModel posts "1". m_bLockRequest is set before each request and cleared by
 * whichever observer answers, list or error, so the scroll listener does not start another page
 * while one is pending. After each list response, the empty layout is shown exactly when the
 * adapter holds no rows.
 */
package com.mobile.apt.villizine.community.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.VillizineProgressDialog;
import com.mobile.apt.villizine.community.model.CommunityReservationInfo;
import com.mobile.apt.villizine.community.util.ReservationListAdapter;
import com.mobile.apt.villizine.community.viewmodel.CommunityReservationListViewModel;
import com.mobile.apt.villizine.community.viewmodel.CommunitySettingViewModel;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.Result;

import java.util.ArrayList;
import java.util.List;

public class CommunityHistoryFragment extends Fragment implements ReservationListAdapter.OnItemClickListener {

    private CommunityReservationListViewModel m_viewModel;
    private CommunitySettingViewModel m_viewModelSetting;
    private RecyclerView m_recylerviewReservationList;
    private SwipeRefreshLayout m_swipeRefreshLayout;
    private LinearLayout m_lyEmpty;
    private ReservationListAdapter m_Adapter;
    private GlobalApplication g_App;
    /**
     * True from the moment a request is sent until the list or error observer runs; the scroll
     * listener sends nothing while it is true.
     */
    protected boolean m_bLockRequest = false;
    private boolean m_isOpened = false;
    /**
     * Sent as the page limit on every request, paired with m_Rowitem.size() as the offset, so the
     * first load sends limit "10" with offset "0".
     */
    private String m_strLimitCount = "10";
    /**
     * List handed to the adapter. onItemClick indexes it by adapter position, and its size is the
     * offset of the next request.
     */
    private ArrayList<CommunityReservationInfo> m_Rowitem;
    private VillizineProgressDialog m_ProgressDialog;

    public static CommunityHistoryFragment newInstance() {
        CommunityHistoryFragment fragment = new CommunityHistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.community_reservation_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // g_App must be set first: initAdapter reads the image root from it, and every request
        // reads the login info from it.
        g_App = (GlobalApplication)getActivity().getApplicationContext();

        m_recylerviewReservationList = view.findViewById(R.id.recyclerview_community_list);
        m_swipeRefreshLayout= view.findViewById(R.id.swipe_refresh_layout);
        m_lyEmpty = view.findViewById(R.id.ly_empty);

        // Order matters: initAdapter creates m_Rowitem and m_Adapter, which the first request in
        // initViewModel and both observers read, so swapping these calls would dereference null.
        initAdapter();
        initViewModel();
        initSwipeRefreshLayout();
    }

    private void initSwipeRefreshLayout() {
        m_swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               refreshData();
            }
        });
    }

    /**
     * Restarts paging from the top. Rows are cleared first, so the offset built from
     * m_Rowitem.size() is "0". The swipe spinner is hidden at once rather than when the response
     * arrives, and the lock is set so the scroll listener sends nothing while this request is
     * pending.
     */
    private void refreshData() {
        m_Rowitem.clear();
        m_Adapter.clearList();
        m_Adapter.notifyDataSetChanged();

        m_swipeRefreshLayout.setRefreshing(false);
        m_bLockRequest = true;
        m_viewModel.getReservationList(
                g_App.getLoginUserInfo().strAptCode,
                g_App.getLoginUserInfo().strUserId,
                "0",
                m_strLimitCount,
                String.valueOf(m_Rowitem.size()),
                g_App.getLoginUserInfo().strDong != null ? g_App.getLoginUserInfo().strDong : "",
                g_App.getLoginUserInfo().strHo != null ? g_App.getLoginUserInfo().strHo : "",
                g_App.getLoginUserInfo().strUserName != null ? g_App.getLoginUserInfo().strUserName : "");
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        m_recylerviewReservationList.setLayoutManager(layoutManager);

        m_Rowitem = new ArrayList<>();

        m_Adapter = new ReservationListAdapter(m_Rowitem, g_App.getIMG_ROOT(), this);

        m_recylerviewReservationList.setAdapter(m_Adapter);

        // 스크롤 이벤트 추가
        m_recylerviewReservationList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 마지막 아이템이 완전히 보이면 다음 목록 요청
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (layoutManager != null) {
                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Fires on every scroll callback while the last row is fully visible;
                    // m_bLockRequest holds further requests until the pending one answers.
                    if (lastVisibleItemPosition == layoutManager.getItemCount() - 1 && !m_bLockRequest) {
                            m_bLockRequest = true;
                            m_viewModel.getReservationList(
                                    g_App.getLoginUserInfo().strAptCode,
                                    g_App.getLoginUserInfo().strUserId,
                                    "0",
                                    m_strLimitCount,
                                    String.valueOf(m_Rowitem.size()),
                                    g_App.getLoginUserInfo().strDong != null ? g_App.getLoginUserInfo().strDong : "",
                                    g_App.getLoginUserInfo().strHo != null ? g_App.getLoginUserInfo().strHo : "",
                                    g_App.getLoginUserInfo().strUserName != null ? g_App.getLoginUserInfo().strUserName : "");
                    }
                }
            }

        });
    }

    private void initViewModel() {
        // The list ViewModel is scoped to this fragment. The setting ViewModel comes from the
        // activity, so its cancel flag is shared with anything else that gets it from the same
        // activity.
        m_viewModel = new ViewModelProvider(this).get(CommunityReservationListViewModel.class);
        m_viewModelSetting = new ViewModelProvider(requireActivity()).get(CommunitySettingViewModel.class);

        // Observed with the view lifecycle owner, so it is removed with the view, and the
        // handlers touch m_lyEmpty from the current view.
        m_viewModel.getErrLiveData().observe(getViewLifecycleOwner(), new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                // Every error unlocks paging, so scrolling to the bottom again retries the
                // request.
                m_bLockRequest = false;
                switch (result){
                    case ERROR_NETWORK:
                        Toast.makeText(getActivity(), "wifi나 데이터 연결 상태를 확인해주세요.", Toast.LENGTH_SHORT).show();
                        break;
                    case ERROR_PARSING:
                        Toast.makeText(getActivity(), "데이터를 가져오는데 실패했습니다.", Toast.LENGTH_SHORT).show();
                        break;
                    // When rows are already shown, NO_DATA leaves them visible and hides the empty
                    // layout. The empty layout appears only when nothing has been added.
                    case NO_DATA:
                        if(m_Adapter != null){
                            if (m_Adapter.getItemCount() == 0) {
                                m_lyEmpty.setVisibility(View.VISIBLE);
                            } else {
                                m_lyEmpty.setVisibility(View.GONE);
                            }
                        }else{
                            m_lyEmpty.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        });
        m_viewModel.getReservationList().observe(getViewLifecycleOwner(), new Observer<List<CommunityReservationInfo>>() {
            @Override
            public void onChanged(List<CommunityReservationInfo> communityReservationInfos) {
                // Unlocks paging first. A null list adds nothing, but the empty layout is still
                // set from the adapter count.
                m_bLockRequest = false;

                if(communityReservationInfos != null) {

                    Log.d("COMMUNITY", "communityReservationInfos : " + communityReservationInfos);
                    setData(communityReservationInfos);
                }

                if (m_Adapter.getItemCount() == 0) {
                    m_lyEmpty.setVisibility(View.VISIBLE);
                } else {
                    m_lyEmpty.setVisibility(View.GONE);
                }

            }
        });

        // "1" reloads the list from offset 0. LiveData hands a value it already holds to a new
        // observer, so a "1" still held when the view is recreated also triggers a reload.
        m_viewModelSetting.getIsCanceled().observe(getViewLifecycleOwner(), strIsCanceled -> {

            if (strIsCanceled.contentEquals("1")) {
                refreshData();
            }
        });

        // Initial page: the offset is "0" because initAdapter has just created m_Rowitem empty.
        m_bLockRequest = true;
        m_viewModel.getReservationList(
                g_App.getLoginUserInfo().strAptCode,
                g_App.getLoginUserInfo().strUserId,
                "0",
                m_strLimitCount,
                String.valueOf(m_Rowitem.size()),
                g_App.getLoginUserInfo().strDong != null ? g_App.getLoginUserInfo().strDong : "",
                g_App.getLoginUserInfo().strHo != null ? g_App.getLoginUserInfo().strHo : "",
                g_App.getLoginUserInfo().strUserName != null ? g_App.getLoginUserInfo().strUserName : "");
    }

    private void setData(List<CommunityReservationInfo> communityReservationInfos) {
        m_Adapter.updateList(communityReservationInfos);
        m_Adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), CommunityDetail.class);
        intent.putExtra("APTCOMMUNITY_ROWITEM", m_Rowitem.get(position).getReservationId());
        startActivity(intent);
    }
}
