/*
 * Carries the detail record of a community center as ten strings filled from one server row
 * through ServerDataManager's Parsable contract. parse maps list positions 0 to 9 onto title,
 * state code, state title, image, map, info, service type, description, gender and security, in
 * that order. It builds a new object rather than filling this one. getMemberCount returns 10 to
 * match. Adding or moving a field therefore means changing both the index order in parse and that
 * count, and keeping both aligned with the order of the server's columns.
 */
package com.mobile.apt.villizine.community.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CommunityCenterInfo implements ServerDataManager.Parsable {

    protected String strTitle;
    protected String strStateCode;
    protected String strStateTitle;
    protected String strCommunityImage;
    protected String strMap;
    protected String strInfo;
    protected String strServiceType;
    protected String strDescription;
    protected String strGender;
    protected String strSecurity;

    @Override
    public int getMemberCount() {
        return 10;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        CommunityCenterInfo ret = new CommunityCenterInfo();

        ret.setTitle(arrData.get(0));
        ret.setStateCode(arrData.get(1));
        ret.setStateTitle(arrData.get(2));
        ret.setCommunityImage(arrData.get(3));
        ret.setMap(arrData.get(4));
        ret.setInfo(arrData.get(5));
        ret.setServiceType(arrData.get(6));
        ret.setDescription(arrData.get(7));
        ret.setGender(arrData.get(8));
        ret.setSecurity(arrData.get(9));

        return (T) ret;
    }

    @Override
    public boolean isValidObject() {
        // Returns false regardless of what parse stored.
        return false;
    }

    public String getGender() {
        return strGender;
    }

    public void setGender(String strGender) {
        this.strGender = strGender;
    }

    public String getSecurity() {
        return strSecurity;
    }

    public void setSecurity(String strSecurity) {
        this.strSecurity = strSecurity;
    }

    public String getMap() {
        return strMap;
    }

    public void setMap(String strMap) {
        this.strMap = strMap;
    }

    public String getCommunityImage() {
        return strCommunityImage;
    }

    public void setCommunityImage(String strCommunityImage) {
        this.strCommunityImage = strCommunityImage;
    }

    public String getTitle() {
        return strTitle;
    }

    public void setTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getStateCode() {
        return strStateCode;
    }

    public void setStateCode(String strStateCode) {
        this.strStateCode = strStateCode;
    }

    public String getStateTitle() {
        return strStateTitle;
    }

    public void setStateTitle(String strStateTitle) {
        this.strStateTitle = strStateTitle;
    }

    public String getInfo() {
        return strInfo;
    }

    public void setInfo(String strInfo) {
        this.strInfo = strInfo;
    }

    public String getServiceType() {
        return strServiceType;
    }

    public void setServiceType(String strServiceType) {
        this.strServiceType = strServiceType;
    }

    public String getDescription() {
        return strDescription;
    }

    public void setDescription(String strDescription) {
        this.strDescription = strDescription;
    }
}
