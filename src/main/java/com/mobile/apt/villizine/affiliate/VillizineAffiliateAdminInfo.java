/*
 * Holds one record of fifteen string fields plus a list item id, and carries it between Android
 * components as a Parcelable. Each constructor not built from a parcel fills unset strings with
 * empty strings and the id with -1, so a new record holds no null strings. The parcel path writes
 * and reads the same sixteen values in one fixed order, and CREATOR rebuilds instances from that
 * stream. Getters and setters pass values through unchanged, with no validation.
 */
package com.mobile.apt.villizine.affiliate;

import android.os.Parcel;
import android.os.Parcelable;

public class VillizineAffiliateAdminInfo implements Parcelable {
	private String m_strPostId;
	private String m_strAptCode;
	private String m_strUserAptName;
	private String m_strUserGrade;
	/**
	 * Set only by the two-string and fifteen-string constructors and its setter. The adapter does
	 * not display it.
	 */
	private String m_strAptPhoneNumber;
	private String m_strUserDate;
	private String m_strUserPhone;
	private String m_stradminMemo;
	private String m_stradminId;
	private String m_stradminDate;
	private String m_strStatus;
	private String m_strUserAptAddress;
	/**
	 * Any non-empty value counts as affiliated in the adapter; its content is not checked.
	 */
	private String m_strUserAptContract;
	private String m_strRealUserGrade;
	private String m_strUserId;

	/**
	 * Defaults to -1 in each non-parcel constructor, and is written last to the parcel.
	 */
	private int m_nListviewItemId;


	/**
	 * All strings start as empty, so string methods can be called on any field of a new record.
	 */
	public VillizineAffiliateAdminInfo() {
		m_strPostId = "";
		m_strAptCode = "";
		m_strUserAptName = "";
		m_strUserGrade = "";
		m_strAptPhoneNumber = "";
		m_strUserDate = "";
		m_strUserPhone = "";
		m_stradminMemo = "";
		m_stradminId = "";
		m_stradminDate = "";
		m_strStatus = "";
		m_strUserAptAddress = "";
		m_strUserAptContract = "";
		m_strRealUserGrade = "";
		m_strUserId = "";

		m_nListviewItemId = -1;
	}

	/**
	 * Only the post id comes from the caller, and it is stored as given, even if null.
	 */
	public VillizineAffiliateAdminInfo(String strPostId) {
		m_strPostId = strPostId;
		m_strAptCode = "";
		m_strUserAptName = "";
		m_strUserGrade = "";
		m_strAptPhoneNumber = "";
		m_strUserDate = "";
		m_strUserPhone = "";
		m_stradminMemo = "";
		m_stradminId = "";
		m_stradminDate = "";
		m_strStatus = "";
		m_strUserAptAddress = "";
		m_strUserAptContract = "";
		m_strRealUserGrade = "";
		m_strUserId = "";

		m_nListviewItemId = -1;
	}

	/**
	 * Sets the apartment name and the apartment phone number, not the user phone that the adapter
	 * displays.
	 */
	public VillizineAffiliateAdminInfo(String strUserAptName, String strPhoneNumber) {
		m_strPostId = "";
		m_strAptCode = "";
		m_strUserAptName = strUserAptName;
		m_strUserGrade = "";
		m_strAptPhoneNumber = strPhoneNumber;
		m_strUserDate = "";
		m_strUserPhone = "";
		m_stradminMemo = "";
		m_stradminId = "";
		m_stradminDate = "";
		m_strStatus = "";
		m_strUserAptAddress = "";
		m_strUserAptContract = "";
		m_strRealUserGrade = "";
		m_strUserId = "";

		m_nListviewItemId = -1;
	}

