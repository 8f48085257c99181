/*
 * Holds the detail of one partner order as twenty-five strings. parse fills twenty-one of them
 * from indices 0 to 20 of a server row, and getMemberCount reports that same 21. The image slots 2
 * to 5 are not read by parse and are reachable only through their setters. toString prints every
 * field on its own line, including those parse does not fill.
 */
package com.mobile.apt.villizine.partner.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CommonPartnerDetailInfo implements ServerDataManager.Parsable {

    /**
     * The fields are protected, so subclasses read them directly, bypassing the getters.
     */
    protected String strOrderState;
    protected String strRequest;
    /**
     * Only strImage1 comes from parse (index 2). strImage2 to strImage5 remain null after parse
     * unless set afterwards.
     */
    protected String strImage1;
    protected String strImage2;
    protected String strImage3;

    protected String strImage4;
    protected String strImage5;

    protected String strUserInfo;
    /**
     * The payment-info and receipt fields form three numbered pairs. parse reads each pair next to
     * each other in the row, not grouped by kind as they are declared here.
     */
    protected String strPaymentInfo1;
    protected String strPaymentInfo2;
    protected String strPaymentInfo3;

    protected String strReceipt1;
    protected String strReceipt2;
    protected String strReceipt3;

    /**
     * The amounts are stored as given by the server. The total is read from its own column and is
     * not computed from the request, discount or cancel amounts.
     */
    protected String strRequestPrice;
    protected String strCancelPrice;
    protected String strTotalPrice;
    protected String strDiscountPrice;
    protected String strNotice;
    protected String strPaymentId;
    protected String strMenuId;
    protected String strDate;
    /**
     * The reviewed marker stays a raw string, not a boolean, so any comparison against it depends
     * on the exact text the server sends.
     */
    protected String strReviewed;
    protected String strExtraData;
    protected String strConsultation;

    public String getDate() {
        return strDate;
    }

    public void setDate(String Date) {
        this.strDate = Date;
    }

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

    public String getReceipt1() {
        return strReceipt1;
    }

    public void setReceipt1(String strReceipt1) {
        this.strReceipt1 = strReceipt1;
    }

    public String getReceipt2() {
        return strReceipt2;
    }

    public void setReceipt2(String strReceipt2) {
        this.strReceipt2 = strReceipt2;
    }

    public String getReceipt3() {
        return strReceipt3;
    }

    public void setReceipt3(String strReceipt3) {
        this.strReceipt3 = strReceipt3;
    }

    public String getPaymentId() {
        return strPaymentId;
    }

    public void setPaymentId(String strPaymentId) {
        this.strPaymentId = strPaymentId;
    }

    public String getExtraData() {
        return strExtraData;
    }

    public void setExtraData(String strExtraData) {
        this.strExtraData = strExtraData;
    }

    public String getMenuId() {
        return strMenuId;
    }

    public void setMenuId(String strMenuId) {
        this.strMenuId = strMenuId;
    }

    public String getDiscountPrice() {
        return strDiscountPrice;
    }

    public void setDiscountPrice(String strDiscountPrice) {
        this.strDiscountPrice = strDiscountPrice;
    }

    public String getReviewed() {
        return strReviewed;
    }

    public void setReviewed(String strReviewed) {
        this.strReviewed = strReviewed;
    }

    public String getConsultation() {
        return strConsultation;
    }

    public void setConsultation(String strConsultation) {
        this.strConsultation = strConsultation;
    }

    /**
     * Ignores the receiver and returns a new instance. arrData must hold at least 21 elements or
     * List.get throws IndexOutOfBoundsException. The unchecked (T) cast moves any type mismatch to
     * the caller's assignment.
     */
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {

        final CommonPartnerDetailInfo info = new CommonPartnerDetailInfo();

        info.setOrderState(arrData.get(0));
        info.setRequest(arrData.get(1));
        info.setImage1(arrData.get(2));
        // Index 3 is the user info, not a second image, because this row carries only one image
        // column.
        info.setUserInfo(arrData.get(3));
        // Indices 4 to 9 alternate between payment info and receipt. For example, 4 → payment 1, 5
        // → receipt 1, 6 → payment 2, up to 9 → receipt 3. Swapping two setters here silently
        // mislabels a receipt as payment data.
        info.setPaymentInfo1(arrData.get(4));
        info.setReceipt1(arrData.get(5));
        info.setPaymentInfo2(arrData.get(6));
        info.setReceipt2(arrData.get(7));
        info.setPaymentInfo3(arrData.get(8));
        info.setReceipt3(arrData.get(9));
        // Indices 10 to 13 are request, discount, cancel and total, in that order. Discount sits
        // before cancel in the row even though the fields are declared in a different order.
        info.setRequestPrice(arrData.get(10));
        info.setDiscountPrice(arrData.get(11));
        info.setCancelPrice(arrData.get(12));
        info.setTotalPrice(arrData.get(13));
        info.setNotice(arrData.get(14));
        info.setPaymentId(arrData.get(15));
        info.setMenuId(arrData.get(16));
        info.setDate(arrData.get(17));
        info.setReviewed(arrData.get(18));
        info.setExtraData(arrData.get(19));
        // Index 20 is the last one read, which is why getMemberCount returns 21.
        info.setConsultation(arrData.get(20));

        return (T) info;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }

    /**
     * Equals the number of positions parse consumes (0 to 20). Change it together with parse.
     */
    @Override
    public int getMemberCount() {
        return 21;
    }

    /**
     * Concatenates all twenty-five fields with a newline before each one. Because this uses string
     * concatenation, an unset field appears as the text null rather than throwing.
     */
    @Override
    public String toString() {
        return "CommonPartnerDetailInfo{" +
                "strOrderState='" + strOrderState +
                "\n" + ", strRequest='" + strRequest +
                "\n" + ", strImage1='" + strImage1 +
                "\n" + ", strImage2='" + strImage2 +
                "\n" + ", strImage3='" + strImage3 +
                "\n" + ", strImage4='" + strImage4 +
                "\n" + ", strImage5='" + strImage5 +
                "\n" + ", strUserInfo='" + strUserInfo +
                "\n" + ", strPaymentInfo1='" + strPaymentInfo1 +
                "\n" + ", strPaymentInfo2='" + strPaymentInfo2 +
                "\n" + ", strPaymentInfo3='" + strPaymentInfo3 +
                "\n" + ", strReceipt1='" + strReceipt1 +
                "\n" + ", strReceipt2='" + strReceipt2 +
                "\n" + ", strReceipt3='" + strReceipt3 +
                "\n" + ", strRequestPrice='" + strRequestPrice +
                "\n" + ", strCancelPrice='" + strCancelPrice +
                "\n" + ", strTotalPrice='" + strTotalPrice +
                "\n" + ", strDiscountPrice='" + strDiscountPrice +
                "\n" + ", strNotice='" + strNotice +
                "\n" + ", strPaymentId='" + strPaymentId +
                "\n" + ", strMenuId='" + strMenuId +
                "\n" + ", strDate='" + strDate +
                "\n" + ", strReviewed='" + strReviewed +
                "\n" + ", strExtraData='" + strExtraData +
                "\n" + ", strConsultation='" + strConsultation +
                "\n}";
    }
}
