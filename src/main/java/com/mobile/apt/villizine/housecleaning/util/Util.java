/*
 * Holds the fixed strings of the house-cleaning request flow and builds the three-step list for
 * the progress bar. Each step carries one STATUS label, and its other three fields are empty.
 */
package com.mobile.apt.villizine.housecleaning.util;

import com.mobile.apt.villizine.util.VillizineSeekBarInfo;

import java.util.ArrayList;
import java.util.List;

public class Util {
    /**
     * Result code the address check publishes for an address outside the service area.
     */
    public static final String DB_REQUEST_FAILURE = "-1";

    /**
     * Shown as the address field's content when the service-area check returns DB_REQUEST_FAILURE.
     */
    public static final String SERVICE_UNAVAILABLE = "서비스 불가 지역입니다. (서울, 경기, 인천 가능)";

    public static final String STATUS0 = "청소선택";
    public static final String STATUS1 = "주소입력";
    public static final String STATUS2 = "예약확인";

    /**
     * Step labels for the progress bar, in display order; an index passed to setData refers to
     * this order.
     */
    public static List<VillizineSeekBarInfo> getStatusList() {
        List<VillizineSeekBarInfo> list = new ArrayList<>();
        list.add(new VillizineSeekBarInfo(STATUS0, "", "", ""));
        list.add(new VillizineSeekBarInfo(STATUS1, "", "", ""));
        list.add(new VillizineSeekBarInfo(STATUS2, "", "", ""));

        return list;
    }
}
