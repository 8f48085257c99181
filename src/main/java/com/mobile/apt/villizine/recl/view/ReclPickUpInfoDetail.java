/*
 * Shows one recycling pickup request in detail: its order id, account, contact and address,
 * weights, the current stage's icon and date, and a five-stage timeline drawn by the custom seek
 * bar. onInit either sends a logged-out user to the splash screen for result code 0, whose return
 * runs onInit again, or builds the view models, attaches their observers and then triggers the
 * fetch through initIntent. Each detail value the view model publishes is rendered by
 * setPickUpInfo, which picks the stage from the status label or, for cancelled and held requests,
 * from the latest filled timestamp. Writing a review goes from the review button through
 * showReviewWindow and the dialog's register button to writeReview, and the review view model's
 * result observer then closes the dialog and locks the button. One click listener serves the
 * header, page and dialog buttons by view id.
 */
package com.mobile.apt.villizine.recl.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.laundry.util.BottomSheetQuestionActivity;
import com.mobile.apt.villizine.partner.model.CommonPartnerReviewInfo;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerReviewViewModel;
import com.mobile.apt.villizine.recl.model.ReclPickUpInfo;
import com.mobile.apt.villizine.recl.util.ReclUtil;
import com.mobile.apt.villizine.recl.viewModel.ReclPickUpInfoDetailViewModel;
import com.mobile.apt.villizine.util.ErrMsg;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineCustomSeekBar;
import com.mobile.apt.villizine.util.VillizineSeekBarInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 수거 내역 상세 액티비티입니다.
 */
public class ReclPickUpInfoDetail extends BaseAppCompatActivity {

    /**
     * Shows "주문번호" followed by the pickup id of the loaded request.
     */
    private TextView m_txtvOrderId;

    /**
     * Date text beside the stage icon: setTime writes it as year, month and day, while the
     * pickup-date-confirmed stage writes a 12-hour time followed by "전에"; it turns red for
     * cancelled requests.
     */
    private TextView m_txtvTime;
    /**
     * Notice text for the status, taken from ReclUtil.getNoticeDetailText; held requests overwrite
     * it with the notice of their inferred stage.
     */
    private TextView m_txtvStatusText;
    /**
     * Hold marker, hidden at the start of each render and shown only for the "홀드" status.
     */
    private TextView m_txtvStatusHold;

    /**
     * Stage icon, filled from a drawable resource through Glide in draw.
     */
    private ImageView m_imgvCurStatusIcon;

    /**
     * Five-step timeline; each render passes it the rebuilt m_statusList and the index of the
     * current stage, 0 to 4.
     */
    private VillizineCustomSeekBar m_csb;

    /**
     * Gross weight line, written only when the gross weight is not 0.
     */
    private TextView m_txtvGrossWeight;
    /**
     * Basic weight, computed as gross minus premium: a gross of 10 with a premium of 3 shows 7
     * here.
     */
    private TextView m_txtvBasicWeight;
    private TextView m_txtvPremiumWeight;
    private TextView m_txtvClothsCount;

    /**
     * Row holding the pickup date; only the "신청 완료" branch hides it, the other branches leave its
     * visibility as it is and set m_txtvPickUpAt.
     */
    private LinearLayout m_containerPickUpAt;
    private TextView m_txtvPickUpAt;


    /**
     * Bank name, account number and owner name in parentheses, joined with spaces.
     */
    private TextView m_txtvAccountNumber;

    /**
     * 수거 연락처
     */
    private TextView m_txtvPhoneNumber;

    /**
     * 수거 주소
     */
    private TextView m_txtvAddress;

    /**
     * 수거 주소 추가정보
     */
    private TextView m_txtvAddressDetail;

    /**
     * Wraps all weight views so a gross weight of 0 hides them together.
     */
    private ConstraintLayout m_containerWeight;


    /**
     * Made visible only for the "입금 완료" status; becomes unclickable with "후기 등록 완료" once a review
     * exists or is registered.
     */
    private Button m_btnWriteReview;
    private Button m_btnQuestion;
    /**
     * Timeline entries; cleared on every render and then filled with exactly five entries by each
     * recognised status branch, so an unrecognised status leaves it empty and the seek bar is not
     * updated.
     */
    List<VillizineSeekBarInfo> m_statusList;
    /**
     * Stage label to full image URL of the lit icon; refilled with the same five keys on every
     * render, so values are replaced rather than added.
     */
    private HashMap<String, String> m_mapStatusImageActivated;
    /**
     * Stage label to full image URL of the unlit icon, used for stages not yet reached.
     */
    private HashMap<String, String> m_mapStatusImageNotActivated;

    /**
     * Supplies the pickup detail and its errors; scoped to this activity.
     */
    private ReclPickUpInfoDetailViewModel m_viewModel;
    /**
     * Registers reviews and reports their result or errors.
     */
    private CommonPartnerReviewViewModel m_viewModelReview;

    /**
     * Review dialog; recreated by every showReviewWindow call, read by writeReview, and closed by
     * the cancel button, the back key or a successful registration.
     */
    private BottomSheetDialog m_dialogWriteReview;

    private boolean m_bSplashActivity = true;

    /**
     * Order id passed to the question screen as "ORDER_ID"; set only when both intent extras are
     * present, so it stays empty when the phone number comes from the logged-in user.
     */
    private String m_strReservationId = "";

    /**
     * Intent extra key for the phone number used in the detail request.
     */
    public static String INTENT_KEY_PHONENO = "PICKUP_INFO_PHONENO";
    /**
     * Intent extra key whose value initIntent treats as the order id.
     */
    public static String INTENT_KEY_PARTNERNO = "PICKUP_INFO_PARTNERNO";
    public static String INTENT_KEY_FROM_QUESTION = "FROM_QUESTION";

