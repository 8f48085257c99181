/*
 * Holds one line of payment display data in one of two shapes, each chosen by its constructor. The
 * five-argument form fills title, data, colour, weight and style. The two-argument form fills only
 * category and price. Whichever group the chosen constructor skips stays null until set. The
 * Parsable methods read no row: parse returns null and getMemberCount returns 0.
 */
package com.mobile.apt.villizine.partner.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CommonPartnerPaymentInfo implements ServerDataManager.Parsable {

    /**
     * Category and price are set only by the two-argument constructor or by their setters.
     */
    protected String strCategory;
    protected String strPrice;

    protected String strPaymentTitle;
    protected String strPaymentdata;
    protected String strPaymentcolor;
    protected String strPaymentweight;
    protected String strPaymentStyle;

    /**
     * Fills only the styled-line group. Category and price stay null, so callers using this form
     * must not rely on getCategory or getPrice.
     */
    public CommonPartnerPaymentInfo(String strPaymentTitle, String strPaymentdata, String strPaymentcolor, String strPaymentweight, String strPaymentStyle) {
        this.strPaymentTitle = strPaymentTitle;
        this.strPaymentdata = strPaymentdata;
        this.strPaymentcolor = strPaymentcolor;
        this.strPaymentweight = strPaymentweight;
        this.strPaymentStyle = strPaymentStyle;
    }

    /**
     * There is no no-argument constructor, so every instance starts from one of these two shapes.
     */
    public CommonPartnerPaymentInfo(String strCategory, String strPrice) {
        this.strCategory = strCategory;
        this.strPrice = strPrice;
    }

    public String getCategory() {
        return strCategory;
    }

    public void setCategory(String strCategory) {
        this.strCategory = strCategory;
    }

    public String getPrice() {
        return strPrice;
    }

    public void setPrice(String strPrice) {
        this.strPrice = strPrice;
    }

    public String getPaymentTitle() {
        return strPaymentTitle;
    }

    public void setPaymentTitle(String strPaymentTitle) {
        this.strPaymentTitle = strPaymentTitle;
    }

    public String getPaymentData() {
        return strPaymentdata;
    }

    public void setPaymentData(String strPaymentdata) {
        this.strPaymentdata = strPaymentdata;
    }

    /**
     * Colour, weight and style are kept as raw strings, and no conversion to display values
     * happens here.
     */
    public String getPaymentColor() {
        return strPaymentcolor;
    }

    public void setPaymentColor(String strPaymentcolor) {
        this.strPaymentcolor = strPaymentcolor;
    }

    public String getPaymentWeight() {
        return strPaymentweight;
    }

    public void setPaymentWeight(String strPaymentweight) {
        this.strPaymentweight = strPaymentweight;
    }

    public String getPaymentStyle() {
        return strPaymentStyle;
    }

    public void setPaymentStyle(String strPaymentStyle) {
        this.strPaymentStyle = strPaymentStyle;
    }

    @Override
    public int getMemberCount() {
        return 0;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }

    /**
     * Returns null for any input without reading arrData.
     */
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        return null;
    }
}
