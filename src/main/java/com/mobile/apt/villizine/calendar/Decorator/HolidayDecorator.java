/*
 * Marks one fixed date, given as a yyyyMMdd string, with red text and leaves it selectable.
 */
package com.mobile.apt.villizine.calendar.Decorator;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class HolidayDecorator implements DayViewDecorator {
    private CalendarDay HoliDay;

    public HolidayDecorator(String strHoliDay) {
        // Year, month and day come from characters 0-4, 4-6 and 6-8, so month is read as 1-12. A
        // string shorter than eight characters, or one with non-digits in those positions, throws
        // here at construction.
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
        view.addSpan(new ForegroundColorSpan(Color.RED));
    }
}
