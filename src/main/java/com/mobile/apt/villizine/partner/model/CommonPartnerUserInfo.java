/*
 * Pairs a title string with a data string for one user info row. Its Parsable hooks return zero,
 * false and null, so parse never yields an object and instances come only from the constructor.
 */
package com.mobile.apt.villizine.partner.model;

import com.mobile.apt.villizine.util.ServerDataManager.Parsable;

import java.util.List;

public class CommonPartnerUserInfo implements Parsable {
    protected String strUserInfoTitle;

    protected String strUserInfoData;

    public CommonPartnerUserInfo(String strUserInfoTitle, String strUserInfoData) {
        this.strUserInfoTitle = strUserInfoTitle;
        this.strUserInfoData = strUserInfoData;
    }

    public String getUserInfoTitle() {
        return strUserInfoTitle;
    }

    public void setUserInfoTitle(String title) {
        strUserInfoTitle = title;
    }

    public String getUserInfoData() {
        return strUserInfoData;
    }

    public void setUserInfoData(String data) { strUserInfoData = data; }

    @Override
    public int getMemberCount() {
        return 0;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }

    @Override
    public <T extends Parsable> T parse(List<String> arrData) {
        // Returns null for any input without reading arrData.
        return null;
    }
}
