/*
 * Holds one address search result as four strings and makes it Parcelable, so it can travel in
 * intents and bundles. Values start as empty strings unless the four-argument constructor or a
 * setter replaces them. The jibun address and address code can only be set through that
 * constructor or a parcel.
 */
package com.mobile.apt.villizine.baseclass;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 주소 검색 결과 한 건 (우편번호, 도로명 주소, 지번 주소, 법정동 코드)
 */
public class VillizineZipCodeRowItem implements Parcelable {

	private String m_strPostCode = "";
	private String m_strAddress = "";
	private String m_strAddrJibun = "";
	private String m_strAddressCode = "";

	public VillizineZipCodeRowItem() {
	}

	public VillizineZipCodeRowItem(String strPostCode, String strAddress, String strAddrJibun, String strAddressCode) {
		m_strPostCode = strPostCode;
		m_strAddress = strAddress;
		m_strAddrJibun = strAddrJibun;
		m_strAddressCode = strAddressCode;
	}

	/**
	 * Reads the four strings in the same order writeToParcel writes them; changing one order
	 * without the other shifts every field.
	 */
	protected VillizineZipCodeRowItem(Parcel src) {
		m_strPostCode = src.readString();
		m_strAddress = src.readString();
		m_strAddrJibun = src.readString();
		m_strAddressCode = src.readString();
	}

	public String getPostCode() {
		return m_strPostCode;
	}

	public void setPostCode(String strPostCode) {
		m_strPostCode = strPostCode;
	}

	public String getAddress() {
		return m_strAddress;
	}

	public void setAddress(String strAddress) {
		m_strAddress = strAddress;
	}

	public String getAddrJibun() {
		return m_strAddrJibun;
	}

	public String getAddressCode() {
		return m_strAddressCode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(m_strPostCode);
		dest.writeString(m_strAddress);
		dest.writeString(m_strAddrJibun);
		dest.writeString(m_strAddressCode);
	}

	/**
	 * Required by Parcelable; Android finds it by this exact public static name, CREATOR.
	 */
	public static final Creator<VillizineZipCodeRowItem> CREATOR = new Creator<VillizineZipCodeRowItem>() {
		@Override
		public VillizineZipCodeRowItem createFromParcel(Parcel in) {
			return new VillizineZipCodeRowItem(in);
		}

		@Override
		public VillizineZipCodeRowItem[] newArray(int size) {
			return new VillizineZipCodeRowItem[size];
		}
	};
}
