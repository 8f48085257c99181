/*
 * Shows the reviews for one menu id as a paged, pull-to-refresh list and lets an admin answer a
 * review, edit or delete that answer, see the reviewer's details, or open the reviewer's orders.
 * The menu id travels from newInstance through the fragment arguments into onCreate. onViewCreated
 * binds the views first, because the observers and the first load touch them, and then wires the
 * view models. Every server call goes through the view model, and each result or error comes back
 * through a LiveData observer. A successful answer write clears the adapter and reloads the first
 * page. m_reviewInfoSelected, set when a row is tapped, is shared by the action menu, the answer
 * sheet and the click listener.
 */
package com.mobile.apt.villizine.partner.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.carwash.viewmodel.CarWashIntroductionViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerQuestonUserInfo;
import com.mobile.apt.villizine.partner.model.CommonPartnerReviewInfo;
import com.mobile.apt.villizine.partner.util.CommonPartnerReviewAdapter;
import com.mobile.apt.villizine.partner.util.MenuIDClassConverterImpl;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerReviewViewModel;
import com.mobile.apt.villizine.pefam.util.FragmentUtil;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;

import java.util.ArrayList;

/**
 * The fragment is its own scroll listener, which is how it detects that the last row is visible
 * and then asks for the next page.
 */
public class CommonPartnerReviewFragment extends Fragment implements AbsListView.OnScrollListener {
    public static final String EMPTY_STRING = "";
    /**
     * Page size; every request asks for this many reviews.
     */
    private static final int LIMITCNT = 10;
    private int m_nRequestLimitCount = LIMITCNT;
    private String m_strMenuId;
    private GlobalApplication g_App;
    /**
     * Computed in initReviews and passed to the adapter only when the adapter is first built.
     */
    private boolean m_bIsAdmin = false;
    private CommonPartnerReviewAdapter m_adapter;
    private PullToRefreshListView m_pullToRefreshListView;
    private ImageView m_imgvEmptyReview;
    private Button m_btnGoReviewWriting;
    private LinearLayout m_lyGoReviewWriting;
    private BottomSheetDialog m_dialogWriteAnswer;
    private CommonPartnerReviewViewModel m_viewModel;
    /**
     * Set by the adapter's row callback before any action menu opens; the answer, edit and delete
     * paths all act on this object.
     */
    private CommonPartnerReviewInfo m_reviewInfoSelected;
    private CarWashIntroductionViewModel m_carWashViewModel;
    private ProgressBar m_progressBar;
    /**
     * Holds 1 or 0 and is sent with insertAnswer and updateAnswer. It is changed by the checkbox
     * listener and forced to 0 when the sheet opens with an existing answer. It keeps its value
     * between sheets.
     */
    private int m_nPush = 1; //푸시수신여부
    /**
     * Recomputed on every onScroll call and read only when scrolling becomes idle.
     */
    private boolean m_isLastReviewVisible = false;
    /**
     * Set when a page request is scheduled. Both the list observer and the error observer clear
     * it, so paging can resume after either outcome.
     */
    private boolean m_bIsPageLoading = false;
    private Object m_lastReviewInfos = null; // the page last added, which a recreated view is handed again

    /**
     * The menu id goes into the arguments under "menuId", so it survives fragment recreation;
     * onCreate reads it back under the same key.
     */
    public static CommonPartnerReviewFragment newInstance(String strMenuId) {

        CommonPartnerReviewFragment commonPartnerReviewFragment = new CommonPartnerReviewFragment();
        Bundle args = new Bundle();
        args.putString("menuId", strMenuId);
        commonPartnerReviewFragment.setArguments(args);
        return commonPartnerReviewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When the key is missing, the id becomes the empty string; when there are no
            // arguments at all, the field stays null.
            m_strMenuId = getArguments().getString("menuId", EMPTY_STRING);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_partner_review, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The application object supplies login state, the logged-in user's info and the image
        // root URL used by the adapter.
        g_App = (GlobalApplication) getActivity().getApplicationContext();

        initView(view);

        initViewModel();
    }

