/*
 * Shows the signed-in user's community reservations as a paged list with pull-to-refresh and
 * scroll-triggered loading of more items. onViewCreated binds the views, builds the adapter around
 * m_Rowitem, then sets up the ViewModel observers and sends the first request for the first page.
 * Every request passes the same user fields, a page size of m_strLimitCount and an offset taken
 * from m_Rowitem's size. m_bLockRequest is set when a scroll request is sent and cleared when
 * either LiveData reports back, so only one scroll request is outstanding at a time. Tapping a row
 * opens CommunityDetail, and a positive deletion result clears the list and flags the
 * activity-scoped settings ViewModel.
 */
package com.mobile.apt.villizine.community.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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

public class CommunityReservationListFragment extends Fragment  implements ReservationListAdapter.OnItemClickListener {

    private CommunityReservationListViewModel m_viewModel;
    private CommunitySettingViewModel m_viewModelSetting;
    private RecyclerView m_recylerviewReservationList;
    private SwipeRefreshLayout m_swipeRefreshLayout;
    private ArrayList<CommunityReservationInfo> m_Rowitem;
    private ReservationListAdapter m_Adapter;
    private GlobalApplication g_App;
    /**
     * Set before a scroll-triggered request and cleared by both observers, so repeated onScrolled
     * calls at the list end send only one request until a list or error result arrives.
     */
    protected boolean m_bLockRequest = false;
    private LinearLayout m_lyEmpty;
    private VillizineProgressDialog m_ProgressDialog;
    private boolean m_isOpened = false;
    /**
     * Page size sent with every request; the offset argument is computed separately from
     * m_Rowitem's size.
     */
    private String m_strLimitCount = "10";
    public static CommunityReservationListFragment newInstance() {
        CommunityReservationListFragment fragment = new CommunityReservationListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_reservation_list_fragment, container, false);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initAdapter, which reads the image root from g_App.
        g_App = (GlobalApplication) this.getActivity().getApplicationContext();
        m_recylerviewReservationList = view.findViewById(R.id.recyclerview_community_list);
        m_swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        m_lyEmpty = view.findViewById(R.id.ly_empty);
        // initAdapter must come before initViewModel, because the observers and the first request
        // use m_Adapter and m_Rowitem.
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

    private void refreshData() {
        // 데이터 새로고침
        m_Rowitem.clear();
        // Both lists are emptied before the request, so the offset computed below is always "0"
        // and the reload starts from the first page.
        m_Adapter.clearList();
        m_Adapter.notifyDataSetChanged();
        // The spinner is stopped right away rather than when data arrives; the list observer fills
        // the list in later.
        m_swipeRefreshLayout.setRefreshing(false);
        // Null user fields are sent as empty strings. Unlike initViewModel, this does not check
        // that the login info is present.
        m_viewModel.getReservationList(g_App.getLoginUserInfo().strAptCode, g_App.getLoginUserInfo().strUserId, "1", m_strLimitCount,String.valueOf(m_Rowitem.size()),(g_App.getLoginUserInfo().strDong != null)?g_App.getLoginUserInfo().strDong:"", (g_App.getLoginUserInfo().strHo != null)?g_App.getLoginUserInfo().strHo:"",(g_App.getLoginUserInfo().strUserName != null)?g_App.getLoginUserInfo().strUserName:"");


    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity());
        m_recylerviewReservationList.setLayoutManager(linearLayoutManager);
        m_Rowitem = new ArrayList<>();
        // The adapter receives the same m_Rowitem instance, and onItemClick indexes that list by
        // adapter position.
        m_Adapter = new ReservationListAdapter(m_Rowitem, g_App.getIMG_ROOT(),this);
        m_recylerviewReservationList.setAdapter(m_Adapter);
        m_recylerviewReservationList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;

                // Only a fully visible last row counts as reaching the end. With 10 rows, the
                // request fires when index 9 is completely shown. With no rows, both this value
                // and count - 1 are -1, so the check also passes.
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int itemTotalCount = layoutManager.getItemCount();

