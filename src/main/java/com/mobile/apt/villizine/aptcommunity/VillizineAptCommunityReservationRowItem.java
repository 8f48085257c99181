/*
 * Holds one apartment-community reservation record as strings and ints, and lets it be passed
 * between Android components through a Parcel. Each public constructor fills only the subset of
 * fields one use needs: a settings entry, a cancel-limit entry, or a booking row identified by
 * user id, by dong and ho, or with full contact details. Every other field keeps its "" or 0
 * default. Getters and setters then read or replace single fields. writeToParcel and
 * readFromParcel move the same values in the same order, and CREATOR rebuilds an instance through
 * the protected Parcel constructor. The list-view item id and the channel are not part of that
 * stream.
 */
package com.mobile.apt.villizine.aptcommunity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implementing Parcelable lets instances be put into Intent extras or a Bundle. Android then calls
 * writeToParcel on the sender side and CREATOR on the receiver side.
 */
public class VillizineAptCommunityReservationRowItem implements Parcelable
{
	/**
	 * Every String field starts as "" so a constructor that skips it leaves an empty string rather
	 * than null. A value passed to a constructor or setter, or read back from a Parcel that held
	 * null, can still be null.
	 */
	private String m_strAptCommunityType = "";							// Community Type
	private String m_strReservationId = "";								// Reservation Id
	private String m_strReservationDate = "";							// Reservation Date
	private String m_strReservationTime = "";							// Reservation Time
	private String m_strReservationPlace = "";							// Reservation Place
	private String m_strReservationUserName = "";						// Reservation UserName
	private String m_strReservationUserPhone = "";						// Reservation UserPhone
	
	private String m_strUserId = "";				// UserId
	private String m_strUserDong = "";				// Dong
	private String m_strUserHo = "";				// Ho
	/**
	 * No constructor sets this value; it changes only through setReservationType or
	 * readFromParcel, so otherwise it stays 0.
	 */
	private int m_nReservationType = 0;				// Reservation Type
	private String m_strReservationCancelTime = "";		// Reservation Cancel Time
	
	private String m_strReservationStartTime = "";		// Reservation Start Time
	private String m_strReservationEndTime = "";		// Reservation End Time
	private String m_strReservationTimeInterval = "";	// Reservation Time Interval
	
	private String m_strReservationPlaceCount = "";		// Reservation Place Count
	private String m_strReservationPlaceName = "";		// Reservation Place Name

	private String m_strReservationLimit = "";		// Reservation Limit Count
	private String m_strReservationMaxDay = "";		// Reservation MaxDay
	private String m_strReservationLimitType = "";		// Reservation Limit Type
	private String m_strReservationLimitUnit = "";		// Reservation Limit Unit
	
	/**
	 * These two fields have getters but no setters; only the three-argument constructor and
	 * readFromParcel assign them.
	 */
	private String m_strReservationCancelLimitType = ""; // Cancel Limit Type
	private String m_strReservationCancelLimitTime = ""; // Cancel Limit Time
	
	private String m_strReservationSettingComment = "";	// Comment
	
	private String m_strSpecificType = "";				// Specific Type
	private int m_nSpecificRepeatType = 0;				// Specific Repeat Type
	private String m_strSpecificDayOfTheWeek = "";		// Specific Day of the Week
	private String m_strSpecificDay = "";				// Specific Day
	private String m_strSpecificStartTime = "";			// Start Time of Specific
	private String m_strSpecificEndTime = "";			// End Time of Specific
	
	private String m_strSpecialDay = "";				// Reservation Special Day
	
	private String m_strReservationDateCheck = "";		// Date Check
	private String m_strReservationCancelCheck = "";	// Cancel Check
	
	/**
	 * The two booking-row constructors with seven and eleven strings set this to -1, and the
	 * others leave 0. It is not written to the Parcel, so a rebuilt copy always starts at 0.
	 */
	private int m_nListviewItemId  = 0;		// Listview Item Id
	
	/**
	 * Only the eleven-argument constructor sets this field and there is no setter. Because it is
	 * not parceled, a copy made through CREATOR holds "".
	 */
	private String m_strReservationChannel = "";	// Reservation Channel
	
    /**
     * Field initializers run before this body, so the two unparceled fields keep "" and 0 here.
     * The Parcel must be positioned at data written by writeToParcel of this class, or every later
     * read shifts.
     */
    protected VillizineAptCommunityReservationRowItem(Parcel in) 
    {
        readFromParcel(in);
    }

