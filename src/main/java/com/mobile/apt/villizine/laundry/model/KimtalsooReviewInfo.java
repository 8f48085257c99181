/*
 * Represents one review with id, profile, nickname, rating, registration date, one image and
 * comment text, all kept as strings. parse turns a seven-entry positional list into a new instance
 * without changing the receiver, and the getters and setters give direct access to each field.
 * Rating is kept as text, so any numeric use needs parsing by the caller.
 */
package com.mobile.apt.villizine.laundry.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class KimtalsooReviewInfo implements ServerDataManager.Parsable {
    protected String strReviewId;
    protected String strUserProfile;
    protected String strUserNickname;
    protected String strRating;
    protected String strRegDate;
    protected String strReviewIamge1;
    protected String strReviewComment;


    public String getUserProfile() {
        return strUserProfile;
    }

    public void setUserProfile(String strUserProfile) {
        this.strUserProfile = strUserProfile;
    }

    public String getUserNickname() {
        return strUserNickname;
    }

    public void setUserNickname(String strUserNickname) {
        this.strUserNickname = strUserNickname;
    }


    public String getRating() {
        return strRating;
    }

    public void setRating(String strRating) {
        this.strRating = strRating;
    }

    public String getRegDate() {
        return strRegDate;
    }

    public void setRegDate(String strRegDate) {
        this.strRegDate = strRegDate;
    }

    public String getReviewIamge1() {
        return strReviewIamge1;
    }

    public void setReviewIamge1(String strReviewIamge1) {
        this.strReviewIamge1 = strReviewIamge1;
    }

    public String getReviewComment() {
        return strReviewComment;
    }

    public void setReviewComment(String strReviewComment) {
        this.strReviewComment = strReviewComment;
    }

    public String getReviewId() {
        return strReviewId;
    }

    public void setReviewId(String strReviewId) {
        this.strReviewId = strReviewId;
    }

    /**
     * Reads positions 0 to 6 in field-declaration order: id, profile, nickname, rating, date,
     * image, comment; with fewer than seven entries List.get throws IndexOutOfBoundsException. The
     * unchecked cast to T only succeeds when the caller expects KimtalsooReviewInfo or a
     * supertype; otherwise a ClassCastException appears where the result is assigned.
     */
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        KimtalsooReviewInfo kReviewInfo = new KimtalsooReviewInfo();

        kReviewInfo.setReviewId(arrData.get(0));
        kReviewInfo.setUserProfile(arrData.get(1));
        kReviewInfo.setUserNickname(arrData.get(2));
        kReviewInfo.setRating(arrData.get(3));
        kReviewInfo.setRegDate(arrData.get(4));
        kReviewInfo.setReviewIamge1(arrData.get(5));
        kReviewInfo.setReviewComment(arrData.get(6));

        return (T) kReviewInfo;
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
