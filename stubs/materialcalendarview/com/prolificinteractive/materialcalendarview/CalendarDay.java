// Small stand-in for material-calendarview 2.0.x (com.prolificinteractive.materialcalendarview), written from the app's calls.
package com.prolificinteractive.materialcalendarview;

import org.threeten.bp.LocalDate;

/** A day; months are 1-based (January = 1). */
public final class CalendarDay {
    private final LocalDate mDate;

    private CalendarDay(LocalDate date) {
        mDate = date;
    }

    public static CalendarDay from(int year, int month, int day) { return new CalendarDay(LocalDate.of(year, month, day)); }
    public static CalendarDay from(LocalDate date) { return date == null ? null : new CalendarDay(date); }
    public static CalendarDay today() { return new CalendarDay(LocalDate.now()); }

    public LocalDate getDate() { return mDate; }
    public int getYear() { return mDate.getYear(); }
    public int getMonth() { return mDate.getMonthValue(); }
    public int getDay() { return mDate.getDayOfMonth(); }
    public boolean isAfter(CalendarDay other) { return mDate.isAfter(other.mDate); }

    @Override
    public boolean equals(Object o) { return o instanceof CalendarDay && mDate.equals(((CalendarDay) o).mDate); }

    @Override
    public int hashCode() { return mDate.hashCode(); }

    @Override
    public String toString() { return "CalendarDay{" + getYear() + "-" + getMonth() + "-" + getDay() + "}"; }
}
