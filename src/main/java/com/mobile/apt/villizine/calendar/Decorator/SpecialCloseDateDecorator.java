/*
 * Greys out and disables one specific date parsed from a yyyyMMdd string, matching it the same way
 * HolidaysCloseDecorator does.
 */
package com.mobile.apt.villizine.calendar.Decorator;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import org.threeten.bp.LocalDate;

public class SpecialCloseDateDecorator implements DayViewDecorator {
    private CalendarDay SpecialDate;
    private CalendarDay Date;

    public SpecialCloseDateDecorator(String strSpecialDate){
        // Characters 0-4, 4-6 and 6-8 become year, month and day. Input that is too short or not
        // numeric throws during construction.
        SpecialDate = CalendarDay.from(Integer.parseInt(strSpecialDate.substring(0, 4)),
                Integer.parseInt(strSpecialDate.substring(4, 6)),
                Integer.parseInt(strSpecialDate.substring(6, 8)));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        if(day.getYear() == SpecialDate.getYear() && day.getMonth() == SpecialDate.getMonth() && day.getDay() == SpecialDate.getDay())
            return true;
        return false;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#d2d2d2")));
        view.setDaysDisabled(true);
    }

    /**
     * Stores the given LocalDate as a CalendarDay in Date, a field kept apart from SpecialDate,
     * which alone decides the match.
     */
    public void setDate(LocalDate date) {
        this.Date = CalendarDay.from(date);
    }
}
