/*
 * Colours the number of each day whose DateUtility weekday number is 6 blue, without disabling the
 * day.
 */
package com.mobile.apt.villizine.calendar.Decorator;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.mobile.apt.villizine.util.DateUtility;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

public class SaturdayDecorator implements DayViewDecorator{
    private final Calendar calendar = Calendar.getInstance();
    private int m_nDayOfTheWeek = 9;

    public SaturdayDecorator() {

    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Builds the same zero-padded yyyyMMdd string as the other weekday decorators; month 11
        // and day 4 become "11" and "04".
        String strMonth = day.getMonth() < 10 ? "0" + String.valueOf(day.getMonth()) : String.valueOf(day.getMonth());
        String strDay = day.getDay() < 10 ? "0" + String.valueOf(day.getDay()) : String.valueOf(day.getDay());
        String strCurDate = String.valueOf(day.getYear()) + strMonth + strDay;

        // The field is reassigned on each call and holds only the last day's weekday number; the
        // decision uses the freshly computed value.
        m_nDayOfTheWeek = DateUtility.getCurrentDayofweekYYYYMMDD(strCurDate);
        if(m_nDayOfTheWeek == 6)
            return true;
        else
            return false;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(Color.BLUE));
    }
}
