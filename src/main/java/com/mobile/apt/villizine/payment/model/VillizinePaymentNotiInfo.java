/*
 * Holds a notice string and a cancel price string. parse copies list entries 0 and 1 into a new
 * instance and leaves the receiver unchanged.
 */
package com.mobile.apt.villizine.payment.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class VillizinePaymentNotiInfo implements ServerDataManager.Parsable {

    protected String strNoti;
    protected String strCancelPrice;

    public String getNoti() {
        return strNoti;
    }

    public void setNoti(String strNoti) {
        this.strNoti = strNoti;
    }

    public String getCancelPrice() {
        return strCancelPrice;
    }

    public void setCancelPrice(String strCancelPrice) {
        this.strCancelPrice = strCancelPrice;
    }

    /**
     * The list must have at least two entries. Because the cast to T is unchecked, the caller must
     * ask for this class or one of its supertypes, or its own assignment throws
     * ClassCastException.
     */
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        VillizinePaymentNotiInfo m_PaymentNoti = new VillizinePaymentNotiInfo();

        m_PaymentNoti.setNoti(arrData.get(0));
        m_PaymentNoti.setCancelPrice(arrData.get(1));
        return ((T) m_PaymentNoti);
    }

    public int getMemberCount() {
        return 2;
    }

    public boolean isValidObject() {
        return false;
    }
}
