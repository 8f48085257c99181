/*
 * Drives the schedule step of a pet-care reservation: the user picks care dates on a calendar, a
 * start time from a separate screen, and a visit-length option, and each choice is written into
 * the shared ReservationRequest singleton. onInit resets the request's schedule fields, then wires
 * click handlers, view models, the visit-length buttons and the calendar. It uses the views that
 * onRegisterHandler has already looked up. One shared click listener routes every button. The Next
 * button checks dates, start time and visit length in that order before storing the sorted dates
 * and opening PefamOtherInfo. The start time comes back through onActivityResult.
 */
package com.mobile.apt.villizine.pefam.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.pefam.model.ReservationPrice;
import com.mobile.apt.villizine.pefam.model.ReservationRequest;
import com.mobile.apt.villizine.pefam.viewmodel.PefamInsertHitViewModel;
import com.mobile.apt.villizine.pefam.viewmodel.PefamSelectScheduleViewModel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Screen whose state lives partly in its own fields (the selected dates) and partly in the
 * ReservationRequest singleton (start time, time count, final date list).
 */
public class PefamSelectSchedule extends BaseAppCompatActivity {

    /**
     * Same instance that ReservationRequest.getInstance() returns elsewhere, so values set here
     * are visible to the later reservation screens.
     */
    private ReservationRequest m_reservationRequest;

    private ScrollView m_scrollView;
    private Button m_btnNext;

    private ConstraintLayout m_containerContact;
    private MaterialCalendarView m_calendarView;
    private LinearLayout m_containerSelectVisitTime;
    private TextView m_txtvStartTime;

    // 추가 서비스
    private Button m_btnAdditionalServiceStroll;
    private Button m_btnAdditionalServicePickUp;
    private Button m_btnAdditionalServiceIndoorPlay;
    private Button m_btnAdditionalServiceWash;
    private Button m_btnAdditionalServiceMedicine;

    private Button m_btnCareTime30;
    private Button m_btnCareTime60;
    private Button m_btnCareTime90;
    private Button m_btnCareTime120;

    private TextView m_txtvCareTimePrice30;
    private TextView m_txtvCareTimePrice60;
    private TextView m_txtvCareTimePrice90;
    private TextView m_txtvCareTimePrice120;

    /**
     * Selected dates as yyyyMMdd strings in the order they were tapped; created in
     * initCalendarView and only copied into the request when Next passes validation.
     */
    private List<String> m_arrSelectedDate;

    /**
     * Its error LiveData is observed in initViewModel; the price LiveData is observed there too.
     */
    private PefamSelectScheduleViewModel m_viewModel;
    private PefamInsertHitViewModel m_viewModelInsertHit;

    /**
     * Request code for PefamSelectStartTime, matched in onActivityResult to read the chosen start
     * time.
     */
    public static final int REQ_STARTTIME = 25;

    /**
     * Clears the schedule part of the shared request before building the UI, so this screen always
     * starts with no dates, no start time and a time count of 1.
     */
    @Override
    protected void onInit() {
        m_reservationRequest = ReservationRequest.getInstance();
        // An empty array rather than null, so later readers of the date list see zero entries
        // until Next stores real dates.
        m_reservationRequest.setDateList(new String[0]);
        m_reservationRequest.setStartTime(null);
        m_reservationRequest.setTimeCount(1);

        // registerClickListener and initCareTimeButton dereference the view fields, so this needs
        // onRegisterHandler to have run first.
        registerClickListener();
        initViewModel();
        initCareTimeButton();

        // Called last; it creates m_arrSelectedDate, which the Next button handler reads.
        initCalendarView();
    }

    /**
     * Looks up every view this screen touches and stores it in a field; the remaining init methods
     * use these fields directly.
     */
    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_scrollView = findViewById(R.id.scrollview);
        m_containerContact = findViewById(R.id.container_contact);
        m_calendarView = (MaterialCalendarView) findViewById(R.id.mcv_visitterm);
        m_containerSelectVisitTime = findViewById(R.id.container_select_visittime);
        m_txtvStartTime = findViewById(R.id.txtv_starttime);
        m_btnAdditionalServiceStroll = findViewById(R.id.btn_additionalservice_stroll);
        m_btnAdditionalServicePickUp = findViewById(R.id.btn_additionalservice_pickup);
        m_btnAdditionalServiceIndoorPlay = findViewById(R.id.btn_additionalservice_indoorplay);
        m_btnAdditionalServiceWash = findViewById(R.id.btn_additionalservice_wash);
        m_btnAdditionalServiceMedicine = findViewById(R.id.btn_additionalservice_medicine);

