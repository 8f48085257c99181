/*
 * Colours the number of each day whose DateUtility weekday number is 0 red, without disabling the
 * day. Each day is turned into a zero-padded yyyyMMdd string before the lookup.
 */
package com.mobile.apt.villizine.calendar.Decorator;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.mobile.apt.villizine.util.DateUtility;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class SundayDecorator implements DayViewDecorator {
    private int m_nDayOfTheWeek = 9;

    public SundayDecorator() {

    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        String strMonth = day.getMonth() < 10 ? "0" + String.valueOf(day.getMonth()) : String.valueOf(day.getMonth());
        String strDay = day.getDay() < 10 ? "0" + String.valueOf(day.getDay()) : String.valueOf(day.getDay());
        String strCurDate = String.valueOf(day.getYear()) + strMonth + strDay;

        // The field is overwritten on every call, so it reflects only the day checked last.
        m_nDayOfTheWeek = DateUtility.getCurrentDayofweekYYYYMMDD(strCurDate);
        if(m_nDayOfTheWeek == 0)
            return true;
        else
            return false;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Only the text colour changes; whether the day can be selected is left as the other
        // decorators set it.
        view.addSpan(new ForegroundColorSpan(Color.RED));
    }
}
