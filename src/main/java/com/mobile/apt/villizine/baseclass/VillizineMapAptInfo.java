/*
 * Holds one apartment complex's code, name, address, total and joined household counts, and center
 * coordinates, all kept as strings with no parsing. An instance starts either fully blank through
 * init or from the seven-argument constructor, then is read and changed through plain accessors.
 * Identity rests on the complex code alone: equals and hashCode both look only at strAptCode, so
 * hash-based collections merge entries that share a code.
 */
package com.mobile.apt.villizine.baseclass;

import java.util.Objects;

public class VillizineMapAptInfo {

    private String strAptCode;                      // 단지코드
    private String strAptName;                      // 단지이름
    private String strStreetAddress;                // 주소
    private String strResidentCountTotal;                 // 단지 총 세대수
    private String strResidentCountJoined;                // 단지 가입 세대수
    private String strLatitude;                     // 단지 중심 위도
    private String strLongitude;                    // 단지 중심 경도

    /**
     * Every field becomes an empty string through init, so getters on a default instance return ""
     * rather than null.
     */
    public VillizineMapAptInfo()
    {
        init();
    }

    /**
     * Arguments are stored as given, null included; the fourth argument, strResidentCount, fills
     * strResidentCountTotal.
     */
    public VillizineMapAptInfo(String strAptCode,
                               String strAptName,
                               String strStreetAddress,
                               String strResidentCount,
                               String strResidentCountJoined,
                               String strLatitude,
                               String strLongitude)
    {
        this.strAptCode = strAptCode;                            // 단지코드
        this.strAptName = strAptName;                            // 단지이름
        this.strStreetAddress = strStreetAddress;                // 주소
        this.strResidentCountTotal = strResidentCount;                 // 단지 총 세대수
        this.strResidentCountJoined = strResidentCountJoined;          // 단지 가입 세대수
        this.strLatitude = strLatitude;                          // 단지 중심 위도
        this.strLongitude = strLongitude;                        // 단지 중심 경도
    }

    /**
     * Public so a caller can blank an existing instance; it also resets the complex code, which
     * changes the result of equals and hashCode.
     */
    public void init()
    {
        this.strAptCode = "";                 // 단지코드
        this.strAptName = "";                 // 단지이름
        this.strStreetAddress = "";           // 주소
        this.strResidentCountTotal = "";            // 단지 총 세대수
        this.strResidentCountJoined = "";     // 단지 가입 세대수
        this.strLatitude = "";                // 단지 중심 위도
        this.strLongitude = "";               // 단지 중심 경도
    }

    public String getStrAptCode() {
        return strAptCode;
    }

    public void setStrAptCode(String strAptCode) {
        this.strAptCode = strAptCode;
    }

    public String getStrAptName() {
        return strAptName;
    }

    public void setStrAptName(String strAptName) {
        this.strAptName = strAptName;
    }

    public String getStrStreetAddress() {
        return strStreetAddress;
    }

    public void setStrStreetAddress(String strStreetAddress) {
        this.strStreetAddress = strStreetAddress;
    }

    public String getStrResidentCountTotal() {
        return strResidentCountTotal;
    }

    public void setStrResidentCountTotal(String strResidentCountTotal) {
        this.strResidentCountTotal = strResidentCountTotal;
    }

    public String getStrResidentCountJoined() {
        return strResidentCountJoined;
    }

    public void setStrResidentCountJoined(String strResidentCountJoined) {
        this.strResidentCountJoined = strResidentCountJoined;
    }

    public String getStrLatitude() {
        return strLatitude;
    }

    public void setStrLatitude(String strLatitude) {
        this.strLatitude = strLatitude;
    }

    public String getStrLongitude() {
        return strLongitude;
    }

    public void setStrLongitude(String strLongitude) {
        this.strLongitude = strLongitude;
    }

    @Override
    public String toString() {
        return "VillizineMapAptInfo{" +
                "strAptCode='" + strAptCode + '\'' +
                ", strAptName='" + strAptName + '\'' +
                ", strStreetAddress='" + strStreetAddress + '\'' +
                ", strResidentCountTotal='" + strResidentCountTotal + '\'' +
                ", strResidentCountJoined='" + strResidentCountJoined + '\'' +
                ", strLatitude='" + strLatitude + '\'' +
                ", strLongitude='" + strLongitude + '\'' +
                '}';
    }

    /**
     * Two instances are equal when their complex codes match, whatever their other fields; two
     * objects with code A1 but different names compare equal. The receiver's code is dereferenced
     * directly, so it must be non-null, while a null code on the other object just yields false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VillizineMapAptInfo that = (VillizineMapAptInfo) o;
        return strAptCode.equals(that.strAptCode);
    }

    /**
     * Hashes only the complex code to stay consistent with equals; changing the code after
     * insertion into a HashSet or HashMap leaves the entry under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(strAptCode);
    }
}