    /**
     * Android finds this static field by its exact name when unparceling, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<VillizineAptCommunityReservationRowItem> CREATOR = new Creator<VillizineAptCommunityReservationRowItem>() {
        @Override
        public VillizineAptCommunityReservationRowItem createFromParcel(Parcel in) 
        {
            return new VillizineAptCommunityReservationRowItem(in);
        }

        @Override
        public VillizineAptCommunityReservationRowItem[] newArray(int size)
        {
            // The array comes back filled with nulls; the framework populates it element by
            // element.
            return new VillizineAptCommunityReservationRowItem[size];
        }
    };

    @Override
    public int describeContents() 
    {
        // Returning 0 declares that no file descriptors are among the parceled contents.
        return 0;
    }

    /**
     * The sequence of writes here is the wire format, and readFromParcel must read the same types
     * in the same positions. A new field has to be added at matching spots in both methods. The
     * reservation id goes first even though it is declared second, and the reader also takes it
     * first. The flags argument i is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) 
    {
        parcel.writeString(m_strReservationId);
        parcel.writeString(m_strAptCommunityType);
        parcel.writeString(m_strReservationDate);
        parcel.writeString(m_strReservationTime);
        parcel.writeString(m_strReservationPlace);
        parcel.writeString(m_strReservationUserName);
        // The first of two ints in the stream; readFromParcel reads it with readInt as its seventh
        // value. Turning this into a writeString, or moving it, would misalign every value read
        // after it.
        parcel.writeInt(m_nReservationType);
        
        parcel.writeString(m_strUserId);
        parcel.writeString(m_strUserDong);
        parcel.writeString(m_strUserHo);
        
        parcel.writeString(m_strReservationUserPhone);
        parcel.writeString(m_strReservationCancelTime);
        
        parcel.writeString(m_strReservationStartTime);
        parcel.writeString(m_strReservationEndTime);
        parcel.writeString(m_strReservationTimeInterval);
        
        parcel.writeString(m_strReservationPlaceCount);
        parcel.writeString(m_strReservationPlaceName);
        parcel.writeString(m_strReservationLimit);
        parcel.writeString(m_strReservationMaxDay);
        parcel.writeString(m_strReservationLimitType);
        parcel.writeString(m_strReservationLimitUnit);
        parcel.writeString(m_strReservationCancelLimitType);
        parcel.writeString(m_strReservationCancelLimitTime);
        
        parcel.writeString(m_strReservationSettingComment);
        
        parcel.writeString(m_strSpecificType);
        // The second int, read back by the readInt that follows the specific type string.
        parcel.writeInt(m_nSpecificRepeatType);
        parcel.writeString(m_strSpecificDayOfTheWeek);
        parcel.writeString(m_strSpecificDay);
        parcel.writeString(m_strSpecificStartTime);
        parcel.writeString(m_strSpecificEndTime);
        parcel.writeString(m_strSpecialDay);
        parcel.writeString(m_strReservationDateCheck);
        // The last value written, matching the final readString in readFromParcel.
        // m_nListviewItemId and m_strReservationChannel are deliberately absent from the stream.
        parcel.writeString(m_strReservationCancelCheck);
    }
    
    /**
     * Fills only the Specific fields and the special day; the reservation id, community type and
     * user fields stay "". The second parameter is an int and is stored in m_nSpecificRepeatType.
     */
    public VillizineAptCommunityReservationRowItem(String ReservationSettingType, int strReservationSettingRepeatType, String strReservationSettingDayofTheWeek, String strReservationSettingDay, String strReservationSettingStartTime, String strReservationSettingEndTime, String strReservationSpecialDay)
	{
  	  m_strSpecificType = ReservationSettingType;
  	  m_nSpecificRepeatType = strReservationSettingRepeatType;
  	  m_strSpecificDayOfTheWeek = strReservationSettingDayofTheWeek;
  	  m_strSpecificDay = strReservationSettingDay;
  	  m_strSpecificStartTime = strReservationSettingStartTime;
  	  m_strSpecificEndTime = strReservationSettingEndTime;
  	  m_strSpecialDay = strReservationSpecialDay;
	}
    
	/**
	 * Booking row keyed by user id. It is told apart from the five-string dong/ho overload only by
	 * argument count, so swapping argument order at a call site compiles silently.
	 */
	public VillizineAptCommunityReservationRowItem(String strReservationId, String strCommunityTpye, String strReservationDate, String strUserId)
	{
  	  m_strReservationId = strReservationId;
  	  m_strAptCommunityType = strCommunityTpye;
  	  m_strReservationDate = strReservationDate;
  	  m_strUserId = strUserId;
	}
	
