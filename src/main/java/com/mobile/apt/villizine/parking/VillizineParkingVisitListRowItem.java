/*
 * Holds one visitor parking record as strings plus an int list position, and carries it through a
 * Parcel in one fixed order shared by writeToParcel and readFromParcel. Its static getStatus
 * compares a visit's end time with the current clock, both read as yyyyMMddHHmmss numbers, to tell
 * whether the visit is over. The list adapter uses that result to choose how a row is drawn.
 */
package com.mobile.apt.villizine.parking;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VillizineParkingVisitListRowItem implements Parcelable
{
	/**
	 * getStatus returns this exact string for an ended visit, and the adapter matches it with
	 * contentEquals.
	 */
	public static final String STORE_STATUS_CLOSED = "2";
	public static final String STORE_STATUS_ONGOING = "1";
	
	private String m_strVisitID;

	private String m_strAptCode;
	private String m_strDong;
	private String m_strHo;
	private String m_strCarNumber;
	private String m_strPhone;
	private String m_strName;
	private String m_strStartDate;
	private String m_strEndDate;
	
	private String m_VisitReason;
	
	/**
	 * The non-Parcel constructors set this to -1, and it stays -1 until setListviewItemId assigns
	 * a value. It is the only field sent through the Parcel as an int.
	 */
	private int m_nListviewItemId;
	
	public VillizineParkingVisitListRowItem()
	{
		m_strVisitID = "";
		m_strAptCode = "";
		m_strDong = "";
		m_strHo = "";
		m_strCarNumber = "";
		m_strPhone = "";
		m_strName = "";
		m_strStartDate = "";
		m_strEndDate = "";
		m_VisitReason = "";
		
		m_nListviewItemId = -1;
	}
	
	public VillizineParkingVisitListRowItem(String strVisitID)
	{
		m_strVisitID = strVisitID;
		m_strAptCode = "";
		m_strDong = "";
		m_strHo = "";
		m_strCarNumber = "";
		m_strName = "";
		m_strStartDate = "";
		m_strEndDate = "";
		m_VisitReason = "";		
		
		m_nListviewItemId = -1;
	}
	
	protected VillizineParkingVisitListRowItem(Parcel in)
	{
		readFromParcel(in);
	}
	
	public VillizineParkingVisitListRowItem(String strVisitID, String strAptCode, String strDong, String strHo, 
			String strCarNumber, String strName, String strStartDate,
			String strEndDate, String VisitReason)
	{
		m_strVisitID = strVisitID;
		m_strAptCode = strAptCode;
		m_strDong = strDong;
		m_strHo = strHo;
		m_strCarNumber = strCarNumber;
		m_strName = strName;
		m_strStartDate = strStartDate;
		m_strEndDate = strEndDate;
		m_VisitReason = VisitReason;

		m_nListviewItemId = -1;
	}
	
	public String getVisitID() {
		return m_strVisitID;
	}

	public void setVisitID(String strVisitID) {
		m_strVisitID = strVisitID;
	}

	public String getAptCode() {
		return m_strAptCode;
	}

	public void setAptCode(String strAptCode) {
		m_strAptCode = strAptCode;
	}
	
	public String getDong() {
		return m_strDong;
	}

	public void setDong(String strDong) {
		m_strDong = strDong;
	}

	public String getHo() {
		return m_strHo;
	}

	public void setHo(String strHo) {
		m_strHo = strHo;
	}

	public String getCarNumber()
	{
		return m_strCarNumber;
	}
	
	public void setCarNumber(String strCarNumber)
	{
		m_strCarNumber = strCarNumber;
	}

	public String getName()
	{
		return m_strName;
	}
	
	public void setName(String strName)
	{
		m_strName = strName;
	}
	
	public String getStartDate() {
		return m_strStartDate;
	}

	public void setStartDate(String strDate) {
		m_strStartDate = strDate;
	}

	public String getEndDate() {
		return m_strEndDate;
	}

	public void setEndDate(String strDate) {
		m_strEndDate = strDate;
	}
	
	public String getVisitReason()
	{
		return m_VisitReason;
	}

	public void setVisitReason(String strVisitReason)
	{
		m_VisitReason = strVisitReason;
	}
	
	public String getPhone()
	{
		return m_strPhone;
	}

	public void setPhone(String strPhone)
	{
		m_strPhone = strPhone;
	}
	
	public int getListviewItemId() {
		return m_nListviewItemId;
	}

	public void setListviewItemId(int nItemId)
	{
		m_nListviewItemId = nItemId;
	}

	/**
	 * Both times are read as fourteen-digit yyyyMMddHHmmss text. The format is fixed-width with
	 * the largest unit first, so comparing the values as longs orders them by time. The start
	 * string is never parsed. It is only returned when the visit has not ended.
	 */
	public static String getStatus( String strStartData, String strEndData)
	{
		Date currentTime = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String strCurTime = sdf.format(currentTime);

        // A missing start becomes all zeros, so in the not-ended case the caller gets back
        // "00000000000000" rather than an empty string.
        if( strStartData == null || strStartData.contentEquals(""))
        	strStartData = "00000000000000";

        // A missing end becomes the largest fourteen-digit number, which no current time reaches,
        // so the visit counts as not ended.
        if( strEndData == null || strEndData.contentEquals(""))
        	strEndData = "99999999999999";
        
        // Long.parseLong throws NumberFormatException for an end value that is not all digits. A
        // shorter digit string parses to a smaller number and so reads as ended.
        long minend = Long.parseLong(strEndData) ;
        long curtime = Long.parseLong(strCurTime) ;
        
        // The check uses <=, so an end equal to the current second already counts as ended.
        if( minend <= curtime ) // 종료시간이 현재시간 보다 빠름
        	return VillizineParkingVisitListRowItem.STORE_STATUS_CLOSED;
        else
        	return strStartData;
	}
	
	public static final Parcelable.Creator<VillizineParkingVisitListRowItem> CREATOR = new Parcelable.Creator<VillizineParkingVisitListRowItem>() {
		public VillizineParkingVisitListRowItem createFromParcel(Parcel in)
		{
			return new VillizineParkingVisitListRowItem(in);
		}

		public VillizineParkingVisitListRowItem[] newArray(int size)
		{
			return new VillizineParkingVisitListRowItem[size];
		}
	};

	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes ten strings and then the list item id. readFromParcel must read them in exactly this
	 * order, with phone in sixth place right after the car number.
	 */
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(m_strVisitID);
		dest.writeString(m_strAptCode);
		dest.writeString(m_strDong);
		dest.writeString(m_strHo);
		dest.writeString(m_strCarNumber);
		dest.writeString(m_strPhone);
		dest.writeString(m_strName);
		dest.writeString(m_strStartDate);
		dest.writeString(m_strEndDate);
		dest.writeString(m_VisitReason);
		
		dest.writeInt(m_nListviewItemId);
	}

	/**
	 * Public, so a held item can be refilled in place. Every field, the list item id included, is
	 * overwritten.
	 */
	public void readFromParcel(Parcel in) {
		m_strVisitID = in.readString();
		m_strAptCode = in.readString();
		m_strDong = in.readString();
		m_strHo = in.readString();
		m_strCarNumber = in.readString();
		m_strPhone = in.readString();
		m_strName = in.readString();
		m_strStartDate = in.readString();
		m_strEndDate = in.readString();
		m_VisitReason = in.readString();
		
		m_nListviewItemId = in.readInt();
	}

}