    /**
     * Binds every view this screen updates, including the inherited m_lyMainChangeSize; the fields
     * stay null until this runs.
     */
    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

        m_txtvOrderId = (TextView) findViewById(R.id.txtv_order_id);
        m_imgvCurStatusIcon = (ImageView) findViewById(R.id.imgv_cur_status_icon);
        m_txtvTime = (TextView) findViewById(R.id.txtv_time);
        m_txtvStatusText = (TextView) findViewById(R.id.txtv_status_text);
        m_txtvStatusHold = (TextView) findViewById(R.id.txtv_status_hold);

        m_btnWriteReview = (Button) findViewById(R.id.btn_write_review);
        m_btnQuestion = (Button) findViewById(R.id.btn_question);

        m_csb = (VillizineCustomSeekBar) findViewById(R.id.csb_status);
        m_containerWeight = (ConstraintLayout) findViewById(R.id.container_center_weight);
        m_txtvGrossWeight = (TextView) findViewById(R.id.txtv_grossweight);
        m_txtvBasicWeight = (TextView) findViewById(R.id.txtv_basicweight);
        m_txtvPremiumWeight = (TextView) findViewById(R.id.txtv_premiumweight);
        m_txtvClothsCount = (TextView) findViewById(R.id.txtv_clothescount);

        m_txtvAccountNumber = (TextView) findViewById(R.id.txtv_accountinfo);
        m_txtvPhoneNumber = (TextView) findViewById(R.id.txtv_phonenumber);
        m_txtvAddress = (TextView) findViewById(R.id.txtv_address);
        m_txtvAddressDetail = (TextView) findViewById(R.id.txtv_addressdetail);

