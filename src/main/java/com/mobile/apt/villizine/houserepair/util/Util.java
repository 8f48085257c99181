/*
 * Holds shared constants for the house repair screens: request result codes, a page name,
 * hit-count action names, gender codes, step labels and service-area messages. It also builds the
 * list of step labels for the progress bar.
 */
package com.mobile.apt.villizine.houserepair.util;

import com.mobile.apt.villizine.util.VillizineSeekBarInfo;

import java.util.ArrayList;
import java.util.List;

public class Util {
    public static final String DB_REQUEST_SUCCESS = "1";
    public static final String DB_REQUEST_FAILURE = "-1";

    public static final String JSP = "apt_houserepair.jsp";

    public static final String INSERT_HITCOUNT = "insert_hitcount";
    public static final String SELECT_HITCOUNT = "select_hitcount";
    public static final String SELECT_HITCOUNTLIST = "select_hitcountlist";

    public static final String EMPTY_STRING = "";

    public static final String REPAIRER_GENDER_DONOT_CARE = "0";
    public static final String REPAIRER_GENDER_FEMALE = "1";

    public static final String STATUS0 = "수리기사";
    public static final String STATUS1 = "주소입력";
    public static final String STATUS2 = "수리내용";
    public static final String STATUS3 = "예약확인";
    /**
     * STATUS4 holds the same label as STATUS3, and getStatusList does not use it.
     */
    public static final String STATUS4 = "예약확인";

    public static final String SERVICE_AVAILABLE = "서비스 가능 지역입니다 :)";
    public static final String SERVICE_UNAVAILABLE = "서비스 불가 지역입니다. (서울, 경기, 인천 가능)";

    /**
     * Builds four entries in order STATUS0 to STATUS3, each with empty extra fields. Callers
     * choose a step by index into this order, so index 1 is the STATUS1 entry.
     */
    public static List<VillizineSeekBarInfo> getStatusList() {
        List<VillizineSeekBarInfo> list = new ArrayList<>();
        list.add(new VillizineSeekBarInfo(STATUS0, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING));
        list.add(new VillizineSeekBarInfo(STATUS1, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING));
        list.add(new VillizineSeekBarInfo(STATUS2, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING));
        list.add(new VillizineSeekBarInfo(STATUS3, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING));
        return list;
    }
}
