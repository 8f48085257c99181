/*
 * Holds one waiting reservation as eleven string fields and a list item id, and moves it between
 * components as a Parcelable. The list adapter reads the apartment name, moving date, time title
 * and time id from it to draw a row. writeToParcel and readFromParcel walk the same order, eleven
 * strings then one int. CREATOR rebuilds a row by calling the protected Parcel constructor, which
 * delegates to readFromParcel.
 */
package com.mobile.apt.villizine.aptreservation;

import android.os.Parcel;
import android.os.Parcelable;

public class VillizineAptReservationWaitRowItem implements Parcelable {
    /**
     * Android finds this static field by the name CREATOR when unparcelling, and the typed Creator
     * lets callers get a row back without casts.
     */
    public static final Creator<VillizineAptReservationWaitRowItem> CREATOR = new Creator<VillizineAptReservationWaitRowItem>(){

        public VillizineAptReservationWaitRowItem createFromParcel(Parcel in){
            return new VillizineAptReservationWaitRowItem(in);
        }

        // Returns an array of the given size with every slot null.
        public VillizineAptReservationWaitRowItem[] newArray(int size){
            return new VillizineAptReservationWaitRowItem[size];
        }
    };
    private String strReservationMovingId;
    private String strReservationLineId;
    private String strTimeId;
    private String strDate;
    private String strTimeTitle;
    private String strReservationDong;
    private String strLineTile;
    private String strMovingDate;
    private String strReservationPhonNumber;
    private String strReservationName;
    private String strReservationAptName;

    /**
     * Set to -1 by both non-Parcel constructors; otherwise it changes only through its setter or a
     * Parcel read.
     */
    private int m_nListviewItemId;

    /**
     * Strings start empty rather than null, and the adapter's null-or-empty checks treat an empty
     * value as missing.
     */
    public VillizineAptReservationWaitRowItem(){

        this.strReservationMovingId ="";
        this.strReservationLineId ="";
        this.strTimeId= "";
        this.strDate = "";
        this.strTimeTitle = "";
        this.strReservationDong = "";
        this.strLineTile ="";
        this.strMovingDate = "";
        this.strReservationPhonNumber="";
        this.strReservationName="";
        this.strReservationAptName = "";
        m_nListviewItemId = -1;
    }

    /**
     * Stores each argument as given, and a null here survives a Parcel round trip as null. The
     * adapter shows empty text for both null and empty values.
     */
    public VillizineAptReservationWaitRowItem(String strReservationMovingId, String strReservationLineId, String strTimeId, String strDate, String strTimeTitle,
                                              String strReservationDong, String strLineTile, String strMovingDate, String strReservationPhonNumber, String strReservationName, String strReservationAptName){
        super();
        this.strReservationMovingId = strReservationMovingId;
        this.strReservationLineId = strReservationLineId;
        this.strTimeId = strTimeId;
        this.strDate = strDate;
        this.strTimeTitle = strTimeTitle;
        this.strReservationDong = strReservationDong;
        this.strLineTile = strLineTile;
        this.strMovingDate = strMovingDate;
        this.strReservationPhonNumber = strReservationPhonNumber;
        this.strReservationName = strReservationName;
        this.strReservationAptName = strReservationAptName;
        this.m_nListviewItemId=-1;
    }

    /**
     * Protected, so outside this package and subclasses only CREATOR builds rows from a Parcel.
     * Every field value comes from readFromParcel, not from constructor defaults.
     */
    protected VillizineAptReservationWaitRowItem(Parcel in) {
        readFromParcel(in);
    }

    public String getStrReservationMovingId() {
        return strReservationMovingId;
    }

    public void setStrReservationMovingId(String strReservationMovingId) {
        this.strReservationMovingId = strReservationMovingId;
    }

    public String getStrReservationLineId() {
        return strReservationLineId;
    }

    public void setStrReservationLineId(String strReservationLineId) {
        this.strReservationLineId = strReservationLineId;
    }

    public String getStrTimeId() {
        return strTimeId;
    }

    public void setStrTimeId(String strTimeId) {
        this.strTimeId = strTimeId;
    }

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public String getStrTimeTitle() {
        return strTimeTitle;
    }

    public void setStrTimeTitle(String strTimeTitle) {
        this.strTimeTitle = strTimeTitle;
    }

    public String getStrReservationDong() {
        return strReservationDong;
    }

    public void setStrReservationDong(String strReservationDong) {
        this.strReservationDong = strReservationDong;
    }

    public String getStrLineTile() {
        return strLineTile;
    }

    public void setStrLineTile(String strLineTile) {
        this.strLineTile = strLineTile;
    }

    public String getStrMovingDate() {
        return strMovingDate;
    }

    public void setStrMovingDate(String strMovingDate) {
        this.strMovingDate = strMovingDate;
    }

    public String getStrReservationPhonNumber() {
        return strReservationPhonNumber;
    }

    public void setStrReservationPhonNumber(String strReservationPhonNumber) {
        this.strReservationPhonNumber = strReservationPhonNumber;
    }

    public String getStrReservationName() {
        return strReservationName;
    }

    public void setStrReservationName(String strReservationName) {
        this.strReservationName = strReservationName;
    }

    public String getStrReservationAptName() {
        return strReservationAptName;
    }

    public void setStrReservationAptName(String strReservationAptName) {
        this.strReservationAptName = strReservationAptName;
    }

    public int getM_nListviewItemId() {
        return m_nListviewItemId;
    }

    public void setM_nListviewItemId(int m_nListviewItemId) {
        this.m_nListviewItemId = m_nListviewItemId;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    /**
     * This order is the wire format shared with readFromParcel, so adding a field means writing
     * and reading it at the same position. Flags are ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(strReservationMovingId);
        dest.writeString(strReservationLineId);
        dest.writeString(strTimeId);
        dest.writeString(strDate);
        dest.writeString(strTimeTitle);
        dest.writeString(strReservationDong);
        dest.writeString(strLineTile);
        dest.writeString(strMovingDate);
        dest.writeString(strReservationPhonNumber);
        dest.writeString(strReservationName);
        dest.writeString(strReservationAptName);
        dest.writeInt(m_nListviewItemId);
    }

    /**
     * Must read in the same order writeToParcel wrote. Swapping two reads would, for example, put
     * the date into the time id, and reading the int early would consume string data. Because it
     * is public, it can also refill an existing row.
     */
    public void readFromParcel(Parcel in) {
        strReservationMovingId=in.readString();
        strReservationLineId = in.readString();
        strTimeId = in.readString();
        strDate = in.readString();
        strTimeTitle = in.readString();
        strReservationDong = in.readString();
        strLineTile = in.readString();
        strMovingDate = in.readString();
        strReservationPhonNumber = in.readString();
        strReservationName = in.readString();
        strReservationAptName = in.readString();
        m_nListviewItemId=in.readInt();
    }
}
