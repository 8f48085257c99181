/*
 * Holds one reservation row as plain string fields plus two ints, and lets it cross Android
 * component boundaries as a Parcelable. A row is built by one of three constructors, changed
 * through the paired getters and setters, then flattened by writeToParcel and rebuilt through
 * CREATOR, which calls the Parcel constructor and so readFromParcel. Both Parcel methods walk the
 * fields in one fixed order, twelve strings then two ints. Only that shared order lets a written
 * row read back with each value in its own field.
 */
package com.mobile.apt.villizine.aptreservation;

import android.os.Parcel;
import android.os.Parcelable;

public class VillizineAptReservationRowItem implements Parcelable
{
	private String 	m_strAptCode;
	private String 	m_strAptDong;
	private String 	m_strAptHo;
	private String 	m_strUserPhone;
	private String 	m_strUserName;
	private String 	m_strUserId;
	private String	m_strReservationTime;
	private String	m_strReservationMovingId; //예약 이사ID
	private String	m_strReservationMovingLineId; //접수 라인ID
	private String  m_strMovingTimeId;
	private String  mDate;
	private String  mReservationYN;

	/**
	 * Starts at -1 in the three non-Parcel constructors, and otherwise changes only through its
	 * setter or a Parcel read.
	 */
	private int m_nGridviewItemId;
	/**
	 * Zero unless the eight-argument constructor or the setter supplies a value.
	 */
	private int m_Count;
	
	/**
	 * Every string starts as an empty string rather than null, so getters return non-null values
	 * until a setter or Parcel read stores null.
	 */
	public VillizineAptReservationRowItem() {
		
		m_strAptCode="";
		m_strAptDong="";
		m_strAptHo="";
		m_strUserPhone="";
		m_strUserName="";
		m_strUserId="";
		m_strReservationTime="";
		m_strReservationMovingId="";
		m_strReservationMovingLineId="";
		m_strMovingTimeId="";
		mDate="";
		mReservationYN="";
		m_nGridviewItemId=-1;
		m_Count=0;
	}

	/**
	 * Arguments are stored as given, so a null argument stays null; writeString and readString
	 * carry a null through a Parcel unchanged.
	 */
	public VillizineAptReservationRowItem(String p_strAptCode, String p_strAptDong, String p_strAptHo,
									   String p_strUserPhone, String p_strUserName, String p_strUserId, String p_strReservationTime, String p_strReservationMovingId, String p_strReservationMovingLineId, String p_strMovingTimeId,
									   String date, String reservationYN){
		super();
		m_strAptCode 	= p_strAptCode;
		m_strAptDong 	= p_strAptDong;
		m_strAptHo 		= p_strAptHo;
		m_strUserPhone 	= p_strUserPhone;
		m_strUserName 	= p_strUserName;
		m_strUserId 	= p_strUserId;
		m_strReservationTime=p_strReservationTime;
		m_strReservationMovingId=p_strReservationMovingId;
		m_strReservationMovingLineId=p_strReservationMovingLineId;
		m_strMovingTimeId=p_strMovingTimeId;
		mDate=date;
		mReservationYN= reservationYN;
		m_nGridviewItemId=-1;
		m_Count=0;
	}

	/**
	 * Leaves the apartment fields and the user phone and name empty. The parameter order differs
	 * from the field order: date and reservationYN come before the three moving ids. A call such
	 * as (id, time, date, "Y", movingId, lineId, timeId, 3) must follow this order, or the values
	 * land in the wrong fields.
	 */
	public VillizineAptReservationRowItem(String p_strUserId, String p_strReservationTime, String date, String reservationYN, String p_strReservationMovingId, String p_strReservationMovingLineId, String p_strMovingTimeId, int nCount){
		super();
		m_strAptCode 	= "";
		m_strAptDong 	= "";
		m_strAptHo 		= "";
		m_strUserPhone 	= "";
		m_strUserName 	= "";
		m_strUserId 	= p_strUserId;
		m_strReservationTime=p_strReservationTime;
		m_strReservationMovingId= p_strReservationMovingId;
		m_strReservationMovingLineId=p_strReservationMovingLineId;
		m_strMovingTimeId=p_strMovingTimeId;
		mDate=date;
		mReservationYN = reservationYN;
		m_nGridviewItemId=-1;
		m_Count = nCount;
	}



	public String getM_strAptCode() {
		return m_strAptCode;
	}

	public void setM_strAptCode(String m_strAptCode) {
		this.m_strAptCode = m_strAptCode;
	}

	public String getM_strAptDong() {
		return m_strAptDong;
	}

	public void setM_strAptDong(String m_strAptDong) {
		this.m_strAptDong = m_strAptDong;
	}

