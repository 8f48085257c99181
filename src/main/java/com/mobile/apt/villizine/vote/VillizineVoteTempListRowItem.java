/*
 * Holds one vote row as eight strings, a percentage, two flags and a list-view position, and
 * carries it between Android components as a Parcel. Most constructors fill only the fields they
 * take and set the rest to empty strings, zero, false and -1. writeToParcel and readFromParcel are
 * a matched pair. CREATOR rebuilds an item through the Parcel constructor, which reads the fields
 * back in the exact order they were written, so the two methods must change together.
 */
package com.mobile.apt.villizine.vote;

import android.os.Parcel;
import android.os.Parcelable;

public class VillizineVoteTempListRowItem implements Parcelable {	
	private String m_strVoteId;
	private String m_strVoteStatus;
	private String m_strSubject;
	private String m_strType;
	private String m_strVoteTargetPerson;
	private String m_strVoteItemsScript;
	private String m_strVoteStartDate;
	private String m_strVoteEndDate;
	/**
	 * Position of this row in a list view. Every value constructor starts it at -1 until
	 * setListviewItemId assigns one, and it survives parcelling because it is the last int
	 * written.
	 */
	private int m_nListviewItemId;
	/**
	 * Only the eight-argument constructor taking a float sets this at creation; the other
	 * constructors start it at 0.
	 */
	private float m_fVotePercent;
	private boolean m_bShowVotePercent;
	/**
	 * Starts false except in the nine-argument constructor and after setCheckOfflineConfirm.
	 */
	private boolean m_bCheckOfflineConfirm;
	
	/**
	 * Strings start empty rather than null, so every getter returns a non-null string until a
	 * setter or a parcel read replaces it.
	 */
	public VillizineVoteTempListRowItem() {
		m_strVoteId = "";
		m_strVoteStatus = "";
		m_strSubject = "";		
		m_strType = "";
		m_strVoteTargetPerson = "";		
		m_strVoteItemsScript = "";
		m_strVoteStartDate = "";
		m_strVoteEndDate = "";
		m_fVotePercent = 0;
		m_bShowVotePercent = false;
		m_bCheckOfflineConfirm = false;
		m_nListviewItemId = -1;
	}
	
	public VillizineVoteTempListRowItem(String strVoteId) {	
		m_strVoteId = strVoteId;
		m_strVoteStatus = "";
		m_strSubject = "";		
		m_strType = "";
		m_strVoteTargetPerson = "";		
		m_strVoteItemsScript = "";
		m_strVoteStartDate = "";
		m_strVoteEndDate = "";
		m_fVotePercent = 0;
		m_bShowVotePercent = false;
		m_bCheckOfflineConfirm = false;
		m_nListviewItemId = -1;
	}
	
	public VillizineVoteTempListRowItem(String strVoteId, String strVoteStatus, String strType) {	
		m_strVoteId = strVoteId;		
		m_strVoteStatus = strVoteStatus;
		m_strSubject = "";		
		m_strType = strType;
		m_strVoteTargetPerson = "";		
		m_strVoteItemsScript = "";
		m_strVoteStartDate = "";
		m_strVoteEndDate = "";
		m_fVotePercent = 0;
		m_bShowVotePercent = false;
		m_bCheckOfflineConfirm = false;
		m_nListviewItemId = -1;
	}	

	public VillizineVoteTempListRowItem(String strVoteId, String strVoteStatus, String strType, String strVoteTargetPerson) {	
		m_strVoteId = strVoteId;		
		m_strVoteStatus = strVoteStatus;
		m_strSubject = "";		
		m_strType = strType;
		m_strVoteTargetPerson = strVoteTargetPerson;		
		m_strVoteItemsScript = "";
		m_strVoteStartDate = "";
		m_strVoteEndDate = "";
		m_fVotePercent = 0;
		m_bShowVotePercent = false;
		m_bCheckOfflineConfirm = false;
		m_nListviewItemId = -1;
	}	
	
	/**
	 * The second argument here is the subject, not the status, unlike the neighbouring overloads;
	 * the status is left empty.
	 */
	public VillizineVoteTempListRowItem(String strVoteId, String strSubject, String strType, String strVoteTargetPerson,
										String strVoteStartDate, String strVoteEndDate) {
		m_strVoteId = strVoteId;		
		m_strVoteStatus = "";
		m_strSubject = strSubject;		
		m_strType = strType;
		m_strVoteTargetPerson = strVoteTargetPerson;		
		m_strVoteItemsScript = "";
		m_strVoteStartDate = strVoteStartDate;
		m_strVoteEndDate = strVoteEndDate;
		m_fVotePercent = 0;
		m_bShowVotePercent = false;
		m_bCheckOfflineConfirm = false;
		m_nListviewItemId = -1;
	}
		
