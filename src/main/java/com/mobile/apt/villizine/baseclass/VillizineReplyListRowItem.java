/*
 * Holds one reply row's strings and carries them between components as a Parcelable. writeToParcel
 * writes the twelve fields in a fixed order. CREATOR rebuilds an object through the protected
 * constructor, which reads the fields back with readFromParcel in that same order. Getters and
 * setters expose the fields, except the reply reference, which has only a getter and is filled
 * only from a parcel.
 */
package com.mobile.apt.villizine.baseclass;

import android.os.Parcel;
import android.os.Parcelable;

public class VillizineReplyListRowItem implements Parcelable {

	public static final String PREFIX_REPLY_ID = "ly_reply_";
	
	/**
	 * The only constructor replaces these empty-string defaults with parcel values, and a string
	 * written as null comes back as null.
	 */
	private String m_strReplyId = "";
	private String m_strUserId = "";
	private String m_strUserAptCode = "";
	private String m_strUserNickName = "";
	private String m_strRegDate = "";
	private String m_strContents = "";
	private String m_strImageThumb = "";
	private String m_strTargetUserId = "";
	private String m_strTargetUserAptCode = "";
	private String m_strTargetUserNickName = "";
	private String m_strTargetRef = "";
	private String m_strReplyRef = "";
		
	/**
	 * Protected, so code outside this package and its subclasses gets instances through
	 * CREATOR.createFromParcel.
	 */
	protected VillizineReplyListRowItem(Parcel src) {

			readFromParcel(src);
	}
	
	public String getReplyId() {
		return m_strReplyId;
	}
	
	public void setReplyId(String strReplyId) {
		m_strReplyId = strReplyId;
	}
	
	public String getUserId() {
		return m_strUserId;
	}
	
	public void setUserId(String strUserId) {
		m_strUserId = strUserId;
	}
	
	public String getUserAptCode() {
		return m_strUserAptCode;
	}
	
	public void setUserAptCode(String strUserAptCode) {
		m_strUserAptCode = strUserAptCode;
	}
	
	public String getUserNickName() {
		return m_strUserNickName; 
	}
	
	public void setUserNickName(String strUserNickName) {
		m_strUserNickName = strUserNickName;
	}
	
	public String getRegDate() {
		return m_strRegDate;
	}
	
	public void setRegDate(String strRegDate) {
		m_strRegDate = strRegDate;
	}
	
	public String getContents() {
		return m_strContents;
	}
	
	public void setContents(String strContents) {
		m_strContents = strContents;
	}
	
	public String getImageThumb() {
		return m_strImageThumb;
	}
	
	public void setImageThumb(String strImageThumb) {
		m_strImageThumb = strImageThumb;
	}
	
	public String getTargetUserId() {
		return m_strTargetUserId;
	}
	
	public void setTargetUserId(String strTargetUserId) {
		m_strTargetUserId = strTargetUserId;
	}
	
	public String getTargetUserAptCode() {
		return m_strTargetUserAptCode;
	}
	
	public void setTargetUserAptCode(String strTargetUserAptCode) {
		m_strTargetUserAptCode = strTargetUserAptCode;
	}
	
	public String getTargetUserNickName() {
		return m_strTargetUserNickName;
	}
	
	public void setTargetUserNickName(String strTargetUserNickName) {
		m_strTargetUserNickName = strTargetUserNickName;
	}
	
	/**
	 * The name differs from the field: this getter and its setter work on m_strTargetRef.
	 */
	public String getTargetReplyRef() {
		return m_strTargetRef;
	}
	
	public void setTargetReplyRef(String strTargetReplyRef) {
		m_strTargetRef = strTargetReplyRef;
	}
	
	public String getReplyRef() {
		return m_strReplyRef;
	}

	/**
	 * Returns 0 because only strings are written, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Writes every string field; readFromParcel reads them back in the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(m_strReplyId);
		dest.writeString(m_strUserId);
		dest.writeString(m_strUserAptCode);
		dest.writeString(m_strUserNickName);
		dest.writeString(m_strRegDate);
		dest.writeString(m_strContents);
		dest.writeString(m_strImageThumb);
		dest.writeString(m_strTargetUserId);
		dest.writeString(m_strTargetUserAptCode);
		dest.writeString(m_strTargetUserNickName);
		dest.writeString(m_strTargetRef);
		dest.writeString(m_strReplyRef);
	}
	
	/**
	 * Must read in exactly the order writeToParcel writes; swapping two lines in one method but
	 * not the other shifts every later field, for example putting the user id into the reply id.
	 */
	public void readFromParcel(Parcel in) {
		m_strReplyId = in.readString();
		m_strUserId = in.readString();
		m_strUserAptCode = in.readString();
		m_strUserNickName = in.readString();
		m_strRegDate = in.readString();
		m_strContents = in.readString();
		m_strImageThumb = in.readString();
		m_strTargetUserId = in.readString();
		m_strTargetUserAptCode = in.readString();
		m_strTargetUserNickName = in.readString();
		m_strTargetRef = in.readString();
		m_strReplyRef = in.readString();
	}
	
	/**
	 * Parcel uses newArray when reading arrays of this type, and createFromParcel delegates to the
	 * protected constructor.
	 */
	public static final Creator<VillizineReplyListRowItem> CREATOR = new Creator<VillizineReplyListRowItem>() {
		public VillizineReplyListRowItem createFromParcel(Parcel src) {
			return new VillizineReplyListRowItem(src);
		}

		public VillizineReplyListRowItem[] newArray(int size) {
			return new VillizineReplyListRowItem[size];
		}
	};
}