	/**
	 * Takes thirteen values, with user date before user grade, unlike the fifteen-value
	 * constructor. Apartment code and apartment phone stay empty.
	 */
	public VillizineAffiliateAdminInfo(String strPostId, String strUserAptName, String strUserDate, String strUserGrade, String strUserPhone, String stradminMemo, String stradminId,
									   String stradminDate, String strStatus, String strUserAptAddress, String strUserAptContract, String strRealUserGrade, String strUserId) {
		m_strPostId = strPostId;
		m_strAptCode = "";
		m_strUserAptName = strUserAptName;
		m_strUserGrade = strUserGrade;
		m_strAptPhoneNumber = "";
		m_strUserDate = strUserDate;
		m_strUserPhone = strUserPhone;
		m_stradminMemo = stradminMemo;
		m_stradminId = stradminId;
		m_stradminDate = stradminDate;
		m_strStatus = strStatus;
		m_strUserAptAddress = strUserAptAddress;
		m_strUserAptContract = strUserAptContract;
		m_strRealUserGrade = strRealUserGrade;
		m_strUserId = strUserId;

		m_nListviewItemId = -1;
	}

	/**
	 * Takes all fifteen strings in declaration order, which is also the parcel order. Grade comes
	 * before date here, the reverse of the thirteen-value constructor, so arguments can't be moved
	 * between the two calls unchanged.
	 */
	public VillizineAffiliateAdminInfo(String strPostId,String strAptCode, String strUserAptName, String strUserGrade, String strAptPhoneNumber, String strUserDate ,
									   String strUserPhone, String stradminMemo, String stradminId, String stradminDate, String strStatus, String strUserAptAddress,
									   String strUserAptContract, String strRealUserGrade, String strUserId) {
		m_strPostId = strPostId;
		m_strAptCode = strAptCode;
		m_strUserAptName = strUserAptName;
		m_strUserGrade = strUserGrade;
		m_strAptPhoneNumber = strAptPhoneNumber;
		m_strUserDate = strUserDate;
		m_strUserPhone = strUserPhone;
		m_stradminMemo = stradminMemo;
		m_stradminId = stradminId;
		m_stradminDate = stradminDate;
		m_strStatus = strStatus;
		m_strUserAptAddress = strUserAptAddress;
		m_strUserAptContract = strUserAptContract;
		m_strRealUserGrade = strRealUserGrade;
		m_strUserId = strUserId;

		m_nListviewItemId = -1;
	}


	/**
	 * Used by CREATOR; the field values come entirely from readFromParcel.
	 */
	protected VillizineAffiliateAdminInfo(Parcel in) {
		readFromParcel(in);
	}

	public String getM_strPostId() {
		return m_strPostId;
	}


	public void setM_strPostId(String m_strPostId) {
		this.m_strPostId = m_strPostId;
	}


	public String getM_strAptCode() {
		return m_strAptCode;
	}


	public void setM_strAptCode(String m_strAptCode) {
		this.m_strAptCode = m_strAptCode;
	}


	public String getM_strUserGrade() {
		return m_strUserGrade;
	}


	public void setM_strUserGrade(String m_strUserGrade) {
		this.m_strUserGrade = m_strUserGrade;
	}


	public String getM_strUserAptName() {
		return m_strUserAptName;
	}


	public void setM_strUserAptName(String m_strUserAptName) {
		this.m_strUserAptName = m_strUserAptName;
	}


	public String getM_strAptPhoneNumber() {
		return m_strAptPhoneNumber;
	}


	public void setM_strAptPhoneNumber(String m_strAptPhoneNumber) {
		this.m_strAptPhoneNumber = m_strAptPhoneNumber;
	}


	public String getM_strUserDate() {
		return m_strUserDate;
	}


	public void setM_strUserDate(String m_strUserDate) {
		this.m_strUserDate = m_strUserDate;
	}


	public String getM_strUserPhone() {
		return m_strUserPhone;
	}


	public void setM_strUserPhone(String m_strUserPhone) {
		this.m_strUserPhone = m_strUserPhone;
	}


	public String getM_stradminMemo() {
		return m_stradminMemo;
	}


	public void setM_stradminMemo(String m_stradminMemo) {
		this.m_stradminMemo = m_stradminMemo;
	}