	public String getM_strAptHo() {
		return m_strAptHo;
	}

	public void setM_strAptHo(String m_strAptHo) {
		this.m_strAptHo = m_strAptHo;
	}

	public String getM_strUserPhone() {
		return m_strUserPhone;
	}

	public void setM_strUserPhone(String m_strUserPhone) {
		this.m_strUserPhone = m_strUserPhone;
	}

	public String getM_strUserName() {
		return m_strUserName;
	}

	public void setM_strUserName(String m_strUserName) {
		this.m_strUserName = m_strUserName;
	}

	public String getM_strUserId() {
		return m_strUserId;
	}

	public void setM_strUserId(String m_strUserId) {
		this.m_strUserId = m_strUserId;
	}

	public String getM_strReservationTime() {
		return m_strReservationTime;
	}

	public void setM_strReservationTime(String m_strReservationTime) {
		this.m_strReservationTime = m_strReservationTime;
	}

	public String getM_strReservationMovingId() {
		return m_strReservationMovingId;
	}

	public void setM_strReservationMovingId(String m_strReservationMovingId) {
		this.m_strReservationMovingId = m_strReservationMovingId;
	}

	public String getM_strReservationMovingLineId() {
		return m_strReservationMovingLineId;
	}

	public void setM_strReservationMovingLineId(String m_strReservationMovingLineId) {
		this.m_strReservationMovingLineId = m_strReservationMovingLineId;
	}

	public String getmDate() {
		return mDate;
	}

	public void setmDate(String mDate) {
		this.mDate = mDate;
	}

	public String getmReservationYN() {
		return mReservationYN;
	}

	public void setmReservationYN(String mReservationYN) {
		this.mReservationYN = mReservationYN;
	}

	public String getM_strMovingTimeId() {
		return m_strMovingTimeId;
	}

	public void setM_strMovingTimeId(String m_strMovingTimeId) {
		this.m_strMovingTimeId = m_strMovingTimeId;
	}

	public int getM_nGridviewItemId() {
		return m_nGridviewItemId;
	}

	public void setM_nGridviewItemId(int m_nGridviewItemId) {
		this.m_nGridviewItemId = m_nGridviewItemId;
	}

	public int getM_Count() {
		return m_Count;
	}

	public void setM_Count(int m_Count) {
		this.m_Count = m_Count;
	}



	//Parcelable=====

	@Override
	public int describeContents() {
		// Zero because the row writes only strings and ints, with no file descriptors.
		return 0;
	}
	/**
	 * The write order here is the wire format, so a field that is added or moved must change
	 * readFromParcel at the same position. The flags argument is not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(m_strAptCode);
		dest.writeString(m_strAptDong);
		dest.writeString(m_strAptHo);
		dest.writeString(m_strUserPhone);
		dest.writeString(m_strUserName);
		dest.writeString(m_strUserId);
		dest.writeString(m_strReservationTime);
		dest.writeString(m_strReservationMovingId);
		dest.writeString(m_strReservationMovingLineId);
		dest.writeString(m_strMovingTimeId);
		dest.writeString(mDate);
		dest.writeString(mReservationYN);
		dest.writeInt(m_nGridviewItemId);
		dest.writeInt(m_Count);
	}

	//Creator about rowitem parcelable
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator<VillizineAptReservationRowItem>() {

		// Builds through the Parcel constructor, so every value comes from readFromParcel and none
		// from the defaults of the no-argument constructor.
		public VillizineAptReservationRowItem createFromParcel(Parcel in) {
			return new VillizineAptReservationRowItem(in);
		}

		// Returns an array of the requested size with every slot null.
		public VillizineAptReservationRowItem[] newArray(int size) {
			return new VillizineAptReservationRowItem[size];
		}
	};
	//Parcel 객체를 명시적으로 생성자 호출한다.
	public VillizineAptReservationRowItem(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Reads in exactly the order writeToParcel wrote. If one read were skipped, every later field
	 * would take its neighbour's value, and the two readInt calls would consume string data.
	 * Because it is public, it can also overwrite every field of an existing row.
	 */
	public void readFromParcel(Parcel in) {
		m_strAptCode = in.readString();
		m_strAptDong = in.readString();
		m_strAptHo = in.readString();
		m_strUserPhone = in.readString();
		m_strUserName = in.readString();
		m_strUserId = in.readString();
		m_strReservationTime = in.readString();
		m_strReservationMovingId = in.readString();
		m_strReservationMovingLineId = in.readString();
		m_strMovingTimeId = in.readString();
		mDate = in.readString();
		mReservationYN = in.readString();
		m_nGridviewItemId = in.readInt();
		m_Count = in.readInt();
	}
}
