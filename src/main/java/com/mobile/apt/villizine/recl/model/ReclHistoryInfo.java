/*
 * Implements ServerDataManager.Parsable. parse builds a new record from a row of strings, and the
 * getters return the four values exactly as received.
 */
package com.mobile.apt.villizine.recl.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

/**
 * One completed clothes pickup of the pickup history (select_pickup_history), four positional
 * fields: pickup id, phone number, status text and registration date (yyyy-MM-dd HH:mm:ss).
 */
public class ReclHistoryInfo implements ServerDataManager.Parsable {

    private String strPickUpId;
    private String strPhoneNumber;
    private String strStatus;
    private String strRegisteredAt;

    @Override
    public int getMemberCount() {
        return 4;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        ReclHistoryInfo ret = new ReclHistoryInfo();

        ret.strPickUpId = arrData.get(0);
        ret.strPhoneNumber = arrData.get(1);
        ret.strStatus = arrData.get(2);
        ret.strRegisteredAt = arrData.get(3);

        return (T) ret;
    }

    @Override
    public boolean isValidObject() {
        // Every parsed record counts as valid; no field is checked.
        return true;
    }

    public String getPickUpId() {
        return strPickUpId;
    }

    public String getPhoneNumber() {
        return strPhoneNumber;
    }

    public String getStatus() {
        return strStatus;
    }

    public String getRegisteredAt() {
        return strRegisteredAt;
    }
}
