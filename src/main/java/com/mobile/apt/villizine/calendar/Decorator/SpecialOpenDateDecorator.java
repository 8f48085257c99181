/*
 * Marks one specific date, parsed from a yyyyMMdd string, as open by giving it black text and
 * explicitly enabling it.
 */
package com.mobile.apt.villizine.calendar.Decorator;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import org.threeten.bp.LocalDate;

public class SpecialOpenDateDecorator implements DayViewDecorator {
    private CalendarDay SpecialDate;
    private CalendarDay Date;

    public SpecialOpenDateDecorator(String strSpecialDate){
        // Throws during construction if the string has fewer than eight characters or has
        // non-digits in the year, month or day positions.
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
        // Black text and setDaysDisabled(false) are the reverse of the grey text and
        // setDaysDisabled(true) that the closing decorators apply.
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#000000")));
        view.setDaysDisabled(false);
    }

    public void setDate(LocalDate date) {
        // Converts the LocalDate into a CalendarDay and holds it in Date.
        this.Date = CalendarDay.from(date);
    }
}
