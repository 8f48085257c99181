/*
 * Static helpers that cut fixed character positions out of server time strings and map status text
 * to notice messages. Nothing is parsed as a date, so the positions assume the exact layout.
 */
package com.mobile.apt.villizine.recl.util;

/**
 * Text helpers of the clothes pickup screens. Server times come as "yyyy-MM-dd HH:mm:ss".
 */
public class ReclUtil {

    /**
     * "2023-05-07 10:00:00" gives "23.05.07"; callers prefix "20" for a full year. Text shorter
     * than a date gives "".
     */
    public static String convertDateToYY_MM_DD(String strDate) {
        if (strDate == null || strDate.length() < 10)
            return "";
        // Indexes 2–3 give the year, 5–6 the month and 8–9 the day; the separators are never
        // checked.
        return strDate.substring(2, 4) + "." + strDate.substring(5, 7) + "." + strDate.substring(8, 10);
    }

    /**
     * "2023-05-07 14:05:00" gives "오후 2시", or "오후 2시 5분" with bShowMinute. Text without a time
     * gives "".
     */
    public static String convertDateTo12TimeForm(String strDate, boolean bShowMinute) {
        if (strDate == null || strDate.length() < 16)
            return "";
        // The hour is at 11–12 and the minute at 14–15; a non-digit there throws
        // NumberFormatException.
        int nHour = Integer.parseInt(strDate.substring(11, 13));
        int nMinute = Integer.parseInt(strDate.substring(14, 16));

        // Hour 0 gives 오전 12시 and hour 12 gives 오후 12시, because both are 0 mod 12; hour 14 gives
        // 오후 2시.
        String strResult = (nHour < 12 ? "오전 " : "오후 ") + (nHour % 12 == 0 ? 12 : nHour % 12) + "시";
        // A zero minute is dropped even with bShowMinute, so 14:00 stays 오후 2시.
        if (bShowMinute && nMinute != 0)
            strResult += " " + nMinute + "분";
        return strResult;
    }

    /**
     * The notice shown under a pickup's status on the detail screen.
     */
    public static String getNoticeDetailText(String strStatus) {
        // "홀드" and unknown statuses get "", and a null status throws.
        switch (strStatus) {
            case "신청 완료":
                return "수거 신청이 완료되었습니다.\n픽업일이 확정되면 알려드릴게요.";
            case "픽업일 확정":
                return "픽업일이 확정되었습니다.\n픽업 시간 전까지 문 앞에 의류를 놓아주세요.";
            case "픽업 완료":
                return "의류 픽업이 완료되었습니다.\n검수가 끝나면 알려드릴게요.";
            case "검수 완료":
                return "의류 검수가 완료되었습니다.\n곧 입금해드릴게요.";
            case "입금 완료":
                return "입금이 완료되었습니다.\n이용해주셔서 감사합니다.";
            case "취소":
                return "수거 신청이 취소되었습니다.";
            default:
                return "";
        }
    }
}
