/*
 * Holds one row of the flea market list, either a sale post or an advertisement marked by
 * m_bAdvertisement, and lets it pass between Android components as a Parcelable. Each constructor
 * fills a different set of fields: the no-arg and post-id constructors set every post string to ""
 * and the list id to -1, the twelve-argument one takes what a list row shows, and the ten-argument
 * one fills the ad fields. writeToParcel and readFromParcel must walk the same fields in the same
 * order, and CREATOR rebuilds an item through the Parcel constructor.
 */
package com.mobile.apt.villizine.fleamarket;

import android.os.Parcel;
import android.os.Parcelable;

import com.mobile.apt.villizine.util.VillizineImageInfo;

import java.util.ArrayList;

public class VillizineFleaMarketListRowItem implements Parcelable {
    /**
     * Boxed Boolean starting at false; only the ad constructor and setAdvertisement change it, and
     * it is not written to the Parcel, so an item rebuilt from a Parcel reads back false.
     */
    private Boolean m_bAdvertisement = false;
    private String m_strPostId;
    private String m_strDate;
    private String m_strSubject;
    private String m_strContents;
    /**
     * Separate from m_strThumbImageUrl: the twelve-argument constructor and the Parcel carry only
     * the thumbnail, so this stays "" or null unless setImageURL is called.
     */
    private String m_strImageURL;
    private String m_strPrice;
    private String m_strUserNickName;
    private String m_strIsSelled;
    private String m_strHitCount;
    private String m_strPostState;
    private String m_strReplyCount;
    private String m_strAddress;
    private String m_strZipCode;

    /**
     * -1 in the post constructors, but the ad constructor leaves it at the int default 0; it is
     * the only int the Parcel carries.
     */
    private int m_nListviewItemId;
    private String m_strEmail;
    private String m_strPhoneNumber;
    private String m_strThumbImageUrl;
    /**
     * Created empty by the first three constructors; the ad and Parcel constructors leave it null
     * and it is never parcelled, so callers must check for null on those items.
     */
    private ArrayList<VillizineImageInfo> m_arrImageInfos;

    private String m_strCategoryCode;


    //광고용
    private String m_strAdDetail;
    /**
     * These ad fields are set only by the ten-argument constructor, have no setters and are not
     * parcelled, so an ad row passed through a Parcel loses them.
     */
    private String m_strUrl;
    private int m_nIndex;
    private String m_strLinkType;
    public String getUrl() {
        return m_strUrl;
    }


    public int getIndex() {
        return m_nIndex;
    }

    public String getAdDetail() {
        return m_strAdDetail;
    }

    public String getLinkType() {return m_strLinkType; }

    /**
     * Every post string is "" rather than null, the image list is empty, while the ad fields stay
     * null and the index 0.
     */
    public VillizineFleaMarketListRowItem()
    {
        m_strPostId = "";
        m_strDate = "";
        m_strSubject = "";
        m_strContents = "";
        m_strImageURL = "";
        m_strPrice = "";
        m_strUserNickName = "";
        m_strIsSelled = "";
        m_strHitCount = "";
        m_strPostState = "";
        m_strReplyCount = "";
        m_strAddress = "";
        m_strZipCode = "";

        m_nListviewItemId = -1;
        m_strEmail = "";
        m_strPhoneNumber = "";
        m_strThumbImageUrl = "";
        m_arrImageInfos = new ArrayList<VillizineImageInfo>();

        m_strCategoryCode = "";
    }

    public VillizineFleaMarketListRowItem(String strPostId)
    {
        m_strPostId = strPostId;
        m_strDate = "";
        m_strSubject = "";
        m_strContents = "";
        m_strImageURL = "";
        m_strPrice = "";
        m_strUserNickName = "";
        m_strIsSelled = "";
        m_strHitCount = "";
        m_strPostState = "";
        m_strReplyCount = "";
        m_strAddress = "";
        m_strZipCode = "";

        m_nListviewItemId = -1;
        m_strEmail = "";
        m_strPhoneNumber = "";
        m_strThumbImageUrl = "";
        m_arrImageInfos = new ArrayList<VillizineImageInfo>();

        m_strCategoryCode = "";
    }

