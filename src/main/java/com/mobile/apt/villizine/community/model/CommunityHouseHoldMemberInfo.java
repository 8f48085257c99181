/*
 * Describes one household member with six text fields plus a selection flag. An instance is built
 * either by the six-argument constructor or from a server row through ServerDataManager's Parsable
 * contract. parse creates an instance with the empty constructor and fills positions 0 to 5 as
 * name, status, phone, gender, UUID and image URL. That is the same order in which the full
 * constructor takes its arguments, and getMemberCount returns the matching six.
 */
package com.mobile.apt.villizine.community.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CommunityHouseHoldMemberInfo implements ServerDataManager.Parsable {

    protected String strUserName;
    protected String strStatus;
    protected String strUserPhone;
    protected String strGender;
    protected String strUUID;
    protected String strImageURL;

    /**
     * Not part of the server row, so parse never sets it. Both constructors leave it false, the
     * empty one through the boolean default.
     */
    private boolean isSelected;

    public String getUserName() {
        return strUserName;
    }

    public void setUserName(String strUserName) {
        this.strUserName = strUserName;
    }

    public String getStatus() {
        return strStatus;
    }

    public void setStatus(String strStatus) {
        this.strStatus = strStatus;
    }

    public String getUserPhone() {
        return strUserPhone;
    }

    public void setUserPhone(String strUserPhone) {
        this.strUserPhone = strUserPhone;
    }

    public String getGender() {
        return strGender;
    }

    public void setGender(String strGender) {
        this.strGender = strGender;
    }

    public String getUUID() {
        return strUUID;
    }

    public void setUUID(String strUUID) {
        this.strUUID = strUUID;
    }

    public String getImageURL() {
        return strImageURL;
    }

    public void setImageURL(String strImageURL) {
        this.strImageURL = strImageURL;
    }

    public CommunityHouseHoldMemberInfo(String strUserName, String strStatus, String strUserPhone, String strGender, String strUUID, String strImageURL) {
        this.strUserName = strUserName;
        this.strStatus = strStatus;
        this.strUserPhone = strUserPhone;
        this.strGender = strGender;
        this.strUUID = strUUID;
        this.strImageURL = strImageURL;
        isSelected = false;
    }
    /**
     * Leaves all six strings null. parse relies on this constructor and then sets each field.
     */
    public CommunityHouseHoldMemberInfo() {
    }

    @Override
    public int getMemberCount() {
        return 6;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        CommunityHouseHoldMemberInfo ret = new CommunityHouseHoldMemberInfo();

        ret.setUserName(arrData.get(0));
        ret.setStatus(arrData.get(1));
        ret.setUserPhone(arrData.get(2));
        ret.setGender(arrData.get(3));
        ret.setUUID(arrData.get(4));
        ret.setImageURL(arrData.get(5));

        return (T) ret;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }
}
