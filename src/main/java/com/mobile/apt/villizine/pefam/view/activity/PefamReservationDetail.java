/*
 * Shows the detail screen for one pet-sitting reservation. onInit first checks login: without a
 * login it opens the splash screen and runs onInit again when that screen returns. With a login it
 * reads the reservation id, payment-return flag and pet type from the intent, asks the view model
 * for the reservation, and observes three LiveData streams for reservation info, errors and
 * review-write results. updateReservation draws the info and picks, by state string, which
 * description, review area and action buttons are visible. One shared click listener handles the
 * header back button, the contact row, the review bottom sheet, cancellation and the daily report;
 * the review sheet builds a PefamReview and hands it to the view model.
 */
package com.mobile.apt.villizine.pefam.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.pefam.model.PefamReview;
import com.mobile.apt.villizine.pefam.model.ReservationInfo;
import com.mobile.apt.villizine.pefam.util.FragmentUtil;
import com.mobile.apt.villizine.pefam.util.PefamUtil;
import com.mobile.apt.villizine.pefam.viewmodel.PefamReservationDetailViewModel;
import com.mobile.apt.villizine.util.NumberUtility;

public class PefamReservationDetail extends BaseAppCompatActivity {
    /**
     * Tag used by every Log.d call in this activity.
     */
    private final static String TAG = "TAG_VM";
    private PefamReservationDetailViewModel m_viewModel;
    /**
     * Taken from the RESERVATION_ID extra, then used for the reservation fetch, the review, and
     * the extras sent to the cancel and daily-report screens.
     */
    private String m_strReservationId;
    /**
     * True whenever the launching intent has a FROM_PAYMENT_RESULT extra, whatever its value;
     * backToReservationList then reopens the reservation list before finishing.
     */
    private boolean m_bIsFromPaymentResult;
    /**
     * Comes from the PET_TYPE extra and is 0 when that extra is absent; it is passed to the fetch,
     * the review, and both child screens.
     */
    private int m_nPetType;
    //Views
    private TextView m_txtvCurrentState;
    private TextView m_txtvCurrentStateDescription;
    private ImageView m_imvPetsitter;
    private ConstraintLayout m_containerReview;
    private TextView m_txtvReviewState;
    private TextView m_txtvPetsitterName, m_txtvReservationDates, m_txtvReservationTime, m_txtvReservationAddress;
    private Button m_btnCancelReservation, m_btnDailyReport;
    private LinearLayout m_containerContact;
    /**
     * Replaced by a new dialog on every showReviewWindow call, so the sheet buttons, writeReview
     * and the review-result observer always act on the most recent sheet.
     */
    private BottomSheetDialog m_dialogWriteReview;
    // Values For Daily Report
    private String m_strPetsitterImg, m_strPetsitterName, m_strStartTime;
    private boolean m_bSplashActivity = true;

    @Override
    protected int getContentViewResource() {
        return R.layout.pefam_reservation_detail;
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout layout = getTopHeaderLayout();
        if(layout == null) return;

        // Converts a 28dp height to pixels; a negative result stops all header setup, so the
        // custom title below is not set either.
        int btnheight = NumberUtility.getDpToPixel(this, 28);
        if(btnheight < 0) return;

        // Turns off the default left button so the text, style and listener below take its place;
        // the shared listener sends btn_left to backToReservationList.
        layout.setLeftButtonDefaultSetting(false);
        Button leftBtn = layout.findViewById(R.id.btn_left);
        if(leftBtn != null) {
            leftBtn.setText("이전");
            leftBtn.setPadding(4, 0, 0, 0);
            leftBtn.setBackgroundColor(Color.parseColor("#00000000"));
            leftBtn.setTextColor(Color.parseColor("#666666"));
            leftBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            leftBtn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            leftBtn.setOnClickListener(m_onClickListener);
            leftBtn.setGravity(Gravity.CENTER_VERTICAL);

            // Width: RelativeLayout.LayoutParams.WRAP_CONTENT
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, btnheight
            );
            // Pins the button to the parent's left edge, with wrap-content width and the 28dp
            // height computed above.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            leftBtn.setLayoutParams(layoutParams);
        }

