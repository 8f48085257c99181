/*
 * Mutable record of one pet sitter: account id, real name, image, five service-type flags (house,
 * visit, walk, trainer, beauty), a certificate list, keyed descriptions, a completed-reservation
 * count, and a review count with an average review point. Values enter only through setters after
 * the default constructor, so any field not set stays null, false or zero. Unlike the other model
 * types it is not server-parsable; ReservationInfo.parse creates one and fills only its id, name
 * and image.
 */
package com.mobile.apt.villizine.pefam.model;

import java.util.HashMap;

public class PetSitter {
    private String strUserId;
    private String strRealName;
    private String strImg;

    /**
     * Each service flag is written through an isX(boolean) overload and read through the
     * no-argument isX(), the same pattern Pet uses.
     */
    private boolean bIsHouse;
    private boolean bIsVisit;
    private boolean bIsWalk;
    private boolean bIsTrainer;
    private boolean bIsBeauty;

    /**
     * The array and the map are stored and returned by reference, so changes a caller makes
     * through the setter argument or the getter result show up in this object.
     */
    private String[] arrCertificates;
    private HashMap<String, String> mapDescriptions;

    private int nCmpRsvCount;
    /**
     * The average is a double and the count an int; nothing here derives one from the other, so
     * callers must keep the two consistent.
     */
    private double dReviewPoint;
    private int nReviewCount;

    public void setUserId(String strUserId) {
        this.strUserId = strUserId;
    }

    public void setRealName(String strRealName) {
        this.strRealName = strRealName;
    }

    public void setImg(String strImg) {
        this.strImg = strImg;
    }

    public void isHouse(boolean bIsHouse) {
        this.bIsHouse = bIsHouse;
    }

    public void isVisit(boolean bIsVisit) {
        this.bIsVisit = bIsVisit;
    }

    public void isWalk(boolean bIsWalk) {
        this.bIsWalk = bIsWalk;
    }

    public void isTrainer(boolean bIsTrainer) {
        this.bIsTrainer = bIsTrainer;
    }

    public void isBeauty(boolean bIsBeauty) {
        this.bIsBeauty = bIsBeauty;
    }

    public void setCertificates(String[] arrCertificates) {
        this.arrCertificates = arrCertificates;
    }

    public void setDescriptions(HashMap<String, String> mapDescriptions) {
        this.mapDescriptions = mapDescriptions;
    }

    public void setCmpRsvCount(int nCmpRsvCount) {
        this.nCmpRsvCount = nCmpRsvCount;
    }

    public void setReviewPoint(double dReviewPoint) {
        this.dReviewPoint = dReviewPoint;
    }

    public void setReviewCount(int nReviewCount) {
        this.nReviewCount = nReviewCount;
    }

    public String getUserId() {
        return strUserId;
    }

    public String getRealName() {
        return strRealName;
    }

    public String getImg() {
        return strImg;
    }

    public boolean isHouse() {
        return bIsHouse;
    }

    public boolean isVisit() {
        return bIsVisit;
    }

    public boolean isWalk() {
        return bIsWalk;
    }

    public boolean isTrainer() {
        return bIsTrainer;
    }

    public boolean isBeauty() {
        return bIsBeauty;
    }

    public String[] getCertificates() {
        return arrCertificates;
    }

    public HashMap<String, String> getDescriptions() {
        return mapDescriptions;
    }

    public int getCmpRsvCount() {
        return nCmpRsvCount;
    }

    public double getReviewPoint() {
        return dReviewPoint;
    }

    public int getReviewCount() {
        return nReviewCount;
    }
}
