/*
 * Carries an image URL and an agreement URL read from server data. As a
 * ServerDataManager.Parsable, getMemberCount reports the two entries that parse reads, and
 * isValidObject always returns false.
 */
package com.mobile.apt.villizine.carwash.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CarWashSummaryInfo implements ServerDataManager.Parsable {
    protected String ImageURL;
    protected String AgreeURL;

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public String getAgreeURL() {
        return AgreeURL;
    }

    public void setAgreeURL(String agreeURL) {
        AgreeURL = agreeURL;
    }

    @Override
    public int getMemberCount() {
        return 2;
    }

    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        CarWashSummaryInfo carWashSummaryInfo = new CarWashSummaryInfo();
        carWashSummaryInfo.setImageURL(arrData.get(0));
        carWashSummaryInfo.setAgreeURL(arrData.get(1));
        return (T) carWashSummaryInfo;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }
}
