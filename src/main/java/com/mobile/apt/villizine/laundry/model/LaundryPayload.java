/*
 * Carries a laundry id, a minimum and maximum date, extra data and a price list, all as opaque
 * strings. Instances come from the five-argument constructor, the empty constructor plus setters,
 * or parse, which reads a five-entry positional list into a new object and leaves the receiver
 * unchanged. getMemberCount returns 5 to match. The dates are not parsed or compared here, so
 * nothing checks that the minimum precedes the maximum.
 */
package com.mobile.apt.villizine.laundry.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class LaundryPayload implements ServerDataManager.Parsable {


    protected String m_strLaundryId;
    protected String m_strMinDate;
    protected String m_strMaxDate;
    protected String m_strExtraData;
    protected String m_strPriceList;

    /**
     * Stores the five arguments as given, without any validation.
     */
    public LaundryPayload(String strLaundryId, String strMinDate, String strMaxDate, String strExtraData, String strPriceList) {
        m_strLaundryId = strLaundryId;
        m_strMinDate = strMinDate;
        m_strMaxDate = strMaxDate;
        m_strExtraData = strExtraData;
        m_strPriceList = strPriceList;
    }

    public LaundryPayload() {

    }

    public String getLaundryId() {
        return m_strLaundryId;
    }

    public void setLaundryId(String strLaundryId) {
        this.m_strLaundryId = strLaundryId;
    }

    public String getMinDate() {
        return m_strMinDate;
    }

    public void setMinDate(String strMinDate) {
        this.m_strMinDate = strMinDate;
    }

    public String getMaxDate() {
        return m_strMaxDate;
    }

    public void setMaxDate(String strMaxDate) {
        this.m_strMaxDate = strMaxDate;
    }

    public String getExtraData() {
        return m_strExtraData;
    }

    public void setExtraData(String strExtraData) {
        this.m_strExtraData = strExtraData;
    }

    public String getPriceList() {
        return m_strPriceList;
    }

    public void setPriceList(String strPriceList) {
        this.m_strPriceList = strPriceList;
    }

    /**
     * Positions 0 to 4 map to laundry id, minimum date, maximum date, extra data and price list;
     * fewer than five entries throw IndexOutOfBoundsException from List.get.
     */
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        LaundryPayload laundryPayload = new LaundryPayload();

        laundryPayload.setLaundryId(arrData.get(0));
        laundryPayload.setMinDate(arrData.get(1));
        laundryPayload.setMaxDate(arrData.get(2));
        laundryPayload.setExtraData(arrData.get(3));
        laundryPayload.setPriceList(arrData.get(4));

        return (T) laundryPayload;
    }

    @Override
    public int getMemberCount() {
        return 5;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }
}
