/*
 * Holds shared string constants for the furniture-repair flow: gender and database result codes,
 * three booking step labels (address entry, repair details, reservation check), the server page
 * and hit-count action names, and service-area messages. getStatusList returns a new list on every
 * call, with one progress-bar entry per step label in step order and the other three fields left
 * empty.
 */
package com.mobile.apt.villizine.furniturerepair.util;

import com.mobile.apt.villizine.util.VillizineSeekBarInfo;

import java.util.ArrayList;
import java.util.List;

public class Util {
    public final static String EMPTY_STRING = "";
    public final static String REPAIRER_GENDER_FEMALE = "1";
    public final static String REPAIRER_GENDER_DONOT_CARE = "0";
    /**
     * The address screen compares results only with DB_REQUEST_FAILURE, so any other returned
     * string, not just "1", counts as a served area.
     */
    public final static String DB_REQUEST_SUCCESS = "1";
    public final static String DB_REQUEST_FAILURE = "-1";

    public final static String STATUS1 = "주소입력";
    public final static String STATUS2 = "수리내용";
    public final static String STATUS3 = "예약확인";
    public final static String JSP = "apt_furniturerepair.jsp";
    public final static String INSERT_HITCOUNT = "insert_hitcount";
    public final static String SELECT_HITCOUNT = "select_hitcount";
    public final static String SELECT_HITCOUNTLIST = "select_hitcountlist";
    public final static String SERVICE_UNAVAILABLE = "서비스 불가 지역입니다. (서울, 경기, 인천 가능)";
    public final static String SERVICE_AVAILABLE = "서비스 가능 지역입니다 :)";

    public static List<VillizineSeekBarInfo> getStatusList() {
        List<VillizineSeekBarInfo> result = new ArrayList<>();
        result.add(new VillizineSeekBarInfo(STATUS1, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING));
        result.add(new VillizineSeekBarInfo(STATUS2, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING));
        result.add(new VillizineSeekBarInfo(STATUS3, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING));

        return result;
    }
}
