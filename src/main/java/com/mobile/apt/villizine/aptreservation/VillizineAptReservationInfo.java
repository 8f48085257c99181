/*
 * Holds the text fields of one reservation moving entry and classifies a start and end time
 * against the current clock as waiting, ongoing or closed.
 */
package com.mobile.apt.villizine.aptreservation;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VillizineAptReservationInfo {
    public static final String STORE_STATUS_WAITING    = "0";
    public static final String STORE_STATUS_ONGOING    = "1";
    public static final String STORE_STATUS_CLOSED     = "2";


    /**
     * Every field starts as an empty string, so an unset value reads as empty rather than null.
     */
    String mReservationMovingId  			= "";
    String mTitle 		   					= "";
    String mMovingStartDate			   		= "";
    String mMovingEndDate		    		= "";
    String mReservationStartDate    		= "";
    String mReservationEndDate				= "";
    String mDong							= "";
    String mReservationMovingLineId			= "";
    String mDongSubTitle					= "";
    String mTimeTitle						= "";



    /**
     * End is tested before start, and an end equal to now already counts as closed, so a finished
     * period is closed whatever its start; a start equal to now counts as ongoing.
     */
    public static String getStatus(String m_strStartDate, String m_strEndDate) {
        // Times are compared as 14-digit yyyyMMddHHmmss numbers, so both inputs must use that same
        // pattern.
        String strNowDate     = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));

        String strStartDate   = "";
        // An empty start becomes all zeros, which is always already reached.
        if (m_strStartDate == null || m_strStartDate.contentEquals(""))
            strStartDate = "00000000000000";
        else
            strStartDate = m_strStartDate;

        String strEndDate     = "";
        // An empty end becomes all nines, which is never reached, so that period never closes.
        if (m_strEndDate == null || m_strEndDate.contentEquals(""))
            strEndDate = "99999999999999";
        else
            strEndDate = m_strEndDate;


        // 종료 이후
        if (Long.parseLong(strEndDate) <= Long.parseLong(strNowDate))
            return STORE_STATUS_CLOSED;

        // 진행중
        else if (Long.parseLong(strStartDate) <= Long.parseLong(strNowDate))
            return STORE_STATUS_ONGOING;

        // 시작 전
        else if (Long.parseLong(strStartDate) >= Long.parseLong(strNowDate))
            return STORE_STATUS_WAITING;

        else
            return strStartDate;
    }

}
