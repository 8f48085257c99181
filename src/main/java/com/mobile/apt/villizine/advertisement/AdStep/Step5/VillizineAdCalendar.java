/*
 * Shows a month calendar where the user picks a start and end date, then returns them to the
 * caller as the START_DATE and END_DATE extras of a RESULT_OK intent. onCreate reads the MENU_ID
 * extra and runs the matching setup method. Each setup method sets the calendar's range, header
 * format, weekend decorators and selection listeners, and the listeners write the chosen dates
 * into two text views. The select button later reads those same text views, so they are the state
 * shared between the listeners and the returned result. The two mode flags set in onCreate decide
 * which extra checks run before the result is returned.
 */
package com.mobile.apt.villizine.advertisement.AdStep.Step5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.calendar.Decorator.MinMaxDecorator;
import com.mobile.apt.villizine.calendar.Decorator.OnlyMondayDecorator;
import com.mobile.apt.villizine.calendar.Decorator.SaturdayDecorator;
import com.mobile.apt.villizine.calendar.Decorator.SundayDecorator;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class VillizineAdCalendar extends AppCompatActivity implements Serializable {

    /**
     * The widget whose state, listeners and decorators are set by whichever setup method onCreate
     * picks.
     */
    private MaterialCalendarView materialCalendarView = null;
    private Context m_context;
    private Button m_btnSelect = null;
    private Button m_btnCancel = null;
    /**
     * Holds the start date text. The select button returns its contents as START_DATE, so clearing
     * it is how a rejected selection is undone.
     */
    private TextView m_txtCalendarYear = null;
    private TextView m_txtCalendarMonthDay = null;
    /**
     * Holds the end date text returned as END_DATE; empty means no range end was chosen.
     */
    private TextView m_txtCalendarYearEnd = null;
    private TextView m_txtCalendarMonthDayEnd = null;
    private String m_strDate = null;
    private TextView m_txtComment;
    private LinearLayout m_lyTop = null;
    /**
     * Days ahead of now used for the upper yyyyMMdd bound in the ad and coupon modes; 365 puts the
     * bound one year out.
     */
    private int m_nMaxDate = 365;
    /**
     * Days ahead of now used for the lower bound; 0 makes today the first allowed day.
     */
    private int m_nMinDate = 0;
    /**
     * Most recently computed upper bound in yyyyMMdd form, written by every setup method along
     * with the lower bound below it.
     */
    private String m_strMaxDate = "";
    private String m_strMinDate = "";
    private ArrayList<String> arrHolidays = null;
    protected GlobalApplication g_App = null;
    private int m_nDayOfTheWeek = 9;
    private String m_strMenu = "";
    /**
     * Tapped day as year, month and day digits joined without zero padding, so month 3 and day 5
     * give a string ending in 35 rather than 0305.
     */
    private String m_strSelectDate = "";
    private String m_strCalendarMode = "";
    private boolean isSelected = false;
    /**
     * Last single day the smart-door listener built its one-month window around; null until the
     * first tap.
     */
    private  LocalDate selectedDate = null;
    /**
     * Set for MENU_ID 63; makes the select button require a start date and fill in a missing end
     * date.
     */
    private boolean m_isSmartDoor = false;
    /**
     * Set for MENU_ID 10; makes the select button require both dates.
     */
    private boolean m_isPlace = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.villizine_ad_calendar);

        g_App = (GlobalApplication) getApplicationContext();

        m_lyTop = findViewById(R.id.ly_top);
        // Application context, used for the range listener's toasts.
        m_context = g_App.getApplicationContext();
        materialCalendarView = findViewById(R.id.calendarview);
        m_btnSelect = findViewById(R.id.btn_select);
        m_btnCancel = findViewById(R.id.btn_cancel);
        m_txtCalendarYear = findViewById(R.id.txt_calendaryear);
        m_txtCalendarYearEnd = findViewById(R.id.txt_calendaryear_end);

        // Both buttons share one listener that switches on the view id.
        m_btnSelect.setOnClickListener(m_onClickListener);
        m_btnCancel.setOnClickListener(m_onClickListener);

        Intent intent = getIntent();

        // MENU_ID picks the mode: 94 for the two-to-four-week ad schedule, 10 for coupon ranges
        // with no length limit, and 63 for the smart-door window bounded by the caller's dates.
        // Any other value leaves the calendar with only its layout settings.
        if (intent.getExtras().get("MENU_ID") != null) {
            if (intent.getExtras().getString("MENU_ID").contentEquals("94")) {
                CalendarSetting();
            }else if (intent.getExtras().getString("MENU_ID").contentEquals("10")) {
                m_isPlace = true;
                CouponCalendarSetting();
            }else if (intent.getExtras().getString("MENU_ID").contentEquals("63")) {
                m_isSmartDoor = true;
                // This mode needs START_DATE and END_DATE in the extras; they become the outer
                // yyyyMMdd bounds.
                SmartDoorCalendarSetting(intent.getExtras().get("START_DATE").toString(), intent.getExtras().get("END_DATE").toString());
            }
        }

    }

    /**
     * Ad schedule mode: ranges of 14 to 29 days, Saturday, Sunday and Monday decorators, and
     * bounds at today plus m_nMinDate and m_nMaxDate days.
     */
    public void CalendarSetting() {

        Intent intent = getIntent();
        long miliAfterTime = System.currentTimeMillis();
        long miliBeforTime = System.currentTimeMillis();

        // The day count times 24*60*60 is computed in int before the 1000L factor widens it, which
        // stays exact for counts up to 24855 days; 365 days gives 31,536,000,000 ms.
        long minutetAfterTime = miliAfterTime + m_nMinDate * 24 * 60 * 60 * 1000L;
        long maxDateTime = miliBeforTime + m_nMaxDate * 24 * 60 * 60 * 1000L ;

        Date minDate = new Date(minutetAfterTime);
        Date maxDate = new Date(maxDateTime);
        Date currDate  = new Date(miliAfterTime);

        // Each bound is formatted as yyyyMMdd, the form MinMaxDecorator receives below.
        SimpleDateFormat currDateSimpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdfMinDate = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdfMaxDate = new SimpleDateFormat("yyyyMMdd");

        String strCurrDate = currDateSimpleDateFormat.format(currDate);
        String strMinDate = sdfMinDate.format(minDate);
        String strMaxDate = sdfMaxDate.format(maxDate);

        m_strMaxDate = strMaxDate;
        m_strMinDate = strMinDate;

        //현재 년도 월 일 확인하기.
        int nYear = Integer.parseInt(strCurrDate.substring(0, 4));
        // Fixed offsets split the yyyyMMdd string into characters 0-4 for the year, 4-6 for the
        // month and 6-8 for the day. Parsing them to ints drops leading zeros.
        int nMonth = Integer.parseInt(strCurrDate.substring(4, 6));
        int nDay = Integer.parseInt(strCurrDate.substring(6, 8));
        int dayofWeek = DateUtility.getCurrentDayofweekYYYYMMDD(strCurrDate);
        String[] weekName = {"일", "월", "화", "수", "목", "금", "토"};

        // Weeks start on Sunday (DayOfWeek 7). Navigation runs from the first of the current month
        // to the last day of next year, which is wider than the 365-day bounds passed to the
        // decorator.
        materialCalendarView.state().edit()
                .setFirstDayOfWeek(DayOfWeek.of(7))
                .setMinimumDate(CalendarDay.from(nYear, nMonth, 1))
                .setMaximumDate(CalendarDay.from(nYear + 1, 12, 31))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();

        // Today is shown unpadded, so month 3 and day 5 print as 3-5, unlike the ISO text the
        // listeners write later.
        m_txtCalendarYear.setText(nYear + "-" + nMonth + "-" + nDay);

        // If one date is already selected, its unpadded year, month and day replace today's text,
        // followed by a trailing dash.
        if (materialCalendarView.getSelectedDates().size() == 1) { // calendar 내 선택된 날짜의 화면 출력
            m_txtCalendarYear.setText(materialCalendarView.getSelectedDates().get(0).getYear() + "-"
                    + materialCalendarView.getSelectedDates().get(0).getMonth() + "-"
                    + materialCalendarView.getSelectedDates().get(0).getDay() + "-");
        }

        materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

                if (!date.getDate().toString().contentEquals("")) {
                    m_strSelectDate = (String.valueOf(date.getYear()) + String.valueOf(date.getMonth()) + String.valueOf(date.getDay()));
                    // A tap shows the tapped day as ISO yyyy-MM-dd, and a deselect clears it. The
                    // end text is always cleared, so a new start never pairs with an old end.
                    m_txtCalendarYear.setText(selected ? date.getDate().toString() : "");
                    m_txtCalendarYearEnd.setText("");

                    Calendar calendar = Calendar.getInstance();
                    calendar.set(date.getYear(), date.getMonth(), date.getDay());
                    calendar.add(Calendar.DATE, 28);

                    String resultDate = currDateSimpleDateFormat.format(calendar.getTime());

                }

            }
        });

        // The list holds every day of the range in order, so its size is the inclusive day count.
        // A range from the 1st to the 14th has 14 entries and passes; one from the 1st to the 13th
        // fails.
        materialCalendarView.setOnRangeSelectedListener(new OnRangeSelectedListener() {
            @Override
            public void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates) {
                String startDate = dates.get(0).getDate().toString();
                String endDate = dates.get(dates.size() - 1).getDate().toString();

                // Fewer than 14 days brings a warning that at least two weeks must be chosen, then
                // clears both texts and the selection, so the select button then finds no selected
                // date.
                if (dates.size() < 14) {
                    Toast.makeText(m_context, "최소 2주 이상 광고 일정을 선택해주세요.", Toast.LENGTH_SHORT).show();
                    m_txtCalendarYear.setText("");
                    m_txtCalendarYearEnd.setText("");
                    materialCalendarView.clearSelection();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                    Date resultDate = null;
                    try {
                        resultDate = dateFormat.parse(m_strSelectDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else if (dates.size() > 29) {
                    Toast.makeText(m_context, "광고 일정은 최대 4주까지만 가능합니다.", Toast.LENGTH_SHORT).show();
                    m_txtCalendarYear.setText("");
                    m_txtCalendarYearEnd.setText("");
                    materialCalendarView.clearSelection();

                } else {

                    // Accepted ranges write the ISO start and end dates that the select button
                    // returns.
                    m_txtCalendarYear.setText(startDate);
                    m_txtCalendarYearEnd.setText(endDate);
                }


            }
        });


        // The header splits the ISO text and shows the year followed by 년 and the zero-padded
        // month, such as 03, followed by 월.
        materialCalendarView.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                String text = day.getDate().toString();
                String[] split = text.split("-");
                String resultText = split[0] + "년 " + split[1] + "월";

                return resultText;
            }
        });

        // Weekend and Monday decorators come first; the MinMaxDecorator added next receives the
        // yyyyMMdd bounds computed above.
        materialCalendarView.addDecorators(
                new SaturdayDecorator(),
                new SundayDecorator(),
                new OnlyMondayDecorator()
        );


        materialCalendarView.addDecorators(
                new MinMaxDecorator(strMinDate, strMaxDate)
        );


    }

    /**
     * Coupon mode: same bounds and header as the ad mode, but any range length is accepted, no
     * Monday decorator is added, and the comment text view is hidden.
     */
    public void CouponCalendarSetting(){

        Intent intent = getIntent();
        long miliAfterTime = System.currentTimeMillis();
        long miliBeforTime = System.currentTimeMillis();

        long minutetAfterTime = miliAfterTime + m_nMinDate * 24 * 60 * 60 * 1000L;
        long maxDateTime = miliBeforTime + m_nMaxDate * 24 * 60 * 60 * 1000L ;

        Date minDate = new Date(minutetAfterTime);
        Date maxDate = new Date(maxDateTime);
        Date currDate  = new Date(miliAfterTime);

        SimpleDateFormat currDateSimpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdfMinDate = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdfMaxDate = new SimpleDateFormat("yyyyMMdd");

        String strCurrDate = currDateSimpleDateFormat.format(currDate);
        String strMinDate = sdfMinDate.format(minDate);
        String strMaxDate = sdfMaxDate.format(maxDate);

        m_strMaxDate = strMaxDate;
        m_strMinDate = strMinDate;

        //현재 년도 월 일 확인하기.
        int nYear = Integer.parseInt(strCurrDate.substring(0, 4));
        int nMonth = Integer.parseInt(strCurrDate.substring(4, 6));
        int nDay = Integer.parseInt(strCurrDate.substring(6, 8));
        int dayofWeek = DateUtility.getCurrentDayofweekYYYYMMDD(strCurrDate);
        String[] weekName = {"일", "월", "화", "수", "목", "금", "토"};

        materialCalendarView.state().edit()
                .setFirstDayOfWeek(DayOfWeek.of(7))
                .setMinimumDate(CalendarDay.from(nYear, nMonth, 1))
                .setMaximumDate(CalendarDay.from(nYear + 1, 12, 31))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();

        m_txtCalendarYear.setText(nYear + "-" + nMonth + "-" + nDay);

        if (materialCalendarView.getSelectedDates().size() == 1) { // calendar 내 선택된 날짜의 화면 출력
            m_txtCalendarYear.setText(materialCalendarView.getSelectedDates().get(0).getYear() + "-"
                    + materialCalendarView.getSelectedDates().get(0).getMonth() + "-"
                    + materialCalendarView.getSelectedDates().get(0).getDay() + "-");
        }

        materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

                if (!date.getDate().toString().contentEquals("")) {
                    m_strSelectDate = (String.valueOf(date.getYear()) + String.valueOf(date.getMonth()) + String.valueOf(date.getDay()));
                    m_txtCalendarYear.setText(selected ? date.getDate().toString() : "");
                    m_txtCalendarYearEnd.setText("");

                    Calendar calendar = Calendar.getInstance();
                    calendar.set(date.getYear(), date.getMonth(), date.getDay());
                    calendar.add(Calendar.DATE, 28);

                    String resultDate = currDateSimpleDateFormat.format(calendar.getTime());

                }

            }
        });

        // With no length check here, the start and end go straight to the text views, and the
        // select button's m_isPlace check then requires both.
        materialCalendarView.setOnRangeSelectedListener(new OnRangeSelectedListener() {
            @Override
            public void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates) {
                String startDate = dates.get(0).getDate().toString();
                String endDate = dates.get(dates.size() - 1).getDate().toString();

                m_txtCalendarYear.setText(startDate);
                m_txtCalendarYearEnd.setText(endDate);


            }
        });


        materialCalendarView.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                String text = day.getDate().toString();
                String[] split = text.split("-");
                String resultText = split[0] + "년 " + split[1] + "월";

                return resultText;
            }
        });

        materialCalendarView.addDecorators(
                new SaturdayDecorator(),
                new SundayDecorator(),
                new MinMaxDecorator(strMinDate, strMaxDate)
        );

        // The comment view is hidden here and in the smart-door mode; the ad mode leaves it as the
        // layout sets it.
        m_txtComment = findViewById(R.id.txt_comment);
        m_txtComment.setVisibility(View.GONE);
    }

    /**
     * Smart-door mode: the caller's dates are the outer bounds, and each tap narrows the allowed
     * days to a one-month window around the tapped day, clamped to those bounds. Only the first
     * eight characters of each bound are read when clamping.
     */
    public void SmartDoorCalendarSetting(String strMinDate, String strMaxDate){

        m_lyTop.setBackgroundResource(R.color.villizine_new_bluegreen);
        materialCalendarView.setSelectionColor(getResources().getColor(R.color.villizine_new_bluegreen));

        Intent intent = getIntent();
        long miliAfterTime = System.currentTimeMillis();

        Date currDate  = new Date(miliAfterTime);

        SimpleDateFormat currDateSimpleDateFormat = new SimpleDateFormat("yyyyMMdd");

        String strCurrDate = currDateSimpleDateFormat.format(currDate);

        // Stored as the caller gave them; unlike in the other modes, these bounds are not derived
        // from today.
        m_strMaxDate = strMaxDate;
        m_strMinDate = strMinDate;

        //현재 년도 월 일 확인하기.
        int nYear = Integer.parseInt(strCurrDate.substring(0, 4));
        int nMonth = Integer.parseInt(strCurrDate.substring(4, 6));
        int nDay = Integer.parseInt(strCurrDate.substring(6, 8));
        int dayofWeek = DateUtility.getCurrentDayofweekYYYYMMDD(strCurrDate);
        String[] weekName = {"일", "월", "화", "수", "목", "금", "토"};

        materialCalendarView.state().edit()
                .setFirstDayOfWeek(DayOfWeek.of(7))
                .setMinimumDate(CalendarDay.from(nYear, nMonth, 1))
                .setMaximumDate(CalendarDay.from(nYear + 1, 12, 31))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();

        // Today's date is not written to the start text here as it is in the other modes, so the
        // select button's start-date check can catch an untouched calendar.
        if (materialCalendarView.getSelectedDates().size() == 1) { // calendar 내 선택된 날짜의 화면 출력
            m_txtCalendarYear.setText(materialCalendarView.getSelectedDates().get(0).getYear() + "-"
                    + materialCalendarView.getSelectedDates().get(0).getMonth() + "-"
                    + materialCalendarView.getSelectedDates().get(0).getDay() + "-");
        }



        materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // CalendarDay months count from 1, as LocalDate.of expects, so no adjustment is
                // needed.
                LocalDate newSelectedDate = LocalDate.of(date.getYear(), date.getMonth(), date.getDay());
                m_txtCalendarYear.setText(selected ? date.getDate().toString() : "");
                m_txtCalendarYearEnd.setText("");
                // The window is rebuilt only when the tapped day differs from the previous one;
                // tapping the same day again keeps the current decorators.
                if (selectedDate == null || !selectedDate.equals(newSelectedDate)) {
                    selectedDate = newSelectedDate;

                    // 마지막 날짜 계산 (선택한 날짜로부터 정확히 한 달 후)
                    LocalDate lastDate = selectedDate.plusMonths(1).minusDays(1);

                    // 첫 번째 날짜 계산 (선택한 날짜로부터 정확히 한 달 전)
                    LocalDate firstDate = selectedDate.minusMonths(1).plusDays(1);

                    // 날짜를 yyyyMMdd 형식의 문자열로 변환
                    String strLastDate = lastDate.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
                    // For a tap on the 15th, the window runs from the 16th of the previous month
                    // to the 14th of the next. plusMonths clamps to shorter months, so a tap on
                    // the 31st of a month followed by a 30-day month ends on the 29th.
                    String strFirstDate = firstDate.format(DateTimeFormatter.ofPattern("yyyyMMdd"));

                    // yyyyMMdd strings compare correctly as ints because the digits run from year
                    // down to day. A bound shorter than eight characters leaves that side of the
                    // window unclamped.
                    if(strMaxDate.length() >= 8){
                        int nStrMax = Integer.parseInt(strMaxDate.substring(0, 8));
                        if( Integer.parseInt(strLastDate) > nStrMax){
                            strLastDate = String.valueOf(nStrMax);
                        }
                    }

                    if(strMinDate.length() >= 8){
                        int nStrMin = Integer.parseInt(strMinDate.substring(0, 8));
                        if( Integer.parseInt(strFirstDate) < nStrMin){
                            strFirstDate = String.valueOf(nStrMin);
                        }
                    }

                    // All decorators are removed first so the previous window's MinMaxDecorator is
                    // not kept beside the new one; the weekend decorators are then added back.
                    materialCalendarView.removeDecorators();
                    materialCalendarView.addDecorators(
                            new SaturdayDecorator(),
                            new SundayDecorator(),
                            new MinMaxDecorator(strFirstDate, strLastDate)
                    );
                }
            }
        });

        // Completing a range resets the decorators to the caller's full bounds. It also records
        // the range's last day as selectedDate, so tapping that same day next does not rebuild the
        // window.
        materialCalendarView.setOnRangeSelectedListener(new OnRangeSelectedListener() {
            @Override
            public void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates) {
                if (!dates.isEmpty()) {
                    CalendarDay firstDate = dates.get(0);
                    CalendarDay lastDate = dates.get(dates.size() - 1);

                    selectedDate = LocalDate.of(lastDate.getYear(), lastDate.getMonth(), lastDate.getDay());

                    m_txtCalendarYear.setText(firstDate.getDate().toString());
                    m_txtCalendarYearEnd.setText(lastDate.getDate().toString());

                    materialCalendarView.removeDecorators();
                    materialCalendarView.addDecorators(
                            new SaturdayDecorator(),
                            new SundayDecorator(),
                            new MinMaxDecorator(strMinDate, strMaxDate)  // 전체 기간으로 복원
                    );
                }
            }
        });


        materialCalendarView.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                String text = day.getDate().toString();
                String[] split = text.split("-");
                String resultText = split[0] + "년 " + split[1] + "월";

                return resultText;
            }
        });

        // Initial decorators use the full caller bounds until the first tap narrows them.
        materialCalendarView.addDecorators(
                new SaturdayDecorator(),
                new SundayDecorator(),
                new MinMaxDecorator(strMinDate, strMaxDate)
        );

        m_txtComment = findViewById(R.id.txt_comment);
        m_txtComment.setVisibility(View.GONE);
    }

    /**
     * Select returns the contents of the text views; the widget's own selection is only checked
     * for presence.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            switch (viewId) {

                case R.id.btn_select:

                    // With no date selected, a toast asks the user to pick one and nothing is
                    // returned.
                    if (materialCalendarView.getSelectedDate() == null) {
                        Toast.makeText(getApplicationContext(), "날짜를 선택해주세요", Toast.LENGTH_SHORT).show();

                    } else {
                        m_strDate = String.valueOf(materialCalendarView.getSelectedDate().getDate());

                        // In smart-door mode an empty start asks for a start date. A start without
                        // an end copies the start into the end, returning a one-day period.
                        if(m_isSmartDoor){
                            if( m_txtCalendarYear.getText().toString().contentEquals("")){
                                Toast.makeText(getApplicationContext(), "시작일을 선택해주세요", Toast.LENGTH_SHORT).show();
                                return;
                            }else if(!m_txtCalendarYear.getText().toString().contentEquals("")
                                    && m_txtCalendarYearEnd.getText().toString().contentEquals("")){
                                m_txtCalendarYearEnd.setText(m_txtCalendarYear.getText().toString());
                            }
                        }

                        // In coupon mode both texts must be filled; otherwise the user is asked
                        // for both.
                        if(m_isPlace){
                            if( m_txtCalendarYear.getText().toString().contentEquals("")
                                    || m_txtCalendarYearEnd.getText().toString().contentEquals("") ){
                                Toast.makeText(getApplicationContext(), "시작일과 종료일을 모두 선택해주세요", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        // The ad mode gets no extra check here, because its 14-to-29-day rule
                        // already cleared invalid ranges. The strings returned are the texts as
                        // displayed.
                        Intent SelectedIntent = new Intent();
                        SelectedIntent.putExtra("START_DATE", m_txtCalendarYear.getText().toString());
                        SelectedIntent.putExtra("END_DATE", m_txtCalendarYearEnd.getText().toString());
                        setResult(RESULT_OK, SelectedIntent);
                        finish();
                    }

                    break;

                case R.id.btn_cancel:

                    // Cancel finishes without setResult, so the caller receives RESULT_CANCELED
                    // and no dates.
                    finish();

                    break;

            }
        }
    };


}
