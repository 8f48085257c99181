/*
 * Shows the signed-in user's cafeteria orders as a paged list. When the view is created, the
 * fragment sets up the RecyclerView, subscribes to the view model's error and order-list LiveData,
 * and requests the first page. It asks for more when the last row becomes fully visible, and a
 * swipe refresh empties the list and asks again from offset zero. Each request sends
 * m_strLimitCount as the page size and the current row count as the offset, and shows the host
 * activity's loading indicator until either observer gets a reply or an error. Tapping a row opens
 * that order's detail screen.
 */
package com.mobile.apt.villizine.communitycafeteria.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.VillizineProgressDialog;
import com.mobile.apt.villizine.communitycafeteria.data.model.Order;
import com.mobile.apt.villizine.communitycafeteria.ui.activity.CommunityCafeteriaBase;
import com.mobile.apt.villizine.communitycafeteria.ui.activity.CommunityCafeteriaOrderDetail;
import com.mobile.apt.villizine.communitycafeteria.ui.adapter.CommunityCafeteriaOrderAdapter;
import com.mobile.apt.villizine.communitycafeteria.ui.viewmodel.CommunityCafeteriaOrderViewModel;
import com.mobile.apt.villizine.util.DividerHeight;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's click listener so the adapter calls back onItemClick with the tapped
 * row's position.
 */
public class CommunityCafeteriaOrder extends Fragment implements CommunityCafeteriaOrderAdapter.OnItemClickListener {
    private GlobalApplication g_App;
    private VillizineProgressDialog m_ProgressDialog;
    private CommunityCafeteriaOrderViewModel m_viewModel;
    private RecyclerView m_recylerviewOrderList;
    private CommunityCafeteriaOrderAdapter m_Adapter;
    private LinearLayout m_lyEmpty;
    private ArrayList<Order> m_Rowitem;
    private SwipeRefreshLayout m_swipeRefreshLayout;

    /**
     * Set by the scroll listener just before a next-page request and cleared by either observer
     * when a reply or error arrives, so repeated scroll events at the bottom send only one
     * request.
     */
    protected boolean m_bLockRequest = false;

    private boolean m_isOpened = false;

    /**
     * Page size sent as LimitCnt with every order-list request; it is a string because the view
     * model takes all its parameters as strings.
     */
    private String m_strLimitCount = "10";

    /** Last page handed to the list, kept so a re-delivery to a new view observer is not added again. */
    private List<Order> m_lastOrderPage = null;


    public CommunityCafeteriaOrder() {
    }

