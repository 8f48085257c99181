// Small stand-in for material-calendarview 2.0.x (com.prolificinteractive.materialcalendarview), written from the app's calls.
package com.prolificinteractive.materialcalendarview;

import java.util.ArrayList;
import java.util.List;

/** What a decorator asks for: text spans and whether its days can be tapped. */
public class DayViewFacade {
    final List<Object> m_arrSpans = new ArrayList<>();
    boolean m_bDaysDisabled = false;

    public void addSpan(Object span) { m_arrSpans.add(span); }
    public void setDaysDisabled(boolean daysDisabled) { m_bDaysDisabled = daysDisabled; }
}