	/**
	 * Same as the full constructor below without a target person, which stays empty.
	 */
	public VillizineVoteTempListRowItem(String strVoteId, String strVoteStatus, String strSubject, String strType,
										String strVoteItemsScript, String strVoteStartDate, String strVoteEndDate) {
		m_strVoteId = strVoteId;
		m_strVoteStatus = strVoteStatus;
		m_strSubject = strSubject;		
		m_strType = strType;
		m_strVoteTargetPerson = "";		
		m_strVoteItemsScript = strVoteItemsScript;
		m_strVoteStartDate = strVoteStartDate;
		m_strVoteEndDate = strVoteEndDate;
		m_fVotePercent = 0;
		m_bShowVotePercent = false;
		m_bCheckOfflineConfirm = false;
		m_nListviewItemId = -1;
	}
	
	public VillizineVoteTempListRowItem(String strVoteId, String strVoteStatus, String strSubject, String strType, String strVoteTargetPerson,
										String strVoteItemsScript, String strVoteStartDate, String strVoteEndDate) {
		m_strVoteId = strVoteId;		
		m_strVoteStatus = strVoteStatus;
		m_strSubject = strSubject;		
		m_strType = strType;
		m_strVoteTargetPerson = strVoteTargetPerson;		
		m_strVoteItemsScript = strVoteItemsScript;
		m_strVoteStartDate = strVoteStartDate;
		m_strVoteEndDate = strVoteEndDate;
		m_fVotePercent = 0;
		m_bShowVotePercent = false;
		m_bCheckOfflineConfirm = false;
		m_nListviewItemId = -1;
	}
	
	/**
	 * Only value constructor that lets the caller set the offline-confirm flag; the percentage
	 * stays 0 and hidden.
	 */
	public VillizineVoteTempListRowItem(String strVoteId, String strVoteStatus, String strSubject, String strType, String strVoteTargetPerson,
			String strVoteItemsScript, String strVoteStartDate, String strVoteEndDate, boolean bCheckOfflineConfirm) {
		m_strVoteId = strVoteId;
		m_strVoteStatus = strVoteStatus;
		m_strSubject = strSubject;	
		m_strType = strType;
		m_strVoteTargetPerson = strVoteTargetPerson;
		m_strVoteItemsScript = strVoteItemsScript;
		m_strVoteStartDate = strVoteStartDate;
		m_strVoteEndDate = strVoteEndDate;
		m_fVotePercent = 0;
		m_bShowVotePercent = false;
		m_bCheckOfflineConfirm = bCheckOfflineConfirm;
		m_nListviewItemId = -1;
	}
	
	/**
	 * Sets the percentage together with its display flag, so passing 42.5f and true makes
	 * getVotePercent return 42.5 and getShowVotePercent return true.
	 */
	public VillizineVoteTempListRowItem(String strVoteId, String strVoteStatus, String strSubject, String strType,
										String strVoteStartDate, String strVoteEndDate, float fPercent, boolean bShowPercent) {
		m_strVoteId = strVoteId;
		m_strVoteStatus = strVoteStatus;
		m_strSubject = strSubject;
		m_strType = strType;		
		m_strVoteTargetPerson = "";		
		m_strVoteStartDate = strVoteStartDate;
		m_strVoteEndDate = strVoteEndDate;
		m_fVotePercent = fPercent;
		m_bShowVotePercent = bShowPercent;
		m_bCheckOfflineConfirm = false;
		m_nListviewItemId = -1;
	}
		
	/**
	 * Fills every field from the parcel's current position, so the parcel must sit where
	 * writeToParcel began writing this item.
	 */
	public VillizineVoteTempListRowItem(Parcel in) {
		readFromParcel(in);
	}
	
	public String getVoteId() {	
		return m_strVoteId;		
	}
	
	public void setVoteId(String strVoteId) {
		m_strVoteId = strVoteId;
	}	
	
	public String getVoteStatus() {	
		return m_strVoteStatus;		
	}
	
	public void setVoteStatus(String strVoteStatus) {
		m_strVoteStatus = strVoteStatus;
	}
	
	public String getSubject() {	
		return m_strSubject;		
	}	
	