    /**
     * Zip code, email, phone, category code and m_strImageURL are not assigned here and so stay
     * null rather than "".
     */
    public VillizineFleaMarketListRowItem(String strPostId, String strDate, String strSubject, String strContents,
                                          String strThumbImageUrl, String strPrice, String strNickname, String strIsSelled,
                                          String strHitCount, String strPostState, String strReplyCount, String strAddress)
    {
        m_strPostId = strPostId;
        m_strDate = strDate;
        m_strSubject = strSubject;
        m_strContents = strContents;
        m_strThumbImageUrl = strThumbImageUrl;
        m_strPrice = strPrice;
        m_strUserNickName = strNickname;
        m_strIsSelled = strIsSelled;
        m_strHitCount = strHitCount;
        m_strPostState = strPostState;
        m_strReplyCount = strReplyCount;
        m_strAddress = strAddress;

        m_nListviewItemId = -1;
        m_arrImageInfos = new ArrayList<VillizineImageInfo>();
    }

    /**
     * strStatus is stored as the post state; all strings not passed in stay null, the list id is 0
     * and the image list is null.
     */
    public VillizineFleaMarketListRowItem(int nIndex, Boolean bIsAdvertisement, String strStatus, String strSubject, String strThumbUrl,
                                          String strPrice, String strLinkType, String strUrl, String strPostId, String strAdDetail)
    {
        m_bAdvertisement = bIsAdvertisement;
        m_strPostState = strStatus;
        m_strSubject = strSubject;
        m_strThumbImageUrl = strThumbUrl;
        m_strPrice = strPrice;
        m_strLinkType = strLinkType;
        m_strUrl = strUrl;
        m_nIndex = nIndex;
        m_strPostId = strPostId;
        m_strAdDetail = strAdDetail;
    }

    /**
     * The flag is reset because the Parcel never holds it; the parcelled fields are then read back
     * in order.
     */
    public VillizineFleaMarketListRowItem(Parcel parcel)
    {
        m_bAdvertisement = false;
        readFromParcel(parcel);
    }

    public String getM_strPostState() {
        return m_strPostState;
    }

    public void setM_strPostState(String m_strPostState) {
        this.m_strPostState = m_strPostState;
    }

    public String getPostId() {
        return m_strPostId;
    }

    public void setPostId(String m_strPostId) {
        this.m_strPostId = m_strPostId;
    }

    public String getDate() {
        return m_strDate;
    }

    public void setDate(String m_strDate) {
        this.m_strDate = m_strDate;
    }

    public String getSubject() {
        return m_strSubject;
    }

    public void setSubject(String m_strSubject) {
        this.m_strSubject = m_strSubject;
    }

    public String getContents() {
        return m_strContents;
    }

    public void setContents(String m_strContents) {
        this.m_strContents = m_strContents;
    }

    public String getImageURL() {
        return m_strImageURL;
    }

    public void setImageURL(String m_strImageURL) {
        this.m_strImageURL = m_strImageURL;
    }

    public String getPrice() {
        return m_strPrice;
    }

    public void setPrice(String m_strPrice) {
        this.m_strPrice = m_strPrice;
    }

    public String getUserNickName() {
        return m_strUserNickName;
    }

    public void setUserNickName(String m_strUserNickName) {
        this.m_strUserNickName = m_strUserNickName;
    }

    public String getIsSelled() {
        return m_strIsSelled;
    }

    public void setIsSelled(String m_strIsSelled) {
        this.m_strIsSelled = m_strIsSelled;
    }

    public String getHitCount() {
        return m_strHitCount;
    }

    public void setHitCount(String m_strHitCount) {
        this.m_strHitCount = m_strHitCount;
    }

    public String getReplyCount() {
        return m_strReplyCount;
    }