        m_containerPickUpAt = (LinearLayout) findViewById(R.id.container_pickupat);
        m_txtvPickUpAt = (TextView) findViewById(R.id.txtv_pickupat);

    }

    /**
     * Restyles the header's left button into a transparent bold "이전" text button and sets the
     * title; it stops early when there is no header or the converted height is negative.
     */
    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) return;
        // 28 dp converted to pixels becomes the button's fixed height.
        int nHeight = NumberUtility.getDpToPixel(ReclPickUpInfoDetail.this, 28);
        if (nHeight < 0) return;


        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btn = (Button) topHeaderLayout.findViewById(R.id.btn_left);
        if (btn != null) {

            btn.setText("이전");
            btn.setPadding(4, 0, 0, 0);
            // Fully transparent ARGB colour, so only the text is visible.
            btn.setBackgroundColor(Color.parseColor("#00000000"));
            btn.setTextColor(Color.parseColor("#666666"));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // The shared listener's btn_left case simply finishes this screen, unlike the system
            // back key.
            btn.setOnClickListener(m_onClickListener);
            btn.setGravity(Gravity.CENTER_VERTICAL);
            // Width wraps the text, height is the 28 dp value, and the button is pinned to the
            // parent's left edge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btn.setLayoutParams(params);

        }
        // Switches the header to a custom title before its text resource is set.
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.recl_title_pickupinfo_detail);


    }

    /**
     * 액티비티 초기화 작업을 합니다.
     * 리스너들 등록, 뷰모델 등록 및 업데이트
     */
    @Override
    protected void onInit() {

        // These collections are created here, and because onInit runs again after the splash
        // screen returns, they are replaced then as well.
        m_statusList = new ArrayList<>();
        m_mapStatusImageActivated = new HashMap<>();
        m_mapStatusImageNotActivated = new HashMap<>();

        // Both page buttons use the same listener, which tells them apart by view id.
        m_btnWriteReview.setOnClickListener(m_onClickListener);
        m_btnQuestion.setOnClickListener(m_onClickListener);
        // A logged-out user is sent to the splash screen with request code 0; no view model is
        // built until onActivityResult calls onInit again and the login check passes.
        if (!g_App.isLogin()) {
            Log.d("TAG_VM", " not logged in state");
            startActivityForResult(new Intent(ReclPickUpInfoDetail.this, VillizineSplash.class), 0);
            m_bSplashActivity = false;
        } else {
            initViewModel();
        }


    }

    /**
     * 각각의 레이아웃 리스너등록을 합니다
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        // Dispatches by view id for the header back button, the two page buttons and the two
        // buttons inside the review dialog.
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // 상단 좌측, 이전 화면으로 돌아가기 버튼입니다.
                case R.id.btn_left:
                    // Only closes this screen, without the list navigation that onBackPressed
                    // performs.
                    finish();
                    break;

                // 후기 작성하기 버튼입니다.
                case R.id.btn_write_review:
                    showReviewWindow();
                    break;

                // 1:1 문의 버튼 입니다.
                case R.id.btn_question:
                    Log.d("TAG_VM", "rsvid: " + m_strReservationId);
                    // Opens the question sheet with the current order id and the menu id "44", the
                    // same string writeReview sends with a review.
                    Intent questionIntent = new Intent(m_context, BottomSheetQuestionActivity.class);
                    questionIntent.putExtra("ORDER_ID", m_strReservationId);
                    questionIntent.putExtra("MENU_ID", "44");
                    startActivity(questionIntent);
                    // Slides the new screen in from the bottom and gives this screen no exit
                    // animation.
                    overridePendingTransition(R.anim.bottom_in_activity, 0);
                    break;

                // 후기 등록하기 모달창내부의 등록 버튼입니다.
                case R.id.btn_regist:
                    // Reached only from the dialog's register button, so m_dialogWriteReview is
                    // already built.
                    writeReview();
                    break;

                // 후기 등록하기 모달창내부의 취소 버튼입니다.
                case R.id.btn_cancel:
                    // Like btn_regist, this button exists only inside the dialog, so the dialog
                    // field is set when it fires.
                    m_dialogWriteReview.dismiss();
                    break;

            }

        }
    };

    /**
     * intent 객체의 데이터를 읽고 뷰모델에 전달합니다.
     */
    private void initIntent() {

        // Starts the detail request from the intent; without the order id extra no request is made
        // and the screen keeps its layout defaults.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(INTENT_KEY_PHONENO) && intent.hasExtra(INTENT_KEY_PARTNERNO)) {
            String strPhoneNumber = intent.getStringExtra(INTENT_KEY_PHONENO);
            String strOrderId = intent.getStringExtra(INTENT_KEY_PARTNERNO);

            // Only this path keeps the order id for the question screen.
            m_strReservationId = strOrderId;
            m_viewModel.getReclPickUpInfo(strPhoneNumber, strOrderId);
        } else if (intent != null && intent.hasExtra(INTENT_KEY_PARTNERNO)) {
            // Falls back to the logged-in user's phone number; this path is reached only after
            // onInit has seen a logged-in state.
            String strPhoneNumber = g_App.getLoginUserInfo().strUserPhoneNumber;
            String strOrderId = intent.getStringExtra(INTENT_KEY_PARTNERNO);

            m_viewModel.getReclPickUpInfo(strPhoneNumber, strOrderId);
        }
    }

    /**
     * 뷰모델 객체를 생성하고 해당하는 관측 객체를 연결합니다.
     */
    private void initViewModel() {

        // ViewModelProvider(this) ties both view models to this activity, so repeated lookups
        // return the same instances.
        m_viewModel = new ViewModelProvider(this).get(ReclPickUpInfoDetailViewModel.class);
        m_viewModelReview = new ViewModelProvider(this).get(CommonPartnerReviewViewModel.class);

        // Without both view models no observer is attached and no request is sent.
        if (m_viewModel == null || m_viewModelReview == null) return;

        //뷰모델에서 받아온 에러 메시지를 관측합니다.
        m_viewModel.getErrMsgLiveData().observe(this, new Observer<ErrMsg>() {
            @Override
            public void onChanged(ErrMsg errMsg) {
                endService();
                switch (errMsg.getResult()) {
                    case ERROR_NETWORK: {
                        showErrMsg("인터넷 연결 문제로 수거정보를 가져오지 못했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다." + "[" + errMsg.getStrErrMsg() + "]");
                        break;
                    }
                    case NO_DATA: {
                        showErrMsg(errMsg.getStrErrMsg() + " 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
                        break;
                    }
                    default: {
                        showErrMsg("일시적인 오류로 인해 수거내역을 가져오지 못했습니다." +
                                "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다." + "[" + errMsg.getStrErrMsg() + "]");
                    }
                }
            }
        });

        // 이 부분에서 수거 상세 정보를 받아옵니다.
        // 진행상태, 회원의 주소, 계좌정보 등
        m_viewModel.getLvdReclPickUpInfoDetail().observe(this, new Observer<ReclPickUpInfo>() {
            @Override
            public void onChanged(ReclPickUpInfo reclPickUpInfo) {
                Log.d("TAG_VM", reclPickUpInfo.toString());
                setPickUpInfo(reclPickUpInfo);
            }
        });

        // Same message scheme as the detail errors, worded for review registration.
        m_viewModelReview.getErrMsgLiveData().observe(this, new Observer<ErrMsg>() {
            @Override
            public void onChanged(ErrMsg errMsg) {
                endService();
                switch (errMsg.getResult()) {
                    case ERROR_NETWORK: {
                        showErrMsg("인터넷 연결 문제로 후기등록이 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다." + "[" + errMsg.getStrErrMsg() + "]");
                        break;
                    }
                    case NO_DATA: {
                        showErrMsg(errMsg.getStrErrMsg() + " 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
                        break;
                    }
                    default: {
                        showErrMsg("일시적인 오류로 인해 후기를 등록하지 못했습니다." +
                                "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다." + "[" + errMsg.getStrErrMsg() + "]");
                    }
                }
            }
        });

        // Only the string "1" counts as success; any other value just calls endService and leaves
        // the dialog open with no message.
        m_viewModelReview.getLvdInsertReview().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                endService();
                if (s.contentEquals("1")) {
                    showToast("후기가 성공적으로 등록되었습니다!");
                    m_dialogWriteReview.dismiss();
                    // Locks the button so the same pickup cannot be reviewed twice from this
                    // screen.
                    m_btnWriteReview.setText("후기 등록 완료");
                    m_btnWriteReview.setClickable(false);
                }


            }
        });
        // Called last because it uses m_viewModel, which is assigned above, and so that the
        // observers are already attached when the request starts.
        initIntent();


    }

    /**
     * 불러온 데이터를 UI에 적용하는 메소드
     * 주문상태에 따라 UI를 변경하는 부분이 이 메소드에 구현되어 있습니다.
     *
     * @param pickUpInfo 수거 상세 정보
     */
    @SuppressLint("SetTextI18n")
    private void setPickUpInfo(ReclPickUpInfo pickUpInfo) {

        // All ten icon URLs are built from the app's image root with the same path pattern, one
        // lit and one unlit per stage.
        m_mapStatusImageActivated.put("신청 완료", StringUtility.getFullImageURL(g_App.getIMG_ROOT(), "/upload/1/44/recl_stage_0_activated.png"));
        m_mapStatusImageActivated.put("픽업일 확정", StringUtility.getFullImageURL(g_App.getIMG_ROOT(), "/upload/1/44/recl_stage_1_activated.png"));
        m_mapStatusImageActivated.put("픽업 완료", StringUtility.getFullImageURL(g_App.getIMG_ROOT(), "/upload/1/44/recl_stage_2_activated.png"));
        m_mapStatusImageActivated.put("검수 완료", StringUtility.getFullImageURL(g_App.getIMG_ROOT(), "/upload/1/44/recl_stage_3_activated.png"));
        m_mapStatusImageActivated.put("입금 완료", StringUtility.getFullImageURL(g_App.getIMG_ROOT(), "/upload/1/44/recl_stage_4_activated.png"));

        m_mapStatusImageNotActivated.put("신청 완료", StringUtility.getFullImageURL(g_App.getIMG_ROOT(), "/upload/1/44/recl_stage_0_not_activated.png"));
        m_mapStatusImageNotActivated.put("픽업일 확정", StringUtility.getFullImageURL(g_App.getIMG_ROOT(), "/upload/1/44/recl_stage_1_not_activated.png"));
        m_mapStatusImageNotActivated.put("픽업 완료", StringUtility.getFullImageURL(g_App.getIMG_ROOT(), "/upload/1/44/recl_stage_2_not_activated.png"));
        m_mapStatusImageNotActivated.put("검수 완료", StringUtility.getFullImageURL(g_App.getIMG_ROOT(), "/upload/1/44/recl_stage_3_not_activated.png"));
        m_mapStatusImageNotActivated.put("입금 완료", StringUtility.getFullImageURL(g_App.getIMG_ROOT(), "/upload/1/44/recl_stage_4_not_activated.png"));

        m_txtvOrderId.setText("주문번호  " + pickUpInfo.getPickUpId());
        m_txtvClothsCount.setText(pickUpInfo.getClothesCount());
        m_txtvAccountNumber.setText(pickUpInfo.getBankName() + " " + pickUpInfo.getAccountNumber() + " (" + pickUpInfo.getAccountOwnerName() + ")");
        // Only 11-character numbers go through the hyphen formatter; any other length is shown
        // unchanged.
        if (pickUpInfo.getPhoneNumber().length() == 11) {
            m_txtvPhoneNumber.setText(StringUtility.viewPhoneNumberInsertyHypen(pickUpInfo.getPhoneNumber(), false));
        } else {
            m_txtvPhoneNumber.setText(pickUpInfo.getPhoneNumber());
        }
        m_txtvAddress.setText(pickUpInfo.getAddress());
        m_txtvAddressDetail.setText(pickUpInfo.getAddressDetail());
        // Set from the raw status; the "홀드" branch later replaces it with the notice of the stage
        // it infers.
        m_txtvStatusText.setText(ReclUtil.getNoticeDetailText(pickUpInfo.getStatus()));
        //총 수거의류 무게
        //정상적인 경우와 아닌 경우 분할
        if (pickUpInfo.getGrossWeight() == 0) {
            m_containerWeight.setVisibility(View.GONE);
        } else {
            m_containerWeight.setVisibility(View.VISIBLE);
            m_txtvGrossWeight.setText("수거의류: " + "총 " + pickUpInfo.getGrossWeight() + "kg");
            m_txtvBasicWeight.setText((pickUpInfo.getGrossWeight() - pickUpInfo.getPremiumWeight()) + "kg");
            m_txtvPremiumWeight.setText(pickUpInfo.getPremiumWeight() + "kg");
        }

        // Reset on every render so a previous hold state does not stay visible.
        m_txtvStatusHold.setVisibility(View.GONE);

        // 시크바 생성
        m_statusList.clear();

        // Spacing values for the seek bar's icons and rows, set before its data is replaced.
        m_csb.setDistanceBetweenImages(8);
        m_csb.setHeightBetweenViews(8);

        //주문상태에 따라 UI처리를 수행합니다.
        //1. 신청완료 상태일 경우
        if (pickUpInfo.getStatus().contentEquals("신청 완료")) {
            setTime(pickUpInfo.getPickUpRegisteredAt());
            // Each stage has its own detail drawable, numbered 0 to 4 in stage order.
            draw(R.drawable.recl_status_0_detail);

            // Each entry holds an empty first field, the stage label, the icon URL and the stage
            // date; reached stages get the lit icon and their date, pending ones the unlit icon
            // and an empty date.
            m_statusList.add(new VillizineSeekBarInfo("", "신청 완료", m_mapStatusImageActivated.get("신청 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpRegisteredAt())));
            m_statusList.add(new VillizineSeekBarInfo("", "픽업일 확정", m_mapStatusImageNotActivated.get("픽업일 확정"), ""));
            m_statusList.add(new VillizineSeekBarInfo("", "픽업 완료", m_mapStatusImageNotActivated.get("픽업 완료"), ""));
            m_statusList.add(new VillizineSeekBarInfo("", "검수 완료", m_mapStatusImageNotActivated.get("검수 완료"), ""));
            m_statusList.add(new VillizineSeekBarInfo("", "입금 완료", m_mapStatusImageNotActivated.get("입금 완료"), ""));

            m_csb.setPrimaryColor(R.color.vzTint);
            // Index 0 marks the first stage as current.
            m_csb.setData(m_statusList, 0);

            // No pickup date exists yet at this stage, so its row is hidden.
            m_containerPickUpAt.setVisibility(View.GONE);

        }
        // 2. 픽업일 확정 상태일 경우
        else if (pickUpInfo.getStatus().contentEquals("픽업일 확정")) {
            draw(R.drawable.recl_status_1_detail);
            // The pickup date line is the converter output with "20" written in front, as in every
            // later branch.
            m_txtvPickUpAt.setText("20" + ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpAt()));
            // Instead of a date, this stage shows the scheduled pickup time in 12-hour form
            // followed by "전에".
            m_txtvTime.setText(ReclUtil.convertDateTo12TimeForm(pickUpInfo.getPickUpAt(), false) + "전에");
            m_statusList.add(new VillizineSeekBarInfo("", "신청 완료", m_mapStatusImageActivated.get("신청 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpRegisteredAt())));
            m_statusList.add(new VillizineSeekBarInfo("", "픽업일 확정", m_mapStatusImageActivated.get("픽업일 확정"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpAt())));
            m_statusList.add(new VillizineSeekBarInfo("", "픽업 완료", m_mapStatusImageNotActivated.get("픽업 완료"), ""));
            m_statusList.add(new VillizineSeekBarInfo("", "검수 완료", m_mapStatusImageNotActivated.get("검수 완료"), ""));
            m_statusList.add(new VillizineSeekBarInfo("", "입금 완료", m_mapStatusImageNotActivated.get("입금 완료"), ""));

            m_csb.setPrimaryColor(R.color.vzTint);
            m_csb.setData(m_statusList, 1);

        }
        //3. 픽업 완료 상태일 경우
        else if (pickUpInfo.getStatus().contentEquals("픽업 완료")) {
            draw(R.drawable.recl_status_2_detail);
            m_txtvPickUpAt.setText("20" + ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpAt()));
            m_txtvTime.setText(ReclUtil.convertDateTo12TimeForm(pickUpInfo.getArrivedAt(), true));

            m_statusList.add(new VillizineSeekBarInfo("", "신청 완료", m_mapStatusImageActivated.get("신청 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpRegisteredAt())));
            m_statusList.add(new VillizineSeekBarInfo("", "픽업일 확정", m_mapStatusImageActivated.get("픽업일 확정"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpAt())));
            m_statusList.add(new VillizineSeekBarInfo("", "픽업 완료", m_mapStatusImageActivated.get("픽업 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getArrivedAt())));
            m_statusList.add(new VillizineSeekBarInfo("", "검수 완료", m_mapStatusImageNotActivated.get("검수 완료"), ""));
            m_statusList.add(new VillizineSeekBarInfo("", "입금 완료", m_mapStatusImageNotActivated.get("입금 완료"), ""));

            m_csb.setPrimaryColor(R.color.vzTint);
            m_csb.setData(m_statusList, 2);

        }
        //4. 검수 완료 상태 일 경우
        else if (pickUpInfo.getStatus().contentEquals("검수 완료")) {
            // From here on the time text is a date taken by setTime from the stage's own
            // timestamp.
            setTime(pickUpInfo.getExaminationAt());
            draw(R.drawable.recl_status_3_detail);
            m_txtvPickUpAt.setText("20" + ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpAt()));

            m_statusList.add(new VillizineSeekBarInfo("", "신청 완료", m_mapStatusImageActivated.get("신청 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpRegisteredAt())));
            m_statusList.add(new VillizineSeekBarInfo("", "픽업일 확정", m_mapStatusImageActivated.get("픽업일 확정"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpAt())));
            m_statusList.add(new VillizineSeekBarInfo("", "픽업 완료", m_mapStatusImageActivated.get("픽업 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getArrivedAt())));
            m_statusList.add(new VillizineSeekBarInfo("", "검수 완료", m_mapStatusImageActivated.get("검수 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getExaminationAt())));
            m_statusList.add(new VillizineSeekBarInfo("", "입금 완료", m_mapStatusImageNotActivated.get("입금 완료"), ""));

            m_csb.setPrimaryColor(R.color.vzTint);
            m_csb.setData(m_statusList, 3);

        }
        //5. 입금 완료 상태일 경우
        else if (pickUpInfo.getStatus().contentEquals("입금 완료")) {
            // Final stage: all five entries are lit and the review button appears.
            setTime(pickUpInfo.getDepositAt());
            draw(R.drawable.recl_status_4_detail);
            m_txtvPickUpAt.setText("20" + ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpAt()));


            m_statusList.add(new VillizineSeekBarInfo("", "신청 완료", m_mapStatusImageActivated.get("신청 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpRegisteredAt())));
            m_statusList.add(new VillizineSeekBarInfo("", "픽업일 확정", m_mapStatusImageActivated.get("픽업일 확정"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpAt())));
            m_statusList.add(new VillizineSeekBarInfo("", "픽업 완료", m_mapStatusImageActivated.get("픽업 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getArrivedAt())));
            m_statusList.add(new VillizineSeekBarInfo("", "검수 완료", m_mapStatusImageActivated.get("검수 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getExaminationAt())));
            m_statusList.add(new VillizineSeekBarInfo("", "입금 완료", m_mapStatusImageActivated.get("입금 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getDepositAt())));


            // This is the only place that shows the review button.
            m_btnWriteReview.setVisibility(View.VISIBLE);
            // Any nonzero reviewed value means a review already exists.
            if (pickUpInfo.getReviewed() != 0) {
                m_btnWriteReview.setText("후기 등록 완료");
                m_btnWriteReview.setClickable(false);
            } else {
                m_btnWriteReview.setText("후기 작성하기");
                m_btnWriteReview.setClickable(true);
            }

            m_csb.setPrimaryColor(R.color.vzTint);
            m_csb.setData(m_statusList, 4);

        }
        //6. 취소 상태일 경우
        //기록된 시각 중 가장 늦은 단계를 기준으로 UI를 구성하고, 색상만 취소(빨간색)로 바꿉니다.
        //기록된 시각이 없으면 신청완료 단계로 표시합니다.
        else if (pickUpInfo.getStatus().contentEquals("취소")) {
            // Red is applied once here for the text and the seek bar, so the inner branches only
            // set data.
            m_txtvTime.setTextColor(getResources().getColor(R.color.vzRed));
            m_txtvStatusText.setTextColor(getResources().getColor(R.color.vzRed));
            m_csb.setPrimaryColor(R.color.vzRed);
            //입금 시간이 있으면? 무조건 입금 완료 단계임
            if (pickUpInfo.getDepositAt() != null && !pickUpInfo.getDepositAt().contentEquals("")) {
                setTime(pickUpInfo.getDepositAt());
                draw(R.drawable.recl_status_4_detail);
                m_txtvPickUpAt.setText("20" + ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpAt()));

                m_statusList.add(new VillizineSeekBarInfo("", "신청 완료", m_mapStatusImageActivated.get("신청 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpRegisteredAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "픽업일 확정", m_mapStatusImageActivated.get("픽업일 확정"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "픽업 완료", m_mapStatusImageActivated.get("픽업 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getArrivedAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "검수 완료", m_mapStatusImageActivated.get("검수 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getExaminationAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "입금 완료", m_mapStatusImageActivated.get("입금 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getDepositAt())));


                m_csb.setData(m_statusList, 4);
            }
            //입금 시간 없는데 검수 시간이 있으면? 무조건 검수 완료 단계임
            else if (pickUpInfo.getExaminationAt() != null && !pickUpInfo.getExaminationAt().contentEquals("")) {
                setTime(pickUpInfo.getExaminationAt());
                draw(R.drawable.recl_status_3_detail);
                m_txtvPickUpAt.setText("20" + ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpAt()));

                m_statusList.add(new VillizineSeekBarInfo("", "신청 완료", m_mapStatusImageActivated.get("신청 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpRegisteredAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "픽업일 확정", m_mapStatusImageActivated.get("픽업일 확정"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "픽업 완료", m_mapStatusImageActivated.get("픽업 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getArrivedAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "검수 완료", m_mapStatusImageActivated.get("검수 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getExaminationAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "입금 완료", m_mapStatusImageNotActivated.get("입금 완료"), ""));

                m_csb.setData(m_statusList, 3);
            }

            //입금시간, 검수시간 모두 없고, 픽업완료만 있으면? 무조건 픽업완료 단계임.
            else if (pickUpInfo.getArrivedAt() != null && !pickUpInfo.getArrivedAt().contentEquals("")) {
                setTime(pickUpInfo.getArrivedAt());
                draw(R.drawable.recl_status_2_detail);
                m_txtvPickUpAt.setText("20" + ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpAt()));

                m_statusList.add(new VillizineSeekBarInfo("", "신청 완료", m_mapStatusImageActivated.get("신청 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpRegisteredAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "픽업일 확정", m_mapStatusImageActivated.get("픽업일 확정"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "픽업 완료", m_mapStatusImageActivated.get("픽업 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getArrivedAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "검수 완료", m_mapStatusImageNotActivated.get("검수 완료"), ""));
                m_statusList.add(new VillizineSeekBarInfo("", "입금 완료", m_mapStatusImageNotActivated.get("입금 완료"), ""));

                m_csb.setData(m_statusList, 2);
            } else if (pickUpInfo.getPickUpAt() != null && !pickUpInfo.getPickUpAt().contentEquals("")) {
                // Unlike the normal pickup-date-confirmed status, the cancelled case shows the
                // pickup date through setTime rather than a 12-hour time.
                setTime(pickUpInfo.getPickUpAt());
                draw(R.drawable.recl_status_1_detail);
                m_txtvPickUpAt.setText("20" + ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpAt()));

                m_statusList.add(new VillizineSeekBarInfo("", "신청 완료", m_mapStatusImageActivated.get("신청 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpRegisteredAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "픽업일 확정", m_mapStatusImageActivated.get("픽업일 확정"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "픽업 완료", m_mapStatusImageNotActivated.get("픽업 완료"), ""));
                m_statusList.add(new VillizineSeekBarInfo("", "검수 완료", m_mapStatusImageNotActivated.get("검수 완료"), ""));
                m_statusList.add(new VillizineSeekBarInfo("", "입금 완료", m_mapStatusImageNotActivated.get("입금 완료"), ""));

                m_csb.setData(m_statusList, 1);
            } else {
                setTime(pickUpInfo.getPickUpRegisteredAt());
                draw(R.drawable.recl_status_0_detail);

                m_statusList.add(new VillizineSeekBarInfo("", "취소", m_mapStatusImageActivated.get("신청 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpRegisteredAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "픽업일 확정", m_mapStatusImageNotActivated.get("픽업일 확정"), ""));
                m_statusList.add(new VillizineSeekBarInfo("", "픽업 완료", m_mapStatusImageNotActivated.get("픽업 완료"), ""));
                m_statusList.add(new VillizineSeekBarInfo("", "검수 완료", m_mapStatusImageNotActivated.get("검수 완료"), ""));
                m_statusList.add(new VillizineSeekBarInfo("", "입금 완료", m_mapStatusImageNotActivated.get("입금 완료"), ""));

                m_csb.setData(m_statusList, 0);

            }

        } else if (pickUpInfo.getStatus().contentEquals("홀드")) {
            m_txtvStatusHold.setVisibility(View.VISIBLE);
            m_txtvStatusText.setTextColor(getResources().getColor(R.color.vzTint));
            m_csb.setPrimaryColor(R.color.vzTint);
            //입금 시간이 있으면? 무조건 입금 완료 단계임
            if (pickUpInfo.getDepositAt() != null && !pickUpInfo.getDepositAt().contentEquals("")) {
                m_txtvStatusText.setText(ReclUtil.getNoticeDetailText("입금 완료"));
                setTime(pickUpInfo.getDepositAt());
                draw(R.drawable.recl_status_4_detail);
                m_txtvPickUpAt.setText("20" + ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpAt()));

                m_statusList.add(new VillizineSeekBarInfo("", "신청 완료", m_mapStatusImageActivated.get("신청 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpRegisteredAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "픽업일 확정", m_mapStatusImageActivated.get("픽업일 확정"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "픽업 완료", m_mapStatusImageActivated.get("픽업 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getArrivedAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "검수 완료", m_mapStatusImageActivated.get("검수 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getExaminationAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "입금 완료", m_mapStatusImageActivated.get("입금 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getDepositAt())));


                m_csb.setData(m_statusList, 4);
            }
            //입금 시간 없는데 검수 시간이 있으면? 무조건 검수 완료 단계임
            else if (pickUpInfo.getExaminationAt() != null && !pickUpInfo.getExaminationAt().contentEquals("")) {
                m_txtvStatusText.setText(ReclUtil.getNoticeDetailText("검수 완료"));
                setTime(pickUpInfo.getExaminationAt());
                draw(R.drawable.recl_status_3_detail);
                m_txtvPickUpAt.setText("20" + ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpAt()));

                m_statusList.add(new VillizineSeekBarInfo("", "신청 완료", m_mapStatusImageActivated.get("신청 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpRegisteredAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "픽업일 확정", m_mapStatusImageActivated.get("픽업일 확정"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "픽업 완료", m_mapStatusImageActivated.get("픽업 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getArrivedAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "검수 완료", m_mapStatusImageActivated.get("검수 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getExaminationAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "입금 완료", m_mapStatusImageNotActivated.get("입금 완료"), ""));

                m_csb.setData(m_statusList, 3);
            }

            //입금시간, 검수시간 모두 없고, 픽업완료만 있으면? 무조건 픽업완료 단계임.
            else if (pickUpInfo.getArrivedAt() != null && !pickUpInfo.getArrivedAt().contentEquals("")) {
                m_txtvStatusText.setText(ReclUtil.getNoticeDetailText("픽업 완료"));
                setTime(pickUpInfo.getArrivedAt());
                draw(R.drawable.recl_status_2_detail);
                m_txtvPickUpAt.setText("20" + ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpAt()));

                m_statusList.add(new VillizineSeekBarInfo("", "신청 완료", m_mapStatusImageActivated.get("신청 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpRegisteredAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "픽업일 확정", m_mapStatusImageActivated.get("픽업일 확정"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "픽업 완료", m_mapStatusImageActivated.get("픽업 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getArrivedAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "검수 완료", m_mapStatusImageNotActivated.get("검수 완료"), ""));
                m_statusList.add(new VillizineSeekBarInfo("", "입금 완료", m_mapStatusImageNotActivated.get("입금 완료"), ""));

                m_csb.setData(m_statusList, 2);
            } else if (pickUpInfo.getPickUpAt() != null && !pickUpInfo.getPickUpAt().contentEquals("")) {
                m_txtvStatusText.setText(ReclUtil.getNoticeDetailText("픽업일 확정"));
                m_txtvTime.setText(ReclUtil.convertDateTo12TimeForm(pickUpInfo.getPickUpAt(), false) + "전에");
                draw(R.drawable.recl_status_1_detail);
                m_txtvPickUpAt.setText("20" + ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpAt()));

                m_statusList.add(new VillizineSeekBarInfo("", "신청 완료", m_mapStatusImageActivated.get("신청 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpRegisteredAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "픽업일 확정", m_mapStatusImageActivated.get("픽업일 확정"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "픽업 완료", m_mapStatusImageNotActivated.get("픽업 완료"), ""));
                m_statusList.add(new VillizineSeekBarInfo("", "검수 완료", m_mapStatusImageNotActivated.get("검수 완료"), ""));
                m_statusList.add(new VillizineSeekBarInfo("", "입금 완료", m_mapStatusImageNotActivated.get("입금 완료"), ""));


                m_csb.setData(m_statusList, 1);
            } else {
                m_txtvStatusText.setText(ReclUtil.getNoticeDetailText("신청 완료"));
                setTime(pickUpInfo.getPickUpRegisteredAt());
                draw(R.drawable.recl_status_0_detail);
                m_statusList.add(new VillizineSeekBarInfo("", "취소", m_mapStatusImageActivated.get("신청 완료"), ReclUtil.convertDateToYY_MM_DD(pickUpInfo.getPickUpRegisteredAt())));
                m_statusList.add(new VillizineSeekBarInfo("", "픽업일 확정", m_mapStatusImageNotActivated.get("픽업일 확정"), ""));
                m_statusList.add(new VillizineSeekBarInfo("", "픽업 완료", m_mapStatusImageNotActivated.get("픽업 완료"), ""));
                m_statusList.add(new VillizineSeekBarInfo("", "검수 완료", m_mapStatusImageNotActivated.get("검수 완료"), ""));
                m_statusList.add(new VillizineSeekBarInfo("", "입금 완료", m_mapStatusImageNotActivated.get("입금 완료"), ""));


                m_csb.setData(m_statusList, 0);
            }

        }


    }

    /**
     * 타임라인 아이콘 텍스트에 시간 세팅
     * 날짜 문자열의 연, 월, 일 부분을 잘라서 표시합니다.
     *
     * @param strDate 날짜 문자열
     */
    @SuppressLint("SetTextI18n")
    private void setTime(String strDate) {
        // Needs at least 10 characters and reads fixed positions: for input shaped like
        // YYYY-MM-DD, characters 0 to 3 give the year, 5 to 6 the month and 8 to 9 the day;
        // shorter or null input leaves the previous text unchanged.
        if (strDate != null && strDate.length() >= 10) {
            String strYear = strDate.substring(0, 4);
            String strMonth = strDate.substring(5, 7);
            String strDay = strDate.substring(8, 10);
            m_txtvTime.setText(strYear + "년 " + strMonth + "월 " + strDay + "일");

        }
    }

    /**
     * 타임라인 아이콘 이미지 세팅
     *
     * @param nRId 이미지 리소스 ID
     */
    private void draw(int nRId) {
        // Loads the drawable resource through Glide, scaled with fitCenter into the stage icon.
        Glide.with((m_context))
                .load(nRId)
                .fitCenter()
                .into(m_imgvCurStatusIcon);
    }

    /**
     * 로그인(스플래시) 화면에서 돌아온 결과를 처리합니다.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Data is only logged and resultCode is not read; request code 0 means a return from the
        // splash screen.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            Log.d("TAG_VM", "not logged in null");
        } else Log.d("TAG_VM", data.toString());

        switch (requestCode) {
            // 초기 로그인 화면
            case 0:
                Log.d("TAG_VM", " not logged in splash");
                m_bSplashActivity = false;
                // Runs onInit again, which checks the login state afresh: a logged-in user gets
                // the view models and the fetch, while a still logged-out user is sent to the
                // splash screen once more.
                onInit();
                break;
            default:
                Log.d("TAG_VM", " not logged in default");

        }
    }

    /**
     * 후기작성 모달창 BottomSheetDialog를 보여주는 메소드입니다.
     */
    private void showReviewWindow() {
        // Without a context no dialog can be built, so a toast is shown instead.
        if (getContext() == null) {
            showToast("일시적인 오류로 인해 후기작성 화면을 불러오지 못했습니다.\n다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
            return;
        }

        // A new dialog replaces the field on every call, so writeReview and the cancel button act
        // on the latest one.
        m_dialogWriteReview = new BottomSheetDialog(getContext());

        // Inflated without a root; the bottom sheet container becomes its parent in
        // setContentView.
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog_layout_review, null);

        // Both dialog buttons go through the shared click listener.
        view.findViewById(R.id.btn_cancel).setOnClickListener(m_onClickListener);
        view.findViewById(R.id.btn_regist).setOnClickListener(m_onClickListener);

        // The image section is hidden because reviews from here carry no image; writeReview sends
        // an empty image value.
        view.findViewById(R.id.ly_image).setVisibility(View.GONE);
        view.findViewById(R.id.ly_image_notice).setVisibility(View.GONE);

        m_dialogWriteReview.setContentView(view);

        //BottomSheetDialog의 커스텀은 이런식으로 PARENT 컨테이너를 잡아서 하면 됩니다.
        View parent = (View) view.getParent();
        // The container only exists after setContentView, so the rounded background and the size
        // must be set after it.
        parent.setBackground(m_context.getResources().getDrawable(R.drawable.btn_borderskybluepefam_rounding_top));
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        // The sheet is 80 percent of the display height: a 2000 px display gives 1600 px.
        params.height = (int) (g_App.getDisplayHeight() * 0.80);
        parent.setLayoutParams(params);
        //화면 높이의 80%까지 펼쳐진 상태로 보여줍니다.
        BottomSheetBehavior.from(parent).setPeekHeight((int) (g_App.getDisplayHeight() * 0.80));
        //다이얼로그가 떠 있을 때 뒤로가기 버튼을 누르면 다이얼로그를 닫습니다.
        m_dialogWriteReview.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts on key release only and returns true to consume it; any other key or action
                // returns false and is handled as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (m_dialogWriteReview != null && m_dialogWriteReview.isShowing()) {
                        m_dialogWriteReview.dismiss();
                        return true;
                    }

                }
                return false;
            }
        });
        // Shown only after the layout and the key handling are in place.
        m_dialogWriteReview.show();
    }

    /**
     * Reads the rating and text from the open dialog, checks them, and hands the review to the
     * review view model; success and failure arrive through the observers set up in initViewModel.
     */
    private void writeReview() {
        CommonPartnerReviewInfo reviewInfo = new CommonPartnerReviewInfo();
        RatingBar ratingBar = (RatingBar) m_dialogWriteReview.findViewById(R.id.ratingbar);
        EditText edtReview = (EditText) m_dialogWriteReview.findViewById(R.id.edt_review_write);
        // An empty review text stops here with a toast and nothing is sent.
        String strReview = edtReview.getText().toString();

        if (strReview == null || strReview.contentEquals("")) {
            showToast("후기 내용을 작성해주세요!");
            return;
        }

        // A missing or empty user id also stops the request, with a failure toast.
        if (g_App.getLoginUserInfo().strUserId == null || g_App.getLoginUserInfo().strUserId.contentEquals("")) {
            showToast("등록에 실패했습니다!");
            return;
        }

        reviewInfo.setReviewConmment(strReview);
        reviewInfo.setRating(ratingBar.getRating());
        reviewInfo.setReviewImage("");
        // The pickup id comes from the last detail value the view model published, not from the
        // intent, and is sent with the user id and menu id "44".
        m_viewModelReview.insertReview(reviewInfo, String.valueOf(m_viewModel.getLvdReclPickUpInfoDetail().getValue().getPickUpId()), g_App.getLoginUserInfo().strUserId, "44");

    }

    /**
     * The system back key returns to the pickup list screen, clearing the activities above an
     * existing list instance, and then closes this screen; the header button only closes it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(m_context, ReclPickUpInfoList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getContentViewResource() {
        // Layout this activity sets as its content, holding every view bound in onRegisterHandler.
        return R.layout.recl_pick_up_info_detail;
    }


}
