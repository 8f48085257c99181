/*
 * Holds a mall row's texts, read-only after construction; the two-argument form leaves the hit
 * count as "".
 */
package com.mobile.apt.villizine.shoppingmall.model;

/**
 * A mall product (id, name, hit count) or a mall category (id, name).
 */
public class VillizineShoppingMallRowItem {

    private String m_strProductId = "";
    private String m_strProductName = "";
    private String m_strProductHitCount = "";

    public VillizineShoppingMallRowItem(String strProductId, String strProductName) {
        m_strProductId = strProductId;
        m_strProductName = strProductName;
    }

    /**
     * Passing null replaces the "" default with null, which the getters then return.
     */
    public VillizineShoppingMallRowItem(String strProductId, String strProductName, String strProductHitCount) {
        m_strProductId = strProductId;
        m_strProductName = strProductName;
        m_strProductHitCount = strProductHitCount;
    }

    public String getProductName() {
        return m_strProductName;
    }

    public String getProductHitCount() {
        return m_strProductHitCount;
    }
}
