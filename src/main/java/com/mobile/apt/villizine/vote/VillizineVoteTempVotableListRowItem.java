/*
 * Holds one vote entry as six strings: id, subject, type, target person, start date and end date.
 * It implements Parcelable so an entry can be put into an Intent or Bundle and rebuilt later.
 * writeToParcel writes the fields and the Parcel constructor reads them back through
 * readFromParcel. Both must handle the fields in the same order. CREATOR is how Android rebuilds
 * the objects and arrays.
 */
package com.mobile.apt.villizine.vote;

import android.os.Parcel;
import android.os.Parcelable;

public class VillizineVoteTempVotableListRowItem implements Parcelable
{
    private String m_strVoteId = "";
    private String m_strSubject = "";
    private String m_strType = "";
    private String m_strVoteTargetPerson = "";
    private String m_strVoteStartDate = "";
    private String m_strVoteEndDate = "";

    /**
     * Android finds this field by the name CREATOR when rebuilding objects from a Parcel. The
     * declared type is the raw Creator.
     */
    public static final Parcelable.Creator CREATOR =
            new Creator<VillizineVoteTempVotableListRowItem>() {

                @Override
                public VillizineVoteTempVotableListRowItem createFromParcel(Parcel source) {  // 역으로(바이트스트림 -> 객체)
                    return new VillizineVoteTempVotableListRowItem(source);
                }

                @Override
                public VillizineVoteTempVotableListRowItem[] newArray(int size) {
                    return new VillizineVoteTempVotableListRowItem[size];
                }
            };

    public String getVoteId() { return m_strVoteId; }

    public void setVoteId(String strVoteId) { m_strVoteId = strVoteId; }

    public String getSubject() { return m_strSubject; }

    public void setSubject(String strSubject) { m_strSubject = strSubject; }

    public String getType() { return m_strType; }

    public void setType(String strType) { m_strType = strType; }

    public String getVoteTargetPerson() { return m_strVoteTargetPerson; }

    public void setVoteTargetPerson(String strVoteTargetPerson) { m_strVoteTargetPerson = strVoteTargetPerson; }

    public String getVoteStartDate() { return m_strVoteStartDate; }

    public void setVoteStartDate(String strVoteStartDate) { m_strVoteStartDate = strVoteStartDate; }

    public String getVoteEndDate() { return m_strVoteEndDate; }

    public void setVoteEndDate(String strVoteEndDate) { m_strVoteEndDate = strVoteEndDate; }

    /**
     * Every field starts as an empty string rather than null.
     */
    public VillizineVoteTempVotableListRowItem() {
        m_strVoteId = "";
        m_strSubject = "";
        m_strType = "";
        m_strVoteTargetPerson = "";
        m_strVoteStartDate = "";
        m_strVoteEndDate = "";
    }

    /**
     * Only the id is set, and the other five fields are empty strings.
     */
    public VillizineVoteTempVotableListRowItem(String strVoteId) {
        m_strVoteId = strVoteId;
        m_strSubject = "";
        m_strType = "";
        m_strVoteTargetPerson = "";
        m_strVoteStartDate = "";
        m_strVoteEndDate = "";
    }

    public VillizineVoteTempVotableListRowItem(Parcel src)
    {
        readFromParcel(src);
    }

    /**
     * Values are stored exactly as given, so null arguments stay null.
     */
    public VillizineVoteTempVotableListRowItem(String strVoteId, String strSubject, String strType, String strVoteTargetPerson, String strVoteStartDate, String strVoteEndDate)
    {
        m_strVoteId = strVoteId;
        m_strSubject = strSubject;
        m_strType = strType;
        m_strVoteTargetPerson = strVoteTargetPerson;
        m_strVoteStartDate = strVoteStartDate;
        m_strVoteEndDate = strVoteEndDate;
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {   // 추가할 때는 객체 -> 바이트스트림으로
        // The write order must match readFromParcel exactly. A new field has to be added at the
        // same position in both methods, or every later field is read into the wrong member.
        dest.writeString(m_strVoteId);
        dest.writeString(m_strSubject);
        dest.writeString(m_strType);
        dest.writeString(m_strVoteTargetPerson);
        dest.writeString(m_strVoteStartDate);
        dest.writeString(m_strVoteEndDate);
    }

    public void readFromParcel(Parcel src) {
        // readString returns null for a field written as null, so these fields can become null
        // after unparcelling.
        m_strVoteId = src.readString();
        m_strSubject = src.readString();
        m_strType = src.readString();
        m_strVoteTargetPerson = src.readString();
        m_strVoteStartDate = src.readString();
        m_strVoteEndDate = src.readString();
    }
}
