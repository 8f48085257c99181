/*
 * Holds the user details attached to a partner quote request as six strings and builds them from
 * one row of server values through the Parsable hooks. parse reads positions 0 to 5 into user id,
 * user name, apartment name, apartment address, dong and ho, and getMemberCount reports that same
 * count.
 */
package com.mobile.apt.villizine.partner.model;

import com.mobile.apt.villizine.util.ServerDataManager.Parsable;

import java.util.List;

// 전문가 견적 요청의 userInfo에 대한 값을 지니고 있는 class
public class CommonPartnerQuestonUserInfo implements Parsable {
    protected String UserId;
    protected String UserName;
    protected String AptName;
    protected String AptAddress;
    protected String Dong;
    protected String Ho;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getAptName() {
        return AptName;
    }

    public void setAptName(String aptNme) {
        AptName = aptNme;
    }

    public String getAptAddress() {
        return AptAddress;
    }

    public void setAptAddress(String aptAddress) {
        AptAddress = aptAddress;
    }

    public String getDong() {
        return Dong;
    }

    public void setDong(String dong) {
        Dong = dong;
    }

    public String getHo() {
        return Ho;
    }

    public void setHo(String ho) {
        Ho = ho;
    }

    @Override
    public int getMemberCount() {
        // Six is the highest index parse reads, 5, plus one.
        return 6;
    }

    @Override
    public boolean isValidObject() {
        // Returns false unconditionally, unlike the review model in this package, which returns
        // true.
        return false;
    }

    @Override
    public <T extends Parsable> T parse(List<String> arrData) {
        // Ignores the receiver's fields and fills a fresh object, so it can be called on an empty
        // instance; a list with fewer than six entries makes get throw IndexOutOfBoundsException.
        CommonPartnerQuestonUserInfo generalUserInfo = new CommonPartnerQuestonUserInfo();

        generalUserInfo.setUserId(arrData.get(0));
        generalUserInfo.setUserName(arrData.get(1));
        generalUserInfo.setAptName(arrData.get(2));
        generalUserInfo.setAptAddress(arrData.get(3));
        generalUserInfo.setDong(arrData.get(4));
        generalUserInfo.setHo(arrData.get(5));

        return (T)generalUserInfo;
    }
}
