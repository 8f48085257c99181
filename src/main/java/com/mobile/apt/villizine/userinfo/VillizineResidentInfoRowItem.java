/*
 * Data holder for one resident row, read by the resident adapter through its getters, with
 * Parcelable support so rows can travel in an Intent or Bundle. Every field starts as "", so a row
 * built with the two-argument constructor has an empty id, phone, representative flag, date and
 * profile. writeToParcel and readFromParcel list the fields in the same order, which matters
 * because a Parcel is read back sequentially with no field names.
 */
package com.mobile.apt.villizine.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

public class VillizineResidentInfoRowItem implements Parcelable
{
    private String m_strResidentInfoUserId = "";
    private String m_strResidentInfoName = "";
    private String m_strResidentInfoNickName = "";
    private String m_strResidentInfoPhoneNumber = "";
    /**
     * The adapter shows the household-head label only when this is exactly "1".
     */
    private String m_strResidentInfoRepresent = "";
    /**
     * The adapter slices this as year, month and day from its first eight characters, so it needs
     * at least eight.
     */
    private String m_strResidentInfoDate = "";
    private String m_strResidentInfoProfile = "";

    // 생성자
    public VillizineResidentInfoRowItem(String strResidentInfoName, String strNickName)
    {
        m_strResidentInfoName = strResidentInfoName;
        m_strResidentInfoNickName = strNickName;
    }
    /**
     * Parameter order (id, name, nickname, profile, date, phone, represent) differs from the field
     * order and the parcel order, so callers must follow this signature, not the field list.
     */
    public VillizineResidentInfoRowItem(String strREsidentInfoUSerId, String strResidentInfoName, String strNickName, String strProfile, String strDate, String strPhoneNum, String strRepresent)
    {
        m_strResidentInfoUserId = strREsidentInfoUSerId;
        m_strResidentInfoName = strResidentInfoName;
        m_strResidentInfoNickName = strNickName;
        m_strResidentInfoProfile = strProfile;
        m_strResidentInfoDate = strDate;
        m_strResidentInfoPhoneNumber = strPhoneNum;
        m_strResidentInfoRepresent = strRepresent;
    }
    public String getResidentInfoName()
    {
        return m_strResidentInfoName;
    }
    public void setResidentInfoName(String strResidentInfoName)
    {
        m_strResidentInfoName = strResidentInfoName;
    }
    public String getResidentInfoNameNickName()
    {
        return m_strResidentInfoNickName;
    }
    public void setResidentInfoNickName(String strResidentInfoNickName)
    {
        m_strResidentInfoNickName = strResidentInfoNickName;
    }
    public String getResidentInfoPhoneNumber()
    {
        return m_strResidentInfoPhoneNumber;
    }
    public void setstrResidentInfoPhoneNumber(String strResidentInfoPhoneNumber)
    {
        m_strResidentInfoPhoneNumber = strResidentInfoPhoneNumber;
    }
    public String getResidentInfoRepresent()
    {
        return m_strResidentInfoRepresent;
    }
    public String getResidentInfoUserId()
    {
        return m_strResidentInfoUserId;
    }
    public String getResidentInfoProfile()
    {
        return m_strResidentInfoProfile;
    }
    public String getResidentInfoDate()
    {
        return m_strResidentInfoDate;
    }

    // Parcelable
    @Override
    public int describeContents()
    {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // Order here must stay identical to readFromParcel; swapping two writes would silently put
        // values into the wrong fields on the receiving side.
        parcel.writeString(m_strResidentInfoUserId);
        parcel.writeString(m_strResidentInfoName);
        parcel.writeString(m_strResidentInfoNickName);
        parcel.writeString(m_strResidentInfoPhoneNumber);
        parcel.writeString(m_strResidentInfoRepresent);
        parcel.writeString(m_strResidentInfoProfile);
        parcel.writeString(m_strResidentInfoDate);
    }
    /**
     * Used only by CREATOR to rebuild a row from a parcel.
     */
    protected VillizineResidentInfoRowItem(Parcel in)
    {
        readFromParcel(in);
    }
    /**
     * Android finds this static CREATOR field by name to unparcel rows and to build typed arrays
     * of them.
     */
    public static final Creator<VillizineResidentInfoRowItem> CREATOR = new Creator<VillizineResidentInfoRowItem>()
    {
        @Override
        public VillizineResidentInfoRowItem createFromParcel(Parcel in)
        {
            return new VillizineResidentInfoRowItem(in);
        }

        @Override
        public VillizineResidentInfoRowItem[] newArray(int size)
        {
            return new VillizineResidentInfoRowItem[size];
        }
    };
    public void readFromParcel(Parcel in)
    {
        // A null string written by writeToParcel comes back as null here, so the "" field defaults
        // hold only for rows built by the constructors.
        m_strResidentInfoUserId = in.readString();
        m_strResidentInfoName = in.readString();
        m_strResidentInfoNickName = in.readString();
        m_strResidentInfoPhoneNumber = in.readString();
        m_strResidentInfoRepresent = in.readString();
        m_strResidentInfoProfile = in.readString();
        m_strResidentInfoDate = in.readString();
    }

}
