/*
 * Shows a month calendar from which the user picks one date to return to the caller. onCreate
 * reads the limits and closed days from the extras. calendarSetting then turns them into
 * decorators on the MaterialCalendarView and fills the year and date header with today. Picking a
 * day updates that header. The select button returns the picked day, and the cancel button closes
 * without setting a result.
 */
package com.mobile.apt.villizine.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.calendar.Decorator.HolidaysCloseDecorator;
import com.mobile.apt.villizine.calendar.Decorator.MinMaxDecorator;
import com.mobile.apt.villizine.calendar.Decorator.SaturdayDecorator;
import com.mobile.apt.villizine.calendar.Decorator.SundayDecorator;
import com.mobile.apt.villizine.util.DateUtility;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import org.threeten.bp.DayOfWeek;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Date picker for the partner services (furniture repair, house repair, laundry).
 * Extras: MIN_DATE / MAX_DATE (days from today, int or numeric string), HOLIDAYS (list of yyyyMMdd,
 * closed). Returns the chosen day as SELECT_DATE in yyyy-MM-dd with RESULT_OK.
 */
public class VillizineCalendar extends AppCompatActivity {

    private MaterialCalendarView materialCalendarView = null;
    private Button m_btnSelect = null;          // 날짜선택 버튼
    private Button m_btnCancel = null;          // 취소 버튼
    private TextView m_txtCalendarYear = null;  // 년
    private TextView m_txtCalendarMonthDay = null;  // 월 일 요일

    /**
     * Day offsets from today for the last and first allowed day; both default to 0, which is
     * today.
     */
    private int m_nMaxDate = 0;
    private int m_nMinDate = 0;
    private ArrayList<String> m_arrHolidays = new ArrayList<String>();

    /**
     * Weekday labels indexed with Sunday at 0.
     */
    private static final String[] DAY_OF_WEEK = {"일", "월", "화", "수", "목", "금", "토"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.villizine_calendar);

        materialCalendarView = findViewById(R.id.calendarview);
        m_btnSelect = findViewById(R.id.btn_select);
        m_btnCancel = findViewById(R.id.btn_cancel);
        m_txtCalendarYear = findViewById(R.id.txt_calendaryear);
        m_txtCalendarMonthDay = findViewById(R.id.txt_calendarmonthday);

        m_btnSelect.setOnClickListener(m_onClickListener);
        m_btnCancel.setOnClickListener(m_onClickListener);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.get("MIN_DATE") != null) {
                // The value is turned into a string first, so both an int extra and a numeric
                // string parse. A non-numeric value throws NumberFormatException.
                m_nMinDate = Integer.parseInt(String.valueOf(extras.get("MIN_DATE")));
            }
            if (extras.get("MAX_DATE") != null) {
                m_nMaxDate = Integer.parseInt(String.valueOf(extras.get("MAX_DATE")));
            }
            Object holidays = extras.get("HOLIDAYS");
            // Any ArrayList is accepted and each element becomes a string. A null element becomes
            // the text null, which the eight-character check in calendarSetting later skips.
            if (holidays instanceof ArrayList) {
                for (Object holiday : (ArrayList<?>) holidays) {
                    m_arrHolidays.add(String.valueOf(holiday));
                }
            }
        }

        calendarSetting();
    }

    private void calendarSetting() {
        // 최소/최대 선택일은 오늘부터의 일수
        long lNow = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String strCurDate = format.format(new Date(lNow));
        // The cast to long keeps the product from overflowing int: an offset of 30 days is
        // 2,592,000,000 ms, above Integer.MAX_VALUE. An offset of 2 gives the yyyyMMdd of the
        // moment 48 hours from now.
        String strMinDate = format.format(new Date(lNow + (long) m_nMinDate * 1000 * 60 * 60 * 24));
        String strMaxDate = format.format(new Date(lNow + (long) m_nMaxDate * 1000 * 60 * 60 * 24));

        // Year, month (1-12) and day are cut from the fixed yyyyMMdd positions of today's string.
        int nYear = Integer.parseInt(strCurDate.substring(0, 4));
        int nMonth = Integer.parseInt(strCurDate.substring(4, 6));
        int nDate = Integer.parseInt(strCurDate.substring(6, 8));
        // DateUtility's result indexes DAY_OF_WEEK, so it must lie between 0 and 6, with Sunday at
        // 0.
        int nDayOfWeek = DateUtility.getCurrentDayofweekYYYYMMDD(strCurDate);

        // Weeks start on Sunday (DayOfWeek 7), and the shown range runs from the first of the
        // current month to December 31 of next year. The MIN_DATE and MAX_DATE limits go
        // separately to MinMaxDecorator below.
        materialCalendarView.state().edit()
                .setFirstDayOfWeek(DayOfWeek.of(7))
                .setMinimumDate(CalendarDay.from(nYear, nMonth, 1))
                .setMaximumDate(CalendarDay.from(nYear + 1, 12, 31))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();

        m_txtCalendarYear.setText(nYear + "년");
        m_txtCalendarMonthDay.setText(nMonth + "월" + " " + nDate + "일" + " " + "(" + DAY_OF_WEEK[nDayOfWeek] + ")");

        materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                // 선택한 날짜의 요일 (일요일 = 0)
                int nSelectedDayOfWeek = date.getDate().getDayOfWeek().getValue() % 7;
                // ThreeTen numbers Monday 1 to Sunday 7, so the remainder above maps Saturday 6 to
                // 토 and Sunday 7 to index 0, 일.
                m_txtCalendarYear.setText(date.getYear() + "년");
                m_txtCalendarMonthDay.setText(date.getMonth() + "월" + " " + date.getDay() + "일" + " " + "(" + DAY_OF_WEEK[nSelectedDayOfWeek] + ")");
            }
        });

        materialCalendarView.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                // LocalDate text keeps the leading zero, so the title shows a month such as 03월.
                String[] strDate = day.getDate().toString().split("-");        // strDate[0] = 년 , strDate[1] = 월
                return strDate[0] + "년" + " " + strDate[1] + "월";
            }
        });

        materialCalendarView.addDecorators(
                new SaturdayDecorator(),
                new SundayDecorator());

        // 공휴일은 선택 불가
        for (String strHoliday : m_arrHolidays) {
            // Entries shorter than the eight characters of yyyyMMdd are skipped rather than handed
            // to HolidaysCloseDecorator.
            if (strHoliday != null && strHoliday.length() >= 8) {
                materialCalendarView.addDecorators(new HolidaysCloseDecorator(strHoliday));
            }
        }

        // 최대, 최소일자
        materialCalendarView.addDecorators(new MinMaxDecorator(strMinDate, strMaxDate));
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int nResID = v.getId();

            if (nResID == R.id.btn_select) {
                // If no day is picked yet, a toast is shown and the screen stays open.
                CalendarDay selectedDate = materialCalendarView.getSelectedDate();
                if (selectedDate == null) {
                    Toast.makeText(getApplicationContext(), "날짜를 선택해주세요", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent();
                // LocalDate.toString : yyyy-MM-dd
                intent.putExtra("SELECT_DATE", selectedDate.getDate().toString());
                // Only this path sets RESULT_OK; cancel and the back key leave the activity's
                // default canceled result.
                setResult(RESULT_OK, intent);
                finish();
            } else if (nResID == R.id.btn_cancel) {
                finish();
            }
        }
    };
}