        layout.setCustomTitle(true);
        layout.setCustomTitleTextResource(R.string.pefam_title_reservation_detail);
    }

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is an inherited field, assigned here together with this screen's own
        // views.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_txtvCurrentState = findViewById(R.id.txtv_currentstate);
        m_imvPetsitter = findViewById(R.id.imv_petsitter);
        m_txtvCurrentStateDescription = findViewById(R.id.txtv_currentstate_description);
        m_containerReview = findViewById(R.id.container_review);
        m_txtvReviewState = findViewById(R.id.txtv_review_state);
        m_txtvPetsitterName = findViewById(R.id.txtv_petsitter_name);
        m_txtvReservationDates = findViewById(R.id.txtv_reservation_date);
        m_txtvReservationTime = findViewById(R.id.txtv_reservation_time);
        m_txtvReservationAddress = findViewById(R.id.txtv_reservation_address);
        m_btnCancelReservation = findViewById(R.id.btn_cancel_reservation);
        m_btnDailyReport = findViewById(R.id.btn_dailyreport);
        m_containerContact = findViewById(R.id.container_contact);
    }

    /**
     * Keeps these three values so a tap on the daily report button can forward them without
     * fetching the reservation again.
     */
    private void saveInfosForDailyReport(ReservationInfo lastInfo) {
        m_strPetsitterImg = lastInfo.getPetsitterImgUrl();
        m_strPetsitterName = lastInfo.getPetsitterName();
        m_strStartTime = lastInfo.getStartTime();
    }

    /**
     * Draws one reservation. For example, state FINISH with getReviewed() == 0 hides the
     * description, shows a clickable review area with the state's description text, hides the
     * cancel button and shows the daily report button.
     */
    private void updateReservation(ReservationInfo lastInfo) {
        // If any of these views was not found, the whole update is skipped, including the saving
        // of the daily-report values.
        if(m_txtvCurrentState == null || m_imvPetsitter == null || m_txtvCurrentStateDescription == null
            || m_containerReview == null || m_txtvReviewState == null || m_txtvPetsitterName == null
            || m_txtvReservationDates == null || m_txtvReservationTime == null || m_txtvReservationAddress == null
            || m_btnDailyReport == null || m_containerContact == null) return;

        saveInfosForDailyReport(lastInfo);

        Log.d(TAG, lastInfo.toString());

        // Sets the title from the raw state first; some branches below overwrite it for the fixed
        // petsitter name.
        m_txtvCurrentState.setText(PefamUtil.getReservationCurrentStateTitle(lastInfo.getLastRsvtState()));
        m_txtvPetsitterName.setText(lastInfo.getPetsitterName());
        // Loads the petsitter photo cropped to a circle; the REQUEST and CANCELED branches may
        // replace it with the bundled empty-petsitter icon.
        Glide.with(m_context)
                .load(lastInfo.getPetsitterImgUrl())
                .apply(RequestOptions.bitmapTransform( new CircleCrop()))
                .into(m_imvPetsitter);
        // States are matched by exact string. A state that matches none of the branches leaves
        // visibility as it was, but dates, time and address below are still updated.
        if (lastInfo.getLastRsvtState().contentEquals("REQUEST")) {
            // CURRENT
            m_txtvCurrentStateDescription.setVisibility(View.VISIBLE);
            m_containerReview.setVisibility(View.GONE);
            m_btnCancelReservation.setVisibility(View.VISIBLE);
            m_btnDailyReport.setVisibility(View.GONE);
            // When the petsitter name equals this fixed constant, the bundled icon and a waiting
            // text are shown in place of a sitter.
            if(lastInfo.getPetsitterName().contentEquals("예시마을")) {
                Glide.with(m_context)
                        .load(getResources().getDrawable(R.drawable.icon_empty_petsitter))
                        .apply(RequestOptions.bitmapTransform( new CircleCrop()))
                        .into(m_imvPetsitter);
                m_txtvCurrentStateDescription.setText(
                        PefamUtil.getReservationCurrentStateDescription("REQUEST")
                );
                m_txtvCurrentState.setText(
                        PefamUtil.getReservationCurrentStateTitle("REQUEST")
                );
                m_txtvPetsitterName.setText("펫시터 매칭을 기다리는중...");
            }

        } else if (lastInfo.getLastRsvtState().contentEquals("ACCEPTED")) {
            //UPCOMING, state only
            m_txtvCurrentStateDescription.setVisibility(View.VISIBLE);
            m_txtvCurrentStateDescription.setText(
                    PefamUtil.getReservationCurrentStateDescription(lastInfo.getLastRsvtState())
            );
            m_containerReview.setVisibility(View.GONE);
            m_btnCancelReservation.setVisibility(View.VISIBLE);
            m_btnDailyReport.setVisibility(View.GONE);
            // For ACCEPTED with the same fixed name, the REQUEST title and description are shown,
            // but the photo loaded above is kept.
            if(lastInfo.getPetsitterName().contentEquals("예시마을")) {
                m_txtvCurrentStateDescription.setText(
                        PefamUtil.getReservationCurrentStateDescription("REQUEST")
                );
                m_txtvCurrentState.setText(
                        PefamUtil.getReservationCurrentStateTitle("REQUEST")
                );
                m_txtvPetsitterName.setText("펫시터 매칭을 기다리는중...");
            }
        } else if (lastInfo.getLastRsvtState().contentEquals("STARTED")) {
            //UPCOMING
            m_txtvCurrentStateDescription.setVisibility(View.VISIBLE);
            m_txtvCurrentStateDescription.setText(
                    PefamUtil.getReservationCurrentStateDescription(lastInfo.getLastRsvtState())
            );
            m_containerReview.setVisibility(View.GONE);
            m_btnCancelReservation.setVisibility(View.GONE);
            m_btnDailyReport.setVisibility(View.VISIBLE);
        } else if (lastInfo.getLastRsvtState().contentEquals("FINISH")) {
            //COMPLTED
            m_txtvCurrentStateDescription.setVisibility(View.GONE);

            m_containerReview.setVisibility(View.VISIBLE);
            // A reviewed value of 0 keeps the review area clickable, so a tap opens the review
            // sheet through the shared listener. Any other value locks it and shows the completion
            // text.
            if(lastInfo.getReviewed() == 0) {
                m_containerReview.setClickable(true);
                m_txtvReviewState.setText(
                        PefamUtil.getReservationCurrentStateDescription(
                                lastInfo.getLastRsvtState()
                        )
                );

            } else {
                m_containerReview.setClickable(false);
                m_txtvReviewState.setText("후기 등록 완료");
            }
            m_btnCancelReservation.setVisibility(View.GONE);
            m_btnDailyReport.setVisibility(View.VISIBLE);

        } else if (lastInfo.getLastRsvtState().contentEquals("REVIEW")) {
            //COMPLTED
            m_txtvCurrentStateDescription.setVisibility(View.GONE);

            // In REVIEW the review area is hidden, even though its text is still updated below.
            m_containerReview.setVisibility(View.GONE);
            m_txtvReviewState.setText(
                    PefamUtil.getReservationCurrentStateDescription(
                            lastInfo.getLastRsvtState()
                    )
            );
            m_btnCancelReservation.setVisibility(View.GONE);
            m_btnDailyReport.setVisibility(View.VISIBLE);

        } else if (lastInfo.getLastRsvtState().contentEquals("CANCELED")) {
            // A cancelled reservation shows its description but offers no cancel, review or daily
            // report actions.
            m_txtvCurrentStateDescription.setVisibility(View.VISIBLE);
            m_txtvCurrentStateDescription.setText(
                    PefamUtil.getReservationCurrentStateDescription(lastInfo.getLastRsvtState())
            );
            m_containerReview.setVisibility(View.GONE);
            m_btnCancelReservation.setVisibility(View.GONE);
            m_btnDailyReport.setVisibility(View.GONE);

            // With the fixed name, the cancelled title, description, name text and bundled icon
            // are forced.
            if(lastInfo.getPetsitterName().contentEquals("예시마을")) {
                m_txtvCurrentStateDescription.setText(
                        PefamUtil.getReservationCurrentStateDescription("CANCELED")
                );
                m_txtvCurrentState.setText(
                        PefamUtil.getReservationCurrentStateTitle("CANCELED")
                );
                m_txtvPetsitterName.setText("취소된 예약입니다.");
                Glide.with(m_context)
                        .load(getResources().getDrawable(R.drawable.icon_empty_petsitter))
                        .apply(RequestOptions.bitmapTransform( new CircleCrop()))
                        .into(m_imvPetsitter);
            }
        }
        // One date shows just that date. More dates show the first date plus the count of the
        // others: three dates give the first date followed by " 외 2일". An empty list leaves the
        // text as it was.
        if(lastInfo.getDateList().length == 1) {
            m_txtvReservationDates.setText(PefamUtil.convertYYYYMMDDToDate(lastInfo.getDateList()[0]));
        } else if(lastInfo.getDateList().length > 1) {
            m_txtvReservationDates.setText(
                    PefamUtil.convertYYYYMMDDToDate(lastInfo.getDateList()[0])
                            + " 외 " + (lastInfo.getDateList().length-1) +"일"
            );
        }
        m_txtvReservationTime.setText(lastInfo.getStartTime() + " ~ " + lastInfo.getEndTime());
        // Avoids printing the detail twice. For example, address "X-ro 12, 101" with detail "101"
        // shows only the address, while detail "202" is appended after a space.
        if(lastInfo.getAddress().contains(lastInfo.getAddressDetail())) {
            m_txtvReservationAddress.setText(lastInfo.getAddress());
        } else {
            m_txtvReservationAddress.setText(
                    lastInfo.getAddress() + " " + lastInfo.getAddressDetail()
            );
        }
    }

    @Override
    protected void onInit() {
        // Without a login, opens the splash screen with request code 0. onActivityResult calls
        // onInit again for that code, so intent, view model and listeners are set up only once the
        // login check passes.
        if(!g_App.isLogin()) {
            Log.d(TAG, " not logged in state");
            Intent intent = new Intent(this, VillizineSplash.class);
            startActivityForResult(intent, 0);
            m_bSplashActivity = false;
        } else {
            initIntent();
            initViewModel();
            initClickListener();
        }

    }

    private void initIntent() {
        Intent data = getIntent();
        // With no intent, the id stays null and the pet type stays at its default of 0.
        if(data == null) return;

        m_strReservationId = data.getStringExtra("RESERVATION_ID");
        // Only the presence of the extra is checked; its value is ignored.
        m_bIsFromPaymentResult = data.hasExtra("FROM_PAYMENT_RESULT");
        if(data.hasExtra("PET_TYPE")) {
            m_nPetType = data.getIntExtra("PET_TYPE", 0);
        } else {
            m_nPetType = 0;
        }
    }
    private void initViewModel() {
        // ViewModelProvider scopes the view model to this activity, so it outlives configuration
        // changes.
        m_viewModel = new ViewModelProvider(this)
                .get(PefamReservationDetailViewModel.class);
        // startService is called before the fetch; each observer below calls endService when a
        // result or error arrives.
        startService();
        // The fetch starts before the observers are registered; LiveData hands its latest value to
        // an observer once it is active, so an early result is still delivered.
        m_viewModel.getReservationInfo(m_strReservationId, m_nPetType);
        m_viewModel.getErrMsgLiveData().observe(this, msg -> {
            endService();
            switch (msg.getResult()) {
                case ERROR_NETWORK: {
                    // getCurrentSID tells which request failed: "select_reservation" means the
                    // reservation fetch, and any other SID is reported as a failed review write.
                    if (m_viewModel.getCurrentSID().contentEquals("select_reservation")) {
                        showErrMsg("인터넷 연결 문제로 예약정보를 가져오지 못했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.["+msg.getStrErrMsg()+"]");
                    } else {
                        showErrMsg("인터넷 연결 문제로 후기등록이 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.["+msg.getStrErrMsg()+"]");
                    }
                    break;
                }
                default : {
                    if (m_viewModel.getCurrentSID().contentEquals("select_reservation")) {
                        showErrMsg("일시적인 오류로 인해 예약정보를 가져오지 못했습니다."+"다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.["+msg.getStrErrMsg()+"]");
                    } else {
                        showErrMsg("일시적인 오류로 인해 후기를 등록하지 못했습니다."+"다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.["+msg.getStrErrMsg()+"]");
                    }
                    break;
                }
            }
        });
        // Each emission redraws the whole screen from the new info.
        m_viewModel.getLvdReservationInfo().observe(this, lastInfo -> {
            endService();
            updateReservation(lastInfo);
        });

        m_viewModel.getLvdWriteReview().observe(this, response -> {
            endService();
            // Only the response "1" counts as success. It closes the sheet and locks the review
            // area, the same way a reviewed FINISH does; other responses only end the service.
            if(response.contentEquals("1")) {
                showToast("후기가 성공적으로 등록되었습니다!");
                m_dialogWriteReview.dismiss();
                m_containerReview.setClickable(false);
                m_txtvReviewState.setText("후기 등록 완료");
            }
        });
    }

    private void showReviewWindow() {
        // If there is no context, only a toast is shown and no sheet is built.
        if(getContext() == null) {
            FragmentUtil.showToastMessage(m_context,"일시적인 오류로 인해 후기작성 화면을 불러오지 못했습니다.\n"
                    +"다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
            return;
        }

        m_dialogWriteReview = new BottomSheetDialog(getContext());
        // The view is inflated without a parent; after setContentView, its parent is the dialog's
        // sheet container, which is styled below.
        View view = getLayoutInflater().inflate(R.layout.bottomsheetdialog_pefam_review, null);
        view.findViewById(R.id.btn_cancel_review).setOnClickListener(m_onClickListener);
        view.findViewById(R.id.btn_enroll_review).setOnClickListener(m_onClickListener);
        m_dialogWriteReview.setContentView(view);

        // The sheet's height and peek height are both set to 80% of the display; for example, a
        // 2000px display gives 1600px, so the sheet opens nearly full height.
        View parent = (View) view.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        parent.setBackground(m_context.getResources().getDrawable(R.drawable.btn_borderskybluepefam_rounding_top));
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        params.height = (int) (g_App.getDisplayHeight() * 0.80);
        parent.setLayoutParams(params);
        behavior.setPeekHeight((int) (g_App.getDisplayHeight() * 0.80));

        m_dialogWriteReview.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Back is handled only on ACTION_UP and returns true, so the sheet is closed once
                // per press; other keys return false and get default handling.
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    if(event.getAction() == KeyEvent.ACTION_UP && m_dialogWriteReview != null && m_dialogWriteReview.isShowing())
                    {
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
     * Reads the rating and text from the current sheet. Empty text shows a prompt toast, and a
     * missing reservation id or user id shows a failure toast; in both cases nothing is sent.
     */
    private void writeReview() {
        PefamReview review = new PefamReview();
        RatingBar ratingBar = m_dialogWriteReview.findViewById(R.id.ratingbar);
        EditText m_edtContents = m_dialogWriteReview.findViewById(R.id.edit_contents);
        String strContents = m_edtContents.getText().toString();
        if(strContents == null || strContents.contentEquals("")) {
            FragmentUtil.showToastMessage(m_context.getApplicationContext(), "후기 내용을 작성해주세요!");
            return;
        } else if(m_strReservationId == null || m_strReservationId.contentEquals("")
                || g_App.getLoginUserInfo().strUserId == null || g_App.getLoginUserInfo().strUserId.contentEquals("")) {
            FragmentUtil.showToastMessage(m_context.getApplicationContext(), "등록에 실패했습니다!");
            return;
        }
        review.setReservationId(m_strReservationId);
        review.setUserId(g_App.getLoginUserInfo().strUserId);
        // The float rating is stored as text, so 4.5 stars becomes "4.5".
        review.setRating(String.valueOf(ratingBar.getRating()));
        review.setContents(strContents);
        review.setPetType(m_nPetType);

        // The outcome arrives on the review-write LiveData or, on failure, on the error LiveData
        // observed in initViewModel.
        m_viewModel.writeReview(review);
    }

    private void initClickListener() {
        // Runs only on the logged-in path; if any of these views is missing, no listeners are
        // attached and the screen's buttons do nothing.
        if(m_containerReview == null || m_btnDailyReport == null || m_containerContact == null) return;

        m_containerReview.setOnClickListener(m_onClickListener);
        m_btnCancelReservation.setOnClickListener(m_onClickListener);
        m_btnDailyReport.setOnClickListener(m_onClickListener);
        m_containerContact.setOnClickListener(m_onClickListener);
    }

    /**
     * When opened from a payment result, starts the reservation list with CLEAR_TOP, which removes
     * activities above an existing list instance; in both cases this screen finishes.
     */
    private void backToReservationList() {
        if (m_bIsFromPaymentResult) {
            Intent intent = new Intent(m_context, PefamReservationList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back is handled by the superclass first, then backToReservationList performs
        // the payment-return navigation.
        super.onBackPressed();
        backToReservationList();
    }

    /**
     * One listener serves the header button, the screen's controls and the review sheet's buttons,
     * and dispatches on the view id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    backToReservationList();
                    break;
                case R.id.container_contact:
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0200000000"));
                    startActivity(intent);
                    break;
                case R.id.container_review:
                    showReviewWindow();
                    break;
                case R.id.btn_cancel_review:
                    m_dialogWriteReview.dismiss();
                    break;
                case R.id.btn_enroll_review:
                    writeReview();
                    break;
                case R.id.btn_cancel_reservation: {
                    Log.d(TAG, "cancel btn clicked -> rsv id = " + m_strReservationId);
                    // The cancel screen opens on top of this one, and this activity stays in the
                    // back stack.
                    Intent cancel = new Intent(m_context, PefamReservationCancel.class);
                    cancel.putExtra("RESERVATION_ID", m_strReservationId);
                    cancel.putExtra("PET_TYPE", m_nPetType);
                    startActivity(cancel);
                    break;
                }
                case R.id.btn_dailyreport: {
                    // Forwards the values saved from the last reservation info, together with the
                    // id and pet type.
                    Intent dailyreport = new Intent(m_context, PefamDailyReportList.class);
                    dailyreport.putExtra("RESERVATION_ID", m_strReservationId);
                    dailyreport.putExtra("PETSITTER_IMG", m_strPetsitterImg);
                    dailyreport.putExtra("PETSITTER_NAME", m_strPetsitterName);
                    dailyreport.putExtra("STARTTIME", m_strStartTime);
                    dailyreport.putExtra("PET_TYPE", m_nPetType);
                    startActivity(dailyreport);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs what came back; neither data nor resultCode affects the flow below.
        if(data == null) {
            Log.d(TAG, "not logged in null");
        } else {
            Log.d(TAG, data.toString());
        }

        switch (requestCode) {
            // Request 0 is the splash launched by onInit; rerunning onInit repeats the login
            // check.
            case 0: {
                Log.d(TAG, " not logged in splash");

                m_bSplashActivity = false;
                onInit();
                break;
            }
            default: {
                Log.d(TAG, " not logged in default");
                break;
            }
        }
    }


}
