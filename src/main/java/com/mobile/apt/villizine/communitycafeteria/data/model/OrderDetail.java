/*
 * Holds one row of an order's items as three strings, set once by the constructor and read through
 * the getters. Quantity and price stay as the text received, so callers must parse them before
 * doing arithmetic.
 */
package com.mobile.apt.villizine.communitycafeteria.data.model;

/**
 * One line of an order's detail: menu name, quantity and sale price, built from the triples of
 * get_order_detail.
 */
public class OrderDetail {
    private String strMenuName;
    private String strMenuQuantity;
    private String strMenuPrice;

    public OrderDetail(String strMenuName, String strMenuQuantity, String strMenuPrice) {
        this.strMenuName = strMenuName;
        this.strMenuQuantity = strMenuQuantity;
        this.strMenuPrice = strMenuPrice;
    }

    public String getMenuName() {
        return strMenuName;
    }

    public String getMenuQuantity() {
        return strMenuQuantity;
    }

    public String getMenuPrice() {
        return strMenuPrice;
    }
}
