/*
 * Coupon record that the server-data parser builds from one row of string fields.
 * ServerDataManager works with it through the Parsable interface. parse reads a row by column
 * position into a new object, and getMemberCount reports how many columns that row uses. All
 * values stay raw strings, so prices are not converted to numbers here.
 */
package com.mobile.apt.villizine.coupon.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class VillizineCommonCouponInfo implements ServerDataManager.Parsable {

    /**
     * Protected so that subclasses can read the fields directly.
     */
    protected String strCouponId;
    protected String strSaleType;
    protected String strSalePrice;
    protected String strTitle;
    protected String strDate;
    protected String strMinimumPrice;
    protected String strMaximumSalePrice;
    protected String strCouponSelect;
    protected String strCouponAvailable;

    public VillizineCommonCouponInfo() {}

    /**
     * Full constructor for building a coupon in code; the parse path uses the no-argument
     * constructor instead.
     */
    public VillizineCommonCouponInfo(String strCouponId, String strSaleType, String strSalePrice, String strTitle, String strDate, String strMinimumPrice, String strMaximumSalePrice, String strCouponSelect, String strCouponAvailable) {
        this.strCouponId = strCouponId;
        this.strSaleType = strSaleType;
        this.strSalePrice = strSalePrice;
        this.strTitle = strTitle;
        this.strDate = strDate;
        this.strMinimumPrice = strMinimumPrice;
        this.strMaximumSalePrice = strMaximumSalePrice;
        this.strCouponSelect = strCouponSelect;
        this.strCouponAvailable = strCouponAvailable;
    }

    public String getCouponId() {
        return strCouponId;
    }

    public void setCouponId(String strCouponId) { this.strCouponId = strCouponId; }

    public String getSalePrice() { return strSalePrice; }

    public void setSalePrice(String strSalePrice) { this.strSalePrice = strSalePrice; }

    public String getTitle() { return strTitle; }

    public void setTitle(String strTitle) { this.strTitle = strTitle; }

    public String getDate() { return strDate; }

    public void setDate(String strDate) { this.strDate = strDate; }

    public String getMinimumPrice() {
        return strMinimumPrice;
    }

    public void setMinimumPrice(String strMinimumPrice) {
        this.strMinimumPrice = strMinimumPrice;
    }

    public String getMaximumSalePrice() {
        return strMaximumSalePrice;
    }

    public void setMaximumSalePrice(String strMaximumSalePrice) {
        this.strMaximumSalePrice = strMaximumSalePrice;
    }

    public String getCouponSelect() {
        return strCouponSelect;
    }

    public void setCouponSelect(String strCouponSelect) {
        this.strCouponSelect = strCouponSelect;
    }

    public String getStrSaleType() { return strSaleType; }
    public void setStrSaleType(String strSaleType) { this.strSaleType = strSaleType; }

    public String getCouponAvailable() { return strCouponAvailable; }
    public void setCouponAvailable(String strCouponAvailable) { this.strCouponAvailable = strCouponAvailable; }

    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        // A new object is returned, so the instance that parse is called on only acts as a factory
        // and is left unchanged.
        VillizineCommonCouponInfo couponInfo = new VillizineCommonCouponInfo();

        // Columns map to fields by fixed position 0 to 6, so reordering these lines changes which
        // server column lands in which field.
        couponInfo.setCouponId(arrData.get(0));
        couponInfo.setStrSaleType(arrData.get(1));
        couponInfo.setSalePrice(arrData.get(2));
        couponInfo.setTitle(arrData.get(3));
        couponInfo.setDate(arrData.get(4));
        couponInfo.setMinimumPrice(arrData.get(5));
        couponInfo.setMaximumSalePrice(arrData.get(6));
        // Selection state does not come from a server column, and every parsed coupon starts at
        // "0".
        couponInfo.setCouponSelect("0");

        // Unchecked cast: the caller's type argument must be this class or a supertype, or a
        // ClassCastException occurs where the result is used.
        return (T) couponInfo;
    }

    @Override
    public int getMemberCount() {
        // Matches the seven columns read in parse, indices 0 through 6.
        return 7;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }
}
