package com.mobile.apt.villizine.util;

import java.util.List;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Business-day arithmetic that skips Saturdays, Sundays and listed holidays.
 */
public class BusinessDayUtil {
    /**
     * Holidays have to be given in this yyyyMMdd form or they never match.
     */
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyyMMdd");

    /**
     * Never counts the start date. From Friday 20240105 with days 1 and no holidays, the result is
     * Monday 20240108. With days 0 or less the start date is returned as is.
     */
    public static String addBusinessDaysWithoutSaturday(LocalDate startDate, int days, List<String> holidays) {
        LocalDate endDate = startDate;
        int daysToAdd     = 0;

        while (daysToAdd < days) {
            // Add one day to the end date
            endDate = endDate.plusDays(1);

            // 날짜를 YYYYMMDD 형식 문자열로 변환
            String formattedDate = endDate.format(FORMATTER);

            // Check if the new date is a weekend (Saturday or Sunday) or a holiday
            if (endDate.getDayOfWeek() != DayOfWeek.SUNDAY && endDate.getDayOfWeek() != DayOfWeek.SATURDAY
                    && !holidays.contains(formattedDate)) {
                // Increase the number of days added
                daysToAdd++;
            }
        }

        String businessDay =  endDate.format(FORMATTER);

        return businessDay;
    }
}
