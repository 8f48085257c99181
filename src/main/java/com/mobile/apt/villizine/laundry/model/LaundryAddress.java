/*
 * Pairs an address string with an area code, created directly through the two-argument constructor
 * or from a positional list by parse. parse reads position 0 as the address and position 1 as the
 * area code into a new object, and getMemberCount returns 2 to match.
 */
package com.mobile.apt.villizine.laundry.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class LaundryAddress implements ServerDataManager.Parsable {

    protected String m_strAddress;
    protected String m_strAreaCode;

    public LaundryAddress(String strAddress, String strAreaCode) {
        m_strAddress = strAddress;
        m_strAreaCode = strAreaCode;
    }

    public LaundryAddress(){

    }

    public String getAddress() {
        return m_strAddress;
    }

    public void setAddress(String strAddress) {
        this.m_strAddress = strAddress;
    }

    public String getAreaCode() {
        return m_strAreaCode;
    }

    public void setAreaCode(String strAreaCode) {
        this.m_strAreaCode = strAreaCode;
    }

    /**
     * A list with fewer than two entries makes List.get throw IndexOutOfBoundsException; entries
     * past index 1 are ignored.
     */
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        LaundryAddress laundryAddress = new LaundryAddress();

        laundryAddress.setAddress(arrData.get(0));
        laundryAddress.setAreaCode(arrData.get(1));

        return (T) laundryAddress;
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
