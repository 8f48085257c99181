/*
 * Holds a payment id, a payment price and a title as strings. parse maps list entries 0, 1 and 2
 * to them, in that order, on a new instance.
 */
package com.mobile.apt.villizine.payment.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class VillizineRefundInfo implements ServerDataManager.Parsable {

    protected String strPaymentId;
    protected String strPaymentPrice;
    protected String strTitle;

    public String getPaymentId() {
        return strPaymentId;
    }

    public void setPaymentId(String strPaymentId) {
        this.strPaymentId = strPaymentId;
    }

    public String getPaymentPrice() {
        return strPaymentPrice;
    }

    public void setPaymentPrice(String strPaymentPrice) {
        this.strPaymentPrice = strPaymentPrice;
    }

    public String getTitle() {
        return strTitle;
    }

    public void setTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    /**
     * Needs a list of at least three entries, matching getMemberCount. A shorter list makes get
     * throw IndexOutOfBoundsException.
     */
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        VillizineRefundInfo m_PaymentRefund = new VillizineRefundInfo();

        m_PaymentRefund.setPaymentId(arrData.get(0));
        m_PaymentRefund.setPaymentPrice(arrData.get(1));
        m_PaymentRefund.setTitle(arrData.get(2));
        return ((T) m_PaymentRefund);
    }

    public int getMemberCount() {
        return 3;
    }

    public boolean isValidObject() {
        return false;
    }
}
