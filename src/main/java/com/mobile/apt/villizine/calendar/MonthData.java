/*
 * Immutable holder for one month of calendar data, built by ThreeMonthData. The days list is kept
 * as it was passed, so a later change to that list shows through getDays.
 */
package com.mobile.apt.villizine.calendar;

import java.util.List;

/**
 * 달력 한 달 (month 는 Calendar.MONTH 처럼 0부터, firstDayOfWeek 는 1일의 요일 Calendar.SUNDAY = 1)
 */
public class MonthData {

    private final int year;
    private final int month;
    private final List<Integer> days;
    private final int firstDayOfWeek;

    public MonthData(int year, int month, List<Integer> days, int firstDayOfWeek) {
        this.year = year;
        this.month = month;
        this.days = days;
        this.firstDayOfWeek = firstDayOfWeek;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public List<Integer> getDays() {
        return days;
    }

    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }
}
