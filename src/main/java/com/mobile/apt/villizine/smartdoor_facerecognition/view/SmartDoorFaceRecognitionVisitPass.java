/*
 * Shows the logged-in resident's visit passes and lets them issue new passes, cancel passes, or
 * open face registration for a pass. The shared click listener reads the issue sheet's inputs and
 * calls the ViewModel. LiveData observers repaint the weekday buttons, the period text and the
 * pass list, and reload the list after an issue or delete result of "1". onInit builds the list UI
 * before wiring the ViewModel. The weekday buttons and the period text exist only after
 * showIssueBottomSheetDialog has inflated the sheet. Each opening of the sheet clears the weekday
 * set and sets the period to today.
 */
package com.mobile.apt.villizine.smartdoor_facerecognition.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.mobile.apt.villizine.calendar.CalendarAdapter;
import com.mobile.apt.villizine.calendar.ThreeMonthData;
import com.mobile.apt.villizine.smartdoor_facerecognition.util.VisitPassInfoAdapter;
import com.mobile.apt.villizine.smartdoor_facerecognition.viewmodel.SmartDoorFaceRecognitionVisitPassViewModel;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorFaceRegistrationGuide;
import com.mobile.apt.villizine.util.ErrMsg;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Screen shell; layout, header and login routing come through the base class callbacks overridden
 * below.
 */
public class SmartDoorFaceRecognitionVisitPass extends BaseAppCompatActivity {
    private static final int RQ_PERIOD = 10;

    private RecyclerView m_rvList;
    private ImageView m_imgvNoItem;

    /**
     * Weekday, cancel and issue buttons are bound only when the issue sheet is inflated, and are
     * rebound to new views each time it opens.
     */
    private Button m_btnSun, m_btnMon, m_btnTue, m_btnWed, m_btnThu, m_btnFri, m_btnSat,
            m_btnIssue, m_btnCancel, m_btnSave, m_btnIssueVisitPass;

    /**
     * Period label inside the issue sheet; the period observer writes into it and clicking it
     * opens the calendar.
     */
    private TextView m_txtvAptDongHo, m_txtvVisitPeriod;
    private EditText m_edtPhone, m_edtExplanation;
    private ConstraintLayout m_clyVisitPeriod;

    private SmartDoorFaceRecognitionVisitPassViewModel m_viewModel;

    private VisitPassInfoAdapter m_adapter;

    /**
     * closeDialog dismisses whichever of these two sheets is non-null and showing.
     */
    private BottomSheetDialog m_bottomSheetDialogIssue, m_bottomSheetDialogEdit;

    /**
     * Cleared when onInit sends a logged-out user to the splash screen instead of building the UI.
     */
    private boolean m_bSplashActivity = true;

    @Override
    protected int getContentViewResource() {
        return R.layout.smart_door_face_recognition_visit_pass;
    }

    @Override
    protected void onRegisterHandler() {
        // Assigns the base-class field that holds the main container for this layout.
        m_lyMainChangeSize = this.findViewById(R.id.ly_mainchangesize);

        m_rvList = this.findViewById(R.id.rv_list);
        m_imgvNoItem = this.findViewById(R.id.imgv_noitem);

        m_btnIssueVisitPass = this.findViewById(R.id.btn_issue_visitpass);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();

        if (topHeaderLayout == null) return;

        // 28dp converted to pixels becomes the left button's height in its layout params, not its
        // width.
        int btnWidth = NumberUtility.getDpToPixel(this, 28);

        // A negative conversion result leaves the header without the custom left button and title.
        if (btnWidth < 0) return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);

        if (btnLeft != null)
        {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            // Eight-digit hex with a zero alpha byte gives a fully transparent background.
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // Shares the screen listener; its btn_left case finishes the activity.
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // Left 버튼 레이아웃 파라미터
            RelativeLayout.LayoutParams lyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, btnWidth);
            lyParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(lyParams);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("방문증 관리");
        topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit() {
        // Without a login the splash screen is started for a result and neither the list nor the
        // ViewModel is set up here.
        if(!g_App.isLogin()) {
            Intent it = new Intent(this, VillizineSplash.class);
            startActivityForResult(it, 0);

            m_bSplashActivity = false;
        } else {
            initUI();
            initViewModel();
        }
    }

