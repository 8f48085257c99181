/*
 * Greys out and disables each day whose DateUtility weekday number is 6 or 0, using the same look
 * as the other closing decorators.
 */
package com.mobile.apt.villizine.calendar.Decorator;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.mobile.apt.villizine.util.DateUtility;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

public class DisAbleWeekendDecorator implements DayViewDecorator {
    private final Calendar calendar = Calendar.getInstance();
    private int m_nDayOfTheWeek = 9;

    public DisAbleWeekendDecorator() {
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Builds a zero-padded yyyyMMdd string for DateUtility; month 9 and day 7 become "09" and
        // "07".
        String strMonth = day.getMonth() < 10 ? "0" + String.valueOf(day.getMonth()) : String.valueOf(day.getMonth());
        String strDay = day.getDay() < 10 ? "0" + String.valueOf(day.getDay()) : String.valueOf(day.getDay());
        String strCurDate = String.valueOf(day.getYear()) + strMonth + strDay;

        // The field is overwritten on every call, so it holds only the weekday number of the last
        // day checked.
        m_nDayOfTheWeek = DateUtility.getCurrentDayofweekYYYYMMDD(strCurDate);
        return m_nDayOfTheWeek == 6 || m_nDayOfTheWeek == 0;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#d2d2d2")));
        view.setDaysDisabled(true);
    }
}
