/*
 * Shows a paged list of laundry reviews backed by KimtalsooReviewViewModel, with pull-to-refresh,
 * scroll-triggered loading of further pages, and a button that opens KimtalsooWebview2 on the
 * order list. onViewCreated sets up the views and adapter, then initViewModel registers observers
 * on the view model's result and error LiveData and requests the first page. Every request passes
 * a cursor and m_nRequestLimitCount as the page size; the cursor is empty for the first page and
 * otherwise the id of the last loaded review. The flags isListCall and isNotMore are shared
 * between the scroll callback, the refresh listener and the observers, and they stop scrolling
 * from starting a request while one is pending or after the server has reported no more data.
 */
package com.mobile.apt.villizine.laundry.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.laundry.model.KimtalsooReviewInfo;
import com.mobile.apt.villizine.laundry.util.KimtalsooReviewAdapter;
import com.mobile.apt.villizine.laundry.view.activity.KimtalsooWebview2;
import com.mobile.apt.villizine.laundry.viewmodel.KimtalsooReviewViewModel;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManager;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link VzLaundryReview#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VzLaundryReview extends Fragment implements AbsListView.OnScrollListener{

    private static final int PERMISSION_REQUEST_CAMERA_AND_WRITE = 102;
    private static final int PERMISSION_REQUEST_CAMERA = 101;
    private static final int PERMISSION_REQUEST_ALBUM_AND_WRITE = 202;
    private static final int PERMISSION_REQUEST_ALBUM = 201;
    /**
     * Default page size; m_nRequestLimitCount starts at this value and only refreshActivity raises
     * it.
     */
    private static final int LIMITCNT = 10;

    private PullToRefreshListView m_PullToRefreshListView;
    private Button m_btnReview;
    private ListView m_ActualListView = null;
    private KimtalsooReviewAdapter m_kimtalsooReviewAdapter;
    private DisplayImageOptions m_DisplayOptions;
    private ImageLoader m_ImageLoader;
    private ArrayList<VillizineImageInfo> arrImageInfos;
    private GlobalApplication g_app;
    private KimtalsooReviewViewModel m_viewModel;
    private BottomSheetDialog m_bottomSheetDialog;
    private ImageView m_imgvEmptyReview;
    Handler m_handlerPullToRefresh;
    VillizineImagePickerManager m_imagePickerManager;
    VillizineImagePickerManagerEx m_imagePickerManagerEx;
    private String m_strCurrentPhotoPath = null;
    /**
     * Page size sent with every getReviewData call; refreshActivity can raise it, so it never
     * drops below LIMITCNT.
     */
    private int m_nRequestLimitCount = LIMITCNT;
    /**
     * Set once the server answers NO_DATA while reviews are already shown. It blocks further
     * scroll paging until a pull-to-refresh resets it.
     */
    private boolean isNotMore = false;
    /**
     * True while a review request is pending. It is set just before getReviewData is called and
     * cleared by a list result or a network error, and onScroll checks it to avoid duplicate page
     * requests.
     */
    private boolean isListCall = false;

    public VzLaundryReview() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment VzLaundryReview.
     */
    public static VzLaundryReview newInstance() {
        VzLaundryReview fragment = new VzLaundryReview();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_kimtalsoo_review, container, false);

        return view;
    }

    /**
     * Reloads the whole list from the start. When more than LIMITCNT reviews are loaded, the page
     * size grows to the current count so one request brings back as many rows as were shown; for
     * example, 25 loaded reviews make m_nRequestLimitCount 25 instead of 10. The larger size then
     * stays for later paging and refreshes. Does nothing before onViewCreated has built the
     * adapter.
     */
    private void refreshActivity(){
        if(m_kimtalsooReviewAdapter != null){
            if(LIMITCNT < m_kimtalsooReviewAdapter.getItems().size()){
                m_nRequestLimitCount = m_kimtalsooReviewAdapter.getItems().size();
            }
            // The adapter is cleared before the request so the reply fills an empty list rather
            // than being added after the old rows.
            m_kimtalsooReviewAdapter.clearList();
            m_viewModel.getReviewData("", m_nRequestLimitCount);
            isListCall = true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        m_PullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pulltorefresh_listview_kimtalsoo_review);
        m_ActualListView = m_PullToRefreshListView.getRefreshableView();
        m_btnReview = view.findViewById(R.id.btn_review);

        // The application context is cast to GlobalApplication, so the app must run with that
        // class as its Application.
        g_app = (GlobalApplication)getActivity().getApplicationContext();

        arrImageInfos = new ArrayList<VillizineImageInfo>();
        m_imgvEmptyReview = (ImageView) view.findViewById(R.id.imgv_empty_kimtalsoo_review);
        // The adapter starts empty; rows arrive only through the view model observer.
        ArrayList<KimtalsooReviewInfo> kimtalsooReviewInfoArrayList = new ArrayList<KimtalsooReviewInfo>();
        m_kimtalsooReviewAdapter = new KimtalsooReviewAdapter(getActivity(), kimtalsooReviewInfoArrayList);

        m_PullToRefreshListView.setAdapter(m_kimtalsooReviewAdapter);
        // The fragment itself is the scroll listener, so its onScroll drives paging.
        m_PullToRefreshListView.setOnScrollListener(this);

        m_ImageLoader = ImageLoader.getInstance();

        m_DisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.villizine_background_logo)
                .showImageForEmptyUri(R.drawable.villizine_background_logo)
                .cacheInMemory()
                .cacheOnDisc()
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        m_imagePickerManager = new VillizineImagePickerManager(getActivity(), m_ImageLoader, m_DisplayOptions);
        m_imagePickerManagerEx = new VillizineImagePickerManagerEx(getActivity(), m_ImageLoader, m_DisplayOptions);

        m_PullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Shows the current date and time, in abbreviated form, as the last-updated label
                // in the pull-to-refresh header.
                String strFullLabel = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(strFullLabel);
                // A pull refresh starts over from the first page. It clears the end-of-data flag
                // and the adapter, then requests with an empty cursor and the current page size.
                isListCall = true;
                isNotMore = false;
                m_kimtalsooReviewAdapter.clearList();
                m_viewModel.getReviewData("", m_nRequestLimitCount);
            }
        });
        // Listeners and observers are set last because they use the views and adapter created
        // above.
        registerClickListener();
        initViewModel();
    }

    private void registerClickListener() {
        m_btnReview.setOnClickListener(m_onClickListener);
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(KimtalsooReviewViewModel.class);
        if(m_viewModel == null) {
            return;
        }
        // Observers use getViewLifecycleOwner() as owner, so each observer is removed when its
        // view is destroyed.
        m_viewModel.getErrLiveData().observe(getViewLifecycleOwner(), new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                // A parse error swaps the list for the empty placeholder. A network error only
                // ends the pending request and the refresh spinner. NO_DATA shows the placeholder
                // when nothing is loaded, and otherwise marks the end of paging.
                switch (result){
                    case ERROR_PARSING:
                        Toast.makeText(getActivity(), "데이터를 가져오는데 실패했습니다.", Toast.LENGTH_SHORT).show();
                        m_imgvEmptyReview.setVisibility(View.VISIBLE);
                        m_PullToRefreshListView.setVisibility(View.GONE);
                        break;
                    case ERROR_NETWORK:
                        Toast.makeText(getActivity(), "wifi나 데이터 연결 상태를 확인해주세요.", Toast.LENGTH_SHORT).show();
                        isListCall = false;
                        completePullToRefresh();
                        break;
                    case NO_DATA:
                        if(m_kimtalsooReviewAdapter.getItems().size() == 0){
                            m_imgvEmptyReview.setVisibility(View.VISIBLE);
                            m_PullToRefreshListView.setVisibility(View.GONE);
                        }else{
                            isNotMore = true;
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        m_viewModel.getLiveDataQuestionList().observe(getViewLifecycleOwner(), new Observer<List<KimtalsooReviewInfo>>() {
            @Override
            public void onChanged(List<KimtalsooReviewInfo> kimtalsooReviewInfoArrayList) {
                // Clears the in-flight flag on every result, including empty ones, so paging can
                // resume. Errors arrive on the other LiveData.
                isListCall = false;
                completePullToRefresh();
                // A null or empty page shows the placeholder only if nothing has been loaded yet;
                // otherwise the rows already shown stay and only the spinner stops.
                if(kimtalsooReviewInfoArrayList == null || kimtalsooReviewInfoArrayList.isEmpty()){
                    if(m_kimtalsooReviewAdapter.getItems().size() == 0){
                        m_imgvEmptyReview.setVisibility(View.VISIBLE);
                        m_PullToRefreshListView.setVisibility(View.GONE);
                    }
                    return;
                }
                // The new page goes to the adapter and the list is redrawn. Both views are toggled
                // back in case an earlier empty result had hidden the list.
                m_kimtalsooReviewAdapter.updateList(kimtalsooReviewInfoArrayList);
                m_kimtalsooReviewAdapter.notifyDataSetChanged();
                m_imgvEmptyReview.setVisibility(View.GONE);
                m_PullToRefreshListView.setVisibility(View.VISIBLE);
            }
        });

        // The observers are attached first; then writeReview runs, and the first page is requested
        // with an empty cursor.
        m_viewModel.writeReview();
        isListCall = true;
        m_viewModel.getReviewData("", m_nRequestLimitCount);
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_review:
                    // Opens the web view activity with the extras LAUNDRY=ORDER_LIST and
                    // LAUNDRY_COMPLETE=COMPLETE, then replaces the default transition with a slide
                    // in from the right.
                    Intent intent = new Intent(getActivity(), KimtalsooWebview2.class);
                    intent.putExtra("LAUNDRY", "ORDER_LIST");
                    intent.putExtra("LAUNDRY_COMPLETE", "COMPLETE");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last row is visible: with 10 rows in total and 4 visible,
        // firstVisibleItem 6 satisfies 6 >= 10 - 4. The totalItemCount check skips calls made
        // before any rows exist.
        if(firstVisibleItem >= (totalItemCount - visibleItemCount) && totalItemCount != 0){

            List<KimtalsooReviewInfo> kimtalsooReviewInfoArrayList = m_kimtalsooReviewAdapter.getItems();
            if(kimtalsooReviewInfoArrayList.isEmpty()){
                return;
            }
            // The last review's id is the cursor for the next page request.
            String lastItemId = kimtalsooReviewInfoArrayList.get(kimtalsooReviewInfoArrayList.size() - 1).getReviewId();
            Log.d("TAG", "lastItemId :" + lastItemId);
            // No request is made while one is pending or after the server has reported no more
            // data. This guard matters because onScroll keeps firing while the bottom of the list
            // stays visible.
            if(isNotMore || isListCall){
                return;
            }
            isListCall = true;
            m_viewModel.getReviewData(lastItemId, m_nRequestLimitCount);

        }
    }

    /**
     * Calls onRefreshComplete and reposts itself with zero delay for as long as the list still
     * reports refreshing, so the spinner is stopped even if the first call does not end the
     * refresh state.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            m_PullToRefreshListView.onRefreshComplete();
            if (m_PullToRefreshListView.isRefreshing()){
                m_handlerPullToRefresh.postDelayed(this, 0);
            }
        }
    };

    /**
     * A new Handler is made on each call, bound to the calling thread's Looper. The observers call
     * this on the main thread, so the runnable runs there after the current message finishes.
     */
    private void completePullToRefresh(){
        m_handlerPullToRefresh = new Handler();
        m_handlerPullToRefresh.postDelayed(runnable, 0);

    }
}
