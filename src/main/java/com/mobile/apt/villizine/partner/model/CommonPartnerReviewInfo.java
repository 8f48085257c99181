/*
 * Holds one partner review together with the partner's answer to it, built from a row of thirteen
 * server strings via parse. parse converts the review id and the answered value with
 * Integer.parseInt and the rating with Float.parseFloat, and keeps the rest as strings.
 * getMemberCount reports the same thirteen positions.
 */
package com.mobile.apt.villizine.partner.model;

import com.mobile.apt.villizine.util.ServerDataManager.Parsable;

import java.util.List;

public class CommonPartnerReviewInfo implements Parsable {
    private int nReviewId;
    private String strUserId;
    private String strReservationId;
    private String strUserNickName;
    private String strUserImage;
    private String strReviewConmment;
    private String strReviewImage;
    private float fRating;
    private String strRegDate;
    private String strExtraData;
    private int nAnswered;
    private String strAnswerConmment;
    private String strAnswerDate;

    /**
     * Leaves the strings null and the id, rating and answered value at zero until setters or parse
     * fill them.
     */
    public CommonPartnerReviewInfo(){

    }

    public void setReviewId(int nReviewId) {
        this.nReviewId = nReviewId;
    }

    public void setReservationId(String strReservationId) {
        this.strReservationId = strReservationId;
    }

    public void setUserId(String strUserId) {
        this.strUserId = strUserId;
    }

    public void setUserNickName(String strUserNickName) {
        this.strUserNickName = strUserNickName;
    }

    public void setUserImage(String strUserImage) {
        this.strUserImage = strUserImage;
    }

    public void setReviewConmment(String strReviewConmment) {
        this.strReviewConmment = strReviewConmment;
    }

    public void setReviewImage(String strReviewImage) {
        this.strReviewImage = strReviewImage;
    }

    public void setRating(float fRating) {
        this.fRating = fRating;
    }

    public void setRegDate(String strRegDate) {
        this.strRegDate = strRegDate;
    }

    public void setExtraData(String strExtraData) {
        this.strExtraData = strExtraData;
    }

    public void setAnswered(int nAnswered) {
        this.nAnswered = nAnswered;
    }

    public void setAnswerConmment(String strAnswerConmment) {
        this.strAnswerConmment = strAnswerConmment;
    }

    public void setAnswerDate(String strAnswerDate) {
        this.strAnswerDate = strAnswerDate;
    }

    public int getReviewId() {
        return nReviewId;
    }

    public String getReservationId() {
        return strReservationId;
    }

    public String getUserId() {
        return strUserId;
    }

    public String getUserNickName() {
        return strUserNickName;
    }

    public String getUserImage() {
        return strUserImage;
    }

    public String getReviewConmment() {
        return strReviewConmment;
    }

    public String getReviewImage() {
        return strReviewImage;
    }

    public float getRating() {
        return fRating;
    }

    public String getRegDate() {
        return strRegDate;
    }

    public String getExtraData() {
        return strExtraData;
    }

    public int getAnswered() {
        return nAnswered;
    }

    public String getAnswerConmment() {
        return strAnswerConmment;
    }

    public String getAnswerDate() {
        return strAnswerDate;
    }

    /**
     * Prints only the id, nickname, comment, answered value, answer text and answer date, each on
     * its own line; user id, reservation id, images, rating, registration date and extra data are
     * left out.
     */
    @Override
    public String toString() {
        return "CommonPartnerReviewInfo{" +
                "nReviewId=" + nReviewId +
                "\n, UserNickName='" + strUserNickName +
                "\n, ReviewConmment='" + strReviewConmment +
                "\n, Answered ?=" + nAnswered +
                "\n, AnswerConmment='" + strAnswerConmment +
                "\n, AnswerDate='" + strAnswerDate +
                "\n}";
    }

    @Override
    public int getMemberCount() {
        // Thirteen matches parse reading positions 0 through 12.
        return 13;
    }

    @Override
    public boolean isValidObject() {
        // Returns true unconditionally, while the other Parsable models in this package return
        // false.
        return true;
    }

    @Override
    public <T extends Parsable> T parse(List<String> arrData) {
        // The row order differs from the declaration order: the image comes before the nickname,
        // and the user id and reservation id come last, at 11 and 12, after the answer fields. For
        // example, a row starting "7", image, nickname, "4.5" yields review id 7 and rating 4.5f.
        // A non-numeric value at 0, 3 or 7 throws NumberFormatException, and a row with fewer than
        // thirteen entries throws IndexOutOfBoundsException.
        CommonPartnerReviewInfo commonPartnerReviewInfo = new CommonPartnerReviewInfo();

        commonPartnerReviewInfo.setReviewId(Integer.parseInt(arrData.get(0)));
        commonPartnerReviewInfo.setUserImage(arrData.get(1));
        commonPartnerReviewInfo.setUserNickName(arrData.get(2));
        commonPartnerReviewInfo.setRating(Float.parseFloat(arrData.get(3)));
        commonPartnerReviewInfo.setRegDate(arrData.get(4));
        commonPartnerReviewInfo.setReviewImage(arrData.get(5));
        commonPartnerReviewInfo.setReviewConmment(arrData.get(6));
        commonPartnerReviewInfo.setAnswered(Integer.parseInt(arrData.get(7)));
        commonPartnerReviewInfo.setAnswerConmment(arrData.get(8));
        commonPartnerReviewInfo.setAnswerDate(arrData.get(9));
        commonPartnerReviewInfo.setExtraData(arrData.get(10));
        commonPartnerReviewInfo.setUserId(arrData.get(11));
        commonPartnerReviewInfo.setReservationId(arrData.get(12));
        return (T)commonPartnerReviewInfo;
    }
}