	/**
	 * Sets the community type and the cancel-limit pair. The second argument is stored in
	 * m_strReservationCancelLimitType; m_strReservationLimitType is left "".
	 */
	public VillizineAptCommunityReservationRowItem(String strReservationCommunityType, String strReservationLimitType, String strReservationCancelLimitTime)
	{
		m_strAptCommunityType = strReservationCommunityType;
		m_strReservationCancelLimitType = strReservationLimitType;
		m_strReservationCancelLimitTime = strReservationCancelLimitTime;
	}
	
	/**
	 * Same as the four-argument form except that the user is identified by dong and ho, and
	 * m_strUserId stays "".
	 */
	public VillizineAptCommunityReservationRowItem(String strReservationId, String strCommunityTpye, String strReservationDate, String strUserDong, String strUserHo)
	{
		m_strReservationId = strReservationId;
		m_strAptCommunityType = strCommunityTpye;
		m_strReservationDate = strReservationDate;
		m_strUserDong = strUserDong;
		m_strUserHo = strUserHo;
	}
	
	/**
	 * The argument order differs from the field layout: name and phone come before place, and date
	 * and time are last. For example, ("7","GYM","Kim","010","Room A","20240101","09:00") puts
	 * "20240101" in the date and "09:00" in the time.
	 */
	public VillizineAptCommunityReservationRowItem(String strReservationId, String strCommunityTpye, String strUserName, String strUserPhone, String strPlace, String strDate, String strTime)
	{
  	  m_strReservationId = strReservationId;
  	  m_strAptCommunityType = strCommunityTpye;
  	  
  	  m_strReservationDate = strDate;
  	  m_strReservationTime = strTime;
  	  m_strReservationPlace= strPlace;
  	  m_strReservationUserName = strUserName;
  	  m_strReservationUserPhone = strUserPhone;
  	  
  	  // Marks the item with -1 instead of the default 0, which lets callers tell these rows from
  	  // items built by other constructors.
  	  m_nListviewItemId = -1;
	}

	/**
	 * The fullest booking row: adds user id, the date-check and cancel-check strings, and the
	 * channel to the fields of the seven-argument form.
	 */
	public VillizineAptCommunityReservationRowItem(String strReservationId, String strCommunityTpye, String strUserId, String strUserName, String strUserPhone, String strPlace, String strDate, String strTime, String strDateCheck, String strCancelCheck, String strReservationChannel)
	{
		m_strReservationId = strReservationId;
		m_strAptCommunityType = strCommunityTpye;
		m_strUserId = strUserId;
		m_strReservationUserName = strUserName;
		m_strReservationUserPhone = strUserPhone;
	  
		m_strReservationPlace= strPlace;
		m_strReservationDate = strDate;
		m_strReservationTime = strTime;
		
		m_strReservationDateCheck = strDateCheck;
		m_strReservationCancelCheck = strCancelCheck;
	  
		m_nListviewItemId = -1;
		
		m_strReservationChannel = strReservationChannel;
	}
	
	/**
	 * Accessors below return the stored reference directly and setters store their argument
	 * without validation, null included.
	 */
	public String getReservationId()
	{
		return m_strReservationId;
	}
	
	public void setReservationId(String id)
	{
		m_strReservationId = id;
	}
	
	public String getCommunityType()
	{
		return m_strAptCommunityType;
	}
	
	public void setCommunityType(String type)
	{
		m_strAptCommunityType = type;
	}
	
	public String getReservationDate()
	{
		return m_strReservationDate;
	}
	
	public void setReservationDate(String ReservationDate)
	{
		m_strReservationDate = ReservationDate;
	}
	
	public String getReservationTime()
	{
		return m_strReservationTime;
	}
	
	public void setReservationTime(String ReservationTime)
	{
		m_strReservationTime = ReservationTime;
	}
	
	public String getReservationPlace()
	{
		return m_strReservationPlace;
	}
	
	public void setReservationPlace(String ReservationPlace)
	{
		m_strReservationPlace = ReservationPlace;
	}
	
	public String getReservationUserName()
	{
		return m_strReservationUserName;
	}
	
	public void setReservationUserName(String ReservationUserName)
	{
		m_strReservationUserName = ReservationUserName;
	}
	
