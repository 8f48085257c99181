/*
 * Serves two shapes of reservation data: a listing form set through the six-argument constructor
 * (user id, state, title, date, order id, payment info) and a result form set by the
 * three-argument constructor or parse (result code, order id, payment id). The two forms keep
 * their order ids in separate fields, and getOrderId returns whichever is set, preferring the
 * result-form one. parse fills only the result form, leaving the listing fields null.
 */
package com.mobile.apt.villizine.laundry.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class LaundryReservationInfo implements ServerDataManager.Parsable {

    protected String strUserId;
    protected String strState;
    protected String strTitle;
    protected String strDate;
    protected String strOrderId;
    protected String strPaymentInfo;

    protected String m_strResultCode;
    /**
     * getOrderId and setOrderId use this field. When it is null, getOrderId returns the order id
     * passed to the six-argument constructor (strOrderId).
     */
    protected String m_strOrderId;
    protected String m_strPaymentId;

    /**
     * struserId differs in case from the field name, so the plain assignment reaches the field
     * without this. The order id goes into strOrderId, not m_strOrderId.
     */
    public LaundryReservationInfo(String struserId, String strState, String strTitle, String strDate, String strOrderId, String strPaymentInfo) {
        strUserId = struserId;
        this.strState = strState;
        this.strTitle = strTitle;
        this.strDate = strDate;
        this.strOrderId = strOrderId;
        this.strPaymentInfo = strPaymentInfo;
    }

    /**
     * Fills only the result-form fields; user id, state, title, date, listing order id and payment
     * info stay null.
     */
    public LaundryReservationInfo(String strResultCode, String strOrderId, String strPaymentId) {
        m_strResultCode = strResultCode;
        m_strOrderId = strOrderId;
        m_strPaymentId = strPaymentId;
    }

    public LaundryReservationInfo() {

    }

    public String getUserId() {
        return strUserId;
    }

    public void setUserId(String strUserId) {
        this.strUserId = strUserId;
    }

    public String getState() {
        return strState;
    }

    public void setState(String strState) {
        this.strState = strState;
    }

    public String getTitle() {
        return strTitle;
    }

    public void setTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getDate() {
        return strDate;
    }

    public void setDate(String strDate) {
        this.strDate = strDate;
    }

    public String getPaymentInfo() {
        return strPaymentInfo;
    }

    public void setPaymentInfo(String strPaymentInfo) {
        this.strPaymentInfo = strPaymentInfo;
    }

    public String getResultCode() {
        return m_strResultCode;
    }

    public void setResultCode(String strResultCode) {
        this.m_strResultCode = strResultCode;
    }

    /**
     * Example: an object from the six-argument constructor with order id "A" returns "A"; after
     * setOrderId("B") it returns "B", and setOrderId(null) falls back to "A".
     */
    public String getOrderId() {
        return m_strOrderId != null ? m_strOrderId : strOrderId;
    }

    public void setOrderId(String strOrderId) {
        this.m_strOrderId = strOrderId;
    }

    public String getPaymentId() {
        return m_strPaymentId;
    }

    public void setPaymentId(String strPaymentId) {
        this.m_strPaymentId = strPaymentId;
    }

    /**
     * Reads positions 0, 1 and 2 as result code, order id and payment id; position 1 lands in
     * m_strOrderId through setOrderId. A list shorter than three entries throws
     * IndexOutOfBoundsException.
     */
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        LaundryReservationInfo laundryReservationInfo = new LaundryReservationInfo();

        laundryReservationInfo.setResultCode(arrData.get(0));
        laundryReservationInfo.setOrderId(arrData.get(1));
        laundryReservationInfo.setPaymentId(arrData.get(2));

        return (T) laundryReservationInfo;
    }

    @Override
    public int getMemberCount() {
        return 3;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }
}
