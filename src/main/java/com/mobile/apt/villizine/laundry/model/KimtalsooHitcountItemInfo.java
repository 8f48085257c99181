/*
 * Carries one order record (user id, order id, date, state, item, company name) as plain strings,
 * filled either through its setters or by parse from a positional list. parse builds a fresh
 * object and leaves the receiver untouched, and getMemberCount returns 6, the number of list
 * entries parse reads. Values are stored unchanged, so nulls or empty strings in the list come
 * through as they are.
 */
package com.mobile.apt.villizine.laundry.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class KimtalsooHitcountItemInfo implements ServerDataManager.Parsable {
    protected String m_strUserId;
    protected String m_strOrderId;
    protected String m_strOrderDate;
    protected String m_strOrderState;
    protected String m_strOrderItem;
    protected String m_strCompanyName;

    public String getUserId() {
        return m_strUserId;
    }

    public void setUserId(String strUserId) {
        this.m_strUserId = strUserId;
    }

    public String getOrderId() {
        return m_strOrderId;
    }

    public void setOrderId(String strOrderId) {
        this.m_strOrderId = strOrderId;
    }

    public String getOrderDate() {
        return m_strOrderDate;
    }

    public void setOrderDate(String strOrderDate) {
        this.m_strOrderDate = strOrderDate;
    }

    public String getOrderState() {
        return m_strOrderState;
    }

    public void setOrderState(String strOrderState) {
        this.m_strOrderState = strOrderState;
    }

    public String getOrderItem() {
        return m_strOrderItem;
    }

    public void setOrderItem(String strOrderItem) {
        this.m_strOrderItem = strOrderItem;
    }

    public String getCompanyName() {
        return m_strCompanyName;
    }

    public void setCompanyName(String strCompanyName) {
        this.m_strCompanyName = strCompanyName;
    }

    /**
     * Maps list positions 0 to 5 onto user id, order id, date, state, item and company name, so
     * the incoming field order must match this order; a list of fewer than six entries throws
     * IndexOutOfBoundsException from List.get.
     */
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        KimtalsooHitcountItemInfo kHitcountItem = new KimtalsooHitcountItemInfo();

        kHitcountItem.setUserId(arrData.get(0));
        kHitcountItem.setOrderId(arrData.get(1));
        kHitcountItem.setOrderDate(arrData.get(2));
        kHitcountItem.setOrderState(arrData.get(3));
        kHitcountItem.setOrderItem(arrData.get(4));
        kHitcountItem.setCompanyName(arrData.get(5));

        return (T) kHitcountItem;
    }

    @Override
    public int getMemberCount() {
        return 6;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }
}
