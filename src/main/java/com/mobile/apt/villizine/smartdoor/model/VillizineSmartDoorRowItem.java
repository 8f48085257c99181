/*
 * Holds one access period as an identifier string, a start date, an end date and a day code, and
 * carries it between Android components as a Parcelable. Three constructors let callers leave
 * either the day code or every field empty. writeToParcel and readFromParcel must keep the same
 * four-field order, and CREATOR rebuilds instances through the protected Parcel constructor.
 */
package com.mobile.apt.villizine.smartdoor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VillizineSmartDoorRowItem implements Parcelable {

    private String m_strUUID;
    private String m_strStartDate;
    private String m_strEndDate;
    private String m_strDow;

    /**
     * The day code starts as "", so getStrDow returns empty text rather than null for rows built
     * without one.
     */
    public VillizineSmartDoorRowItem(String m_strUUID, String m_strStartDate, String m_strEndDate) {
        this.m_strUUID = m_strUUID;
        this.m_strStartDate = m_strStartDate;
        this.m_strEndDate = m_strEndDate;
        this.m_strDow = "";
    }

    public VillizineSmartDoorRowItem(String m_strUUID, String m_strStartDate, String m_strEndDate, String m_strDow) {
        this.m_strUUID = m_strUUID;
        this.m_strStartDate = m_strStartDate;
        this.m_strEndDate = m_strEndDate;
        this.m_strDow = m_strDow;
    }


    /**
     * Every field starts as "", so getters return empty text rather than null before any setter
     * runs.
     */
    public VillizineSmartDoorRowItem() {
        this.m_strUUID = "";
        this.m_strStartDate = "";
        this.m_strEndDate = "";
        this.m_strDow = "";
    }

    public String getStrUUID() {
        return m_strUUID;
    }

    public void setStrUUID(String m_strUUID) {
        this.m_strUUID = m_strUUID;
    }

    public String getStrStartDate() {
        return m_strStartDate;
    }

    public void setStrStartDate(String m_strStartDate) {
        this.m_strStartDate = m_strStartDate;
    }

    public String getStrEndDate() {
        return m_strEndDate;
    }

    public void setStrEndDate(String m_strEndDate) {
        this.m_strEndDate = m_strEndDate;
    }

    public String getStrDow() {
        return m_strDow;
    }

    public void setStrDow(String m_strDow) {
        this.m_strDow = m_strDow;
    }



    //-------------parcelable------------------------------------------------//

    protected VillizineSmartDoorRowItem(Parcel in) {

        // readFromParcel overwrites these defaults at once, so a field written as null still reads
        // back as null.
        this.m_strUUID = "";
        this.m_strStartDate = "";
        this.m_strEndDate = "";
        this.m_strDow = "";
        readFromParcel(in);
    }

    public static final Creator<VillizineSmartDoorRowItem> CREATOR = new Creator<VillizineSmartDoorRowItem>() {
        @Override
        public VillizineSmartDoorRowItem createFromParcel(Parcel in) {
            return new VillizineSmartDoorRowItem(in);
        }

        @Override
        public VillizineSmartDoorRowItem[] newArray(int size) {
            return new VillizineSmartDoorRowItem[size];
        }
    };

    /**
     * Reads the identifier, start date, end date and day code, which is the order writeToParcel
     * uses. Changing one method without the other shifts values into the wrong fields.
     */
    public void readFromParcel(Parcel in) {
        m_strUUID =  in.readString();
        m_strStartDate = in.readString();
        m_strEndDate = in.readString();
        m_strDow = in.readString();
    }



    /**
     * Four strings in declaration order; the day code is always written, even when it is "".
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(m_strUUID);
        parcel.writeString(m_strStartDate);
        parcel.writeString(m_strEndDate);
        parcel.writeString(m_strDow);
    }


    @Override
    public int describeContents() {
        return 0;
    }
}
