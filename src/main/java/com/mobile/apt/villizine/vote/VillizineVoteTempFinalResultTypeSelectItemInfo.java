/*
 * Holds one vote item's final result: its id, title, comment and image file name, five per-channel
 * vote counts, a separate total count and a winner flag. It is Parcelable so it can travel in
 * intents or bundles, and CREATOR rebuilds it through readFromParcel. writeToParcel and
 * readFromParcel must keep the same field order. getVoteItemPickCount adds the five channel counts
 * together, and the result card passes that sum and the total count to
 * VillizineVoteTempInfo.getVoteItemPercent to show a percentage.
 */
package com.mobile.apt.villizine.vote;

import android.os.Parcel;
import android.os.Parcelable;

public class VillizineVoteTempFinalResultTypeSelectItemInfo implements Parcelable {

    private String m_strVoteItemId = "";
    private String m_strVoteItemTitle = "";
    private String m_strVoteItemComment = "";
    private String m_strVoteItemImageUrl = "";
    private int m_nVoteItemMobileCount = 0;
    private int m_nVoteItemPCCount = 0;
    private int m_nVoteItemOffLineCount = 0;
    private int m_nVoteItemVisitCount = 0;
    private int m_nVoteItemWebCount = 0;
    /**
     * Kept apart from the five channel counts and not included in getVoteItemPickCount. The result
     * card passes it as the second argument of the percent calculation.
     */
    private int m_nDoVotingTotalCount = 0;
    private boolean m_bWinner = false;

    /**
     * Required by Parcelable: createFromParcel rebuilds an instance through the Parcel
     * constructor, and newArray gives a typed array of the requested size.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<VillizineVoteTempFinalResultTypeSelectItemInfo>() {

        @Override
        public VillizineVoteTempFinalResultTypeSelectItemInfo createFromParcel(Parcel source) {
            return new VillizineVoteTempFinalResultTypeSelectItemInfo(source);
        }

        @Override
        public VillizineVoteTempFinalResultTypeSelectItemInfo[] newArray(int size) {
            return new VillizineVoteTempFinalResultTypeSelectItemInfo[size];
        }
    };

    /**
     * Reads every field in the order writeToParcel wrote them.
     */
    public VillizineVoteTempFinalResultTypeSelectItemInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Sets every field directly with no checks, so null strings and negative counts are stored as
     * given.
     */
    public VillizineVoteTempFinalResultTypeSelectItemInfo(boolean bWinner, String strVoteItemId, String strVoteItemTitle, String strVoteItemComment, String strVoteItemImageUrl, int nVoteItemMobileCount, int nVoteItemPCCount, int nVoteItemOffLineCount, int nVoteItemVisitCount, int nVoteItemWebCount, int nDoVotingTotalCount) {
        m_bWinner = bWinner;
        m_strVoteItemId = strVoteItemId;
        m_strVoteItemTitle = strVoteItemTitle;
        m_strVoteItemComment = strVoteItemComment;
        m_strVoteItemImageUrl = strVoteItemImageUrl;
        m_nVoteItemMobileCount = nVoteItemMobileCount;
        m_nVoteItemPCCount = nVoteItemPCCount;
        m_nVoteItemOffLineCount = nVoteItemOffLineCount;
        m_nVoteItemVisitCount = nVoteItemVisitCount;
        m_nVoteItemWebCount = nVoteItemWebCount;
        m_nDoVotingTotalCount = nDoVotingTotalCount;
    }

    public boolean isWinner() {
        return m_bWinner;
    }

    public void setWinner(boolean bWinner) {
        this.m_bWinner = bWinner;
    }

    public String getVoteItemId() {
        return m_strVoteItemId;
    }

    public void setVoteItemId(String strVoteItemId) {
        this.m_strVoteItemId = strVoteItemId;
    }

    public String getVoteItemTitle() {
        return m_strVoteItemTitle;
    }

