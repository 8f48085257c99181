/*
 * Holds a user's name, phone, area code, address, dong, ho and UUID as strings, built through the
 * seven-argument constructor, the empty constructor plus setters, or parse from a positional list.
 * parse returns a new object and leaves the receiver as it is. The no-argument constructor leaves
 * every field null until a setter or parse fills it.
 */
package com.mobile.apt.villizine.laundry.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class KimtalsooUserInfo implements ServerDataManager.Parsable {

    protected String m_strUserName;
    protected String m_strUserPhone;
    protected String m_strAreaCode;
    protected String m_strAddress;
    protected String m_strDong;
    protected String m_strHo;
    protected String m_strUserUUID;

    /**
     * Arguments are stored in the given order with no checks, so passing null leaves that field
     * null.
     */
    public KimtalsooUserInfo(String strUserName, String strUserPhone, String strAreaCode, String strAddress, String strDong, String strHo, String strUserUUID) {
        m_strUserName = strUserName;
        m_strUserPhone = strUserPhone;
        m_strAreaCode = strAreaCode;
        m_strAddress = strAddress;
        m_strDong = strDong;
        m_strHo = strHo;
        m_strUserUUID = strUserUUID;
    }

    public KimtalsooUserInfo() {
    }


    public String getUserName() {
        return m_strUserName;
    }

    public void setUserName(String strUserName) {
        this.m_strUserName = strUserName;
    }

    public String getUserPhone() {
        return m_strUserPhone;
    }

    public void setUserPhone(String strUserPhone) {
        this.m_strUserPhone = strUserPhone;
    }

    public String getAreaCode() {
        return m_strAreaCode;
    }

    public void setAreaCode(String strAreaCode) {
        this.m_strAreaCode = strAreaCode;
    }

    public String getAddress() {
        return m_strAddress;
    }

    public void setAddress(String strAddress) {
        this.m_strAddress = strAddress;
    }

    public String getDong() {
        return m_strDong;
    }

    public void setDong(String strDong) {
        this.m_strDong = strDong;
    }

    public String getHo() {
        return m_strHo;
    }

    public void setHo(String strHo) {
        this.m_strHo = strHo;
    }

    public String getUserUUID() {
        return m_strUserUUID;
    }

    public void setUserUUID(String strUserUUID) {
        this.m_strUserUUID = strUserUUID;
    }

    /**
     * Reads positions 0, 1, 2 and 4 to 7, so position 3 is not read and the list needs at least
     * eight entries or List.get throws IndexOutOfBoundsException. For example a list [name, phone,
     * area, x, addr, dong, ho, uuid] yields address "addr" and x is dropped.
     */
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        KimtalsooUserInfo kUserInfo = new KimtalsooUserInfo();

        kUserInfo.setUserName(arrData.get(0));
        kUserInfo.setUserPhone(arrData.get(1));
        kUserInfo.setAreaCode(arrData.get(2));
        kUserInfo.setAddress(arrData.get(4));
        kUserInfo.setDong(arrData.get(5));
        kUserInfo.setHo(arrData.get(6));
        kUserInfo.setUserUUID(arrData.get(7));

        return (T) kUserInfo;
    }

    @Override
    public int getMemberCount() {
        return 0;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }
}
