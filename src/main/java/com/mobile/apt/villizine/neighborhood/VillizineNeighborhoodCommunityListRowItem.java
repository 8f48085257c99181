/*
 * Holds one row of the neighbourhood community list, either a member post or an advertisement, and
 * carries it between Android components as a Parcelable. Constructors fill the post fields, a
 * single post id, or the advertisement fields, and getters and setters expose them to list code. A
 * Parcel is read back by position, so writeToParcel and readFromParcel must walk the fields in the
 * same order. CREATOR rebuilds an item through the Parcel constructor, which creates an empty
 * image list before reading. The image list is never written, so a restored item always has it
 * empty.
 */
package com.mobile.apt.villizine.neighborhood;

import android.os.Parcel;
import android.os.Parcelable;

import com.mobile.apt.villizine.util.VillizineImageInfo;

import java.util.ArrayList;

public class VillizineNeighborhoodCommunityListRowItem implements Parcelable {
	private String m_strPostId;
	private String m_strDate;
	private String m_strSubject;
	private String m_strContents;
	private String m_strThumbImageUrl;
	private String m_strProfileImageThumbURL;
	private ArrayList<VillizineImageInfo> m_arrImageInfos;
	private String m_strUserId;
	private String m_strUserNickName;
	/**
	 * Like, hit and reply counts are kept as the strings supplied; nothing here parses or checks
	 * them.
	 */
	private String m_strLikeCount;
	private Boolean m_bIsLikeOn;
	private String m_strHitCount;
	private String m_strReplyCount;
	private String m_strPostState;
	private int m_nListviewItemId;		// 리스트뷰 아이템의 ID
	private String m_strAptName;
	
	
	/**
	 * Only this field and the ones below are set by the advertisement constructor; they are
	 * written to the Parcel after the apartment name.
	 */
	private Boolean m_bAdvertisement = false;
	
	// ADvertise 용
	private String m_StrLinkType;
	private String m_strUrl;
	private int m_nIndex;
	private String m_strDetail;
	
	

	
	/**
	 * Raw-typed creator that Android uses to rebuild items: createFromParcel delegates to the
	 * Parcel constructor, and newArray allocates an array of nulls of the requested size.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator<VillizineNeighborhoodCommunityListRowItem>() {

		@Override
		public VillizineNeighborhoodCommunityListRowItem createFromParcel(Parcel source) {
			return new VillizineNeighborhoodCommunityListRowItem(source);
		}

		@Override
		public VillizineNeighborhoodCommunityListRowItem[] newArray(int size) {
			return new VillizineNeighborhoodCommunityListRowItem[size];
		}
		
	};

	/**
	 * Every post text field starts as an empty string rather than null. The apartment name and the
	 * advertisement strings are not set here, so they stay null, the index stays 0 and the
	 * advertisement flag stays false.
	 */
	public VillizineNeighborhoodCommunityListRowItem() {
		m_strPostId					= "";
		m_strDate					= "";
		m_strSubject				= "";
		m_strContents				= "";
		m_strThumbImageUrl			= "";
		m_strProfileImageThumbURL	= "";
		m_arrImageInfos = new ArrayList<VillizineImageInfo>();
		m_strUserId					= "";
		m_strUserNickName			= "";
		m_strLikeCount				= "";
		m_bIsLikeOn					= false;
		m_strHitCount				= "";
		m_strReplyCount				= "";
		m_strPostState				= "";
		// -1 is the starting value until setListviewItemId is called; the advertisement
		// constructor leaves it at 0 instead.
		m_nListviewItemId			= -1;
	}
	

	   //ADvertise
	public VillizineNeighborhoodCommunityListRowItem(int nIndex, Boolean bAdvertisement, String strPostState, String strSubject,
			String strImageThumbUrl, String strLinkTyep, String strUrl, String strPostId, String strDetail) {
		
		Boolean m_bAdvertisement = false;
		
		// Only the advertisement flag, post state, subject, thumbnail URL, link type, URL, index,
		// post id and detail are set. The image list, like flag, date, contents and user fields
		// stay null, so code reading an advertisement row must allow null.
		this.m_bAdvertisement = bAdvertisement;
		this.m_strPostState = strPostState;
		this.m_strSubject = strSubject;
		this.m_strThumbImageUrl = strImageThumbUrl;
		this.m_StrLinkType = strLinkTyep;
		this.m_strUrl = strUrl;
		this.m_nIndex = nIndex;
		this.m_strPostId = strPostId;
		m_strDetail = strDetail;
	}


	/**
	 * The image list is created before readFromParcel because the Parcel carries no image data;
	 * without this line a parcelled item would come back with a null list.
	 */
	public VillizineNeighborhoodCommunityListRowItem(Parcel source) {
		m_arrImageInfos = new ArrayList<VillizineImageInfo>();
		readFromParcel(source);
	}
	
