/*
 * Holds one review as text fields plus a pet-type int, and builds new reviews from server rows.
 * parse fills six fields by position from a six-entry row into a fresh object. It does not read
 * the reservation id, user id or pet type, so a parsed review keeps null for the two ids and 0 for
 * the pet type until their setters are called.
 */
package com.mobile.apt.villizine.pefam.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class PefamReview implements ServerDataManager.Parsable {
    private String strReviewUId;
    private String strReservationId;
    private String strUserId;
    private String strUserImgUri;
    private String strUserNickName;
    /**
     * The rating is kept as the server's text and is not converted to a number, so no numeric
     * check happens here.
     */
    private String strRating;
    private String strRegDate;
    private String strContents;
    private int nPetType;


    public void setReviewUId(String reviewUId) {
        this.strReviewUId = reviewUId;
    }
    public void setReservationId(String strReservationId) {
        this.strReservationId = strReservationId;
    }

    public void setUserId(String strUserId) {
        this.strUserId = strUserId;
    }

    public void setUserImgUri(String strUserImgUri) {
        this.strUserImgUri = strUserImgUri;
    }

    public void setUserNickName (String strUserNickName){
        this.strUserNickName = strUserNickName;
    }

    public void setRating(String strRating) {
        this.strRating = strRating;
    }

    public void setRegDate(String strRegDate) {
        this.strRegDate = strRegDate;
    }

    public void setContents(String strContents) {
        this.strContents = strContents;
    }

    public void setPetType(int nPetType){
        this.nPetType = nPetType;
    }



    public String getReviewUId() {
        return strReviewUId;
    }

    public String getReservationId() {
        return strReservationId;
    }

    public String getUserId() {
        return strUserId;
    }

    public String getUserImgUri() {
        return strUserImgUri;
    }

    public String getUserNickName(){
        return this.strUserNickName;
    }

    public String getRating() {
        return strRating;
    }

    public String getRegDate() {
        return strRegDate;
    }

    public String getContents() {
        return strContents;
    }

    public int getPetType(){
        return nPetType;
    }

    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        // Row layout: 0 review id, 1 user image URI, 2 nickname, 3 rating, 4 registration date, 5
        // contents; a list with fewer than six entries throws IndexOutOfBoundsException.
        PefamReview meta = new PefamReview();
        meta.setReviewUId(arrData.get(0));
        meta.setUserImgUri(arrData.get(1));
        meta.setUserNickName(arrData.get(2));
        meta.setRating(arrData.get(3));
        meta.setRegDate(arrData.get(4));
        meta.setContents(arrData.get(5));

        // Unchecked cast, so T must be PefamReview at the caller.
        return (T) meta;
    }

    @Override
    public int getMemberCount() {
        // Equals the six positions, 0 to 5, that parse reads.
        return 6;
    }

    @Override
    public boolean isValidObject() {
        return true;
    }
}
