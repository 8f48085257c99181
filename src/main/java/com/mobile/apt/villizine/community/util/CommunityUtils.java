/*
 * Keeps the string codes and key names shared by the community code, grouped into nested classes
 * by topic. It also has two helpers that turn a day relative to today into a yyyyMMdd string.
 * Every code is a String rather than an int, so callers must compare with equals or contentEquals,
 * and codes from different groups can carry the same text. The helpers hold no state and read the
 * device clock and default time zone on each call, so they can be called in any order.
 */
package com.mobile.apt.villizine.community.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * All members are static constants or static methods, so the class is used without creating an
 * instance.
 */
public class CommunityUtils {

    /************
     * constant *
     ************/
    /**
     * 커뮤티니 종류
     */
    public final static String COMMUNITY_CLOSED = "4";
    // 카페 타입
    public final static String COMMUNITY_TYPE_CAFETERIA = "20";
    public final static String COMMUNITY_REGULAR_HOLIDAY = "2";
    public final static String COMMUNITY_HISTORY = "0";
    public final static String COMMUNITY_TEMPORARY_OPENED = "3";
    /**
     * COMMUNITY_RESERVATION and COMMUNITY_OPENED hold the same text "1", so an equals check
     * against one also matches the other.
     */
    public final static String COMMUNITY_RESERVATION = "1"; // 예약 방
    public final static String COMMUNITY_OPENED = "1";
    public final static String INSPECTION = "9"; // 점검중

    public final static String REGISTERED = "1"; // 게스트하우스 가입여부. 가입
    public final static String UNREGISTERED = "0"; // 게스트하우스 가입여부. 가입안함

    public final static String BUTTON_VISIBLE = "1";
    public final static String BUTTON_GONE = "0";

    public final static String NOT_CANCELLABLE = "0"; // 취소불가
    public final static String CANCELLABLE = "1"; // 취소가능

    public final static String SECURITY_NOMAL = "0";
    public final static String SECURITY_FACE = "1";
    public final static String SECURITY_QR = "2";
    public final static String SEAT_CHANGE_N = "0"; // 좌석변경불가
    public final static String SEAT_CHANGE_Y = "1"; // 좌석변경 가능
    /**
     * These two use "1" and "2"; "0" is not one of them, unlike Gender.ALL, which is "0".
     */
    public final static String HAS_GENDER = "1"; // 성별 구분 있음
    public final static String NO_GENDER = "2"; // 성별 구분 없음
    public final static String SELF_ONLY_RESERVATION = "1"; // 본인만 예약 가능
    public final static String ALL_ALLOWED_RESERVATION = "0"; // 다른사람도 예약 가능

    /**
     * The nested classes are inner classes, but their members are compile-time constants, so they
     * are read as CommunityUtils.MembershipStatus.X without any instance.
     */
    public class MembershipStatus {
        public final static String MEMBERSHIP_NOT_PURCHASED = "0"; // 미구매 상태
        public final static String MEMBERSHIP_PURCHASED_NON_CANCELLABLE = "1"; // 구매 했지만 취소 불가능 상태
        public final static String MEMBERSHIP_PURCHASED_ADDITIONAL_NON_CANCELLABLE = "2"; // 추가 구매 했지만 취소 불가능 상태
        public final static String MEMBERSHIP_PURCHASED_CANCELLABLE = "3"; // 구매 했고 취소 가능한 상태
        public final static String MEMBERSHIP_PURCHASED_ADDITIONAL_CANCELLABLE = "4"; // 추가 구매 했고 취소 가능 상태
    }

    /**
     * Results are matched by equality; the duplicate code "9" stands apart from the "0"/"1" pair.
     */
    public class UpdateResult {
        public final static String UPDATE_SUCCESS = "1";
        public final static String UPDATE_FAIL = "0";
        public final static String UPDATE_DUPLICATE = "9";
    }

    /**
     * PERIOD_PASS_DATE is a code of its own, distinct from PERIOD_PASS, so a check for one does
     * not match the other.
     */
    public class ServiceType {
        public final static String DAILY_PASS = "1";
        public final static String PERIOD_PASS = "2";
        public final static String NO_RESERVATION = "3";
        public final static String PERIOD_PASS_DATE = "4";
    }

    public class Gender {
        public final static String ALL = "0";
        public final static String MALE = "1";
        public final static String FEMALE = "2";
    }

