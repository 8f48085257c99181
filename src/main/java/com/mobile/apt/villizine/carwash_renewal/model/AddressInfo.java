/*
 * Holds one saved address with its detail text, car key location, owning user id and address id,
 * and builds itself from a server row through the Parsable contract.
 */
package com.mobile.apt.villizine.carwash_renewal.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class AddressInfo implements ServerDataManager.Parsable {
    private String strAddressId;
    private String strAddress;
    private String strAddressDetail;
    private String strCarKeyLocation;
    private String strUserId;

    public String getAddressId() {
        return strAddressId;
    }

    public String getAddress() {
        return strAddress;
    }

    public String getAddressDetail() {
        return strAddressDetail;
    }

    public String getCarKeyLocation() {
        return strCarKeyLocation;
    }

    public String getUserId() {
        return strUserId;
    }

    public void setAddressId(String strAddressId) {
        this.strAddressId = strAddressId;
    }

    public void setAddress(String strAddress) {
        this.strAddress = strAddress;
    }

    public void setAddressDetail(String strAddressDetail) {
        this.strAddressDetail = strAddressDetail;
    }

    public void setCarKeyLocation(String strCarKeyLocation) {
        this.strCarKeyLocation = strCarKeyLocation;
    }

    public void setUserId(String strUserId) {
        this.strUserId = strUserId;
    }

    /**
     * Works as a factory: it ignores this instance and returns a new one filled by position, 0 id,
     * 1 address, 2 detail, 3 key location, 4 user id. The unchecked cast means the caller's T must
     * be AddressInfo, and a row shorter than five entries throws IndexOutOfBoundsException.
     */
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        AddressInfo item = new AddressInfo();
        item.strAddressId = arrData.get(0);
        item.strAddress = arrData.get(1);
        item.strAddressDetail = arrData.get(2);
        item.strCarKeyLocation = arrData.get(3);
        item.strUserId = arrData.get(4);
        return (T) item;
    }

    /**
     * Row width of five, matching the highest index 4 read in parse; the two must change together.
     */
    @Override
    public int getMemberCount() {
        return 5;
    }

    /**
     * No field is checked, so every parsed row counts as valid.
     */
    @Override
    public boolean isValidObject() {
        return true;
    }
}
