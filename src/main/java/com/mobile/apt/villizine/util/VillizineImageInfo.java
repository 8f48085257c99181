package com.mobile.apt.villizine.util;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class VillizineImageInfo implements Parcelable {
    /**
     * The backslashes escape the pipe so that the value works as a regular expression, for example
     * with String.split.
     */
    public static final String DEL_IMAGEFILES = "\\|";

    public static final int IMAGE_LOCAL = 0;
    public static final int IMAGE_SERVER = 1;

    private String m_strImageUrl;
    private int m_nImageLocationKind;

    public VillizineImageInfo() {
        m_strImageUrl = "";
        m_nImageLocationKind = IMAGE_LOCAL;
    }

    public VillizineImageInfo(String strImageUrl, int nImageLocationKind) {
        m_strImageUrl = strImageUrl;
        m_nImageLocationKind = nImageLocationKind;
    }

    public VillizineImageInfo(Parcel in) {
        readFromParcel(in);
    }

    public String getImageUrl() {
        return m_strImageUrl;
    }

    public void setImageUrl(String strImageUrl) {
        m_strImageUrl = strImageUrl;
    }

    /**
     * Any kind other than the two constants returns "". A server image returns "" when the context
     * is null.
     */
    public String getImageFullPath(Context context) {
        String strPath = "";
        if (m_nImageLocationKind == IMAGE_LOCAL) {
            strPath = "file://";
            strPath = StringUtility.getFullImageURL(strPath, m_strImageUrl);
        } else if (m_nImageLocationKind == IMAGE_SERVER) {
            if (context == null)
                return "";
            // This assumes the application object is a GlobalApplication; any other class makes
            // the cast throw.
            GlobalApplication globalApp = (GlobalApplication) context.getApplicationContext();
            if (globalApp == null)
                return "";
            strPath = globalApp.getIMG_ROOT();
            strPath = StringUtility.getFullImageURL(strPath, m_strImageUrl);
        }
        return strPath;
    }

    public int getImageLocationKind() {
        return m_nImageLocationKind;
    }

    public void setImageLocationKind(int nImageLocationKind) {
        m_nImageLocationKind = nImageLocationKind;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_strImageUrl);
        dest.writeInt(m_nImageLocationKind);
    }

    /**
     * Reads in the same order as writeToParcel writes: the string, then the int.
     */
    public void readFromParcel(Parcel in) {
        m_strImageUrl = in.readString();
        m_nImageLocationKind = in.readInt();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<VillizineImageInfo>() {
        @Override
        public VillizineImageInfo createFromParcel(Parcel in) {
            return new VillizineImageInfo(in);
        }

        @Override
        public VillizineImageInfo[] newArray(int size) {
            return new VillizineImageInfo[size];
        }
    };
}
