/*
 * Holds one cart line as text, so any arithmetic on price or quantity has to parse these strings
 * in the caller. Id, name, price and image are fixed at construction.
 */
package com.mobile.apt.villizine.communitycafeteria.data.model;

/**
 * One menu in the cart: id, name, unit price, quantity and thumbnail path, all as text. Only the
 * quantity changes after construction.
 */
public class MenuCart {
    private String strMenuId;
    private String strMenuName;
    private String strMenuPrice;
    private String strMenuQuantity;
    private String strMenuImage;

    public MenuCart(String strMenuId, String strMenuName, String strMenuPrice, String strMenuQuantity, String strMenuImage) {
        this.strMenuId = strMenuId;
        this.strMenuName = strMenuName;
        this.strMenuPrice = strMenuPrice;
        this.strMenuQuantity = strMenuQuantity;
        this.strMenuImage = strMenuImage;
    }

    public String getMenuId() {
        return strMenuId;
    }

    public String getMenuName() {
        return strMenuName;
    }

    public String getMenuPrice() {
        return strMenuPrice;
    }

    public String getMenuQuantity() {
        return strMenuQuantity;
    }

    /**
     * The quantity is stored as given, with no parsing or range check. Callers must keep it a
     * numeric string if they later compute totals from it.
     */
    public void setMenuQuantity(String strMenuQuantity) {
        this.strMenuQuantity = strMenuQuantity;
    }

    public String getMenuImage() {
        return strMenuImage;
    }
}
