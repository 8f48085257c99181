/*
 * Holds one family member of a resident, with name, nickname and profile image text, and carries
 * it between Android components as a Parcelable. writeToParcel and readFromParcel form a pair that
 * must keep the same three-field order, and CREATOR rebuilds instances through the protected
 * Parcel constructor.
 */
package com.mobile.apt.villizine.smartdoor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VillizineSmartDoorResidentInfoRowItem implements Parcelable {

    private String m_strFamilyName;
    private String m_strFamilyNickName;
    private String m_strFamilyProfileImage;

    public VillizineSmartDoorResidentInfoRowItem(String m_strFamilyName, String m_strFamilyNickName, String m_strFamilyProfileImage) {
        this.m_strFamilyName = m_strFamilyName;
        this.m_strFamilyNickName = m_strFamilyNickName;
        this.m_strFamilyProfileImage = m_strFamilyProfileImage;
    }

    public String getFamilyName() {
        return m_strFamilyName;
    }

    public void setFamilyName(String m_strFamilyName) {
        this.m_strFamilyName = m_strFamilyName;
    }

    public String getFamilyNickName() {
        return m_strFamilyNickName;
    }

    public void setFamilyNickName(String m_strFamilyNickName) {
        this.m_strFamilyNickName = m_strFamilyNickName;
    }

    public String getFamilyProfileImage() {
        return m_strFamilyProfileImage;
    }

    public void setFamilyProfileImage(String m_strFamilyProfileImage) {
        this.m_strFamilyProfileImage = m_strFamilyProfileImage;
    }


    //-------------parcelable------------------------------------------------//
    protected VillizineSmartDoorResidentInfoRowItem(Parcel in) {

        // readFromParcel overwrites these empty defaults straight away, so a field written as null
        // is read back as null, not "".
        m_strFamilyName = "";
        m_strFamilyNickName = "";
        m_strFamilyProfileImage = "";

        readFromParcel(in);
    }

    public static final Creator<VillizineSmartDoorResidentInfoRowItem> CREATOR = new Creator<VillizineSmartDoorResidentInfoRowItem>() {
        @Override
        public VillizineSmartDoorResidentInfoRowItem createFromParcel(Parcel in) {
            return new VillizineSmartDoorResidentInfoRowItem(in);
        }

        @Override
        public VillizineSmartDoorResidentInfoRowItem[] newArray(int size) {
            return new VillizineSmartDoorResidentInfoRowItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name, nickname and image in that order, and readFromParcel reads them back in the
     * same order; changing one side alone would mix up the three values.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(m_strFamilyName);
        parcel.writeString(m_strFamilyNickName);
        parcel.writeString(m_strFamilyProfileImage);

    }

    /**
     * Public, so it can also refill an existing instance. It consumes exactly three strings from
     * the parcel's current position.
     */
    public void readFromParcel(Parcel in) {
        m_strFamilyName = in.readString();
        m_strFamilyNickName = in.readString();
        m_strFamilyProfileImage = in.readString();
    }

}
