/*
 * Greys out and disables every day outside an inclusive range given by two yyyyMMdd strings. The
 * constructor parses both bounds once, and shouldDecorate compares each day against them field by
 * field.
 */
package com.mobile.apt.villizine.calendar.Decorator;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import org.threeten.bp.LocalDate;

public class MinMaxDecorator implements DayViewDecorator {
    private CalendarDay MinDay;
    private CalendarDay MaxDay;
    private CalendarDay date;

    /**
     * Both strings need eight leading digits. If the minimum is later than the maximum, every day
     * falls outside the range and is disabled.
     */
    public MinMaxDecorator(String strMinDay,String strMaxDay){
        int nMinYear = Integer.parseInt(strMinDay.substring(0, 4));
        int nMinMonth = Integer.parseInt(strMinDay.substring(4, 6));
        int nMinDay = Integer.parseInt(strMinDay.substring(6, 8));

        int nMaxYear = Integer.parseInt(strMaxDay.substring(0, 4));
        int nMaxMonth = Integer.parseInt(strMaxDay.substring(4, 6));
        int nMaxDay = Integer.parseInt(strMaxDay.substring(6, 8));

        MinDay = CalendarDay.from(nMinYear,nMinMonth,nMinDay);
        MaxDay = CalendarDay.from(nMaxYear,nMaxMonth,nMaxDay);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The clauses test a later year, a later month in MaxDay's year, a later day in MaxDay's
        // month, and the mirrored earlier cases against MinDay. With MinDay at month 3 day 10 and
        // MaxDay at month 5 day 20 of one year, month 3 day 9 and month 5 day 21 are disabled. The
        // bounds themselves stay open because every comparison is strict.
        if(day.getYear() == MaxDay.getYear() && day.getMonth() == MaxDay.getMonth() &&
            day.getDay() > MaxDay.getDay() ||

            day.getYear() == MinDay.getYear() && day.getMonth() == MinDay.getMonth() &&
            day.getDay() < MinDay.getDay() ||

            day.getYear() == MaxDay.getYear() && day.getMonth() > MaxDay.getMonth() ||

            day.getYear() > MaxDay.getYear() ||

            day.getYear() == MinDay.getYear() && day.getMonth() < MinDay.getMonth() ||

            day.getYear() < MinDay.getYear() )
            return true;

        return false;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#d2d2d2")));
        view.setDaysDisabled(true);
    }

    public void setDate(LocalDate date) {
        this.date = CalendarDay.from(date);
    }
}
