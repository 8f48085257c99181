/*
 * Parcelable container for a named result set: a name, a record count, a field count and a flat
 * list of string values, passed between components through a Parcel. writeToParcel and
 * readFromParcel must keep the same order, since a Parcel holds values by position, not by name.
 */
package com.mobile.apt.villizine.baseclass;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VillizineDataSet implements Parcelable {

    private String              m_strDataSetName;
    private long                m_lRecordCount;
    private int                 m_nFieldCount;
    private ArrayList<String>   m_arrData;

    public VillizineDataSet() {
        m_strDataSetName = "";
        m_lRecordCount = 0;
        m_nFieldCount = 0;
        // The list is left null here, so getData returns null until setData or a parcel read
        // supplies one.
        m_arrData = null;
    }

    public VillizineDataSet(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * The list is stored by reference, not copied, so later changes made by the caller show
     * through getData.
     */
    public VillizineDataSet(String strDataSetName, long lRecordCount, int nFieldCount, ArrayList<String> arrData) {
        m_strDataSetName = strDataSetName;
        m_lRecordCount = lRecordCount;
        m_nFieldCount = nFieldCount;
        m_arrData = arrData;
    }

    public String getDataSetName() {
        return m_strDataSetName;
    }
    public void setDataSetName(String strDataSetName) {
        m_strDataSetName = strDataSetName;
    }

    public long getRecordCount() {
        return m_lRecordCount;
    }
    public void setRecordCount(long lRecordCount) {
        m_lRecordCount = lRecordCount;
    }

    public int getFieldCount() {
        return m_nFieldCount;
    }
    public void setFieldCount(int nFieldCount) {
        m_nFieldCount = nFieldCount;
    }

    public ArrayList<String> getData() {
        return m_arrData;
    }
    public void setData(ArrayList<String> arrData) {
        m_arrData = arrData;
    }

    ////// Parcelable Implements
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_strDataSetName);
        dest.writeLong(m_lRecordCount);
        dest.writeInt(m_nFieldCount);
        // The order here (string, long, int, string list) must match readFromParcel exactly; a new
        // field has to go at the same position in both.
        dest.writeStringList(m_arrData);
    }

    public void readFromParcel(Parcel parcel) {
        m_strDataSetName = parcel.readString();
        m_lRecordCount = parcel.readLong();
        m_nFieldCount = parcel.readInt();
        // readStringList fills an existing list, so one must exist first
        if (m_arrData == null) m_arrData = new ArrayList<>();
        // On an instance that already holds a list, that same list object is refilled, so
        // references obtained earlier from getData see the new contents.
        parcel.readStringList(m_arrData);
    }

    public static final Creator CREATOR
        = new Creator() {

        @Override
        public VillizineDataSet createFromParcel(Parcel parcel) {
            return new VillizineDataSet(parcel);
        }

        @Override
        public VillizineDataSet[] newArray(int size) {
            return new VillizineDataSet[size];
        }
    };
}
