/*
 * Activity that shows a month-by-month date picker with a header for the chosen day. onCreate
 * loads the layout, finds the views and hooks both buttons to one click listener. If the launching
 * intent carries a "Menu" extra, it stores the "Holidays" list and calls CalendarSetting.
 * CalendarSetting therefore runs after the views are found and arrHolidays is set. It reads the
 * day offsets, limits the pages, fills the header with today, updates the header on each
 * selection, formats page titles and adds weekend, holiday and min/max decorators.
 */
package com.mobile.apt.villizine.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.calendar.Decorator.HolidayDecorator;
import com.mobile.apt.villizine.calendar.Decorator.MinMaxDecorator;
import com.mobile.apt.villizine.calendar.Decorator.SaturdayDecorator;
import com.mobile.apt.villizine.calendar.Decorator.SundayDecorator;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.threeten.bp.DayOfWeek;

public class MaterialCalendarView extends AppCompatActivity implements Serializable {

    private com.prolificinteractive.materialcalendarview.MaterialCalendarView materialCalendarView = null;
    private Button m_btnSelect = null;          // 날짜선택 버튼
    private Button m_btnCancel = null;          // 취소 버튼
    private TextView m_txtCalendarYear = null;  // 년
    private TextView m_txtCalendarMonthDay = null;  // 월 일 요일
    private String m_strDate = null;

    /**
     * Day offsets from today read from the "MaxDay" and "MinDay" extras; they stay 0 when an extra
     * is absent.
     */
    private int m_nMaxDate = 0;
    private int m_nMinDate = 0;
    /**
     * The offset dates formatted as yyyyMMdd strings, kept for the min/max decorator.
     */
    private String m_strMaxDate = "";
    private String m_strMinDate = "";
    private ArrayList<String> arrHolidays = null;

