/*
 * Holds one entry of a partner reservation list: title, image URL, reservation id, state,
 * registration date, item, payment and payment state, company, menu, address, coordinates and
 * review-write value. It also keeps a section flag and a header. parse fills the fourteen server
 * fields from a row by position. The section flag and header are not touched by parse and stay
 * false and null until a caller sets them.
 */
package com.mobile.apt.villizine.partner.model;

import com.mobile.apt.villizine.util.ServerDataManager.Parsable;

import java.util.List;

/**
 * 전문가 사용자 예약 리스트에 대한 정보를 지니고 있는 클래스.
 */
public class CommonPartnerUserListInfo implements Parsable {

    protected String m_strTitle;
    protected String m_strImageURL;
    protected String m_strReservationId;
    protected String m_strState;
    protected String m_strRegDate;
    protected String m_strItem;
    protected String m_strTotalPayment;
    protected String m_strPaymentState;
    protected String m_strCompanyId;
    protected String m_strMenuId;
    protected String m_strAddress;
    /**
     * Latitude and longitude are stored as the server's strings; nothing here converts or checks
     * them as numbers.
     */
    protected String m_strLatitude;
    protected String m_strLongtitude;
    protected String m_strReviewWrite;
    // 맨 윗 Section에 text를 붙여 줄 것인지의 여부
    private boolean isNewSection;
    /**
     * Header text that goes with isNewSection; it is not part of the parsed row, so it stays null
     * unless setHeader is called.
     */
    private String m_strHeader;

    public CommonPartnerUserListInfo(){}

    /**
     * Sets only the first nine fields. Menu id, address, latitude, longitude and review-write stay
     * null, isNewSection stays false and the header stays null.
     */
    public CommonPartnerUserListInfo(String Title, String ImageURL, String ReservationId, String State, String
            RegDate, String Item, String
                                             TotalPayment, String PaymentState, String
                                             CompanyId )
    {
        this.m_strTitle = Title;
        this.m_strImageURL = ImageURL;
        this.m_strReservationId = ReservationId;
        this.m_strState = State;
        this.m_strRegDate = RegDate;
        this.m_strItem = Item;
        this.m_strTotalPayment = TotalPayment;
        this.m_strPaymentState = PaymentState;
        this.m_strCompanyId = CompanyId;
    }

    public String getTitle() {
        return m_strTitle;
    }

    public void setTitle(String title) {
        m_strTitle = title;
    }

    public String getImageURL() {
        return m_strImageURL;
    }

    public void setImageURL(String image) {
        m_strImageURL = image;
    }

    public String getReservationId() {
        return m_strReservationId;
    }

    public void setReservationId(String reservationId) {
        m_strReservationId = reservationId;
    }

    public String getState() {
        return m_strState;
    }

    public void setState(String state) {
        m_strState = state;
    }

    public String getRegDate() {
        return m_strRegDate;
    }

    public void setRegDate(String regdate) {
        m_strRegDate = regdate;
    }

    public String getItem() {
        return m_strItem;
    }

    public void setItem(String item) {
        m_strItem = item;
    }

    public String getTotalPayment() {
        return m_strTotalPayment;
    }

    public void setTotalPayment(String totalpayment) {
        m_strTotalPayment = totalpayment;
    }

    public String getPaymentState() {
        return m_strPaymentState;
    }

    public void setPaymentState(String paymentstate) {
        m_strPaymentState = paymentstate;
    }

    public String getCompanyId() {
        return m_strCompanyId;
    }

    public void setCompanyId(String companyid) {
        m_strCompanyId = companyid;
    }

    public String getMenuId() {
        return m_strMenuId;
    }

    public void setMenuId(String MenuId) { m_strMenuId = MenuId; }

    public String getAddress() {
        return m_strAddress;
    }

    public void setAddress(String Address) { m_strAddress = Address; }

    public String getLatitude() {
        return m_strLatitude;
    }

    public void setLatitude(String Latitude) { m_strLatitude = Latitude; }

    public String getLongtitude() {
        return m_strLongtitude;
    }

    public void setLongtitude(String Longtitude) { m_strLongtitude = Longtitude; }

    public String getReviewWrite() {
        return m_strReviewWrite;
    }

    public void setReviewWrite(String sReviewWrite) { m_strReviewWrite = sReviewWrite; }

    public boolean isNewSection() { return isNewSection; }

    public void setNewSection(boolean newSection) { isNewSection = newSection; }

    public String getHeader() { return m_strHeader; }

    public void setHeader(String strHeader) {m_strHeader = strHeader; }

    @Override
    public <T extends Parsable> T parse(List<String> arrData) {
        // Reads positions 0 to 13 in the order the fields are declared, into a new object whatever
        // the receiver holds. A row with fewer than fourteen entries makes get throw
        // IndexOutOfBoundsException. Values are stored as given with no trimming or numeric
        // parsing, so a total payment of "12,000" stays that exact string.
        CommonPartnerUserListInfo commonPartnerUserListInfo = new CommonPartnerUserListInfo();

        commonPartnerUserListInfo.setTitle(arrData.get(0));
        commonPartnerUserListInfo.setImageURL(arrData.get(1));
        commonPartnerUserListInfo.setReservationId(arrData.get(2));
        commonPartnerUserListInfo.setState(arrData.get(3));
        commonPartnerUserListInfo.setRegDate(arrData.get(4));
        commonPartnerUserListInfo.setItem(arrData.get(5));
        commonPartnerUserListInfo.setTotalPayment(arrData.get(6));
        commonPartnerUserListInfo.setPaymentState(arrData.get(7));
        commonPartnerUserListInfo.setCompanyId(arrData.get(8));
        commonPartnerUserListInfo.setMenuId(arrData.get(9));
        commonPartnerUserListInfo.setAddress(arrData.get(10));
        commonPartnerUserListInfo.setLatitude(arrData.get(11));
        commonPartnerUserListInfo.setLongtitude(arrData.get(12));
        commonPartnerUserListInfo.setReviewWrite(arrData.get(13));

        // Unchecked cast: assigning the result to a type other than this class throws
        // ClassCastException at the caller.
        return (T)commonPartnerUserListInfo;
    }

    @Override
    public int getMemberCount() {
        // Fourteen equals the number of positions parse reads, leaving out isNewSection and the
        // header.
        return 14;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }
}
