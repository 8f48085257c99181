/*
 * Android screen for the logged-in household's visitor passes: it lists issued passes, opens face
 * registration for one, cancels one, and issues new ones through a bottom sheet. onInit builds the
 * list adapter and then wires view-model observers, which drive every later step. An issue runs as
 * a chain, each step started by the previous step's observer: duplicate check, issue, push to the
 * visitor's phone, and an SMS fallback if the push fails. The view model holds the shared state:
 * the chosen visit period (two yyyyMMdd entries), the chosen weekday codes and the valid period.
 * The sheet and calendar read that state and change it.
 */
package com.mobile.apt.villizine.smartdoor_integrated.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.calendar.SmartDoorCalendarAdapter;
import com.mobile.apt.villizine.calendar.ThreeMonthData;
import com.mobile.apt.villizine.smartdoor_integrated.util.VisitPassInfoAdapter;
import com.mobile.apt.villizine.smartdoor_integrated.viewmodel.SmartDoorIntegratedVisitPassViewModel;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SmartDoorIntegratedVisitPass extends BaseAppCompatActivity {

    /**
     * Cleared when onInit redirects to the splash screen instead of building the UI.
     */
    private boolean m_bSplashActivity = true;
    /**
     * Holds the live data for the list, visit period, valid period, selected weekdays and each
     * request result; every flow on this screen reads or writes it.
     */
    private SmartDoorIntegratedVisitPassViewModel m_viewModel;
    private RecyclerView m_rvList;
    private ImageView m_imgvNoItem;
    private VisitPassInfoAdapter m_adapter;
    /**
     * Rebuilt on each call to showIssueBottomSheetDialog, so the fields bound from the sheet below
     * always point at the sheet most recently opened.
     */
    private BottomSheetDialog m_bottomSheetDialogIssue;
    /**
     * This field and the sheet views below it stay null until showIssueBottomSheetDialog inflates
     * the issue sheet; the visit-period observer skips its work while m_txtvVisitPeriod is still
     * null.
     */
    private TextView m_txtvAptDongHo;
    private ConstraintLayout m_clyVisitPeriod;
    private TextView m_txtvVisitPeriod;
    private EditText m_edtExplanation;
    private EditText m_edtPhone;
    private ImageView indicator;
    private HorizontalScrollView hsv;
    private Button m_btnSun;
    private Button m_btnMon;
    private Button m_btnTue;
    private Button m_btnWed;
    private Button m_btnThu;
    private Button m_btnFri;
    private Button m_btnSat;
    private Button m_btnCancel;
    private Button m_btnIssue;
    private BottomSheetDialog m_bottomSheetDialogEdit;
    private Button m_btnIssueVisitPass;

    private static final int RQ_PERIOD = 10;
    @Override
    protected void onRegisterHandler() {
        // Binds only views of the activity layout; the sheet's views are bound later, each time
        // the sheet is built.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_rvList = findViewById(R.id.rv_list);
        m_imgvNoItem = findViewById(R.id.imgv_noitem);
        m_btnIssueVisitPass = findViewById(R.id.btn_issue_visitpass);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        // Restyles the header's left button as a text back button and sets the title; a click on
        // that button reaches m_onClickListener, whose btn_left case finishes the activity.
        TopHeaderLayout headerLayout = getTopHeaderLayout();
        if (headerLayout == null) {
            return;
        }

        // The 28 dp height becomes the left button's fixed height in pixels; a negative result
        // stops all header setup.
        int nSizeHeight = NumberUtility.getDpToPixel(this, 28);
        if (nSizeHeight < 0) {
            return;
        }

        headerLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = headerLayout.findViewById(R.id.btn_left);
        if (btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            // Fully transparent background, so only the grey bold text shows.
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nSizeHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(params);
        }

        headerLayout.setCustomTitle(true);
        headerLayout.setCustomTitleText("우리집 방문증 관리");
        headerLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.smart_door_integrated_visit_pass;
    }

    @Override
    protected void onInit() {
        // When no user is logged in, the splash screen is started for a result and neither the
        // list nor the observers are set up in this instance.
        if (g_App.isLogin() == false) {
            startActivityForResult(new Intent(this, VillizineSplash.class), 0);
            m_bSplashActivity = false;
            return;
        }

        initUI();
        initViewModel();
    }
    private void initUI(){
        // The adapter starts empty; the visit-pass list observer fills it once the first load
        // returns.
        m_btnIssueVisitPass.setOnClickListener(m_onClickListener);
        m_imgvNoItem.setVisibility(View.GONE);
        m_adapter = new VisitPassInfoAdapter(new ArrayList<>(), new VisitPassInfoAdapter.OnItemClickListener() {
            @Override
            public void onClicked(String strVisitPassId, String strIsNowValidEnter, String strIsFaceRegistered) {
                // Opens the face registration guide for the tapped pass and finishes this screen;
                // a registration flag of "0" is sent as "false" and any other value as "true".
                Intent intent = new Intent(SmartDoorIntegratedVisitPass.this, SmartDoorFaceRegistrationGuide.class);
                intent.putExtra("FACE_RECOGNITION_TYPE", "VISITPASS");
                intent.putExtra("FACE_RECOGNITION_VISITPASS_ID", strVisitPassId);
                intent.putExtra("FACE_RECOGNITION_VISITPASS_NOW_ENTER", strIsNowValidEnter);
                if (strIsFaceRegistered.contentEquals("0")) {
                    intent.putExtra("FACE_RECOGNITION_REGISTERED", "false");
                } else {
                    intent.putExtra("FACE_RECOGNITION_REGISTERED", "true");
                }
                startActivity(intent);
                finish();
            }

            @Override
            public void onDelete(String strVisitPassId, String strIsFaceRegistered) {
                // Asks for confirmation first; only OK sends the delete, whose result comes back
                // through the getLvdDelete observer.
                VillizineDialog dialog = new VillizineDialog(m_context, "", "발급된 방문증을 취소하시겠습니까?");
                dialog.setBtnCancelBackground(R.drawable.btn_aquablue_rounding_bottom_left);
                dialog.setBtnOKBackground(R.drawable.btn_aquablue_rounding_bottom_right);
                dialog.setOnCancelClickListener((di, which) -> di.dismiss());
                dialog.setOnOKClickListener((di, which) -> {
                    di.dismiss();
                    m_viewModel.delete(strVisitPassId, g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode);
                });
                dialog.show();
            }
        });
        m_rvList.setLayoutManager(new LinearLayoutManager(this));
        m_rvList.setAdapter(m_adapter);
    }
    private void initViewModel() {
        // Every observer is registered here before the requests at the end of this method and in
        // later user actions, so each request result has a handler waiting for it.
        m_viewModel = new ViewModelProvider(this).get(SmartDoorIntegratedVisitPassViewModel.class);
        if (m_viewModel == null) {
            showErrMsgAlert("데이터를 가져오는데 실패했습니다! 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
        }

        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {
            // endService pairs with startService, which each step of the issue chain calls;
            // network failures get a blocking alert and all other errors a plain message.
            endService();
            switch (errMsg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsgAlert("인터넷 연결문제로 데이터를 가져오는데 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 데이터를 가져오는데 실패했습니다! 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
                    break;
            }
        });

        // Whenever the selected weekdays change, resetDowButton first restores the enabled and
        // greyed state for the current period, then each selected code is highlighted; "0" is
        // Sunday through "6" Saturday, the same numbering as getDaysOfWeekInRange and the day
        // buttons, and other codes are ignored.
        m_viewModel.getLvdDowList().observe(this, list -> {
            if (list != null) {
                resetDowButton();
                for (String e : list) {
                    if (e.contentEquals("0")) {
                        setDowButton(m_btnSun);
                    } else if (e.contentEquals("1")){
                        setDowButton(m_btnMon);
                    } else if (e.contentEquals("2")){
                        setDowButton(m_btnTue);
                    } else if (e.contentEquals("3")){
                        setDowButton(m_btnWed);
                    } else if (e.contentEquals("4")){
                        setDowButton(m_btnThu);
                    } else if (e.contentEquals("5")){
                        setDowButton(m_btnFri);
                    } else if (e.contentEquals("6")){
                        setDowButton(m_btnSat);
                    }
                }
            }
        });
        do {
            // Shows a login prompt when the user id or apartment code is missing or empty; the
            // code below still runs in either case.
            if (g_App.isLogin() == false || g_App.getLoginUserInfo().strUserId == null || g_App.getLoginUserInfo().strUserId.contentEquals("") || g_App.getLoginUserInfo().strAptCode == null || g_App.getLoginUserInfo().strAptCode.equals("")) {
                showErrMsgAlert("로그인 후 다시 시도해주세요.");
            }
        } while (false);

        m_viewModel.getLvdVisitPassList().observe(this, list -> {
            do {
                // A null list or unbound views show an error alert and change nothing on screen.
                if (list == null || m_imgvNoItem == null || m_rvList == null) {
                    showErrMsgAlert("데이터를 갱신하는데 실패했습니다! 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
                    break;
                }

                // An empty result shows the placeholder image and hides the list without updating
                // the adapter, so old rows stay hidden rather than cleared.
                if (list.isEmpty()) {
                    m_imgvNoItem.setVisibility(View.VISIBLE);
                    m_rvList.setVisibility(View.GONE);
                } else {
                    m_imgvNoItem.setVisibility(View.GONE);
                    m_rvList.setVisibility(View.VISIBLE);
                    m_adapter.updateList(list);
                }
            } while (false);
        });
        // First load of the household's passes; getLvdVisitPassList then delivers the result.
        m_viewModel.getVisitPassList(g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode);

        //방문증 발급 결과
        m_viewModel.getLvdIssue().observe(this, result -> {
            // Issue result: "1" starts the next step, a push to the phone number typed in the
            // sheet, and any other value ends the chain with a failure message.
            endService();
            do {
                if (result.contentEquals("1")) { //방문증 발급 성공
                    //1-2. 스마트도어 푸쉬 발송
                    startService();
                    m_viewModel.sendPush(m_edtPhone.getText().toString());
                } else {
                    showErrMsg("방문증 발급이 실패했습니다. 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
                }
            } while (false);
        });
        //스마트도어 푸쉬 발송 결과
        m_viewModel.getLvdSendPush().observe(this, result -> {
            // Push result: "0" falls back to sending an SMS, and any other value finishes the
            // issue by closing the sheet and reloading the list.
            endService();
            do {
                //1. 문자 발송
                if (result.contentEquals("0")) { //스마트도어 푸쉬 발송 실패
                    sendSMS();
                    break;
                }
                //2. 방문증 발급 완료
                else { //스마트도어 푸쉬 발송 성공
                    //2-1. Toast
                    showToast("방문증 발급이 완료되었습니다.");
                    //2-2. 창닫기
                    closeDialog();
                    //2-3. 리스트 갱신
                    m_viewModel.getVisitPassList(g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode);
                }
            } while (false);
        });
        //문자 발송 결과
        m_viewModel.getLvdSendSMS().observe(this, result -> {
            // Any SMS result counts as sent, so the sheet closes and the list reloads without
            // checking the value.
            endService();
            do {
                //1. 문자 발송 완료
                showToast("방문증 문자가 발송되었습니다");
                //2. 창닫기
                closeDialog();
                //3. 리스트 갱신
                m_viewModel.getVisitPassList(g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode);
            } while (false);
        });

        m_viewModel.getLvdVisitPeriod().observe(this, list -> {
            do {
                // Expects exactly two entries, start then end, each beginning with yyyyMMdd.
                if (list.size() != 2) {
                    break;
                }
                if (m_txtvVisitPeriod == null) {
                    break;
                }

                // Shows both dates as yyyy-MM-dd joined by "~" by slicing the first eight
                // characters at positions 4 and 6.
                m_txtvVisitPeriod.setText(list.get(0).substring(0, 4) + "-" + list.get(0).substring(4, 6) + "-" + list.get(0).substring(6, 8) + "~" + list.get(1).substring(0, 4) + "-" + list.get(1).substring(4, 6) + "-" + list.get(1).substring(6, 8));
                String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

                String strStartDate = m_viewModel.getLvdVisitPeriod().getValue().get(0).substring(0, 8);
                String strEndDate = m_viewModel.getLvdVisitPeriod().getValue().get(1).substring(0, 8);
                if (strStartDate.contentEquals(strEndDate)) {
                    if (strStartDate.contentEquals(today)) {}
                }

                // A new period clears the chosen days, and resetDowButton then enables only the
                // weekdays that fall inside the new range.
                m_viewModel.resetDowList();
                resetDowButton();
            } while (false);
        });

        //삭제 완료 결과
        m_viewModel.getLvdDelete().observe(this, result -> {
            // "1" means the pass was cancelled and the list is fetched again to drop it; any other
            // value leaves the list as it was.
            if (result.contentEquals("1")) {
                m_viewModel.getVisitPassList(g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode);
            } else {
                showErrMsg("방문증 삭제가 실패했습니다. 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
            }
        });
        
        //방문증 중복 여부 조회 결과
        m_viewModel.getLvdCheckExpireSmartDoor().observe(this, result -> {
            // "1" means a pass already overlaps the chosen period, and the user must confirm
            // before issuing; any other value issues straight away.
            endService();
            do {
                if (result.contentEquals("1")) { //해당 기간에 중복되는 방문증이 이미 발급된 경우
                    VillizineDialog dialog = new VillizineDialog(m_context, "", "해당 기간에 중복되는 방문증이 이미 발급되어있습니다. 발급을 진행하시겠습니까?");
                    dialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            issueVisitPass();
                        }
                    });
                    dialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    issueVisitPass();
                }
            } while (false);
        });

        // The valid period comes from the launching intent; the issue button refuses when both of
        // its entries are empty, and showCalendar keeps picked dates inside it.
        Intent intent = getIntent();
        String strStartDate = intent.getStringExtra("SMARTDOOR_START_DATE");
        String strEndDate = intent.getStringExtra("SMARTDOOR_END_DATE");
        Log.d("TAG_SD_TEST", "strStartDate : " + strStartDate);
        Log.d("TAG_SD_TEST", "strEndDate : " + strEndDate);
        m_viewModel.updateValidPeriod(strStartDate, strEndDate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showIssueBottomSheetDialog() {
        // Builds a fresh sheet on every call, binds its views to the fields above and sends every
        // control to the shared click listener.
        m_bottomSheetDialogIssue = new BottomSheetDialog(m_context, R.style.BottomSheetDialogThemeWindowSoftInpuMode);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog_smartdoor_facerecognition_issue_visitpass, null);
        m_txtvAptDongHo = sheetView.findViewById(R.id.txtv_apt_dong_ho); 
        // Header text is the apartment name followed by dong and ho numbers from the login info.
        m_txtvAptDongHo.setText(g_App.getLoginUserInfo().strAptName + " " + g_App.getLoginUserInfo().strDong + "동 " + g_App.getLoginUserInfo().strHo + "호");
        m_clyVisitPeriod = sheetView.findViewById(R.id.cly_visit_period);
        m_txtvVisitPeriod = sheetView.findViewById(R.id.txtv_visit_period);
        m_edtPhone = sheetView.findViewById(R.id.edt_phone);
        m_edtExplanation = sheetView.findViewById(R.id.edt_explanation);
        
        indicator = sheetView.findViewById(R.id.end_indicator);
        hsv = sheetView.findViewById(R.id.hsv_dow);
        m_btnSun = sheetView.findViewById(R.id.btn_dow_sun);
        m_btnMon = sheetView.findViewById(R.id.btn_dow_mon);
        m_btnTue = sheetView.findViewById(R.id.btn_dow_tue);
        m_btnWed = sheetView.findViewById(R.id.btn_dow_wed);
        m_btnThu = sheetView.findViewById(R.id.btn_dow_thu);
        m_btnFri = sheetView.findViewById(R.id.btn_dow_fri);
        m_btnSat = sheetView.findViewById(R.id.btn_dow_sat);
        m_btnCancel = sheetView.findViewById(R.id.btn_cancel);
        m_btnIssue = sheetView.findViewById(R.id.btn_issue);

        m_clyVisitPeriod.setOnClickListener(m_onClickListener);
        m_txtvVisitPeriod.setOnClickListener(m_onClickListener);
        m_btnSun.setOnClickListener(m_onClickListener);
        m_btnMon.setOnClickListener(m_onClickListener);
        m_btnTue.setOnClickListener(m_onClickListener);
        m_btnWed.setOnClickListener(m_onClickListener);
        m_btnThu.setOnClickListener(m_onClickListener);
        m_btnFri.setOnClickListener(m_onClickListener);
        m_btnSat.setOnClickListener(m_onClickListener);
        m_btnCancel.setOnClickListener(m_onClickListener);
        m_btnIssue.setOnClickListener(m_onClickListener);

        m_bottomSheetDialogIssue.setContentView(sheetView);

        // The sheet is forced to 90% of the screen height and opened fully expanded; for example a
        // 2000 px tall screen gives a sheet 1800 px high.
        FrameLayout layout = m_bottomSheetDialogIssue.findViewById(R.id.design_bottom_sheet);
        if (layout != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            layout.getLayoutParams().height = (int)(height * 0.9);
            BottomSheetBehavior.from(layout).setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Starts with today as both start and end; the period observer then fills the period text
        // and enables only today's weekday, and if issued unchanged the days string becomes "7".
        m_viewModel.updateVisitPeriod(format.format(date), format.format(date));



        // The scroll listener needs API 23, so on older devices the end indicator keeps the
        // visibility it has in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Check if device is running API level 23 or greater
            hsv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    int scrollViewWidth = hsv.getWidth();
                    int innerViewWidth = hsv.getChildAt(0).getWidth();

                    // The indicator shows while the Saturday button's right edge is past the
                    // visible area; for example with a 300 px wide view and Saturday ending at 420
                    // px, scrollX 0 shows it and scrollX 120 hides it.
                    if (m_btnSat.getRight() > scrollX + scrollViewWidth) {
                        showEndIndicator(true);
                    } else {
                        showEndIndicator(false);
                    }
                }
            });
        }

        // Clears any days left from an earlier sheet, so the new sheet starts with none selected.
        m_viewModel.resetDowList();
        
        m_bottomSheetDialogIssue.show();
    }
    void showEndIndicator(boolean show) {
        indicator.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    private void resetDowButton() {
        // Reads the current visit period and keeps the yyyyMMdd part of each end; the caller must
        // have set a period first, because get(0) and get(1) are read without checks.
        List<String> list = m_viewModel.getLvdVisitPeriod().getValue();
        String strStartDate = list.get(0);
        strStartDate = strStartDate.substring(0, 8);
        String strEndDate = m_viewModel.getLvdVisitPeriod().getValue().get(1);
        strEndDate = strEndDate.substring(0, 8);

        List<Integer> listDow = getDaysOfWeekInRange(strStartDate, strEndDate);

        // Every button is first greyed, given white text and disabled, then only the weekdays
        // present in the range get black text and are enabled; for example a one-day period
        // enables a single button.
        m_btnSun.setBackground(getResources().getDrawable(R.drawable.circle_gray200));
        m_btnMon.setBackground(getResources().getDrawable(R.drawable.circle_gray200));
        m_btnTue.setBackground(getResources().getDrawable(R.drawable.circle_gray200));
        m_btnWed.setBackground(getResources().getDrawable(R.drawable.circle_gray200));
        m_btnThu.setBackground(getResources().getDrawable(R.drawable.circle_gray200));
        m_btnFri.setBackground(getResources().getDrawable(R.drawable.circle_gray200));
        m_btnSat.setBackground(getResources().getDrawable(R.drawable.circle_gray200));

        m_btnSun.setTextColor(getResources().getColor(R.color.vzWhite));
        m_btnMon.setTextColor(getResources().getColor(R.color.vzWhite));
        m_btnTue.setTextColor(getResources().getColor(R.color.vzWhite));
        m_btnWed.setTextColor(getResources().getColor(R.color.vzWhite));
        m_btnThu.setTextColor(getResources().getColor(R.color.vzWhite));
        m_btnFri.setTextColor(getResources().getColor(R.color.vzWhite));
        m_btnSat.setTextColor(getResources().getColor(R.color.vzWhite));

        m_btnSun.setEnabled(false);
        m_btnMon.setEnabled(false);
        m_btnTue.setEnabled(false);
        m_btnWed.setEnabled(false);
        m_btnThu.setEnabled(false);
        m_btnFri.setEnabled(false);
        m_btnSat.setEnabled(false);

        for (int i = 0; i < listDow.size(); i++) {
            if (listDow.get(i) == 0) {
                m_btnSun.setTextColor(getResources().getColor(R.color.vzBlack));
                m_btnSun.setEnabled(true);
            } else if (listDow.get(i) == 1) {
                m_btnMon.setTextColor(getResources().getColor(R.color.vzBlack));
                m_btnMon.setEnabled(true);
            } else if (listDow.get(i) == 2) {
                m_btnTue.setTextColor(getResources().getColor(R.color.vzBlack));
                m_btnTue.setEnabled(true);
            } else if (listDow.get(i) == 3) {
                m_btnWed.setTextColor(getResources().getColor(R.color.vzBlack));
                m_btnWed.setEnabled(true);
            } else if (listDow.get(i) == 4) {
                m_btnThu.setTextColor(getResources().getColor(R.color.vzBlack));
                m_btnThu.setEnabled(true);
            } else if (listDow.get(i) == 5) {
                m_btnFri.setTextColor(getResources().getColor(R.color.vzBlack));
                m_btnFri.setEnabled(true);
            } else if (listDow.get(i) == 6) {
                m_btnSat.setTextColor(getResources().getColor(R.color.vzBlack));
                m_btnSat.setEnabled(true);
            }
        }
    }
    private void setDowButton(Button btn) {
        // Marks a selected day; it is applied after resetDowButton, so the highlight sits over the
        // reset state.
        btn.setBackground(getResources().getDrawable(R.drawable.circle_aquablue));
        btn.setTextColor(getResources().getColor(R.color.vzWhite));
    }
    private void closeDialog(){
        // Dismisses whichever sheet is showing; a null or hidden sheet is left alone.
        if (m_bottomSheetDialogIssue != null && m_bottomSheetDialogIssue.isShowing()) {
            m_bottomSheetDialogIssue.dismiss();
        }
        if (m_bottomSheetDialogEdit != null && m_bottomSheetDialogEdit.isShowing()) {
            m_bottomSheetDialogEdit.dismiss();
        }
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id; ids without a case, such as the period
            // container, do nothing.
            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.txtv_visit_period:
                    showCalendar();
                    break;
                case R.id.btn_dow_sun:
                    // Each day button sends its weekday code (Sunday "0" to Saturday "6"); the
                    // view model updates the list and the weekday observer redraws the buttons.
                    m_viewModel.updateDowList("0");
                    break;
                case R.id.btn_dow_mon:
                    m_viewModel.updateDowList("1");
                    break;
                case R.id.btn_dow_tue:
                    m_viewModel.updateDowList("2");
                    break;
                case R.id.btn_dow_wed:
                    m_viewModel.updateDowList("3");
                    break;
                case R.id.btn_dow_thu:
                    m_viewModel.updateDowList("4");
                    break;
                case R.id.btn_dow_fri:
                    m_viewModel.updateDowList("5");
                    break;
                case R.id.btn_dow_sat:
                    m_viewModel.updateDowList("6");
                    break;
                case R.id.btn_cancel:
                    closeDialog();
                    break;
                case R.id.btn_issue_visitpass:
                    // Both valid-period entries being empty strings means no valid period, and the
                    // sheet is not opened.
                    if (m_viewModel.getLvdValidPeriod().getValue().get(0).contentEquals("") &&
                        m_viewModel.getLvdValidPeriod().getValue().get(1).contentEquals("")    ) {
                        showToastLong("출입증 유효기간이 만료되어 새 방문증 발급이 불가합니다.");
                        break;
                    }

                    showIssueBottomSheetDialog();
                    break;
                case R.id.btn_issue:
                {
                    // Phone numbers shorter than 9 characters are rejected before any request.
                    if (m_edtPhone.getText().toString().length() < 9) {
                        showToast("올바른 전화번호를 입력해주세요!");
                        break;
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
                    String strStartDate = m_viewModel.getLvdVisitPeriod().getValue().get(0);
                    strStartDate = strStartDate.substring(0, 8);
                    String strEndDate = m_viewModel.getLvdVisitPeriod().getValue().get(1);
                    strEndDate = strEndDate.substring(0, 8);
                    // Days string: a single-day period on today becomes "7", no chosen days
                    // becomes "", and otherwise codes are comma-joined with the trailing comma
                    // removed, for example "1" and "3" give "1,3".
                    if (strStartDate.contentEquals(strEndDate) && strStartDate.contentEquals(today)) {
                        stringBuilder.append("7");
                    } else if (m_viewModel.getLvdDowList().getValue().isEmpty()) {
                        stringBuilder.append("");
                    } else {
                        for (String e : m_viewModel.getLvdDowList().getValue()) {
                            stringBuilder.append(e);
                            stringBuilder.append(",");
                        }
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    String strExplanation = m_edtExplanation.getText().toString();
                    // An empty explanation is replaced with the default text before the
                    // 15-character limit is checked, so only user text can exceed the limit.
                    if (strExplanation.contentEquals("")) {
                        strExplanation = "설명없음";
                    }
                    if (strExplanation.length() > 15) {
                        showToastLong("15자 이하로 설명을 입력해주세요.");
                        break;
                    }
                    // Only the duplicate check is sent here, with the period widened to whole days
                    // by appending 000000 and 235959; issueVisitPass later rebuilds the same
                    // values from the view model after the getLvdCheckExpireSmartDoor observer
                    // runs.
                    m_viewModel.checkExpireSmartDoor(g_App.getLoginUserInfo().strUserId,
                            g_App.getLoginUserInfo().strAptCode,
                            m_viewModel.getLvdVisitPeriod().getValue().get(0).replaceAll("-", "") + "000000",
                            m_viewModel.getLvdVisitPeriod().getValue().get(1).replaceAll("-", "") + "235959",
                            stringBuilder.toString(),
                            m_edtPhone.getText().toString());
                    break; 
                }
            }
        }
    };

    private void showCalendar() {
        // Shows a three-month calendar at 90% of the screen height; the callback gets one selected
        // date or two (start and end), and a single date is used as both.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.RoundCornerBottomSheetDialogTheme);
        View view = getLayoutInflater().inflate(R.layout.calendar_bottom_sheet, null);
        bottomSheetDialog.setContentView(view);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.9);
        recyclerView.setLayoutParams(params);
        
        Button btnOk = bottomSheetDialog.findViewById(R.id.btnConfirm);
        SmartDoorCalendarAdapter adapter = new SmartDoorCalendarAdapter(ThreeMonthData.getThreeMonthsData(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), btnOk, (startEnd, condition, type) -> {
            String startDate;
            String endDate;
            if (startEnd.size() > 1) {
                startDate = startEnd.get(0);
                endDate = startEnd.get(1);
            } else {
                startDate = startEnd.get(0);
                endDate = startEnd.get(0);
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()); // YYYYMMDD 형식의 날짜 포맷

            // 시작 날짜를 Calendar 객체로 변환
            Calendar calendar = Calendar.getInstance();
            // If the start date fails to parse, the calendar stays at the current time and the
            // limit below is counted from now.
            try {
                calendar.setTime(format.parse(startDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // 시작 날짜에서 1개월 더하기
            calendar.add(Calendar.MONTH, 1);
            // 하루 전으로 설정하기. (1개월 뒤 날짜 - 1일) 1개월이 아니라 1개월 1일이 되면 안되므로.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            // 1개월 뒤의 날짜를 YYYYMMDD 형식으로 가져오기
            String oneMonthLater = format.format(calendar.getTime());

            // The latest allowed end is the earlier of the valid-period end and one month after
            // the start minus one day; for example a start on the 15th allows up to the 14th of
            // the next month. Because both values are yyyyMMdd, plain string comparison orders
            // them as dates.
            String strValidStartDate = m_viewModel.getLvdValidPeriod().getValue().get(0).substring(0, 8);
            String strValidEndDate = m_viewModel.getLvdValidPeriod().getValue().get(1).substring(0, 8);
            String maxRequestDate = strValidEndDate;
            if (maxRequestDate.compareTo(oneMonthLater) < 0) {
                maxRequestDate = strValidEndDate;
            } else {
                maxRequestDate = oneMonthLater;
            }
            
            Log.d("TAG_DATE", startDate);
            Log.d("TAG_DATE", endDate);
            Log.d("TAG_DATE", strValidStartDate);
            Log.d("TAG_DATE", strValidEndDate);
            Log.d("TAG_DATE", maxRequestDate);
            // The picked range must first lie inside the valid period, with both ends inclusive,
            // and its end must not pass the latest allowed end; only then is the period stored and
            // the calendar closed, otherwise a toast shows the limit that failed.
            if (isWithinPeriod(startDate, endDate, strValidStartDate, strValidEndDate)) {
                if (endDate.compareTo(maxRequestDate) <= 0){
                    m_viewModel.updateVisitPeriod(startDate, endDate);
                    bottomSheetDialog.dismiss();
                } else {
                    showToastLong("시작날짜 기준 최대 1개월(" + maxRequestDate.substring(0, 4) + "-" + maxRequestDate.substring(4, 6) + "-" + maxRequestDate.substring(6, 8)+ ")까지만 가능합니다.");
                }
            } else {
                showToastLong("유효한 기간(" + strValidStartDate.substring(0, 4) + "-" + strValidStartDate.substring(4, 6) + "-" + strValidStartDate.substring(6, 8) + " ~ " + strValidEndDate.substring(0, 4) + "-" + strValidEndDate.substring(4, 6) + "-" + strValidEndDate.substring(6, 8) + ")에 해당하지 않습니다.");
            }
        });
        
        recyclerView.setAdapter(adapter);

        // Opens the calendar sheet already fully expanded.
        bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetDialog.show();
    }

    private void issueVisitPass(){
        // Runs after the duplicate check, so it reads the period, days and explanation again from
        // the view model and the sheet using the same rules as the issue button; its result
        // arrives through getLvdIssue.
        startService();
        StringBuilder stringBuilder = new StringBuilder();
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String strStartDate = m_viewModel.getLvdVisitPeriod().getValue().get(0);
        strStartDate = strStartDate.substring(0, 8);
        String strEndDate = m_viewModel.getLvdVisitPeriod().getValue().get(1);
        strEndDate = strEndDate.substring(0, 8);
        if (strStartDate.contentEquals(strEndDate) && strStartDate.contentEquals(today)) {
            stringBuilder.append("7");
        } else if (m_viewModel.getLvdDowList().getValue().isEmpty()) {
            stringBuilder.append("");
        } else {
            for (String e : m_viewModel.getLvdDowList().getValue()) {
                stringBuilder.append(e);
                stringBuilder.append(",");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        String strExplanation = m_edtExplanation.getText().toString();
        if (strExplanation.contentEquals("")) {
            strExplanation = "설명없음";
        }
        m_viewModel.issueVisitPass(g_App.getLoginUserInfo().strUserId,
                g_App.getLoginUserInfo().strAptCode,
                m_viewModel.getLvdVisitPeriod().getValue().get(0).replaceAll("-", "") + "000000",
                m_viewModel.getLvdVisitPeriod().getValue().get(1).replaceAll("-", "") + "235959",
                stringBuilder.toString(),
                m_edtPhone.getText().toString(),
                strExplanation,
                g_App.getLoginUserInfo().strDong,
                g_App.getLoginUserInfo().strHo);
    }

    private void sendSMS() {
        // Fallback after a failed push: it builds an SMS with the household's apartment, dong and
        // ho, the visit period and install links for both app stores, then sends it to the phone
        // number typed in the sheet.
        startService();
        do {
            VillizineUserInfo info = g_App.getLoginUserInfo();
            // Without login info, no message is built or sent.
            if (info == null) {
                break;
            }
            StringBuilder stringBuilder = new StringBuilder();
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            String strStartDate = m_viewModel.getLvdVisitPeriod().getValue().get(0);
            strStartDate = strStartDate.substring(0, 8);
            String strEndDate = m_viewModel.getLvdVisitPeriod().getValue().get(1);
            strEndDate = strEndDate.substring(0, 8);
            if (strStartDate.contentEquals(strEndDate) && strStartDate.contentEquals(today)) {
                stringBuilder.append("7");
            } else if (m_viewModel.getLvdDowList().getValue().isEmpty()) {
                stringBuilder.append("");
            } else {
                for (String e : m_viewModel.getLvdDowList().getValue()) {
                    stringBuilder.append(e);
                    stringBuilder.append(",");
                }
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            String strDowRepeat;
            // DateUtility.getDow turns the days string into display text; null, empty or "ALL"
            // adds no suffix, and anything else is added to the period in parentheses.
            String strDow = DateUtility.getDow(stringBuilder.toString());
            if (strDow == null || strDow.contentEquals("") || strDow.contentEquals("ALL")) {
                strDowRepeat = "";
            } else {
                strDowRepeat = "(" + strDow + ")";
            }
            // Period text covers whole days by appending 000000 to the start and 235959 to the end
            // before 12-hour formatting.
            String strDate = m_viewModel.getLvdVisitPeriod().getValue().get(0) + "000000";
            String strPeriod = "- 기간 : " + DateUtility.getMMDDhhmm_12h_FromYYYYMMDDhhmmss(strDate) + " ~ " + DateUtility.getMMDDhhmm_12h_FromYYYYMMDDhhmmss(m_viewModel.getLvdVisitPeriod().getValue().get(1) + "235959") + strDowRepeat;
            String strAndroidLink = "안드로이드 - https://play.google.com/store/apps/details?id=com.mobile.apt.villizine";
            String strAppleLink = "아이폰 - https://apps.apple.com/kr/app/id1465570095";
            String strMsg = info.strAptName + " " + info.strDong + "동 " + info.strHo + "호 회원님 께서 아파트 출입증을 발급하셨습니다." + "\n" + strPeriod +
                    "\n\n아래 링크를 클릭하여 [빌리진아이] 앱을 설치하고 가입하시면 출입이 가능합니다." + "\n" + strAndroidLink + "\n" + strAppleLink;
            m_viewModel.sendSMS(m_edtPhone.getText().toString(), strMsg);
        } while (false);
    }

    public static boolean isWithinPeriod(String userStartDate, String userEndDate, String periodStartDate, String periodEndDate) {
        // Returns true only when the user's start is on or after the period start and the user's
        // end is on or before the period end; any parse failure gives false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            // 사용자가 선택한 시작 및 종료 날짜 파싱
            Date parsedUserStartDate = sdf.parse(userStartDate);
            Date parsedUserEndDate = sdf.parse(userEndDate);

            // 특정 기간의 시작 및 종료 날짜 파싱
            Date parsedPeriodStartDate = sdf.parse(periodStartDate);
            Date parsedPeriodEndDate = sdf.parse(periodEndDate);

            // 날짜 비교
            return !parsedUserStartDate.before(parsedPeriodStartDate) && !parsedUserEndDate.after(parsedPeriodEndDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
    public static boolean isFuture(String yyyyMMdd) {
        // The parsed date is midnight of that day and is compared with the current moment, so
        // today returns false and tomorrow returns true.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            Date inputDate = sdf.parse(yyyyMMdd);
            Date currentDate = new Date();
            return inputDate.after(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
    public static List<Integer> getDaysOfWeekInRange(String startDateStr, String endDateStr) {
        // Collects the weekdays (0 to 6) that occur from start to end inclusive; a start after the
        // end or a parse failure gives an empty list, and the set removes duplicates, so callers
        // should test membership rather than rely on order.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Set<Integer> daysSet = new HashSet<>();

        try {
            Date startDate = sdf.parse(startDateStr);
            Date endDate = sdf.parse(endDateStr);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);

            while (!calendar.getTime().after(endDate)) {
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                // Adjusting the day of week to start with Sunday as 0
                if (dayOfWeek == Calendar.SUNDAY) {
                    // Calendar numbers Sunday 1 to Saturday 7; Sunday becomes 0 and the rest move
                    // down by one, so Monday 2 becomes 1 and Saturday 7 becomes 6.
                    dayOfWeek = 0;
                } else {
                    dayOfWeek -= 1;
                }
                daysSet.add(dayOfWeek);

                // Check if all the days of the week are represented
                if (daysSet.size() == 7) {
                    break;
                }

                // The loop stops once all seven days are found, so any range of a week or more
                // takes at most seven steps; for example a three-day range starting on a Friday
                // yields 5, 6 and 0.
                calendar.add(Calendar.DATE, 1);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return new ArrayList<>(daysSet);
    }
}