    /**
     * One listener for the header, the issue button and every control in the issue sheet,
     * dispatched by view id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId()) {
                case R.id.btn_issue_visitpass:
                    showIssueBottomSheetDialog();
                    break;
                case R.id.btn_dow_sun:
                    // Weekday buttons send indexes 0 (Sunday) to 6 (Saturday) to the ViewModel;
                    // the getLvdDowList observer then repaints the buttons from the resulting set.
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
                case R.id.txtv_visit_period:
                    showCalendar();
                    break;
                case R.id.btn_issue:
                    // Only the length is checked: fewer than 9 characters shows a toast and
                    // nothing is sent.
                    if (m_edtPhone.getText().toString().length() < 9) {
                        showToast("올바른 전화번호를 입력해주세요!");
                    } else {
                        /* DOW */
                        StringBuilder dowBuilder = new StringBuilder();
                        // When no weekday is picked, the pass is sent for every day of the week,
                        // in the same indexes the weekday buttons give.
                        if(m_viewModel.getLvdDowList().getValue().isEmpty()) {
                            dowBuilder.append("0,1,2,3,4,5,6");
                        } else {
                            // Joins the set with commas in the set's iteration order; for example,
                            // {"1","3"} builds "1,3," before the trailing comma is removed.
                            for (String dow : m_viewModel.getLvdDowList().getValue()) {
                                dowBuilder.append(dow);
                                dowBuilder.append(",");
                            }
                            // Drops the trailing comma the loop leaves, so "1,3," becomes "1,3";
                            // the set is known to be non-empty here.
                            dowBuilder.deleteCharAt(dowBuilder.length()-1);
                        }

                        /* Explanation */
                        String explanation = m_edtExplanation.getText().toString();
                        // An empty explanation is replaced by a fixed placeholder text, so the
                        // field is never sent empty.
                        if(explanation.contentEquals("")) {
                            explanation = "설명없음";
                        }

