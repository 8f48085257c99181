/*
 * Holds one issued visit pass: the target building's name and code, dong and ho, validity dates,
 * day-of-week list, face-auth flag, face-registration status and a text field. parse builds and
 * fills a new instance from a positional list of 11 strings and leaves the receiver untouched, so
 * any instance can serve as a template. The list adapter reads both dates as yyyyMMdd prefixes. It
 * reads the day list as comma-separated digits: 0 to 6 for Sunday to Saturday, 7 for the start day
 * only, and an empty string for any day. Every field is a String or boolean, so the whole object
 * can go through Java serialization.
 */
package com.mobile.apt.villizine.smartdoor_integrated.model;

import androidx.annotation.NonNull;

import com.mobile.apt.villizine.util.ServerDataManager.Parsable;

import java.io.Serializable;
import java.util.List;

public class IssuedVisitPassInfo implements Parsable, Serializable
{
	public String getPassId()
	{
		return strPassId;
	}

	public void setPassId(String strPassId)
	{
		this.strPassId = strPassId;
	}

	public String getVisitAptName()
	{
		return strVisitAptName;
	}

	public String getVisitDong()
	{
		return strVisitDong;
	}

	public String getVisitHo()
	{
		return strVisitHo;
	}

	public void setVisitAptName(String strVisitAptName)
	{
		this.strVisitAptName = strVisitAptName;
	}

	public void setVisitDong(String strVisitDong)
	{
		this.strVisitDong = strVisitDong;
	}

	public void setVisitHo(String strVisitHo)
	{
		this.strVisitHo = strVisitHo;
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

	private String strPassId, strVisitAptName, strVisitDong, strVisitHo, strVisitStartDate, strVisitEndDate, strDowList;

	public String getFaceRegistered()
	{
		return strFaceRegistered;
	}

	public void setFaceRegistered(String strFaceRegistered)
	{
		this.strFaceRegistered = strFaceRegistered;
	}

	public String getVisitAptCode()
	{
		return strVisitAptCode;
	}

	public void setVisitAptCode(String strVisitAptCode)
	{
		this.strVisitAptCode = strVisitAptCode;
	}

	public String getText()
	{
		return strText;
	}

	public void setText(String strText)
	{
		this.strText = strText;
	}

	public boolean isFaceAuth()
	{
		return bFaceAuth;
	}

	public void setFaceAuth(boolean bFaceAuth)
	{
		this.bFaceAuth = bFaceAuth;
	}

	/**
	 * Parsed from the "1"/"0" column at index 6 into a boolean, unlike strFaceRegistered, which
	 * stays a raw string.
	 */
	private boolean bFaceAuth;
	private String strFaceRegistered;
	private String strVisitAptCode;
	private String strText;

	/**
	 * Reads fixed positions 0 to 10, and a list with fewer than 11 entries throws
	 * IndexOutOfBoundsException. The column order differs from the field and getter order, so a
	 * new column needs its own index here and a matching raise in getMemberCount.
	 */
	@Override
	public <T extends Parsable> T parse(List<String> arrData)
	{
		IssuedVisitPassInfo info = new IssuedVisitPassInfo();

		info.strPassId = arrData.get(0);
		info.strText = arrData.get(1);
		info.strVisitAptCode = arrData.get(2);
		info.strVisitAptName = arrData.get(3);
		info.strVisitDong = arrData.get(4);
		info.strVisitHo = arrData.get(5);
		// Only the exact string "1" turns face auth on; "0", "" or "1 " all give false.
		info.bFaceAuth = arrData.get(6).contentEquals("1");
		info.strFaceRegistered = arrData.get(7);
		info.strVisitStartDate = arrData.get(8);
		info.strVisitEndDate = arrData.get(9);
		info.strDowList = arrData.get(10);

		return (T) info;
	}

	@Override
	public int getMemberCount()
	{
		// Equals the 11 indices, 0 to 10, read by parse.
		return 11;
	}

	@Override
	public boolean isValidObject()
	{
		return true;
	}

	@NonNull
	@Override
	public String toString()
	{
		return "IssuedVisitPassInfo{" + "strPassId='" + strPassId + '\'' + ", strVisitAptName='" + strVisitAptName + '\'' + ", strVisitDong='" + strVisitDong + '\'' + ", strVisitHo='" + strVisitHo + '\'' + ", strVisitStartDate='" + strVisitStartDate + '\'' + ", strVisitEndDate='" + strVisitEndDate + '\'' + ", strDowList='" + strDowList + '\'' + ", strFaceRegistered='" + strFaceRegistered + '\'' + ", strVisitAptCode='" + strVisitAptCode + '\'' + ", strText='" + strText + '\'' + ", bFaceAuth=" + bFaceAuth + '}';
	}
}
