/*
 * Holds the data for one row in several place lists, with each constructor filling a different
 * group of fields: place rows with like, hashtag and distance data, advertisement entries, the
 * user's own places, checkable facility chips, or a bare id. Fields that the chosen constructor
 * does not set stay null, or 0 for the list item id. Rows move between components as a Parcelable.
 * writeToParcel and readFromParcel must handle the same fields in the same order, and only some of
 * the fields are carried that way.
 */
package com.mobile.apt.villizine.place;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * ListView를 그릴 때 사용하는 list item Object
 */
public class VillizinePlaceRowItem implements Parcelable {
	private String m_strPlaceContents;			//장소 설명
	private String m_strPlaceId;				//장소 ID
	private String m_strPlaceName;				//장소명	
	private String m_strPlaceAddress;			//장소 주소	
	private String m_strCouponUse;				//장소 쿠폰 사용 여부
	private String m_strThumbImageUrl;			//이미지 URL	
	/**
	 * The ten-argument constructor sets this to -1. Other constructors leave it at 0 unless
	 * setListviewItemId or a parcel sets it.
	 */
	private int    m_nListviewItemId;
	private String m_strPlaceAdditional;		//장소 부가 데이터
	private String m_StrPlaceDistance;          //장소와의 거리
	private String m_strLikeCount;                              //좋아요 카운트 .
	private String m_strLikeOnOff;                 //좋아요.
	private String m_strSortType;
	
	//장소 광고 관련 데이터 .
	private String m_strPlaceADdate;               //광고 날짜
	private String m_strPlaceADPrice;              //광고 금액
	private String m_strPlaceADPaymentYN;          //광고 결제 상태
	private String m_strPlaceADInfo;               //광고 정보 
	private String m_strPlaceADState;              //광고 상태
	private String m_strAdId;

	private String m_strPlaceHashTag;              //해시태그.
	//마이 장소
	private String m_strMyPlaceId;				//장소 ID
	private String m_strMyPlaceName;			//장소명
	private String m_strMyPlaceImage;			//장소 이미지
	private String m_strMyPlaceState;			//장소 상태

	//시설 ID 및 명
	private String m_strChipName;				//시설명
	private String	m_strChipId;				//ChipID
	/**
	 * Defaults to false; only the chip constructor, setChipChecked and readFromParcel change it.
	 */
	private Boolean m_bIsChecked = false;
	
