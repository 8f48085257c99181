/*
 * Holds one liked post's ids, subject, contents and reply flag, along with the list position it
 * was tapped at. It implements Parcelable so an item can travel inside an Intent. writeToParcel
 * and readFromParcel handle the six fields in one fixed order, and CREATOR rebuilds an item
 * through the Parcel constructor.
 */
package com.mobile.apt.villizine.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 좋아요 정보를 ListView에 적용하기 위한 클래스이다.<p/>
 *
 * Villizine의 좋아요 정보를 ListView를 사용하기 위해서, 필요한 ListView의 Item에 대한 Data Set의
 * Getter/Setter Class이다.<br/>
 * Parcelable을 구현하여, Intent로써 전달되는 값에 사용한다.<br/>
 * 좋아요 목록 Layout Render 시, 각 Item에 대한 필요한 Data Set을 얻는 방법을 제공한다.<br/>
 *
 * @see VillizineLikeListAdapter
 *
 */
public class VillizineLikeListRowItem implements Parcelable {

    private String              m_strPostId;
    private String              m_strMenuId;
    private String              m_strSubject;
    private String              m_strContents;
    /**
     * The like list's click handler compares this value against "0".
     */
    private String              m_strUseReply;

    /**Listview의 Position을 저장한다. ActivityForResult에서 사용*/
    private int                 m_nListviewItemId;

    /**
     * Empty strings let getters return non-null values, and -1 marks an item whose list position
     * is not yet set.
     */
    public VillizineLikeListRowItem() {
        m_strPostId = "";
        m_strMenuId = "";
        m_strSubject = "";
        m_strContents = "";
        m_strUseReply = "";

        m_nListviewItemId = -1;
    }

    /**
     * Arguments are stored as given, so getters can return null; the adapter substitutes "" for a
     * null subject or contents.
     */
    public VillizineLikeListRowItem(String strPostNo, String strMenuId, String strSubject, String strContents, String strUseReply){
        m_strPostId = strPostNo;
        m_strMenuId = strMenuId;
        m_strSubject = strSubject;
        m_strContents = strContents;
        m_strUseReply = strUseReply;

        m_nListviewItemId = -1;
    }

    public VillizineLikeListRowItem(Parcel in) {
        readFromParcel(in);
    }

    public String getPostId() {
        return m_strPostId;
    }
    public void setPostId(String strPostId) { m_strPostId = strPostId; }

    public String getMenuId() {
        return m_strMenuId;
    }
    public void setMenuId(String strMenuId) { m_strMenuId = strMenuId; }

    public String getSubject() {
        return m_strSubject;
    }
    public void setSubject(String strSubject) {
        m_strSubject = strSubject;
    }

    public String getContents() {
        return m_strContents;
    }
    public void setContents(String strContents) {
        m_strContents = strContents;
    }

    public String getUseReply() {
        return m_strUseReply;
    }
    public void setUseReply(String strUseReply) { m_strUseReply = strUseReply; }

    public int getListviewItemId() {
        return m_nListviewItemId;
    }

    /**
     * The like list stores the clicked row id here before it opens the detail screen.
     */
    public void setListviewItemId(int nListviewItemId) {
        m_nListviewItemId = nListviewItemId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match readFromParcel exactly; swapping two writes would swap those
        // fields after unparcelling.
        dest.writeString(m_strPostId);
        dest.writeString(m_strMenuId);
        dest.writeString(m_strSubject);
        dest.writeString(m_strContents);
        dest.writeString(m_strUseReply);

        dest.writeInt(m_nListviewItemId);
    }

    public void readFromParcel(Parcel in) {
        m_strPostId = in.readString();
        m_strMenuId = in.readString();
        m_strSubject = in.readString();
        m_strContents = in.readString();
        m_strUseReply = in.readString();

        m_nListviewItemId = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and an int, with no file descriptors.
        return 0;
    }

    /**
     * Android finds this static CREATOR field by name when it unparcels an item from an Intent.
     */
    public static final Creator CREATOR = new Creator() {
        public VillizineLikeListRowItem createFromParcel(Parcel in) {
            return new VillizineLikeListRowItem(in);
        }

        public VillizineLikeListRowItem[] newArray(int size) {
            return new VillizineLikeListRowItem[size];
        }
    };
}
