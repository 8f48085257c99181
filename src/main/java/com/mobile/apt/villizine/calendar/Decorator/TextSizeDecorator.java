/*
 * Enlarges the number of every day shown by 10 percent, because shouldDecorate accepts all days.
 */
package com.mobile.apt.villizine.calendar.Decorator;

import android.text.style.RelativeSizeSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class TextSizeDecorator implements DayViewDecorator {
    public TextSizeDecorator(){}

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // RelativeSizeSpan scales the current text size, so 1.10f turns 20sp text into 22sp.
        view.addSpan(new RelativeSizeSpan(1.10f));
    }
}