    /**
     * Each key's text equals its name, including the MEMEBERSHIP spelling; changing a value makes
     * a writer and a reader disagree unless both go through the constant.
     */
    public class IntentKey {
        public final static String MEMBERSHIP_ID = "MEMBERSHIP_ID";
        public final static String MEMBERSHIP_OPTION_ID = "MEMBERSHIP_OPTION_ID";
        public final static String SERVICE_TYPE = "SERVICE_TYPE";
        public final static String COMMUNITY_TYPE = "COMMUNITY_TYPE";
        public final static String MEMEBERSHIP_TYPE = "MEMEBERSHIP_TYPE";
        public final static String MEMEBERSHIP_TITLE = "MEMEBERSHIP_TITLE";
        public final static String PRICE = "PRICE";
        public final static String STATUS = "STATUS";
        public final static String USER_STATUS = "USER_STATUS";
        public final static String RESIDENT = "RESIDENT";
        public final static String SELECT_DATE = "SELECT_DATE";
        public final static String SELECT_DATE_FROM = "SELECT_DATE_FROM";
        public final static String SELECT_DATE_TO = "SELECT_DATE_TO";
        public final static String VALIDITY_PERIOD = "VALIDITY_PERIOD";
        public final static String VALIDITY_PERIOD_UNIT = "VALIDITY_PERIOD_UNIT";
        public final static String VALIDITY_DATE_FROM = "VALIDITY_DATE_FROM";
        public final static String VALIDITY_DATE_TO = "VALIDITY_DATE_TO";
        public final static String SEAT = "SEAT";
        public final static String SEAT_CHANGE = "SEAT_CHANGE";
        public final static String GENDER = "GENDER";
        public final static String DATE_FORMAT = "DATE_FORMAT";
        public final static String RESERVATION_ID = "RESERVATION_ID";
        public final static String IMAGE_URL = "IMAGE_URL";
        public final static String NAME = "NAME";
        public final static String PHONE = "PHONE";
        public final static String RESERVATION_STANDARD = "RESERVATION_STANDARD";
        public final static String STATUS_TITLE = "STATUS_TITLE";
    }

    /**
     * REQUIRED and MULTY_SELECT both equal "1", so a value only means something against its own
     * field.
     */
    public class MembershipOption {
        public final static String REQUIRED = "1";
        public final static String MULTY_SELECT = "1";
    }

    public class NextView {
        public final static String SUMMARY = "1";
        public final static String DATE_TIME = "2";
        public final static String SEAT_SELECT = "3";
        public final static String GUEST_HOUSE = "4";
    }

    public class PeriodUnit {
        //0: 분, 1: 시간, 2: 일, 3: 개월, 4: 년
        public final static String UNIT_MINUTE = "0";
        public final static String UNIT_HOUR = "1";
        public final static String UNIT_DAYS = "2";
        public final static String UNIT_MONTH = "3";
        public final static String UNIT_YEAR = "4";
    }

    /*************
     *  Method   *
     *************/
    public static String getFormattedDate(int plusDays) {
        // Returns today shifted by plusDays as yyyyMMdd: zero gives today, a positive count a
        // later day, a negative count an earlier one. Calendar.add on DAY_OF_YEAR carries across
        // month and year ends, so adding 1 on the last day of a month yields day 01 of the next
        // month.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, plusDays);
        // The pattern has only numeric fields, so the result is digits only, with month and day
        // zero-padded to two.
        SimpleDateFormat checkDate = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        return checkDate.format(cal.getTime());
    }

    // 다음달 마지막날의 날짜를 구한다.
    public static String getNextMonthLastDay() {
        // Finds the last day of next month by stepping just past it and then back one day.
        Calendar cal = Calendar.getInstance();

        // Two months ahead lands in the month after next; the day of month may be clamped here,
        // e.g. from the 31st into a 30-day month, but the next line overwrites it.
        cal.add(Calendar.MONTH, 2);
        // Moves to day 1 of the month after next.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // One day back is the final day of next month whatever its length, so 28, 29, 30 and 31
        // all come out without a month-length table.
        cal.add(Calendar.DATE, -1);

        // Uses the same yyyyMMdd format as getFormattedDate, so results from both compare
        // correctly as plain strings.
        SimpleDateFormat checkDate = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        return checkDate.format(cal.getTime());
    }
}
