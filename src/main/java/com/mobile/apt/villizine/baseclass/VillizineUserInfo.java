/*
 * Holds a user's account, apartment, parking and smart-door fields as public strings, along with
 * string codes for status, user level, parking manager and parking status. Init gives a fresh
 * object its defaults, and getUserLevelByString turns the level code into a display label.
 * writeToParcel and readFromParcel move all fields across a Parcel in one shared order, which
 * CREATOR uses to rebuild the object.
 */
package com.mobile.apt.villizine.baseclass;

import android.os.Parcel;
import android.os.Parcelable;

public class VillizineUserInfo implements Parcelable{
	
	/**
	 * Status codes are compared as strings, and Init sets STAT_OK.
	 */
	public static final String STAT_OK = "0";
	public static final String STAT_WITHDRAW = "1";
	public static final String STAT_FORCESTOP = "2";
	
	/**
	 * Level codes are strings, not numbers; getUserLevelByString maps them to labels, and Init
	 * sets NORMAL.
	 */
	public static final String GUEST = "1";
	public static final String NORMAL = "2";
	public static final String RESIDENT = "3";
	public static final String RESIDENT_LEADER = "4";
	public static final String ADMIN = "5";
	public static final String SYSADMIN = "6";	
	public static final String COMMUNITY_ADMIN = "8";
	public static final String VILLGATE_AS = "9";
	public static final String HOUSINGFAIR_ADMIN = "7";

	/**
	 * Two-digit codes sit alongside the single-digit levels, and getUserLevelByString has no
	 * branch of its own for them.
	 */
	public static final String DOGBEAUTY_MANAGER = "81"; // 애견미용 매니저
	public static final String LAUNDRY_MANAGER = "41"; // 빨래방 매니저
	
	public static final String PARKING_MANAGER_YES = "1";
	public static final String PARKING_MANAGER_NO = "0";
	
	public static final String PARKING_STATUS_YES = "1";
	public static final String PARKING_STATUS_NO = "0";
	public static final String PARKING_STATUS_HIDDEN = "2";
		
	
	public String strUserId;
	public String strUserNickName;
	public String strUserPassword;
	public String strUserPhoneNumber;
	public String strUserName;
	public String strUserLevel;
	public String strUserStatus;
	public String strResidentName;
	public String strIamResident;
	public String strIamReturningOfficer;
	public String strAptCode;
	public String strAptName;
	public String strDong;
	public String strHo;
	public String strIsMultiAccounts;
	public String strImageThumb;
	public String strImageUri;
	public String strParkingManager;
	public String strAptParkinYN;	// 쉐어 단지 맞는지
	public String strAptParkingCompany;
	public String strSmartDoorYN;
	public String strSmartDoorStartDate;
	public String strSmartDoorState;
	public String strSmartDoorDeviceID;
	public String strAptCommunityCompany;
	public String strPartnerCode; // 파트너사 코드
	public String strPlaceId; // 구글 맵 place id
	
	public VillizineUserInfo() {
		Init();
	}

	/**
	 * Public, so callers can reset an existing object. Most fields start empty, but strUserLevel
	 * and strUserStatus take their constants, codes such as strAptCode, strIsMultiAccounts,
	 * strParkingManager, strAptParkinYN and strSmartDoorState start at "0", and strSmartDoorYN
	 * starts at "1".
	 */
	public void Init() {
		strUserId ="";
		strUserName ="";
		strUserNickName ="";
		strUserPassword ="";
		strUserPhoneNumber ="";
		strUserLevel = NORMAL;
		strUserStatus = STAT_OK;
		strResidentName ="";
		strIamResident ="";
		strIamReturningOfficer = "";
		strAptCode ="0";
		strAptName ="";
		strDong ="";
		strHo ="";
		strIsMultiAccounts = "0";
		strImageThumb = "";
		strImageUri = "";
		strParkingManager = "0";
		strAptParkinYN = "0";
		strAptParkingCompany = "";
		strSmartDoorYN = "1";
		strSmartDoorState = "0";
		strSmartDoorStartDate = "";
		strSmartDoorDeviceID = "";
		strAptCommunityCompany = "";
		strPartnerCode = "";
		strPlaceId = "";
	}
		
