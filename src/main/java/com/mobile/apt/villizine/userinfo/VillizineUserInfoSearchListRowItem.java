/*
 * Holds one user-search result row (apartment code and name, user ID, nickname and grade code) in
 * public fields that also have getter and setter pairs. A static lookup turns a grade code string
 * into a display label.
 */
package com.mobile.apt.villizine.userinfo;

public class VillizineUserInfoSearchListRowItem {

	public String m_strAptCode;
	public String m_strAptName;
	public String m_strUserID;
	public String m_strUserNick;
	/**
	 * Holds the raw grade code; pass it to getUserGrade to get the label shown to users.
	 */
	public String m_strUserGrade;
	
	public VillizineUserInfoSearchListRowItem(String aptCode, String aptName, String userId, String userNick, String userGrade )
	{
		m_strAptCode = aptCode;
		m_strAptName = aptName;
		m_strUserID = userId;
		m_strUserNick = userNick;
		m_strUserGrade = userGrade;
	}
	
	/**
	 * Null or empty input gives an empty string, and codes "1" to "5" map to fixed labels. Any
	 * other non-empty text, such as "0", "9" or " 3" with a space, falls to the last branch,
	 * because matching is exact.
	 */
	public static String getUserGrade(String grade){
		if( grade == null || grade.contentEquals("") )
			return "";
		if( grade.contentEquals("1") )
			return "손님";
		else if( grade.contentEquals("2") )
			return "일반 회원";
		else if( grade.contentEquals("3") )
			return "입주민";
		else if( grade.contentEquals("4") )
			return "입주자 대표";
		else if( grade.contentEquals("5") )
			return "관리사무소";
		else // 시스템 관리자
			return "시스템 관리자";			
	}
	
	public String getAptCode() {
		return m_strAptCode;
	}

	public void setAptCode(String strAptcode) {
		this.m_strAptCode = strAptcode;
	}
	
	public String getAptName() {
		return m_strAptName;
	}

	public void setAptName(String strAptName) {
		this.m_strAptName = strAptName;
	}
	
	public String getUserID() {
		return m_strUserID;
	}

	public void setUserID(String strUserID) {
		this.m_strUserID = strUserID;
	}
	
	public String getUserNick() {
		return m_strUserNick;
	}

	public void setUserNick(String strUserNick) {
		this.m_strUserNick = strUserNick;
	}
	
	public String getUserGrade() {
		return m_strUserGrade;
	}

	public void setUserGrade(String strUserGrade) {
		this.m_strUserGrade = strUserGrade;
	}
}
