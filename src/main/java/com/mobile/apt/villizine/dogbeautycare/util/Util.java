/*
 * Holds shared constants for the dog care screens: message text, server page and JSON paths, care
 * item type codes and request result codes. It also has three static helpers that read yyyyMMdd
 * strings: an elapsed years-and-months label, a past-or-today date check and a weekday lookup.
 */
package com.mobile.apt.villizine.dogbeautycare.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Util {

    public static final String SERVICE_UNAVAILABLE = "서비스 불가 지역입니다. (서울,인천,경기 일부지역 가능)";
    public static final String JSP = "apt_dogbeautycare.jsp";
    public static final String JSON_PATH = "Partner/json/dogbeautycare_price.json";
    public static final int HIT_DEPTH_ENROLL_DOG = 20;
    /**
     * The five care item type codes are distinct ints, 0 through 4.
     */
    public static final int CARE_ITEM_TYPE_NORMAL = 0;
    public static final int CARE_ITEM_TYPE_SPECIALDOG = 1;
    public static final int CARE_ITEM_TYPE_OPTION = 2;
    public static final int CARE_ITEM_TYPE_WEEKEND = 3;
    public static final int CARE_ITEM_TYPE_SPECIALDOG_NOT_SPECIAL = 4;
    /**
     * Request result codes are the String values "1" and "-1", not ints.
     */
    public static final String DB_REQUEST_SUCCESS = "1";
    public static final String DB_REQUEST_FAILURE = "-1";

    public static String calculateYearsMonthsSince(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = null;
        try {
            // This parser is lenient by default, so out-of-range fields roll over instead of
            // failing; only text it cannot parse at all reaches the catch and yields the zero
            // label.
            date = dateFormat.parse(dateString);

            Date currentDate = new Date();
            // Calendar 객체에 날짜 설정
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // 현재 날짜를 Calendar 객체로 변환
            Calendar currentCal = Calendar.getInstance();
            currentCal.setTime(currentDate);

            // Works on calendar fields rather than elapsed milliseconds. Example: with start month
            // index 7, day 15, current month index 2, day 10, and a year difference of 4, months
            // is -5 and days is -5. So months becomes -6, then years becomes 3 and months 6,
            // giving 3년 6개월.
            int years = currentCal.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
            int months = currentCal.get(Calendar.MONTH) - calendar.get(Calendar.MONTH);
            int days = currentCal.get(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH);

            // 현재 일자가 기준 일자보다 작을 경우, 개월 수 조정
            if (days < 0) {
                months--;
            }

            // 개월 수가 음수일 경우, 연도 조정
            if (months < 0) {
                years--;
                months += 12;
            }

            // 개월 수가 0이면 연도만 표시
            if (months > 0) {
                return String.format("%d년 %d개월", years, months);
            } else {
                return String.format("%d년", years);
            }
        } catch (ParseException e) {
            return "0년 0개월";
        }
    }

    public static boolean isValidDate(String strDate)	{
        boolean bReturn = false;
        if(strDate != null && strDate.length() == 8)	{
            String yearStr = strDate.substring(0, 4);
            String monthStr = strDate.substring(4, 6);
            String dayStr = strDate.substring(6, 8);
            try {
                Integer.parseInt(yearStr);
                Integer.parseInt(monthStr);
                Integer.parseInt(dayStr);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                // Strict parsing rejects impossible dates such as month 13 or the 30th of
                // February, which the separate parseInt checks above would accept.
                dateFormat.setLenient(false);
                Date parsedDate = dateFormat.parse(strDate);

                // 입력된 날짜와 현재 날짜를 비교
                Calendar today = Calendar.getInstance();
                Calendar input = Calendar.getInstance();
                input.setTime(parsedDate);

                // The parsed date sits at midnight, while today includes the current time, so
                // today's date passes and any later date fails.
                bReturn = !input.after(today);
            } catch (NumberFormatException | ParseException e) {
                bReturn = false;
            }
        } else	{
            bReturn = false;
        }
        return bReturn;
    }

    public static String getDayOfWeek(String strDate)	{
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date;
        try {
            date = dateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "Invalid date format";
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String[] daysOfWeek = {"일", "월", "화", "수", "목", "금", "토"};
        // Calendar numbers Sunday as 1 through Saturday as 7, so subtracting 1 indexes this array,
        // which starts with Sunday.
        return daysOfWeek[dayOfWeek - 1];
    }
}