	public void setSubject(String strSubject) {
		m_strSubject = strSubject;
	}
	
	public String getType() {	
		return m_strType;		
	}	
	
	public void setType(String strType) {
		m_strType = strType;
	}
	
	public String getVoteTargetPerson() {	
		return m_strVoteTargetPerson;		
	}	
	
	public void setVoteTargetPerson(String strVoteTargetPerson) {
		m_strVoteTargetPerson = strVoteTargetPerson;
	}
	
	public String getVoteItemsScript() {	
		return m_strVoteItemsScript;		
	}
	
	public void setVoteItemsScript(String strVoteItemsScript) {
		m_strVoteItemsScript = strVoteItemsScript;
	}
	
	public String getVoteStartDate() {	
		return m_strVoteStartDate;		
	}
	
	public void setVoteStartDate(String strVoteStartDate) {
		m_strVoteStartDate = strVoteStartDate;
	}
	
	public String getVoteEndDate() {	
		return m_strVoteEndDate;		
	}
	
	public void setVoteEndDate(String strVoteEndDate) {
		m_strVoteEndDate = strVoteEndDate;
	}
	
	public int getListviewItemId() {	
		return m_nListviewItemId;		
	}
	
	public void setListviewItemId(int nListviewItemId) {
		m_nListviewItemId = nListviewItemId;
	}
	
	public float getVotePercent() {	
		return m_fVotePercent;		
	}
	
	/**
	 * The int argument is widened to float, so passing 42 stores 42.0f.
	 */
	public void setVotePercent(int fVotePercent) {
		m_fVotePercent = fVotePercent;
	}
	
	public boolean getShowVotePercent() {	
		return m_bShowVotePercent;		
	}	
	
	public void setShowPercent(boolean bShowVotePercent) {
		m_bShowVotePercent = bShowVotePercent;
	}
	
	public boolean getCheckOfflineConfirm() {	
		return m_bCheckOfflineConfirm;		
	}	
	
	public void setCheckOfflineConfirm(boolean bCheckOfflineConfirm) {
		m_bCheckOfflineConfirm = bCheckOfflineConfirm;
	}
	
	@Override
	public int describeContents() {		
		// None of the written fields is a file descriptor, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {		
		// Write order is eight strings, one float, the two flags as ints, then the list-view id;
		// readFromParcel must read exactly this sequence.
		dest.writeString(m_strVoteId);
		dest.writeString(m_strVoteStatus);
		dest.writeString(m_strSubject);
		dest.writeString(m_strType);
		dest.writeString(m_strVoteTargetPerson);		
		dest.writeString(m_strVoteItemsScript);
		dest.writeString(m_strVoteStartDate);
		dest.writeString(m_strVoteEndDate);
		dest.writeFloat(m_fVotePercent);
		// Booleans go out as the ints 1 and 0, and readFromParcel turns only 1 back into true.
		dest.writeInt(m_bShowVotePercent ? 1 : 0);
		dest.writeInt(m_bCheckOfflineConfirm ? 1 : 0);
		dest.writeInt(m_nListviewItemId);
	}
	
	/**
	 * Public, so an existing instance can be refilled. Reading fields out of order would shift
	 * every later value into the wrong field.
	 */
	public void readFromParcel(Parcel in) {
		m_strVoteId = in.readString();
		m_strVoteStatus = in.readString();
		m_strSubject = in.readString();
		m_strType = in.readString();
		m_strVoteTargetPerson = in.readString();
		m_strVoteItemsScript = in.readString();
		m_strVoteStartDate = in.readString();
		m_strVoteEndDate = in.readString();
		m_fVotePercent = in.readFloat();
		// Any int other than 1, including corrupt data, reads as false.
		m_bShowVotePercent = in.readInt() == 1 ? true : false;
		m_bCheckOfflineConfirm = in.readInt() == 1 ? true : false;
		m_nListviewItemId = in.readInt();
	}

	/**
	 * Android locates this static field by the name CREATOR when unparcelling, so the name must
	 * stay.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator<VillizineVoteTempListRowItem>() {
		@Override
		public VillizineVoteTempListRowItem createFromParcel(Parcel source) {
			return new VillizineVoteTempListRowItem(source);
		}

		@Override
		public VillizineVoteTempListRowItem[] newArray(int size) {
			// The array comes back filled with nulls of the requested length. The system fills it
			// one element at a time through createFromParcel.
			return new VillizineVoteTempListRowItem[size];
		}
	};	
}
