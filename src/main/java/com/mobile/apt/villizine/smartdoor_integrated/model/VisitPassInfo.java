/*
 * One visit pass as its issuer sees it: an id, a text field, the visitor's phone number, validity
 * dates, a day-of-week list, a face-auth flag and a face-registration status. parse fills a new
 * instance from an 8-string positional list and leaves the receiver unchanged.
 */
package com.mobile.apt.villizine.smartdoor_integrated.model;

import com.mobile.apt.villizine.util.ServerDataManager.Parsable;

import java.util.List;

public class VisitPassInfo implements Parsable
{
	public String getVisitPassId()
	{
		return strPassId;
	}

	public void setPassId(String strPassId)
	{
		this.strPassId = strPassId;
	}

	public String getVisitorPhoneNumber()
	{
		return strVisitorPhoneNumber;
	}

	public void setVisitorPhoneNumber(String strVisitorPhoneNumber)
	{
		this.strVisitorPhoneNumber = strVisitorPhoneNumber;
	}

	public String getVisitStartDate()
	{
		return strVisitStartDate;
	}

	public void setVisitStartDate(String strVisitStartDate)
	{
		this.strVisitStartDate = strVisitStartDate;
	}

	public String getVisitEndDate()
	{
		return strVisitEndDate;
	}

	public void setVisitEndDate(String strVisitEndDate)
	{
		this.strVisitEndDate = strVisitEndDate;
	}

	public String getDowList()
	{
		return strDowList;
	}

	public void setDowList(String strDowList)
	{
		this.strDowList = strDowList;
	}

	private String strPassId, strVisitorPhoneNumber, strVisitStartDate, strVisitEndDate, strDowList;

	public String getText()
	{
		return strText;
	}

	public void setText(String strText)
	{
		this.strText = strText;
	}

	public String getFaceRegistered()
	{
		return strFaceRegistered;
	}

	/**
	 * Despite the different name, this is the setter paired with getFaceRegistered.
	 */
	public void setIsFaceRegistered(String strIsFaceRegistered)
	{
		this.strFaceRegistered = strIsFaceRegistered;
	}

	public boolean isFaceAuth()
	{
		return bFaceAuth;
	}

	public void setFaceAuth(boolean bFaceAuth)
	{
		this.bFaceAuth = bFaceAuth;
	}

	private boolean bFaceAuth;
	private String strFaceRegistered;
	private String strText;

	@Override
	public <T extends Parsable> T parse(List<String> arrData)
	{
		VisitPassInfo info = new VisitPassInfo();

		// The column order differs from IssuedVisitPassInfo: the phone number is at index 2, the
		// dates at 3 and 4, and face auth and registration at 6 and 7. A list with fewer than 8
		// entries throws IndexOutOfBoundsException.
		info.strPassId = arrData.get(0);
		info.strText = arrData.get(1);
		info.strVisitorPhoneNumber = arrData.get(2);
		info.strVisitStartDate = arrData.get(3);
		info.strVisitEndDate = arrData.get(4);
		info.strDowList = arrData.get(5);
		// True only for the exact string "1".
		info.bFaceAuth = arrData.get(6).contentEquals("1");
		info.strFaceRegistered = arrData.get(7);

		return (T) info;
	}

	@Override
	public int getMemberCount()
	{
		// Equals the eight indices, 0 to 7, read by parse.
		return 8;
	}

	@Override
	public boolean isValidObject()
	{
		return true;
	}
}
