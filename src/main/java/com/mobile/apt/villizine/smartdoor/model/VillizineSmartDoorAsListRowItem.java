/*
 * A Parcelable row for a scanned-device list. It holds six strings (MAC address, RSSI, major,
 * minor, Bluetooth address, near value) and an int list-view item id. The public constructors set
 * the item id to 1. writeToParcel and readFromParcel handle the fields in the same order, and the
 * Parcel constructor that CREATOR uses depends on that order.
 */
package com.mobile.apt.villizine.smartdoor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VillizineSmartDoorAsListRowItem implements Parcelable {

    private String m_strMacAddress;
    private String m_strRssi;
    private String m_strMajor;
    private String m_strMinor;
    private String m_strBluetoothAddress;
    /**
     * Starts as "0" in the no-argument constructor, unlike the other strings, which start empty.
     * It is read and written through getNearRssi and setNearRssi.
     */
    private String m_strNear;
    private int m_nListviewItemId;

    /**
     * Every string except the near value starts as ""; the item id starts at 1.
     */
    public VillizineSmartDoorAsListRowItem() {
        m_strMacAddress = "";
        m_strRssi = "";
        m_strMajor = "";
        m_strMinor = "";
        m_strBluetoothAddress = "";
        m_strNear = "0";
        m_nListviewItemId = 1;
    }

    /**
     * Stores the six strings as given, with no null checks, and fixes the item id at 1.
     */
    public VillizineSmartDoorAsListRowItem(String strMacAddress, String strRssi, String strMajor, String strMinor, String strBluetoothAddress, String strNear) {
        m_strMacAddress = strMacAddress;
        m_strRssi = strRssi;
        m_strMajor = strMajor;
        m_strMinor = strMinor;
        m_strBluetoothAddress = strBluetoothAddress;
        m_strNear = strNear;
        m_nListviewItemId = 1;
    }


    /**
     * Used only by CREATOR; every field comes from readFromParcel.
     */
    protected VillizineSmartDoorAsListRowItem(Parcel in) {
        readFromParcel(in);
    }

    public String getMacAddress() {
        return m_strMacAddress;
    }

    public void setMacAddress(String m_strMacAddress) {
        this.m_strMacAddress = m_strMacAddress;
    }

    public String getRssi() {
        return m_strRssi;
    }

    public void setRssi(String m_strRssi) {
        this.m_strRssi = m_strRssi;
    }

    public String getMajor() {
        return m_strMajor;
    }

    public void setMajor(String m_strMajor) {
        this.m_strMajor = m_strMajor;
    }

    public String getMinor() {
        return m_strMinor;
    }

    public void setMinor(String m_strMinor) {
        this.m_strMinor = m_strMinor;
    }

    public String getBluetoothAddress() {
        return m_strBluetoothAddress;
    }

    public void setBluetoothAddress(String m_strBluetoothAddress) {
        this.m_strBluetoothAddress = m_strBluetoothAddress;
    }

    public String getNearRssi() {
        return m_strNear;
    }

    public void setNearRssi(String m_strNear) {
        this.m_strNear = m_strNear;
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
     * Writes the six strings and then the int; the flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(m_strMacAddress);
        parcel.writeString(m_strRssi);
        parcel.writeString(m_strMajor);
        parcel.writeString(m_strMinor);
        parcel.writeString(m_strBluetoothAddress);
        parcel.writeString(m_strNear);
        parcel.writeInt(m_nListviewItemId);
    }

    /**
     * Must mirror writeToParcel's order. Moving a line here without moving it there would swap
     * values, such as the MAC address and the RSSI.
     */
    public void readFromParcel(Parcel in) {

        m_strMacAddress = in.readString();
        m_strRssi = in.readString();
        m_strMajor = in.readString();
        m_strMinor = in.readString();
        m_strBluetoothAddress = in.readString();
        m_strNear = in.readString();
        m_nListviewItemId = in.readInt();
    }

    /**
     * The Parcelable framework uses this to create instances and arrays when the rows are
     * unparcelled.
     */
    public static final Creator<VillizineSmartDoorAsListRowItem> CREATOR = new Creator<VillizineSmartDoorAsListRowItem>() {
        @Override
        public VillizineSmartDoorAsListRowItem createFromParcel(Parcel in) {
            return new VillizineSmartDoorAsListRowItem(in);
        }

        @Override
        public VillizineSmartDoorAsListRowItem[] newArray(int size) {
            return new VillizineSmartDoorAsListRowItem[size];
        }
    };

}
