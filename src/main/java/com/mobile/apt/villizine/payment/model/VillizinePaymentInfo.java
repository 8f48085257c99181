/*
 * Pairs an item title with its price text for one payment row. parse turns a two-entry string list
 * into a new instance, and the util adapters read both fields back for display.
 */
package com.mobile.apt.villizine.payment.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class VillizinePaymentInfo implements ServerDataManager.Parsable {

    protected String m_strPaymentItemTitle;
    protected String m_strPaymentItemPrice;

    public VillizinePaymentInfo () {

    }

    public VillizinePaymentInfo (String strPayment, String strprice) {
        m_strPaymentItemTitle = strPayment;
        m_strPaymentItemPrice = strprice;
    }

    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        // Builds a new object instead of filling this one. Index 0 becomes the title and index 1
        // the price, so the list needs at least two entries.
        VillizinePaymentInfo m_PaymentInfo = new VillizinePaymentInfo();

        m_PaymentInfo.setPaymentItemTitle(arrData.get(0));
        m_PaymentInfo.setItemPrice(arrData.get(1));


        return ((T) m_PaymentInfo);
    }

    @Override
    public boolean isValidObject() {
        return false;
    }

    public String getPaymentItemTitle() {
        return m_strPaymentItemTitle;
    }

    public void setPaymentItemTitle(String strItemTitle) {
        this.m_strPaymentItemTitle = strItemTitle;
    }

    public String getItemPrice() {
        return m_strPaymentItemPrice;
    }

    public void setItemPrice(String strPrice) {
        this.m_strPaymentItemPrice = strPrice;
    }

    /**
     * Matches the two entries that parse reads.
     */
    public int getMemberCount() {
        return 2;
    }
}