	/**
	 * Implement the Parcelable interface
	 */
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes six strings, an int, and seven more strings. The checked flag is written only on API
	 * 29 (Q) and above, followed by four more strings. Distance and all six advertisement fields
	 * are never written, so a copy rebuilt from a parcel has them null.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(m_strPlaceId);
		dest.writeString(m_strPlaceName);
		dest.writeString(m_strPlaceAddress);
		dest.writeString(m_strCouponUse);
		dest.writeString(m_strPlaceAdditional);
		dest.writeString(m_strThumbImageUrl);
		dest.writeInt(m_nListviewItemId);    
		dest.writeString(m_strPlaceContents);
		dest.writeString(m_strMyPlaceId);
		dest.writeString(m_strMyPlaceName);
		dest.writeString(m_strMyPlaceState);
		dest.writeString(m_strMyPlaceImage);
		dest.writeString(m_strChipId);
		dest.writeString(m_strChipName);
		// readFromParcel uses the same SDK check, so the writer and reader on one device agree on
		// whether the boolean is present. Dropping either check would shift every later field.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			dest.writeBoolean(m_bIsChecked);
		}
		dest.writeString(m_strPlaceHashTag);
		dest.writeString(m_strLikeCount);
		dest.writeString(m_strLikeOnOff);
		dest.writeString(m_strSortType);
	}

	/**
	 * Stores only the id, name, ad state and address. Java chooses between this and the next
	 * five-argument constructor by whether the last argument is a Boolean or a String.
	 */
	public VillizinePlaceRowItem(String strPlaceId, String strPlaceName, String strPlaceAdState, String strAddress, Boolean bIsAdPlace) {
		m_strPlaceId = strPlaceId;
		m_strPlaceName = strPlaceName;
		m_strPlaceADState = strPlaceAdState;
		m_strPlaceAddress = strAddress;
	}

	/**
	 * Fills only the advertisement fields; the place id stays null.
	 */
	public VillizinePlaceRowItem(String strPlaceadID, String strPlaceDate, String strPlacePrice, String strPlacestate, String strPlaceInfo) { // 광고.
		m_strAdId= strPlaceadID;
		m_strPlaceADdate = strPlaceDate;
		m_strPlaceADPrice = strPlacePrice;
		m_strPlaceADState = strPlacestate;
		m_strPlaceADInfo = strPlaceInfo;
	}


	/**
	 * The third argument is stored in the contents field and read back through getPlaceContents,
	 * while getPlaceAddress stays null for rows built here.
	 */
	public VillizinePlaceRowItem(String strPlaceId, String strPlaceName, String strPlaceAddress, String strPlaceImageThumb, String strCouponUse, String strPlaceDistance, String strPlaceHashTag, String strPlaceLikeCount, String strPlaceLikeOnOff, String strSortType) {
		m_strPlaceId = strPlaceId;
		m_strPlaceName = strPlaceName;
		m_strPlaceContents = strPlaceAddress;
		m_strThumbImageUrl = strPlaceImageThumb;
		m_nListviewItemId = -1;
		m_strCouponUse = strCouponUse;
		m_StrPlaceDistance = strPlaceDistance;
		m_strPlaceHashTag = strPlaceHashTag;
		m_strLikeCount = strPlaceLikeCount;
		m_strLikeOnOff = strPlaceLikeOnOff;
		m_strSortType = strSortType;
	}

	/**
	 * Fills only the my-place fields read by getMyPlaceId, getMyPlaceName, getMyPlaceState and
	 * getMyPlaceImage.
	 */
	public VillizinePlaceRowItem(String strMyPlaceId, String strMyPlaceName, String strPlaceState, String strMyPlaceImage){
		m_strMyPlaceId = strMyPlaceId;
		m_strMyPlaceName = strMyPlaceName;
		m_strMyPlaceImage = strMyPlaceImage;
		m_strMyPlaceState= strPlaceState;
	}
	
	/**
	 * CREATOR calls this constructor; the parcel must be positioned at the start of data written
	 * by writeToParcel.
	 */
	public VillizinePlaceRowItem(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Builds a facility chip entry whose checked state can later be changed through
	 * setChipChecked.
	 */
	public VillizinePlaceRowItem(String strChipId, String strChipName, Boolean isCheck) {
		m_strChipId = strChipId;
		m_strChipName = strChipName;
		m_bIsChecked = isCheck;
	}


	public VillizinePlaceRowItem(String strPlaceId) {
		m_strPlaceId = strPlaceId;
	}

	public String getPlaceId() { return m_strPlaceId; }
	public void setPlaceId(String strPlaceId) {
		m_strPlaceId = strPlaceId;
	}
	
	public String getPlaceName() { return m_strPlaceName; }
	public void setPlaceName(String strName) {
		m_strPlaceName = strName;
	}

	public String getPlaceAddress() { return m_strPlaceAddress; }
	public void setPlaceAddress(String strPlaceAddress) {
		m_strPlaceAddress = strPlaceAddress;
	}
	
	public String getPlaceCouponId() { return m_strCouponUse; }
	public void setPlaceCouponUse(String strCouponUse) {
		m_strCouponUse = strCouponUse;
	}


	public String getThumbImageUrl() { return m_strThumbImageUrl; }
	public void setThumbImageUrl(String strThumbImageUrl) {
			m_strThumbImageUrl = strThumbImageUrl;
	}
	
	public int getListviewItemId() { return m_nListviewItemId; }
	public void setListviewItemId(int nItemId) {
		m_nListviewItemId = nItemId;
	}
	
	public String getPlaceContents(){ return m_strPlaceContents; }
	public void setPlaceContents(String strPlaceContents) { m_strPlaceContents = strPlaceContents; }
	
	public String getMyPlaceId(){ return m_strMyPlaceId; }
	public String getMyPlaceName(){ return m_strMyPlaceName; }
	public String getMyPlaceState(){ return m_strMyPlaceState; }
	public String getMyPlaceImage(){ return m_strMyPlaceImage; }

	public String getPlaceADState(){ return m_strPlaceADState; }
	
	public String getChipName(){ return m_strChipName; }
	public String getChipId(){ return m_strChipId; }
	public Boolean getChipChecked(){ return m_bIsChecked; }
	public void setChipChecked(Boolean isChecked){ m_bIsChecked = isChecked; }
	
	public String getPlaceDistance(){ return m_StrPlaceDistance; }
	public void setPlaceDistnace(String strPlaceDistance) { m_StrPlaceDistance = strPlaceDistance; }

	public String getPlaceHashTag(){ return  m_strPlaceHashTag; }


	public String getPlaceAdDate(){ return  m_strPlaceADdate; }
	public String getPlaceAdPrice(){ return  m_strPlaceADPrice; }
	public String getPlaceAdPaymentYN(){ return  m_strPlaceADPaymentYN; }
	public String getPlaceAdInfo(){ return  m_strPlaceADInfo; }
	public String getPlaceAdState(){ return  m_strPlaceADState; }
	public String getPlaceAdId(){ return  m_strAdId; }
	public String getLikeCount(){ return  m_strLikeCount; }

	public String getLikeOnOff(){ return  m_strLikeOnOff; }

	public String getSortType(){ return  m_strSortType; }

	/**
	 * Android's parceling looks up this static field by the name CREATOR to rebuild single rows
	 * and arrays of rows.
	 */
	public static final Parcelable.Creator CREATOR = new Creator() {

		@Override
		public VillizinePlaceRowItem createFromParcel(Parcel source) {
			return new VillizinePlaceRowItem(source);
		}

		@Override
		public VillizinePlaceRowItem[] newArray(int size) {
			return new VillizinePlaceRowItem[size];
		}
	};
	
	/**
	 * Reads the fields back in exactly the order writeToParcel wrote them; below API 29 no boolean
	 * was written, so the flag is reset to false instead of being read. Fields that writeToParcel
	 * skips, such as distance and the advertisement data, are not touched, so calling this on an
	 * existing object keeps their old values.
	 */
	public void readFromParcel(Parcel in) {
		m_strPlaceId = in.readString();
		m_strPlaceName = in.readString();
		m_strPlaceAddress = in.readString();
		m_strCouponUse = in.readString();
		m_strPlaceAdditional = in.readString();
		m_strThumbImageUrl = in.readString();
		m_nListviewItemId = in.readInt();
		m_strPlaceContents = in.readString();
		m_strMyPlaceId = in.readString();
		m_strMyPlaceName = in.readString();
		m_strMyPlaceState = in.readString();
		m_strMyPlaceImage = in.readString();
		m_strChipId = in.readString();
		m_strChipName = in.readString();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			m_bIsChecked = in.readBoolean();
		}else {
			m_bIsChecked = false;
		}
		m_strPlaceHashTag = in.readString();
		m_strLikeCount = in.readString();
		m_strLikeOnOff = in.readString();
		m_strSortType = in.readString();
	}
}
