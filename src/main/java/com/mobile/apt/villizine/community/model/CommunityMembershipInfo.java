/*
 * Holds one membership offer as raw strings and builds it from a positional list of 23 server
 * values. parse reads each index into a fresh object, so the instance it is called on serves only
 * as a template and is never changed. getMemberCount reports 23, which is the highest index read
 * (22) plus one. Three members do not come from the list: the selection flag and the has-options
 * flag, which parse resets to false, and the option list, which parse leaves null until setOptions
 * is called. All values stay strings, counts and dates included, so callers must convert them
 * themselves.
 */
package com.mobile.apt.villizine.community.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CommunityMembershipInfo implements ServerDataManager.Parsable {

    protected String strHasMembership; // [8]
    protected String strMembershipId; // [0]
    protected String strMembershipType; // [4]
    protected String strTitle; // [1]
    protected String strDescription; // [2]
    protected String strPrice; // [3]
    protected String strRequired; // [5]
    protected String strMultiSelect; // [6]
    protected String strGenderRequired; // [7]
    protected String strValidityDateFrom; // [9]
    protected String strValidityDateTo; // [10]
    protected String strPurchaseDateFrom; // [11]
    protected String strPurchaseDateTo; // [12]
    protected String strPurchaseMaxCount; //[13]
    protected String strRegisteredCount; //[14]
    protected String strRemainingCount; // [15]
    protected String strPurchasedCount; // [16]
    protected String strMaxPurchaseLimit; // [17]
    protected String strCancelAvailble; // [18]
    protected String strValidityPeriod; // [19]
    protected String strValidityPeriodUnit; // [20]
    protected String strReservationStandard; // [21]
    protected String strNeedToPay; // [22]
    /**
     * Screen state, not server data; parse sets it to false on every new object, and only
     * setSelected changes it afterwards.
     */
    protected boolean isSelected = false;

    /**
     * Stays null after parse and is filled only through setOptions, which stores the given list
     * reference as is.
     */
    protected List<CommunityMembershipOptionInfo> m_ArrOption;
    /**
     * Kept apart from m_ArrOption, so it can be false while a list is set or true while the list
     * is null; nothing here keeps the two in step.
     */
    protected boolean hasOptions = false;

    public String getHasMembership() {
        return strHasMembership;
    }

    public void setHasMembership(String strHasMembership) {
        this.strHasMembership = strHasMembership;
    }

    public String getMembershipType() {
        return strMembershipType;
    }

    public void setMembershipType(String strMembershipType) {
        this.strMembershipType = strMembershipType;
    }

    public String getMembershipId() {
        return strMembershipId;
    }

    public void setMembershipId(String strMembershipId) {
        this.strMembershipId = strMembershipId;
    }

    public String getTitle() {
        return strTitle;
    }

    public void setTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getDescription() {
        return strDescription;
    }

    public void setDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public String getPrice() {
        return strPrice;
    }

    public void setPrice(String strPrice) {
        this.strPrice = strPrice;
    }

    /**
     * Returns the stored reference, which is null until setOptions has been called.
     */
    public List<CommunityMembershipOptionInfo> getOptions() {
        return m_ArrOption;
    }

    public void setOptions(List<CommunityMembershipOptionInfo> arrOption) {
        m_ArrOption = arrOption;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * The reader and the writer share the name HasOptions and differ only by parameters: without
     * an argument it reads the flag, with a boolean it sets it.
     */
    public boolean HasOptions() {
        return hasOptions;
    }

    public void HasOptions(boolean hasOptions) {
        this.hasOptions = hasOptions;
    }

    public String getRequired() {
        return strRequired;
    }

    public void setRequired(String strRequired) {
        this.strRequired = strRequired;
    }

    public String getMultiSelect() {
        return strMultiSelect;
    }

    public void setMultiSelect(String strMultiSelect) {
        this.strMultiSelect = strMultiSelect;
    }

    public String getGenderRequired() {
        return strGenderRequired;
    }

    public void setGenderRequired(String strGenderRequired) {
        this.strGenderRequired = strGenderRequired;
    }

    public String getValidityDateFrom() {
        return strValidityDateFrom;
    }

    public void setValidityDateFrom(String strValidityDateFrom) {
        this.strValidityDateFrom = strValidityDateFrom;
    }

    public String getValidityDateTo() {
        return strValidityDateTo;
    }

    public void setValidityDateTo(String strValidityDateTo) {
        this.strValidityDateTo = strValidityDateTo;
    }

    public String getPurchaseDateFrom() {
        return strPurchaseDateFrom;
    }

    public void setPurchaseDateFrom(String strPurchaseDateFrom) {
        this.strPurchaseDateFrom = strPurchaseDateFrom;
    }

    public String getPurchaseDateTo() {
        return strPurchaseDateTo;
    }

    public void setPurchaseDateTo(String strPurchaseDateTo) {
        this.strPurchaseDateTo = strPurchaseDateTo;
    }

    public String getPurchaseMaxCount() {
        return strPurchaseMaxCount;
    }

    public void setPurchaseMaxCount(String strPurchaseMaxCount) {
        this.strPurchaseMaxCount = strPurchaseMaxCount;
    }

    public String getRegisteredCount() {
        return strRegisteredCount;
    }

    public void setRegisteredCount(String strRegisteredCount) {
        this.strRegisteredCount = strRegisteredCount;
    }

    public String getRemainingCount() {
        return strRemainingCount;
    }

    public void setRemainingCount(String strRemainingCount) {
        this.strRemainingCount = strRemainingCount;
    }

    public String getPurchasedCount() {
        return strPurchasedCount;
    }

    public void setPurchasedCount(String strPurchasedCount) {
        this.strPurchasedCount = strPurchasedCount;
    }

    public String getMaxPurchaseLimit() {
        return strMaxPurchaseLimit;
    }

    public void setMaxPurchaseLimit(String strMaxPurchaseLimit) {
        this.strMaxPurchaseLimit = strMaxPurchaseLimit;
    }

    public String getCancelAvailble() {
        return strCancelAvailble;
    }

    public void setCancelAvailble(String strCancelAvailble) {
        this.strCancelAvailble = strCancelAvailble;
    }

    public String getValidityPeriod() {
        return strValidityPeriod;
    }

    public void setValidityPeriod(String strValidityPeriod) {
        this.strValidityPeriod = strValidityPeriod;
    }

    public String getValidityPeriodUnit() {
        return strValidityPeriodUnit;
    }

    public void setValidityPeriodUnit(String strValidityPeriodUnit) {
        this.strValidityPeriodUnit = strValidityPeriodUnit;
    }

    public String getReservationStandard() {
        return strReservationStandard;
    }

    public void setReservationStandard(String strReservationStandard) {
        this.strReservationStandard = strReservationStandard;
    }

    public String getNeedToPay() {
        return strNeedToPay;
    }

    public void setNeedToPay(String strNeedToPay) {
        this.strNeedToPay = strNeedToPay;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }

    @Override
    public int getMemberCount() {
        return 23;
    }

    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        // Builds a new object instead of filling this one, so one instance can parse many rows and
        // each call returns a separate result.
        CommunityMembershipInfo info = new CommunityMembershipInfo();
        // Positions do not follow field declaration order: for example, index 8 holds the
        // has-membership value and index 4 the type. A list shorter than 23 makes List.get throw
        // IndexOutOfBoundsException, and null entries are stored unchanged.
        info.setMembershipId(arrData.get(0));
        info.setTitle(arrData.get(1));
        info.setDescription(arrData.get(2));
        info.setPrice(arrData.get(3));
        info.setMembershipType(arrData.get(4));
        info.setRequired(arrData.get(5));
        info.setMultiSelect(arrData.get(6));
        info.setGenderRequired(arrData.get(7));
        info.setHasMembership(arrData.get(8));
        info.setValidityDateFrom(arrData.get(9));
        info.setValidityDateTo(arrData.get(10));
        info.setPurchaseDateFrom(arrData.get(11));
        info.setPurchaseDateTo(arrData.get(12));
        info.setPurchaseMaxCount(arrData.get(13));
        info.setRegisteredCount(arrData.get(14));
        info.setRemainingCount(arrData.get(15));
        info.setPurchasedCount(arrData.get(16));
        info.setMaxPurchaseLimit(arrData.get(17));
        info.setCancelAvailble(arrData.get(18));
        info.setValidityPeriod(arrData.get(19));
        info.setValidityPeriodUnit(arrData.get(20));
        info.setReservationStandard(arrData.get(21));
        info.setNeedToPay(arrData.get(22));
        // These resets repeat the field defaults, so every parsed object starts unselected and
        // without options.
        info.setSelected(false);
        info.HasOptions(false);
        // Unchecked cast: if the caller assigns the result to a Parsable type other than
        // CommunityMembershipInfo, a ClassCastException is thrown at that assignment.
        return (T) info;
    }
}
