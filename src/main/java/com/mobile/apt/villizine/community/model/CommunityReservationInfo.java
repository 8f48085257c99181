/*
 * Holds one entry of a reservation list and builds it from an eight-value positional list. parse
 * copies indices 0 to 6 as strings into a new object and turns index 7 into the cancel boolean;
 * getMemberCount reports 8 to match. The day difference is kept as text and converted to an int on
 * each getDateDiff call.
 */
package com.mobile.apt.villizine.community.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CommunityReservationInfo implements ServerDataManager.Parsable {
    protected String strReservationId;
    protected String strCommunityTitle;
    protected String strDateDiff;
    protected String strDate;
    protected String strTime;
    protected String strImage;
    protected String strPlace;
    protected boolean isCancel;

    public String getPlace() {
        return strPlace;
    }

    public void setPlace(String strPlace) {
        this.strPlace = strPlace;
    }

    public String getReservationId() {
        return strReservationId;
    }

    public void setReservationId(String strReservationId) {
        this.strReservationId = strReservationId;
    }

    public String getCommunityTitle() {
        return strCommunityTitle;
    }

    public void setCommunityTitle(String strCommunityTitle) {
        this.strCommunityTitle = strCommunityTitle;
    }

    /**
     * Parses on every call: "3" gives 3 and "-1" gives -1, while null, empty or non-numeric text
     * throws NumberFormatException.
     */
    public int getDateDiff() {
        return Integer.parseInt(strDateDiff);
    }

    public void setDateDiff(String strDateDiff) {
        this.strDateDiff = strDateDiff;
    }

    public String getDate() {
        return strDate;
    }

    public void setDate(String strDate) {
        this.strDate = strDate;
    }

    public String getTime() {
        return strTime;
    }

    public void setTime(String strTime) {
        this.strTime = strTime;
    }

    public String getImage() {
        return strImage;
    }

    public void setImage(String strImage) {
        this.strImage = strImage;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }

    @Override
    public int getMemberCount() {
        return 8;
    }

    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        CommunityReservationInfo info = new CommunityReservationInfo();
        info.setReservationId(arrData.get(0));
        info.setCommunityTitle(arrData.get(1));
        // Stored without parsing, so a bad value fails only later, when getDateDiff is read.
        info.setDateDiff(arrData.get(2));
        info.setDate(arrData.get(3));
        info.setTime(arrData.get(4));
        info.setImage(arrData.get(5));
        info.setPlace(arrData.get(6));

        // Only the exact text "1" yields true; "0", "true" or " 1" all give false, and a null
        // entry at index 7 throws NullPointerException.
        if(arrData.get(7).contentEquals("1")) {
            info.setCancel(true);
        } else {
            info.setCancel(false);
        }

        return (T) info;
    }
}
