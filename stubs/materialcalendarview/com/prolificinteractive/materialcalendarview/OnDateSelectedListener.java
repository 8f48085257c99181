// Small stand-in for material-calendarview 2.0.x (com.prolificinteractive.materialcalendarview), written from the app's calls.
package com.prolificinteractive.materialcalendarview;

public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
