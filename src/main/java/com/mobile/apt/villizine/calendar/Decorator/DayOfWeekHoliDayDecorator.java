/*
 * Greys out and disables every calendar day whose DateUtility weekday number equals the number
 * given at construction. The day is first turned into a yyyyMMdd string; the calendar view calls
 * shouldDecorate for each day and applies decorate only to the days that match.
 */
package com.mobile.apt.villizine.calendar.Decorator;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.mobile.apt.villizine.util.DateUtility;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class DayOfWeekHoliDayDecorator implements DayViewDecorator {
    private int m_nDayOfTheWeek = 0;
    private int m_nCalendarDayOfTheWeek = 9;

    public DayOfWeekHoliDayDecorator(int pDayOfTheWeek){
        m_nDayOfTheWeek = pDayOfTheWeek;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Month and day are zero-padded so the date string always has the fixed yyyyMMdd width;
        // month 3 and day 5 become "03" and "05".
        String strMonth = day.getMonth() < 10 ? "0" + String.valueOf(day.getMonth()) : String.valueOf(day.getMonth());
        String strDay = day.getDay() < 10 ? "0" + String.valueOf(day.getDay()) : String.valueOf(day.getDay());
        String strCurDate = String.valueOf(day.getYear()) + strMonth + strDay;

        if(m_nDayOfTheWeek == DateUtility.getCurrentDayofweekYYYYMMDD(strCurDate))
            return true;
        else
            return false;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Grey text together with setDaysDisabled(true) makes the matched day look and act
        // unselectable.
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#d2d2d2")));
        view.setDaysDisabled(true);
    }
}