	public String getReservationStartTime()
	{
		return m_strReservationStartTime;
	}
	
	public void setReservationStartTime(String ReservationStartTime)
	{
		m_strReservationStartTime = ReservationStartTime;
	}
	
	public String getReservationEndTime()
	{
		return m_strReservationEndTime;
	}
	
	public void setReservationEndTime(String ReservationEndTime)
	{
		m_strReservationEndTime = ReservationEndTime;
	}
	
	public String getReservationTimeInterval()
	{
		return m_strReservationTimeInterval;
	}
	
	public void setReservationTimeInterval(String ReservationTimeInterval)
	{
		m_strReservationTimeInterval = ReservationTimeInterval;
	}
	
	public String getReservationPlaceCount()
	{
		return m_strReservationPlaceCount;
	}
	
	public void setReservationPlaceCount(String ReservationPlaceCount)
	{
		m_strReservationPlaceCount = ReservationPlaceCount;
	}
	
	public String getReservationPlaceName()
	{
		return m_strReservationPlaceName;
	}
	
	public void setReservationPlaceName(String ReservationPlaceName)
	{
		m_strReservationPlaceName = ReservationPlaceName;
	}
	
	public String getReservationLimit()
	{
		return m_strReservationLimit;
	}
	
	public void setReservationLimit(String ReservationLimit)
	{
		m_strReservationLimit = ReservationLimit;
	}
	
	public String getReservationMaxDay()
	{
		return m_strReservationMaxDay;
	}
	
	public void setReservationMaxDay(String ReservationMaxDay)
	{
		m_strReservationMaxDay = ReservationMaxDay;
	}
	

	public int getReservationType()
	{
		return m_nReservationType;
	}
	
	public void setReservationType(int ReservationType)
	{
		m_nReservationType = ReservationType;
	}
	
	public String getSpecificType()
	{
		return m_strSpecificType;
	}
	
	/**
	 * Setters for the Specific group use a setstr prefix while their getters use getSpecific, so
	 * callers must use these exact names.
	 */
	public void setstrSpecificType(String ReservationSettingType)
	{
		m_strSpecificType = ReservationSettingType;
	}
	
	public int getSpecificRepeatType()
	{
		return m_nSpecificRepeatType;
	}
	
	/**
	 * Takes an int despite the setstr prefix, matching the int field and the int parcel slot.
	 */
	public void setstrSpecificRepeatType(int ReservationSettingRepeatType)
	{
		m_nSpecificRepeatType = ReservationSettingRepeatType;
	}
	
	public String getSpecificDayOfTheWeek()
	{
		return m_strSpecificDayOfTheWeek;
	}
	
	public void setstrSpecificDayOfTheWeek(String ReservationSettingDayofTheWeek)
	{
		m_strSpecificDayOfTheWeek = ReservationSettingDayofTheWeek;
	}
	
	public String getSpecificDay()
	{
		return m_strSpecificDay;
	}
	
	public void setstrSpecificDay(String ReservationSettingDay)
	{
		m_strSpecificDay = ReservationSettingDay;
	}
	
	public String getSpecificStartTime()
	{
		return m_strSpecificStartTime;
	}
	
	public void setstrSpecificStartTime(String ReservationSettingStartTime)
	{
		m_strSpecificStartTime = ReservationSettingStartTime;
	}
	
	public String getSpecificEndTime()
	{
		return m_strSpecificEndTime;
	}
	
	public void setstrSpecificEndTime(String ReservationSettingEndTime)
	{
		m_strSpecificEndTime = ReservationSettingEndTime;
	}
	
	public String getUserId()
	{
		return m_strUserId;
	}
	
	public void setUserId(String UserId)
	{
		m_strUserId = UserId;
	}
	
	public String getReservationUserPhone()
	{
		return m_strReservationUserPhone;
	}
	
	public void setReservationUserPhone(String ReservationUserPhone)
	{
		m_strReservationUserPhone = ReservationUserPhone;
	}
	
	public String getUserDong()
	{
		return m_strUserDong;
	}
	
	public void setUserDong(String UserDong)
	{
		m_strUserDong = UserDong;
	}
	
	public String getUserHo()
	{
		return m_strUserHo;
	}
	
	public void setUserHo(String UserHo)
	{
		m_strUserHo = UserHo;
	}
	
	public String getReservationSettingComment()
	{
		return m_strReservationSettingComment;
	}
	
	public void setReservationSettingComment(String ReservationSettingComment)
	{
		m_strReservationSettingComment = ReservationSettingComment;
	}
	
