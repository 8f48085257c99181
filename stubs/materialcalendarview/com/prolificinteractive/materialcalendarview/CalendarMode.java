// Small stand-in for material-calendarview 2.0.x (com.prolificinteractive.materialcalendarview), written from the app's calls.
package com.prolificinteractive.materialcalendarview;

/** The stand-in shows whole months only. */
public enum CalendarMode { MONTHS }
