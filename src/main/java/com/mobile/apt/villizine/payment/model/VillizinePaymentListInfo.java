/*
 * Describes one entry of a payment list, with price, item, coupon-used text and original price all
 * kept as strings. parse fills a new instance from a four-entry list, while the three-argument
 * constructor leaves the original price null.
 */
package com.mobile.apt.villizine.payment.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class VillizinePaymentListInfo implements ServerDataManager.Parsable {

    protected String m_strPaymentItem;
    protected String m_strPrice;
    protected String m_strCouponUsed;
    protected String m_StrOriginPrice;

    public VillizinePaymentListInfo () {

    }

    public VillizinePaymentListInfo (String strPayment, String strprice, String strcoupon) {
        m_strPaymentItem = strPayment;
        m_strPrice = strprice;
        m_strCouponUsed = strcoupon;
    }

    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        VillizinePaymentListInfo m_PaymentInfo = new VillizinePaymentListInfo();

        // The list order is price, item, coupon, original price. This differs from the
        // constructor's order of item, price, coupon, so index 0 goes to the price and index 1 to
        // the item name.
        m_PaymentInfo.setPrice(arrData.get(0));
        m_PaymentInfo.setPaymentItem(arrData.get(1));
        m_PaymentInfo.setCouponUsed(arrData.get(2));
        m_PaymentInfo.setOriginPrice(arrData.get(3));


        return ((T) m_PaymentInfo);
    }

    @Override
    public boolean isValidObject() {
        return false;
    }

    public String getOriginPrice() {
        return m_StrOriginPrice;
    }

    public void setOriginPrice(String strOriginPrice) {
        this.m_StrOriginPrice = strOriginPrice;
    }

    public String getPaymentItem() {
        return m_strPaymentItem;
    }

    public void setPaymentItem(String strPaymentItem) {
        this.m_strPaymentItem = strPaymentItem;
    }

    public String getPrice() {
        return m_strPrice;
    }

    public void setPrice(String strItemprice) {
        this.m_strPrice = strItemprice;
    }

    public String getCouponUsed() {
        return m_strCouponUsed;
    }

    public void setCouponUsed(String strCouponUsed) {
        this.m_strCouponUsed = strCouponUsed;
    }

    /**
     * Counts the four entries that parse reads, at indices 0 through 3.
     */
    public int getMemberCount() {
        return 4;
    }
}
