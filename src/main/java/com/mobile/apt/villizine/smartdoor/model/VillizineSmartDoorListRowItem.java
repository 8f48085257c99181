/*
 * Holds one visitor reservation for a list row, as eight text fields plus an int list item id, and
 * carries it between Android components as a Parcelable. writeToParcel and readFromParcel form a
 * pair whose field order must match exactly, and CREATOR rebuilds instances through the Parcel
 * constructor. The static DayOfWeek turns a stored day code into a display label without touching
 * any instance.
 */
package com.mobile.apt.villizine.smartdoor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VillizineSmartDoorListRowItem implements Parcelable {

    private String m_PostId;            //방문자예약 인덱스
    private String m_AptName;           //아파트 이름
    private String m_AptDong;          //동
    private String m_AptHo;             //호
    private String m_Dow;               //예약요일
    private String m_StartDate;         //예약 시작일
    private String m_EndDate;           //예약 종료일
    private String m_PhoneNumber;         //등록된 전화번호
    private int m_nListviewItemId;      //리스트뷰 아이템 아이디


    /**
     * Every string starts as "" rather than null, so getters return empty text before any setter
     * runs. The list item id starts at 1 in both public constructors.
     */
    public VillizineSmartDoorListRowItem() {

        m_PostId = "";
        m_AptName = "";
        m_AptDong = "";
        m_AptHo = "";
        m_Dow = "";
        m_StartDate = "";
        m_EndDate = "";
        m_PhoneNumber = "";
        m_nListviewItemId = 1;

    }

    public VillizineSmartDoorListRowItem(String strPostId, String strAptName, String strAptDong, String strAptHo, String strDow, String strStartDate, String strEndDate, String strPhoneNumber) {
        m_PostId = strPostId;
        m_AptName = strAptName;
        m_AptDong = strAptDong;
        m_AptHo = strAptHo;
        m_Dow = strDow;
        m_StartDate = strStartDate;
        m_EndDate = strEndDate;
        m_PhoneNumber = strPhoneNumber;
        m_nListviewItemId = 1;

    }

    public String getPostId() {
        return m_PostId;
    }

    public void setPostId(String strPostId) {
        m_PostId = strPostId;
    }

    public String getAptName() {
        return m_AptName;
    }

    public void setAptName(String strAptName) {
        m_AptName = strAptName;
    }

    public String getAptDong() {
        return m_AptDong;
    }

    public void setAptDong(String strAptDong) {
        m_AptDong = strAptDong;
    }

    public String getAptHo() {
        return m_AptHo;
    }

    public void setAptHo(String strAptHo) {
        m_AptHo = strAptHo;
    }

    public String getDow() {
        return m_Dow;
    }

    public void setDow(String strDow) {
        m_Dow = strDow;
    }

    public String getStartDate() {
        return m_StartDate;
    }

    public void setStartDate(String strStartDate) {
        m_StartDate = strStartDate;
    }

    public String getEndDate() {
        return m_EndDate;
    }

    public void setEndDate(String strEndDate) {
        m_EndDate = strEndDate;
    }

    public String getPhoneNumber() {
        return m_PhoneNumber;
    }

    /**
     * Stores the value that getPhoneNumber returns.
     */
    public void setPhoneNumberDate(String strPhoneNumber) {
        m_PhoneNumber = strPhoneNumber;
    }

    public int getListviewItemId() {
        return m_nListviewItemId;
    }

    public void setListviewItemId(int nListviewItemId) {
        m_nListviewItemId = nListviewItemId;
    }

    /**
     * Day codes compared by DayOfWeek: "0" through "6" run from Sunday to Saturday, and "7" marks
     * a same-day visit.
     */
    private static String SUN = "0";    //일
    private static String MON = "1";    //월
    private static String TUE = "2";    //화
    private static String WED = "3";    //수
    private static String THU = "4";    //목
    private static String FIE = "5";    //금
    private static String SAT = "6";    //토
    private static String ONDAY = "7";   //당일

    /**
     * Checks the codes in order and returns the matching Korean label; for example, "3" gives "수"
     * and "7" gives "당일방문". Any other text, including "" or "8", comes back unchanged. A null
     * argument throws NullPointerException at the first contentEquals.
     */
    public static String DayOfWeek(String DOW){

        if(DOW.contentEquals(SUN)){

            DOW = "일";

        }else if(DOW.contentEquals(MON)){

            DOW ="월";
        }
        else if(DOW.contentEquals(TUE)){

            DOW = "화";

        }
        else if(DOW.contentEquals(WED)){

            DOW = "수";
        }
        else if(DOW.contentEquals(THU)){

            DOW = "목";

        }
        else if(DOW.contentEquals(FIE)){

            DOW = "금";
        }
        else if(DOW.contentEquals(SAT)){

            DOW = "토";

        }else if(DOW.contentEquals(ONDAY)){

            //당일 방문일 경우
            DOW = "당일방문";
        }

        return DOW;
    }



    //-------------parcelable------------------------------------------------//

    protected VillizineSmartDoorListRowItem(Parcel in) {
        // Unlike the public constructors, this sets no defaults first, so a field written as null
        // comes back null.
        readFromParcel(in);
    }


    /**
     * Writes the eight strings in declaration order and then the int. readFromParcel must read in
     * this same order, or the values would shift into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(m_PostId);
        parcel.writeString(m_AptName);
        parcel.writeString(m_AptDong);
        parcel.writeString(m_AptHo);
        parcel.writeString(m_Dow);
        parcel.writeString(m_StartDate);
        parcel.writeString(m_EndDate);
        parcel.writeString(m_PhoneNumber);
        parcel.writeInt(m_nListviewItemId);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild single instances and arrays of this type from a Parcel.
     */
    public static final Creator<VillizineSmartDoorListRowItem> CREATOR = new Creator<VillizineSmartDoorListRowItem>() {
        @Override
        public VillizineSmartDoorListRowItem createFromParcel(Parcel in) {
            return new VillizineSmartDoorListRowItem(in);
        }

        @Override
        public VillizineSmartDoorListRowItem[] newArray(int size) {
            return new VillizineSmartDoorListRowItem[size];
        }


    };

    /**
     * Public, so it can also overwrite an existing instance. It consumes eight strings and one int
     * from the parcel's current position.
     */
    public void readFromParcel(Parcel in) {
        m_PostId =  in.readString();
        m_AptName = in.readString();
        m_AptDong = in.readString();
        m_AptHo = in.readString();
        m_Dow = in.readString();
        m_StartDate = in.readString();
        m_EndDate = in.readString();
        m_PhoneNumber = in.readString();
        m_nListviewItemId = in.readInt();
    }


}