    private void initViewModel() {
        // The review view model is scoped to this fragment. The car-wash view model is scoped to
        // the activity, so its open value is shared with anything else in that activity that uses
        // it.
        m_viewModel = new ViewModelProvider(this).get(CommonPartnerReviewViewModel.class);
        m_carWashViewModel = new ViewModelProvider(requireActivity()).get(CarWashIntroductionViewModel.class);
        // Errors first undo the loading state: the paging flag, the pull spinner and the progress
        // bar. The message text is then chosen by two things: whether the result is ERROR_NETWORK,
        // and which of four SIDs was current. A SID outside those four shows no dialog.
        m_viewModel.getErrMsgLiveData().observe(getViewLifecycleOwner(), errMsg -> {
            m_bIsPageLoading = false;
            m_pullToRefreshListView.stopRefreshing();
            m_progressBar.setVisibility(View.GONE);
            switch (errMsg.getResult()) {
                case ERROR_NETWORK:
                    if (m_viewModel.getCurrentSID().contentEquals("insert_review"))
                        VillizineAlertDialog.showCustomAlertDialog(getActivity(), "인터넷 연결 문제로 후기를 가져오지 못했습니다. 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    else if (m_viewModel.getCurrentSID().contentEquals("insert_review_answer"))
                        VillizineAlertDialog.showCustomAlertDialog(getActivity(), "인터넷 연결 문제로 답변 등록이 실패했습니다. 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    else if (m_viewModel.getCurrentSID().contentEquals("update_review_answer"))
                        VillizineAlertDialog.showCustomAlertDialog(getActivity(), "인터넷 연결 문제로 답변 수정이 실패했습니다. 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    else if (m_viewModel.getCurrentSID().contentEquals("delete_review_answer"))
                        VillizineAlertDialog.showCustomAlertDialog(getActivity(), "인터넷 연결 문제로 답변 삭제가 실패했습니다. 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    break;
                default:
                    if (m_viewModel.getCurrentSID().contentEquals("insert_review"))
                        VillizineAlertDialog.showCustomAlertDialog(getActivity(), "일시적인 오류로 인해 후기를 가져오지 못했습니다.다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    else if (m_viewModel.getCurrentSID().contentEquals("insert_review_answer"))
                        VillizineAlertDialog.showCustomAlertDialog(getActivity(), "일시적인 오류로 인해 답변 등록이 실패했습니다.다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    else if (m_viewModel.getCurrentSID().contentEquals("update_review_answer"))
                        VillizineAlertDialog.showCustomAlertDialog(getActivity(), "일시적인 오류로 인해 답변 수정이 실패했습니다.다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    else if (m_viewModel.getCurrentSID().contentEquals("delete_review_answer"))
                        VillizineAlertDialog.showCustomAlertDialog(getActivity(), "일시적인 오류로 인해 답변 삭제가 실패했습니다.다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    break;
            }
        });

        // The loading state is reset before the duplicate check, so a skipped delivery still stops
        // the spinners.
        m_viewModel.getLvdGetReviewList().observe(getViewLifecycleOwner(), reviewInfos -> {
            m_bIsPageLoading = false;
            m_pullToRefreshListView.stopRefreshing();
            m_progressBar.setVisibility(View.GONE);
            // LiveData hands its latest value to a newly attached observer. After the view is
            // recreated, the page already in the kept adapter would therefore arrive again; the
            // identity check stops it from being added a second time.
            if (m_adapter == null || reviewInfos == m_lastReviewInfos)
                return;
            m_lastReviewInfos = reviewInfos;

            // There are three cases. With no rows and an empty page, the empty image replaces the
            // list. With rows already shown and an empty page, only a toast appears and the list
            // is kept; for example, 10 rows are loaded and the next page returns 0. Otherwise the
            // page is passed to the adapter.
            if(m_adapter.getCount()==0 && reviewInfos.size() == 0) {
                m_imgvEmptyReview.setVisibility(View.VISIBLE);
                m_pullToRefreshListView.setVisibility(View.GONE);
            }else if (m_adapter.getCount()>0 && reviewInfos.size() == 0) {
                FragmentUtil.showToastMessage(getActivity(), "모든 후기를 가져왔습니다!");
            } else {
                m_imgvEmptyReview.setVisibility(View.GONE);
                m_pullToRefreshListView.setVisibility(View.VISIBLE);
                m_adapter.updateList(reviewInfos);
            }
        });

        // Only the response "1" counts as success; any other value leaves the sheet open and the
        // list unchanged. On success, the list is cleared and reloaded from the first page so the
        // new answer appears.
        m_viewModel.getLvdInsertAnswer().observe(getViewLifecycleOwner(), answerResponse -> {
            if (answerResponse.contentEquals("1")) {
                FragmentUtil.showToastMessage(getActivity(), "답변이 등록되었습니다!");
                m_dialogWriteAnswer.dismiss();
                m_adapter.clearList();
                getReviews();
            }
        });

        // Same flow as the insert observer: on "1", close the sheet, clear the list and reload the
        // first page.
        m_viewModel.getLvdUpdateAnswer().observe(getViewLifecycleOwner(), updateAnswerResponse -> {
            if (updateAnswerResponse.contentEquals("1")) {
                FragmentUtil.showToastMessage(getActivity(), "답변이 수정되었습니다!");
                m_dialogWriteAnswer.dismiss();
                m_adapter.clearList();
                getReviews();
            }
        });

        m_viewModel.getLvdDeleteAnswer().observe(getViewLifecycleOwner(), deleteAnswerResponse -> {
            if (deleteAnswerResponse.contentEquals("1")) {
                FragmentUtil.showToastMessage(getActivity(), "답변이 삭제되었습니다!");
                // 삭제는 답변 작성 창을 열지 않고도 할 수 있다
                if (m_dialogWriteAnswer != null)
                    m_dialogWriteAnswer.dismiss();
                m_adapter.clearList();
                getReviews();
            }
        });

        // Filled by getUserInfo, which is started from the action menu; the result is shown at
        // once in a dialog.
        m_viewModel.getLvdUserInfo().observe(getViewLifecycleOwner(), userInfo -> {
            Log.d("TAG_VM",userInfo.getUserName());
            showUserInfo(userInfo);
        });

        // The write-review bar is hidden only when the menu id is "43" and the open value is null
        // or not "1". Nothing here shows the bar again.
        m_carWashViewModel.getOpen().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String open) {
                if(open == null || !open.contentEquals("1")) {
                    if(m_strMenuId.contentEquals("43")) {
                        m_lyGoReviewWriting.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Called last so every observer is registered before the first request can answer.
        initReviews();
    }

    /**
     * This overload fetches the first page, with no offset id.
     */
    private void getReviews() {
        m_viewModel.getReviewList(m_strMenuId, m_nRequestLimitCount);
    }

    /**
     * This overload fetches the page after the given offset id, which is the id of the last row
     * the adapter holds.
     */
    private void getReviews(String strOffsetId) {
        m_viewModel.getReviewList(m_strMenuId, m_nRequestLimitCount, strOffsetId);
    }

    /**
     * The user is an admin only when logged in and either the user level is "6" or the user's
     * partner code equals this menu id.
     */
    private void initReviews() {
        if (g_App.isLogin()) {
            if (g_App.getLoginUserInfo().strUserLevel.contentEquals("6") || g_App.getLoginUserInfo().strPartnerCode.contentEquals(m_strMenuId)) {
                m_bIsAdmin = true;
            } else {
                m_bIsAdmin = false;
            }
        } else {
            m_bIsAdmin = false;
        }
        // The adapter is built once per fragment instance and reused when the view is recreated,
        // so rows already loaded survive. The lambda parameter shares the field's name, which is
        // why the assignment needs this.
        if (m_adapter == null) {
            m_adapter = new CommonPartnerReviewAdapter(getActivity()
                    , g_App.getIMG_ROOT()
                    , m_bIsAdmin
                    , new ArrayList<CommonPartnerReviewInfo>()
                    , m_reviewInfoSelected -> {
                this.m_reviewInfoSelected = m_reviewInfoSelected;
                showReviewAnswerDialog(m_reviewInfoSelected.getUserId());
            });

        }
        // The recreated list view has no adapter of its own, so the kept adapter is attached again
        // each time the view is built.
        m_pullToRefreshListView.setAdapter(m_adapter);

        m_pullToRefreshListView.setOnScrollListener(this);

        // Pulling down clears the rows and refetches page one. Pulling up does nothing; further
        // pages come only from the scroll listener.
        m_pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                m_adapter.clearList();
                getReviews();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

        });
        // Loads the first page without an offset id when the kept adapter has no rows. Later
        // pages pass the last review id as the offset.
        if (m_adapter.getCount() == 0)
            getReviews();
    }


    /**
     * Runs before initViewModel because the observers and initReviews dereference these views.
     */
    private void initView(View view) {
        m_pullToRefreshListView = view.findViewById(R.id.pulltorefresh_listview_review);
        m_imgvEmptyReview = view.findViewById(R.id.imv_no_review);
        m_progressBar = view.findViewById(R.id.progressbar);
        m_btnGoReviewWriting = view.findViewById(R.id.btn_go_review_writing);
        m_lyGoReviewWriting = view.findViewById(R.id.ly_go_review_writing);
        m_btnGoReviewWriting.setOnClickListener(m_onClickListener);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A page is requested only when all of these hold: scrolling is idle, the last row is
        // visible, no page is already pending, and the adapter reports a non-empty last review id.
        // An empty id blocks paging.
        if (scrollState == SCROLL_STATE_IDLE && m_isLastReviewVisible && !m_bIsPageLoading && !m_adapter.getLastReviewId().contentEquals("")) {
            m_bIsPageLoading = true;
            m_progressBar.setVisibility(View.VISIBLE);
            Runnable delayAction = new Runnable() {
                @Override
                public void run() {
                    getReviews(m_adapter.getLastReviewId());
                }
            };
            // The page request waits 1250 ms after scrolling stops. The spinner is shown at once,
            // and the offset id is read when the delay ends, not when it is posted. Further idle
            // events are ignored until the page or an error arrives.
            Handler handler = new Handler();
            handler.postDelayed(delayAction, 1250);
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with 10 rows, the first visible at 4 and 6 visible, 4 + 6 >= 10 gives true.
        // With 0 rows the result is always false, so an empty list never triggers paging.
        m_isLastReviewVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
    }

    /**
     * The menu items depend on whether the selected review is answered, and each index in the
     * listener maps to its position in that array. For an unanswered review, index 2 opens orders;
     * for an answered one, index 1 asks to delete. With no selection, the method returns before
     * any dialog is shown.
     */
    private void showReviewAnswerDialog(String strUserId) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(null);
        alertDialogBuilder.setItems(null, null);
        if (m_reviewInfoSelected == null) {
            return;
        }

        if (m_reviewInfoSelected.getAnswered() == 0) {
            alertDialogBuilder.setItems(new String[]{"답변하기", "회원정보 보기", "주문 보기"}, (dialogInterface, i) -> {
                if (i == 0) {//"답변하기"
                    showBottomSheetDialog(EMPTY_STRING);
                } else if (i == 1) {//"회원정보 보기"
                    getUserInfo(strUserId);
                } else if (i == 2) {//"주문 보기"
                    selectUserReservationList(strUserId, m_strMenuId);
                }
            });

        } else {
            alertDialogBuilder.setItems(new String[]{"답변 수정하기", "답변 삭제하기", "회원정보 보기", "주문 보기"}, (dialogInterface, i) -> {
                if (i == 0) {//"답변수정"
                    showBottomSheetDialog(m_reviewInfoSelected.getAnswerConmment());
                } else if (i == 1) {//"답변삭제"
                    showConfirmDialog();
                } else if (i == 2) {//"회원정보 보기"
                    getUserInfo(strUserId);
                } else if (i == 3) {//"주문 보기"
                    selectUserReservationList(strUserId, m_strMenuId);
                }
            });
        }
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Each call builds a new sheet and replaces m_dialogWriteAnswer, which writeAnswer,
     * updateAnswer and the click listener then read. The text box is prefilled with the given
     * answer, which is empty for a new answer.
     */
    private void showBottomSheetDialog(String strAnswerComment) {
        m_dialogWriteAnswer = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogThemeWindowSoftInpuMode);
        View bottomSheet_layout = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog_layout_answer, null);
        ((TextView) bottomSheet_layout.findViewById(R.id.txtv_title)).setText("후기 답변 작성");
        ((EditText) bottomSheet_layout.findViewById(R.id.edt_answer_write)).setText(strAnswerComment);
        bottomSheet_layout.findViewById(R.id.btn_answer_regist).setOnClickListener(m_onClickListener); //'등록' 버튼에 대한 클릭 이벤트 리스너 할당.
        bottomSheet_layout.findViewById(R.id.btn_answer_cancel).setOnClickListener(m_onClickListener); //'취소' 버튼에 대한 클릭 이벤트 리스너 할당.
        bottomSheet_layout.findViewById(R.id.close_answer_button).setOnClickListener(m_onClickListener); //'X' 버튼에 대한 클릭 이벤트 리스너 할당.
        bottomSheet_layout.findViewById(R.id.chb_push).setVisibility(View.VISIBLE);
        ((CheckBox)bottomSheet_layout.findViewById(R.id.chb_push)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                                                                  @Override
                                                                                                  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                                                                      if (isChecked) {
                                                                                                          m_nPush = 1;
                                                                                                      } else {
                                                                                                          m_nPush = 0;
                                                                                                      }
                                                                                                  }
                                                                                              }
        );
        // When an existing answer is edited, the push box is unchecked. m_nPush is set to 0
        // directly because the change listener does not fire if the box was already unchecked.
        if(strAnswerComment != null && !strAnswerComment.contentEquals(EMPTY_STRING)) {
            ((CheckBox)bottomSheet_layout.findViewById(R.id.chb_push)).setChecked(false);
            m_nPush = 0;
        }
        m_dialogWriteAnswer.setContentView(bottomSheet_layout);
        m_dialogWriteAnswer.show();
    }

    /**
     * One listener serves the write-review button and the sheet's register, cancel and close
     * buttons, dispatching on the view id. Register calls insert or update based on the selected
     * review's answered state.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_go_review_writing:
                    if (!g_App.isLogin()) {
                        FragmentUtil.showToastMessage(getActivity(), "로그인 후 이용 가능합니다.");
                        return;
                    }
                    Intent intent;
                    // The converter maps the menu id to an activity class. A null result means
                    // there is no target, and the user gets a toast instead.
                    Class _class = new MenuIDClassConverterImpl().convert(m_strMenuId);
                    if (_class != null) {
                        intent = new Intent(getActivity(), _class);
                        startActivity(intent.putExtra("MENU_ID", m_strMenuId));
                    } else {
                        FragmentUtil.showToastMessage(getActivity(), "일시적인 오류로 후기작성이 불가능합니다.");
                    }

                    break;
                case R.id.close_answer_button:
                    m_dialogWriteAnswer.dismiss();
                    break;
                case R.id.btn_answer_cancel:
                    m_dialogWriteAnswer.dismiss();
                    break;
                case R.id.btn_answer_regist:
                    if(m_reviewInfoSelected.getAnswered() == 0) {
                        writeAnswer();
                    }
                    else {
                        updateAnswer();
                    }
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Reads the text from the sheet currently open. Empty text or a missing user id stops the
     * request with a toast. Otherwise the text is stored on the selected review object and sent
     * with the push flag; the result arrives through the insert observer.
     */
    private void writeAnswer() {
        EditText edtWriteAnswer = m_dialogWriteAnswer.findViewById(R.id.edt_answer_write);
        String strAnswer = edtWriteAnswer.getText().toString();
        if (strAnswer == null || strAnswer.contentEquals(EMPTY_STRING)) {
            FragmentUtil.showToastMessage(getActivity(), "답변 내용을 작성해야 등록이 가능합니다.");
        } else if (g_App.getLoginUserInfo().strUserId == null || g_App.getLoginUserInfo().strUserId.contentEquals(EMPTY_STRING)) {
            FragmentUtil.showToastMessage(getActivity(), "답변 등록에 실패했습니다!");
            return;
        } else {
            m_reviewInfoSelected.setAnswerConmment(strAnswer);
            if (m_reviewInfoSelected != null && g_App.isLogin() && m_strMenuId != null)
                m_viewModel.insertAnswer(m_reviewInfoSelected, g_App.getLoginUserInfo().strUserId, m_strMenuId, m_nPush);
        }
    }

    /**
     * Same checks as writeAnswer, but it calls updateAnswer; the result arrives through the update
     * observer, which reloads the list.
     */
    private void updateAnswer() {
        EditText edtWriteAnswer = m_dialogWriteAnswer.findViewById(R.id.edt_answer_write);
        String strAnswer = edtWriteAnswer.getText().toString();
        if (strAnswer == null || strAnswer.contentEquals(EMPTY_STRING)) {
            FragmentUtil.showToastMessage(getActivity(), "답변 내용을 작성해야 등록이 가능합니다.");
        } else if (g_App.getLoginUserInfo().strUserId == null || g_App.getLoginUserInfo().strUserId.contentEquals(EMPTY_STRING)) {
            FragmentUtil.showToastMessage(getActivity(), "답변 수정에 실패했습니다!");
            return;
        } else {
            m_reviewInfoSelected.setAnswerConmment(strAnswer);
            if (m_reviewInfoSelected != null && g_App.isLogin() && m_strMenuId != null)
                m_viewModel.updateAnswer(m_reviewInfoSelected, g_App.getLoginUserInfo().strUserId, m_strMenuId, m_nPush);
        }
    }

    /**
     * Uses the selected review's id and this menu id; the delete observer handles the reply.
     */
    private void deleteAnswer() { //리뷰아이디로 답변 삭제
        m_viewModel.deleteAnswer(m_reviewInfoSelected.getReviewId(), m_strMenuId);
    }

    /**
     * OK sends the delete request and Cancel only dismisses; the list changes only when the delete
     * observer receives "1".
     */
    private void showConfirmDialog() {
        VillizineDialog villizineDialog = new VillizineDialog(getActivity(), EMPTY_STRING, "답변을 삭제하시겠습니까?");
        villizineDialog.setBtnCancelBackground(R.drawable.btn_skybluepefam_rounding_bottom_left);
        villizineDialog.setBtnOKBackground(R.drawable.btn_skybluepefam_rounding_bottom_right);
        villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteAnswer();
            }
        });
        villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        villizineDialog.show();


    }

    /**
     * Asynchronous: the reply comes through the user-info observer, which opens showUserInfo.
     */
    private void getUserInfo(String strUserId) {
        m_viewModel.getUserInfo(strUserId, m_strMenuId);
    }

    /**
     * The message has three lines: name, address, and apartment name with building and unit
     * numbers. Only an OK button is configured.
     */
    private void showUserInfo(CommonPartnerQuestonUserInfo userInfo) {
        VillizineDialog villizineDialog = new VillizineDialog(
                getActivity(),
                EMPTY_STRING,
                "이름: " + userInfo.getUserName()
                        + "\n주소: " + userInfo.getAptAddress()
                        + "\n아파트: " + userInfo.getAptName() + " " + userInfo.getDong() + "동 " + userInfo.getHo() + "호");
        villizineDialog.setBtnOKBackground(R.drawable.btn_skybluepefam_rounding_bottom_right);
        villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        villizineDialog.show();
    }

    /**
     * Opens the reservation list for this user and menu with GRADE "0". The transition is
     * overridden right after startActivity, so the slide applies to that launch.
     */
    public void selectUserReservationList(String strUserId, String strMenuId) {
        Intent intent = new Intent(getActivity(), CommonUserReservationList.class);
        intent.putExtra("MENU_ID", strMenuId);
        intent.putExtra("GRADE", "0");
        intent.putExtra("USER_ID", strUserId);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }
}
