/*
 * Maps one select_cleaningkind row to a kind and a price, and also holds the user's choice on the
 * kind screen. parse builds a fresh instance from the positional fields, so any instance, even an
 * empty one, can act as the parser.
 */
package com.mobile.apt.villizine.housecleaning.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

/**
 * A cleaning kind and its price per pyeong, two positional fields from select_cleaningkind (the
 * first row is the placeholder whose price is the surcharge per extra balcony). The kind screen
 * also keeps the user's choice in one of these: kind, price, area and balcony count.
 */
public class HouseCleaningItem implements ServerDataManager.Parsable {

    private String strItem = "";
    private int nPrice;
    private int nPyeongSu;
    private int nBalconyCount;

    @Override
    public int getMemberCount() {
        // Two must match the two positions parse reads.
        return 2;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        // A new object is returned and the receiver's own fields are left untouched.
        HouseCleaningItem ret = new HouseCleaningItem();

        ret.setItem(arrData.get(0));
        // A non-numeric price field makes Integer.parseInt throw NumberFormatException.
        ret.setPrice(Integer.parseInt(arrData.get(1)));

        return (T) ret;
    }

    @Override
    public boolean isValidObject() {
        // Every parsed row is accepted; no field is checked here.
        return true;
    }

    /**
     * A choice can be priced once a kind with a price and an area are set.
     */
    public boolean isAvailable() {
        // The balcony count plays no part. For example, a set kind with price 30000 and area 0
        // gives false until an area is set.
        return strItem != null && !strItem.contentEquals("") && nPrice > 0 && nPyeongSu > 0;
    }

    public String getItem() {
        return strItem;
    }

    public void setItem(String strItem) {
        this.strItem = strItem;
    }

    public int getPrice() {
        return nPrice;
    }

    public void setPrice(int nPrice) {
        this.nPrice = nPrice;
    }

    public int getPyeongSu() {
        return nPyeongSu;
    }

    public void setPyeongSu(int nPyeongSu) {
        this.nPyeongSu = nPyeongSu;
    }

    public int getBalconyCount() {
        return nBalconyCount;
    }

    public void setBalconyCount(int nBalconyCount) {
        this.nBalconyCount = nBalconyCount;
    }
}