	public String getM_stradminId() {
		return m_stradminId;
	}


	public void setM_stradminId(String m_stradminId) {
		this.m_stradminId = m_stradminId;
	}


	public String getM_stradminDate() {
		return m_stradminDate;
	}


	public void setM_stradminDate(String m_stradminDate) {
		this.m_stradminDate = m_stradminDate;
	}


	public String getM_strStatus() {
		return m_strStatus;
	}


	public void setM_strStatus(String m_strStatus) {
		this.m_strStatus = m_strStatus;
	}


	public String getM_strUserAptAddress() {
		return m_strUserAptAddress;
	}


	public void setM_strUserAptAddress(String m_strUserAptAddress) {
		this.m_strUserAptAddress = m_strUserAptAddress;
	}


	public String getM_strUserAptContract() {
		return m_strUserAptContract;
	}


	public void setM_strUserAptContract(String m_strUserAptContract) {
		this.m_strUserAptContract = m_strUserAptContract;
	}


	public String getM_strRealUserGrade() {
		return m_strRealUserGrade;
	}


	/**
	 * A null stored here reaches the adapter, which compares this value without a null check.
	 */
	public void setM_strRealUserGrade(String m_strRealUserGrade) {
		this.m_strRealUserGrade = m_strRealUserGrade;
	}


	public String getM_strUserId() {
		return m_strUserId;
	}


	public void setM_strUserId(String m_strUserId) {
		this.m_strUserId = m_strUserId;
	}


	public int getM_nListviewItemId() {
		return m_nListviewItemId;
	}


	public void setM_nListviewItemId(int m_nListviewItemId) {
		this.m_nListviewItemId = m_nListviewItemId;
	}


	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(m_strPostId);
		dest.writeString(m_strAptCode);
		dest.writeString(m_strUserAptName);
		dest.writeString(m_strUserGrade);
		dest.writeString(m_strAptPhoneNumber);
		dest.writeString(m_strUserDate);
		dest.writeString(m_strUserPhone);
		dest.writeString(m_stradminMemo);
		dest.writeString(m_stradminId);
		dest.writeString(m_stradminDate);
		dest.writeString(m_strStatus);
		dest.writeString(m_strUserAptAddress);
		dest.writeString(m_strUserAptContract);
		dest.writeString(m_strRealUserGrade);
		dest.writeString(m_strUserId);

		dest.writeInt(m_nListviewItemId);
	}


	/**
	 * Public, so an existing instance can also be refilled from a parcel. A null string written by
	 * writeToParcel comes back as null, not empty.
	 */
	public void readFromParcel(Parcel in) {
		m_strPostId = in.readString();
		m_strAptCode = in.readString();
		m_strUserAptName = in.readString();
		m_strUserGrade = in.readString();
		m_strAptPhoneNumber = in.readString();
		m_strUserDate = in.readString();
		m_strUserPhone = in.readString();
		m_stradminMemo = in.readString();
		m_stradminId = in.readString();
		m_stradminDate = in.readString();
		m_strStatus = in.readString();
		m_strUserAptAddress = in.readString();
		m_strUserAptContract = in.readString();
		m_strRealUserGrade = in.readString();
		m_strUserId = in.readString();

		m_nListviewItemId = in.readInt();
	}


	/**
	 * Android looks up this static CREATOR field by name to unparcel the type. createFromParcel
	 * goes through the protected Parcel constructor.
	 */
	public static final Creator<VillizineAffiliateAdminInfo> CREATOR = new Creator<VillizineAffiliateAdminInfo>() {
		@Override
		public VillizineAffiliateAdminInfo createFromParcel(Parcel in) {
			return new VillizineAffiliateAdminInfo(in);
		}


		@Override
		public VillizineAffiliateAdminInfo[] newArray(int size) {
			// Returns an array of nulls of the requested size, for parceling typed arrays.
			return new VillizineAffiliateAdminInfo[size];
		}
	};
}
