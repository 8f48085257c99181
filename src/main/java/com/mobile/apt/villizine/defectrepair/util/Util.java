/*
 * Cuts date text down to eight digits and checks whether the current day falls inside a
 * start-to-end range. Both checks go through toYYYYMMDD, so isTodayInPeriod and
 * DefectRepairPeriodSingleton.isDateLegit reject the same inputs.
 */
package com.mobile.apt.villizine.defectrepair.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the defect inspection screens.
 */
public class Util {

    /**
     * True when today lies between the start and end dates, both days included. The dates come from
     * the server's defect-period row (yyyyMMdd, optionally followed by a time or written with
     * separators); only the digits of the day are compared.
     */
    public static boolean isTodayInPeriod(String strStartDate, String strEndDate) {
        // Today comes from the device clock in the default time zone.
        String strToday = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());
        String strStart = toYYYYMMDD(strStartDate);
        String strEnd = toYYYYMMDD(strEndDate);
        if (strStart == null || strEnd == null)
            return false;

        // Eight-digit yyyyMMdd strings sort in date order, so string comparison is enough. A day
        // equal to the start or the end counts as inside.
        return strStart.compareTo(strToday) <= 0 && strToday.compareTo(strEnd) <= 0;
    }

    /**
     * The first eight digits of a date text, or null when it has fewer.
     */
    static String toYYYYMMDD(String strDate) {
        if (strDate == null)
            return null;
        // Every non-digit is dropped first, so separators do not matter. Any time digits after the
        // first eight are cut off below.
        String strDigits = strDate.replaceAll("[^0-9]", "");
        if (strDigits.length() < 8)
            return null;
        return strDigits.substring(0, 8);
    }
}
