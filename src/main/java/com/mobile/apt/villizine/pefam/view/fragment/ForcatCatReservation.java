/*
 * Shows a user's reservations as a paged list that loads one page at a time from a view model, and
 * lets the user open a reservation or write a review for it. A page counter is sent to the view
 * model and advanced on each request. Pulling down, restarting the fragment or saving a review
 * resets the counter to 0 and clears the adapter. Stopping the scroll at the last row asks for the
 * next page after a short delay. Live data from the view model drives every screen change: list
 * pages, error messages and the review result, and the review form is a bottom sheet sized from
 * the display height passed in.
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

/**
 * Acts as its own scroll listener so that reaching the end of the list can trigger the next page
 * request.
 */
public class ForcatCatReservation extends Fragment implements AbsListView.OnScrollListener {

    /**
     * Holds the number of the next page to request, not the page on screen: getReservationList
     * sends it and then adds one, and a failed list request steps it back.
     */
    private int                 m_nCurrentPageNum;                      // 현재 페이지번호 (default: 0)
    /**
     * Full display height in pixels; the review sheet takes 80% of it. It stays 0 when the
     * fragment is made without a height.
     */
    private int                 m_nDisplayHeight = 0;
    private String              m_strUserId;

    private PullToRefreshListView           m_pullToRefreshListView;
    /**
     * Holds this fragment so the anonymous data observer can hand it to the list view.
     */
    private AbsListView.OnScrollListener    m_onScrollListener;

    private ProgressBar         m_progressBar;                          // 기본 프로그레스바
    private ProgressBar         m_progressBarPullToRefresh;             // 데이터 추가로 불러오는 중임을 유저에게 알리는 프로그레스바
    private ConstraintLayout    m_containerEmptyNotice;

    private PefamReservationInfoPreviewAdapter m_adapter;
    private PefamReservationListViewModel      m_viewModel;

    /**
     * Written by onScroll and read by onScrollStateChanged when scrolling stops.
     */
    private boolean             m_isLastReservationVisible; // 마지막으로 보여지고 있는 아이템이 리스트상에서의 마지막 아이템인지 체크
    /**
     * Set by showReviewWindow and cleared only after a review is saved; the cancel button and the
     * back key dismiss it without clearing the field.
     */
    private BottomSheetDialog   m_dialogWriteReview;

    /**
     * Reservation chosen through the adapter's write-review callback, read by writeReview when the
     * sheet's enroll button is pressed.
     */
    private String              selectedReservationId;

    /**
     * Used when the system recreates the fragment; onCreate then restores the height and user id
     * from the saved arguments.
     */
    public ForcatCatReservation() {}

    /**
     * This constructor provides the display height and user id. Both are kept in fields and also
     * in arguments.
     */
    public ForcatCatReservation(int nDisplayHeight, String strUserId) {
        m_nDisplayHeight = nDisplayHeight;
        m_strUserId = strUserId;
        Bundle args = new Bundle();
        args.putInt("DISPLAY_HEIGHT", nDisplayHeight);
        args.putString("USER_ID", strUserId);
        setArguments(args);
    }

