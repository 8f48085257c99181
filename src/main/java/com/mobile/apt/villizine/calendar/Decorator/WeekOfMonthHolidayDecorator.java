/*
 * Greys out and disables days by one of two rules chosen at construction. When the type is "00",
 * it matches every day that falls on a given weekday (0 for Sunday to 6 for Saturday) in a given
 * week of its month, with Sundays often moved into the previous week. For any other type it
 * matches only the single yyyyMMdd date passed in. The result is kept in a field between calls.
 */
package com.mobile.apt.villizine.calendar.Decorator;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WeekOfMonthHolidayDecorator implements DayViewDecorator {
    private CalendarDay CalDate;
    private String m_strWeekOfTheMonthType = "";
    private Boolean bWeekOfTheMonth = false;
    private int m_nWeekOfMonth = 0;
    private int m_nDayOfTheWeek = 9;

    public WeekOfMonthHolidayDecorator(String strDate,String strWeekOfTheMonthType,int nWeekOfTheMonth,int nDayOfTheWeek) {
        CalDate = CalendarDay.from(Integer.parseInt(strDate.substring(0, 4)),
                Integer.parseInt(strDate.substring(4, 6)),
                Integer.parseInt(strDate.substring(6, 8)));
        m_strWeekOfTheMonthType = strWeekOfTheMonthType;
        m_nWeekOfMonth = nWeekOfTheMonth;
        m_nDayOfTheWeek = nDayOfTheWeek;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        if(m_strWeekOfTheMonthType.contentEquals("00")){
            String strMonth = day.getMonth() < 10 ? "0" + String.valueOf(day.getMonth()) : String.valueOf(day.getMonth());
            String strDay = day.getDay() < 10 ? "0" + String.valueOf(day.getDay()) : String.valueOf(day.getDay());
            String strCurDate = String.valueOf(day.getYear()) + strMonth + strDay;

            // SimpleDateFormat and Calendar.getInstance use the default locale and time zone, so
            // WEEK_OF_MONTH follows that locale's first day of the week.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            try {
                Date date = formatter.parse(strCurDate);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                int week = cal.get(Calendar.WEEK_OF_MONTH);

                // Calendar numbers the days Sunday 1 to Saturday 7, so subtracting one gives
                // Sunday 0 to Saturday 6, the scale that m_nDayOfTheWeek is compared against.
                int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
                if (dayOfWeek == 7)
                    dayOfWeek = 0;

                // For Sundays, if the day one week earlier falls in another month or the month does not
                // start on a Sunday, count it in the previous week
                if(dayOfWeek == 0){
                    // The product, 604,800,000, fits in an int, so the seven-day offset does not
                    // overflow.
                    long oneWeekEarlierTime = cal.getTimeInMillis() - (1000 * 60 * 60 * 24 * 7);
                    Date oneWeekEarlierDate = new Date(oneWeekEarlierTime);
                    cal = Calendar.getInstance();
                    cal.setTime(oneWeekEarlierDate);

                    // A Sunday keeps its week only when the date a week earlier is in the same
                    // month and the day is 8, 15, 22 or 29. For example, with weeks starting on
                    // Sunday and a month starting on a Wednesday, Sunday the 5th is in week 2. Its
                    // week-earlier date falls in the prior month, so it counts as week 1.
                    if( cal.get(Calendar.MONTH) + 1 != day.getMonth() || day.getDay() % 7 != 1){
                        // Week 1 is never reduced to 0, so a Sunday on the 1st stays in week 1.
                        if(week - 1 != 0)
                            week = week - 1;
                    }
                }

                if(week == m_nWeekOfMonth && dayOfWeek == m_nDayOfTheWeek)
                    bWeekOfTheMonth = true;
                else
                    bWeekOfTheMonth = false;

            } catch (ParseException e) {
                // If parsing fails, the field keeps its value from the previous call, and that
                // value is returned.
                e.printStackTrace();
            }

        }
        else{
            // For any type other than "00", only a day whose year, month and day all equal CalDate
            // is decorated.
            if(day.getYear() == CalDate.getYear() && day.getMonth() == CalDate.getMonth() && day.getDay() == CalDate.getDay())
                bWeekOfTheMonth = true;
            else
                bWeekOfTheMonth = false;

            if(day.getYear() == CalDate.getYear() && day.getMonth() == CalDate.getMonth() && day.getDay() == CalDate.getDay())
                return true;
        }

        return bWeekOfTheMonth;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#d2d2d2")));
        view.setDaysDisabled(true);
    }
}
