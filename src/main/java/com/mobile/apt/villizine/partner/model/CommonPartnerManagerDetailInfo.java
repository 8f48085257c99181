/*
 * Holds a manager's view of one partner order as fifteen strings, filled by parse from indices 0
 * to 14 of a server row. getMemberCount reports 15 to match. Compared with CommonPartnerDetailInfo
 * in this document, this row reads all five images in consecutive slots and has no receipt,
 * discount, payment-id, menu, date, review, extra or consultation columns, so the two index
 * layouts are not interchangeable.
 */
package com.mobile.apt.villizine.partner.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CommonPartnerManagerDetailInfo implements ServerDataManager.Parsable {

    /**
     * The fields are protected, so subclasses may read and write them directly.
     */
    protected String strOrderState;
    protected String strRequest;
    protected String strImage1;
    protected String strImage2;
    protected String strImage3;
    protected String strImage4;
    protected String strImage5;
    /**
     * The three payment-info fields arrive back to back in the row with no receipts between them.
     */
    protected String strUserInfo;
    protected String strPaymentInfo1;
    protected String strPaymentInfo2;
    protected String strPaymentInfo3;

    /**
     * The amounts stay as raw strings. The total is taken from the server as given and not derived
     * from the request and cancel amounts.
     */
    protected String strRequestPrice;
    protected String strCancelPrice;
    protected String strTotalPrice;
    protected String strNotice;

    public String getCancelPrice() {
        return strCancelPrice;
    }

    public void setCancelPrice(String strCancelPrice) {
        this.strCancelPrice = strCancelPrice;
    }

    public String getOrderState() {
        return strOrderState;
    }

    public void setOrderState(String strOrderState) {
        this.strOrderState = strOrderState;
    }

    public String getRequest() {
        return strRequest;
    }

    public void setRequest(String strRequest) {
        this.strRequest = strRequest;
    }

    public String getImage1() {
        return strImage1;
    }

    public void setImage1(String strImage1) {
        this.strImage1 = strImage1;
    }

    public String getImage2() {
        return strImage2;
    }

    public void setImage2(String strImage2) {
        this.strImage2 = strImage2;
    }

    public String getImage3() {
        return strImage3;
    }

    public void setImage3(String strImage3) {
        this.strImage3 = strImage3;
    }

    public String getImage4() {
        return strImage4;
    }

    public void setImage4(String strImage4) {
        this.strImage4 = strImage4;
    }

    public String getImage5() {
        return strImage5;
    }

    public void setImage5(String strImage5) {
        this.strImage5 = strImage5;
    }

    public String getUserInfo() {
        return strUserInfo;
    }

    public void setUserInfo(String strUserInfo) {
        this.strUserInfo = strUserInfo;
    }

    public String getPaymentInfo1() {
        return strPaymentInfo1;
    }

    public void setPaymentInfo1(String strPaymentInfo1) {
        this.strPaymentInfo1 = strPaymentInfo1;
    }

    public String getPaymentInfo2() {
        return strPaymentInfo2;
    }

    public void setPaymentInfo2(String strPaymentInfo2) {
        this.strPaymentInfo2 = strPaymentInfo2;
    }

    public String getPaymentInfo3() {
        return strPaymentInfo3;
    }

    public void setPaymentInfo3(String strPaymentInfo3) {
        this.strPaymentInfo3 = strPaymentInfo3;
    }

    public String getRequestPrice() {
        return strRequestPrice;
    }

    public void setRequestPrice(String strRequestPrice) {
        this.strRequestPrice = strRequestPrice;
    }

    public String getTotalPrice() {
        return strTotalPrice;
    }

    public void setTotalPrice(String strTotalPrice) {
        this.strTotalPrice = strTotalPrice;
    }

    public String getNotice() {
        return strNotice;
    }

    public void setNotice(String strNotice) {
        this.strNotice = strNotice;
    }

    /**
     * Returns a new instance and leaves the receiver unchanged. arrData needs at least 15 elements
     * or List.get throws IndexOutOfBoundsException, and extra elements are ignored. The unchecked
     * (T) cast surfaces any mismatch at the caller.
     */
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {

        final CommonPartnerManagerDetailInfo info = new CommonPartnerManagerDetailInfo();

        info.setOrderState(arrData.get(0));
        info.setRequest(arrData.get(1));
        // Indices 2 to 6 map straight onto images 1 to 5. For example, element 4 becomes
        // getImage3().
        info.setImage1(arrData.get(2));
        info.setImage2(arrData.get(3));
        info.setImage3(arrData.get(4));

        info.setImage4(arrData.get(5));
        info.setImage5(arrData.get(6));

        // After the images, index 7 is the user info and 8 to 10 are payment info 1 to 3.
        info.setUserInfo(arrData.get(7));
        info.setPaymentInfo1(arrData.get(8));
        info.setPaymentInfo2(arrData.get(9));
        info.setPaymentInfo3(arrData.get(10));

        // Indices 11 to 14 are request price, cancel price, total price and notice. The notice at
        // 14 is the last element read.
        info.setRequestPrice(arrData.get(11));
        info.setCancelPrice(arrData.get(12));
        info.setTotalPrice(arrData.get(13));
        info.setNotice(arrData.get(14));

        return (T) info;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }

    /**
     * Matches indices 0 to 14 consumed by parse. Update it together with any change to that
     * mapping.
     */
    @Override
    public int getMemberCount() {
        return 15;
    }
}