        m_btnCareTime30 = findViewById(R.id.btn_caretime30);
        m_btnCareTime60 = findViewById(R.id.btn_caretime60);
        m_btnCareTime90 = findViewById(R.id.btn_caretime90);
        m_btnCareTime120 = findViewById(R.id.btn_caretime120);

        m_txtvCareTimePrice30 = findViewById(R.id.txtv_caretimeprice30);
        m_txtvCareTimePrice60 = findViewById(R.id.txtv_caretimeprice60);
        m_txtvCareTimePrice90 = findViewById(R.id.txtv_caretimeprice90);
        m_txtvCareTimePrice120 = findViewById(R.id.txtv_caretimeprice120);

        m_btnNext = (Button) findViewById(R.id.btn_next);
    }

    /**
     * Replaces the header's default left button with a text button styled here and sets the screen
     * title. It returns early if there is no header or the 28dp height converts to a negative
     * pixel value.
     */
    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null) {
            return;
        }

        // Height in pixels for the left button, used as the fixed height in its RelativeLayout
        // params below.
        int nButtonHeight = NumberUtility.getDpToPixel(PefamSelectSchedule.this, 28);
        if(nButtonHeight < 0) {
            return;
        }

        // Default left-button setup is turned off first so the custom text, transparent
        // background, grey bold 14dp text and padding below are applied to a button the header
        // does not configure itself.
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button)topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // Routes the back button to the shared listener, whose btn_left case calls finish().
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // Width wraps the "이전" text and height is the converted 28dp; ALIGN_PARENT_LEFT pins
            // it to the header's left edge.
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nButtonHeight);
            rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(rllp);
        }
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.pefam_title_select_schedule);
    }

    /**
     * Obtains both view models scoped to this activity and attaches observers. It also records a
     * hit for this screen unless the logged-in user's level is "6". The fourth argument to
     * insertHitCount is 0 when the request's pet type is 0 and 1 for any other pet type.
     */
    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(PefamSelectScheduleViewModel.class);
        if(m_viewModel == null) {
            return;
        }

        // Every error result first calls endService; the switch then branches on the result code.
        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {
            endService();

            switch (errMsg.getResult()) {
                case ERROR_NETWORK: {

                    break;
                }

                default: {

                    break;
                }
            }
        });

        m_viewModel.getLvdPrice().observe(this, new Observer<ReservationPrice>() {
            @Override
            public void onChanged(ReservationPrice reservationPrice) {

            }
        });

        // Hit recording uses the logged-in user's id and the current apartment code from g_App,
        // with a fixed 5 as the third argument.
        m_viewModelInsertHit = new ViewModelProvider(PefamSelectSchedule.this).get(PefamInsertHitViewModel.class);
        if (ReservationRequest.getInstance().getPetType() == 0) {

            // contentEquals compares the level string to "6" exactly.
            if (!g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
                m_viewModelInsertHit.insertHitCount(g_App.getLoginUserInfo().strUserId,
                        g_App.getCurRequestAptCode(), 5, 0, "");
            }

        } else {

            if (!g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
                m_viewModelInsertHit.insertHitCount(g_App.getLoginUserInfo().strUserId,
                        g_App.getCurRequestAptCode(), 5, 1, "");
            }
        }
    }

    /**
     * Sets up date picking: days before today plus three cannot be chosen, and each selection
     * change adds or removes the matching yyyyMMdd string in m_arrSelectedDate.
     */
    private void initCalendarView() {
        m_arrSelectedDate = new ArrayList<>();

        final CalendarDay today = CalendarDay.today();

        // Minimum date is today plus three days; earlier days cannot be selected on the calendar.
        m_calendarView.state().edit()
                .setMinimumDate(today.getDate().plusDays(3))
                .commit();

        m_calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay _date, boolean selected) {
                // The day's ISO form yyyy-MM-dd loses its dashes and becomes yyyyMMdd, the format
                // that sort() parses.
                String strDate = _date.getDate().toString().replace("-", "");

                if(selected) {
                    m_arrSelectedDate.add(strDate);

                } else {
                    // On deselect the string is removed only if present; remove(Object) drops the
                    // first equal entry.
                    if(m_arrSelectedDate.contains(strDate)) {
                        m_arrSelectedDate.remove(strDate);
                    }
                }
            }
        });
    }

    /**
     * Derives the shortest allowed visit length from the pet count and shows only the options at
     * or above it. Counts 3–4 start at option 2 (60), 5–6 at option 3 (90), 7–8 at option 4 (120),
     * and any other count at option 1 (30). For 5 pets, for example, the 30 and 60 buttons and
     * their prices are hidden, 90 becomes the left-rounded highlighted button, and the time count
     * is 3.
     */
    private void initCareTimeButton() {
        // 펫 마릿 수
        int nPetCount = m_reservationRequest.getPetCount();
        if(nPetCount >= 3 && nPetCount <= 4) {
            m_txtvCareTimePrice30.setVisibility(View.GONE);
            m_txtvCareTimePrice60.setVisibility(View.VISIBLE);

            m_btnCareTime30.setVisibility(View.GONE);
            m_btnCareTime60.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam_rounding_left));
            m_btnCareTime60.setTextColor(getResources().getColor(R.color.white_transparent_80));

            // With the 30 button hidden, 60 is now leftmost, so it takes the left-rounded
            // highlighted background and becomes the default selection.
            m_reservationRequest.setTimeCount(2);

        } else if(nPetCount >= 5 && nPetCount <= 6) {
            m_txtvCareTimePrice30.setVisibility(View.GONE);
            m_txtvCareTimePrice60.setVisibility(View.GONE);
            m_txtvCareTimePrice90.setVisibility(View.VISIBLE);

            m_btnCareTime30.setVisibility(View.GONE);
            m_btnCareTime60.setVisibility(View.GONE);
            m_btnCareTime90.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam_rounding_left));
            m_btnCareTime90.setTextColor(getResources().getColor(R.color.white_transparent_80));

            // Both 30 and 60 are gone here, so 90 is the leftmost and default option.
            m_reservationRequest.setTimeCount(3);

        } else if(nPetCount >= 7 && nPetCount <= 8) {
            m_txtvCareTimePrice30.setVisibility(View.GONE);
            m_txtvCareTimePrice60.setVisibility(View.GONE);
            m_txtvCareTimePrice90.setVisibility(View.GONE);
            m_txtvCareTimePrice120.setVisibility(View.VISIBLE);

            m_btnCareTime30.setVisibility(View.GONE);
            m_btnCareTime60.setVisibility(View.GONE);
            m_btnCareTime90.setVisibility(View.GONE);
            m_btnCareTime120.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam_rounding));
            m_btnCareTime120.setTextColor(getResources().getColor(R.color.white_transparent_80));

            // Only the 120 button remains, so it gets the fully rounded highlighted background and
            // is the only choice.
            m_reservationRequest.setTimeCount(4);

        } else {
            // Counts outside 3–8 leave all four buttons visible with option 1 as the default; only
            // the 30 price label is explicitly shown.
            m_reservationRequest.setTimeCount(1);
            m_txtvCareTimePrice30.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Attaches the one shared listener to every clickable view; onClick tells them apart by view
     * id.
     */
    private void registerClickListener() {
        m_containerContact.setOnClickListener(m_onClickListener);
        m_containerSelectVisitTime.setOnClickListener(m_onClickListener);

        // 추가서비스
        m_btnAdditionalServiceStroll.setOnClickListener(m_onClickListener);
        m_btnAdditionalServicePickUp.setOnClickListener(m_onClickListener);
        m_btnAdditionalServiceIndoorPlay.setOnClickListener(m_onClickListener);
        m_btnAdditionalServiceWash.setOnClickListener(m_onClickListener);
        m_btnAdditionalServiceMedicine.setOnClickListener(m_onClickListener);

        // 펫시터 방문시간
        m_btnCareTime30.setOnClickListener(m_onClickListener);
        m_btnCareTime60.setOnClickListener(m_onClickListener);
        m_btnCareTime90.setOnClickListener(m_onClickListener);
        m_btnCareTime120.setOnClickListener(m_onClickListener);

        m_btnNext.setOnClickListener(m_onClickListener);
    }

    /**
     * Stores the chosen option (1=30, 2=60, 3=90, 4=120) as the request's time count and repaints
     * the buttons. The chosen one is highlighted and the others are greyed. Which button gets the
     * left-rounded background depends on how many leading buttons initCareTimeButton hid for the
     * current pet count. Values outside 1–4 still set the time count but change no styling.
     */
    private void selectCareTime(int nCareTimeValue) {
        final int nPetCount = m_reservationRequest.getPetCount();
        // Set before the switch, so the time count follows every call, including values the switch
        // does not style.
        m_reservationRequest.setTimeCount(nCareTimeValue);

        switch (nCareTimeValue) {
            case 1: {
                // No pet-count branch here: option 1 gets the left-rounded highlight and the other
                // three are greyed, with 120 keeping its right-rounded grey shape.
                m_btnCareTime30.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam_rounding_left));
                m_btnCareTime30.setTextColor(getResources().getColor(R.color.white_transparent_80));
                m_btnCareTime60.setBackground(getResources().getDrawable(R.drawable.btn_lightgray));
                m_btnCareTime60.setTextColor(getResources().getColor(R.color.black_transparent_60));
                m_btnCareTime90.setBackground(getResources().getDrawable(R.drawable.btn_lightgray));
                m_btnCareTime90.setTextColor(getResources().getColor(R.color.black_transparent_60));
                m_btnCareTime120.setBackground(getResources().getDrawable(R.drawable.btn_lightgray_rounding_right));
                m_btnCareTime120.setTextColor(getResources().getColor(R.color.black_transparent_60));
                break;
            }

            case 2: {
                // With 3–4 pets the 30 button is hidden, so 60 is leftmost and uses the
                // left-rounded highlight instead of the plain one used in the else branch.
                if(nPetCount >= 3 && nPetCount <= 4) {
                    m_txtvCareTimePrice30.setVisibility(View.GONE);
                    m_btnCareTime60.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam_rounding_left));
                    m_btnCareTime60.setTextColor(getResources().getColor(R.color.white_transparent_80));
                    m_btnCareTime90.setBackground(getResources().getDrawable(R.drawable.btn_lightgray));
                    m_btnCareTime90.setTextColor(getResources().getColor(R.color.black_transparent_60));
                    m_btnCareTime120.setBackground(getResources().getDrawable(R.drawable.btn_lightgray_rounding_right));
                    m_btnCareTime120.setTextColor(getResources().getColor(R.color.black_transparent_60));

                } else {
                    m_btnCareTime30.setBackground(getResources().getDrawable(R.drawable.btn_lightgray_rounding_left));
                    m_btnCareTime30.setTextColor(getResources().getColor(R.color.black_transparent_60));
                    m_btnCareTime60.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam));
                    m_btnCareTime60.setTextColor(getResources().getColor(R.color.white_transparent_80));
                    m_btnCareTime90.setBackground(getResources().getDrawable(R.drawable.btn_lightgray));
                    m_btnCareTime90.setTextColor(getResources().getColor(R.color.black_transparent_60));
                    m_btnCareTime120.setBackground(getResources().getDrawable(R.drawable.btn_lightgray_rounding_right));
                    m_btnCareTime120.setTextColor(getResources().getColor(R.color.black_transparent_60));
                }

                break;
            }

            case 3: {
                if(nPetCount >= 3 && nPetCount <= 4) {
                    m_txtvCareTimePrice30.setVisibility(View.GONE);
                    // The 60 price label is made INVISIBLE rather than GONE, so it keeps its
                    // layout space while its button is deselected.
                    m_txtvCareTimePrice60.setVisibility(View.INVISIBLE);
                    m_btnCareTime60.setBackground(getResources().getDrawable(R.drawable.btn_lightgray_rounding_left));
                    m_btnCareTime60.setTextColor(getResources().getColor(R.color.black_transparent_60));
                    m_btnCareTime90.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam));
                    m_btnCareTime90.setTextColor(getResources().getColor(R.color.white_transparent_80));
                    m_btnCareTime120.setBackground(getResources().getDrawable(R.drawable.btn_lightgray_rounding_right));
                    m_btnCareTime120.setTextColor(getResources().getColor(R.color.black_transparent_60));

                } else if(nPetCount >= 5 && nPetCount <= 6) {
                    // With 5–6 pets only 90 and 120 are visible, so 90 uses the left-rounded
                    // highlight and 120 the right-rounded grey.
                    m_txtvCareTimePrice30.setVisibility(View.GONE);
                    m_txtvCareTimePrice60.setVisibility(View.GONE);
                    m_btnCareTime90.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam_rounding_left));
                    m_btnCareTime90.setTextColor(getResources().getColor(R.color.white_transparent_80));
                    m_btnCareTime120.setBackground(getResources().getDrawable(R.drawable.btn_lightgray_rounding_right));
                    m_btnCareTime120.setTextColor(getResources().getColor(R.color.black_transparent_60));

                } else {
                    m_btnCareTime30.setBackground(getResources().getDrawable(R.drawable.btn_lightgray_rounding_left));
                    m_btnCareTime30.setTextColor(getResources().getColor(R.color.black_transparent_60));
                    m_btnCareTime60.setBackground(getResources().getDrawable(R.drawable.btn_lightgray));
                    m_btnCareTime60.setTextColor(getResources().getColor(R.color.black_transparent_60));
                    m_btnCareTime90.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam));
                    m_btnCareTime90.setTextColor(getResources().getColor(R.color.white_transparent_80));
                    m_btnCareTime120.setBackground(getResources().getDrawable(R.drawable.btn_lightgray_rounding_right));
                    m_btnCareTime120.setTextColor(getResources().getColor(R.color.black_transparent_60));
                }

                break;
            }

            case 4: {
                if(nPetCount >= 3 && nPetCount <= 4) {
                    m_txtvCareTimePrice30.setVisibility(View.GONE);
                    m_txtvCareTimePrice60.setVisibility(View.INVISIBLE);
                    m_btnCareTime60.setBackground(getResources().getDrawable(R.drawable.btn_lightgray_rounding_left));
                    m_btnCareTime60.setTextColor(getResources().getColor(R.color.black_transparent_60));
                    m_btnCareTime90.setBackground(getResources().getDrawable(R.drawable.btn_lightgray));
                    m_btnCareTime90.setTextColor(getResources().getColor(R.color.black_transparent_60));
                    m_btnCareTime120.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam_rounding_right));
                    m_btnCareTime120.setTextColor(getResources().getColor(R.color.white_transparent_80));

                } else if(nPetCount >= 5 && nPetCount <= 6) {
                    m_txtvCareTimePrice30.setVisibility(View.GONE);
                    m_txtvCareTimePrice60.setVisibility(View.GONE);
                    m_btnCareTime90.setBackground(getResources().getDrawable(R.drawable.btn_lightgray_rounding_left));
                    m_btnCareTime90.setTextColor(getResources().getColor(R.color.black_transparent_60));
                    m_btnCareTime120.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam_rounding_right));
                    m_btnCareTime120.setTextColor(getResources().getColor(R.color.white_transparent_80));

                } else if(nPetCount >= 7 && nPetCount <= 8) {
                    m_txtvCareTimePrice30.setVisibility(View.GONE);
                    m_txtvCareTimePrice60.setVisibility(View.GONE);
                    m_txtvCareTimePrice90.setVisibility(View.GONE);
                    // With 7–8 pets 120 is the lone visible button, so it gets the fully rounded
                    // highlight instead of the right-rounded one used in the other branches.
                    m_btnCareTime120.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam_rounding));
                    m_btnCareTime120.setTextColor(getResources().getColor(R.color.white_transparent_80));

                } else {
                    m_btnCareTime30.setBackground(getResources().getDrawable(R.drawable.btn_lightgray_rounding_left));
                    m_btnCareTime30.setTextColor(getResources().getColor(R.color.black_transparent_60));
                    m_btnCareTime60.setBackground(getResources().getDrawable(R.drawable.btn_lightgray));
                    m_btnCareTime60.setTextColor(getResources().getColor(R.color.black_transparent_60));
                    m_btnCareTime90.setBackground(getResources().getDrawable(R.drawable.btn_lightgray));
                    m_btnCareTime90.setTextColor(getResources().getColor(R.color.black_transparent_60));
                    m_btnCareTime120.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam_rounding_right));
                    m_btnCareTime120.setTextColor(getResources().getColor(R.color.white_transparent_80));
                }

                break;
            }

            default: {
                break;
            }
        }
    }


    /**
     * Single click handler for the whole screen, dispatched on the clicked view's id. It opens the
     * start-time picker, dials the contact number, maps the four visit-length buttons to
     * selectCareTime(1..4), validates and advances on Next, and closes the screen on the header's
     * left button.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.container_select_visittime: {
                    // Started for a result so the chosen time returns through onActivityResult
                    // under REQ_STARTTIME.
                    startActivityForResult(new Intent(PefamSelectSchedule.this.m_context, PefamSelectStartTime.class), REQ_STARTTIME);
                    break;
                }

                case R.id.container_contact: {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0200000000")));
                    break;
                }

                // Button-to-value mapping: 30 gives 1, 60 gives 2, 90 gives 3 and 120 gives 4,
                // matching the time counts set in initCareTimeButton.
                case R.id.btn_caretime30: {
                    selectCareTime(1);
                    break;
                }

                case R.id.btn_caretime60: {
                    selectCareTime(2);
                    break;
                }

                case R.id.btn_caretime90: {
                    selectCareTime(3);
                    break;
                }

                case R.id.btn_caretime120: {
                    selectCareTime(4);
                    break;
                }

                case R.id.btn_next: {
                    // Checks run in a fixed order (dates, then start time, then time count) and
                    // only the first failing one shows a toast.
                    if(m_arrSelectedDate.size() <= 0) {
                        showToast("돌봄신청날짜를 선택해주세요!");

                    } else {

                        String strStartTime = m_reservationRequest.getStartTime();
                        if(strStartTime == null || strStartTime.contentEquals("")) {
                            showToast("돌봄시간을 입력해주세요!");

                        } else {

                            // The time count is always set to 1–4 by onInit, initCareTimeButton or
                            // selectCareTime.
                            int nCareTimeCount = m_reservationRequest.getTimeCount();
                            if(nCareTimeCount == 0) {
                                showToast("방문시간을 입력해주세요!");

                            } else {
                                // Two or more dates are put into chronological order through
                                // sort(); a single date is copied as is.
                                if(m_arrSelectedDate.size() > 1) {
                                    m_reservationRequest.setDateList(sort(m_arrSelectedDate).toArray(new String[m_arrSelectedDate.size()]));
                                } else {
                                    m_reservationRequest.setDateList(m_arrSelectedDate.toArray(new String[m_arrSelectedDate.size()]));
                                }

                                // The request singleton carries the schedule forward; nothing is
                                // passed in the Intent.
                                PefamSelectSchedule.this.startActivity(new Intent(PefamSelectSchedule.this.m_context, PefamOtherInfo.class));
                            }
                        }
                    }

                    break;
                }

                case R.id.btn_left: {
                    // Reached from the customized header button set up in onInitTopHeaderLayout.
                    finish();
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Handles the start-time picker's reply: stores the returned time in the shared request, shows
     * it, and scrolls to the bottom of the form.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled picks and replies without data leave the start time unchanged, which is still
        // null right after onInit.
        if(resultCode != RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            case REQ_STARTTIME: {
                // The "STARTTIME" extra is stored as given; if it is missing, the start time
                // becomes null and the Next check asks for it again.
                String strStartTime = data.getStringExtra("STARTTIME");
                m_reservationRequest.setStartTime(strStartTime);
                m_txtvStartTime.setText(m_reservationRequest.getStartTime());
                // Scrolls to the bottom, bringing the options below the start time into view after
                // returning from the picker.
                m_scrollView.fullScroll(ScrollView.FOCUS_DOWN);

                break;
            }

            default:
                break;
        }
    }

    /**
     * Returns a new list with the yyyyMMdd strings in chronological order. Each string is parsed
     * to a Date, the Dates are sorted, and then each is formatted back with the same pattern. The
     * input list is not modified.
     */
    private List<String> sort(List<String> datelist) {

        List<Date> dates = new ArrayList<Date>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        for (String stringDate : datelist) {
            try {
                dates.add(dateFormat.parse(stringDate));
            } catch (ParseException e) {
                // A string that fails to parse is logged and left out, so the result can be
                // shorter than the input.
                e.printStackTrace();
            }
        }

        // Date's natural ordering is chronological, so the earliest day comes first.
        Collections.sort(dates);

        List<String> stringDateS = new ArrayList<>();
        for (Date iDate : dates) {
            // Formatting with the same yyyyMMdd pattern restores the original string form for the
            // request's date list.
            stringDateS.add(dateFormat.format(iDate));
        }

        return stringDateS;
    }

    /**
     * Layout inflated for this screen; the ids looked up in onRegisterHandler must exist in it.
     */
    @Override
    protected int getContentViewResource() {
        return R.layout.pefam_select_schedule;
    }
}
