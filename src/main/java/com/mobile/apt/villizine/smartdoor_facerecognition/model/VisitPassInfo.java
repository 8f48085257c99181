/*
 * Holds a visit pass record of seven strings, including the visitor phone number and a day-of-week
 * list. It is parsed by fixed column position like PassInfo but does not inherit from it. Its
 * column order is different: the day list is at index 3 and the phone number at index 4.
 */
package com.mobile.apt.villizine.smartdoor_facerecognition.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class VisitPassInfo implements ServerDataManager.Parsable {
    public String getVisitPassId() { return strVisitPassId; }
    public String getVisitorPhoneNumber() { return strVisitorPhoneNumber; }
    public String getVisitStartDate() { return strVisitStartDate; }
    public String getVisitEndDate() { return strVisitEndDate; }
    public String getDowList() { return strDowList; }
    public String getVisitExplanation() { return strVisitExplanation; }
    public String getIsFaceRegistered() { return strIsFaceRegistered; }

    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        VisitPassInfo visitPassInfo = new VisitPassInfo();
        visitPassInfo.strVisitPassId = arrData.get(0);
        visitPassInfo.strVisitStartDate = arrData.get(1);
        visitPassInfo.strVisitEndDate = arrData.get(2);
        visitPassInfo.strDowList = arrData.get(3);
        visitPassInfo.strVisitorPhoneNumber = arrData.get(4);
        visitPassInfo.strVisitExplanation = arrData.get(5);
        visitPassInfo.strIsFaceRegistered = arrData.get(6);
        return (T) visitPassInfo;
    }

    @Override
    public int getMemberCount() {
        return 7;
    }

    @Override
    public boolean isValidObject() {
        return true;
    }

    private String strVisitPassId;
    private String strVisitorPhoneNumber;
    private String strVisitStartDate;
    private String strVisitEndDate;
    private String strDowList;
    private String strVisitExplanation;
    private String strIsFaceRegistered;
}
