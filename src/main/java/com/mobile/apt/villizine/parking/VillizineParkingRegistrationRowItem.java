/*
 * Holds one parking registration record as plain strings plus a list of image descriptors, and
 * carries it through an Android Parcel. The three non-Parcel constructors start the image list
 * empty and give every string they are not handed empty text; callers fill in the rest through
 * setters. writeToParcel and readFromParcel share one fixed field order: twelve strings, then the
 * image list. CREATOR rebuilds an item by sending the Parcel through readFromParcel.
 */
package com.mobile.apt.villizine.parking;

import android.os.Parcel;
import android.os.Parcelable;

import com.mobile.apt.villizine.util.VillizineImageInfo;

import java.util.ArrayList;

public class VillizineParkingRegistrationRowItem implements Parcelable
{
	private String m_strPostId;

	private String m_strDong;
	private String m_strHo;
	private String m_strName;
	private String m_strCarNumber;
	private String m_strPhone;
	private String m_strParkingImageUrl;
	/**
	 * The item owns this list. readFromParcel and setArrayImageInfos replace it rather than clear
	 * it.
	 */
	private ArrayList<VillizineImageInfo> m_arrImageInfos;

	private String m_strParkingStatus;

	private String m_strReqDate;
	private String m_strReqMemo;

	private String m_strApplyDate;
	private String m_strApplyMemo;
	
	

	/**
	 * Every string starts as empty text rather than null, so getters on a fresh item return ""
	 * until a setter or readFromParcel changes them.
	 */
	public VillizineParkingRegistrationRowItem()
	{
		m_strPostId = "";
		m_strDong = "";
		m_strHo = "";
		m_strName = "";
		m_strCarNumber = "";
		m_strPhone = "";
		m_strParkingImageUrl = "";
		m_arrImageInfos = new ArrayList<VillizineImageInfo>();
		m_strParkingStatus = "";
		m_strReqDate = "";
		m_strReqMemo = "";
		m_strApplyDate = "";
		m_strApplyMemo = "";
	}

	public VillizineParkingRegistrationRowItem(String strPostId)
	{
		m_strPostId = strPostId;
		m_strDong = "";
		m_strHo = "";
		m_strName = "";
		m_strCarNumber = "";
		m_strPhone = "";
		m_strParkingImageUrl = "";
		m_arrImageInfos = new ArrayList<VillizineImageInfo>();
		m_strParkingStatus = "";
		m_strReqDate = "";
		m_strReqMemo = "";
		m_strApplyDate = "";
		m_strApplyMemo = "";
	}
	
	/**
	 * The image list is not among the arguments. It starts empty and is filled later through
	 * setArrayImageInfos or the list returned by getArrayImageInfos.
	 */
	public VillizineParkingRegistrationRowItem(String strPostId, String strDong, String strHo, String strName,
			String strCarNumber, String strPhone, String strParkingImageUrl,
			String strParkingStatus, 
			String strReqDate, String strReqMemo, String strApplyDate, String strApplyMemo)
	{
		m_strPostId = strPostId;
		m_strDong = strDong;
		m_strHo = strHo;
		m_strName = strName;
		m_strCarNumber = strCarNumber;
		m_strPhone = strPhone;
		m_strParkingImageUrl = strParkingImageUrl;
		m_arrImageInfos = new ArrayList<VillizineImageInfo>();
		m_strParkingStatus = strParkingStatus;
		m_strReqDate = strReqDate;
		m_strReqMemo = strReqMemo;
		m_strApplyDate = strApplyDate;
		m_strApplyMemo = strApplyMemo;
	}
	
	/**
	 * The twelve strings and the image list are restored from the parcel.
	 */
	protected VillizineParkingRegistrationRowItem(Parcel in)
	{
		readFromParcel(in);
	}

	public String getPostId()
	{
		return m_strPostId;
	}

	public void setPostId(String strPostId)
	{
		m_strPostId = strPostId;
	}

	/**
	 * Returns the live list, not a copy, so adding to it changes what writeToParcel will send.
	 */
	public ArrayList<VillizineImageInfo> getArrayImageInfos()
	{
		return m_arrImageInfos;
	}

