/*
 * Builds calendar data for the current month and the next two from the device's default Calendar,
 * stepping forward one month per pass.
 */
package com.mobile.apt.villizine.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 이번 달부터 3개월의 달력 데이터
 */
public class ThreeMonthData {

    public static List<MonthData> getThreeMonthsData() {
        List<MonthData> listMonth = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        // Moving to day 1 first makes DAY_OF_WEEK below give the weekday of the 1st in every pass,
        // and adding a month to day 1 never clamps the day.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        for (int i = 0; i < 3; i++) {
            int nYear = calendar.get(Calendar.YEAR);
            int nMonth = calendar.get(Calendar.MONTH);
            int nFirstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            int nMaxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            List<Integer> listDays = new ArrayList<>();
            for (int nDay = 1; nDay <= nMaxDay; nDay++) {
                listDays.add(nDay);
            }

            listMonth.add(new MonthData(nYear, nMonth, listDays, nFirstDayOfWeek));
            calendar.add(Calendar.MONTH, 1);
        }

        return listMonth;
    }
}