    /**
     * Gives empty arguments, so onCreate keeps the display height at 0 and the user id null.
     */
    public static ForcatCatReservation newInstance() {

        ForcatCatReservation fragment = new ForcatCatReservation();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Falls back to the field values when a key is absent, as with newInstance.
            m_nDisplayHeight = args.getInt("DISPLAY_HEIGHT", m_nDisplayHeight);
            m_strUserId = args.getString("USER_ID", m_strUserId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_forcat_cat_reservation, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        m_onScrollListener = this;
        m_isLastReservationVisible = false;
        // Every new view starts at page 0, which initList requests at once.
        m_nCurrentPageNum = 0;

        m_pullToRefreshListView         = view.findViewById(R.id.pulltorefresh_listview_reservation);
        m_containerEmptyNotice          = view.findViewById(R.id.container_empty_notice);
        m_progressBar                   = view.findViewById(R.id.progressbar);
        m_progressBarPullToRefresh      = view.findViewById(R.id.progressbar_pulltorefresh);

        initList();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Clearing the adapter makes the list observer build a new one for the next view, because
        // the old adapter was attached to the destroyed list view.
        m_adapter = null;
    }

    @Override
    public void onStart() {

        super.onStart();

        // The adapter is null on the first start and after the view was rebuilt, where initList
        // has already requested page 0. Otherwise, returning to the fragment reloads the list from
        // page 0.
        if (m_adapter != null) {
            m_nCurrentPageNum = 0;
            m_adapter.clearList();
            showLoadingCircle(true);
            getReservationList();
        }
    }

    private void initList() {

        if ( (m_viewModel = new ViewModelProvider(this).get(PefamReservationListViewModel.class)) == null) {
            return;
        }

        // Requests page 0 before the observers are attached; the answer arrives through the list
        // live data below.
        showLoadingCircle(true);
        getReservationList();

        // Any failure hides both progress bars and stops the pull spinner before a message is
        // chosen.
        m_viewModel.getErrMsgLiveData().observe(getViewLifecycleOwner(), errMsg -> {

            showLoadingCircle(false);
            showLoadingCirclePullToRefresh(false);
            m_pullToRefreshListView.stopRefreshing();
            // Undoes the increment of the failed list request so the next scroll retries the same
            // page. For example, a failed request for page 2 leaves the counter at 3, and it drops
            // back to 2 here.
            if ("select_reservationlist".equals(m_viewModel.getCurrentSID()) && m_nCurrentPageNum > 0) {
                m_nCurrentPageNum--;
            }
            switch(errMsg.getResult()) {
                case ERROR_NETWORK:
                    // The message shown depends on the view model's current SID. A SID other than
                    // the two listed only hides the progress indicators.
                    switch (m_viewModel.getCurrentSID()) {
                        case "select_reservationlist":
                            VillizineAlertDialog.showCustomAlertDialog(getActivity(), "인터넷 연결 문제로 예약내역을 가져오지 못했습니다. 인터넷 연결 확인 후 다시 시도하시기 바랍니다.["+errMsg.getStrErrMsg()+"]");
                            break;
                        case "insert_review":
                            VillizineAlertDialog.showCustomAlertDialog(getActivity(), "인터넷 연결 문제로 후기가 작성되지 못했습니다. 인터넷 연결 확인 후 다시 시도하시기 바랍니다.["+errMsg.getStrErrMsg()+"]");
                            break;
                    }
                    break;
                // Every other result uses the server-error wording for the same two SIDs.
                default:
                    switch (m_viewModel.getCurrentSID()) {
                        case "select_reservationlist":
                            VillizineAlertDialog.showCustomAlertDialog(getActivity(), "일시적인 오류로 인해 서버로부터 예약내역을 가져오지 못했습니다. 인터넷 연결 확인 후 다시 시도하시기 바랍니다.["+errMsg.getStrErrMsg()+"]");
                            break;
                        case "insert_review":
                            VillizineAlertDialog.showCustomAlertDialog(getActivity(), "일시적인 오류로 인해 후기가 작성되지 못했습니다. 인터넷 연결 확인 후 다시 시도하시기 바랍니다.["+errMsg.getStrErrMsg()+"]");
                            break;
                    }
                    break;
            }
        });

        // Preview 리스트 가져오는 VM으로부터의 응답 대기하는 Observer/Adapter
        // The list a former view already showed is handed to the new view again; page 0 is loaded anew.
        final List<ReservationInfoPreview> listShown = m_viewModel.getLvdPreviewList().getValue();
        m_viewModel.getLvdPreviewList().observe(getViewLifecycleOwner(), new Observer<List<ReservationInfoPreview>>() {

            @Override
            public void onChanged(List<ReservationInfoPreview> reservationInfoPreviews) {

                // Live data hands its current value to a new observer at once. The reference
                // comparison skips that old list, so it does not become the new adapter's content.
                if (reservationInfoPreviews == listShown) {
                    return;
                }

                // List.forEach needs API 24, so the debug log is skipped on older devices.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    reservationInfoPreviews.forEach(preview -> {
                        Log.d("TAG_VM", preview.toString());
                    });
                }

                // Every answer ends the loading state, whichever branch follows.
                m_pullToRefreshListView.stopRefreshing();
                showLoadingCircle(false);
                showLoadingCirclePullToRefresh(false);

                // DB 리턴 데이터 처리
                if (m_adapter != null) {
                    // Nothing shown and nothing returned means the user has no reservations, so
                    // the empty notice replaces the list and the counter restarts at 0.
                    if (m_adapter.getCount() == 0 && reservationInfoPreviews.size() == 0) {
                        m_pullToRefreshListView.setVisibility(View.INVISIBLE);
                        m_containerEmptyNotice.setVisibility(View.VISIBLE);
                        m_nCurrentPageNum = 0;
                    } else if (m_adapter.getCount() > 0 && reservationInfoPreviews.size() == 0) {
                        FragmentUtil.showToastMessage(getActivity(), "모든 예약내역을 가져왔습니다!");
                    } else {
                        // A non-empty page makes the list visible again and hides the empty
                        // notice, in case it was showing.
                        m_pullToRefreshListView.setVisibility(View.VISIBLE);
                        m_containerEmptyNotice.setVisibility(View.GONE);
                        m_adapter.updateList(reservationInfoPreviews);
                    }
                } else {
                    // The first answer for a view builds the adapter with that page and only then
                    // wires the scroll and pull listeners, so scrolling cannot ask for more pages
                    // before the first page arrives.
                    m_adapter = new PefamReservationInfoPreviewAdapter(getActivity(), reservationInfoPreviews,
                            new PefamReservationInfoPreviewAdapter.OnReservationInfoPreviewListener() {
                                @Override
                                public void onDetailClick(String strReservationId, int nPosition) {
                                    Intent intent = new Intent(getContext(), PefamReservationDetail.class);
                                    intent.putExtra("RESERVATION_ID", strReservationId);
                                    // Pet type 1 matches the pet type that writeReview puts into
                                    // reviews.
                                    intent.putExtra("PET_TYPE", 1);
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
                            // Pulling down restarts from page 0; the spinner stops when the answer
                            // or an error arrives.
                            m_adapter.clearList();
                            m_nCurrentPageNum = 0;
                            getReservationList();
                        }

                        // Pulling up does nothing; further pages come from the scroll listener
                        // instead.
                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                        }
                    });

                    // Only the empty-notice case needs handling here, since the new adapter
                    // already holds the page.
                    if (m_adapter.getCount() == 0 && reservationInfoPreviews.size() == 0) {
                        m_pullToRefreshListView.setVisibility(View.INVISIBLE);
                        m_containerEmptyNotice.setVisibility(View.VISIBLE);
                        m_nCurrentPageNum = 0;
                    }
                }
            }
        });

        // 후기등록 여부 응답 대기하는 Observer
        m_viewModel.getLvdWriteReview().observe(getViewLifecycleOwner(), strData -> {

            // The progress bar is hidden for any answer, but only "1" with a sheet still
            // referenced counts as success.
            showLoadingCircle(false);
            if (strData.contentEquals("1") && m_dialogWriteReview != null) {
                FragmentUtil.showToastMessage(getActivity().getApplicationContext(), "후기가 성공적으로 등록되었습니다!");
                m_dialogWriteReview.dismiss();
                m_dialogWriteReview = null;
                // A saved review reloads the list from page 0, so it shows the server's current
                // state.
                m_nCurrentPageNum = 0;
                m_adapter.clearList();
                getReservationList();
            }
        });
    }

    private void getReservationList() {

        // 호출 시마다 1씩 증가하여 보여줄 데이터의 페이지번호로 사용
        m_viewModel.getReservationInfoList(m_strUserId, m_nCurrentPageNum++, 1);
    }

    private void showReviewWindow() {

        // Without an attached context no dialog can be built, so the method stops after the
        // message.
        if (getContext() == null) {
            FragmentUtil.showToastMessage(getActivity(), "일시적인 오류로 인해 후기작성 화면을 불러오지 못했습니다.\n다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
            return;
        }

        m_dialogWriteReview = new BottomSheetDialog(getContext());
        View view = getLayoutInflater().inflate(R.layout.bottomsheetdialog_pefam_review, null);
        view.findViewById(R.id.btn_cancel_review).setOnClickListener(m_onClickListener);
        view.findViewById(R.id.btn_enroll_review).setOnClickListener(m_onClickListener);
        m_dialogWriteReview.setContentView(view);

        // The inflated view's parent is the sheet container that the dialog creates, so styling
        // and sizing the parent shapes the whole sheet.
        View      parent = (View)view.getParent();
        parent.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_borderskybluepefam_rounding_top));

        ViewGroup.LayoutParams lpParent = parent.getLayoutParams();
        // The cast relies on that container sitting inside the dialog's CoordinatorLayout.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) lpParent;
        // With a display height of 2000 px the sheet gets 1600 px; a height of 0 gives 0.
        layoutParams.height = (int)(m_nDisplayHeight * 0.8);
        parent.setLayoutParams(layoutParams);

        // 다이얼로그가 처음 펼쳐지는 높이
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // Setting the peek height equal to the sheet height makes the sheet open at its full size.
        behavior.setPeekHeight((int)(m_nDisplayHeight * 0.8));

        // 다이얼로그 내부에서 키 이벤트 처리하기 위한 리스너 지정
        m_dialogWriteReview.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // BottomSheetDialog를 닫아버린다.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

                    // Returning true consumes the back key, so only the sheet closes.
                    if (m_dialogWriteReview != null && m_dialogWriteReview.isShowing()) {
                        m_dialogWriteReview.dismiss();
                        return true;
                    }
                    else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });

        m_dialogWriteReview.show();
    }

    private void writeReview() {

        PefamReview pefamReview = new PefamReview();

        // Both views live inside the sheet, so this method relies on m_dialogWriteReview being
        // set; the enroll button is its only caller.
        RatingBar ratingBar = m_dialogWriteReview.findViewById(R.id.ratingbar);
        EditText editText = m_dialogWriteReview.findViewById(R.id.edit_contents);
        String strContents = "";

        // Empty text stops with a prompt, and the sheet stays open for editing.
        if ((strContents = editText.getText().toString()) != null && !strContents.contentEquals("")) {
            // Without a chosen reservation or a user id, nothing is sent.
            if (selectedReservationId == null || selectedReservationId.contentEquals("") || m_strUserId == null || m_strUserId.contentEquals("")) {
                FragmentUtil.showToastMessage(getActivity().getApplicationContext(), "등록에 실패했습니다!");
                return;
            } else {
                pefamReview.setReservationId(selectedReservationId);
                pefamReview.setUserId(m_strUserId);
                // The float rating is sent as text: for example, 4.5 stars become "4.5" and 4
                // stars become "4.0".
                pefamReview.setRating(String.valueOf(ratingBar.getRating()));
                pefamReview.setContents(strContents);
                pefamReview.setPetType(1);
                showLoadingCircle(true);
                // The sheet stays open until the write-review observer sees "1"; on failure the
                // error observer shows the insert_review message.
                m_viewModel.writeReview(pefamReview);
            }
        } else {
            FragmentUtil.showToastMessage(getActivity().getApplicationContext(), "후기 내용을 작성해주세요!");
        }
    }

    /**
     * 서버에서 예약정보 가져오는 중임을 유저에게 알리는 프로그레스바 처리하는 함수
     * @param bTurnOn 표시 여부
     */
    private void showLoadingCircle(boolean bTurnOn) {

        // Returns early while the view is not yet bound, as before onViewCreated.
        if (m_progressBar == null)
            return;

        if (bTurnOn == true) {
            m_progressBar.setVisibility(View.VISIBLE);
        } else {
            m_progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 데이터 추가로 불러오는 중임을 유저에게 알리는 프로그레스바 처리하는 함수
     * @param bTurnOn 표시 여부
     */
    private void showLoadingCirclePullToRefresh(boolean bTurnOn) {

        if (m_progressBar == null)
            return;

        if (bTurnOn == true) {
            m_progressBarPullToRefresh.setVisibility(View.VISIBLE);
        } else {
            m_progressBarPullToRefresh.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Fires when the user stops scrolling with the last row on screen; every such stop posts
        // one more page request.
        if (scrollState == SCROLL_STATE_IDLE && m_isLastReservationVisible) {
            Log.d("TAG_VM", "lastItemVisible");
            showLoadingCirclePullToRefresh(true);

            Runnable task = new Runnable() {
                public void run() {
                    getReservationList();
                }
            };

            // The no-argument Handler posts to the calling thread's looper, here the main thread,
            // so the request runs there after 1250 ms.
            Handler cHandler = new Handler();
            cHandler.postDelayed(task, 1250);    // 1.25초 후에 실행해야하는 것을 지연처리한다.
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // For example, rows 5 to 9 visible out of 10 give 5 + 5 >= 10, so the end counts as
        // visible; an empty list never does.
        m_isLastReservationVisible = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount);
    }

    /**
     * Shared by both sheet buttons and attached anew each time showReviewWindow inflates a sheet.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch(v.getId()) {
                case R.id.btn_cancel_review:
                    // Cancel only dismisses the sheet; the field keeps the dismissed dialog and
                    // the chosen reservation id.
                    m_dialogWriteReview.dismiss();
                    break;
                case R.id.btn_enroll_review:
                    writeReview();
                    break;
            }
        }
    };
}
