/*
 * A Parcelable row for a door list. It holds eight strings (dong, line, comment, serial, signal
 * power, RSSI, user id, registration date) and an int list-view item id. Both public constructors
 * set the item id to 1. writeToParcel and readFromParcel handle the nine values in the same order,
 * with the int last, and the Parcel constructor that CREATOR uses depends on that order.
 */
package com.mobile.apt.villizine.smartdoor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VillizineSmartDoorAsDoorListRowItem implements Parcelable {

    private String m_strDong;
    private String m_strLine;
    private String m_strComment;
    private String m_strSerial;
    private String m_strSignalPower;
    private String m_strRssi;
    private String m_strUserID;
    private String m_strRegDate;
    /**
     * Set to 1 by both public constructors; only setListviewItemId or a parcel changes it.
     */
    private int m_nListviewItemId;

    /**
     * Every string starts as "", so the getters return empty strings rather than null until a
     * value is set.
     */
    public VillizineSmartDoorAsDoorListRowItem() {
        m_strDong = "";
        m_strLine = "";
        m_strComment = "";
        m_strSerial = "";
        m_strSignalPower = "";
        m_strRssi = "";
        m_strUserID = "";
        m_strRegDate = "";
        m_nListviewItemId = 1;
    }

    /**
     * Stores the eight strings as given, with no null checks, and fixes the item id at 1.
     */
    public VillizineSmartDoorAsDoorListRowItem(String strDong, String strLine, String strComment, String strSerial, String strSignalPower, String strRssi, String strUserID, String strRegDate) {
        m_strDong = strDong;
        m_strLine = strLine;
        m_strComment = strComment;
        m_strSerial = strSerial;
        m_strSignalPower = strSignalPower;
        m_strRssi = strRssi;
        m_strUserID = strUserID;
        m_strRegDate = strRegDate;
        m_nListviewItemId = 1;
    }

    /**
     * Used only by CREATOR; every field comes from readFromParcel.
     */
    protected VillizineSmartDoorAsDoorListRowItem(Parcel in) {
        readFromParcel(in);
    }

    public String getDong() {
        return m_strDong;
    }

    public void setDong(String m_strDong) {
        this.m_strDong = m_strDong;
    }

    public String getLine() {
        return m_strLine;
    }

    public void setLine(String m_strLine) {
        this.m_strLine = m_strLine;
    }

    public String getComment() {
        return m_strComment;
    }

    public void setComment(String m_strComment) {
        this.m_strComment = m_strComment;
    }

    public String getSerial() {
        return m_strSerial;
    }

    public void setSerial(String m_strSerial) {
        this.m_strSerial = m_strSerial;
    }

    public String getSignalPower() {
        return m_strSignalPower;
    }

    public void setSignalPower(String m_strSignalPower) {
        this.m_strSignalPower = m_strSignalPower;
    }

    public String getRssi() {
        return m_strRssi;
    }

    public void setRssi(String m_strRssi) {
        this.m_strRssi = m_strRssi;
    }

    public String getUserID() {
        return m_strUserID;
    }

    public void setUserID(String m_strUserID) {
        this.m_strUserID = m_strUserID;
    }

    public String getRegDate() {
        return m_strRegDate;
    }

    public void setRegDate(String m_strRegDate) {
        this.m_strRegDate = m_strRegDate;
    }

    public int getListviewItemId() {
        return m_nListviewItemId;
    }

    public void setListviewItemId(int m_nListviewItemId) {
        this.m_nListviewItemId = m_nListviewItemId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object carries no file descriptors.
        return 0;
    }

    /**
     * Writes the eight strings and then the int; the flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(m_strDong);
        parcel.writeString(m_strLine);
        parcel.writeString(m_strComment);
        parcel.writeString(m_strSerial);
        parcel.writeString(m_strSignalPower);
        parcel.writeString(m_strRssi);
        parcel.writeString(m_strUserID);
        parcel.writeString(m_strRegDate);
        parcel.writeInt(m_nListviewItemId);
    }

    /**
     * Must read in exactly the order writeToParcel writes. Reading the int before the strings, for
     * example, would misread every value that follows.
     */
    public void readFromParcel(Parcel in) {

        m_strDong = in.readString();
        m_strLine = in.readString();
        m_strComment = in.readString();
        m_strSerial = in.readString();
        m_strSignalPower = in.readString();
        m_strRssi = in.readString();
        m_strUserID = in.readString();
        m_strRegDate = in.readString();
        m_nListviewItemId = in.readInt();
    }

    /**
     * The Parcelable framework uses this to create instances and arrays when the rows are
     * unparcelled.
     */
    public static final Creator<VillizineSmartDoorAsDoorListRowItem> CREATOR = new Creator<VillizineSmartDoorAsDoorListRowItem>() {
        @Override
        public VillizineSmartDoorAsDoorListRowItem createFromParcel(Parcel in) {
            return new VillizineSmartDoorAsDoorListRowItem(in);
        }

        @Override
        public VillizineSmartDoorAsDoorListRowItem[] newArray(int size) {
            return new VillizineSmartDoorAsDoorListRowItem[size];
        }
    };

}
