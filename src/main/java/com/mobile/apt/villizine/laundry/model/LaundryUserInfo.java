/*
 * Pairs a user grade with a laundry name, both strings, built by constructor, setters or parse.
 * parse reads position 0 as the grade and position 1 as the name into a new object, and
 * getMemberCount returns 2 to match.
 */
package com.mobile.apt.villizine.laundry.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class LaundryUserInfo implements ServerDataManager.Parsable {

    protected String m_strUserGrade;
    protected String m_strLaundryName;

    /**
     * The second argument, named strLaundryType, is stored as the laundry name returned by
     * getLaundryName.
     */
    public LaundryUserInfo(String strUserGrade, String strLaundryType) {
        m_strUserGrade = strUserGrade;
        m_strLaundryName = strLaundryType;
    }

    public LaundryUserInfo() {

    }

    public String getUserGrade() {
        return m_strUserGrade;
    }

    public void setUserGrade(String strUserGrade) {
        this.m_strUserGrade = strUserGrade;
    }

    public String getLaundryName() {
        return m_strLaundryName;
    }

    public void setLaundryName(String strLaundryName) {
        this.m_strLaundryName = strLaundryName;
    }

    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        LaundryUserInfo laundryUserInfo = new LaundryUserInfo();

        laundryUserInfo.setUserGrade(arrData.get(0));
        laundryUserInfo.setLaundryName(arrData.get(1));

        return (T) laundryUserInfo;
    }

    @Override
    public int getMemberCount() {
        return 2;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }
}
