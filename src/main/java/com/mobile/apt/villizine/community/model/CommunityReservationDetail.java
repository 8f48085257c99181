/*
 * Holds the detail of one reservation as sixteen strings, built from a positional list whose index
 * for each field is noted beside that field. parse creates a new instance, copies indices 0 to 15
 * one to one in declaration order and returns it, so the object it is called on acts only as a
 * template. getMemberCount reports 16 to match those positions. Flags such as cancellability,
 * button visibility and seat changeability stay raw strings, as do the date range values, and
 * callers must interpret them.
 */
package com.mobile.apt.villizine.community.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CommunityReservationDetail implements ServerDataManager.Parsable {

    protected String strImage; // [0]
    protected String strCommunityTitle; // [1]
    protected String strCommunityInfo; // [2]
    /**
     * Kept as raw text: this class never turns it into a boolean, unlike the cancel flag in
     * CommunityReservationInfo, which becomes true only for "1".
     */
    protected String strCancellable; // [3]
    protected String strButtonTitle; // [4]
    protected String strCancelDate; //[5]
    protected String strButtonVisibility; //[6]
    protected String strSecurity; // [7]
    protected String strSeatChangeable; // [8]
    protected String strMembershipId; // [9]
    /**
     * A single string; any separator between several ids is part of the server value and is not
     * split here.
     */
    protected String strOptionIds; // [10]
    protected String strSeat; // [11]
    protected String strValidiryDateFrom; // [12]
    protected String strValidiryDateTo; // [13]
    protected String strCommunityType; // [14]
    /**
     * Stored as received; no format check is made on it here.
     */
    protected String strReceiptURL; // [15]

    public String getImage() {
        return strImage;
    }

    public void setImage(String strImage) {
        this.strImage = strImage;
    }

    public String getCommunityTitle() {
        return strCommunityTitle;
    }

    public void setCommunityTitle(String strCommunityTitle) {
        this.strCommunityTitle = strCommunityTitle;
    }

    public String getCommunityInfo() {
        return strCommunityInfo;
    }

    public void setCommunityInfo(String strCommunityInfo) {
        this.strCommunityInfo = strCommunityInfo;
    }

    public String getCancellable() {
        return strCancellable;
    }

    public void setCancellable(String strCancellable) {
        this.strCancellable = strCancellable;
    }

    public String getButtonTitle() {
        return strButtonTitle;
    }

    public void setButtonTitle(String strButtonTitle) {
        this.strButtonTitle = strButtonTitle;
    }

    public String getCancelDate() {
        return strCancelDate;
    }

    public void setCancelDate(String strCancelDate) {
        this.strCancelDate = strCancelDate;
    }

    public String getButtonVisibility() {
        return strButtonVisibility;
    }

    public void setButtonVisibility(String strButtonVisibility) {
        this.strButtonVisibility = strButtonVisibility;
    }

    public String getSecurity() {
        return strSecurity;
    }

    public void setSecurity(String strSecurity) {
        this.strSecurity = strSecurity;
    }

    public String getSeatChangeable() {
        return strSeatChangeable;
    }

    public void setSeatChangeable(String strSeatChangeable) {
        this.strSeatChangeable = strSeatChangeable;
    }

    public String getMembershipId() {
        return strMembershipId;
    }

    public void setMembershipId(String strMembershipId) {
        this.strMembershipId = strMembershipId;
    }

    public String getOptionIds() {
        return strOptionIds;
    }

    public void setOptionIds(String strOptionIds) {
        this.strOptionIds = strOptionIds;
    }

    public String getSeat() {
        return strSeat;
    }

    public void setSeat(String strSeat) {
        this.strSeat = strSeat;
    }

    public String getValidiryDateFrom() {
        return strValidiryDateFrom;
    }

    public void setValidiryDateFrom(String strValidiryDateFrom) {
        this.strValidiryDateFrom = strValidiryDateFrom;
    }

    public String getValidiryDateTo() {
        return strValidiryDateTo;
    }

    public void setValidiryDateTo(String strValidiryDateTo) {
        this.strValidiryDateTo = strValidiryDateTo;
    }

    public String getCommunityType() {
        return strCommunityType;
    }

    public void setCommunityType(String strCommunityType) {
        this.strCommunityType = strCommunityType;
    }

    public String getReceiptURL() {
        return strReceiptURL;
    }

    public void setReceiptURL(String strReceiptURL) {
        this.strReceiptURL = strReceiptURL;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }

    @Override
    public int getMemberCount() {
        // Must match the sixteen positions parse reads, indices 0 through 15; change both together
        // if the layout changes.
        return 16;
    }

    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        // A fresh object on each call lets one template instance parse many rows without
        // overwriting earlier results.
        CommunityReservationDetail info = new CommunityReservationDetail();

        // Unlike the membership model, positions here follow field declaration order exactly. A
        // list shorter than 16 makes List.get throw IndexOutOfBoundsException, and null entries
        // are kept as null.
        info.setImage(arrData.get(0));
        info.setCommunityTitle(arrData.get(1));
        info.setCommunityInfo(arrData.get(2));
        info.setCancellable(arrData.get(3));
        info.setButtonTitle(arrData.get(4));
        info.setCancelDate(arrData.get(5));
        info.setButtonVisibility(arrData.get(6));
        info.setSecurity(arrData.get(7));
        info.setSeatChangeable(arrData.get(8));
        info.setMembershipId(arrData.get(9));
        info.setOptionIds(arrData.get(10));
        info.setSeat(arrData.get(11));
        info.setValidiryDateFrom(arrData.get(12));
        info.setValidiryDateTo(arrData.get(13));
        info.setCommunityType(arrData.get(14));
        info.setReceiptURL(arrData.get(15));
        // Unchecked cast: if the result is assigned to a different Parsable type, it fails with
        // ClassCastException at the caller.
        return (T) info;
    }
}