	/**
	 * Does not call Init: every field comes from the parcel, so a field written as null stays
	 * null.
	 */
	public VillizineUserInfo(Parcel src) {		
		readFromParcel(src);
	}

	/**
	 * Checks codes in a fixed order and returns the first match's label. Any code without its own
	 * branch, such as SYSADMIN "6", VILLGATE_AS "9" or the two-digit manager codes, falls through
	 * to the system-administrator label. Example: "3" returns the resident label, and "81" returns
	 * the system-administrator label.
	 */
	public String getUserLevelByString() {
		
		if(this.strUserLevel.contentEquals(GUEST))
			return "손님";
		else if(this.strUserLevel.contentEquals(NORMAL))
			return "일반 회원";
		else if(this.strUserLevel.contentEquals(RESIDENT))
			return "입주민";
		else if(this.strUserLevel.contentEquals(RESIDENT_LEADER))
			return "입주자 대표";
		else if(this.strUserLevel.contentEquals(ADMIN))
			return "관리사무소";
		else if(this.strUserLevel.contentEquals(HOUSINGFAIR_ADMIN))
			return "하우징페어 관리자";
		else if(this.strUserLevel.contentEquals(COMMUNITY_ADMIN))
			return "커뮤니티센터 관리자";
		else
			return "시스템 관리자";
	}
	
	/**
	 * Declared with a raw Parcelable.Creator type; the anonymous class still builds a
	 * VillizineUserInfo through the parcel constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator<VillizineUserInfo>() {

		@Override
		public VillizineUserInfo createFromParcel(Parcel src) {

			return new VillizineUserInfo(src);
		}

		@Override
		public VillizineUserInfo[] newArray(int size) {

			return new VillizineUserInfo[size];
		}

	};

	@Override
	public int describeContents() {

		return 0;
	}

	/**
	 * The write order differs from the field declaration order: the community company and partner
	 * code come before the smart-door fields. readFromParcel mirrors this exact order, so the two
	 * methods must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(this.strUserId);
		dest.writeString(this.strUserName);		
		dest.writeString(this.strUserNickName);
		dest.writeString(this.strUserPassword);
		dest.writeString(this.strUserPhoneNumber);
		dest.writeString(this.strUserLevel);
		dest.writeString(this.strUserStatus);
		dest.writeString(this.strResidentName);
		dest.writeString(this.strIamResident);
		dest.writeString(this.strIamReturningOfficer);
		dest.writeString(this.strAptCode);
		dest.writeString(this.strAptName);
		dest.writeString(this.strDong);
		dest.writeString(this.strHo);
		dest.writeString(this.strIsMultiAccounts);
		dest.writeString(this.strImageThumb);
		dest.writeString(this.strImageUri);
		dest.writeString(this.strParkingManager);
		dest.writeString(this.strAptParkinYN);
		dest.writeString(this.strAptParkingCompany);
		dest.writeString(this.strAptCommunityCompany);
		dest.writeString(this.strPartnerCode);
		dest.writeString(this.strSmartDoorYN);
		dest.writeString(this.strSmartDoorStartDate);
		dest.writeString(this.strSmartDoorState);
		dest.writeString(this.strSmartDoorDeviceID);
		dest.writeString(strPlaceId);
	}

	public void readFromParcel(Parcel in) {

		strUserId = in.readString();
		strUserName = in.readString();		
		strUserNickName = in.readString();
		strUserPassword = in.readString();
		strUserPhoneNumber = in.readString();
		strUserLevel = in.readString();
		strUserStatus = in.readString();
		strResidentName = in.readString();
		strIamResident = in.readString();
		strIamReturningOfficer = in.readString();
		strAptCode = in.readString();
		strAptName = in.readString();
		strDong = in.readString();
		strHo = in.readString();
		strIsMultiAccounts = in.readString();
		strImageThumb = in.readString();
		strImageUri = in.readString();
		strParkingManager = in.readString();
		strAptParkinYN = in.readString();
		strAptParkingCompany = in.readString();
		strAptCommunityCompany = in.readString();
		strPartnerCode = in.readString();
		strSmartDoorYN = in.readString();
		strSmartDoorStartDate = in.readString();
		strSmartDoorState = in.readString();
		strSmartDoorDeviceID = in.readString();
		strPlaceId = in.readString();
	}
}
