/*
 * Shows a user's reservation history one page at a time in a pull-to-refresh list, and lets the
 * user open a reservation's details or write a review for it in a bottom sheet. Requests go
 * through PefamReservationListViewModel, and three LiveData streams come back: a page of previews,
 * an error, and the review result. Their observers update the adapter, the two spinners and the
 * empty notice. m_nCurrentPageNum is the shared paging state: each request advances it, a failed
 * list request rolls it back, and a pull-down, a successful review or onStart resets it to 0 after
 * clearing the adapter. Stopping the scroll with the last row visible loads the next page.
 */
package com.mobile.apt.villizine.pefam.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.pefam.model.PefamReview;
import com.mobile.apt.villizine.pefam.model.ReservationInfoPreview;
import com.mobile.apt.villizine.pefam.util.FragmentUtil;
import com.mobile.apt.villizine.pefam.util.PefamReservationInfoPreviewAdapter;
import com.mobile.apt.villizine.pefam.view.activity.PefamReservationDetail;
import com.mobile.apt.villizine.pefam.viewmodel.PefamReservationListViewModel;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.List;

public class PefamDogReservation extends Fragment implements AbsListView.OnScrollListener {

    /**
     * Used to size the review sheet. It stays 0 when the fragment comes from newInstance or the
     * empty constructor, since no DISPLAY_HEIGHT argument is then set.
     */
    private int m_nDisplayHeight = 0;
    private String m_strUserId = null;
    private PefamReservationListViewModel m_viewModel;
    private PullToRefreshListView m_pullToRefreshListView;
    private ConstraintLayout m_containerEmptyNotice;
    private ProgressBar m_progressBar;
    private ProgressBar m_progressBarPullToRefresh;
    /**
     * Number of the next page to request, not of the page last shown. getReservationList reads it
     * and then increments it.
     */
    private int m_nCurrentPageNum;
    private PefamReservationInfoPreviewAdapter m_adapter;
    private BottomSheetDialog m_dialogWriteReview;
    /**
     * Set by the adapter's onWriteReview callback and read by writeReview, so it names the
     * reservation whose review sheet was opened last.
     */
    private String selectedReservationId;
    private AbsListView.OnScrollListener m_onScrollListener;
    /**
     * Written by onScroll on every scroll event and read by onScrollStateChanged when scrolling
     * stops.
     */
    private boolean m_isLastReservationVisible;

    public PefamDogReservation() {
        // Required empty public constructor
    }

    /**
     * The display height and user ID are also put in the arguments Bundle, so an instance rebuilt
     * by the system through the empty constructor reads them back in onCreate.
     */
    public PefamDogReservation(int nDisplayHeight, String strUserId){ // 예약내역 불러올 때 userId값 넘겨받기.
        this.m_nDisplayHeight = nDisplayHeight;
        this.m_strUserId = strUserId;
        Bundle args = new Bundle();
        args.putInt("DISPLAY_HEIGHT", nDisplayHeight);
        args.putString("USER_ID", strUserId);
        setArguments(args);
    }

