// Small stand-in for material-calendarview 2.0.x (com.prolificinteractive.materialcalendarview), written from the app's calls.
package com.prolificinteractive.materialcalendarview.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public interface TitleFormatter {
    CharSequence format(CalendarDay day);
}