    public void setReplyCount(String m_strReplyCount) {
        this.m_strReplyCount = m_strReplyCount;
    }

    public String getAddress() {
        return m_strAddress;
    }

    public void setAddress(String m_strAddress) {
        this.m_strAddress = m_strAddress;
    }

    public String getZipCode() {
        return m_strZipCode;
    }

    public void setZipCode(String m_strZipCode) {
        this.m_strZipCode = m_strZipCode;
    }

    public int getListviewItemId() {
        return m_nListviewItemId;
    }

    public void setListviewItemId(int m_nListviewItemId) {
        this.m_nListviewItemId = m_nListviewItemId;
    }

    public String getEmail() {
        return m_strEmail;
    }

    public void setEmail(String m_strEmail) {
        this.m_strEmail = m_strEmail;
    }

    public String getPhoneNumber() {
        return m_strPhoneNumber;
    }

    public void setPhoneNumber(String m_strPhoneNumber) {
        this.m_strPhoneNumber = m_strPhoneNumber;
    }

    public String getThumbImageUrl() {
        return m_strThumbImageUrl;
    }

    public void setThumbImageUrl(String strThumbImageUrl) {
        this.m_strThumbImageUrl = strThumbImageUrl;
    }

    /**
     * Returns the stored list itself, so adding to it changes this item; it is null for items from
     * the ad or Parcel constructors.
     */
    public ArrayList<VillizineImageInfo> getArrayImageInfos() {
        return m_arrImageInfos;
    }

    /**
     * Keeps the caller's reference, so later changes to that list show up here; passing null makes
     * the getter return null.
     */
    public void setArrayImageInfos(ArrayList<VillizineImageInfo> arrImageInfos) {
        m_arrImageInfos = arrImageInfos;
    }

    public String getCategoryCode() {
        return m_strCategoryCode;
    }

    public void setCategoryCode(String m_strCategoryCode) {
        this.m_strCategoryCode = m_strCategoryCode;
    }

    public void setAdvertisement(Boolean bAdvertisement) {
        this.m_bAdvertisement = bAdvertisement;
    }

    public Boolean getAdvertisement() {
        return m_bAdvertisement;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fourteen strings then one int; readFromParcel reads them in exactly this order, so
        // adding, removing or moving a field here without the same change there shifts every later
        // value. Null strings are written and come back as null.
        dest.writeString(m_strPostId);
        dest.writeString(m_strDate);
        dest.writeString(m_strSubject);
        dest.writeString(m_strContents);
        dest.writeString(m_strThumbImageUrl);
        dest.writeString(m_strPrice);
        dest.writeString(m_strUserNickName);
        dest.writeString(m_strIsSelled);
        dest.writeString(m_strHitCount);
        dest.writeString(m_strPostState);
        dest.writeString(m_strReplyCount);
        dest.writeString(m_strAddress);
        dest.writeString(m_strZipCode);
        dest.writeString(m_strCategoryCode);

        dest.writeInt(m_nListviewItemId);
    }

    public void readFromParcel(Parcel in)
    {
        // Fields not written by writeToParcel (image URL, email, phone, image list, flag, ad
        // fields) keep whatever value the object already had.
        m_strPostId = in.readString();
        m_strDate  = in.readString();
        m_strSubject = in.readString();
        m_strContents = in.readString();
        m_strThumbImageUrl = in.readString();
        m_strPrice = in.readString();
        m_strUserNickName = in.readString();
        m_strIsSelled = in.readString();
        m_strHitCount = in.readString();
        m_strPostState = in.readString();
        m_strReplyCount = in.readString();
        m_strAddress = in.readString();
        m_strZipCode = in.readString();
        m_strCategoryCode = in.readString();

        m_nListviewItemId = in.readInt();
    }

    /**
     * Raw Creator type, so createFromParcel returns Object and callers cast; newArray supplies the
     * typed array Parcel uses when reading arrays of rows.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new VillizineFleaMarketListRowItem(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new VillizineFleaMarketListRowItem[size];
        }
    };

}