                // 스크롤이 끝에 도달했는지 확인
                if (lastVisibleItemPosition == itemTotalCount - 1 && !m_bLockRequest) {
                    m_bLockRequest = true;
                    m_viewModel.getReservationList(
                            g_App.getLoginUserInfo().strAptCode,
                            g_App.getLoginUserInfo().strUserId,
                            "1",
                            m_strLimitCount,
                            String.valueOf(m_Rowitem.size()),
                            (g_App.getLoginUserInfo().strDong != null) ? g_App.getLoginUserInfo().strDong : "",
                            (g_App.getLoginUserInfo().strHo != null) ? g_App.getLoginUserInfo().strHo : "",
                            (g_App.getLoginUserInfo().strUserName != null) ? g_App.getLoginUserInfo().strUserName : ""
                    );
                }
            }
        });

    }
     private void initViewModel(){
        m_viewModel = new ViewModelProvider(this).get(CommunityReservationListViewModel.class);
         m_viewModelSetting = new ViewModelProvider(requireActivity()).get(CommunitySettingViewModel.class);
         // This observer is tied to the fragment's own lifecycle, while the list observer below
         // uses the view's lifecycle.
         m_viewModel.getErrLiveData().observe(this, new Observer<Result>() {
             @Override
             public void onChanged(Result result) {
                 // Every error type releases the lock, so a later scroll can retry.
                 m_bLockRequest = false;
                 switch (result){
                     case ERROR_NETWORK:
                         Toast.makeText(CommunityReservationListFragment.this.getActivity(), "wifi나 데이터 연결 상태를 확인해주세요.", Toast.LENGTH_SHORT).show();
                         break;case ERROR_PARSING:
                         Toast.makeText(CommunityReservationListFragment.this.getActivity(), "데이터를 가져오는데 실패했습니다.", Toast.LENGTH_SHORT).show();
                         break;
                     case NO_DATA:
                         // NO_DATA shows the empty view only when nothing is loaded yet. If 10
                         // rows are shown and the next page returns NO_DATA, the empty view stays
                         // hidden.
                         if(m_Adapter != null && m_Adapter.getItemCount() != 0){
                             m_lyEmpty.setVisibility(View.GONE);
                         }else{
                             m_lyEmpty.setVisibility(View.VISIBLE);
                         }
                         break;
                     default:
                         break;
                 }
             }
         });
         m_viewModel.getReservationList().observe(getViewLifecycleOwner(), new Observer<List<CommunityReservationInfo>>() {
             @Override
             public void onChanged(List<CommunityReservationInfo> communityReservationInfos) {
                 // The lock is released even when the list is null. The empty view is then decided
                 // from the adapter's count, not from this batch.
                 m_bLockRequest = false;
                 if (communityReservationInfos != null){
                     setData(communityReservationInfos);
                 }
                 if(m_Adapter.getItemCount() == 0){
                     m_lyEmpty.setVisibility(View.VISIBLE);
                 }else{
                     m_lyEmpty.setVisibility(View.GONE);
                 }
             }
         });

         // Both the login object and the login flag must be present, and also the apartment code
         // and user id; otherwise a toast is shown and the host activity is finished instead of
         // loading.
         if(g_App.getLoginUserInfo() != null && g_App.isLogin()) {
             if (g_App.getLoginUserInfo().strAptCode != null && g_App.getLoginUserInfo().strUserId != null) {
                 m_viewModel.getReservationList(g_App.getLoginUserInfo().strAptCode, g_App.getLoginUserInfo().strUserId, "1", m_strLimitCount, String.valueOf(m_Rowitem.size()), (g_App.getLoginUserInfo().strDong != null) ? g_App.getLoginUserInfo().strDong : "", (g_App.getLoginUserInfo().strHo != null) ? g_App.getLoginUserInfo().strHo : "", (g_App.getLoginUserInfo().strUserName != null) ? g_App.getLoginUserInfo().strUserName : "");
             } else {
                 Toast.makeText(this.getActivity(), "로그인 정보를 가져오는데 실패했습니다. 다시 시도 해주세요.", Toast.LENGTH_SHORT).show();
                 getActivity().finish();
             }
         }else{
             Toast.makeText(this.getActivity(), "로그인 정보를 가져오는데 실패했습니다. 다시 시도 해주세요.", Toast.LENGTH_SHORT).show();
             getActivity().finish();
         }
     }
    private void setData(List<CommunityReservationInfo> communityReservationInfos) {
            // The adapter's updateList decides whether the batch is added to or replaces the
            // existing rows.
            m_Adapter.updateList(communityReservationInfos);
            m_Adapter.notifyDataSetChanged();

    }
    @Override
    public void onItemClick(int position) {
        // 아이템이 클릭되었을 때의 로직

        Intent intent = new Intent(getActivity(), CommunityDetail.class);
        // Reads the reservation id from m_Rowitem at the adapter position, so m_Rowitem must stay
        // in the same order as the adapter's rows.
        intent.putExtra("APTCOMMUNITY_ROWITEM", m_Rowitem.get(position).getReservationId());
        deleteResultLauncher.launch(intent);
    }



    /**
     * Registered as a field initializer so registration happens before the fragment is created, as
     * registerForActivityResult requires. The detail screen is expected to return deletedItemId,
     * and -1 or a missing extra means nothing was deleted.
     */
    private final ActivityResultLauncher<Intent> deleteResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    // 결과가 필요한 경우 여기서 처리
                    if (data != null) {
                        int deletedItemId = data.getIntExtra("deletedItemId", -1);
                        if(deletedItemId != -1){
                            m_Rowitem.clear();
                            m_Adapter.notifyDataSetChanged();
                            m_Adapter.clearList();
                            // No reload is issued here. The list stays empty until something
                            // watching the shared settings ViewModel's canceled flag, or a call to
                            // refreshList, asks for data again.
                            m_viewModelSetting.setIsCanceled("1");
                        }
                    }
                }
            });

    /**
     * Public entry point for the host to force a full reload from offset zero.
     */
    public void refreshList() {
            refreshData();
    }

}
