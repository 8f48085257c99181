/*
 * Holds one apartment's code, name, street address, total and joined resident counts, latitude and
 * longitude, all as strings. Identity rests on the code alone. equals and hashCode both use only
 * strAptCode, so two objects with the same code but different names or coordinates are equal and
 * collapse to one entry in a HashSet or a HashMap key. The no-argument constructor fills every
 * field with an empty string through init.
 */
package com.mobile.apt.villizine.baseclass;

import java.util.Objects;

public class AptOnMap {

    private String strAptCode;
    private String strAptName;
    private String strStreetAddress;
    private String strResidentCountTotal;
    private String strResidentCountJoined;
    private String strLatitude;
    private String strLongitude;


    //<editor-fold desc="Constructor">
    public AptOnMap() {
        init();
    }

    /**
     * Takes no total count, so getStrResidentCountTotal returns null for objects built here,
     * unlike the empty string the no-argument constructor gives.
     */
    public AptOnMap(String strAptCode, String strAptName, String strStreetAddress, String strResidentCountJoined, String strLatitude, String strLongitude) {
        this.strAptCode = strAptCode;
        this.strAptName = strAptName;
        this.strStreetAddress = strStreetAddress;
        this.strResidentCountJoined = strResidentCountJoined;
        this.strLatitude = strLatitude;
        this.strLongitude = strLongitude;
    }

    public AptOnMap(String strAptCode, String strAptName, String strStreetAddress, String strResidentCountTotal, String strResidentCountJoined, String strLatitude, String strLongitude) {
        this.strAptCode = strAptCode;
        this.strAptName = strAptName;
        this.strStreetAddress = strStreetAddress;
        this.strResidentCountTotal = strResidentCountTotal;
        this.strResidentCountJoined = strResidentCountJoined;
        this.strLatitude = strLatitude;
        this.strLongitude = strLongitude;
    }
    //</editor-fold>


    //<editor-fold desc="init">
    public void init() {
        strAptCode = "";
        strAptName = "";
        strStreetAddress = "";
        strResidentCountTotal = "";
        strResidentCountJoined = "";
        strLatitude = "";
        strLongitude = "";
    }
    //</editor-fold>


    //<editor-fold desc="Getter & Setter">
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
    //</editor-fold>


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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AptOnMap aptOnMap = (AptOnMap) o;
        // Calls equals on this object's code, so a null code here throws NullPointerException,
        // while a null code on the other object just yields false.
        return strAptCode.equals(aptOnMap.strAptCode);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal objects land in the same
        // bucket; Objects.hash also accepts a null code.
        return Objects.hash(strAptCode);
    }
}