	public String getReservationCancelTime()
	{
		return m_strReservationCancelTime;
	}
	
	public void setReservationCancelTime(String ReservationCancelTime)
	{
		m_strReservationCancelTime = ReservationCancelTime;
	}
	
	public String getSpecialDay()
	{
		return m_strSpecialDay;
	}
	
	public void setSpecialDay(String SpecialDay)
	{
		m_strSpecialDay = SpecialDay;
	}
	
	public String getReservationLimitType()
	{
		return m_strReservationLimitType;
	}
	
	public void setReservationLimitType(String ReservationLimitType)
	{
		m_strReservationLimitType = ReservationLimitType;
	}
	
	public String getReservationLimitUnit()
	{
		return m_strReservationLimitUnit;
	}
	
	public void setReservationLimitUnit(String ReservationLimitUnit)
	{
		m_strReservationLimitUnit = ReservationLimitUnit;
	}
	
	public String getReservationCancelCheck()
	{
		return m_strReservationCancelCheck;
	}
	
	public void setReservationCancelCheck(String CancelCheck)
	{
		m_strReservationCancelCheck = CancelCheck;
	}
	
	public String getReservationDateCheck()
	{
		return m_strReservationDateCheck;
	}
	
	/**
	 * Stores its argument in the date-check field, which is parceled just before the cancel check.
	 */
	public void setReservationDateCheck(String CancelCheck)
	{
		m_strReservationDateCheck = CancelCheck;
	}
	
	/**
	 * Read-only here; the value comes from the three-argument constructor or from a Parcel.
	 */
	public String getReservationCancelLimitType()
	{
		return m_strReservationCancelLimitType;
	}
	
	public String getReservationCancelLimitTime()
	{
		return m_strReservationCancelLimitTime;
	}
	
	public int getListviewItemId()
	{
		return m_nListviewItemId;
	}
	
	public void setListviewItemId(int ListviewItemId)
	{
		m_nListviewItemId = ListviewItemId;
	}
	
	/**
	 * Read-only and never parceled, so it is "" on any instance rebuilt through CREATOR.
	 */
	public String getReservationChannel()
	{
		return m_strReservationChannel;
	}
	
    /**
     * Public, so it can also refill an existing instance. It overwrites every parceled field but
     * leaves the list-view id and channel untouched; an item built with -1 and a channel keeps
     * both after this call.
     */
    public void readFromParcel(Parcel in) 
    {
    	m_strReservationId = in.readString();
    	m_strAptCommunityType = in.readString();
    	m_strReservationDate = in.readString();
    	m_strReservationTime = in.readString();
    	m_strReservationPlace = in.readString();
    	m_strReservationUserName = in.readString();
    	// Must stay a readInt at this position to mirror writeInt(m_nReservationType).
    	m_nReservationType = in.readInt();
    	
    	m_strUserId = in.readString();
    	m_strUserDong = in.readString();
    	m_strUserHo = in.readString();
    	
    	m_strReservationUserPhone = in.readString();
    	m_strReservationCancelTime = in.readString();
    	
    	m_strReservationStartTime = in.readString();
    	m_strReservationEndTime = in.readString();
    	m_strReservationTimeInterval = in.readString();
    	
    	m_strReservationPlaceCount = in.readString();
    	m_strReservationPlaceName = in.readString();
    	m_strReservationLimit = in.readString();
    	m_strReservationMaxDay = in.readString();
		m_strReservationLimitType = in.readString();
		m_strReservationLimitUnit = in.readString();
		m_strReservationCancelLimitType = in.readString();
		m_strReservationCancelLimitTime = in.readString();
    	
    	m_strReservationSettingComment = in.readString();
    	
    	m_strSpecificType = in.readString();
    	// The second readInt, paired with writeInt(m_nSpecificRepeatType); any change to the
    	// string reads around it must be made in writeToParcel too.
    	m_nSpecificRepeatType = in.readInt();
    	m_strSpecificDayOfTheWeek = in.readString();
    	m_strSpecificDay = in.readString();
    	m_strSpecificStartTime = in.readString();
    	m_strSpecificEndTime = in.readString();
    	
    	m_strSpecialDay = in.readString();
    	
    	m_strReservationDateCheck = in.readString();
    	// Last read, matching the last write; reading beyond this point would consume data
    	// belonging to whatever the Parcel holds next.
    	m_strReservationCancelCheck = in.readString();
    }
}
