/*
 * Models one housing-fair row that is built from list data, updated in place through its setters
 * when counts or the bookmark change, and passed between screens as a Parcelable. writeToParcel
 * and the Parcel constructor must list the same twelve fields in the same order, and CREATOR sends
 * unparcelling to that constructor.
 */
package com.mobile.apt.villizine.housingfair;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One housing-fair item of select_list_housingfair (item id, title, price, period, location,
 * my-bookmark flag, hit count, image, bookmark count); the detail screen adds category and store.
 */
public class VillizineHousingFairListRowItem implements Parcelable {

    private String strItemId = "";
    private String strSubject = "";
    private String strPrice = "";
    private String strPeriod = "";
    private String strHitCount = "";
    private String strImageURL = "";
    private String strBookMarkCount = "";
    private String strLocation = "";
    private boolean bBookMarkon = false;
    private String strCategory = "";
    private String strStoreName = "";
    /**
     * -1 means no list position has been set; the value is parcelled along with the other fields.
     */
    private int m_nListviewItemId = -1;

    public VillizineHousingFairListRowItem(String strItemId, String strSubject, String strPrice, String strPeriod,
                                           String strHitCount, String strImageURL, String strBookMarkCount,
                                           String strLocation, Boolean bBookMarkon) {
        this.strItemId = strItemId;
        this.strSubject = strSubject;
        this.strPrice = strPrice;
        this.strPeriod = strPeriod;
        this.strHitCount = strHitCount;
        this.strImageURL = strImageURL;
        this.strBookMarkCount = strBookMarkCount;
        this.strLocation = strLocation;
        // A null Boolean is taken as false rather than unboxed, which would throw
        // NullPointerException.
        this.bBookMarkon = bBookMarkon != null && bBookMarkon;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Adding, removing or
     * reordering a field on only one side shifts every later read and corrupts the item.
     */
    protected VillizineHousingFairListRowItem(Parcel in) {
        strItemId = in.readString();
        strSubject = in.readString();
        strPrice = in.readString();
        strPeriod = in.readString();
        strHitCount = in.readString();
        strImageURL = in.readString();
        strBookMarkCount = in.readString();
        strLocation = in.readString();
        // The flag travels as an int, 1 for true; any other value reads back as false.
        bBookMarkon = in.readInt() == 1;
        // The public constructor does not set category and store, but they are parcelled, so
        // values given through setStrCategory and setStrStoreName survive the trip.
        strCategory = in.readString();
        strStoreName = in.readString();
        m_nListviewItemId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(strItemId);
        dest.writeString(strSubject);
        dest.writeString(strPrice);
        dest.writeString(strPeriod);
        dest.writeString(strHitCount);
        dest.writeString(strImageURL);
        dest.writeString(strBookMarkCount);
        dest.writeString(strLocation);
        dest.writeInt(bBookMarkon ? 1 : 0);
        dest.writeString(strCategory);
        dest.writeString(strStoreName);
        dest.writeInt(m_nListviewItemId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this: Android looks up the static CREATOR field by name to rebuild
     * single items and arrays from a Parcel.
     */
    public static final Creator<VillizineHousingFairListRowItem> CREATOR = new Creator<VillizineHousingFairListRowItem>() {
        @Override
        public VillizineHousingFairListRowItem createFromParcel(Parcel in) {
            return new VillizineHousingFairListRowItem(in);
        }

        @Override
        public VillizineHousingFairListRowItem[] newArray(int size) {
            return new VillizineHousingFairListRowItem[size];
        }
    };

    public String getStrItemId() { return strItemId; }

    public String getStrSubject() { return strSubject; }
    public void setStrSubject(String strSubject) { this.strSubject = strSubject; }

    public String getStrPrice() { return strPrice; }
    public String getStrPeriod() { return strPeriod; }
    public String getStrLocation() { return strLocation; }
    public String getStrImageURL() { return strImageURL; }

    public String getStrHitCount() { return strHitCount; }
    public void setStrHitCount(String strHitCount) { this.strHitCount = strHitCount; }

    public String getStrBookMarkCount() { return strBookMarkCount; }
    public void setStrBookMarkCount(String strBookMarkCount) { this.strBookMarkCount = strBookMarkCount; }

    public boolean getbBookMarkon() { return bBookMarkon; }
    /**
     * Changes only the local flag. The bookmark count is a separate string, and the caller updates
     * it through setStrBookMarkCount.
     */
    public void setbBookMarkon(boolean bBookMarkon) { this.bBookMarkon = bBookMarkon; }

    public void setStrCategory(String strCategory) { this.strCategory = strCategory; }
    public void setStrStoreName(String strStoreName) { this.strStoreName = strStoreName; }

    public int getM_nListviewItemId() { return m_nListviewItemId; }
    public void setM_nListviewItemId(int nListviewItemId) { this.m_nListviewItemId = nListviewItemId; }
}
