/*
 * Wraps one private SharedPreferences file, named by PREF_NAME, with typed put and getValue
 * overloads, and defines the key strings used with it. Every write commits synchronously through
 * the single editor created in the constructor, so no edit is left pending between calls. Reads
 * catch exceptions and fall back to the caller's default, which covers a key stored under a
 * different type.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.content.SharedPreferences;

public class VillizinePreference {

	/**
	 * The stored strings, not the constant names, are what reach the file, so changing a string
	 * leaves values saved under the old key unread.
	 */
	public static final String PREF_GCM_REG_ID = "gcm_registration_id"; //GCM Registration ID
	public static final String PREF_APP_VERSION = "appVersion"; //App version
	public static final String PREF_DEVICE_ID = "device_id"; //device id
	public static final String PREF_SYSNOTICE_ID = "sysnotice_id"; //공지사항 번호
	public static final String PREF_GCM_USER_ID = "gcm_user_id";
	public static final String PREF_USE_PUSH_ALL = "use_push_all";  //전체 수신여부
	public static final String PREF_USE_PUSH_APTNOTICE = "use_push_aptnotice"; //공지사항
	public static final String PREF_USE_PUSH_DELIVERY = "use_push_delivery"; //안심박스
	public static final String PREF_USE_PUSH_CSNOTICEAPT = "use_push_csnoticeapt"; //전기,수도 안내
	public static final String PREF_USE_PUSH_PARKING = "use_push_parking"; //입주차량스티커
	public static final String PREF_USE_PUSH_VOTE = "use_push_vote"; //투표
	public static final String PREF_USE_PUSH_NEIGHBOR = "use_push_neighbor"; //이웃 공유 게시판
	/**
	 * These three key strings begin with user_push_ rather than use_push_; values are saved under
	 * exactly these strings.
	 */
	public static final String PREF_USE_PUSH_FLEAMARKET = "user_push_fleamarket";//벼룩시장(통합)
	public static final String PREF_USE_PUSH_LIVING = "user_push_living";//생활편의(통합)
	public static final String PREF_USE_PUSH_MONEY = "user_push_money";//쌈일(통합)
	public static final String PREF_USE_PUSH_LAUNDRY = "use_push_laundry"; //생활편의 :이불빨래 수거
	public static final String PREF_USE_PUSH_PETCARE = "use_push_petcare"; //생활편의 :펫케어
	public static final String PREF_USE_PUSH_DOGBEAUTYCARE = "use_push_dogbeautycare"; //생활편의 :반려동물뷰티(패스)
	/**
	 * Static, so each construction replaces the context seen through every instance.
	 */
	static Context m_Context;

	private final String PREF_NAME = "com.mobile.apt.villizine";
	private SharedPreferences m_pref;
	private SharedPreferences.Editor m_editor;


	/**
	 * Every instance opens the same file, and within one process getSharedPreferences returns one
	 * shared object per name, so the instances see each other's commits.
	 */
	public VillizinePreference(Context c)
	{
		this.m_Context = c;
		m_pref = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		m_editor = m_pref.edit();
	}

	//시스템 푸쉬 사용하여 변경된 값 최종 확인 일자
	public static final String PREF_LAST_SYSTEMPUSH_CHECKDATE = "PREF_LAST_SYSTEMPUSH_CHECKDATE";
	
	//로그인정보
	public static final String PREF_AUTO_LOGIN = "PREF_AUTO_LOGIN";
	public static final String PREF_USER_ID = "PREF_USER_ID";
	public static final String PREF_USER_PWD = "PREF_USER_PWD";
	public static final String PREF_USER_APT_CODE = "PREF_USER_APT_CODE";
	public static final String PREF_LAST_APTCODE = "PREF_LAST_APTCODE";
	
	//DEV MODE
	public static final String PREF_DEV_MODE = "PREF_DEV_MODE";
	
	//PARKING
	public static final String PREF_PARKING_RECENT_CARNUMBER = "PREF_PARKING_RECENT_CARNUMBER";

	//ShoopingMall
	public static final String PREF_SHOPPINGMALL_ZIP_CODE = "PREF_SHOPPINGMALL_ZIP_CODE";
	public static final String PREF_SHOPPINGMALL_ADDRESS = "PREF_SHOPPINGMALL_ADDRESS";
	public static final String PREF_SHOPPINGMALL_ADDRESS_DETAIL = "PREF_SHOPPINGMALL_ADDRESS_DETAIL";

	//DOOR
	public static final String PREF_DOOR_UUID_LIST = "PREF_DOOR_UUID_LIST";
	public static final String PREF_DOOR_OPEN_LOG = "PREF_DOOR_OPEN_LOG";
	public static final String PREF_DOOR_ERROR_LOG = "PREF_DOOR_ERROR_LOG";
	public static final String PREF_DOOR_ERROR_CODE = "PREF_DOOR_ERROR_CODE";
	public static final String PREF_DOOR_OPEN_DISTANCE = "PREF_DOOR_OPEN_DISTANCE";
	public static final String PREF_DOOR_SERVICE_NOTICE = "PREF_DOOR_SERVICE_NOTICE";
	public static final String PREF_DOOR_SERVICE_BOOT_ON = "PREF_DOOR_SERVICE_BOOT_ON";
	public static final String PREF_DOOR_SERVICE_LOCAL_ON = "PREF_DOOR_SERVICE_LOCAL_ON";
	public static final String PREF_DOOR_SERVICE_APT_CODE = "PREF_DOOR_SERVICE_APT_CODE";
	public static final String PREF_DOOR_SERVICE_SCAN_ING = "PREF_DOOR_SERVICE_SCAN_ING";

	//APP
	public static final String PREF_FIRST_DOWNLOAD_FLAG = "PREF_FIRST_DOWNLOAD_FLAG";
	
	
	public void put(String strKey, String strValue)
	{
		// A null value is ignored rather than stored, so put cannot delete a key; use remove for
		// that.
		if( strKey == null || strKey.contentEquals("") || strValue == null )
			return;
		
		m_editor.putString(strKey, strValue);
		// commit writes to disk before returning, and its success result is ignored.
		m_editor.commit();
	}
	
	public void put(String strKey, Boolean bValue)
	{
		if( strKey == null || strKey.contentEquals("") )
			return;
		
		m_editor.putBoolean(strKey, bValue);
		m_editor.commit();
	}
	
	public void put(String strKey, int nValue)
	{
		if( strKey == null || strKey.contentEquals("") )
			return;
		
		m_editor.putInt(strKey, nValue);
		m_editor.commit();
	}
	
	public String getValue(String strKey, String strDefaultValue)
	{
		// Returns "" rather than the default when the key is null or empty, or when the default
		// itself is null.
		if( strKey == null || strKey.contentEquals("") || strDefaultValue == null )
			return "";
		
		try
		{
			return m_pref.getString(strKey, strDefaultValue);
		}
		catch (Exception e)
		{
			// Reached when the key holds a non-String value: after put(key, 5), getValue(key, "x")
			// returns "x".
			return strDefaultValue;
		}
	}
	
	public int getValue(String strKey, int nDefaultValue)
	{
		if( strKey == null || strKey.contentEquals("") )
			return nDefaultValue;
		
		try
		{
			return m_pref.getInt(strKey, nDefaultValue);
		}
		catch (Exception e)
		{
			// Reached when the key holds another type: after put(key, "5"), getValue(key, 0)
			// returns 0.
			return nDefaultValue;
		}
	}
	
	public Boolean getValue(String strKey, Boolean bDefaultValue)
	{
		if( strKey == null || strKey.contentEquals("") )
			return bDefaultValue;
		
		try
		{
			// A null bDefaultValue fails while being unboxed for getBoolean inside the try, so the
			// catch returns null.
			return m_pref.getBoolean(strKey, bDefaultValue);
		}
		catch (Exception e)
		{
			return bDefaultValue;
		}
	}
	
	public void clear()
	{
		// Removes every key in this file, login and door settings included.
		m_editor.clear();
		m_editor.commit();
	}
	
	public void remove(String strKey)
	{
		if( strKey == null || strKey.contentEquals("") )
			return;
		
		m_editor.remove(strKey);
		m_editor.commit();
	}
	
	public void removeLoginInfo()
	{
		// Removes the four login keys in one commit; PREF_LAST_APTCODE is kept.
		m_editor.remove(PREF_AUTO_LOGIN);
		m_editor.remove(PREF_USER_ID);
		m_editor.remove(PREF_USER_PWD);
		m_editor.remove(PREF_USER_APT_CODE);
		m_editor.commit();
	}
}
