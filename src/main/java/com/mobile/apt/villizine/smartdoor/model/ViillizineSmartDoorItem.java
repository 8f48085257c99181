/*
 * A Parcelable value object holding five strings: a UUID, a start date, an end date, m_strDoW and
 * an RSSI value, so it can travel in Intents or Bundles. The public constructors set any field
 * they are not given to an empty string. The Parcel constructor refills the fields through
 * readFromParcel, which must read them in the order writeToParcel writes them.
 */
package com.mobile.apt.villizine.smartdoor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ViillizineSmartDoorItem implements Parcelable {

    private String m_strUUID;
    private String m_strStartDate;
    private String m_strEndDate;
    private String m_strDoW;
    private String m_strRssi;

    /**
     * Every field starts as "", so the getters return empty strings rather than null until a
     * setter or a parcel changes them.
     */
    public ViillizineSmartDoorItem() {
        m_strUUID = "";
        m_strStartDate = "";
        m_strEndDate = "";
        m_strDoW = "";
        m_strRssi = "";
    }

    public ViillizineSmartDoorItem(String strUUID, String strStartDate, String strEndDate) {
        m_strUUID = strUUID;
        m_strStartDate = strStartDate;
        m_strEndDate = strEndDate;
        m_strDoW = "";
        m_strRssi = "";
    }

    public ViillizineSmartDoorItem(String strUUID, String strStartDate, String strEndDate, String strDoW) {
        m_strUUID = strUUID;
        m_strStartDate = strStartDate;
        m_strEndDate = strEndDate;
        m_strDoW = strDoW;
        m_strRssi = "";
    }

    public ViillizineSmartDoorItem(String strUUID, String strStartDate, String strEndDate, String strDoW, String strRssi) {
        m_strUUID = strUUID;
        m_strStartDate = strStartDate;
        m_strEndDate = strEndDate;
        m_strDoW = strDoW;
        m_strRssi = strRssi;
    }


    /**
     * Used only by CREATOR to rebuild an object from the stream written by writeToParcel.
     */
    protected ViillizineSmartDoorItem(Parcel in) {
        readFromParcel(in);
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

    public String getStrDoW() {
        return m_strDoW;
    }

    public void setStrDoW(String m_strDoW) {
        this.m_strDoW = m_strDoW;
    }

    public String getStrRssi() {
        return m_strRssi;
    }

    /**
     * Despite its name, this sets the RSSI field that getStrRssi returns.
     */
    public void setStrPower(String m_strRssi) {
        this.m_strRssi = m_strRssi;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object carries only strings and no file descriptors.
        return 0;
    }

    /**
     * Writes the five strings in a fixed order: UUID, start, end, m_strDoW, RSSI. The flags
     * argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(m_strUUID);
        parcel.writeString(m_strStartDate);
        parcel.writeString(m_strEndDate);
        parcel.writeString(m_strDoW);
        parcel.writeString(m_strRssi);
    }

    /**
     * Public so an existing instance can be refilled. Changing the read order without changing
     * writeToParcel would put values into the wrong fields.
     */
    public void readFromParcel(Parcel in) {

        m_strUUID = in.readString();
        m_strStartDate = in.readString();
        m_strEndDate = in.readString();
        m_strDoW = in.readString();
        m_strRssi = in.readString();
    }

    /**
     * The Parcelable framework uses this to create single instances and arrays when unparcelling.
     */
    public static final Creator<ViillizineSmartDoorItem> CREATOR = new Creator<ViillizineSmartDoorItem>() {
        @Override
        public ViillizineSmartDoorItem createFromParcel(Parcel in) {
            return new ViillizineSmartDoorItem(in);
        }

        @Override
        public ViillizineSmartDoorItem[] newArray(int size) {
            return new ViillizineSmartDoorItem[size];
        }
    };

}
