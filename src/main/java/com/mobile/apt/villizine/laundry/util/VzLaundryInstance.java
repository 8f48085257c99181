/*
 * Keeps one shared, in-memory set of values for a laundry pickup reservation: address, password,
 * item text, date and time, user name, phone, request, prepayment, the allowed date range, a
 * laundry id, a price list, extra data, an availability flag and five item counts. Any code can
 * reach the same object through getInstance and read or write fields through plain accessors.
 * destroyInstance drops it, so the next getInstance starts over from default values.
 */
package com.mobile.apt.villizine.laundry.util;

/**
 * 세탁 대행예약 시작에 필요한 정보, 컨트롤 정보들을 가진다.<br>
 * 
 */
public class VzLaundryInstance
{
	/**
	 * Null until the first getInstance call, and null again after destroyInstance.
	 */
	private static VzLaundryInstance instance;
	/**
	 * Synchronized so that two threads making the first call at the same time still get one object
	 * rather than two.
	 */
	public static synchronized VzLaundryInstance getInstance()
	{
		if(instance == null)
			instance = new VzLaundryInstance();
		return instance;
	}
	
	/**
	 * Only clears the reference, and without the lock getInstance uses. Holders of the old object
	 * keep it, but the next getInstance builds a new one with null strings, zero counts and
	 * available set to false.
	 */
	public static void destroyInstance()
	{
		instance = null;
	}

	public String getMinDate()
	{
		return m_strMinDate;
	}
	
	/**
	 * None of the setters check their input: null, empty or badly formatted strings are stored as
	 * given. Nothing compares the minimum date with the maximum.
	 */
	public void setMinDate(String strMinDate)
	{
		m_strMinDate = strMinDate;
	}
	
	public String getMaxDate()
	{
		return m_strMaxDate;
	}
	
	public void setMaxDate(String strMaxDate)
	{
		m_strMaxDate = strMaxDate;
	}

	public String getExtraData()
	{
		return m_StrExtraData;
	}

	public void setExtraData(String StrExtraData)
	{
		m_StrExtraData = StrExtraData;
	}

	public String getAddress()
	{
		return m_strAddress;
	}

	public void setAddress(String strAddress)
	{
		m_strAddress = strAddress;
	}

	public String getAddressDetail()
	{
		return m_strAddressDetail;
	}

	public void setAddressDetail(String strAddressDetail)
	{
		m_strAddressDetail = strAddressDetail;
	}

	public String getPassword()
	{
		return m_strPassword;
	}

	public void setPassword(String strPassword)
	{
		m_strPassword = strPassword;
	}

	public String getLaundryItem()
	{
		return m_strLaundryItem;
	}

	public void setLaundryItem(String strLaundryItem)
	{
		m_strLaundryItem = strLaundryItem;
	}

	public String getDate()
	{
		return m_strDate;
	}

	public void setDate(String strDate)
	{
		m_strDate = strDate;
	}

	public String getTime()
	{
		return m_strTime;
	}

	public void setTime(String strTime)
	{
		m_strTime = strTime;
	}

	public String getUserName()
	{
		return m_strUserName;
	}

	public void setUserName(String strUserName)
	{
		m_strUserName = strUserName;
	}

	public String getPhone()
	{
		return m_strPhone;
	}

	public void setPhone(String strPhone)
	{
		m_strPhone = strPhone;
	}

	public String getRequest()
	{
		return m_strRequest;
	}

	public void setRequest(String strRequest)
	{
		m_strRequest = strRequest;
	}

	public String getPrePayment()
	{
		return m_strPrePayment;
	}

	public void setPrePayment(String strPrePayment)
	{
		m_strPrePayment = strPrePayment;
	}
	
	/**
	 * Returns false until setAvailable(true) is called on this instance.
	 */
	public boolean getAvailable()
	{
		return m_isAvailable;
	}
	
	public void setAvailable(boolean isAvailable)
	{
		m_isAvailable = isAvailable;
	}
	
	public int getFirstItemCount()
	{
		return m_nFirstItemCount;
	}
	
	/**
	 * The five counts are independent, each starts at 0, and any int is accepted, including
	 * negative values.
	 */
	public void setFirstItemCount(int nFirstItemCount)
	{
		m_nFirstItemCount = nFirstItemCount;
	}

	public int getSecondItemCount()
	{
		return m_nSecondItemCount;
	}
	
	public void setSecondItemCount(int nSecondItemCount)
	{
		m_nSecondItemCount = nSecondItemCount;
	}
	
	public int getThirdItemCount()
	{
		return m_nThirdItemCount;
	}
	
	public void setThirdItemCount(int nThirdItemCount)
	{
		m_nThirdItemCount = nThirdItemCount;
	}

	public int getFourthItemCount()
	{
		return m_nFourthItemCount;
	}
	
	public void setFourthItemCount(int nFourthItemCount)
	{
		m_nFourthItemCount = nFourthItemCount;
	}
	
	public int getFifthItemCount()
	{
		return m_nFifthItemCount;
	}
	
	public void setFifthItemCount(int nFifthItemCount)
	{
		m_nFifthItemCount = nFifthItemCount;
	}
	
	public void clearReservation()
	{
	}
	
	public void setLaundryId(String strLaundryId)
	{
		m_strLaundryId = strLaundryId;
	}
	
	public String getLaundryId()
	{
		return m_strLaundryId;
	}

	public String getPriceList()
	{
		return m_StrPriceList;
	}

	public void setPriceList(String StrPriceList)
	{
		m_StrPriceList = StrPriceList;
	}

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private VzLaundryInstance()
	{
	}

	/**
	 * Every field is per-instance state, so a reset through destroyInstance affects all of them at
	 * once.
	 */
	private boolean m_isAvailable = false;
	private String m_strAddress;
	private String m_strAddressDetail;
	private String m_strPassword;
	private String m_strLaundryItem;
	private String m_strDate;
	private String m_StrPriceList;
	private String m_strTime;
	private String m_strUserName;
	private String m_strPhone;
	private String m_strRequest;
	private String m_strPrePayment;
	private String m_strMinDate;
	private String m_strMaxDate;
	private String m_strLaundryId;
	
	private int m_nFirstItemCount = 0;
	private int m_nSecondItemCount =0;
	private int m_nThirdItemCount = 0;
	private int m_nFourthItemCount =0;
	private int m_nFifthItemCount = 0;
	
	private String m_StrExtraData;
}
