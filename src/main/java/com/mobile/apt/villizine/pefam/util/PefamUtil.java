/*
 * Holds the shared constants and small text helpers used by the pet-care reservation code: string
 * keys, request command names, payment and reservation state codes, and numeric codes for service,
 * reservation, date, size, pet and hit-depth types. The three getReservationCurrentState* methods
 * take the same reservation state code and return a short label, a headline and a description for
 * it, and each returns an empty string for a code it does not know. The other static helpers are
 * independent of one another. They join and split strings on "-", turn yyyyMMdd text into Korean
 * month, day and weekday text, add thousands commas, strike through text and format ages.
 */
package com.mobile.apt.villizine.pefam.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PefamUtil {
    /**
     * Each value is the key text itself, so the code that stores a value and the code that reads
     * it must use the same constant.
     */
    public static final String INTENT_PET_TYPE = "PET_TYPE";
    public static final String INTENT_RESERVATION_ID = "RESERVATION_ID";
    public static final String INTENT_RESERVATION_POSITION = "RESERVATION_POSITION";
    public static final String INTENT_STARTTIME = "STARTTIME";
    public static final String INTENT_BREED = "BREED";
    public static final String INTENT_DODATE = "DODATE";
    public static final String INTENT_PETSITTER_NAME = "PETSITTER_NAME";
    public static final String INTENT_PETSITTER_IMG = "PETSITTER_IMG";

    public static final String SELECT_PETLIST = "select_petlist";
    public static final String SELECT_RESERVATIONLIST = "select_reservationlist";
    public static final String SELECT_RESERVATION = "select_reservation";
    public static final String SELECT_INTROIMG = "select_introimg";
    public static final String SELECT_PRICE = "select_price";
    public static final String SELECT_REVIEWLIST = "select_reviewlist";
    public static final String SELECT_DAILYREPORTLIST = "select_dailyreportlist";
    public static final String CANCEL_RESERVATION = "cancel_reservation";
    public static final String SELECT_PETDETAIL = "select_petdetail";
    public static final String SELECT_DAILYREPORT = "select_dailyreport";
    public static final String CHECK_ADDRESS = "check_address";
    public static final String SELECT_BREED = "select_breed";

    public static final String SELECT_RESERVATION_HISTORY_ORDERID = "select_reservationhistory_orderid";
    public static final String SELECT_RESERVATION_HISTORY_PMTSTATE = "select_reservationhistory_lastpmtstate";
    public static final String SELECT_RESERVATION_HISTORY = "select_reservationhistorylist";
    public static final String INSERT_RESERVATION = "insert_reservation";
    public static final String INSERT_RESERVATION_HISTORY_DOG = "insert_reservationhistory";
    public static final String UPDATE_RESERVATION_HISTORY_RESERVATIONID = "update_reservationhistory_reservationId";
    public static final String DELETE_RESERVATION_HISTORY = "delete_reservationhistory";
    public static final String DELETE_PETINFO = "delete_petinfo";
    public static final String INSERT_PETINFO = "insert_petinfo";
    public static final String UPDATE_PETINFO = "update_petinfo";
    public static final String UPDATE_PAYMENT_CANCEL_PEFAM_DOG = "update_payment_cancel_pefam_dog";
    public static final String INSERT_REVIEW = "insert_review";
    public static final String SELECT_HIT = "select_hitcount";
    public static final String SELECT_HIT_LIST = "select_hitcountlist";

    public static final String INSERT_HIT = "insert_hitcount";
    public static final String NULL_STRING = "null";
    public static final String EMPTY_STRING = "";
    public static final String SPACE_STRING = " ";
    public static final String DELIMITER = "-";

    public static final int PETSITTING_ENTRUST = 0;
    public static final int PETSITTING_VISIT = 1;
    public static final int PETSITTING_BEHAVIORMODIFICATION = 2;

    /**
     * Success and result codes are compared as strings, and several sets share the same text: "1"
     * is used for DB_REQUEST_SUCCESS, CANCEL_RESULT_SUCCESS and BOOLEAN_TRUE_1.
     */
    public static final String DB_REQUEST_SUCCESS = "1";

    /**
     * READY and REQUEST are values in both the payment set and the reservation set, so the raw
     * string alone does not say which set it came from.
     */
    public static final String PAYMENT_STATE_READY = "READY";
    public static final String PAYMENT_STATE_REQUEST="REQUEST";
    public static final String PAYMENT_STATE_PAID="PAID";
    public static final String PAYMENT_STATE_REFUNDED="REFUNDED";
    public static final String PAYMENT_STATE_REQ_CACHE="REQ_CACHE";
    public static final String PAYMENT_STATE_EXP_PAY="EXP_PAY";
    public static final String PAYMENT_STATE_EXP_WARN="EXP_WARN";
    public static final String PAYMENT_STATE_CMP_CACHE="CMP_CACHE";
    public static final String PAYMENT_STATE_EXP_EMPTY="EXP_EMPTY";
    public static final String PAYMENT_STATE_CONFIRM_CANCELD="CONFIRM_CANCELD";

    public static final String RESERVATION_STATE_REQUEST = "REQUEST";
    public static final String RESERVATION_STATE_READY = "READY";
    public static final String RESERVATION_STATE_ACCEPTED = "ACCEPTED";
    public static final String RESERVATION_STATE_STARTED = "STARTED";
    public static final String RESERVATION_STATE_FINISH = "FINISH";
    public static final String RESERVATION_STATE_REVIEW = "REVIEW";
    public static final String RESERVATION_STATE_REJECTED = "REJECTED";
    public static final String RESERVATION_STATE_CANCELED = "CANCELED";
    public static final String RESERVATION_STATE_THROWN = "THROWN";
    public static final String RESERVATION_STATE_REFUND = "REFUND";

    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 0;

    public static final String MENUID_DOG_RESERVATION = "42";

    public static final String JSP_PAYMENT = "apt_payment.jsp";
    public static final String JSP_DOG = "pefam_dog.jsp";
    public static final String JSP_CAT = "pefam_cat.jsp";

    public static final String INTENT_FROM_PAYMENT_RESULT = "FROM_PAYMENT_RESULT";

    /**
     * CANCEL_RESULT_FAIL_DB_UPDATE and BOOLEAN_FALSE_0 both have the value "0", and a failed
     * cancel uses "2", not "0".
     */
    public static final String CANCEL_RESULT_SUCCESS = "1";
    public static final String CANCEL_RESULT_FAIL = "2";
    public static final String CANCEL_RESULT_FAIL_DB_UPDATE = "0";
    public static final String BOOLEAN_FALSE_0 = "0";
    public static final String BOOLEAN_TRUE_1 = "1";

    public static final int RESERVATION_TYPE_NORMAL = 0;
    public static final int RESERVATION_TYPE_PREMIUM = 1;
    public static final int RESERVATION_TYPE_VZ = 2;

    public static final int DATE_TYPE_NORMAL = 0;
    public static final int DATE_TYPE_REGULAR = 1;
    public static final int DATE_TYPE_DAYCARE = 2;

    public static final int LIMIT_LIST_COUNT = 10;
    public static final int SIZE_LARGE = 2;
    public static final int SIZE_MEDIUM = 1;
    public static final int SIZE_SMALL = 0;

    /**
     * Each count is a number of 30-minute units, so minutes = count * 30; for example,
     * TIME_COUNT_120 = 4 gives 4 * 30 = 120.
     */
    public static final int TIME_COUNT_30 = 1; // 30분
    public static final int TIME_COUNT_60 = 2; // 60분
    public static final int TIME_COUNT_90 = 3; // 90분
    public static final int TIME_COUNT_120 = 4; // 120분

    public static final int PET_TYPE_DOG = 0;
    public static final int PET_TYPE_CAT = 1;
    /**
     * PET_TYPE_ALL is 9 and lies outside the single-type values 0 and 1.
     */
    public static final int PET_TYPE_ALL = 9;
    private static final String CYVEBEX_ID_DEV = "YOUR_CYVEBEX_APPLICATION_ID_DEV";
    private static final String CYVEBEX_ID = "YOUR_CYVEBEX_APPLICATION_ID";
    /**
     * The array has two display texts, at index 0 and index 1.
     */
    public static final String[] CANCEL_REASONS = {"단순변심", "일정변경"};
    public static final String CANCEL_REASON_CUSTOMER_CM = "CUSTOMER_CM";
    public static final String CANCEL_REASON_CUSTOMER_CP = "CUSTOMER_CP";
    public static final String CANCEL_REASON_ETC = "ETC";

    public static final int HIT_DEPTH_BASEVIEW = 0;
    public static final int HIT_DEPTH_REQUEST = 1; // 의뢰하기페이지
    public static final int HIT_DEPTH_2 = 2; // 펫시터_2.펫시터선택
    public static final int HIT_DEPTH_3 = 3; // 서비스선택_3.기본정보/서비스
    public static final int HIT_DEPTH_4 = 4; // 서비스선택_4.서비스선택
    public static final int HIT_DEPTH_5 = 5; // 서비스선택_5.날짜/시간선택
    public static final int HIT_DEPTH_6 = 6;
    /**
     * The depth codes are not contiguous: 7, 8 and 11 to 19 are unused, so the codes cannot be
     * walked as a range.
     */
    public static final int HIT_DEPTH_SUMMARY = 9; // 요약정보(결제페이지)
    public static final int HIT_DEPTH_PAYMENT_CLICK = 10; // 결제하기 버튼클릭
    public static final int HIT_DEPTH_ENROLL = 20; // 회원가입버튼 클릭


    /**
     * Returns the production ID; getCyvebexIdDev below returns the development one, and the caller
     * picks which to use.
     */
    public static String getCyvebexId() {
        return CYVEBEX_ID;
    }

    public static String getCyvebexIdDev() { return CYVEBEX_ID_DEV; }

    /**
     * Returns the short label for a reservation state; contentEquals matches exact, case-sensitive
     * text, so "request" gives "". A null strState throws NullPointerException on the first
     * comparison.
     */
    public static String getReservationCurrentStateWord(String strState)
    {
        if(strState.contentEquals(RESERVATION_STATE_REQUEST))
        {
            return "매칭 대기";
        }
        else if(strState.contentEquals(RESERVATION_STATE_READY))
        {
            return "예약 준비";
        }
        else if(strState.contentEquals(RESERVATION_STATE_ACCEPTED))
        {
            return "예약 수락";
        }
        else if(strState.contentEquals(RESERVATION_STATE_STARTED))
        {
            return "돌봄중";
        }
        else if(strState.contentEquals(RESERVATION_STATE_FINISH))
        {
            return "돌봄 종료";
        }
        else if(strState.contentEquals(RESERVATION_STATE_REVIEW))
        {
            return "리뷰 작성 완료";
        }
        else if(strState.contentEquals(RESERVATION_STATE_REJECTED))
        {
            return "예약 거절";
        }
        else if(strState.contentEquals(RESERVATION_STATE_THROWN))
        {
            return "예약 파기";
        }
        else if(strState.contentEquals(RESERVATION_STATE_CANCELED))
        {
            return "예약 취소";
        }
        else if(strState.contentEquals(RESERVATION_STATE_REFUND))
        {
            return "환불";
        }
        else
        {
            return "";
        }
    }

    /**
     * Returns the headline for the same state codes, checked in the same order as
     * getReservationCurrentStateWord. The READY text holds a "\n", so the view that shows it must
     * allow two lines.
     */
    public static String getReservationCurrentStateTitle(String strState)
    {
        if(strState.contentEquals(RESERVATION_STATE_REQUEST))
        {
            return "펫시터 매칭을 기다려주세요";
        }
        else if(strState.contentEquals(RESERVATION_STATE_READY))
        {
            return "예약이 확정되면\n결제를 진행해주세요";
        }
        else if(strState.contentEquals(RESERVATION_STATE_ACCEPTED))
        {
            return "마음 편히 기다려볼까요?";
        }
        else if(strState.contentEquals(RESERVATION_STATE_STARTED))
        {
            return "돌봄 서비스를 진행하고 있어요";
        }
        else if(strState.contentEquals(RESERVATION_STATE_FINISH))
        {
            return "돌봄 서비스가 종료되었습니다!";
        }
        else if(strState.contentEquals(RESERVATION_STATE_REVIEW))
        {
            return "돌봄이 마음에 드셨나요?";
        }
        else if(strState.contentEquals(RESERVATION_STATE_REJECTED))
        {
            return "예약이 거절되었습니다";
        }
        else if(strState.contentEquals(RESERVATION_STATE_THROWN))
        {
            return "예약이 파기되었습니다";
        }
        else if(strState.contentEquals(RESERVATION_STATE_CANCELED))
        {
            return "예약이 취소되었습니다";
        }
        else if(strState.contentEquals(RESERVATION_STATE_REFUND))
        {
            return "환불처리 되었습니다.";
        }
        else
        {
            return "";
        }
    }

    /**
     * Returns the sub-text for a state; for REJECTED, THROWN, CANCELED and REFUND it is the same
     * text the title method returns.
     */
    public static String getReservationCurrentStateDescription(String strState)
    {
        if(strState.contentEquals(RESERVATION_STATE_REQUEST))
        {
            return "펫시터를 찾고 있습니다.";
        }
        else if(strState.contentEquals(RESERVATION_STATE_READY))
        {
            return "1:1 채팅을 통해 일정을\n조율할 수 있습니다.";
        }
        else if(strState.contentEquals(RESERVATION_STATE_ACCEPTED))
        {
            return "예약 변경은 고객센터로 \n문의주세요";
        }
        else if(strState.contentEquals(RESERVATION_STATE_STARTED))
        {
            return "일지를 통해 돌봄상황을\n확인할 수 있습니다";
        }
        else if(strState.contentEquals(RESERVATION_STATE_FINISH))
        {
            return "후기 등록하러 가기";
        }
        else if(strState.contentEquals(RESERVATION_STATE_REVIEW))
        {
            return "내가 남긴 후기 보러가기";
        }
        else if(strState.contentEquals(RESERVATION_STATE_REJECTED))
        {
            return "예약이 거절되었습니다";
        }
        else if(strState.contentEquals(RESERVATION_STATE_THROWN))
        {
            return "예약이 파기되었습니다";
        }
        else if(strState.contentEquals(RESERVATION_STATE_CANCELED))
        {
            return "예약이 취소되었습니다";
        }
        else if(strState.contentEquals(RESERVATION_STATE_REFUND))
        {
            return "환불처리 되었습니다.";
        }
        else
        {
            return "";
        }
    }

    /**
     * Joins the elements with "-", with no delimiter after the last one: {"a","b","c"} gives
     * "a-b-c". A null or empty array gives "", and a null element is appended as "null". Elements
     * must not hold "-" themselves, or convertStringToArray will split them into more pieces.
     */
    public static String convertArrayToString(String [] strArray)
    {
        if(strArray == null || strArray.length < 1 ) { return ""; }

        StringBuilder sb = new StringBuilder();
        for(int nIndex = 0 ; nIndex < strArray.length ; nIndex++)
        {
            sb.append(strArray[nIndex]);
            if(nIndex != strArray.length-1)
            {
                sb.append(DELIMITER);
            }
        }
        return sb.toString();
    }

    /**
     * Reverse of convertArrayToString, but null or "" gives null rather than an empty array, so
     * callers must check for null. String.split drops trailing empty pieces: "a-b-" gives
     * {"a","b"}.
     */
    public static String[] convertStringToArray(String strArray)
    {
        if(strArray == null || strArray.contentEquals(EMPTY_STRING))
        {
            return null;
        }

        return strArray.split(DELIMITER);
    }

    /**
     * Needs at least 8 characters and reads only the first 8 as yyyyMMdd. A longer value such as
     * yyyyMMddHHmmss is cut to its date part, and anything shorter gives "".
     */
    public static String convertYYYYMMDDToDate(String strDate)
    {
        if(strDate == null || strDate.length() < 8)
        {
            return "";
        }
        else if(strDate.length() > 8)
        {
            strDate = strDate.substring(0,8);
        }
        StringBuilder sbDate = new StringBuilder();
        Date date = null;
        try {
            // The parsed Date is used only to find the weekday (default time zone and locale); the
            // month and day text below come straight from the input digits. Non-numeric text
            // throws ParseException and ends in "".
            date = new SimpleDateFormat("yyyyMMdd").parse(strDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            String strDayOfWeek = getDayOfWeekKor(dayOfWeek);
            String strMonth = strDate.substring(4,6);
            // Drops a leading zero so "07" becomes "7"; with day "05" the result reads "7월5일"
            // followed by the weekday in parentheses.
            if(strMonth.charAt(0) == '0') strMonth = strMonth.substring(1,2);
            sbDate.append(strMonth);
            sbDate.append("월");
            String strDay = strDate.substring(6,8);
            if(strDay.charAt(0) == '0') strDay = strDay.substring(1,2);
            sbDate.append(strDay);
            sbDate.append("일");
            sbDate.append(strDayOfWeek);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return sbDate.toString();
    }

    // 예약날짜가 현재 시각 이전이면 true, 아니면 false
    public static boolean isDateFormatValid(String strDate)
    {
        if(strDate == null || strDate.contentEquals(""))
        {
            return false;
        }
        else
        {
            // With setLenient(false), out-of-range fields such as month 13 throw ParseException,
            // so the method returns false.
            SimpleDateFormat dateFormatParser = new SimpleDateFormat("yyyyMMdd");
            dateFormatParser.setLenient(false);
            try {
                Date date = dateFormatParser.parse(strDate);
                // The parsed date is midnight at the start of that day in local time, so today's
                // date already counts as before now, and a future date gives false.
                Date now = new Date();

                return date.before(now);
            } catch (ParseException e) {
                // 형식이 맞지 않으면 false
            }
        }
        return false;
    }

    /**
     * Calendar.DAY_OF_WEEK only yields SUNDAY..SATURDAY (1 to 7), so the "(?)" default is not
     * reached from convertYYYYMMDDToDate.
     */
    private static String getDayOfWeekKor(int nDayOfWeek)
    {
        switch (nDayOfWeek)
        {
            case Calendar.SUNDAY:
                return "(일)";
            case Calendar.MONDAY:
                return "(월)";
            case Calendar.TUESDAY:
                return "(화)";
            case Calendar.WEDNESDAY:
                return "(수)";
            case Calendar.THURSDAY:
                return "(목)";
            case Calendar.FRIDAY:
                return "(금)";
            case Calendar.SATURDAY:
                return "(토)";
            default:
                return "(?)";
        }
    }

    /**
     * Walks the digits from right to left, prepending each one and putting a comma in front after
     * every third digit unless it is the first character. For 1234567, commas go in after the 3rd
     * and 6th digits from the right, giving "1,234,567"; 100 stays "100".
     */
    public static String convertNumToPriceFormat(int nPrice)
    {
        String strPrice = String.valueOf(nPrice);
        StringBuilder sb = new StringBuilder();
        int nNumberOfDigit = 0;
        for(int i = strPrice.length()-1 ; i >=0 ; i--)
        {
            nNumberOfDigit++;
            sb.insert(0,strPrice.charAt(i));
            if(nNumberOfDigit%3 == 0 && i != 0)
            {
                sb.insert(0,",");
            }
        }
        return sb.toString();
    }

    /**
     * Strikes through the middle half using integer division: for length 8 the span is [2, 6), so
     * characters 2 to 5 are struck. For length 1 the span is [0, 0) and nothing is drawn.
     */
    public static SpannableString drawLineOnMiddle(String strText)
    {
        SpannableString spannableString = new SpannableString(strText);
        spannableString.setSpan(new StrikethroughSpan(),strText.length()/4,strText.length()*3/4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Expects "years.months"; the dot is escaped because split takes a regex. "0.5" gives "5개월"
     * and "3.2" gives "3살", so the months are dropped once years is non-zero. Text without exactly
     * two pieces is returned unchanged: "3", and "3." (its trailing empty piece is dropped). A
     * null strAge throws NullPointerException.
     */
    public static String calculateAge(String strAge)
    {
        String[] strAges;
        strAges = strAge.split("\\.");
        if(strAges.length != 2)
        {
            return strAge;
        }
        else
        {
            if(strAges[0].contentEquals("0"))
            {
                return strAges[1] + "개월";
            }
            else
            {
                return strAges[0] + "살";
            }
        }
    }

    /**
     * Uses the same right-to-left comma insertion as convertNumToPriceFormat: 45000 gives
     * "45,000".
     */
    public static String addCommaToNum(int nNumber)
    {
        String strPrice = String.valueOf(nNumber);
        StringBuilder sb = new StringBuilder();
        int nNumberOfDigit = 0;
        for(int i = strPrice.length()-1 ; i >=0 ; i--)
        {
            nNumberOfDigit++;
            sb.insert(0,strPrice.charAt(i));
            if(nNumberOfDigit%3 == 0 && i != 0)
            {
                sb.insert(0,",");
            }
        }
        return sb.toString();
    }

    /**
     * Anything Double.parseDouble accepts counts, including "1e3", "NaN" and text with surrounding
     * spaces such as " 12 ". A null str throws NullPointerException, which this catch does not
     * handle.
     */
    public static boolean isNumber(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