	/**
	 * Stores the reference as given, so the caller and the item share one list afterwards.
	 */
	public void setArrayImageInfos( ArrayList<VillizineImageInfo> arrImageInfos)
	{
		m_arrImageInfos = arrImageInfos;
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

	public String getCarNumber() {
		return m_strCarNumber;
	}

	public void setCarNumber(String strCarNumber)
	{
		m_strCarNumber = strCarNumber;
	}

	public String getPhone() {
		return m_strPhone;
	}

	public void setPhone(String strPhone)
	{
		m_strPhone = strPhone;
	}

	public String getParkingImageUrl() {
		return m_strParkingImageUrl;
	}

	public void setParkingImageUrl(String strParkingImageUrl) {
		m_strParkingImageUrl = strParkingImageUrl;
	}

	public String getParkingStatus() {
		return m_strParkingStatus;
	}

	public void setParkingStatus(String strParkingStatus)
	{
		m_strParkingStatus = strParkingStatus;
	}

	public String getReqDate() {
		return m_strReqDate;
	}

	public void setReqDate(String strReqDate) {
		m_strReqDate = strReqDate;
	}

	public String getReqMemo() {
		return m_strReqMemo;
	}

	public void setReqMemo(String strReqMemo) {
		m_strReqMemo = strReqMemo;
	}

	public String getApplyDate() {
		return m_strApplyDate;
	}

	public void setApplyDate(String strApplyDate)
	{
		m_strApplyDate = strApplyDate;
	}

	public String getApplyMemo()
	{
		return m_strApplyMemo;
	}

	public void setApplyMemo(String strApplyMemo)
	{
		m_strApplyMemo = strApplyMemo;
	}

	public String getName()
	{
		return m_strName;
	}
	
	public void setName(String strName)
	{
		m_strName = strName;
	}

	/**
	 * Zero means no file descriptors are written into the Parcel.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * The write order here must match the read order in readFromParcel. Adding, removing or moving
	 * a field in one without the other shifts every later value into the wrong field. Null strings
	 * come back as null, so a parcelled item can hold nulls even though the constructors avoid
	 * them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(m_strPostId);
		dest.writeString(m_strDong);
		dest.writeString(m_strHo);
		dest.writeString(m_strName);
		dest.writeString(m_strCarNumber);
		dest.writeString(m_strPhone);
		dest.writeString(m_strParkingImageUrl);
		dest.writeString(m_strParkingStatus);
		dest.writeString(m_strReqDate);
		dest.writeString(m_strReqMemo);
		dest.writeString(m_strApplyDate);
		dest.writeString(m_strApplyMemo);
		// Parcel.writeList writes each element through writeValue, so the image descriptors must
		// be a type Parcel can write or this call throws.
		dest.writeList(m_arrImageInfos);
	}

	/**
	 * Public, so an existing item can be overwritten in place. The image list is swapped for a
	 * fresh one, so a list obtained earlier from getArrayImageInfos is no longer the item's list.
	 */
	public void readFromParcel(Parcel in) {
		m_strPostId = in.readString();
		m_strDong = in.readString();
		m_strHo = in.readString();
		m_strName = in.readString();
		m_strCarNumber = in.readString();
		m_strPhone = in.readString();
		m_strParkingImageUrl = in.readString();
		m_strParkingStatus = in.readString();
		m_strReqDate = in.readString();
		m_strReqMemo = in.readString();
		m_strApplyDate = in.readString();
		m_strApplyMemo = in.readString();
		m_arrImageInfos = new ArrayList<VillizineImageInfo>();
		// The class loader lets readList rebuild the elements as VillizineImageInfo objects.
		in.readList(m_arrImageInfos, VillizineImageInfo.class.getClassLoader());
	}
	
	/**
	 * Parcel reads items through this field. createFromParcel runs the Parcel constructor, which
	 * hands the work to readFromParcel.
	 */
	public static final Creator<VillizineParkingRegistrationRowItem> CREATOR = new Creator<VillizineParkingRegistrationRowItem>() {
		@Override
		public VillizineParkingRegistrationRowItem createFromParcel(Parcel in)
		{
			return new VillizineParkingRegistrationRowItem(in);
		}

		@Override
		public VillizineParkingRegistrationRowItem[] newArray(int size)
		{
			return new VillizineParkingRegistrationRowItem[size];
		}
	};
}
