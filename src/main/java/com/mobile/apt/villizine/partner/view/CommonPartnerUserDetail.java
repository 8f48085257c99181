/*
 * Shows one partner-service reservation to a customer or to a partner/admin and drives the actions
 * on it. onInit reads the intent extras into fields and sends the user to the splash login if
 * needed. It then builds two view models whose LiveData observers receive every server result. The
 * detail observer calls setPaymentDetailInfo, which fills the screen and picks a button set from
 * the validated state code. One shared click listener dispatches all buttons using the state,
 * payment id and receipt list from the last load, and most actions end by requesting the detail
 * again. A bottom sheet collects a review with up to five images, which are uploaded before the
 * review is inserted.
 */
package com.mobile.apt.villizine.partner.view;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.carwash_renewal.view.CarwashRenewalBaseView;
import com.mobile.apt.villizine.dogbeautycare.view.DogBeautyCareBaseView;
import com.mobile.apt.villizine.furniturecare.view.FurnitureCareBaseView;
import com.mobile.apt.villizine.furniturerepair.view.FurnitureRepairBaseView;
import com.mobile.apt.villizine.housecleaning.view.HouseCleaningBaseView;
import com.mobile.apt.villizine.houserepair.view.HouseRepairBaseView;
import com.mobile.apt.villizine.laundry.util.BottomSheetQuestionActivity;
import com.mobile.apt.villizine.partner.model.CommonPartnerDetailInfo;
import com.mobile.apt.villizine.partner.model.CommonPartnerReviewInfo;
import com.mobile.apt.villizine.partner.util.CommonPartnerCancelBottomSheetDialog;
import com.mobile.apt.villizine.partner.util.CommonPartnerDetailPayment;
import com.mobile.apt.villizine.partner.util.CommonPartnerDetailUser;
import com.mobile.apt.villizine.partner.util.CommonPartnerState;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerDetailViewModel;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerReviewViewModel;
import com.mobile.apt.villizine.payment.model.VillizinePaymentNotiInfo;
import com.mobile.apt.villizine.payment.view.VillizinePayment;
import com.mobile.apt.villizine.payment.view.VillizineRefund;
import com.mobile.apt.villizine.plumbingcare.view.PlumbingCareBaseView;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineCustomSeekBar;
import com.mobile.apt.villizine.util.VillizineDialog;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManager;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.mobile.apt.villizine.util.VillizineImagePreviewSelector;
import com.mobile.apt.villizine.util.VillizinePhotoViewDialog;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

//************* 파트너를 위한 공통 기능(사용자 상세 보기) *************//

public class CommonPartnerUserDetail extends BaseAppCompatActivity implements CommonPartnerConsultationBottomSheetDialog.OnConsultationListener {

    /**
     * Sends every reservation, cancel, share, consultation and date-change request. Results come
     * back only through the observers registered in initViewModel, so a request made before
     * initViewModel has run would reach nothing.
     */
    private CommonPartnerDetailViewModel m_ViewModel;
    private CommonPartnerReviewViewModel m_ReviewViewModel;
    /**
     * Order id from the ORDER_ID extra. It stays "" when the extra is missing and is sent with
     * every detail, cancel, refund, review and share request.
     */
    private String m_strReservationId = "";
    /**
     * Assigned only in setPaymentDetailInfo, after CommonPartnerState.validatePartnerState has
     * run. The click handler switches on it, so it is null until the first detail load that
     * carries a non-empty order state.
     */
    private String m_strReservationState;
    /**
     * An empty string means the reservation has no payment record. setButtonState and the
     * customer's second button use this to choose between the payment screen and the question
     * sheet.
     */
    private String m_strPaymentId = "";
    /**
     * Rebuilt on every detail load from the non-empty receipt fields. Its size decides whether an
     * admin cancel shows the cancel notice, opens a refund, or is refused. It also selects the
     * admin's second-button label.
     */
    private List<String> listReceipt;
    private String m_strInspectionId = "";
    /**
     * Reservation date from the detail response. It is passed to the confirmation screen and
     * presets the date picker, and a picked date overwrites it in yyyyMMdd form.
     */
    private String m_strDate;
    /**
     * Service menu id. It selects the product name sent to payment, the activity opened after a
     * review, and which admin buttons are hidden (43, 51). It also hides the system-admin button
     * for menu 43.
     */
    private String m_strMenuId;
    /**
     * Set when the intent carried a MESSAGE extra. onBackPressed then starts the reservation list
     * itself instead of returning a result.
     */
    private boolean m_isAccessPayment = false;
    /**
     * "0" selects the customer button row, and "1" or "2" select the admin row. It comes from the
     * GRADE extra, or extractIntentData derives it from the login info when GRADE is absent.
     */
    private String m_strUserGrade;

    private LinearLayout m_lyUser;
    private LinearLayout m_lyAdmin;
    private LinearLayout m_lyPaymentInfo;
    private RelativeLayout m_rlUserRequest;
    private RelativeLayout m_rlTotalPrice;
    private RelativeLayout m_rlDiscountInfo;
    private RelativeLayout m_rlRefundInfo;
    private RelativeLayout m_rlPaymentInfo;
    private RelativeLayout m_rlRemainingPaymentInfo;
    private RelativeLayout m_rlConsultation;
    /**
     * Custom views filled by setData. The payment view is cleared with clearData before every
     * reload request, so each reload starts from an empty payment list.
     */
    private CommonPartnerDetailUser m_commonPartnerDetailUser;
    private CommonPartnerDetailPayment m_commonPartnerDetailPayment;
    private Button m_btnFirst, m_btnSecond, m_btnThird;
    private Button m_btnFirstAdmin, m_btnSecondAdmin, m_btnThirdAdmin;
    private Button m_btnConsultationComplete;
    private Button m_btnSysAdmin;
    private Button m_btnChangeDate;

    private TextView m_txtvOrderState;
    private TextView m_txtvSubState;
    private TextView m_txtvRequest;
    private TextView m_txtvRequestPrice;
    private TextView m_txtvRefundPrice;
    private TextView m_txtvTotalPrice;
    private TextView m_txtvNotice;
    private TextView m_txtvConsultation;

    private TextView m_txtvDiscountPrice;
    private TextView m_txtvRemainingPrice;
    /**
     * Cancel category and reason, read from the cancel bottom sheet when its OK is pressed. They
     * are sent with updatePaymentCancelState only after the payment cancel itself has returned
     * "1".
     */
    private String m_strCategory;
    private String m_strReson;

    /**
     * Created fresh by each showReviewWindow call. The upload observer, writeReview, the camera
     * result and ImageBottomSeet all look up views inside it, so they depend on the sheet having
     * been created.
     */
    private BottomSheetDialog m_dialogWriteReview;
    VillizineImagePickerManager m_imagePickerManager;
    VillizineImagePickerManagerEx m_imagePickerManagerEx;
    /**
     * Path returned by doTakePhotoAction. The PICK_FROM_CAMERA result consumes it and resets it to
     * null, so a stale path is not reused.
     */
    private String m_strCurrentPhotoPath = null;
    /**
     * Images chosen for the review, at most five. The album result replaces the whole list, the
     * camera result appends to it or overwrites its last entry, and onSelectedListItemClick
     * removes entries.
     */
    private ArrayList<VillizineImageInfo> arrImageInfos;
    /**
     * Full URLs (IMG_ROOT plus path) of the reservation images shown on the detail screen. Only
     * non-empty paths are added, and the list is handed to the photo viewer.
     */
    private ArrayList<String> m_arrImageFullURLs;

    private ImageView m_imgvContent1;
    private ImageView m_imgvContent2;
    private ImageView m_imgvContent3;
    private ImageView m_imgvContent4;
    private ImageView m_imgvContent5;
    private VillizineCustomSeekBar m_seekbar;
    private LinearLayout m_lyNotice;

    private ImageLoader m_ImageLoader;
    private DisplayImageOptions m_DisplayOptions;

    /**
     * The camera codes and the album codes are each handled by one shared branch in
     * onRequestPermissionsResult. RESERVATION_UPATE makes onActivityResult reload the detail, and
     * SPLASH_DETAIL makes it re-run onInit after login.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 101;
    private static final int PERMISSION_REQUEST_CAMERA_AND_WRITE = 102;
    private static final int PERMISSION_REQUEST_ALBUM = 201;
    private static final int PERMISSION_REQUEST_ALBUM_AND_WRITE = 202;
    private static final int RESERVATION_UPATE = 9;
    private static final int SPLASH_DETAIL = 109;

    private String m_strShare;
    /**
     * True when the detail's reviewed flag is anything other than "0". It suppresses the review
     * button in state 90 when there is no payment.
     */
    private boolean m_isReviewWrite = false;

    /**
     * Binds every view field. onInit and extractIntentData dereference these fields, so the
     * binding has to happen before them.
     */
    @Override
    protected void onRegisterHandler() {
        // This field is not declared in this class. It is handed to the cancel bottom sheet in the
        // cancel-notice observer.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_commonPartnerDetailUser = findViewById(R.id.common_partner_detail_user);
        m_commonPartnerDetailPayment = findViewById(R.id.common_partner_detail_payment);
        m_txtvOrderState = findViewById(R.id.txtv_state);
        m_txtvSubState = findViewById(R.id.txtv_sub_state);
        m_txtvRequest = findViewById(R.id.txtv_request);
        m_txtvRequestPrice = findViewById(R.id.txtv_request_price);
        m_txtvRefundPrice = findViewById(R.id.txtv_refund_price);
        m_txtvTotalPrice = findViewById(R.id.txtv_payment_price);
        m_txtvDiscountPrice = findViewById(R.id.txtv_discount_price);
        m_txtvRemainingPrice = findViewById(R.id.txtv_remaining_payment_price);
        m_txtvNotice = findViewById(R.id.txtv_notice);
        m_txtvConsultation = findViewById(R.id.txtv_consultation);

        m_rlDiscountInfo = findViewById(R.id.rl_dicount_info);
        m_rlRefundInfo = findViewById(R.id.rl_refund_info);
        m_rlUserRequest = findViewById(R.id.rl_user_request);
        m_rlTotalPrice = findViewById(R.id.rl_total_price);
        m_rlPaymentInfo = findViewById(R.id.rl_payment_info);
        m_rlConsultation = findViewById(R.id.rl_admin_consultation);
        m_rlRemainingPaymentInfo = findViewById(R.id.rl_remaining_payment_info);

        m_btnFirst = findViewById(R.id.btn_first);
        m_btnSecond = findViewById(R.id.btn_second);
        m_btnThird = findViewById(R.id.btn_third);
        m_btnFirstAdmin = findViewById(R.id.btn_admin_first);
        m_btnSecondAdmin = findViewById(R.id.btn_admin_second);
        m_btnThirdAdmin = findViewById(R.id.btn_admin_third);
        m_btnConsultationComplete = findViewById(R.id.btn_admin_consultation_complete);

        m_btnSysAdmin = findViewById(R.id.btn_sysadmin);
        m_btnChangeDate = findViewById(R.id.btn_change_date);

        m_lyPaymentInfo = findViewById(R.id.ly_payment_info);
        m_lyAdmin = findViewById(R.id.ly_laundry_admin);
        m_lyUser = findViewById(R.id.ly_laundry_user);

        // The five reservation image slots. setPaymentDetailInfo makes a slot visible only when
        // its matching path segment is non-empty.
        m_imgvContent1 = findViewById(R.id.imgv_contents1);
        m_imgvContent2 = findViewById(R.id.imgv_contents2);
        m_imgvContent3 = findViewById(R.id.imgv_contents3);
        m_imgvContent4 = findViewById(R.id.imgv_contents4);
        m_imgvContent5 = findViewById(R.id.imgv_contents5);

        // Passed with the two state text views to CommonPartnerState.setOrderState, which shows
        // the progress for the current state.
        m_seekbar = findViewById(R.id.vz_seekbar);
        m_lyNotice = findViewById(R.id.ly_notice);


    }

