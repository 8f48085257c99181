/*
 * Holds one option of a membership (id, title, price and gender requirement) as strings, and
 * builds it from a four-value positional list. parse fills a new object from indices 0 to 3 rather
 * than changing the receiver, and getMemberCount reports 4 to match.
 */
package com.mobile.apt.villizine.community.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CommunityMembershipOptionInfo implements ServerDataManager.Parsable {
    protected String strOptionId;
    protected String strTitle;
    protected String strPrice;
    protected String strGenderRequired;

    public String getOptionId() {
        return strOptionId;
    }

    public void setOptionId(String strOptionId) {
        this.strOptionId = strOptionId;
    }

    public String getTitle() {
        return strTitle;
    }

    public void setTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getPrice() {
        return strPrice;
    }

    public void setPrice(String strPrice) {
        this.strPrice = strPrice;
    }

    public String getGenderRequired() {
        return strGenderRequired;
    }

    public void setGenderRequired(String strGenderRequired) {
        this.strGenderRequired = strGenderRequired;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }

    @Override
    public int getMemberCount() {
        return 4;
    }

    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        // A list with fewer than four entries makes List.get throw IndexOutOfBoundsException; any
        // extra entries are ignored.
        CommunityMembershipOptionInfo info = new CommunityMembershipOptionInfo();
        info.setOptionId(arrData.get(0));
        info.setTitle(arrData.get(1));
        info.setPrice(arrData.get(2));
        info.setGenderRequired(arrData.get(3));
        // Unchecked cast: if the result is assigned to another Parsable type, it fails with
        // ClassCastException at the caller.
        return (T) info;
    }
}
