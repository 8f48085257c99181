/*
 * Greys out and disables every day except those whose DateUtility weekday number is 1, so only
 * those days stay selectable.
 */
package com.mobile.apt.villizine.calendar.Decorator;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.mobile.apt.villizine.util.DateUtility;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

public class OnlyMondayDecorator implements DayViewDecorator
{
    private final Calendar calendar = Calendar.getInstance();
    private int m_nDayOfTheWeek = 9;

    public OnlyMondayDecorator() {
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Month and day are zero-padded to two digits so the string has the fixed yyyyMMdd width.
        String strMonth = day.getMonth() < 10 ? "0" + String.valueOf(day.getMonth()) : String.valueOf(day.getMonth());
        String strDay = day.getDay() < 10 ? "0" + String.valueOf(day.getDay()) : String.valueOf(day.getDay());
        String strCurDate = String.valueOf(day.getYear()) + strMonth + strDay;

        m_nDayOfTheWeek = DateUtility.getCurrentDayofweekYYYYMMDD(strCurDate);

        // The test is the reverse of the other weekday decorators: a match on 1 returns false,
        // which leaves that day undecorated.
        if(m_nDayOfTheWeek == 1)
            return false;
        else
            return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#d2d2d2")));
        view.setDaysDisabled(true);
    }
}