    public void setVoteItemTitle(String strVoteItemTitle) {
        this.m_strVoteItemTitle = strVoteItemTitle;
    }

    public String getVoteItemComment() {
        return m_strVoteItemComment;
    }

    public void setVoteItemComment(String strVoteItemComment) {
        this.m_strVoteItemComment = strVoteItemComment;
    }

    public String getVoteItemImageUrl() {
        return m_strVoteItemImageUrl;
    }

    public void setVoteItemImageUrl(String strVoteItemImageUrl) {
        this.m_strVoteItemImageUrl = strVoteItemImageUrl;
    }

    public int getVoteItemMobileCount() {
        return m_nVoteItemMobileCount;
    }

    public void setVoteItemMobileCount(int nVoteItemMobileCount) {
        this.m_nVoteItemMobileCount = nVoteItemMobileCount;
    }

    public int getVoteItemPCCount() {
        return m_nVoteItemPCCount;
    }

    public void setVoteItemPCCount(int nVoteItemPCCount) {
        this.m_nVoteItemPCCount = nVoteItemPCCount;
    }

    public int getVoteItemOffLineCount() {
        return m_nVoteItemOffLineCount;
    }

    public void setVoteItemOffLineCount(int nVoteItemOffLineCount) {
        this.m_nVoteItemOffLineCount = nVoteItemOffLineCount;
    }

    public int getVoteItemVisitCount() {
        return m_nVoteItemVisitCount;
    }

    public void setVoteItemVisitCount(int nVoteItemVisitCount) {
        this.m_nVoteItemVisitCount = nVoteItemVisitCount;
    }

    public int getVoteItemWebCount() {
        return m_nVoteItemWebCount;
    }

    public void setVoteItemWebCount(int nVoteItemWebCount) {
        this.m_nVoteItemWebCount = nVoteItemWebCount;
    }

    public int getDoVotingTotalCount() {
        return m_nDoVotingTotalCount;
    }

    public void setDoVotingTotalCount(int nDoVotingTotalCount) {
        this.m_nDoVotingTotalCount = nDoVotingTotalCount;
    }

    /**
     * Sum of the five channel counts. For example, mobile 3, PC 2, offline 0, visit 1 and web 4
     * give 10.
     */
    public int getVoteItemPickCount() {
        return (m_nVoteItemMobileCount + m_nVoteItemPCCount + m_nVoteItemOffLineCount + m_nVoteItemVisitCount + m_nVoteItemWebCount);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The winner flag is written first as an int, 1 for true and 0 for false, because the
        // fields are read back strictly in this order.
        dest.writeInt((m_bWinner ? 1 : 0));
        dest.writeString(m_strVoteItemId);
        dest.writeString(m_strVoteItemTitle);
        dest.writeString(m_strVoteItemComment);
        dest.writeString(m_strVoteItemImageUrl);
        dest.writeInt(m_nVoteItemMobileCount);
        dest.writeInt(m_nVoteItemPCCount);
        dest.writeInt(m_nVoteItemOffLineCount);
        dest.writeInt(m_nVoteItemVisitCount);
        dest.writeInt(m_nVoteItemWebCount);
        dest.writeInt(m_nDoVotingTotalCount);
    }

    public void readFromParcel(Parcel in) {
        // Only 1 is read back as true. Each field must be read in the same order writeToParcel
        // wrote it. Adding a field to one method without the other shifts every later value.
        m_bWinner = (in.readInt() == 1);
        m_strVoteItemId = in.readString();
        m_strVoteItemTitle = in.readString();
        m_strVoteItemComment = in.readString();
        m_strVoteItemImageUrl = in.readString();
        m_nVoteItemMobileCount = in.readInt();
        m_nVoteItemPCCount = in.readInt();
        m_nVoteItemOffLineCount = in.readInt();
        m_nVoteItemVisitCount = in.readInt();
        m_nVoteItemWebCount = in.readInt();
        m_nDoVotingTotalCount = in.readInt();
    }
}