	/**
	 * Unlike the no-argument constructor, this one also sets the apartment name to an empty
	 * string.
	 */
	public VillizineNeighborhoodCommunityListRowItem(String strPostId) {
		m_strPostId					= strPostId;
		m_strDate					= "";
		m_strSubject				= "";
		m_strContents				= "";
		m_strThumbImageUrl			= "";
		m_strProfileImageThumbURL	= "";
		m_arrImageInfos = new ArrayList<VillizineImageInfo>();
		m_strUserId					= "";
		m_strUserNickName			= "";
		m_strLikeCount				= "";
		m_bIsLikeOn					= false;
		m_strHitCount				= "";
		m_strReplyCount				= "";
		m_strPostState				= "";
		m_nListviewItemId			= -1;
		m_strAptName				= "";
	}
	
	/**
	 * The apartment name is not set and stays null. The image list starts empty; it can be
	 * replaced with setArrayImageInfos or added to through the list that getArrayImageInfos
	 * returns.
	 */
	public VillizineNeighborhoodCommunityListRowItem(String strPostId, String strDate, String strSubject, String strContents, String strThumbImageUrl, String strProfileImageThumbURL, 
			String strUserId, String strUserNickName, String strLikeCount, Boolean bIsLikeOn, String strHitCount, String strReplyCount, String strPostState) {

		m_strPostId					= strPostId;
		m_strDate					= strDate;
		m_strSubject				= strSubject;
		m_strContents				= strContents;
		m_strThumbImageUrl			= strThumbImageUrl;
		m_strProfileImageThumbURL	= strProfileImageThumbURL;
		m_arrImageInfos = new ArrayList<VillizineImageInfo>();
		m_strUserId					= strUserId;
		m_strUserNickName			= strUserNickName;
		m_strLikeCount				= strLikeCount;
		m_bIsLikeOn					= bIsLikeOn;
		m_strHitCount				= strHitCount;
		m_strReplyCount				= strReplyCount;
		m_strPostState				= strPostState;
		m_nListviewItemId			= -1;
		
	}
	
	/**
	 * Same as the previous constructor, but the first argument is also stored as the apartment
	 * name.
	 */
	public VillizineNeighborhoodCommunityListRowItem(String strAptName, String strPostId, String strDate, String strSubject, String strContents, String strThumbImageUrl, String strProfileImageThumbURL, 
			String strUserId, String strUserNickName, String strLikeCount, Boolean bIsLikeOn, String strHitCount, String strReplyCount, String strPostState) {

		m_strAptName				= strAptName;
		m_strPostId					= strPostId;
		m_strDate					= strDate;
		m_strSubject				= strSubject;
		m_strContents				= strContents;
		m_strThumbImageUrl			= strThumbImageUrl;
		m_strProfileImageThumbURL	= strProfileImageThumbURL;
		m_arrImageInfos				= new ArrayList<VillizineImageInfo>();
		m_strUserId					= strUserId;
		m_strUserNickName			= strUserNickName;
		m_strLikeCount				= strLikeCount;
		m_bIsLikeOn					= bIsLikeOn;
		m_strHitCount				= strHitCount;
		m_strReplyCount				= strReplyCount;
		m_strPostState				= strPostState;
		m_nListviewItemId			= -1;
		
	}
	
	public String getPostId() {
		return m_strPostId;
	}

	public void setPostId(String strPostId) {
		this.m_strPostId = strPostId;
	}

	public String getDate() {
		return m_strDate;
	}

	public void setDate(String strDate) {
		this.m_strDate = strDate;
	}

	public String getSubject() {
		return m_strSubject;
	}

	public void setSubject(String strSubject) {
		this.m_strSubject = strSubject;
	}

	public String getContents() {
		return m_strContents;
	}

	public void setContents(String strContents) {
		this.m_strContents = strContents;
	}

	public String getThumbImageUrl() {
		return m_strThumbImageUrl;
	}

	public void setThumbImageUrl(String strThumbImageUrl) {
		this.m_strThumbImageUrl = strThumbImageUrl;
	}
	
	/**
	 * Returns the field itself, so adding to the returned list changes this item.
	 */
	public ArrayList<VillizineImageInfo> getArrayImageInfos() {
		return m_arrImageInfos;
	}
	
	/**
	 * Replaces the list by reference; passing null leaves getArrayImageInfos returning null.
	 */
	public void setArrayImageInfos(ArrayList<VillizineImageInfo> arrImageInfos) {
		this.m_arrImageInfos = arrImageInfos;
	}

	public String getProfileImageThumbURL() {
		return m_strProfileImageThumbURL;
	}

	public void setProfileImageThumbURL(String strProfileImageThumbURL) {
		this.m_strProfileImageThumbURL = strProfileImageThumbURL;
	}

