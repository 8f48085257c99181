/*
 * Carries one car's in/out record as strings: car number, entry time, exit time and parking time.
 * The parking adapter treats a non-empty exit time as a departed car, and the visit adapter
 * formats all three times for display. Nothing here validates or converts the values.
 */
package com.mobile.apt.villizine.parking;

public class VillizineParkingCompanyInOutListRowItem {

	private String m_strCarNumber = null;
	private String m_strDateIn = null;
	private String m_strDateOut = null;
	private String m_strParkingTime = null;

	public VillizineParkingCompanyInOutListRowItem(String strCarNumber, String strDateIn, String strDateOut, String strParkingTime)
	{
		m_strCarNumber = strCarNumber;
		m_strDateIn = strDateIn;
		m_strDateOut = strDateOut;
		m_strParkingTime = strParkingTime;
	}

	public String getCarNumber() {
		return m_strCarNumber;
	}

	public void setCarNumber(String strCarNumber) {
		m_strCarNumber= strCarNumber;
	}

	public String getDateIn() {
		return m_strDateIn;
	}

	public void setDateIn(String strDateIn) {
		m_strDateIn= strDateIn;
	}

	public String getDateOut() {
		return m_strDateOut;
	}

	public void setDateOut(String strDateOut) {
		m_strDateOut= strDateOut;
	}

	public String getParkingTime() {
		return m_strParkingTime;
	}

	public void setParkingTime(String strParkingTime) {
		m_strParkingTime = strParkingTime;
	}
}