    public static CommunityCafeteriaOrder newInstance() {
        CommunityCafeteriaOrder fragment = new CommunityCafeteriaOrder();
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
        View layout = inflater.inflate(R.layout.community_cafeteria_order_fragment, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The application object holds the login info, whose apartment code and user id go out
        // with every order-list request.
        g_App = (GlobalApplication) getActivity().getApplicationContext();
        m_recylerviewOrderList = view.findViewById(R.id.recyclerview_cafeteria_order);
        m_swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        m_lyEmpty = view.findViewById(R.id.ly_empty);
        initAdapter();
        // Must run after initAdapter: the first request reads m_Rowitem.size(), and both observers
        // use m_Adapter and m_lyEmpty.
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
     * Restarts paging from the first page. Both the fragment's list and the adapter's list are
     * emptied first, so the offset sent below is m_Rowitem.size() = 0. The swipe spinner stops at
     * once, and the host activity's loading indicator takes over until an observer ends it.
     */
    private void refreshData() {
        m_Rowitem.clear(); // 기존 데이터 클리어
        m_Adapter.clearList(); // 어댑터도 클리어
        m_Adapter.notifyDataSetChanged(); // 어댑터 데이터 변경 알림
        m_swipeRefreshLayout.setRefreshing(false); // 새로고침 상태 해제

        if (getActivity() != null && getActivity() instanceof CommunityCafeteriaBase) {
            ((CommunityCafeteriaBase) getActivity()).activityStartService();
        }

        // 데이터 새로고침 시작 시 로딩 시작
        m_viewModel.getOrderList(g_App.getLoginUserInfo().strAptCode, g_App.getLoginUserInfo().strUserId, m_strLimitCount, String.valueOf(m_Rowitem.size()));
    }

    private void initAdapter() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        m_recylerviewOrderList.setLayoutManager(layoutManager);

        // A new empty list is made each time the view is created, so a recreated view starts again
        // from offset 0.
        m_Rowitem = new ArrayList<>();
        m_Adapter = new CommunityCafeteriaOrderAdapter(m_Rowitem, getActivity(), this);
        m_recylerviewOrderList.addItemDecoration(new DividerHeight(getActivity(), 20));

        m_recylerviewOrderList.setAdapter(m_Adapter);

        m_recylerviewOrderList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // On an empty list this position is RecyclerView.NO_POSITION, -1, which equals
                    // getItemCount() - 1; that is why the item count is also checked. With 10
                    // rows, a request fires once position 9 is fully visible.
                    int lastCompletelyVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Skipped on an empty list and while a page request is still pending.
                    if (!m_bLockRequest && layoutManager.getItemCount() > 0
                            && lastCompletelyVisiblePosition == layoutManager.getItemCount() - 1) {
                        // Locking before the request means later onScrolled calls in the same
                        // fling do nothing. The offset sent is the current row count; for example,
                        // with 10 rows it sends ItemCount "10" and LimitCnt "10".
                        m_bLockRequest = true;
                        if (getActivity() != null && getActivity() instanceof CommunityCafeteriaBase) {
                            ((CommunityCafeteriaBase) getActivity()).activityStartService(); // 네트워크 요청 전에 로딩 시작
                        }
                        // 데이터 끝에 도달 시 로딩 시작
                        m_viewModel.getOrderList(g_App.getLoginUserInfo().strAptCode, g_App.getLoginUserInfo().strUserId, m_strLimitCount, String.valueOf(m_Rowitem.size()));
                    }
                }
            }
        });
    }

    private void initViewModel() {
        // Scoped to the fragment rather than its view, so the model and its latest LiveData values
        // outlive a view recreation.
        m_viewModel = new ViewModelProvider(this).get(CommunityCafeteriaOrderViewModel.class);
        // Observing with the view's lifecycle owner drops these observers when the view is
        // destroyed, so a recreated view never carries duplicate observers.
        m_viewModel.getErrLiveData().observe(getViewLifecycleOwner(), new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                // Any error ends the pending request: unlocking lets the scroll listener ask
                // again, and the activity's loading indicator is hidden.
                m_bLockRequest = false;
                if (getActivity() != null && getActivity() instanceof CommunityCafeteriaBase) {
                    ((CommunityCafeteriaBase) getActivity()).activityEndService();
                }
                switch (result) {
                    case ERROR_NETWORK :
                        Toast.makeText(getActivity(), "wifi나 데이터 연결 상태를 확인해주세요.", Toast.LENGTH_SHORT).show();
                        break;
                    case ERROR_PARSING :
                        Toast.makeText(getActivity(), "데이터를 가져오는데 실패했습니다.", Toast.LENGTH_SHORT).show();
                        break;
                    case NO_DATA :
                        // NO_DATA also arrives when a page past the end of the list comes back
                        // empty, so the empty layout is shown only when nothing at all has been
                        // loaded.
                        if (m_Adapter != null && m_Adapter.getItemCount() != 0) {
                            m_lyEmpty.setVisibility(View.GONE);
                        } else {
                            m_lyEmpty.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        });
        m_viewModel.getOrderList().observe(getViewLifecycleOwner(), new Observer<List<Order>>() {
            @Override
            public void onChanged(List<Order> communityOrderInfos) {
                // The comparison is by identity. LiveData hands its latest value to a newly
                // registered observer, and that same list instance must not reach the adapter a
                // second time. A null value is never skipped.
                if (communityOrderInfos != null && communityOrderInfos == m_lastOrderPage) {
                    return;
                }
                m_lastOrderPage = communityOrderInfos;
                m_bLockRequest = false;
                if (getActivity() != null && getActivity() instanceof CommunityCafeteriaBase) {
                    ((CommunityCafeteriaBase) getActivity()).activityEndService();
                }
                if (communityOrderInfos != null) {
                    Log.d("COMMUNITY" , "communityReservationInfos : " + communityOrderInfos);
                    setData(communityOrderInfos);
                }
                // Checked after setData, and also for a null value, so the empty layout follows
                // the adapter's count at this moment.
                if (m_Adapter.getItemCount() == 0) {
                    m_lyEmpty.setVisibility(View.VISIBLE);
                } else {
                    m_lyEmpty.setVisibility(View.GONE);
                }
            }
        });
        // The initial request is made only after both observers are registered, so its reply or
        // error is never missed.
        if (getActivity() != null && getActivity() instanceof CommunityCafeteriaBase) {
            ((CommunityCafeteriaBase) getActivity()).activityStartService();
        }
        // The offset here is 0, because initAdapter has just created m_Rowitem.
        m_viewModel.getOrderList(g_App.getLoginUserInfo().strAptCode, g_App.getLoginUserInfo().strUserId, m_strLimitCount, String.valueOf(m_Rowitem.size()));
    }
        /**
         * Passes the page to the adapter's updateList and then redraws the whole list.
         */
        private void setData(List<Order> orderInfos) {
        m_Adapter.updateList(orderInfos);
        m_Adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        // Looks up the tapped order in m_Rowitem by adapter position and passes its id as the
        // order_id extra.
        Intent intent = new Intent(requireContext(), CommunityCafeteriaOrderDetail.class);
        intent.putExtra("order_id", m_Rowitem.get(position).getOrderId());
        requireContext().startActivity(intent);
        // The transition must be set right after startActivity to apply to that launch.
        getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }
}