                        // Period entries have any dashes stripped, then the start gets "000000"
                        // and the end "235959"; an eight-digit day D becomes D000000 to D235959,
                        // covering both whole days.
                        m_viewModel.issueVisitPass(g_App.getLoginUserInfo().strUserId,
                            g_App.getLoginUserInfo().strAptCode,
                            m_viewModel.getLvdVisitPeriod().getValue().get(0).replaceAll("-", "") + "000000",
                            m_viewModel.getLvdVisitPeriod().getValue().get(1).replaceAll("-", "") + "235959",
                            dowBuilder.toString(),
                            m_edtPhone.getText().toString(),
                            explanation,
                            g_App.getLoginUserInfo().strDong,
                            g_App.getLoginUserInfo().strHo
                        );
                    }
                    break;
                case R.id.btn_left:
                    finish();
                    break;
                // Close and cancel both just dismiss the open sheet; no input is kept on the
                // screen.
                case R.id.btn_close:
                case R.id.btn_cancel:
                    closeDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the pass list with an empty adapter; the list observer in initViewModel fills it.
     */
    private void initUI() {

        m_btnIssueVisitPass.setOnClickListener(m_onClickListener);
        m_imgvNoItem.setVisibility(View.GONE);

        m_adapter = new VisitPassInfoAdapter(new ArrayList<>(), new VisitPassInfoAdapter.OnItemClickListener() {
            @Override
            public void onClicked(String strVisitPassId, String strIsFaceRegistered) {
                Intent intent = new Intent(SmartDoorFaceRecognitionVisitPass.this, SmartDoorFaceRegistrationGuide.class);
                intent.putExtra("FACE_RECOGNITION_TYPE", "VISITPASS");
                intent.putExtra("FACE_RECOGNITION_VISITPASS_ID", strVisitPassId);

                // Only the exact string "0" counts as not registered; any other value is passed on
                // as "true".
                if (strIsFaceRegistered.contentEquals("0")) {
                    intent.putExtra("FACE_RECOGNITION_REGISTERED", "false");
                } else {
                    intent.putExtra("FACE_RECOGNITION_REGISTERED", "true");
                }

                startActivity(intent);
                // This screen closes after launching the registration guide.
                finish();
            }

            @Override
            public void onDelete(String strVisitPassId, String strIsFaceRegistered) {
                // Asks for confirmation first; cancel only dismisses, and OK dismisses then
                // requests deletion.
                VillizineDialog dlg = new VillizineDialog(m_context,
                        "", "발급된 방문증을 취소하시겠습니까?");
                dlg.setBtnCancelBackground(R.drawable.btn_aquablue_rounding_bottom_left);
                dlg.setBtnOKBackground(R.drawable.btn_aquablue_rounding_bottom_right);
                dlg.setOnCancelClickListener((dlgInterface, iPosition) -> {
                    dlgInterface.dismiss();
                });
                dlg.setOnOKClickListener((dlgInterface, iPosition) -> {
                    dlgInterface.dismiss();
                    // The outcome arrives through the getLvdDelete observer, which reloads the
                    // list on success.
                    m_viewModel.delete(strVisitPassId,
                            g_App.getLoginUserInfo().strUserId,
                            g_App.getLoginUserInfo().strAptCode);
                });
                dlg.show();
            }
        });
        m_rvList.setLayoutManager(new LinearLayoutManager(this));
        m_rvList.setAdapter(m_adapter);
    }

    private void initViewModel() {
        // ViewModel is scoped to this activity, so its LiveData values survive configuration
        // changes.
        m_viewModel = new ViewModelProvider(this).get(SmartDoorFaceRecognitionVisitPassViewModel.class);

        if (m_viewModel == null) {
            showErrMsgAlert("데이터를 가져오는데 실패했습니다! 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
        }

        // Every error first calls endService, then shows a network-specific message for
        // ERROR_NETWORK and a generic one for any other result.
        m_viewModel.getErrMsgLiveData().observe(this, (ErrMsg msg) -> {
            endService();

            switch (msg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsgAlert("인터넷 연결문제로 데이터를 가져오는데 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.");
                    break;
                default:
                    showErrMsgAlert("일시적인 오류로 인해 데이터를 가져오는데 실패했습니다! 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
                    break;
            }
        });

        // Repaints from scratch: all seven buttons go grey, then each index in the set is
        // highlighted; values outside "0" to "6" are ignored.
        m_viewModel.getLvdDowList().observe(this, (Set<String> dowList) -> {
            if(dowList != null) {
                resetDowButton();
                for (String tmpDow : dowList) {
                    if(tmpDow.contentEquals("0")) {
                        setDowButton(m_btnSun);
                    } else if(tmpDow.contentEquals("1")) {
                        setDowButton(m_btnMon);
                    } else if(tmpDow.contentEquals("2")) {
                        setDowButton(m_btnTue);
                    } else if(tmpDow.contentEquals("3")) {
                        setDowButton(m_btnWed);
                    } else if(tmpDow.contentEquals("4")) {
                        setDowButton(m_btnThu);
                    } else if(tmpDow.contentEquals("5")) {
                        setDowButton(m_btnFri);
                    } else if(tmpDow.contentEquals("6")) {
                        setDowButton(m_btnSat);
                    }
                }
            }
        });

        // Missing or empty user id or apartment code shows an alert asking the user to log in
        // again.
        if(!g_App.isLogin() || (g_App.getLoginUserInfo().strUserId == null) || g_App.getLoginUserInfo().strUserId.contentEquals("")
            || (g_App.getLoginUserInfo().strAptCode == null) || g_App.getLoginUserInfo().strAptCode.equals("")) {
            showErrMsgAlert("로그인 후 다시 시도해주세요.");
        }

        // A null list or unbound views show a refresh error and leave the current display
        // unchanged.
        m_viewModel.getLvdVisitPassList().observe(this, visitPassInfos -> {
            if(visitPassInfos == null || m_imgvNoItem == null || m_rvList == null) {
                showErrMsgAlert("데이터를 갱신하는데 실패했습니다! 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
                return;
            }

            // An empty list swaps the recycler for the no-item image; a non-empty one swaps back
            // and hands the list to the adapter.
            if (visitPassInfos.isEmpty()) {
                m_imgvNoItem.setVisibility(View.VISIBLE);
                m_rvList.setVisibility(View.GONE);
            } else {
                m_imgvNoItem.setVisibility(View.GONE);
                m_rvList.setVisibility(View.VISIBLE);

                m_adapter.updateList(visitPassInfos);
            }
        });

        // First load of the passes, requested once the list observer is in place.
        m_viewModel.getVisitPassList(g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode);

        // A result of "1" means success: toast, close the sheet and reload the list; any other
        // value shows a failure message and keeps the sheet open.
        m_viewModel.getLvdIssue().observe(this, (String result) -> {
            if(result.contentEquals("1")) {
                showToast("방문증 발급이 완료되었습니다.");
                closeDialog();
                m_viewModel.getVisitPassList(g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode);
            } else {
                showErrMsg("방문증 발급이 실패했습니다. 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
            }
        });
        // Only a two-entry period is shown; each entry is read as yyyyMMdd and shown as
        // yyyy-MM-dd, joined by "~".
        m_viewModel.getLvdVisitPeriod().observe(this, (List<String> visitPeriod) -> {
            if(visitPeriod.size() == 2) {
                m_txtvVisitPeriod.setText(visitPeriod.get(0).substring(0, 4) + "-" + visitPeriod.get(0).substring(4, 6) + "-"
                + visitPeriod.get(0).substring(6, 8) + "~" + visitPeriod.get(1).substring(0, 4) + "-"
                + visitPeriod.get(1).substring(4, 6) + "-" + visitPeriod.get(1).substring(6, 8));
            }
        });
        // A result of "1" reloads the list so the cancelled pass disappears; anything else shows a
        // delete failure message.
        m_viewModel.getLvdDelete().observe(this, (String result) -> {
            if(result.contentEquals("1")) {
                m_viewModel.getVisitPassList(g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode);
            } else {
                showErrMsg("방문증 삭제가 실패했습니다. 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
            }
        });
    }

    /**
     * Builds a new sheet on every call and rebinds all sheet fields to its freshly inflated views.
     */
    private void showIssueBottomSheetDialog() {
        m_bottomSheetDialogIssue = new BottomSheetDialog(m_context, R.style.BottomSheetDialogThemeWindowSoftInpuMode);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog_smartdoor_facerecognition_issue_visitpass, null);

        m_txtvAptDongHo = sheetView.findViewById(R.id.txtv_apt_dong_ho);
        m_txtvAptDongHo.setText(g_App.getLoginUserInfo().strAptName + " "
                + g_App.getLoginUserInfo().strDong + "동 " + g_App.getLoginUserInfo().strHo + "호");
        m_clyVisitPeriod = sheetView.findViewById(R.id.cly_visit_period);
        m_txtvVisitPeriod = sheetView.findViewById(R.id.txtv_visit_period);
        m_edtPhone = sheetView.findViewById(R.id.edt_phone);
        m_edtExplanation = sheetView.findViewById(R.id.edt_explanation);
        m_btnSun = sheetView.findViewById(R.id.btn_dow_sun);
        m_btnMon = sheetView.findViewById(R.id.btn_dow_mon);
        m_btnTue = sheetView.findViewById(R.id.btn_dow_tue);
        m_btnWed = sheetView.findViewById(R.id.btn_dow_wed);
        m_btnThu = sheetView.findViewById(R.id.btn_dow_thu);
        m_btnFri = sheetView.findViewById(R.id.btn_dow_fri);
        m_btnSat = sheetView.findViewById(R.id.btn_dow_sat);
        m_btnCancel = sheetView.findViewById(R.id.btn_cancel);
        m_btnIssue = sheetView.findViewById(R.id.btn_issue);

        // Listener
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

        // BottomSheetDialog 크기 설정
        FrameLayout bottomSheet = m_bottomSheetDialogIssue.findViewById(me.relex.circleindicator.R.id.design_bottom_sheet);

        // Expands the sheet to 90% of the screen height when its container view is found;
        // otherwise the default size stays.
        if (bottomSheet != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // 화면 높이의 90%
            final int screenHeight = displayMetrics.heightPixels;

            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            // Example: a 2000 px tall screen gives an 1800 px sheet; the cast truncates any
            // fraction.
            layoutParams.height = (int) (screenHeight * 0.90);
            bottomSheet.getLayoutParams().height = layoutParams.height;

            // BottomSheetBehavior 초기화
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);

            // 시트를 엽니다.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        // Clears both the button colours and the ViewModel's weekday set so a new sheet starts
        // with no day picked.
        resetDowButton();
        m_viewModel.resetDowList();

        m_bottomSheetDialogIssue.show();

        Date currentTime = new Date();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

        // Start and end both default to today in yyyyMMdd, which the period observer shows as a
        // single-day range.
        m_viewModel.updateVisitPeriod(dateFormat.format(currentTime), dateFormat.format(currentTime));
    }

    /**
     * Default look for all seven weekday buttons: grey circle with black text; setDowButton
     * overrides it per selected day.
     */
    private void resetDowButton() {
        m_btnSun.setBackground(getResources().getDrawable(R.drawable.circle_gray200));
        m_btnMon.setBackground(getResources().getDrawable(R.drawable.circle_gray200));
        m_btnTue.setBackground(getResources().getDrawable(R.drawable.circle_gray200));
        m_btnWed.setBackground(getResources().getDrawable(R.drawable.circle_gray200));
        m_btnThu.setBackground(getResources().getDrawable(R.drawable.circle_gray200));
        m_btnFri.setBackground(getResources().getDrawable(R.drawable.circle_gray200));
        m_btnSat.setBackground(getResources().getDrawable(R.drawable.circle_gray200));

        m_btnSun.setTextColor(getResources().getColor(R.color.vzBlack));
        m_btnMon.setTextColor(getResources().getColor(R.color.vzBlack));
        m_btnTue.setTextColor(getResources().getColor(R.color.vzBlack));
        m_btnWed.setTextColor(getResources().getColor(R.color.vzBlack));
        m_btnThu.setTextColor(getResources().getColor(R.color.vzBlack));
        m_btnFri.setTextColor(getResources().getColor(R.color.vzBlack));
        m_btnSat.setTextColor(getResources().getColor(R.color.vzBlack));
    }
    /**
     * Selected look: aqua circle with white text.
     */
    private void setDowButton(Button btn) {
        btn.setBackground(getResources().getDrawable(R.drawable.circle_aquablue));
        btn.setTextColor(getResources().getColor(R.color.vzWhite));
    }

    /**
     * Safe to call when no sheet was ever created, since both dialogs are null-checked and must be
     * showing.
     */
    private void closeDialog() {
        if (m_bottomSheetDialogIssue != null && m_bottomSheetDialogIssue.isShowing()) {
            m_bottomSheetDialogIssue.dismiss();
        }

        if (m_bottomSheetDialogEdit != null && m_bottomSheetDialogEdit.isShowing()) {
            m_bottomSheetDialogEdit.dismiss();
        }
    }

    /**
     * Opens a calendar sheet whose list fills 90% of the screen height; the confirm callback
     * writes the chosen range back to the ViewModel.
     */
    private void showCalendar() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.RoundCornerBottomSheetDialogTheme);
        View view = getLayoutInflater().inflate(R.layout.calendar_bottom_sheet, null);
        bottomSheetDialog.setContentView(view);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;

        // 화면 높이의 90%로 설정
        int newHeight = (int) (screenHeight * 0.9);
        layoutParams.height = newHeight;
        recyclerView.setLayoutParams(layoutParams);

        Button btnConfirm = bottomSheetDialog.findViewById(R.id.btnConfirm);

        // The calendar gets three months of data, empty selection lists and the confirm button;
        // the callback runs on confirmation.
        CalendarAdapter adapter = new CalendarAdapter(ThreeMonthData.getThreeMonthsData(), new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), btnConfirm, (selectedDays, currentYearMonth, itemCount) -> {
                    showToast(selectedDays.toString());

                String startDate;
                String endDate;
                // With two or more picked days the first two become start and end; with one day it
                // is both start and end.
                if(selectedDays.size() > 1) {
                    startDate = selectedDays.get(0);
                    endDate = selectedDays.get(1);
                } else {
                    startDate = selectedDays.get(0);
                    endDate = selectedDays.get(0);
                }
            // The period observer updates the label, and the calendar sheet is closed afterward.
            m_viewModel.updateVisitPeriod(startDate, endDate);
            bottomSheetDialog.dismiss();
        });
        recyclerView.setAdapter(adapter);

        bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetDialog.show();
    }
}
