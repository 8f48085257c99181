/*
 * Carries one group-purchase post as ten strings plus a list view item id, and passes it between
 * Android components as a Parcelable. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR ties the two together. After construction only the reply
 * count and the list item id can change.
 */
package com.mobile.apt.villizine.grouppurchase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One group-purchase post of the grouppurchase/select list (10 columns: post id, apartment name,
 * date, subject, contents, start date, end date, max quantity, image URL, reply count).
 */
public class VillizineGroupPurchaseListRowItem implements Parcelable {

    private String m_strPostId = "";
    private String m_strAptName = "";
    private String m_strDate = "";
    private String m_strSubject = "";
    private String m_strContents = "";
    private String m_strStartDate = "";
    private String m_strEndDate = "";
    private String m_strMaxQuantity = "";
    private String m_strImageURL = "";
    private String m_strReplyCount = "";
    // -1 until the row is shown in the list
    private int m_nListviewItemId = -1;

    /**
     * Takes the ten columns in the order the class comment lists them; the list item id keeps its
     * default of -1.
     */
    public VillizineGroupPurchaseListRowItem(String strPostId, String strAptName, String strDate, String strSubject,
                                             String strContents, String strStartDate, String strEndDate,
                                             String strMaxQuantity, String strImageURL, String strReplyCount) {
        m_strPostId = strPostId;
        m_strAptName = strAptName;
        m_strDate = strDate;
        m_strSubject = strSubject;
        m_strContents = strContents;
        m_strStartDate = strStartDate;
        m_strEndDate = strEndDate;
        m_strMaxQuantity = strMaxQuantity;
        m_strImageURL = strImageURL;
        m_strReplyCount = strReplyCount;
    }

    /**
     * The read order must match writeToParcel field for field, so a new field has to be added at
     * the same position in both.
     */
    protected VillizineGroupPurchaseListRowItem(Parcel in) {
        m_strPostId = in.readString();
        m_strAptName = in.readString();
        m_strDate = in.readString();
        m_strSubject = in.readString();
        m_strContents = in.readString();
        m_strStartDate = in.readString();
        m_strEndDate = in.readString();
        m_strMaxQuantity = in.readString();
        m_strImageURL = in.readString();
        m_strReplyCount = in.readString();
        // The list item id travels through the parcel, so a restored row keeps its id instead of
        // going back to -1.
        m_nListviewItemId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_strPostId);
        dest.writeString(m_strAptName);
        dest.writeString(m_strDate);
        dest.writeString(m_strSubject);
        dest.writeString(m_strContents);
        dest.writeString(m_strStartDate);
        dest.writeString(m_strEndDate);
        dest.writeString(m_strMaxQuantity);
        dest.writeString(m_strImageURL);
        dest.writeString(m_strReplyCount);
        dest.writeInt(m_nListviewItemId);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses this static CREATOR field to rebuild single rows and arrays of rows from a
     * parcel.
     */
    public static final Creator<VillizineGroupPurchaseListRowItem> CREATOR = new Creator<VillizineGroupPurchaseListRowItem>() {
        @Override
        public VillizineGroupPurchaseListRowItem createFromParcel(Parcel in) {
            return new VillizineGroupPurchaseListRowItem(in);
        }

        @Override
        public VillizineGroupPurchaseListRowItem[] newArray(int size) {
            return new VillizineGroupPurchaseListRowItem[size];
        }
    };

    public String getPostId() { return m_strPostId; }
    public String getAptName() { return m_strAptName; }
    public String getDate() { return m_strDate; }
    public String getSubject() { return m_strSubject; }
    public String getContents() { return m_strContents; }
    public String getStartDate() { return m_strStartDate; }
    public String getEndDate() { return m_strEndDate; }
    public String getMaxQuantity() { return m_strMaxQuantity; }
    public String getImageURL() { return m_strImageURL; }

    public String getReplyCount() { return m_strReplyCount; }
    /**
     * The reply count is the only column that can be replaced after construction.
     */
    public void setReplyCount(String strReplyCount) { m_strReplyCount = strReplyCount; }

    public int getListviewItemId() { return m_nListviewItemId; }
    public void setListviewItemId(int nListviewItemId) { m_nListviewItemId = nListviewItemId; }
}
