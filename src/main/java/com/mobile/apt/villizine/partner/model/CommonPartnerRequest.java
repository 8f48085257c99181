/*
 * Collects the fields of a partner quote request in one lazily created shared instance: user,
 * apartment code, address, entrance password, date and time, name and phone, request text, item,
 * menu, image string and list, extra data, company and price. Callers fill it through
 * getInstance() and the setters and read it back through the getters. clear() resets every string
 * to an empty string and swaps in a new empty image list. Because the constructor is public,
 * separately built instances can also exist, and clear() never touches them.
 */
package com.mobile.apt.villizine.partner.model;

import com.mobile.apt.villizine.util.VillizineImageInfo;

import java.util.ArrayList;

/**
 * 전문가 견적 요청 클래스
 */
public class CommonPartnerRequest {
    /**
     * Every string field starts as this value and is reset to it, so a getter returns an empty
     * string rather than null unless a setter was handed null.
     */
    private static final String EMPTY_STRING = "";

    /**
     * Created on the first getInstance() call and kept for the life of the class; clear() empties
     * its fields but never replaces the object.
     */
    private static CommonPartnerRequest instance;

    private String strUserId;
    private String strAptCode;
    private String strAddress;
    private String strAddressDetail;
    private String strCommonEntracePW;
    private String strDate;
    private String strTime;
    private String strUserName;
    private String strUserPhoneNumber;
    private String strRequest;
    private String strItem;
    private String strMenuId;
    /**
     * strImages and arrImages are set independently; no method here derives one from the other.
     */
    private String strImages;
    private ArrayList<VillizineImageInfo> arrImages;
    private String strExtraData;
    private String strCompanyId;
    private String strPrice;

    /**
     * Filling every field here means a fresh object reads and prints as empty strings and an empty
     * list instead of nulls.
     */
    public CommonPartnerRequest(){
        strUserId = EMPTY_STRING;
        strAptCode = EMPTY_STRING;
        strAddress = EMPTY_STRING;
        strAddressDetail = EMPTY_STRING;
        strCommonEntracePW = EMPTY_STRING;
        strDate = EMPTY_STRING;
        strTime = EMPTY_STRING;
        strUserName = EMPTY_STRING;
        strUserPhoneNumber = EMPTY_STRING;
        strRequest = EMPTY_STRING;
        strItem = EMPTY_STRING;
        strMenuId = EMPTY_STRING;
        strImages = EMPTY_STRING;
        arrImages = new ArrayList<VillizineImageInfo>();
        strExtraData = EMPTY_STRING;
        strCompanyId = EMPTY_STRING;
        strPrice = EMPTY_STRING;
    }


    /**
     * The method is synchronized, so two threads making the first call at once cannot each create
     * their own instance and lose one set of values.
     */
    public static synchronized CommonPartnerRequest getInstance(){
        if (instance == null)
            instance = new CommonPartnerRequest();

        return  instance;
    }

    /**
     * Each line goes through getInstance(), so calling clear() before any other use creates the
     * instance first. The image list is replaced rather than emptied, so a list obtained earlier
     * from getArrVillizineImageInfo keeps its items.
     */
    public static void clear(){
        getInstance().setUserId(EMPTY_STRING);
        getInstance().setAddress(EMPTY_STRING);
        getInstance().setAddressDetail(EMPTY_STRING);
        getInstance().setAptCode(EMPTY_STRING);
        getInstance().setCommonEntracePW(EMPTY_STRING);
        getInstance().setDate(EMPTY_STRING);
        getInstance().setTime(EMPTY_STRING);
        getInstance().setUserName(EMPTY_STRING);
        getInstance().setUserPhoneNumber(EMPTY_STRING);
        getInstance().setRequest(EMPTY_STRING);
        getInstance().setItem(EMPTY_STRING);
        getInstance().setMenuId(EMPTY_STRING);
        getInstance().setExtraData(EMPTY_STRING);
        getInstance().setCompanyId(EMPTY_STRING);
        getInstance().setImages(EMPTY_STRING);
        getInstance().setPrice(EMPTY_STRING);
        getInstance().setArrVillizineImageInfo(new ArrayList<VillizineImageInfo>());
    }