    public static PefamDogReservation newInstance() {
        PefamDogReservation fragment = new PefamDogReservation();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The current field values are the defaults, so a Bundle without these keys, such as
            // the empty one from newInstance, leaves 0 and null in place.
            m_nDisplayHeight = args.getInt("DISPLAY_HEIGHT", m_nDisplayHeight);
            m_strUserId = args.getString("USER_ID", m_strUserId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pefam_dog_reservation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resets all list state, because a view rebuilt after the old one was destroyed must start
        // with no adapter and at page 0. With m_adapter null, the onStart that follows does not
        // send a second request on top of the one initList sends.
        m_onScrollListener = this;
        m_isLastReservationVisible = false;
        m_adapter = null;

        m_nCurrentPageNum = 0;

        m_pullToRefreshListView = view.findViewById(R.id.pulltorefresh_listview_reservation);
        m_containerEmptyNotice = view.findViewById(R.id.container_empty_notice);

        m_progressBar = view.findViewById(R.id.progressbar);
        m_progressBarPullToRefresh = view.findViewById(R.id.progressbar_pulltorefresh);
        this.initList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null adapter means no page has arrived for this view yet and initList's request is
        // still pending. Otherwise, for example on coming back from PefamReservationDetail, the
        // whole list is reloaded from page 0.
        if(m_adapter != null){
            m_nCurrentPageNum = 0;
            m_adapter.clearList();
            showLoadingCircle(true);
            getReservationList();
        }
    }

    private void initList(){
        m_viewModel = new ViewModelProvider(this).get(PefamReservationListViewModel.class);
        if(m_viewModel == null) return;
        showLoadingCircle(true);
        getReservationList();

        // Each error turns off both spinners and the refresh indicator, so a failed request never
        // leaves a spinner showing.
        m_viewModel.getErrMsgLiveData().observe(getViewLifecycleOwner(), err -> {
            showLoadingCircle(false);
            m_pullToRefreshListView.stopRefreshing();
            showLoadingCirclePullToRefresh(false);
            // Only a failed list request undoes the increment from getReservationList, so the same
            // page is asked for again next time. For example, after page 2 is requested the
            // counter is 3, an error sets it back to 2, and the next scroll or pull asks for page
            // 2 again. A failed review leaves paging alone.
            if("select_reservationlist".equals(m_viewModel.getCurrentSID()) && m_nCurrentPageNum > 0) m_nCurrentPageNum--;
            // Only network and null results show a dialog, and only for the two known SIDs. Any
            // other combination just hides the spinners.
            switch(err.getResult()){
                case ERROR_NETWORK: {
                    switch (m_viewModel.getCurrentSID()){
                        case "insert_review":{
                            VillizineAlertDialog.showCustomAlertDialog(
                                    getActivity(),
                                    "인터넷 연결 문제로 후기가 작성되지 못했습니다. 인터넷 연결 확인 후 다시 시도하시기 바랍니다."+"["+err.getStrErrMsg()+"]"
                            );
                            break;
                        }
                        case "select_reservationlist":{
                            VillizineAlertDialog.showCustomAlertDialog(
                                    getActivity(),
                                    "인터넷 연결 문제로 예약내역을 가져오지 못했습니다. 인터넷 연결 확인 후 다시 시도하시기 바랍니다."+"["+err.getStrErrMsg()+"]"
                            );
                            break;
                        }
                    }
                    break;
                }
                case ERROR_NULL: {
                    switch (m_viewModel.getCurrentSID()){
                        case "insert_review":{
                            VillizineAlertDialog.showCustomAlertDialog(
                                    getActivity(),
                                    "일시적인 오류로 인해 후기가 작성되지 못했습니다. 인터넷 연결 확인 후 다시 시도하시기 바랍니다."+"["+err.getStrErrMsg()+"]"
                            );
                            break;
                        }
                        case "select_reservationlist":{
                            VillizineAlertDialog.showCustomAlertDialog(
                                    getActivity(),
                                    "일시적인 오류로 인해 서버로부터 예약내역을 가져오지 못했습니다. 인터넷 연결 확인 후 다시 시도하시기 바랍니다."+"["+err.getStrErrMsg()+"]"
                            );
                            break;
                        }
                    }
                    break;
                }
            }
        });

        // The list a former view already showed is handed to the new view again; page 0 is loaded anew.
        final List<ReservationInfoPreview> listShown = m_viewModel.getLvdPreviewList().getValue();
        m_viewModel.getLvdPreviewList().observe(getViewLifecycleOwner(), new Observer<List<ReservationInfoPreview>>() {
            @Override
            public void onChanged(List<ReservationInfoPreview> reservationInfoPreviewList) {
                // LiveData hands a new observer its current value at once. Comparing references
                // drops that replay, so only a page fetched for this view reaches the adapter.
                if(reservationInfoPreviewList == listShown) return;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    reservationInfoPreviewList.forEach(reservationInfoPreview -> {});
                }

                m_pullToRefreshListView.stopRefreshing();
                showLoadingCircle(false);
                showLoadingCirclePullToRefresh(false);
                // Three cases. If the adapter is empty and the page is empty, the empty notice
                // replaces the list. If the adapter has rows and the page is empty, all pages have
                // been read and only a toast is shown. Otherwise the page goes to updateList and
                // the list is made visible again, which undoes an earlier empty notice.
                if (m_adapter != null) {//리스트를 최초로 불러온 후
                    if(m_adapter.getCount() == 0 && reservationInfoPreviewList.size() == 0) {
                        m_pullToRefreshListView.setVisibility(View.INVISIBLE);
                        m_containerEmptyNotice.setVisibility(View.VISIBLE);
                        m_nCurrentPageNum=0;
                    }
                    else if(m_adapter.getCount() > 0 && reservationInfoPreviewList.size() == 0) {
                        FragmentUtil.showToastMessage(getActivity(), "모든 예약내역을 가져왔습니다!");
                    }
                    else {
                        m_pullToRefreshListView.setVisibility(View.VISIBLE);
                        m_containerEmptyNotice.setVisibility(View.GONE);
                        m_adapter.updateList(reservationInfoPreviewList);
                    }
                }
                else {//리스트를 최초로 생성할 때
                    // The first page that arrives builds the adapter and wires the click, scroll
                    // and refresh listeners. Later pages only reach updateList.
                    m_adapter = new PefamReservationInfoPreviewAdapter(getActivity(), reservationInfoPreviewList, new PefamReservationInfoPreviewAdapter.OnReservationInfoPreviewListener() {
                        @Override
                        public void onDetailClick(String strReservationId, int nPosition) {
                            Intent intent = new Intent(getContext(), PefamReservationDetail.class);
                            intent.putExtra("RESERVATION_ID", strReservationId);
                            // PET_TYPE 0 matches the pet type this fragment uses in its requests
                            // and reviews.
                            intent.putExtra("PET_TYPE", 0);
                            startActivity(intent);
                        }

                        @Override
                        public void onWriteReview(String strReservationId, int nPosition) {
                            selectedReservationId = strReservationId;
                            showReviewWindow();
                        }
                    });
                    m_pullToRefreshListView.setAdapter(m_adapter);
                    m_pullToRefreshListView.setOnScrollListener(m_onScrollListener);
                    m_pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                            // Pull-down clears the rows and restarts at page 0. Pull-up does
                            // nothing, because further pages are loaded by onScrollStateChanged.
                            m_adapter.clearList();
                            m_nCurrentPageNum = 0;
                            getReservationList();
                        }

                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {}
                    });

                    // This repeats the empty check for the first page, since that page never
                    // passes through the branch above.
                    if(m_adapter.getCount() == 0 && reservationInfoPreviewList.size() == 0) {
                        m_pullToRefreshListView.setVisibility(View.INVISIBLE);
                        m_containerEmptyNotice.setVisibility(View.VISIBLE);
                        m_nCurrentPageNum=0;
                    }
                }
            }
        });

        m_viewModel.getLvdWriteReview().observe(getViewLifecycleOwner(), resp -> {
            this.showLoadingCircle(false);
            // A response other than "1", or a sheet that is already gone, only hides the spinner.
            // On success the sheet is closed and cleared, and the list is reloaded from page 0 so
            // the review state of each row is fetched again.
            if(resp.contentEquals("1") && m_dialogWriteReview != null) {
                FragmentUtil.showToastMessage(getActivity().getApplicationContext(), "후기가 성공적으로 등록되었습니다!");

                m_dialogWriteReview.dismiss();
                m_dialogWriteReview = null;

                m_nCurrentPageNum = 0;
                m_adapter.clearList();
                getReservationList();//전체 업데이트 필요
            }
        });
    }

    private void getReservationList(){
        // The post-increment sends the current page and then advances it. For example, with a
        // counter of 0, page 0 is requested and the counter becomes 1. The third argument is
        // always 0.
        m_viewModel.getReservationInfoList(m_strUserId, m_nCurrentPageNum++, 0);//pettype을 사용하지 않음.
    }

    /**
     * The sheet is built anew on each call and stored in m_dialogWriteReview, which the click
     * listener, writeReview and the review observer all use.
     */
    private void showReviewWindow(){
        if(getContext() == null) {
            FragmentUtil.showToastMessage(getActivity(), "일시적인 오류로 인해 후기작성 화면을 불러오지 못했습니다.\n다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
            return;
        }
        m_dialogWriteReview = new BottomSheetDialog(getContext());
        View view = getLayoutInflater().inflate(R.layout.bottomsheetdialog_pefam_review, null);
        view.findViewById(R.id.btn_cancel_review).setOnClickListener(m_onClickListener);
        view.findViewById(R.id.btn_enroll_review).setOnClickListener(m_onClickListener);
        m_dialogWriteReview.setContentView(view);

        // After setContentView, the inflated view's parent is the sheet container. Its height and
        // the peek height are both set to 80% of the display height, for example 2000 × 0.8 = 1600
        // px, so the sheet opens already at full size instead of part way.
        View parent = (View) view.getParent();
        parent.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_borderskybluepefam_rounding_top));
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        params.height = (int)(m_nDisplayHeight * 0.8);
        parent.setLayoutParams(params);
        BottomSheetBehavior.from(parent).setPeekHeight((int)(m_nDisplayHeight * 0.8));

        m_dialogWriteReview.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP and returning true makes one Back press close the sheet
                // and consume the event. Any other key returns false and is handled as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (m_dialogWriteReview != null && m_dialogWriteReview.isShowing()) {
                        m_dialogWriteReview.dismiss();
                        return true;
                    }
                }
                return false;
            }
        });
        m_dialogWriteReview.show();
    }

    /**
     * One listener serves both buttons in the sheet and dispatches on the view ID.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.btn_cancel_review: {
                    //취소
                    m_dialogWriteReview.dismiss();
                    break;
                }
                case R.id.btn_enroll_review: {
                    //등록
                    writeReview();
                    break;
                }
            }
        }
    };

    /**
     * Both widgets are looked up in the current sheet, so this method must only run while
     * m_dialogWriteReview is set, as the enroll button guarantees.
     */
    private void writeReview(){
        PefamReview review = new PefamReview();
        RatingBar ratingBar = m_dialogWriteReview.findViewById(R.id.ratingbar);
        EditText contents = m_dialogWriteReview.findViewById(R.id.edit_contents);
        String strReview = contents.getText().toString();
        // Empty text is rejected first with its own toast. A missing reservation ID or user ID is
        // then rejected without any request being sent.
        if(strReview != null && !strReview.contentEquals("")){
            if(selectedReservationId == null || selectedReservationId.contentEquals("") || m_strUserId == null || m_strUserId.contentEquals("")) {
                FragmentUtil.showToastMessage(getActivity().getApplicationContext(), "등록에 실패했습니다!");
                return;
            }
            review.setReservationId(selectedReservationId);
            review.setUserId(m_strUserId);
            // The rating is sent as text. For example, 3.5 stars becomes "3.5".
            review.setRating(String.valueOf(ratingBar.getRating()));
            review.setContents(strReview);
            review.setPetType(0);

            // The spinner shown here is hidden again by the review observer or the error observer.
            showLoadingCircle(true);
            m_viewModel.writeReview(review);
        }
        else FragmentUtil.showToastMessage(getActivity().getApplicationContext(), "후기 내용을 작성해주세요!");
    }

    /**
     * Returns early while the views are not yet looked up, because no progress bar exists then.
     */
    private void showLoadingCircle(boolean bTurnOn){
        if(m_progressBar == null) return;
        if(bTurnOn) m_progressBar.setVisibility(View.VISIBLE);
        else m_progressBar.setVisibility(View.GONE);
    }

    private void showLoadingCirclePullToRefresh(boolean bTurnOn){
        if(m_progressBar == null) return;
        if(bTurnOn) m_progressBarPullToRefresh.setVisibility(View.VISIBLE);
        else m_progressBarPullToRefresh.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The bottom spinner is shown at once, but the next page is requested 1250 ms later on the
        // thread that made the Handler. Every idle stop with the last row visible schedules
        // another request, each advancing the page counter.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (m_isLastReservationVisible) {
                Log.d("TAG_VM", "lastItemVisible");
                showLoadingCirclePullToRefresh(true);
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        getReservationList();
                    }
                };
                new Handler().postDelayed(r, 1250);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last row counts as visible when the visible window reaches the end. For example,
        // first 5 + visible 5 >= total 10 is true. A total of 0 always gives false, so an empty
        // list never triggers paging.
        m_isLastReservationVisible = ((totalItemCount>0) && (firstVisibleItem + visibleItemCount >= totalItemCount));
    }
}
