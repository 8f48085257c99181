/*
 * Holds one resident vehicle row for the parking admin list as plain strings: apartment code,
 * dong, ho, car number, phone and parking status. The constructor fills every field at once, and
 * each getter or setter reads or replaces a single field without checks. Any field may therefore
 * be null or empty, and callers must test a value before using it.
 */
package com.mobile.apt.villizine.parking;

public class VillizineParkingAdminListRowItem {
	private String m_strAptCode = null;
	private String m_strDong = null;
	private String m_strHo = null;
	private String m_strCarNumber = null;
	private String m_strPhone = null;
	private String m_strParkingStatus = null;

	/**
	 * Arguments are stored in the order given; because every parameter is a String, passing them
	 * out of order silently swaps fields.
	 */
	public VillizineParkingAdminListRowItem(String strAptCode, String strDong, String strHo, String strCarNumber, String strPhone, String strParkingStatus)
	{
		m_strAptCode = strAptCode;
		m_strDong = strDong;
		m_strHo = strHo;
		m_strCarNumber = strCarNumber;
		m_strPhone = strPhone;
		m_strParkingStatus = strParkingStatus;
	}

	public String getAptCode() {
		return m_strAptCode;
	}

	public void setAptCode(String strAptCode) {
		this.m_strAptCode = strAptCode;
	}

	public String getDong() {
		return m_strDong;
	}

	public void setDong(String strDong) {
		this.m_strDong = strDong;
	}

	public String getHo() {
		return m_strHo;
	}

	public void setHo(String strHo) {
		this.m_strHo = strHo;
	}

	public String getCarNumber() {
		return m_strCarNumber;
	}

	public void setCarNumber(String strCarNumber) {
		this.m_strCarNumber = strCarNumber;
	}

	public String getPhone() {
		return m_strPhone;
	}

	public void setPhone(String strPhone) {
		this.m_strPhone = strPhone;
	}

	public String getstrParkingStatus() {
		return m_strParkingStatus;
	}

	public void setstrParkingStatus(String strParkingStatus) {
		this.m_strParkingStatus = strParkingStatus;
	}
}