	public String getUserId() {
		return m_strUserId;
	}

	public void setUserId(String strUserId) {
		this.m_strUserId = strUserId;
	}

	public String getUserNickName() {
		return m_strUserNickName;
	}

	public void setUserNickName(String strUserNickName) {
		this.m_strUserNickName = strUserNickName;
	}

	public String getLikeCount() {
		return m_strLikeCount;
	}

	public void setLikeCount(String strLikeCount) {
		this.m_strLikeCount = strLikeCount;
	}

	/**
	 * Can return null when a null was stored, and unboxing that null throws NullPointerException.
	 */
	public Boolean isLikeOn() {
		return m_bIsLikeOn;
	}

	public void setLikeOn(Boolean bIsLikeOn) {
		this.m_bIsLikeOn = bIsLikeOn;
	}

	public String getHitCount() {
		return m_strHitCount;
	}

	public void setHitCount(String strHitCount) {
		this.m_strHitCount = strHitCount;
	}

	public String getReplyCount() {
		return m_strReplyCount;
	}

	public void setReplyCount(String strReplyCount) {
		this.m_strReplyCount = strReplyCount;
	}
	
	public int getListviewItemId() {
		return m_nListviewItemId;
	}

	public void setListviewItemId(int nListviewItemId) {
		this.m_nListviewItemId = nListviewItemId;
	}

	public String getM_strPostState() {
		return m_strPostState;
	}

	public void setM_strPostState(String m_strPostState) {
		this.m_strPostState = m_strPostState;
	}
	
	public String getAptName() {
		return m_strAptName;
	}

	public void setAptName(String strAptName) {
		this.m_strAptName = strAptName;}

	
	public void setAdvertisement(Boolean bAdvertisement) {
		m_bAdvertisement = bAdvertisement;
	}

	public Boolean getAdvertisement() {
		return m_bAdvertisement;
	}


	public String getUrl() {
		return m_strUrl;
	}
	
	
	public int getIndex() {
		return m_nIndex;
	}
	
	
	public String getAdDetail() {
		return m_strDetail;
	}

	public void setAdDetail(String strDetail) {
		this.m_strDetail = strDetail;
	}

	public String getLinkType() {
		return m_StrLinkType;
	}
	
	
	/**
	 * No file descriptors are written, so the contents mask is 0.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is nine strings, the like flag as an int, post state, hit and reply counts,
		// list view id, apartment name, then the five advertisement values. A new field has to go
		// at the same position here and in readFromParcel.
		dest.writeString(m_strPostId);
		dest.writeString(m_strDate);
		dest.writeString(m_strSubject);
		dest.writeString(m_strContents);
		dest.writeString(m_strThumbImageUrl);
		dest.writeString(m_strProfileImageThumbURL);
		dest.writeString(m_strUserId);
		dest.writeString(m_strUserNickName);
		dest.writeString(m_strLikeCount);
		// A null like flag, as after the advertisement constructor, is written as false.
		dest.writeInt(Boolean.TRUE.equals(m_bIsLikeOn)?1:0);
		dest.writeString(m_strPostState);
		dest.writeString(m_strHitCount);
		dest.writeString(m_strReplyCount);
		dest.writeInt(m_nListviewItemId);
		dest.writeString(m_strAptName);
		// The advertisement flag is also written as 1 or 0, with null written as 0.
		dest.writeInt(Boolean.TRUE.equals(m_bAdvertisement)?1:0);
		dest.writeString(m_StrLinkType);
		dest.writeString(m_strUrl);
		dest.writeInt(m_nIndex);
		dest.writeString(m_strDetail);
	}

	/**
	 * Public, so an existing item can be overwritten in place; it reassigns every parcelled field
	 * and leaves the image list untouched.
	 */
	public void readFromParcel(Parcel in) {
		m_strPostId					= in.readString();
		m_strDate					= in.readString();
		m_strSubject				= in.readString();
		m_strContents				= in.readString();
		m_strThumbImageUrl			= in.readString();
		m_strProfileImageThumbURL	= in.readString();
		m_strUserId					= in.readString();
		m_strUserNickName			= in.readString();
		m_strLikeCount				= in.readString();
		// Any int other than 1 reads back as false, matching the 1 or 0 written above.
		m_bIsLikeOn					= (in.readInt() == 1) ? true : false;
		m_strPostState				= in.readString();
		m_strHitCount				= in.readString();
		m_strReplyCount				= in.readString();
		m_nListviewItemId			= in.readInt();
		// The apartment name is written before the advertisement fields, so it is read before them.
		m_strAptName				= in.readString();
		m_bAdvertisement			= (in.readInt() == 1) ? true : false;
		m_StrLinkType				= in.readString();
		m_strUrl					= in.readString();
		m_nIndex					= in.readInt();
		m_strDetail					= in.readString();
	}
}
