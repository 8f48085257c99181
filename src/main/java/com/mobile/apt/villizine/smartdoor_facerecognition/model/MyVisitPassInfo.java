/*
 * Extends PassInfo with a day-of-week list and an apartment code, for server rows that hold
 * PassInfo's columns followed by two extra ones. parse lets PassInfo.parse read the leading
 * columns and wraps that result with the copy constructor. It then reads the two extra columns
 * from just past PassInfo's count. The visit-named getters return inherited fields, and
 * getVisitComment returns the inherited name.
 */
package com.mobile.apt.villizine.smartdoor_facerecognition.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class MyVisitPassInfo extends PassInfo implements ServerDataManager.Parsable {
    public MyVisitPassInfo() {}

    /**
     * Copies all eight inherited fields through the protected setters. strDowList and strAptCode
     * stay null until parse assigns them.
     */
    public MyVisitPassInfo(PassInfo passInfo) {
        super.setPassId(passInfo.getPassId());
        super.setStartDate(passInfo.getStartDate());
        super.setEndDate(passInfo.getEndDate());
        super.setName(passInfo.getName());
        super.setAptName(passInfo.getAptName());
        super.setDong(passInfo.getDong());
        super.setHo(passInfo.getHo());
        super.setIsFaceRegistered(passInfo.getIsFaceRegistered());
    }

    public String getVisitPassId() { return super.getPassId(); }

    public String getVisitStartDate() { return super.getStartDate(); }

    public String getVisitEndDate() { return super.getEndDate(); }

    public String getDowList() { return strDowList; }

    public String getVisitComment() {
        return super.getName();
    }

    @Override
    public String getIsFaceRegistered() { return super.getIsFaceRegistered(); }

    public String getStrAptName() { return super.getAptName(); }

    public String getStrDong() { return super.getDong(); }

    public String getStrHo() { return super.getHo(); }

    public String getStrAptCode() { return strAptCode; }

    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        // super.parse returns a plain PassInfo rather than this subclass, so it is wrapped in a
        // new MyVisitPassInfo below.
        PassInfo result = super.parse(arrData);
        MyVisitPassInfo myVisitPassInfo = new MyVisitPassInfo(result);

        // PassInfo reads eight columns, so the day list is at index 8 and the apartment code at
        // index 9. A row therefore needs ten entries, matching getMemberCount, or get throws
        // IndexOutOfBoundsException.
        myVisitPassInfo.strDowList = arrData.get(super.getMemberCount());
        myVisitPassInfo.strAptCode = arrData.get(super.getMemberCount() + 1);

        // Unchecked cast: the caller's expected type must accept MyVisitPassInfo, or a
        // ClassCastException occurs at the call site.
        return (T) myVisitPassInfo;
    }

    @Override
    public String toString() {
        return "MyVisitPassInfo{" +
                "strDowList='" + strDowList + '\'' +
                '}';
    }

    @Override
    public int getMemberCount() {
        return super.getMemberCount() + 2;
    }

    @Override
    public boolean isValidObject() {
        return true;
    }

    private String strDowList;
    private String strAptCode;
}
