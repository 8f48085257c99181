// Small stand-in for material-calendarview 2.0.x (com.prolificinteractive.materialcalendarview), written from the app's calls.
package com.prolificinteractive.materialcalendarview;

import java.util.List;

public interface OnRangeSelectedListener {
    void onRangeSelected(MaterialCalendarView widget, List<CalendarDay> dates);
}
