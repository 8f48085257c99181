/*
 * Holds one payment history row as eight strings: payment date, usage period, price, receipt URL,
 * cancellation status, cancellation date, cancellation amount and used item. The only constructor
 * takes all eight, so there are no defaults, and each field is whatever the caller passed, null
 * included. Unlike the other row items it is not Parcelable, so it cannot be put into an Intent or
 * Bundle as a Parcelable.
 */
package com.mobile.apt.villizine.smartdoor.model;

public class VillizineSmartDoorPaymentListRowItem {


    /**
     * Prices, dates and status are kept as raw text, so any parsing, formatting or comparison is
     * left to the code that reads them.
     */
    private String m_strPayDate;
    private String m_strUsePeriod;
    private String m_strPayPrice;
    private String m_strReceiptUrl;
    private String m_strCancelStatus;
    private String m_strCancelDate;
    private String m_strCancelPrice;
    private String m_strUseItem;

    /**
     * Parameters are assigned one to one in the order of the fields. Because all of them are
     * String, swapping two arguments still compiles but stores the values in the wrong fields.
     */
    public VillizineSmartDoorPaymentListRowItem(String m_strPayDate, String m_strUsePeriod, String m_strPayPrice, String m_strReceiptUrl, String m_strCancelStatus, String m_strCancelDate, String m_strCancelPrice, String m_strUseItem) {
        this.m_strPayDate = m_strPayDate;
        this.m_strUsePeriod = m_strUsePeriod;
        this.m_strPayPrice = m_strPayPrice;
        this.m_strReceiptUrl = m_strReceiptUrl;
        this.m_strCancelStatus = m_strCancelStatus;
        this.m_strCancelDate = m_strCancelDate;
        this.m_strCancelPrice = m_strCancelPrice;
        this.m_strUseItem = m_strUseItem;
    }

    public String getPayDate() {
        return m_strPayDate;
    }

    public void setPayDate(String m_strPayDate) {
        this.m_strPayDate = m_strPayDate;
    }

    public String getUsePeriod() {
        return m_strUsePeriod;
    }

    public void setUsePeriod(String m_strUsePeriod) {
        this.m_strUsePeriod = m_strUsePeriod;
    }

    public String getPayPrice() {
        return m_strPayPrice;
    }

    public void setPayPrice(String m_strPayPrice) {
        this.m_strPayPrice = m_strPayPrice;
    }

    public String getReceiptUrl() {
        return m_strReceiptUrl;
    }

    public void setReceiptUrl(String m_strReceiptUrl) {
        this.m_strReceiptUrl = m_strReceiptUrl;
    }

    public String getCancelStatus() {
        return m_strCancelStatus;
    }

    public void setCancelStatus(String m_strCancelStatus) {
        this.m_strCancelStatus = m_strCancelStatus;
    }

    public String getCancelDate() {
        return m_strCancelDate;
    }

    public void setCancelDate(String m_strCancelDate) {
        this.m_strCancelDate = m_strCancelDate;
    }

    public String getCancelPrice() {
        return m_strCancelPrice;
    }

    public void setCancelPrice(String m_strCancelPrice) {
        this.m_strCancelPrice = m_strCancelPrice;
    }

    public String getUseItem() {
        return m_strUseItem;
    }

    public void setUseItem(String m_strUseItem) {
        this.m_strUseItem = m_strUseItem;
    }
}
