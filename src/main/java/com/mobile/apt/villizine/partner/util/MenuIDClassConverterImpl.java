/*
 * Picks the screen class for a menu id: eight reservation menus share CommonUserReservationList,
 * "42" and "44" each get their own list, and every other id, including "10" and "89", yields null.
 */
package com.mobile.apt.villizine.partner.util;

import com.mobile.apt.villizine.partner.view.CommonUserReservationList;
import com.mobile.apt.villizine.pefam.view.activity.PefamReservationList;
import com.mobile.apt.villizine.recl.view.ReclPickUpInfoList;

public class MenuIDClassConverterImpl implements MenuIDClassConverter{
    @Override
    public Class<?> convert(String strMenuId) {
        // strMenuId must not be null, since contentEquals is called on it; matching is exact, so "
        // 41" or "041" fall through to null.
        if (strMenuId.contentEquals("41") ||
                strMenuId.contentEquals("81") ||
                strMenuId.contentEquals("45") ||
                strMenuId.contentEquals("46") ||
                strMenuId.contentEquals("47") ||
                strMenuId.contentEquals("48") ||
                strMenuId.contentEquals("43") ||
                strMenuId.contentEquals("51")) {
            return CommonUserReservationList.class;
        } else if (strMenuId.contentEquals("42")) {
            return PefamReservationList.class;
        } else if (strMenuId.contentEquals("10") ||
                strMenuId.contentEquals("89")) {
            return null;
        } else if (strMenuId.contentEquals("44")) {
            return ReclPickUpInfoList.class;
        }

        return null;
    }
}