    /**
     * Turns the header's left button into a 40x28 dp text back button wired to onBackPressed. It
     * also prepares the share button at 20 dp and keeps it hidden; extractIntentData shows it for
     * admins only.
     */
    @Override
    protected void onInitTopHeaderLayout() {
        //상단영역

        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null)
            return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);
        if (btnLeft != null) {
            btnLeft.setText(R.string.prev);
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // A negative pixel value returns from the whole method. That skips the share-button
            // setup and the custom title below as well, not just this layout step.
            int dimension28 = NumberUtility.getDpToPixel(this, 28);
            if (dimension28 < 0)
                return;
            int dimension40 = NumberUtility.getDpToPixel(this, 40);
            if (dimension40 < 0)
                return;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dimension40, dimension28);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(layoutParams);
        }

        // btn_etc2 is the share button. A click asks the view model for share text, which arrives
        // through getLiveDataTextShare and goes to shareReservation.
        Button btnMore = topHeaderLayout.findViewById(R.id.btn_etc2);
        if (btnMore != null) {
            btnMore.setPadding(0, 0, 0, 0);
            btnMore.setVisibility(View.GONE);
            btnMore.setBackgroundResource(R.drawable.ic_baseline_share_24);
            btnMore.setOnClickListener(m_onClickListener);

            btnMore.setGravity(Gravity.CENTER_VERTICAL);
            int dimension = NumberUtility.getDpToPixel(this, 20);
            if (dimension < 0)
                return;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dimension, dimension);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            layoutParams.setMargins(0, 0, 10, 0);
            btnMore.setLayoutParams(layoutParams);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.title_partner_reservation_check);
    }

    /**
     * The steps must run in this order: listeners, intent parsing (which needs the views bound in
     * onRegisterHandler), the login check, then the view models and the first detail request. When
     * the user is not logged in it returns before any view model exists, and the SPLASH_DETAIL
     * result calls onInit again.
     */
    @Override
    protected void onInit() {

        m_btnFirst.setOnClickListener(m_onClickListener);
        m_btnSecond.setOnClickListener(m_onClickListener);
        m_btnThird.setOnClickListener(m_onClickListener);
        m_btnFirstAdmin.setOnClickListener(m_onClickListener);
        m_btnSecondAdmin.setOnClickListener(m_onClickListener);
        m_btnThirdAdmin.setOnClickListener(m_onClickListener);
        m_btnSysAdmin.setOnClickListener(m_onClickListener);
        m_btnChangeDate.setOnClickListener(m_onClickListener);
        m_btnConsultationComplete.setOnClickListener(m_onClickListener);

        /** Intent Data 파싱 */
        //------------------------------------------------------
        extractIntentData();
        //------------------------------------------------------

        //------------------------------------
        //로그인 체크
        if (!g_App.isLogin()) {
            // The detail request needs a logged-in user. The splash is started for a result so the
            // SPLASH_DETAIL branch can resume this screen.
            Intent intent = new Intent(this, VillizineSplash.class);
            startActivityForResult(intent, SPLASH_DETAIL);
            return;
        }
        //------------------------------------


        initViewModel();
        setImageLoader(); //이미지 로더 초기화
        // First load. The list arrives in the reservation-detail observer, which passes it to
        // setPaymentDetailInfo.
        m_ViewModel.getReservationDetail(m_strReservationId, m_strMenuId);
    }

    /**
     * Builds the Universal Image Loader options: a logo placeholder while loading and for empty
     * URIs, memory and disc caching, EXIF-aware decoding and ARGB_8888 bitmaps. Both picker
     * managers and the review preview code share these options. It also starts arrImageInfos as an
     * empty list, which the album picker and camera result rely on.
     */
    private void setImageLoader() {

        m_ImageLoader = ImageLoader.getInstance();
        m_DisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.villizine_background_logo)
                .showImageForEmptyUri(R.drawable.villizine_background_logo)
                .cacheInMemory()  //메모리 케시 설정
                .cacheOnDisc() //인터넷으로 이미지를 받았을 때 받은 이미지를 저장할지 여부
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        m_imagePickerManager = new VillizineImagePickerManager(m_context, m_ImageLoader, m_DisplayOptions);

        m_imagePickerManagerEx = new VillizineImagePickerManagerEx(m_context, m_ImageLoader, m_DisplayOptions);
        arrImageInfos = new ArrayList<>(); // (이미지들)파일 경로 리스트

    }

    /**
     * Reads ORDER_ID, MENU_ID, GRADE and MESSAGE. GRADE "0" gives the customer row with sharing
     * hidden, and any other GRADE value gives the admin row with sharing shown. Without GRADE, a
     * logged-in user whose partner code equals the menu id, or whose level is "6", becomes grade
     * "2". For example, partner code "45" with MENU_ID "45" yields grade "2" and the admin row.
     */
    private void extractIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.get("ORDER_ID") != null) {
                    // String.valueOf turns any extra type, such as an int, into text, so ids sent
                    // as numbers still work.
                    m_strReservationId = String.valueOf(intent.getExtras().get("ORDER_ID"));
                }
                if (bundle.get("MENU_ID") != null) {
                    m_strMenuId = String.valueOf(intent.getExtras().get("MENU_ID"));
                }
                // m_TopHeader is not declared in this class. The share button is fetched here so
                // both grade branches below can toggle it.
                Button btnMore = m_TopHeader.findViewById(R.id.btn_etc2);
                if (bundle.get("GRADE") != null) {
                    m_strUserGrade = bundle.get("GRADE").toString();
                    if (m_strUserGrade.contentEquals("0")) {
                        m_lyUser.setVisibility(View.VISIBLE);
                        m_lyAdmin.setVisibility(View.GONE);
                        btnMore.setVisibility(View.GONE);
                    } else {
                        m_lyUser.setVisibility(View.GONE);
                        m_lyAdmin.setVisibility(View.VISIBLE);
                        btnMore.setVisibility(View.VISIBLE);
                    }
                }

                // Runs only when GRADE was absent, because a present GRADE has already set
                // m_strUserGrade. Everyone else in this branch gets grade "0".
                if (g_App.isLogin() && m_strUserGrade == null) {
                    String partnerCode = g_App.getLoginUserInfo().strPartnerCode;
                    if ((partnerCode != null && m_strMenuId.contentEquals(partnerCode)) || g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) { //관리자등급
                        m_lyUser.setVisibility(View.GONE);
                        m_lyAdmin.setVisibility(View.VISIBLE);
                        btnMore.setVisibility(View.VISIBLE);
                        m_strUserGrade = "2";
                    } else {
                        m_lyUser.setVisibility(View.VISIBLE);
                        m_lyAdmin.setVisibility(View.GONE);
                        btnMore.setVisibility(View.GONE);
                        m_strUserGrade = "0";
                    }

                }
                // Only the presence of MESSAGE matters; its value is ignored here. It marks the
                // screen as opened from the payment flow.
                if (bundle.get("MESSAGE") != null) {
                    m_isAccessPayment = true;
                }
            }
        }

        // The system-admin button is shown only for user level "6", and hidden again for menu 43.
        // setAdminButtonState later overrides this per state.
        if (g_App.isLogin()) {
            if (g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {

                m_btnSysAdmin.setVisibility(View.VISIBLE);
                if (m_strMenuId.contentEquals("43"))
                    m_btnSysAdmin.setVisibility(View.GONE);

            } else
                m_btnSysAdmin.setVisibility(View.GONE);
        } else {
            m_btnSysAdmin.setVisibility(View.GONE);
        }

    }

    /**
     * Both view models are scoped to this activity, and every observer uses the activity as
     * lifecycle owner. Each observer below pairs with a request made elsewhere in this class.
     */
    private void initViewModel() {

        m_ViewModel = new ViewModelProvider(this).get(CommonPartnerDetailViewModel.class);
        if (m_ViewModel == null)
            return;
        m_ReviewViewModel = new ViewModelProvider(this).get(CommonPartnerReviewViewModel.class);


        // Shared error channel. Network, parsing and no-data failures each show their own alert,
        // and any other Result value is ignored.
        m_ViewModel.getErrLiveData().observe(this, new Observer<Result>() { //통신오류
            @Override
            public void onChanged(Result result) {
                switch (result) {
                    case ERROR_NETWORK:
                        VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage());
                        break;
                    case ERROR_PARSING:
                        VillizineAlertDialog.showCustomAlertDialog(m_context, "데이터를 가져오는데 실패했습니다. 002");
                        break;
                    case NO_DATA:
                        VillizineAlertDialog.showCustomAlertDialog(m_context, "데이터를 가져오는데 실패했습니다. 001");
                        break;
                }
            }
        });

        // Starts the cancel flow. It is triggered by getCancelNoti, from the customer's first
        // button in states 10, 11, 20 and 30, or from the admin's first button when there are no
        // receipts. Only the first notice item is read, and an empty notice text shows nothing.
        m_ViewModel.getLiveDataCancelNoti().observe(this, new Observer<List<VillizinePaymentNotiInfo>>() {
            @Override
            public void onChanged(List<VillizinePaymentNotiInfo> villizinePaymentNotiInfos) {
                if (!villizinePaymentNotiInfos.get(0).getNoti().contentEquals("")) { //취소사유받기
                    // The sheet gets the notice text, the grade and the resizable main layout. The
                    // cancel price from the notice is also shown in it.
                    CommonPartnerCancelBottomSheetDialog canceldialog = new CommonPartnerCancelBottomSheetDialog(m_context, villizinePaymentNotiInfos.get(0).getNoti(), R.style.RoundCornerBottomSheetDialogThemeAdjistResize, m_strUserGrade, m_lyMainChangeSize);
                    canceldialog.setCancelPrice(villizinePaymentNotiInfos.get(0).getCancelPrice());
                    canceldialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Category and reason are copied into fields now, because the server
                            // update that uses them happens two callbacks later.
                            m_strCategory = canceldialog.getCancelCategory();
                            m_strReson = canceldialog.getCancelReson();

                            /** 취소 확인 모달창 띄우기 */
                            VillizineDialog villizineDialog = new VillizineDialog(m_context, "", "정말로 주문을 취소하시겠습니까?");
                            villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // This startService is matched by the endService at the top of
                                    // the getLiveDataPaymentCancel observer. The cancel price sent
                                    // is the one from the notice, not one recomputed here.
                                    startService();
                                    m_ViewModel.getPaymentCancel(m_strPaymentId, m_strReservationId, m_strUserGrade, m_strMenuId, g_App.getLoginUserInfo().strUserId, villizinePaymentNotiInfos.get(0).getCancelPrice());  //결제취소상태
                                    canceldialog.dismiss();

                                }
                            });
                            villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (villizineDialog != null) {
                                        if (villizineDialog.isShowing()) {
                                            villizineDialog.dismiss();
                                        }
                                    }
                                }
                            });
                            villizineDialog.show();
                        }
                    });
                    canceldialog.show();
                }
            }
        });

        //결제상태 취소 = 미결/현결일때
        m_ViewModel.getLiveDataPaymentCancelState().observe(this, s -> {
            if (s.contentEquals("1")) {
                showToast("주문 취소에 성공했습니다.");
                m_commonPartnerDetailPayment.clearData();
                m_ViewModel.getReservationDetail(m_strReservationId, m_strMenuId);
            } else if (s.contentEquals("0")) {
                VillizineAlertDialog.showCustomAlertDialog(m_context, "주문 취소에 실패했습니다. 001");
            } else if (s.contentEquals("2")) {
                VillizineAlertDialog.showCustomAlertDialog(m_context, "주문 취소에 실패했습니다. 002");
            } else {
                VillizineAlertDialog.showCustomAlertDialog(m_context, "주문 취소에 실패했습니다." + s);
            }
        });

        //결제취소
        m_ViewModel.getLiveDataPaymentCancel().observe(this, s -> {
            endService();
            if (s.contentEquals("1")) {
                String strCnclCtg;
                if (m_strCategory != null && !m_strCategory.contentEquals(""))
                    strCnclCtg = m_strCategory;
                else
                    strCnclCtg = "";
                String strCnclRsn;
                if (m_strReson != null && !m_strReson.contentEquals(""))
                    strCnclRsn = m_strReson;
                else
                    strCnclRsn = "";
                m_ViewModel.updatePaymentCancelState(m_strReservationId, m_strMenuId, g_App.getLoginUserInfo().strUserId, strCnclCtg, strCnclRsn);

            } else if (s.contentEquals("0")) {
                VillizineAlertDialog.showCustomAlertDialog(m_context, "주문 취소에 실패했습니다. 001");
            } else if (s.contentEquals("2")) {
                VillizineAlertDialog.showCustomAlertDialog(m_context, "주문 취소에 실패했습니다. 002");
            } else {
                VillizineAlertDialog.showCustomAlertDialog(m_context, "주문 취소에 실패했습니다." + s);
            }
        });

        // A null or empty share text is dropped, so no empty share chooser is opened.
        m_ViewModel.getLiveDataTextShare().observe(this, s -> {
            if (s != null && !s.contentEquals(""))
                shareReservation(s);
        });
        /** 예약 상세 */
        m_ViewModel.getLiveDataReservationDetail().observe(this, new Observer<List<CommonPartnerDetailInfo>>() {
            @Override
            public void onChanged(List<CommonPartnerDetailInfo> list) {
                if (list != null && !list.isEmpty()) {
                    setPaymentDetailInfo(list);
                    Log.d("TAG_VM", list.toString());
                } else {
                    VillizineAlertDialog.showCustomAlertDialog(m_context, "데이터를 가져오는데 실패했습니다. 003");
                }
            }
        });

        //예약 서버에 갱신하기
        m_ViewModel.getLiveDataReservationUpdate().observe(this, s -> {
            endService();
            if (s.contentEquals("1")) {
                /** 데이터 갱신 */
                m_commonPartnerDetailPayment.clearData();
                m_ViewModel.getReservationDetail(m_strReservationId, m_strMenuId);
            }
        });

        // Result of getConsultationCompleted from onConsultationProvided. "1" reloads the detail
        // so the consultation text and buttons refresh.
        m_ViewModel.getLiveDataConsultationCompleted().observe(this, s -> {
            if (s.contentEquals("1")) {
                /** 데이터 갱신 */
                m_commonPartnerDetailPayment.clearData();
                m_ViewModel.getReservationDetail(m_strReservationId, m_strMenuId);
            }
        });

        // Review insert result. On "1", and only while the review sheet is still showing, the
        // sheet is dismissed, the menu's base view is opened on its home tab "A01", and this
        // screen finishes. Menu ids without a mapping, such as 41 or 42, only finish.
        m_ReviewViewModel.getLvdInsertReview().observe(this, s -> {
            endService();  //서비스 끄기
            if (s.contentEquals("1")) {
                showToast("후기가 성공적으로 등록되었습니다!");
                if (m_dialogWriteReview != null && m_dialogWriteReview.isShowing()) {
                    m_dialogWriteReview.dismiss();
                    //후기작성 실행된후 해당 메뉴의 홈 탭으로 이동한다.
                    Intent intent = null;

                    // Maps each menu id to its service's base activity. All branches put the same
                    // OpenTab value.
                    if (m_strMenuId.contentEquals("45")) {
                        intent = new Intent(this, HouseRepairBaseView.class);
                        intent.putExtra("OpenTab", "A01"); //A01 = home 탭 A03 = 예약(reservation) 탭, A04 = 마이페이지(mypage) 탭
                    } else if (m_strMenuId.contentEquals("46")) {
                        intent = new Intent(this, FurnitureCareBaseView.class);
                        intent.putExtra("OpenTab", "A01"); //A01 = home 탭 A03 = 예약(reservation) 탭, A04 = 마이페이지(mypage) 탭

                    } else if (m_strMenuId.contentEquals("47")) {
                        intent = new Intent(this, PlumbingCareBaseView.class);
                        intent.putExtra("OpenTab", "A01"); //A01 = home 탭 A03 = 예약(reservation) 탭, A04 = 마이페이지(mypage) 탭

                    } else if (m_strMenuId.contentEquals("48")) {
                        intent = new Intent(this, HouseCleaningBaseView.class);
                        intent.putExtra("OpenTab", "A01"); //A01 = home 탭 A03 = 예약(reservation) 탭, A04 = 마이페이지(mypage) 탭

                    } else if (m_strMenuId.contentEquals("81")) {
                        intent = new Intent(this, DogBeautyCareBaseView.class);
                        intent.putExtra("OpenTab", "A01"); //A01 = home 탭 A03 = 예약(reservation) 탭, A04 = 마이페이지(mypage) 탭

                    } else if (m_strMenuId.contentEquals("43")) {
                        intent = new Intent(this, CarwashRenewalBaseView.class);
                        intent.putExtra("OpenTab", "A01"); //A01 = home 탭 A03 = 예약(reservation) 탭, A04 = 마이페이지(mypage) 탭

                    } else if (m_strMenuId.contentEquals("51")) {
                        intent = new Intent(this, FurnitureRepairBaseView.class);
                        intent.putExtra("OpenTab", "A01"); //A01 = home 탭 A03 = 예약(reservation) 탭, A04 = 마이페이지(mypage) 탭

                    }
                    if (intent != null)
                        startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                }
            }
        });

        // Receives the server file names after an image upload. It then validates and inserts the
        // review itself, so the register button's image path ends here. A null or empty list is
        // reported as an upload failure.
        m_ReviewViewModel.getLvdUploadImage().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> strings) {
                endService();
                if (strings != null && !strings.isEmpty()) {

                    //업로드 성공후 반환받은 파일 업로드 전체경로로 변경후 갱신한다.
                    CommonPartnerReviewInfo info = new CommonPartnerReviewInfo();
                    // Unlike writeReview, this path checks the comment before the user id and the
                    // rating. The toast shown for missing input can therefore differ between the
                    // two paths.
                    RatingBar ratingBar = m_dialogWriteReview.findViewById(R.id.ratingbar);
                    String strComment = ((EditText) m_dialogWriteReview.findViewById(R.id.edt_review_write)).getText().toString();
                    if (strComment != null && !strComment.contentEquals("")) {

                        if (g_App.getLoginUserInfo().strUserId == null || g_App.getLoginUserInfo().strUserId.contentEquals("")) {
                            showToast("등록에 실패했습니다!");
                            return;
                        }
                        //별점 유효성 검사
                        if (ratingBar != null && ratingBar.getRating() != 0) {

                            // Each returned name becomes a full upload URL built from the
                            // apartment code and menu id, and is marked IMAGE_SERVER.
                            ArrayList<VillizineImageInfo> arrImage = new ArrayList<>();
                            for (int i = 0; i < strings.size(); i++) {
                                String strImagePath = StringUtility.getUploadImageURL(g_App.getLoginUserInfo().strAptCode, m_strMenuId, strings.get(i));
                                arrImage.add(new VillizineImageInfo(strImagePath, VillizineImageInfo.IMAGE_SERVER));
                            }

                            // Joins the URLs, appending SECOND_COL_DEL after each one unless its
                            // index is the last index of arrImageInfos. Three uploaded and three
                            // selected images give url0 DEL url1 DEL url2.
                            String strSplit = "";
                            for (int i = 0; i < arrImage.size(); i++) {
                                VillizineImageInfo info1 = arrImage.get(i);
                                if (info1 != null) {
                                    String strPathbuf = info1.getImageUrl();
                                    if (strPathbuf != null && !strPathbuf.contentEquals("")) {
                                        strSplit += strPathbuf;
                                        if (i != arrImageInfos.size() - 1) {
                                            strSplit += GlobalVar.Delimiter.SECOND_COL_DEL;
                                        }
                                    }
                                }
                            }

                            info.setReviewConmment(strComment);
                            info.setRating(ratingBar.getRating());
                            info.setReviewImage(strSplit);

                            // No startService here. The matching endService is the one at the top
                            // of the insert observer.
                            m_ReviewViewModel.insertReview(info, m_strReservationId, g_App.getLoginUserInfo().strUserId, m_strMenuId);
                        } else {
                            showToast("후기 평점을 매겨주세요!");
                        }
                    } else {
                        showToast("후기 내용을 작성해주세요!");

                    }
                } else {
                    showToast("이미지 업로드에 실패했습니다.");
                }
            }
        });

        //날짜 변경
        m_ViewModel.getLiveDataChangeDate().observe(this, s -> {
            if (s != null && s.contentEquals("1")) {
                showToast("날짜 변경에 성공했습니다.");
                m_commonPartnerDetailPayment.clearData();
                m_ViewModel.getReservationDetail(m_strReservationId, m_strMenuId);
            } else {
                showToast("날짜 변경에 실패했습니다.");
            }
        });
    }

    /**
     * Only the first element of the list is read. The order matters: user and payment info,
     * receipts, payment id and reviewed flag are set before the button-state methods, which read
     * m_strPaymentId, m_isReviewWrite and listReceipt. Prices, notice, consultation, date and
     * images follow.
     */
    private void setPaymentDetailInfo(List<CommonPartnerDetailInfo> list) {
        m_commonPartnerDetailUser.setData(list.get(0).getUserInfo()); //사용자 정보
        // A new list on every load, so the receipt count reflects only the latest detail.
        listReceipt = new ArrayList<>();
        if (!list.get(0).getPaymentInfo1().contentEquals(""))
            m_commonPartnerDetailPayment.setData(list.get(0).getPaymentInfo1());
        if (!list.get(0).getPaymentInfo2().contentEquals(""))
            m_commonPartnerDetailPayment.setData(list.get(0).getPaymentInfo2());
        if (!list.get(0).getPaymentInfo3().contentEquals(""))
            m_commonPartnerDetailPayment.setData(list.get(0).getPaymentInfo3());

        if (list.get(0).getReceipt1() != null && !list.get(0).getReceipt1().contentEquals(""))
            listReceipt.add(list.get(0).getReceipt1());
        if (list.get(0).getReceipt2() != null && !list.get(0).getReceipt2().contentEquals(""))
            listReceipt.add(list.get(0).getReceipt2());
        if (list.get(0).getReceipt3() != null && !list.get(0).getReceipt3().contentEquals(""))
            listReceipt.add(list.get(0).getReceipt3());

        // The payment section is hidden when all three payment info strings are empty.
        if (list.get(0).getPaymentInfo1().contentEquals("") && list.get(0).getPaymentInfo2().contentEquals("") && list.get(0).getPaymentInfo3().contentEquals("")) {
            m_lyPaymentInfo.setVisibility(View.GONE);
        }
        // Payment-view positions 1 and 6 open receipt 1 and receipt 2 in a web view; other
        // positions do nothing. Nothing opens when that receipt is empty, and the list captured is
        // the one from this load.
        m_commonPartnerDetailPayment.setOnPaymentItemClickListener(new CommonPartnerDetailPayment.OnPaymentItemClickListener() {
            @Override
            public void onPaymentItemClick(int position) {
                if (position == 1) { //영수증 보기
                    Intent intent = new Intent(m_context, VillizineWebViewActivity.class);
                    intent.putExtra("WEBVIEW_TITLE", "영수증");
                    intent.putExtra("WEBVIEW_TOPBUTTON", "이전");
                    if (list.get(0).getReceipt1() != null && !list.get(0).getReceipt1().contentEquals("")) {
                        intent.putExtra("URL", list.get(0).getReceipt1());
                        startActivity(intent);
                    }
                } else if (position == 6) {
                    Intent intent = new Intent(m_context, VillizineWebViewActivity.class);
                    intent.putExtra("WEBVIEW_TITLE", "영수증");
                    intent.putExtra("WEBVIEW_TOPBUTTON", "이전");
                    if (list.get(0).getReceipt2() != null && !list.get(0).getReceipt2().contentEquals("")) {
                        intent.putExtra("URL", list.get(0).getReceipt2());
                        startActivity(intent);
                    }
                }
            }
        });

        // An empty payment id in the response leaves the previous m_strPaymentId in place.
        if (!list.get(0).getPaymentId().contentEquals("")) //paymentId
        {
            m_strPaymentId = list.get(0).getPaymentId().toString();
        }


        //리뷰개재 여부
        if (!list.get(0).getReviewed().contentEquals("0")) {
            m_isReviewWrite = true;
        } else
            m_isReviewWrite = false;

        //진행상태
        if (!list.get(0).getOrderState().contentEquals("")) {
            m_strReservationState = list.get(0).getOrderState();

            //** 예약상태 검증 및 다시 셋팅**//
            m_strReservationState = CommonPartnerState.validatePartnerState(m_strReservationState);
            //***

            if (m_strUserGrade.contentEquals("0")) {
                m_lyAdmin.setVisibility(View.GONE);
                m_lyUser.setVisibility(View.VISIBLE);
                setButtonState(m_strReservationState); //진행상태(기본)

                //부동산관리자
                if (g_App.isLogin()) {
                    if (g_App.getLoginUserInfo().strPartnerCode != null && g_App.getLoginUserInfo().strPartnerCode.contentEquals(m_strMenuId)) {
                        m_lyAdmin.setVisibility(View.VISIBLE);
                        m_lyUser.setVisibility(View.GONE);
                        setAdminButtonState(m_strReservationState); //(관리자) 진행상태에 따른 버튼 갯수 설정
                    }
                }
            } else if (m_strUserGrade.contentEquals("2") || m_strUserGrade.contentEquals("1")) {

                m_lyAdmin.setVisibility(View.VISIBLE);
                m_lyUser.setVisibility(View.GONE);
                setAdminButtonState(m_strReservationState); //(관리자) 진행상태에 따른 버튼 갯수 설정
            } else {
                m_lyUser.setVisibility(View.GONE);
                m_lyAdmin.setVisibility(View.GONE);
            }
            // Fills the state text views and the seek bar from the same validated state.
            CommonPartnerState.setOrderState(m_context, m_strReservationState, m_txtvOrderState, m_txtvSubState, m_seekbar);
        }

        //사용자 요청사항
        if (!list.get(0).getRequest().contentEquals("")) {
            m_txtvRequest.setText(list.get(0).getRequest());
            m_rlUserRequest.setVisibility(View.VISIBLE);
        } else
            m_rlUserRequest.setVisibility(View.GONE);

        //총 금액 - request_price
        if (!list.get(0).getRequestPrice().contentEquals("")) {
            m_rlTotalPrice.setVisibility(View.VISIBLE);
            if (list.get(0).getRequestPrice().contentEquals("0"))
                m_txtvRequestPrice.setText("상담 후 금액이 청구됩니다.");
            else
                m_txtvRequestPrice.setText(StringUtility.getOnlyPricePattern(list.get(0).getRequestPrice()));
        } else {
            m_rlTotalPrice.setVisibility(View.GONE);
        }

        //할인금액
        if (!list.get(0).getDiscountPrice().contentEquals("")) {
            if (list.get(0).getDiscountPrice().contentEquals("0"))
                m_rlDiscountInfo.setVisibility(View.GONE);
            else {
                m_rlDiscountInfo.setVisibility(View.VISIBLE);
                m_txtvDiscountPrice.setText("-" + StringUtility.getOnlyPricePattern(list.get(0).getDiscountPrice()));
            }
        } else
            m_rlDiscountInfo.setVisibility(View.GONE);

        //취소금액 (0일때는 안보여주기)
        if (!list.get(0).getCancelPrice().contentEquals("")) {
            if (list.get(0).getCancelPrice().contentEquals("0"))
                m_rlRefundInfo.setVisibility(View.GONE);
            else {
                m_rlRefundInfo.setVisibility(View.VISIBLE);
                m_txtvRefundPrice.setText("-" + StringUtility.getOnlyPricePattern(list.get(0).getCancelPrice()));
            }
        } else {
            m_rlRefundInfo.setVisibility(View.GONE);

        }

        //결제금액
        if (!list.get(0).getTotalPrice().contentEquals("")) {
            m_txtvTotalPrice.setText(StringUtility.getOnlyPricePattern(list.get(0).getTotalPrice()));
            if (list.get(0).getTotalPrice().contentEquals("0"))
                m_rlPaymentInfo.setVisibility(View.GONE);
            else
                m_rlPaymentInfo.setVisibility(View.VISIBLE);
        } else {
            m_txtvTotalPrice.setText("");
            m_rlPaymentInfo.setVisibility(View.GONE);
        }


        //남은 결제금액
        if (!list.get(0).getRequestPrice().contentEquals("") && !list.get(0).getCancelPrice().contentEquals("") && !list.get(0).getDiscountPrice().contentEquals("") && !list.get(0).getTotalPrice().contentEquals("")) {
            m_txtvRemainingPrice.setText(StringUtility.getOnlyPricePattern(String.valueOf(Integer.parseInt(list.get(0).getRequestPrice()) - Integer.parseInt(list.get(0).getCancelPrice()) - Integer.parseInt(list.get(0).getDiscountPrice()) - Integer.parseInt(list.get(0).getTotalPrice()))));
            if (m_txtvRemainingPrice.getText().toString().contentEquals("0원") || m_strReservationState.contentEquals("99"))
                m_rlRemainingPaymentInfo.setVisibility(View.GONE);
            else
                m_rlRemainingPaymentInfo.setVisibility(View.VISIBLE);
        } else {
            m_rlRemainingPaymentInfo.setVisibility(View.GONE);
        }

        //공지
        if (!list.get(0).getNotice().contentEquals("")) {
            m_txtvNotice.setText(list.get(0).getNotice());
            if (m_strUserGrade.contentEquals("0"))
                m_lyNotice.setVisibility(View.VISIBLE);
            else
                m_lyNotice.setVisibility(View.GONE);

        } else
            m_lyNotice.setVisibility(View.GONE);

        //상담내용
        if (!isNullOrEmpty(list.get(0).getConsultation())) { //상담내용 활성화
            //파트너 계정
            if (m_strUserGrade.contentEquals("2")) {
                m_rlConsultation.setVisibility(View.VISIBLE);
                m_txtvConsultation.setText(list.get(0).getConsultation());
            } else
                m_rlConsultation.setVisibility(View.GONE);
        } else
            m_rlConsultation.setVisibility(View.GONE);

        //날짜
        if (!list.get(0).getDate().contentEquals("")) {
            m_strDate = list.get(0).getDate();
        }
        //이미지
        if (!list.get(0).getImage1().contentEquals("")) {
            m_arrImageFullURLs = new ArrayList<String>();
            ImageView[] imgvArrContent = {m_imgvContent1, m_imgvContent2, m_imgvContent3, m_imgvContent4, m_imgvContent5};
            String strImages = list.get(0).getImage1();
            if (!strImages.contentEquals("")) {
                String[] strArrImage = strImages.split("\\*");
                int iSize = Math.min(strArrImage.length, imgvArrContent.length);
                for (int i = 0; i < iSize; i++) {
                    if (strArrImage[i] != null && !strArrImage[i].contentEquals("")) {
                        Glide.with(m_context)
                                .load(g_App.getIMG_ROOT() + strArrImage[i])
                                .error(R.drawable.img_no_image)
                                .into(imgvArrContent[i]);

                        m_arrImageFullURLs.add(g_App.getIMG_ROOT() + strArrImage[i]);
                        imgvArrContent[i].setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    //(사용자) 진행상태에 따른 버튼 설정
    private void setButtonState(String strButtonState) {
        // Customer buttons by state. In 10 and 11 only cancel is shown. In 20 cancel and payment
        // are shown, and in 30 payment appears only when a payment id exists. In 90 the buttons
        // are question plus either payment (with a payment id) or review (if none is written yet);
        // 99 hides both. Other states leave the buttons as they were.
        switch (strButtonState) {
            case "10": //신청
                m_btnFirst.setVisibility(View.VISIBLE);
                m_btnSecond.setVisibility(View.GONE);

                m_btnFirst.setText(R.string.button_order_cancel);

                setButtonAttribute(m_btnFirst, false);
                break;

            case "11": //접수
                m_btnFirst.setVisibility(View.VISIBLE);
                m_btnSecond.setVisibility(View.GONE);

                m_btnFirst.setText(R.string.button_order_cancel);

                setButtonAttribute(m_btnFirst, false);
                break;

            case "20":
                m_btnFirst.setVisibility(View.VISIBLE);
                m_btnSecond.setVisibility(View.VISIBLE);

                m_btnFirst.setText(R.string.button_order_cancel);
                m_btnSecond.setText(R.string.button_payment);

                setButtonAttribute(m_btnFirst, false);
                setButtonAttribute(m_btnSecond, true);
                break;

            case "30":
                m_btnFirst.setVisibility(View.VISIBLE);
                if (!m_strPaymentId.contentEquals(""))
                    m_btnSecond.setVisibility(View.VISIBLE);
                else
                    m_btnSecond.setVisibility(View.GONE);

                m_btnFirst.setText(R.string.button_order_cancel);

                m_btnSecond.setText(R.string.button_payment);

                setButtonAttribute(m_btnFirst, false);
                setButtonAttribute(m_btnSecond, true);

                break;

            //환불규정 등 문의하기
            case "90":
                m_btnFirst.setVisibility(View.VISIBLE);
                m_btnFirst.setText(R.string.button_question);
                if (m_strPaymentId != null && !m_strPaymentId.contentEquals("")) {
                    m_btnSecond.setText(R.string.button_payment);
                    m_btnSecond.setVisibility(View.VISIBLE);

                } else {
                    //결제 건이 없는 경우 후기 쓰기
                    if (!m_isReviewWrite) {
                        m_btnThird.setText(R.string.button_review);
                        m_btnThird.setVisibility(View.VISIBLE);
                    }

                }
                // The style is applied to the third button even when it stays hidden.
                setButtonAttribute(m_btnThird, true);
                setButtonAttribute(m_btnFirst, false);
                break;

            case "99": //완료
                m_btnFirst.setVisibility(View.GONE);
                m_btnSecond.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Admin buttons by state. In 10 and 11, any receipt switches the second label to confirming
     * the reservation instead of charging, and only 10 offers consultation completion. State 20
     * shows cancel only, 30 adds complete and extra payment, 90 shows refund and extra payment,
     * and 99 hides everything. Every handled state except 99 hides the change-date button.
     */
    private void setAdminButtonState(String strButtonState) {
        //진행상태에 따라 버튼 갯수 조정
        switch (strButtonState) {

            case "10": //신청(등록)
                m_btnFirstAdmin.setVisibility(View.VISIBLE);
                m_btnSecondAdmin.setVisibility(View.VISIBLE);
                m_btnThirdAdmin.setVisibility(View.GONE);
                m_btnConsultationComplete.setVisibility(View.VISIBLE);
                m_btnSysAdmin.setVisibility(View.VISIBLE);

                //가구 수리 / 빌리진아이 방문 세차 서비스 버튼 내역이 다름
                if (m_strMenuId.contentEquals("43")) {
                    m_btnConsultationComplete.setVisibility(View.GONE);
                    m_btnSysAdmin.setVisibility(View.GONE);
                } else if (m_strMenuId.contentEquals("51")) {
                    m_btnSysAdmin.setVisibility(View.GONE);
                }

                m_btnChangeDate.setVisibility(View.GONE);
                //영수증이 있는 경우 결제했다고 간주하고 "예약 확정하기"로 버튼 표시
                m_btnFirstAdmin.setText("신청 취소하기");
                if (listReceipt != null && listReceipt.size() >= 1)
                    m_btnSecondAdmin.setText("예약 확정하기");
                else
                    m_btnSecondAdmin.setText("상담 후 금액 청구하기");
                m_btnConsultationComplete.setText("상담 완료하기");

                setButtonAttribute(m_btnFirstAdmin, false);
                setButtonAttribute(m_btnSecondAdmin, true);
                setButtonAttribute(m_btnConsultationComplete, true);

                break;

            case "11": //접수
                m_btnFirstAdmin.setVisibility(View.VISIBLE);
                m_btnSecondAdmin.setVisibility(View.VISIBLE);
                m_btnThirdAdmin.setVisibility(View.GONE);
                m_btnConsultationComplete.setVisibility(View.GONE);
                m_btnSysAdmin.setVisibility(View.GONE);
                m_btnChangeDate.setVisibility(View.GONE);
                m_btnFirstAdmin.setText("신청 취소하기");

                if (listReceipt != null && listReceipt.size() >= 1)
                    m_btnSecondAdmin.setText("예약 확정하기");
                else
                    m_btnSecondAdmin.setText("금액 청구하기");

                setButtonAttribute(m_btnFirstAdmin, false);
                setButtonAttribute(m_btnSecondAdmin, true);
                break;

            case "20": //예약 확정(결제완료)
                m_btnFirstAdmin.setVisibility(View.VISIBLE);
                m_btnSecondAdmin.setVisibility(View.GONE);
                m_btnThirdAdmin.setVisibility(View.GONE);
                m_btnConsultationComplete.setVisibility(View.GONE);
                m_btnSysAdmin.setVisibility(View.GONE);
                m_btnChangeDate.setVisibility(View.GONE);

                m_btnFirstAdmin.setText("신청 취소하기");
                m_btnSecondAdmin.setText("결제 요청하기(푸시알림)");
                setButtonAttribute(m_btnFirstAdmin, false);
                setButtonAttribute(m_btnSecondAdmin, true);

                break;

            case "30": //진행중(이용완료)
                m_btnFirstAdmin.setVisibility(View.VISIBLE);
                m_btnSecondAdmin.setVisibility(View.VISIBLE);
                // The third button is shown unless listReceipt holds more than three entries.
                if (listReceipt.size() > 3)
                    m_btnThirdAdmin.setVisibility(View.GONE);
                else
                    m_btnThirdAdmin.setVisibility(View.VISIBLE);
                m_btnSysAdmin.setVisibility(View.GONE);
                m_btnConsultationComplete.setVisibility(View.GONE);
                m_btnChangeDate.setVisibility(View.GONE);

                m_btnFirstAdmin.setText("신청 취소하기");
                m_btnSecondAdmin.setText("서비스 완료 처리");
                m_btnThirdAdmin.setText("추가 결제 요청하기");

                setButtonAttribute(m_btnFirstAdmin, false);
                setButtonAttribute(m_btnSecondAdmin, true);
                setButtonAttribute(m_btnThirdAdmin, true);
                break;

            case "90": //취소(환불)

                m_btnFirstAdmin.setVisibility(View.VISIBLE);
                if (listReceipt.size() > 3)
                    m_btnSecondAdmin.setVisibility(View.GONE);
                else
                    m_btnSecondAdmin.setVisibility(View.VISIBLE);
                m_btnConsultationComplete.setVisibility(View.GONE);
                m_btnSysAdmin.setVisibility(View.GONE);
                m_btnThirdAdmin.setVisibility(View.GONE);
                m_btnChangeDate.setVisibility(View.GONE);

                m_btnFirstAdmin.setText("환불하기");
                m_btnSecondAdmin.setText("추가 결제 요청");

                setButtonAttribute(m_btnFirstAdmin, false);
                setButtonAttribute(m_btnSecondAdmin, true);

                break;

            case "99": //서비스 완료
                m_btnFirstAdmin.setVisibility(View.GONE);
                m_btnSecondAdmin.setVisibility(View.GONE);
                m_btnThirdAdmin.setVisibility(View.GONE);
                m_btnConsultationComplete.setVisibility(View.GONE);
                m_btnSysAdmin.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Changes only the background and text colour; neither branch disables the button. true gives
     * the highlighted primary look and false the grey look.
     */
    public void setButtonAttribute(Button button, boolean isAble) {
        if (isAble) {
            button.setBackgroundResource(R.drawable.villizine_bluegreen_box);
            button.setTextColor(getResources().getColor(R.color.villizine_white));
        } else {
            button.setBackgroundResource(R.drawable.disable_button);
            button.setTextColor(getResources().getColor(R.color.disable_text));
        }
    }

    //****** 버튼 이벤트 처리 ******//
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.imgv_camera:
                    checkCameraPermission();
                    break;

                case R.id.imgv_album:
                    checkAlbumPermission();
                    break;

                case R.id.btn_left:
                    onBackPressed();
                    break;

                case R.id.btn_etc2:
                    //스토어별 공유하기
                    m_ViewModel.getTextShare(m_strReservationId, m_strMenuId);
                    break;

                case R.id.close_button:
                    m_dialogWriteReview.dismiss();
                    break;

                // With selected images, the upload runs first and the upload observer inserts the
                // review. Without images, the review is inserted directly.
                case R.id.btn_regist:
                    if (arrImageInfos != null && arrImageInfos.size() > 0) {
                        uploadImage();
                    } else {
                        writeReview();
                    }
                    break;

                // The customer's first button. States 10, 11, 20 and 30 start the cancel notice.
                // In 90 it opens the question sheet only when the label equals the literal text
                // checked, so the R.string.button_question text must match it.
                case R.id.btn_first:
                    //취소하기
                    if ((m_strReservationState.contentEquals("10") || m_strReservationState.contains("11") || m_strReservationState.contentEquals("20") || m_strReservationState.contentEquals("30"))) {
                        //결제타입 시 환불규정 알림
                        m_ViewModel.getCancelNoti(m_strReservationId);
                    } else if (m_strReservationState.contentEquals("90") && m_btnFirst.getText().toString().contentEquals("문의하기")) {
                        //문의하기 창
                        Intent intent = new Intent(m_context, BottomSheetQuestionActivity.class);
                        intent.putExtra("ORDER_ID", m_strReservationId);
                        intent.putExtra("MENU_ID", m_strMenuId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.bottom_in_activity, 0);
                    }

                    break;

                // The product name comes from the menu id, and unknown ids send "". State 20, or
                // any payment id, opens VillizinePayment and finishes this screen. With no payment
                // id it opens the question sheet instead.
                case R.id.btn_second:

                    //결제건 표시로 하기 (메뉴별 상품명)
                    String strGoodName = "";
                    if (m_strMenuId.contentEquals("41"))
                        strGoodName = getString(R.string.laundry_item);
                    else if (m_strMenuId.contentEquals("45"))
                        strGoodName = getString(R.string.house_repair_item);
                    else if (m_strMenuId.contentEquals("42"))
                        strGoodName = getString(R.string.pefam_item);
                    else if (m_strMenuId.contentEquals("81"))
                        strGoodName = getString(R.string.dogbeauty_item);
                    else if (m_strMenuId.contentEquals("46"))
                        strGoodName = getString(R.string.furniture_care_item);
                    else if (m_strMenuId.contentEquals("47"))
                        strGoodName = getString(R.string.plumbing_care_item);
                    else if (m_strMenuId.contentEquals("48"))
                        strGoodName = getString(R.string.house_cleaning_item);
                    else if (m_strMenuId.contentEquals("43"))
                        strGoodName = "빌리진아이 방문세차 서비스 ";
                    else if (m_strMenuId.contentEquals("51"))
                        strGoodName = "빌리진아이 가구수리 서비스";

                    // NEXT_ACTIVITY names this class, and the payment extras include the current
                    // state and menu id.
                    if (m_strReservationState.contentEquals("20")) { //결제타입
                        Intent intent = new Intent(m_context, VillizinePayment.class);
                        intent.putExtra("PAYMENT_ID", m_strPaymentId);
                        intent.putExtra("ORDER_ID", m_strReservationId);
                        intent.putExtra("TITLE", "결제가 완료되었습니다.");
                        intent.putExtra("NEXT_ACTIVITY", CommonPartnerUserDetail.class); //부모 엑티비티(from 예약확인 -> to 예약확인 페이지)
                        intent.putExtra("MESSAGE", strGoodName);
                        intent.putExtra("MENU_ID", m_strMenuId);
                        intent.putExtra("STATE", m_strReservationState);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    } else if (m_strPaymentId.contentEquals("")) {
                        Intent intent = new Intent(m_context, BottomSheetQuestionActivity.class);
                        intent.putExtra("ORDER_ID", m_strReservationId);
                        intent.putExtra("MENU_ID", m_strMenuId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.bottom_in_activity, 0);
                    } else {
                        Intent intent = new Intent(m_context, VillizinePayment.class);
                        intent.putExtra("PAYMENT_ID", m_strPaymentId);
                        intent.putExtra("ORDER_ID", m_strReservationId);
                        intent.putExtra("TITLE", "결제가 완료되었습니다.");
                        intent.putExtra("NEXT_ACTIVITY", CommonPartnerUserDetail.class); //부모 엑티비티(from 예약확인 -> to 예약확인 페이지)
                        intent.putExtra("MESSAGE", strGoodName);
                        intent.putExtra("STATE", m_strReservationState);
                        intent.putExtra("MENU_ID", m_strMenuId);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    }
                    break;

                case R.id.btn_third:
                    //후기 작성
                    showReviewWindow();
                    break;

                // The admin's first button. In 10 and 11, zero receipts run the cancel notice, one
                // receipt opens the refund screen for a result, and more are refused with an
                // alert. State 90 opens the refund screen with MESSAGE. Other states do nothing.
                case R.id.btn_admin_first:
                    switch (m_strReservationState) {
                        //신청취소하기
                        case "10":
                        case "11":
                            //환불, 주문 취소가 될 때 {1:환불/미결,  2:취소/현결 O, 3:취소/쿠폰결재 O,
                            //고객에게 이미 결제된 수수료가 있는 경우 내부적으로 대행결제 to 고객 결제로 선처리 후 취소 해야 함
                            // 영수증이 2건 이상인 경우 환불/주문취소 불가능
                            if (listReceipt.size() == 0) { //환불금액이 없는 경우 (1:미결)
                                m_ViewModel.getCancelNoti(m_strReservationId); //환불 취소시 노티
                            } else if (listReceipt.size() == 1) { //환불금액이 있는 경우 (2:취소/현결)
                                Intent intent1 = new Intent(m_context, VillizineRefund.class);
                                intent1.putExtra("ORDER_ID", m_strReservationId);
                                intent1.putExtra("MENU_ID", m_strMenuId);
                                // Opened for a result so that RESERVATION_UPATE reloads the detail
                                // on return.
                                startActivityForResult(intent1, RESERVATION_UPATE);

                            } else {
                                // 주문 취소가 되지 않습니다.
                                VillizineAlertDialog.showCustomAlertDialog(m_context, "주문 취소가 불가능합니다.");
                                break;
                            }

                            break;
                        case "90": //환불하기
                            Intent intent2 = new Intent(m_context, VillizineRefund.class);
                            intent2.putExtra("ORDER_ID", m_strReservationId);
                            intent2.putExtra("MENU_ID", m_strMenuId);
                            intent2.putExtra("MESSAGE", "환불하기");
                            startActivityForResult(intent2, RESERVATION_UPATE);
                            break;

                    }
                    break;
                // The admin's second button. In 10 and 11 it opens the reservation confirmation
                // with the date, in 30 it confirms and then calls setReservationUpdate, and in 90
                // it confirms and then opens the additional-payment screen. Other states do
                // nothing.
                case R.id.btn_admin_second: //신청(등록)
                    switch (m_strReservationState) {
                        case "10":
                        case "11":
                            Intent intent = new Intent(m_context, CommonPartnerReservationConfirm.class);
                            intent.putExtra("DATE", m_strDate);
                            intent.putExtra("ORDER_ID", m_strReservationId);
                            intent.putExtra("MENU_ID", m_strMenuId);
                            startActivityForResult(intent, RESERVATION_UPATE);
                            break;
                        case "20":
                            //푸시 알림 보내기 확인창
                            VillizineDialog villizineDialog = new VillizineDialog(m_context, "", "고객님에게 결제를 요청하는 푸시를 발송하시겠습니까?");
                            villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //확인 시 처리 없음
                                }
                            });
                            villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (villizineDialog != null) {
                                        if (villizineDialog.isShowing()) {
                                            villizineDialog.dismiss();
                                        }
                                    }
                                }
                            });
                            villizineDialog.show();
                            break;

                        case "30": //진행중
                            VillizineDialog villizineDialog1 = new VillizineDialog(m_context, "", "서비스 완료 처리를 하시겠습니까?");
                            villizineDialog1.setOnOKClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startService();
                                    // Sends the current state, and the result comes to
                                    // getLiveDataReservationUpdate, which ends the service and
                                    // reloads on "1".
                                    m_ViewModel.setReservationUpdate(m_strReservationId, m_strReservationState, g_App.getLoginUserInfo().strUserId, m_strMenuId);

                                }
                            });
                            villizineDialog1.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (villizineDialog1 != null) {
                                        if (villizineDialog1.isShowing()) {
                                            villizineDialog1.dismiss();
                                        }
                                    }
                                }
                            });
                            villizineDialog1.show();


                            break;

                        //취소/환불
                        case "90":
                            //고객에게 추가 결제를 요청하시겠습니까?
                            VillizineDialog villizineDialog2 = new VillizineDialog(m_context, "", "고객님에게 추가 결제를 요청하시겠습니까?");
                            villizineDialog2.setOnOKClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(m_context, CommonPartnerAdditionalPayment.class);
                                    intent.putExtra("MENU_ID", m_strMenuId);
                                    intent.putExtra("ORDER_ID", m_strReservationId);
                                    startActivityForResult(intent, RESERVATION_UPATE);
                                    overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);

                                }
                            });
                            villizineDialog2.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (villizineDialog2 != null) {
                                        if (villizineDialog2.isShowing()) {
                                            villizineDialog2.dismiss();
                                        }
                                    }
                                }
                            });
                            villizineDialog2.show();
                            break;
                    }
                    break;
                // Confirms and then opens the additional-payment screen, whatever the current
                // state. This is the same flow as the second button in state 90.
                case R.id.btn_admin_third:
                    //고객에게 추가 결제를 요청하시겠습니까?
                    VillizineDialog villizineDialog3 = new VillizineDialog(m_context, "", "고객님에게 추가 결제를 요청하시겠습니까?");
                    villizineDialog3.setOnOKClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(m_context, CommonPartnerAdditionalPayment.class);
                            intent.putExtra("MENU_ID", m_strMenuId);
                            intent.putExtra("ORDER_ID", m_strReservationId);
                            startActivityForResult(intent, RESERVATION_UPATE);
                            overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);

                        }
                    });
                    villizineDialog3.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (villizineDialog3 != null) {
                                if (villizineDialog3.isShowing()) {
                                    villizineDialog3.dismiss();
                                }
                            }
                        }
                    });
                    villizineDialog3.show();
                    break;
                case R.id.btn_sysadmin:
                    //관리자 페이지

                    String url;
                    // Opens the partner admin page in a web view, with the menu id and order id as
                    // query parameters. The dev-mode flag only switches the isProdServer
                    // parameter.
                    if (g_App.isDevMode())
                        url = "https://partner-admin.example:8443/hosting/admin/build/index.html#/partnerCenter?collapsed=true&isProdServer=false&menuid=" + m_strMenuId + "&orderid=" + m_strReservationId;
                    else
                        url = "https://partner-admin.example:8443/hosting/admin/build/index.html#/partnerCenter?collapsed=true&isProdServer=true&menuid=" + m_strMenuId + "&orderid=" + m_strReservationId;
                    Intent intent = new Intent(m_context, VillizinePartnerWebview.class);
                    intent.putExtra("URL", url);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    break;
                case R.id.btn_change_date:
                    showDateChangeDialog();
                    break;
                case R.id.btn_admin_consultation_complete:
                    showConsultationDialog();
                    break;
            }
        }
    };

    /**
     * Always leaves toward the reservation list, carrying the menu id, grade, order id and state.
     * When the screen was opened from payment, no caller is waiting, so the list is started
     * directly. Otherwise the intent is returned as the RESULT_OK data.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(m_context, CommonUserReservationList.class);
        intent.putExtra("MENU_ID", m_strMenuId);
        intent.putExtra("GRADE", m_strUserGrade);
        intent.putExtra("ORDER_ID", m_strReservationId);
        intent.putExtra("STATE", m_strReservationState);
        if (m_isAccessPayment) {
            startActivity(intent);
        } else {
            setResult(RESULT_OK, intent);
        }
        finish();
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }


    //** 후기 작성 윈도우 **//
    private void showReviewWindow() {
        if (getContext() == null) {
            showToast("일시적인 오류로 인해 후기작성 화면을 불러오지 못했습니다.\n문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
            return;
        }
        m_dialogWriteReview = new BottomSheetDialog(getContext());
        View v = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog_layout_review, null);

        v.findViewById(R.id.close_button).setOnClickListener(m_onClickListener);
        v.findViewById(R.id.btn_regist).setOnClickListener(m_onClickListener);
        v.findViewById(R.id.imgv_camera).setOnClickListener(m_onClickListener);
        v.findViewById(R.id.imgv_album).setOnClickListener(m_onClickListener);

        m_dialogWriteReview.setContentView(v);


        // The content view's parent exists only after setContentView, and its layout params are
        // cast to CoordinatorLayout params.
        View parent = (View) v.getParent();
        parent.setBackground(m_context.getResources().getDrawable(R.drawable.btn_borderskybluepefam_rounding_top));

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        // The height and peek are both 90% of the display height, so the sheet opens fully
        // expanded; a 2000 px display gives 1800 px.
        params.height = (int) (g_App.getDisplayHeight() * 0.9);
        parent.setLayoutParams(params);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
        bottomSheetBehavior.setPeekHeight((int) (g_App.getDisplayHeight() * 0.9));

        m_dialogWriteReview.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

                    if (m_dialogWriteReview != null && m_dialogWriteReview.isShowing()) {
                        m_dialogWriteReview.dismiss();
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
        m_dialogWriteReview.show();
    }

    /**
     * Copies the selected files with FileUtility.copySelectFile, then uploads the copies with the
     * apartment code and menu id. The server names come back through getLvdUploadImage.
     */
    private void uploadImage() {

        if (arrImageInfos != null && arrImageInfos.size() > 0) {
            ArrayList<String> arrFilePath = new ArrayList<>();
            for (int i = 0; i < arrImageInfos.size(); i++) {
                arrFilePath.add(arrImageInfos.get(i).getImageUrl());
            }
            ArrayList<String> arrNewFilePath = FileUtility.copySelectFile(m_context, arrFilePath);
            m_ReviewViewModel.uploadImage(arrNewFilePath, g_App.getLoginUserInfo().strAptCode, m_strMenuId);

        }

    }

    /**
     * Text-only review path. The rating is checked first, then the comment, then the user id, and
     * the review image is sent as "". This startService pairs with the endService in the insert
     * observer.
     */
    private void writeReview() {

        CommonPartnerReviewInfo info = new CommonPartnerReviewInfo();
        RatingBar ratingBar = m_dialogWriteReview.findViewById(R.id.ratingbar);
        String strComment = ((EditText) m_dialogWriteReview.findViewById(R.id.edt_review_write)).getText().toString();

        if (ratingBar != null && ratingBar.getRating() != 0) {
            if (strComment != null && !strComment.contentEquals("")) {
                if (g_App.getLoginUserInfo().strUserId == null || g_App.getLoginUserInfo().strUserId.contentEquals("")) {
                    showToast("등록에 실패했습니다!");
                    return;
                }

                info.setReviewConmment(strComment);
                info.setRating(ratingBar.getRating());
                info.setReviewImage("");
                startService();
                m_ReviewViewModel.insertReview(info, m_strReservationId, g_App.getLoginUserInfo().strUserId, m_strMenuId);

            } else {
                showToast("후기 내용을 작성해주세요!");
            }
        } else {
            showToast("후기 평점을 매겨주세요!");
        }
    }

    /**
     * When permission is already granted, the camera starts immediately and the returned file path
     * is kept for the PICK_FROM_CAMERA result.
     */
    private void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(m_context, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
        }
    }

    /**
     * API 33 and above checks READ_MEDIA_IMAGES, and older versions check READ_EXTERNAL_STORAGE.
     * Once granted, the album opens with the current selection and a limit of five.
     */
    private void checkAlbumPermission() {
        //안드로이드 버전별 예외처리
        if (Build.VERSION.SDK_INT < 33) { //API 33 미만
            if (ContextCompat.checkSelfPermission(m_context, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestAlbumPermission();
            } else {
                m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, 5);
            }
        } else { //API 33버전 이상
            if (ContextCompat.checkSelfPermission(m_context, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                requestAlbumPermission();
            } else {
                m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, 5);
            }
        }


    }

    /**
     * On API 33 and above only READ_MEDIA_IMAGES is requested, under PERMISSION_REQUEST_ALBUM.
     * Older versions request read and write together under the AND_WRITE code. Both codes share
     * one branch in the result handler.
     */
    private void requestAlbumPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(m_context, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, PERMISSION_REQUEST_ALBUM);
            }
        } else if (ContextCompat.checkSelfPermission(m_context, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(m_context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_ALBUM_AND_WRITE);
        }

    }

    /**
     * On API 33 and above only CAMERA is requested. Older versions also request
     * WRITE_EXTERNAL_STORAGE under the AND_WRITE code.
     */
    private void requestCameraPermission() {
        //안드로이드 버전별 예외처리
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(m_context, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
            }
        } else if (ContextCompat.checkSelfPermission(m_context, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(m_context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CAMERA_AND_WRITE);
        }
    }

    /** 결과 받아오는 메소드 */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees the result first, then this switch handles the screen's own request
        // codes.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // The photo is added to the gallery and the path field is cleared. With five images
            // already selected, the user is asked whether to overwrite, and yes replaces the last
            // entry. Otherwise the photo is appended: with two selected it goes to imgv_contents3
            // and the list grows to three.
            case VillizineImagePickerManagerEx.PICK_FROM_CAMERA: // 카메라
            {
                if (m_strCurrentPhotoPath != null) {
                    m_imagePickerManager.galleryAddPic(m_strCurrentPhotoPath);
                    String strImagePath = m_strCurrentPhotoPath;
                    m_strCurrentPhotoPath = null;

                    if (arrImageInfos != null && arrImageInfos.size() == 5) { //선택된 이미지 개수가 5장
                        new AlertDialog.Builder(m_context)
                                .setTitle("덮어쓰기")
                                .setMessage("5장의 이미지가 이미 선택되어 있습니다.\n 덮어쓰시겠습니까?")
                                .setPositiveButton("예", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        LinearLayout lyPreviewList = m_dialogWriteReview.findViewById(R.id.ly_preview);
                                        if (lyPreviewList == null)
                                            return;
                                        String strPackage = m_context.getPackageName();
                                        // When the list is full, size() is 5, so this resolves to
                                        // imgv_contents5, the slot of the entry being replaced.
                                        String strDynamicId = "imgv_contents" + String.valueOf(arrImageInfos.size());
                                        int dynamicInt = m_context.getResources().getIdentifier(strDynamicId, "id", strPackage);
                                        VillizineImagePreviewSelector imgvContents = m_dialogWriteReview.findViewById(dynamicInt);
                                        if (imgvContents == null)
                                            return;
                                        VillizineImageInfo villizineImageInfo = new VillizineImageInfo(strImagePath, VillizineImageInfo.IMAGE_LOCAL);
                                        arrImageInfos.set(arrImageInfos.size() - 1, villizineImageInfo);
                                        if (!imgvContents.isShown()) {
                                            imgvContents.setVisibility(View.VISIBLE);
                                        }
                                        imgvContents.setImageLocationKind(villizineImageInfo.getImageLocationKind());
                                        imgvContents.setDrawXDivideSize(3);
                                        String strFullPath = villizineImageInfo.getImageFullPath(m_context);
                                        m_ImageLoader.displayImage(strFullPath, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener() {
                                            @Override
                                            public void onLoadingComplete(String strImageUri, View view, Bitmap loadedImage) {
                                                Animation animation = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                                                imgvContents.setAnimation(animation);
                                                animation.start();
                                                if (!lyPreviewList.isShown()) {
                                                    lyPreviewList.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });
                                    }
                                })
                                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();

                    } else {
                        LinearLayout lyPreviewList = m_dialogWriteReview.findViewById(R.id.ly_preview);
                        if (lyPreviewList == null)
                            return;
                        String strPackage = m_context.getPackageName();
                        // Preview ids are built at run time with getIdentifier and looked up
                        // inside the review sheet. size()+1 targets the first empty slot.
                        String strDynamicId = "imgv_contents" + String.valueOf(arrImageInfos.size() + 1);
                        int dynamicInt = m_context.getResources().getIdentifier(strDynamicId, "id", strPackage);
                        VillizineImagePreviewSelector imgvContents = m_dialogWriteReview.findViewById(dynamicInt);
                        if (imgvContents == null)
                            return;
                        VillizineImageInfo villizineImageInfo = new VillizineImageInfo(strImagePath, VillizineImageInfo.IMAGE_LOCAL);
                        arrImageInfos.add(villizineImageInfo);
                        if (!imgvContents.isShown()) {
                            imgvContents.setVisibility(View.VISIBLE);
                        }
                        imgvContents.setImageLocationKind(villizineImageInfo.getImageLocationKind());
                        imgvContents.setDrawXDivideSize(3);
                        String strFullPath = villizineImageInfo.getImageFullPath(m_context);
                        m_ImageLoader.displayImage(strFullPath, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String strImageUri, View view, Bitmap loadedImage) {
                                Animation animation = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                                imgvContents.setAnimation(animation);
                                animation.start();
                                if (!lyPreviewList.isShown()) {
                                    lyPreviewList.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                    }


                }


                break;
            }

            case VillizineImagePickerManagerEx.PICK_FROM_ALBUM: //앨범일 경우
            {


                // The returned list replaces the whole selection before the previews are redrawn.
                // The assignment happens before the null test, so a missing extra leaves
                // arrImageInfos null and skips the redraw.
                if ((arrImageInfos = data.getParcelableArrayListExtra("SELECTED_PICKERITEMS")) != null) {
                    ImageBottomSeet();
                }
                break;
            }

            // Refund, confirmation and additional-payment screens all return here. The detail
            // reloads whatever the result code.
            case RESERVATION_UPATE:
                m_commonPartnerDetailPayment.clearData();
                m_ViewModel.getReservationDetail(m_strReservationId, m_strMenuId);
                break;

            // onInit runs again only when the user is now logged in. Otherwise the screen stays
            // without data.
            case SPLASH_DETAIL: //로그인 페이지 다녀왔을때 실행되는 부분
                if (g_App.isLogin())
                    onInit();
                break;

        }
    }

    //권한 확인 결과 처리 메소드

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. On denial, a pending rationale gets a short
        // toast. Otherwise a dialog offers this app's system settings page.
        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA:
            case PERMISSION_REQUEST_CAMERA_AND_WRITE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
                } else {

                    //사용자가 처음으로 권한 요청을 거부했다면
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        //관련 설명을 해준다.
                        Toast.makeText(this, "카메라 권한이 필요합니다.", Toast.LENGTH_SHORT).show();

                        //사용자가 다시는 권한 요청을 보지 않기를 체크하면서 권한 요청을 거절하거나, 관리자가 권한을 제한한경우
                    } else {
                        //설정 화면으로 이동하도록 안내
                        VillizineDialog villizineDialog = new VillizineDialog(this, "권한 필요", "카메라 권한이 거부되었습니다. 설정에서 권한을 허용해주세요.", Gravity.CENTER);
                        villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        });
                        villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (villizineDialog != null) {
                                    if (villizineDialog.isShowing()) {
                                        villizineDialog.dismiss();
                                    }
                                }
                            }
                        });
                        villizineDialog.show();

                    }
                }
                break;
            case PERMISSION_REQUEST_ALBUM:
            case PERMISSION_REQUEST_ALBUM_AND_WRITE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, 5);
                } else {

                    //사용자가 처음으로 권한 요청을 거부했다면
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        //관련 설명을 해준다.
                        Toast.makeText(this, "앨범 권한이 필요합니다.", Toast.LENGTH_SHORT).show();

                        //사용자가 다시는 권한 요청을 보지 않기를 체크하면서 권한 요청을 거절하거나, 관리자가 권한을 제한한경우
                    } else {
                        //설정 화면으로 이동하도록 안내
                        VillizineDialog villizineDialog = new VillizineDialog(this, "권한 필요", "앨범 권한이 거부되었습니다. 설정에서 권한을 허용해주세요.", Gravity.CENTER);
                        villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        });
                        villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                villizineDialog.dismiss();
                            }
                        });
                        villizineDialog.show();
                    }
                }
                break;
        }
    }


    /**
     * The view's content description holds a slot index from 0 to 4. While the review sheet is
     * showing, that selected image is removed and the previews are redrawn. Otherwise the photo
     * viewer opens on the reservation images at that index.
     */
    public void onSelectedListItemClick(View view) {
        if (view == null)
            return;
        /** selector 눌렀을 때 사진 삭제 또는 크게 보기 */
        String strIndex = view.getContentDescription().toString();
        if (strIndex != null && !strIndex.contentEquals("")) {
            // An index outside 0–4 is ignored. A non-numeric description would make parseInt
            // throw.
            int iIndex = Integer.parseInt(strIndex);
            if (iIndex >= 0 && 5 > iIndex) {
                if (m_dialogWriteReview != null && m_dialogWriteReview.isShowing()) {
                    //작성창에서 선택부분이라면
                    arrImageInfos.remove(iIndex);
                    ImageBottomSeet();
                } else {
                    String strFullImage = "";
                    ArrayList<String> list = new ArrayList<>();
                    // Copies the URLs into a new list. strFullImage ends as the last URL, and the
                    // viewer opens only when that one is non-empty.
                    for (int i = 0; i < m_arrImageFullURLs.size(); i++) {
                        strFullImage = m_arrImageFullURLs.get(i);
                        list.add(strFullImage);
                    }

                    if (strFullImage != null && !strFullImage.contentEquals("")) {
                        VillizinePhotoViewDialog villizinePhotoViewDialog = new VillizinePhotoViewDialog(m_context, list, Integer.parseInt(strIndex));
                        villizinePhotoViewDialog.setIsDownload(true);
                        villizinePhotoViewDialog.show();
                    }
                }
            }
        }
    }

    /**
     * Redraws the five preview slots imgv_contents1 to imgv_contents5 from arrImageInfos, hiding
     * the preview row when the list is empty. Slots past the list size become INVISIBLE, so they
     * keep their space. With three images, slots 1–3 load and slots 4–5 stay invisible.
     */
    public void ImageBottomSeet() {
        LinearLayout lyPreviewList = m_dialogWriteReview.findViewById(R.id.ly_preview);
        String strPackage = m_context.getPackageName();
        if (strPackage == null || strPackage.contentEquals(""))
            return;
        String strDynamicId;
        int dynamicId;
        if (arrImageInfos != null && arrImageInfos.size() <= 0) {
            lyPreviewList.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < 5; i++) {
            strDynamicId = "imgv_contents" + String.valueOf(i + 1);
            dynamicId = m_context.getResources().getIdentifier(strDynamicId, "id", strPackage);
            VillizineImagePreviewSelector imgvContents = m_dialogWriteReview.findViewById(dynamicId);
            if (imgvContents != null) {
                if (arrImageInfos != null && arrImageInfos.size() <= i) {
                    imgvContents.setVisibility(View.INVISIBLE);
                } else {
                    if (!imgvContents.isShown()) {
                        imgvContents.setVisibility(View.VISIBLE);
                    }
                    VillizineImageInfo info = arrImageInfos.get(i);
                    if (info != null) {
                        String strFullPath = info.getImageFullPath(m_context);
                        imgvContents.setImageLocationKind(info.getImageLocationKind());
                        imgvContents.setDrawXDivideSize(3);
                        // The preview row becomes visible when an image finishes loading, with a
                        // fade-in on the slot.
                        m_ImageLoader.displayImage(strFullPath, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                Animation animation = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                                imgvContents.setAnimation(animation);
                                animation.start();
                                if (!lyPreviewList.isShown()) {
                                    lyPreviewList.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }

                }
            }
        }

    }

    /**
     * Sends the server-built text as text/plain through the system share chooser.
     */
    private void shareReservation(String strTextShare) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, strTextShare);
        startActivity(Intent.createChooser(intent, "공유하기"));


    }

    /** 상담완료 다이얼로그 출력하기 */
    private void showConsultationDialog() {
        // This activity implements the sheet's OnConsultationListener, and onConsultationProvided
        // sends the entered note.
        CommonPartnerConsultationBottomSheetDialog bottomSheetDialog = new CommonPartnerConsultationBottomSheetDialog();
        bottomSheetDialog.show(getSupportFragmentManager(), bottomSheetDialog.getTag());
    }

    /** 상담완료 버튼 클릭 이벤트 */
    @Override
    public void onConsultationProvided(String consultationText) {
        // UI에서 받은 상담 내용을 처리합니다.
        String note = consultationText.isEmpty() ? "" : consultationText;

        // The note goes to the server with the order and menu ids. The result comes to
        // getLiveDataConsultationCompleted, which reloads on "1".
        m_ViewModel.getConsultationCompleted(m_strReservationId, m_strMenuId, note);
    }
    /** 날짜 변경하기 */
    private void showDateChangeDialog() {
        // Presets the picker from m_strDate. A value with dashes is split into year, month and
        // day; an 8-character value is sliced as yyyyMMdd; anything else leaves the current date.
        // One is subtracted from the month because Calendar months start at 0.
        Calendar calendar = Calendar.getInstance();
        // m_strDate가 초기화되었는지 확인하고, 유효한 형식인지 검사 //YYYY-MM-DD 또는 YYYYMMDD
        if (m_strDate != null) {
            if (m_strDate.contains("-")) {
                String[] dateParts = m_strDate.split("-");
                calendar.set(Integer.parseInt(dateParts[0]), // YYYY
                        Integer.parseInt(dateParts[1]) - 1, // MM (Calendar는 0부터 시작)
                        Integer.parseInt(dateParts[2])); // DD
            } else if (m_strDate.length() == 8) {
                calendar.set(Integer.parseInt(m_strDate.substring(0, 4)), // YYYY
                        Integer.parseInt(m_strDate.substring(4, 6)) - 1, // MM
                        Integer.parseInt(m_strDate.substring(6, 8))); // DD
            }
        }
        // The listener reuses this formatter. A picked date is formatted as yyyy-MM-dd with the
        // dashes removed, stored in m_strDate as yyyyMMdd, and shown in a toast.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                m_context, R.style.RoundDatePickerDialog,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, dayOfMonth);
                        m_strDate = simpleDateFormat.format(calendar.getTime()).replaceAll("-", "").trim(); //yyyy-MM-dd -> yyyyMMdd로 형식 변경 *'-'제거*
                        showToast(m_strDate);

                    }
                },
                // 기본값 오늘 날짜
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.show();

    }


    @Override
    protected int getContentViewResource() {
        // Layout for this screen. Every id looked up in onRegisterHandler must exist in it.
        return R.layout.common_partner_reservation_detail;
    }
}
