/*
 * Holds one row of a partner admin list as thirteen server strings plus two UI-only values, a
 * new-section flag and a header. parse builds a fresh instance by reading the positional list from
 * index 0 to 12 and leaves the receiver untouched. getMemberCount reports 13, one more than the
 * highest index parse reads. The flag and header are never filled by parse, so they stay false and
 * null until their setters are called.
 */
package com.mobile.apt.villizine.partner.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CommonPartnerAdminListInfo implements ServerDataManager.Parsable {

    protected String m_strImageURL;
    protected String m_strReservationId;
    protected String m_strState;
    protected String m_strRegDate;
    protected String m_strItem;
    /**
     * Prices, dates and coordinates are all kept as raw strings, and nothing here converts them,
     * so callers must parse the text and handle malformed values themselves.
     */
    protected String m_strTotalPaymentPrice;
    protected String m_strMenuId;
    protected String m_strAddress;
    protected String m_strLatitude;
    protected String m_strLongtitude;
    protected String m_strExtraData;
    /**
     * Unlike its neighbours this field is private, so subclasses can reach it only through
     * getDiffDate and setDiffDate.
     */
    private String m_strDiffDate;
    protected String m_strCompanyName;
    // for UI
    private boolean isNewSection;
    /**
     * The header and the new-section flag are not part of the server row: parse never sets them
     * and getMemberCount does not count them.
     */
    private String m_strHeader;

    public String getImageURL() {
        return m_strImageURL;
    }

    public void setImageURL(String strImageURL) {
        m_strImageURL = strImageURL;
    }

    public String getReservationId() {
        return m_strReservationId;
    }

    public void setReservationId(String strReservationId) {
        m_strReservationId = strReservationId;
    }

    public String getState() {
        return m_strState;
    }

    public void setState(String strState) {
        m_strState = strState;
    }

    public String getRegDate() {
        return m_strRegDate;
    }

    public void setRegDate(String strRegDate) {
        m_strRegDate = strRegDate;
    }

    public String getItem() {
        return m_strItem;
    }

    public void setItem(String strItem) {
        m_strItem = strItem;
    }

    public String getTotalPaymentPrice() {
        return m_strTotalPaymentPrice;
    }

    public void setTotalPaymentPrice(String strTotalPayment) {
        this.m_strTotalPaymentPrice = strTotalPayment;
    }

    public String getMenuId() {
        return m_strMenuId;
    }

    public void setMenuId(String strMenuId) {
        this.m_strMenuId = strMenuId;
    }

    public String getAddress() {
        return m_strAddress;
    }

    public void setAddress(String strAddress) {
        m_strAddress = strAddress;
    }

    public String getLatitude() {
        return m_strLatitude;
    }

    public void setLatitude(String strLatitude) {
        m_strLatitude = strLatitude;
    }

    public String getLongtitude() {
        return m_strLongtitude;
    }

    public void setLongtitude(String strLongtitude) {
        m_strLongtitude = strLongtitude;
    }

    public String getExtraData() {
        return m_strExtraData;
    }

    public void setExtraData(String m_strExtraDate) {
        this.m_strExtraData = m_strExtraDate;
    }

    public String getDiffDate() {
        return m_strDiffDate;
    }

    public void setDiffDate(String m_strDiffDate) {
        this.m_strDiffDate = m_strDiffDate;
    }

    // For UI
    public boolean isNewSection() {
        return isNewSection;
    }

    public void setNewSection(boolean newSection) {
        isNewSection = newSection;
    }

    public String getHeader() {
        return m_strHeader;
    }

    public void setHeader(String strHeader) {
        this.m_strHeader = strHeader;
    }

    public String getCompanyName() {
        return m_strCompanyName;
    }

    public void setCompanyName(String strCompanyName) {
        this.m_strCompanyName = strCompanyName;
    }

    /**
     * Returns a new object filled by position. arrData needs at least 13 elements or List.get
     * throws IndexOutOfBoundsException, and any extra elements are ignored. The (T) cast is
     * unchecked, so asking for an unrelated Parsable type fails with ClassCastException at the
     * caller's assignment. Example: if element 1 is "R100", the result's getReservationId()
     * returns "R100".
     */
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        CommonPartnerAdminListInfo info = new CommonPartnerAdminListInfo();
        info.setImageURL(arrData.get(0));
        info.setReservationId(arrData.get(1));
        info.setState(arrData.get(2));
        info.setRegDate(arrData.get(3));
        info.setItem(arrData.get(4));
        info.setTotalPaymentPrice(arrData.get(5));
        info.setMenuId(arrData.get(6));
        info.setAddress(arrData.get(7));
        info.setLatitude(arrData.get(8));
        info.setLongtitude(arrData.get(9));
        info.setExtraData(arrData.get(10));
        info.setDiffDate(arrData.get(11));
        info.setCompanyName(arrData.get(12));
        return (T) info;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }

    /**
     * The value 13 matches indices 0 to 12 read by parse. Keep the two in step when a column is
     * added or removed.
     */
    @Override
    public int getMemberCount() {
        return 13;
    }
}
