/*
 * The calendar view asks shouldDecorate about each shown day and applies decorate to those whose
 * month equals the stored one, ignoring year and day. With nMonth 5, every day of month 5 in any
 * year matches.
 */
package com.mobile.apt.villizine.calendar.Decorator;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Greys out and disables every day of the given month (1-12, as CalendarDay counts it), every year.
 */
public class MonthOfYearHoliDayDecorator implements DayViewDecorator {
    private int m_nMonth = 0;

    public MonthOfYearHoliDayDecorator(int nMonth){
        m_nMonth = nMonth;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return day.getMonth() == m_nMonth;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#d2d2d2")));
        // Disabled days cannot be selected in the calendar view.
        view.setDaysDisabled(true);
    }
}
