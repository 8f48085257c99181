/*
 * Holds one community card's six text fields and builds them from a flat server row through the
 * Parsable contract used by ServerDataManager. parse reads entries 0 to 5 into a fresh instance,
 * in the order code, title, time, state code, state title and image URL. getMemberCount reports
 * that same six, so the two must change together if a field is added or moved.
 */
package com.mobile.apt.villizine.community.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CommunityCenterCard implements ServerDataManager.Parsable {

    protected String strCommunityCode;
    protected String strCommunityTitle;
    protected String strTime;
    protected String strStateCode;
    protected String strStateTtile;
    protected String strImageURL;

    @Override
    public int getMemberCount() {
        return 6;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        CommunityCenterCard ret = new CommunityCenterCard();

        ret.setCommunityCode(arrData.get(0));
        ret.setCommunityTitle(arrData.get(1));
        ret.setTime(arrData.get(2));
        ret.setStateCode(arrData.get(3));
        ret.setStateTtile(arrData.get(4));
        ret.setImageURL(arrData.get(5));

        return (T) ret;
    }

    @Override
    public boolean isValidObject() {
        // Returns false for every instance, whatever its fields hold.
        return false;
    }

    public String getCommunityCode() {
        return strCommunityCode;
    }

    public void setCommunityCode(String strCommunityCode) {
        this.strCommunityCode = strCommunityCode;
    }

    public String getCommunityTitle() {
        return strCommunityTitle;
    }

    public void setCommunityTitle(String strCommunityTitle) {
        this.strCommunityTitle = strCommunityTitle;
    }

    public String getTime() {
        return strTime;
    }

    public void setTime(String strTime) {
        this.strTime = strTime;
    }

    public String getStateCode() {
        return strStateCode;
    }

    public void setStateCode(String strStateCode) {
        this.strStateCode = strStateCode;
    }

    public String getStateTtile() {
        return strStateTtile;
    }

    public void setStateTtile(String strStateTtile) {
        this.strStateTtile = strStateTtile;
    }

    public String getImageURL() {
        return strImageURL;
    }

    public void setImageURL(String strImageURL) {
        this.strImageURL = strImageURL;
    }
}
