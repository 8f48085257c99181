/*
 * Shows a paged list of reviews in a pull-to-refresh list, loading ten at a time from a view model
 * shared with the host activity. onViewCreated sets up the adapter, then the observers, then asks
 * for the first page. Each LiveData emission stops the refresh spinner and hides the progress bar,
 * then either hands the rows to the adapter or shows an error dialog. A further page is requested
 * when scrolling stops with the last row visible, using that row's review id as the offset, and
 * pulling down clears the adapter and fetches the first page again.
 */
package com.mobile.apt.villizine.pefam.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.pefam.util.PefamReviewAdapter;
import com.mobile.apt.villizine.pefam.view.activity.PefamReservationList;
import com.mobile.apt.villizine.pefam.viewmodel.PefamReviewListViewModel;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

public class PefamReviewList extends Fragment implements AbsListView.OnScrollListener {

    public static PefamReviewList newInstance() {
        PefamReviewList fragment = new PefamReviewList();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    private Button m_btnWriteReview;
    private PullToRefreshListView m_pullToRefreshListView;
    private PefamReviewAdapter m_adapter;
    private ProgressBar m_progressBar;
    private ConstraintLayout m_containerEmptyNotice;

    private PefamReviewListViewModel m_viewModel;

    /**
     * Page size sent with every request.
     */
    private int m_nLimitCount = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pefam_review, container, false);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        m_pullToRefreshListView = view.findViewById(R.id.pulltorefresh_listview_review);
        m_btnWriteReview = view.findViewById(R.id.btn_write_review);
        m_btnWriteReview.setOnClickListener(m_onClickListener);
        m_progressBar = view.findViewById(R.id.progressbar);

        m_containerEmptyNotice = view.findViewById(R.id.container_empty_notice);

        // Order matters: the adapter must exist before the review observer can call updateList,
        // and the view model must be set before getReviews uses it.
        initReviews();
        initViewModel();
        getReviews();
    }

    private void initViewModel() {
        // The activity is the owner, so this view model and its LiveData are shared with the
        // activity and outlive this fragment's view; the observers use the view lifecycle, so they
        // detach when the view is destroyed.
        m_viewModel = new ViewModelProvider(getActivity()).get(PefamReviewListViewModel.class);

        if(m_viewModel == null) {
            showError();
            return;
        }

        m_viewModel.getErrMsgLiveData().observe(getViewLifecycleOwner(), errMsg -> {
            m_pullToRefreshListView.stopRefreshing();
            m_progressBar.setVisibility(View.GONE);

            // Network errors get a connection hint and every other result gets a generic message;
            // both append the error text in brackets.
            switch (errMsg.getResult()) {
                case ERROR_NETWORK:
                    VillizineAlertDialog.showCustomAlertDialog(
                            getActivity(),
                            "인터넷 연결 문제로 후기를 가져오지 못했습니다. 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    break;

                default:
                    VillizineAlertDialog.showCustomAlertDialog(
                            getActivity(),
                            "일시적인 오류로 인해 후기를 가져오지 못했습니다." +
                                    "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    break;
            }
        });

        // Each page is added after the rows already shown; the pull-down refresh clears them first.
        m_viewModel.getLvdReviewList().observe(getViewLifecycleOwner(), reviews -> {
            m_pullToRefreshListView.stopRefreshing();
            m_progressBar.setVisibility(View.GONE);
            m_adapter.updateList(reviews);
        });
    }

    private void showError() {
    }

    private void initReviews() {
        // The adapter is created only once per fragment instance, so when the view is rebuilt the
        // new list reuses the existing adapter and its rows.
        if (m_adapter == null) {
            m_adapter = new PefamReviewAdapter(getActivity(), new ArrayList<>());
        }
        m_pullToRefreshListView.setAdapter(m_adapter);
        // This fragment's onScroll and onScrollStateChanged drive the paging below.
        m_pullToRefreshListView.setOnScrollListener(this);

        m_pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing first keeps the reloaded first page from appearing after the old rows.
                m_adapter.clearList();

                getReviews();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up only logs; further pages come from the scroll listener instead.
                Log.d("TAG_VM", " pull up");
            }
        });

    }
    private void getReviews() {
        // Without an offset this fetches the first page; the view model sends menu "42" on every request.
        m_viewModel.getReviews("",m_nLimitCount);
    }
    private void getReviews(String strOffsetId) {
        m_viewModel.getReviews(strOffsetId,m_nLimitCount);
    }
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_write_review: {
                    Intent i = new Intent(getActivity(), PefamReservationList.class);
                    startActivity(i);
                }
                break;
            }
        }
    };

    /**
     * Set on every onScroll callback and read when scrolling settles.
     */
    private boolean isLastReviewVisible = false;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 스크롤이 끝나는 시점의 listener 여기서 리스트를 추가하면 됩니다.
        if(scrollState == SCROLL_STATE_IDLE) {
            if(isLastReviewVisible) {
                Log.d("TAG_VM","lastItemVisible");
                // An empty id for the last row means there is no offset to page from, so no
                // request is made and the progress bar stays hidden.
                if(m_adapter.getLastItemReviewId().contentEquals("")) return;

                m_progressBar.setVisibility(View.VISIBLE);

                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // The offset id is read when the task runs, 1250 ms after posting, not
                        // when the task is created.
                        getReviews(m_adapter.getLastItemReviewId());
                    } };
                // A Handler built with no argument uses the current thread's looper, here the main
                // thread, so the fetch runs on the UI thread after the delay.
                new Handler().postDelayed (task, 1250);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first 5, visible 6, total 11 gives 11 >= 11, so the flag is true; with 0
        // rows it stays false, so an empty list never triggers paging.
        isLastReviewVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
    }
}
