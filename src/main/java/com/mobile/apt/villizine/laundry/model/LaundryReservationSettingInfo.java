/*
 * Holds reservation settings: an image URL, an agreement text and a prepayment value, all strings.
 * The fields are private, unlike the other models here, so subclasses reach them only through the
 * accessors. parse reads positions 0, 1 and 2 into a new instance in that order and getMemberCount
 * returns 3 to match; a list with fewer than three entries makes List.get throw
 * IndexOutOfBoundsException.
 */
package com.mobile.apt.villizine.laundry.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class LaundryReservationSettingInfo implements ServerDataManager.Parsable {

    private String m_strImageURL;
    private String m_strAgreement;
    private String m_strPrePayment;

    /**
     * Stores the arguments unchecked; the empty constructor below leaves all three fields null.
     */
    public LaundryReservationSettingInfo(String strImageURL, String strAgreement, String strPrePayment) {
        m_strImageURL = strImageURL;
        m_strAgreement = strAgreement;
        m_strPrePayment = strPrePayment;
    }

    public LaundryReservationSettingInfo() {

    }

    public String getImageURL() {
        return m_strImageURL;
    }

    public void setImageURL(String strImageURL) {
        this.m_strImageURL = strImageURL;
    }

    public String getAgreement() {
        return m_strAgreement;
    }

    public void setAgreement(String strAgreement) {
        this.m_strAgreement = strAgreement;
    }

    public String getPrePayment() {
        return m_strPrePayment;
    }

    public void setPrePayment(String strPrePayment) {
        this.m_strPrePayment = strPrePayment;
    }

    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        LaundryReservationSettingInfo laundryReservationSettingInfo = new LaundryReservationSettingInfo();

        laundryReservationSettingInfo.setImageURL(arrData.get(0));
        laundryReservationSettingInfo.setAgreement(arrData.get(1));
        laundryReservationSettingInfo.setPrePayment(arrData.get(2));

        return (T) laundryReservationSettingInfo;
    }

    @Override
    public int getMemberCount() {
        return 3;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }
}