    public void setUserId(String UserId) {
        // This and the other setters and getters touch the receiver's own fields, so an instance
        // made with the public constructor keeps its own values.
        this.strUserId = UserId;
    }

    public void setAddress(String Address) {
        this.strAddress = Address;
    }

    public void setAddressDetail(String AddressDetail) {
        this.strAddressDetail = AddressDetail;
    }

    public void setAptCode(String aptCode) {
        // Like the setters above, this one writes the receiver's own field, so it only reaches
        // the shared request when called on getInstance().
        this.strAptCode = aptCode;
    }

    public void setCommonEntracePW(String commonEntracePW) {
        this.strCommonEntracePW = commonEntracePW;
    }

    public void setItem(String item) {
        this.strItem = item;
    }

    public void setMenuId(String menuId) {
        this.strMenuId = menuId;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up in
     * this request.
     */
    public void setArrVillizineImageInfo(ArrayList<VillizineImageInfo> arrImages) {
        this.arrImages = arrImages;
    }

    public void setExtraData(String extraData) {
        this.strExtraData = extraData;
    }

    public void setCompanyId(String companyId) {
        this.strCompanyId = companyId;
    }

    public void setDate(String date) {
        this.strDate = date;
    }

    public void setTime(String time) {
        this.strTime = time;
    }

    public void setUserName(String UserName) {
        this.strUserName = UserName;
    }

    public void setUserPhoneNumber(String UserPhoneNumber) {
        this.strUserPhoneNumber = UserPhoneNumber;
    }

    public void setRequest(String Request) {
        this.strRequest = Request;
    }

    public void setPrice(String price) {
        this.strPrice = price;
    }

    public String getUserId() {
        return this.strUserId;
    }

    public String getAddress() {
        return this.strAddress;
    }

    public String getAddressDetail() {
        return this.strAddressDetail;
    }

    public String getDate() {
        return this.strDate;
    }

    public String getTime() {
        return this.strTime;
    }

    public String getUserName() {
        return this.strUserName;
    }

    public String getUserPhoneNumber() {
        return this.strUserPhoneNumber;
    }

    public String getRequest() {
        return this.strRequest;
    }

    public String getAptCode() {
        return this.strAptCode;
    }

    public String getCommonEntracePW() {
        return this.strCommonEntracePW;
    }

    public String getItem() {
        return this.strItem;
    }

    public String getMenuId() {
        return this.strMenuId;
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes the request directly.
     */
    public ArrayList<VillizineImageInfo> getArrVillizineImageInfo() {
        return this.arrImages;
    }

    public String getExtraData() {
        return this.strExtraData;
    }

    public String getCompanyId() {
        return this.strCompanyId;
    }

    public String getPrice() {
        return strPrice;
    }

    public String getImages() {
        return strImages;
    }

    public void setImages(String strImages) {
        this.strImages = strImages;
    }

    /**
     * Writes every field, with arrImages rendered by the list's own toString; both image fields
     * appear under the label Images.
     */
    @Override
    public String toString() {
        return "CommonPartnerRequest{" +
                "UserId='" + strUserId + '\'' +
                ", AptCode='" + strAptCode + '\'' +
                ", Address='" + strAddress + '\'' +
                ", AddressDetail='" + strAddressDetail + '\'' +
                ", CommonEntracePW='" + strCommonEntracePW + '\'' +
                ", Date='" + strDate + '\'' +
                ", Time='" + strTime + '\'' +
                ", UserName='" + strUserName + '\'' +
                ", UserPhoneNumber='" + strUserPhoneNumber + '\'' +
                ", Request='" + strRequest + '\'' +
                ", Item='" + strItem + '\'' +
                ", MenuId='" + strMenuId + '\'' +
                ", Images='" + strImages + '\'' +
                ", Images=" + arrImages +
                ", ExtraData='" + strExtraData + '\'' +
                ", CompanyId='" + strCompanyId + '\'' +
                ", Price='" + strPrice + '\'' +
                '}';
    }
}
