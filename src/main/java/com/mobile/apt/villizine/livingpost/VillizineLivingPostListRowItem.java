/*
 * Holds one living post as strings and derives its display status and category label for the list
 * adapter. Fields start as empty strings and are filled by the constructors or the setters. Items
 * pass between components as a Parcelable, and writeToParcel and readFromParcel use one fixed
 * field order. The static getStatus turns the end-status code and the yyyyMMddHHmmss start and end
 * times into one of the LIVING_STATUS_* codes, and getCategoryComment maps a category code to its
 * label.
 */
package com.mobile.apt.villizine.livingpost;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VillizineLivingPostListRowItem implements Parcelable {

    /**
     * Fields default to empty strings, but the full constructor and readFromParcel can store null,
     * so code that reads them checks for both.
     */
    private String m_strLivingId                               = "";
    private String m_strStartDate                              = "";
    private String m_strEndDate                                = "";
    private String m_strEndStatus                              = "";
    private String m_strOpenStatus                              = "";
    private String m_strCategory                               = "";
    private String m_strDate                                   = "";
    private String m_strSubject                                = "";
    private String m_strContents                               = "";
    private String m_strImageURL                               = "";
    private String m_strHitCount                               = "";
    private String m_strReplyCount                             = "";
    /**
     * -1 stays until setListviewItemId or readFromParcel stores another value.
     */
    private int    m_nListviewItemId                           = -1;

    /**
     * Codes returned by getStatus and compared by the adapter. They differ from the raw end-status
     * values "0" to "2", which getStatus maps to codes "3" to "5".
     */
    public final static String LIVING_STATUS_READY = "1";
    public final static String LIVING_STATUS_ONGOING = "2";
    public final static String LIVING_STATUS_CLOSED = "3";
    public final static String LIVING_STATUS_EARLYCLOSED = "4";
    public final static String LIVING_STATUS_SOLDOUT = "5";

    public VillizineLivingPostListRowItem() {

    }

    public VillizineLivingPostListRowItem(String strLivingId) {

        m_strLivingId = strLivingId;
    }

    /**
     * Fills the fields in the order writeToParcel wrote them.
     */
    public VillizineLivingPostListRowItem(Parcel src) {

        readFromParcel(src);
    }

    public VillizineLivingPostListRowItem(String strLivingId, String strStartDate, String strEndDate, String strEndStatus, String strOpenStatus, String strCategory, String strDate, String strSubject, String strContents, String strImageURL, String strHitCount, String strReplyCount) {

        m_strLivingId = strLivingId;
        m_strStartDate = strStartDate;
        m_strEndDate = strEndDate;
        m_strEndStatus = strEndStatus;
        m_strOpenStatus = strOpenStatus;
        m_strCategory = strCategory;
        m_strDate = strDate;
        m_strSubject = strSubject;
        m_strContents = strContents;
        m_strImageURL = strImageURL;
        m_strHitCount = strHitCount;
        m_strReplyCount = strReplyCount;

        m_nListviewItemId = -1;
    }

    public String getLivingId(){

        return m_strLivingId;
    }

    public void setLivingId(String strLivingId){

        m_strLivingId = strLivingId;
    }

    public String getStartDate(){

        return m_strStartDate;
    }

    public void setStartDate(String strStartDate){

        m_strStartDate = strStartDate;
    }

    public String getEndDate(){

        return m_strEndDate;
    }

    public void setEndDate(String strEndDate){

        m_strEndDate = strEndDate;
    }

    public String getEndStatus(){

        return m_strEndStatus;
    }

    public void setEndStatus(String strEndStatus){

        m_strEndStatus = strEndStatus;
    }

    public String getOpenStatus(){

        return m_strOpenStatus;
    }

    public void setOpenStatus(String strOpenStatus){

        m_strOpenStatus = strOpenStatus;
    }

    public String getCategory(){

        return m_strCategory;
    }

    public void setCategory(String strCategory){

        m_strCategory = strCategory;
    }

    public String getDate(){

        return m_strDate;
    }

    public void setDate(String strDate){

        m_strDate = strDate;
    }

    public String getSubject(){

        return m_strSubject;
    }

    public void setSubject(String strSubject){

        m_strSubject = strSubject;
    }

    public String getContents(){

        return m_strContents;
    }

    public void setContents(String strContents){

        m_strContents = strContents;
    }

    public String getImageURL(){

        return m_strImageURL;
    }

    public void setImageURL(String strImageURL){

        m_strImageURL = strImageURL;
    }

    public String getHitCount(){

        return m_strHitCount;
    }

    public void setHitCount(String strHitCount){

        m_strHitCount = strHitCount;
    }

    public String getReplyCount(){

        return m_strReplyCount;
    }

    public void setReplyCount(String strReplyCount){

        m_strReplyCount = strReplyCount;
    }

    public int getListviewItemId(){

        return m_nListviewItemId;
    }

    public void setListviewItemId(int nListviewItemId){

        m_nListviewItemId = nListviewItemId;
    }

    /**
     * End status overrides the dates: "0", "1" and "2" return closed, early-closed and sold-out at
     * once. Any other value, including null or empty, falls through to the time comparison.
     */
    public static String getStatus(String strStartDate, String strEndDate, String strEndStatus){

        // The current time uses the same yyyyMMddHHmmss pattern, in the default time zone, so that
        // as a 14-digit number it sorts the same way as time. Both dates must use that pattern for
        // the comparisons to hold, and Long.parseLong throws NumberFormatException if a date holds
        // anything but digits.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String strCurrentDate = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        String result = LIVING_STATUS_ONGOING;

        if(strEndStatus != null && !strEndStatus.contentEquals("")){

            //마감
            if(strEndStatus.contentEquals("0")){

                return LIVING_STATUS_CLOSED;

            //조기마감
            }else if(strEndStatus.contentEquals("1")){

                return LIVING_STATUS_EARLYCLOSED;

            //수량소진
            }else if(strEndStatus.contentEquals("2")){

                return LIVING_STATUS_SOLDOUT;
            }
        }

        // A missing start becomes 0, so the post is never ready. A missing end becomes
        // 99999999999999, larger than any 14-digit time, so the post is never closed by date. With
        // both missing, the result is always ongoing.
        if(strStartDate == null || strStartDate.contentEquals("")){

            strStartDate = "00000000000000";
        }

        if(strEndDate == null || strEndDate.contentEquals("")){

            strEndDate = "99999999999999";
        }

        //READY
        if(Long.parseLong(strCurrentDate) < Long.parseLong(strStartDate)){

            result = LIVING_STATUS_READY;

        //ONGOING
        }else if(Long.parseLong(strCurrentDate) < Long.parseLong(strEndDate)){

            // Boundaries: a start equal to the current second counts as started, not ready, and an
            // end equal to it counts as closed, because only a strict less-than keeps the earlier
            // state.
            result = LIVING_STATUS_ONGOING;

        //CLOSED
        }else if(Long.parseLong(strCurrentDate) >= Long.parseLong(strEndDate)){

            // This branch is reached only when the time is not before the end, so its test always
            // holds.
            result = LIVING_STATUS_CLOSED;
        }
        return result;
    }

    /**
     * Returns an empty string for null, empty or any code outside "0" to "4". The adapter picks
     * badge colours by matching these exact labels.
     */
    public static String getCategoryComment(String strCategory){

        if(strCategory != null && !strCategory.contentEquals("")){

            if(strCategory.contentEquals("0")){

                return "정보";
            }else if(strCategory.contentEquals("1")){

                return "이벤트";
            }else if(strCategory.contentEquals("2")){

                return "쿠폰";
            }else if(strCategory.contentEquals("3")){

                return "할인";
            }else if(strCategory.contentEquals("4")){

                return "마트";
            }
        }

        return "";
    }

    /**
     * Rebuilds items through the Parcel constructor when a parcel is unpacked, and makes typed
     * arrays for the framework.
     */
    public static final Creator CREATOR = new Creator<VillizineLivingPostListRowItem>() {

        @Override
        public VillizineLivingPostListRowItem createFromParcel(Parcel src) {

            return new VillizineLivingPostListRowItem(src);
        }

        @Override
        public VillizineLivingPostListRowItem[] newArray(int size) {

            return new VillizineLivingPostListRowItem[size];
        }

    };

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Twelve strings, then the int. readFromParcel must read in exactly this order, or the
        // values shift into the wrong fields.
        dest.writeString(m_strLivingId);
        dest.writeString(m_strStartDate);
        dest.writeString(m_strEndDate);
        dest.writeString(m_strEndStatus);
        dest.writeString(m_strOpenStatus);
        dest.writeString(m_strCategory);
        dest.writeString(m_strDate);
        dest.writeString(m_strSubject);
        dest.writeString(m_strContents);
        dest.writeString(m_strImageURL);
        dest.writeString(m_strHitCount);
        dest.writeString(m_strReplyCount);
        dest.writeInt(m_nListviewItemId);
    }

    /**
     * Public, so an existing item can be refilled from a parcel. It overwrites every field,
     * including the list item id.
     */
    public void readFromParcel(Parcel src){

        m_strLivingId = src.readString();
        m_strStartDate = src.readString();
        m_strEndDate = src.readString();
        m_strEndStatus = src.readString();
        m_strOpenStatus = src.readString();
        m_strCategory = src.readString();
        m_strDate = src.readString();
        m_strSubject = src.readString();
        m_strContents = src.readString();
        m_strImageURL = src.readString();
        m_strHitCount = src.readString();
        m_strReplyCount = src.readString();
        m_nListviewItemId = src.readInt();

    }

}
