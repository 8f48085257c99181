/*
 * Holds one six-field row of text sent by the server and fills it through the
 * ServerDataManager.Parsable contract. parse works as a factory: it builds and returns a new
 * instance from a positional list and leaves the receiver untouched, so any instance, even an
 * empty one, can parse rows. getMemberCount tells the caller how many positions each row carries.
 */
package com.mobile.apt.villizine.smartdoor.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class VillizineSmartDoorCountRowItem implements ServerDataManager.Parsable {

    protected String m_strAptCode;         //아파트코드
    protected String m_strAptName;         //아파트명
    protected String m_strFreeEndDate;      //무료등록 종료일
    protected String m_strPaymentType;     //유료등록 타입
    protected String m_strTotalUser;       //총 사용자수
    protected String m_strPaymentCount;    //유료등록 기기수

    public boolean isValidObject() {
        return false;
    }


    public String getAptCode() {
        return m_strAptCode;
    }

    public void setAptCode(String m_strAptCode) {
        this.m_strAptCode = m_strAptCode;
    }

    public String getAptName() {
        return m_strAptName;
    }

    public void setAptName(String m_strAptName) {
        this.m_strAptName = m_strAptName;
    }

    public String getFreeEndDate() {
        return m_strFreeEndDate;
    }

    public void setFreeEndDate(String m_strFreeEndDate) {
        this.m_strFreeEndDate = m_strFreeEndDate;
    }

    public String getPaymentType() {
        return m_strPaymentType;
    }

    public void setPaymentType(String m_strPaymentType) {
        this.m_strPaymentType = m_strPaymentType;
    }

    public String getTotalUser() {
        return m_strTotalUser;
    }

    public void setTotalUser(String m_strTotalUser) {
        this.m_strTotalUser = m_strTotalUser;
    }

    public String getPaymentCount() {
        return m_strPaymentCount;
    }

    public void setPaymentCount(String m_strPaymentCount) {
        this.m_strPaymentCount = m_strPaymentCount;
    }


    /**
     * Reads positions 0 through 5 in the order of the fields above. A list with fewer than six
     * entries throws IndexOutOfBoundsException, and entries past index 5 are ignored. The cast to
     * T is unchecked, so asking for a different Parsable type fails with ClassCastException where
     * the caller assigns the result.
     */
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {

        VillizineSmartDoorCountRowItem rowItem = new VillizineSmartDoorCountRowItem();

        rowItem.setAptCode(arrData.get(0));
        rowItem.setAptName(arrData.get(1));
        rowItem.setFreeEndDate(arrData.get(2));
        rowItem.setPaymentType(arrData.get(3));
        rowItem.setTotalUser(arrData.get(4));
        rowItem.setPaymentCount(arrData.get(5));

        return (T) rowItem;

    }

    /**
     * Must match the six indices that parse reads.
     */
    @Override
    public int getMemberCount() {
        return 6;   //갯수
    }

}
