/*
 * Holds one pass record of eight string fields and builds instances from a row of server strings.
 * parse works as a factory: it creates a new PassInfo and fills it by fixed column position,
 * leaving the receiver unchanged. getMemberCount reports how many columns one record uses. Setters
 * are protected, so outside this package and its subclasses the fields can only be set through the
 * constructor or parse.
 */
package com.mobile.apt.villizine.smartdoor_facerecognition.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class PassInfo implements ServerDataManager.Parsable {
    public PassInfo() {}

    /**
     * The argument order differs from parse's column order: here the name follows dong and ho,
     * while parse reads the name from column 3.
     */
    public PassInfo(String strPassId, String strStartDate, String strEndDate, String strAptName, String strDong,
                    String strHo, String strName, String strIsFaceRegistered) {
        this.strPassId = strPassId;
        this.strStartDate = strStartDate;
        this.strEndDate = strEndDate;
        this.strAptName = strAptName;
        this.strDong = strDong;
        this.strHo = strHo;
        this.strName = strName;
        this.strIsFaceRegistered = strIsFaceRegistered;
    }

    public String getPassId() { return strPassId; }

    protected void setPassId(String strVisitPassId) { this.strPassId = strVisitPassId; }

    public String getStartDate() { return strStartDate; }

    protected void setStartDate(String strVisitStartDate) { this.strStartDate = strVisitStartDate; }

    public String getEndDate() { return strEndDate; }

    protected void setEndDate(String strVisitEndDate) { this.strEndDate = strVisitEndDate; }

    public String getName() { return strName; }

    protected void setName(String strVisitExplanation) { this.strName = strVisitExplanation; }

    public String getIsFaceRegistered() { return strIsFaceRegistered; }

    protected void setIsFaceRegistered(String strIsFaceRegistered) {
        this.strIsFaceRegistered = strIsFaceRegistered;
    }

    public String getAptName() {
        return strAptName;
    }

    protected void setAptName(String strAptName) {
        this.strAptName = strAptName;
    }

    public String getDong() {
        return strDong;
    }

    protected void setDong(String strDong) {
        this.strDong = strDong;
    }

    public String getHo() {
        return strHo;
    }

    protected void setHo(String strHo) {
        this.strHo = strHo;
    }

    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        PassInfo visitPassInfo = new PassInfo();
        visitPassInfo.strPassId = arrData.get(0);
        visitPassInfo.strStartDate = arrData.get(1);
        visitPassInfo.strEndDate = arrData.get(2);
        visitPassInfo.strName = arrData.get(3);
        visitPassInfo.strAptName = arrData.get(4);
        visitPassInfo.strDong = arrData.get(5);
        visitPassInfo.strHo = arrData.get(6);
        visitPassInfo.strIsFaceRegistered = arrData.get(7);
        // Unchecked cast: the caller's expected type must accept a PassInfo, otherwise a
        // ClassCastException is thrown where the result is assigned.
        return (T) visitPassInfo;
    }

    @Override
    public String toString() {
        return "PassInfo{" +
                "strPassId='" + strPassId + '\'' +
                ", strStartDate='" + strStartDate + '\'' +
                ", strEndDate='" + strEndDate + '\'' +
                ", strAptName='" + strAptName + '\'' +
                ", strDong='" + strDong + '\'' +
                ", strHo='" + strHo + '\'' +
                ", strName='" + strName + '\'' +
                ", strIsFaceRegistered='" + strIsFaceRegistered + '\'' +
                '}';
    }

    @Override
    public int getMemberCount() {
        return 8;
    }

    @Override
    public boolean isValidObject() {
        return true;
    }

    private String strPassId;
    /**
     * The adapter slices the dates as eight-character year, month, day strings.
     */
    private String strStartDate;
    private String strEndDate;
    private String strAptName;
    private String strDong;
    private String strHo;
    private String strName;
    /**
     * The adapter compares this with Util.NOT_REGISTERED; any other value is shown as registered.
     */
    private String strIsFaceRegistered;
}