    protected GlobalApplication g_App = null;
    private int m_nDayOfTheWeek = 9;                    // 날짜의 요일
    /**
     * Raw "Menu" extra, stored as text.
     */
    private String m_strMenu = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_materialdatepicker);
        g_App = (GlobalApplication)getApplicationContext();

        materialCalendarView = findViewById(R.id.calendarview);
        m_btnSelect = findViewById(R.id.btn_select);
        m_btnCancel = findViewById(R.id.btn_cancel);
        m_txtCalendarYear = findViewById(R.id.txt_calendaryear);
        m_txtCalendarMonthDay = findViewById(R.id.txt_calendarmonthday);

        m_btnSelect.setOnClickListener(m_onClickListener);
        m_btnCancel.setOnClickListener(m_onClickListener);

        Intent intent = getIntent();

        // Only a "Menu" extra triggers CalendarSetting; without it the calendar keeps the layout's
        // default state and the header stays empty.
        if (intent.getExtras().get("Menu") != null) {
            arrHolidays = (ArrayList<String>)intent.getSerializableExtra("Holidays");
            m_strMenu = String.valueOf(intent.getExtras().get("Menu"));
            CalendarSetting();
        }
    }

    public void CalendarSetting() {
        Intent intent = getIntent();
        if (intent != null)
        {
            // Extras may arrive as any type; going through String.valueOf and parseInt accepts
            // both numbers and numeric strings, and a non-numeric value throws
            // NumberFormatException.
            if(intent.getExtras().get("MaxDay") != null){
                m_nMaxDate = Integer.parseInt( String.valueOf( intent.getExtras().get("MaxDay") ) );
            }

            if(intent.getExtras().get("MinDay") != null){
                m_nMinDate = Integer.parseInt( String.valueOf( intent.getExtras().get("MinDay") ) );
            }
        }

        long currentTime = System.currentTimeMillis();
        // The (long) cast keeps the millisecond product from overflowing int: 30 days is
        // 30*1000*60*60*24 = 2,592,000,000, above Integer.MAX_VALUE (2,147,483,647).
        long minDate = System.currentTimeMillis() + (long)m_nMinDate * 1000 * 60 * 60 * 24;
        long maxDate = System.currentTimeMillis() + (long)m_nMaxDate * 1000 * 60 * 60 * 24;

        Date mintimes = new Date(minDate);
        Date maxtimes = new Date(maxDate);
        Date curTime = new Date(currentTime);

        SimpleDateFormat curDate = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat minDates = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat maxDates = new SimpleDateFormat("yyyyMMdd");
        String strCurTime = curDate.format(curTime);
        String strminDate = minDates.format(mintimes);
        String strmaxDate = maxDates.format(maxtimes);

        m_strMaxDate = strmaxDate;
        m_strMinDate = strminDate;

        // Year, month and day are cut by position from yyyyMMdd (0–4, 4–6, 6–8), so the month is
        // 1–12, as CalendarDay.from takes it here.
        int nYear = Integer.parseInt(strCurTime.substring(0,4));
        int nMonth = Integer.parseInt(strCurTime.substring(4,6));
        int nDate = Integer.parseInt(strCurTime.substring(6,8));
        // The result indexes the Sunday-first name array below, so it must lie in 0–6.
        int nDayOfWeek = DateUtility.getCurrentDayofweekYYYYMMDD(strCurTime);
        String[] strDayOfWeek = {"일", "월", "화", "수", "목", "금", "토"};

        // DayOfWeek.of(7) is Sunday in threetenbp. Paging runs from the first of the current month
        // to 31 December of next year; the MinDay/MaxDay dates do not limit paging and are only
        // marked by MinMaxDecorator.
        materialCalendarView.state().edit()
                .setFirstDayOfWeek(DayOfWeek.of(7))
                .setMinimumDate(CalendarDay.from(nYear, nMonth, 1))
                .setMaximumDate(CalendarDay.from(nYear + 1, 12, 31))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();

        m_txtCalendarYear.setText(nYear + "년");
        m_txtCalendarMonthDay.setText(nMonth + "월" + " " + nDate + "일" + " " + "(" + strDayOfWeek[nDayOfWeek] + ")");

        materialCalendarView.setOnDateChangedListener(new com.prolificinteractive.materialcalendarview.OnDateSelectedListener() {
            // On each selection the header is rewritten from the chosen date.
            // getDayOfWeek().getValue() runs from Monday 1 to Sunday 7, so % 7 turns Sunday into 0
            // and Saturday stays 6, matching the array order.
            @Override
            public void onDateSelected(com.prolificinteractive.materialcalendarview.MaterialCalendarView widget, CalendarDay date, boolean selected) {
                // 선택한 날짜의 요일 (일요일 = 0)
                int nSelectedDayOfWeek = date.getDate().getDayOfWeek().getValue() % 7;
                String[] strDayOfWeek = {"일", "월", "화", "수", "목", "금", "토"};
                m_txtCalendarYear.setText(date.getYear() + "년");
                m_txtCalendarMonthDay.setText(date.getMonth() + "월" + " " + date.getDay() + "일" + " " + "(" + strDayOfWeek[nSelectedDayOfWeek] + ")");
            }
        });

        // Title formatter 달력 년/월 변경
        materialCalendarView.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                // LocalDate.toString gives ISO yyyy-MM-dd, so the month keeps its leading zero in
                // the title, e.g. "03월".
                String[] strDate = day.getDate().toString().split("-");        // strDate[0] = 년 , strDate[1] = 월
                return strDate[0] + "년" + " " + strDate[1] + "월";
            }
        });

        // Weekend decorators go first, then one HolidayDecorator per holiday string, then the
        // range decorator, so the range styling is added last.
        materialCalendarView.addDecorators(
                new SaturdayDecorator(),
                new SundayDecorator());

        // 공휴일 표시
        for(int i = 0 ; i < arrHolidays.size() ; i++){
            String strHoliday = String.valueOf(arrHolidays.get(i));
            materialCalendarView.addDecorators(new HolidayDecorator(strHoliday));
        }

        // 최대, 최소일자
        materialCalendarView.addDecorators(new MinMaxDecorator(strminDate, strmaxDate));
    }

    /**
     * One listener serves both buttons and branches on the clicked view's id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int nResID = v.getId();

            if (nResID == R.id.btn_select) {
                // With no date selected, a short toast asks for one and the activity stays open.
                if(materialCalendarView.getSelectedDate() == null){
                    Toast.makeText(getApplicationContext(), "날짜를 선택해주세요", Toast.LENGTH_SHORT).show();
                }
            }
            else if (nResID == R.id.btn_cancel) {
                // Closes the picker without setting a result.
                finish();
            }
        }
    };
}
