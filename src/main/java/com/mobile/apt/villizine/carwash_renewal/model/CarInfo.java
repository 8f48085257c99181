/*
 * Holds one registered car and offers a completeness check before insertion. Server rows become
 * new instances through parse, and canInsert decides whether the user id, brand, model and car
 * number are all filled.
 */
package com.mobile.apt.villizine.carwash_renewal.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CarInfo implements ServerDataManager.Parsable {
    private String strCarId;
    private String strCarNumber;
    private String strUserId;
    private String strCarProductId;
    private String strBrandName;
    private String strModelName;


    public String getCarId() {
        return strCarId;
    }

    public String getCarNumber() {
        return strCarNumber;
    }

    public String getUserId() {
        return strUserId;
    }

    public String getCarProductId() {
        return strCarProductId;
    }

    public String getBrandName() {
        return strBrandName;
    }

    public String getModelName() {
        return strModelName;
    }

    public void setCarId(String strCarId) {
        this.strCarId = strCarId;
    }

    public void setCarNumber(String strCarNumber) {
        this.strCarNumber = strCarNumber;
    }

    public void setUserId(String strUserId) {
        this.strUserId = strUserId;
    }

    public void setCarProductId(String strCarProductId) {
        this.strCarProductId = strCarProductId;
    }

    public void setBrandName(String strBrandName) {
        this.strBrandName = strBrandName;
    }

    public void setModelName(String strModelName) {
        this.strModelName = strModelName;
    }

    /**
     * Returns a fresh CarInfo read by position: 0 car id, 1 car number, 2 user id, 3 car product
     * id, 4 brand, 5 model. The receiver is untouched, and T must be CarInfo for the cast to hold.
     */
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        CarInfo ci = new CarInfo();
        ci.strCarId = arrData.get(0);
        ci.strCarNumber = arrData.get(1);
        ci.strUserId = arrData.get(2);
        ci.strCarProductId = arrData.get(3);
        ci.strBrandName = arrData.get(4);
        ci.strModelName = arrData.get(5);

        return (T) ci;
    }

    /**
     * Each of the four fields must be non-null and non-empty; car id and car product id are not
     * checked, so a car without an id can pass. A car with brand, model and user set but number ""
     * returns false.
     */
    public boolean canInsert() {
        if(strUserId == null || strUserId.contentEquals("")) {
            return false;
        }
        if(strBrandName == null || strBrandName.contentEquals("")) {
            return false;
        }
        if(strModelName == null || strModelName.contentEquals("")) {
            return false;
        }
        if(strCarNumber == null || strCarNumber.contentEquals("")) {
            return false;
        }
        return true;
    }

    /**
     * Six, equal to the number of positions parse reads; keep the two in step.
     */
    @Override
    public int getMemberCount() {
        return 6;
    }

    @Override
    public boolean isValidObject() {
        return true;
    }
}
