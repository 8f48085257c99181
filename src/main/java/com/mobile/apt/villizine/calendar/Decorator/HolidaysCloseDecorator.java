/*
 * Greys out and disables a single date given as a yyyyMMdd string, matching on year, month and day
 * together.
 */
package com.mobile.apt.villizine.calendar.Decorator;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class HolidaysCloseDecorator implements DayViewDecorator {
    private CalendarDay HoliDay;

    public HolidaysCloseDecorator(String strHoliDay) {
        // Parsing fails with an exception here, not later, if the string is under eight characters
        // or has non-digits in those positions.
        HoliDay = CalendarDay.from(Integer.parseInt(strHoliDay.substring(0, 4)),
                Integer.parseInt(strHoliDay.substring(4, 6)),
                Integer.parseInt(strHoliDay.substring(6, 8)));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        if(day.getYear() == HoliDay.getYear() && day.getMonth() == HoliDay.getMonth() && day.getDay() == HoliDay.getDay())
            return true;

        return false;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // HolidayDecorator only colours its date red; this decorator also blocks the date from
        // being selected.
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#d2d2d2")));
        view.setDaysDisabled(true);
    }
}
