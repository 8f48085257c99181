/*
 * Carries one banner's id, name, price, URI and contents, and can be written to and read from a
 * Parcel so it can travel in intents and bundles. writeToParcel and readFromParcel use the same
 * field order (id, name, price, URI, contents), and that order must stay matched or fields will be
 * read into the wrong members.
 */
package com.mobile.apt.villizine.advertisement;

import android.os.Parcel;
import android.os.Parcelable;

public class VillizinePlaceSelectAdItem implements Parcelable {

    private String m_strBannerId
            ,m_strBannerName // 해당 카테고리 내부에서 보여질 배너 이름
            ,m_strBannerPrice
            ,m_strBannerUri
            ,m_strBannerContents;

    /**
     * Used only through CREATOR, which rebuilds an item from a Parcel with readFromParcel.
     */
    public VillizinePlaceSelectAdItem(Parcel in) {
        readFromParcel(in);
    }

    // 해당 클래스의 형태를 갖춘 배열을 전달받을 때 사용될 규격
    public static final Creator CREATOR = new Creator<VillizinePlaceSelectAdItem>() {
        @Override
        public VillizinePlaceSelectAdItem createFromParcel(Parcel in) {
            return new VillizinePlaceSelectAdItem(in);
        }

        @Override
        public VillizinePlaceSelectAdItem[] newArray(int size) {
            return new VillizinePlaceSelectAdItem[size];
        }
    };

    /**
     * URI and contents stay null until their setters are called.
     */
    public VillizinePlaceSelectAdItem(String strBannerId, String strBannerName, String strBannerPrice) {

        m_strBannerId = strBannerId;
        m_strBannerName = strBannerName;
        m_strBannerPrice = strBannerPrice;
    }

    /**
     * Leaves the price null, which VillizinePlaceSelectAdAdapter treats as no price and hides.
     */
    public VillizinePlaceSelectAdItem(String strBannerId, String strBannerName) {

        m_strBannerId = strBannerId;
        m_strBannerName = strBannerName;
    }


    public String getBannerId() {
        return m_strBannerId;
    }

    public String getBannerName() {
        return m_strBannerName;
    }

    public String getBannerPrice() {
        return m_strBannerPrice;
    }

    public String getBannerUri() {
        return m_strBannerUri;
    }

    public void setBannerUri(String strBannerUri) {
        m_strBannerUri = strBannerUri;
    }

    public String getBannerContents() {
        return m_strBannerContents;
    }

    public void setBannerContents(String strBannerContents) {
        m_strBannerContents = strBannerContents;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the item holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(m_strBannerId);
        parcel.writeString(m_strBannerName);
        parcel.writeString(m_strBannerPrice);
        parcel.writeString(m_strBannerUri);
        parcel.writeString(m_strBannerContents);

    }

    /**
     * Must read in exactly the order writeToParcel writes.
     */
    public void readFromParcel(Parcel parcel) {
        m_strBannerId = parcel.readString();
        m_strBannerName = parcel.readString();
        m_strBannerPrice = parcel.readString();
        m_strBannerUri = parcel.readString();
        m_strBannerContents = parcel.readString();

    }


}
