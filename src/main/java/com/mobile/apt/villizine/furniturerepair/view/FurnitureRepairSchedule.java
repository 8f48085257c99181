/*
 * Lets the user choose a date and a start time, saves each choice in the shared
 * CommonPartnerRequest singleton and enables the Next button only once both are set. Next then
 * opens FurnitureRepairSummary. Setup loads the holidays for the current year from the view model,
 * and only after they arrive does it request the min/max date range. The date row does nothing
 * until that range has arrived. The date comes back from VillizineCalendar and the time from
 * SelectTime, both through onActivityResult, and each result shows a readable label, stores the
 * value and calls checkAllValid.
 */
package com.mobile.apt.villizine.furniturerepair.view;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.calendar.VillizineCalendar;
import com.mobile.apt.villizine.furniturerepair.viewmodel.FurnitureRepairScheduleViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.VillizineCustomSeekBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FurnitureRepairSchedule extends BaseAppCompatActivity {
    /**
     * Request codes tell apart the two results handled in onActivityResult, so REQ_STARTTIME and
     * CALENDAR must stay distinct.
     */
    public static final int REQ_STARTTIME = 25;
    private final static int CALENDAR = 37;

    private LinearLayout m_lySelectDate;
    private LinearLayout m_lySelectTime;
    private VillizineCustomSeekBar m_csb;
    private TextView m_txtvDateSelected;
    private TextView m_txtvTimeSelected;
    private StateButton m_sbtnNext;

    /**
     * Both flags feed checkAllValid, and Next is activated only when both are true.
     */
    private boolean m_bDateSelectedOrNot = false;
    private boolean m_bTimeSelectedOrNot = false;

    private FurnitureRepairScheduleViewModel m_viewModel;
    private CommonPartnerHitViewModel m_viewModelHit;

    /**
     * Filled by the holiday observer and passed as-is to the calendar screen.
     */
    private ArrayList<String> m_listHoliday;
    /**
     * Holds the minimum date at index 0 and the maximum at index 1, each parsed to an int when the
     * calendar opens. It stays null until the view model delivers the range, and the date click
     * handler checks for that null.
     */
    private List<String> m_listMinMaxDate;

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is declared in the base class; only the remaining views are fields of
        // this screen.
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
        m_csb = (VillizineCustomSeekBar)findViewById(R.id.csb_status);
        m_lySelectDate = findViewById(R.id.ly_select_date);
        m_lySelectTime = findViewById(R.id.ly_select_time);
        m_txtvDateSelected = findViewById(R.id.txtv_date_selected);
        m_txtvTimeSelected = findViewById(R.id.txtv_time_selected);
        m_sbtnNext = findViewById(R.id.sb_next);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout layoutHeader = getTopHeaderLayout();
        if(layoutHeader==null) return;

        final int HEADER_HEIGHT_DP = 28;
        int nHeaderHeightPx = NumberUtility.getDpToPixel(this, HEADER_HEIGHT_DP);
        // A negative pixel value aborts the header setup, so the left button and the custom title
        // are then not applied.
        if(nHeaderHeightPx < 0) return;

        layoutHeader.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button) layoutHeader.findViewById(R.id.btn_left);
        if(btnLeft != null)
        {
            btnLeft.setText("이전");
            btnLeft.setPadding(4,0,0,0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            // Sets the left button's height to the 28dp header height converted to pixels, with
            // its width wrapping the text.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nHeaderHeightPx);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(params);
        }

        layoutHeader.setCustomTitle(true);
        layoutHeader.setCustomTitleText("가구 수리");
    }

    @Override
    protected void onInit() {
        // Resets both selection flags whenever the screen is initialised, so Next starts inactive.
        m_bDateSelectedOrNot = false;
        m_bTimeSelectedOrNot = false;
        m_lySelectDate.setOnClickListener(m_onClickListener);
        m_lySelectTime.setOnClickListener(m_onClickListener);

        m_sbtnNext.setLabel("다음");
        m_sbtnNext.setOnClickListener(m_onClickListener);
        initViewModel();
        setStatusBar();
    }

    private void initViewModel(){
        //error message
        m_viewModel = new ViewModelProvider(this).get(FurnitureRepairScheduleViewModel.class);
        // Every error path calls endService first, which stops the loading that initViewModel
        // started with startService.
        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {
            endService();
            switch (errMsg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 정보를 가져오지 못했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" +
                            errMsg.getStrErrMsg() + "]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 정보를 가져오지 못했습니다." +
                            "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다." + "["+errMsg.getStrErrMsg()+"]");
                    break;
            }
        });

        // Holidays are copied into a fresh list, and the min/max request is chained here so the
        // range is fetched only after the holidays are stored.
        m_viewModel.getLvdHolidays().observe(this, listHolidays -> {
            m_listHoliday = new ArrayList<>();
            m_listHoliday.addAll(listHolidays);

            m_viewModel.getMinMaxDate();
        });

        // This is the success end of the loading cycle: endService here pairs with the
        // startService call below.
        m_viewModel.getLvdMinMaxDate().observe(this, listMinMax -> {
            endService();
            m_listMinMaxDate = new ArrayList<>();
            m_listMinMaxDate.addAll(listMinMax);

        });

        startService();
        // Takes the first four characters of the current date string as the year used for the
        // holiday query.
        final int YEAR = Integer.parseInt(DateUtility.getNowDate().substring(0, 4));
        m_viewModel.getHolidays(YEAR);

        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
        // A hit count is recorded for every user except those whose level is "6".
        if(!g_App.getLoginUserInfo().strUserLevel.contentEquals("6"))
            m_viewModelHit.insertHitCount("51", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, 3, "");

    }


    private void setStatusBar() {

        if(m_csb==null) return;
        m_csb.setDistanceBetweenImages(8);
        m_csb.setHeightBetweenViews(8);


    }

    @Override
    protected int getContentViewResource() {
        return R.layout.furniture_repair_schedule;
    }
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.sb_next:
                    // Navigation happens only in the ACTIVATED state, which checkAllValid sets
                    // when both date and time are chosen.
                    if(m_sbtnNext.getCurrentState() == STATE.ACTIVATED){
                        startActivity(new Intent(m_context, FurnitureRepairSummary.class));
                    }
                    break;
                case R.id.ly_select_date:
                    // Ignores taps until the min/max range has loaded.
                    if(m_listMinMaxDate == null) break;
                    Intent intent = new Intent(m_context, VillizineCalendar.class);
                    intent.putExtra("MIN_DATE",Integer.parseInt(m_listMinMaxDate.get(0)));
                    intent.putExtra("MAX_DATE",Integer.parseInt(m_listMinMaxDate.get(1)));
                    intent.putExtra("HOLIDAYS",m_listHoliday);
                    startActivityForResult(intent, CALENDAR);
                    break;
                case R.id.ly_select_time:
                    Intent intent2 = new Intent(m_context, SelectTime.class);
                    intent2.putExtra("MENU_ID","51");
                    startActivityForResult(intent2, REQ_STARTTIME);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored, so the previous selection and its label stay as
        // they were.
        if(resultCode != RESULT_OK) return;

        switch (requestCode){
            case REQ_STARTTIME:
                String bgnTime = data.getStringExtra("STARTTIME");

                m_bTimeSelectedOrNot = true;

                Log.d("TAG_VM",bgnTime);

                // Expects "HH:MM", five characters with the separator at index 2. For example,
                // "14:30" gives hour "14" and minute "30", and "1430" is stored.
                if(bgnTime!=null&&bgnTime.length() == 5){
                    String strTime="";
                    String strHour = bgnTime.substring(0,2);
                    String strMinute = bgnTime.substring(3,5);
                    // The time is stored before any leading zeros are stripped, so the request
                    // always holds four digits.
                    CommonPartnerRequest.getInstance().setTime(strHour+strMinute);
                    m_txtvTimeSelected.setTextColor(getResources().getColor(R.color.vzBlack));

                    // Leading zeros are dropped before parsing, so "09:05" becomes hour 9 and
                    // minute 5.
                    if(strHour.charAt(0)=='0'){
                        strHour = strHour.substring(1);
                    }
                    if(strMinute.charAt(0)=='0'){
                        strMinute = strMinute.substring(1);
                    }
                    int nHour = Integer.parseInt(strHour);
                    int nMinute = Integer.parseInt(strMinute);

                    // Converts to a 12-hour label. Hour 14 with minute 30 shows afternoon 2h 30m,
                    // 12 stays 12 marked afternoon, and 0 to 11 are shown as morning unchanged.
                    // The minute part is left out when it is zero.
                    if (nHour > 12){
                        if(nMinute != 0){
                            strTime = "오후 "+(nHour-12)+"시 "+nMinute+"분";
                        } else {
                            strTime = "오후 "+(nHour-12)+"시";
                        }
                    } else if(nHour == 12) {

                        if(nMinute != 0){
                            strTime = "오후 "+nHour+"시 "+nMinute+"분";
                        } else {
                            strTime = "오후 "+nHour+"시";
                        }
                    } else {

                        if(nMinute != 0){
                            strTime = "오전 "+nHour+"시 "+nMinute+"분";
                        } else {
                            strTime = "오전 "+nHour+"시";
                        }
                    }
                    m_txtvTimeSelected.setText(strTime);
                    // Only a well-formed time reaches checkAllValid, so the button state is
                    // re-evaluated only in that case.
                    checkAllValid();
                }

                break;
            case CALENDAR:
                // The date is shown as received, while the copy stored in the request has its
                // dashes removed to give YYYYMMDD digits.
                String strDate = data.getExtras().getString("SELECT_DATE");
                Log.d("TAG_VM",strDate);
                if(strDate != null && !strDate.contentEquals("")){
                    m_bDateSelectedOrNot = true;
                    m_txtvDateSelected.setText(strDate);
                    String strYYYYMMDD = strDate.replace("-","");
                    m_txtvDateSelected.setTextColor(getResources().getColor(R.color.vzBlack));
                    CommonPartnerRequest.getInstance().setDate(strYYYYMMDD);
                    checkAllValid();
                } else {
                    // A missing or empty date clears the flag, restores the gray placeholder text
                    // and re-evaluates the button, so Next becomes inactive again.
                    m_bDateSelectedOrNot = false;
                    m_txtvDateSelected.setText("날짜를 입력해주세요.");
                    m_txtvDateSelected.setTextColor(getResources().getColor(R.color.gray300));
                    checkAllValid();
                }
                break;
        }



    }

    /**
     * Sets the Next button's state from the two flags alone; it never reads the stored request
     * values.
     */
    private void checkAllValid(){
        if(m_bDateSelectedOrNot &&
           m_bTimeSelectedOrNot){
            m_sbtnNext.setState(STATE.ACTIVATED);
        } else {
            m_sbtnNext.setState(STATE.NOT_ACTIVATED);
        }
    }

    /**
     * Opens a TimePickerDialog that starts at the current hour and minute. The callback sets the
     * time flag, shows a 12-hour label and stores a zero-padded HHMM string in the shared request.
     */
    private void showTimePickerDialog() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        TimePickerDialog tpd = new TimePickerDialog(this, (view, hourOfDay, minute1) -> {
            m_bTimeSelectedOrNot = true;
            Log.d("TAG_VM",hourOfDay+":"+minute1);
            String strHour = String.valueOf(hourOfDay);
            String strMinute = String.valueOf(minute1);
            m_txtvTimeSelected.setTextColor(getResources().getColor(R.color.vzBlack));
            if(hourOfDay > 12){
                m_txtvTimeSelected.setText("오후 "+(hourOfDay-12)+"시 "+minute1+"분");
            } else if(hourOfDay == 12) {
                m_txtvTimeSelected.setText("오후 "+hourOfDay+"시 "+minute1+"분");
            } else {
                m_txtvTimeSelected.setText("오전 "+hourOfDay+"시 "+minute1+"분");
                // The hour is padded only in the morning branch, because the other branches handle
                // hours of 12 or more, which already have two digits. For example, 9:05 is stored
                // as "0905".
                if(hourOfDay<10) strHour ="0"+hourOfDay;
            }
            // The minute is padded in every branch, so 14:07 is stored as "1407".
            if(minute1<10) strMinute = "0"+minute1;

            CommonPartnerRequest.getInstance().setTime(strHour+strMinute);

            checkAllValid();
        }, hour, minute, false);
        tpd.show();
    }
}
