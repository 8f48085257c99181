/*
 * Carries one resident's name, photo status, phone number, gender, id and image URL, and can be
 * passed between Android components as a Parcelable. writeToParcel writes the six strings in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. Every field except the image URL is fixed at construction.
 */
package com.mobile.apt.villizine.community.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Resident implements Parcelable {

    private String strName;
    private String strPhotoStatus;
    private String strPhoneNo;
    private String strGender;
    private String strUUID;
    private String strImageURL;

    public Resident(String name, String photoStatus, String phoneNo, String gender, String UUID, String strImageURL) {
        this.strName = name;
        this.strPhotoStatus = photoStatus;
        this.strPhoneNo = phoneNo;
        this.strGender = gender;
        this.strUUID = UUID;
        this.strImageURL = strImageURL;
    }

    /**
     * Reads must follow the exact order used in writeToParcel; swapping two lines in either method
     * would silently put values into the wrong fields.
     */
    protected Resident(Parcel in) {
        this.strName = in.readString();
        this.strPhotoStatus = in.readString();
        this.strPhoneNo = in.readString();
        this.strGender = in.readString();
        this.strUUID = in.readString();
        this.strImageURL = in.readString();
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(strName);
        parcel.writeString(strPhotoStatus);
        parcel.writeString(strPhoneNo);
        parcel.writeString(strGender);
        parcel.writeString(strUUID);
        parcel.writeString(strImageURL);
    }

    /**
     * Android looks this static field up by name to rebuild Resident objects from a Parcel, so it
     * must stay public, static and named CREATOR.
     */
    public static final Creator<Resident> CREATOR = new Creator<Resident>() {
        @Override
        public Resident createFromParcel(Parcel in) {
            return new Resident(in);
        }

        @Override
        public Resident[] newArray(int size) {
            return new Resident[size];
        }
    };

    public String getName() {
        return strName;
    }

    public String getPhotoStatus() {
        return strPhotoStatus;
    }

    public String getPhoneNo() {
        return strPhoneNo;
    }

    public String getGender() {
        return strGender;
    }

    public String getUUID() {
        return strUUID;
    }

    public String getImageURL() {
        return strImageURL;
    }

    public void setStrImageURL(String strImageURL) {
        this.strImageURL = strImageURL;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
