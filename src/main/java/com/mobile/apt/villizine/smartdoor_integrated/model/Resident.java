/*
 * One resident row for ResidentAdapter: a name, an image path relative to the adapter's image
 * root, and a face-registration status kept as raw text, where "0" means not registered. parse
 * builds a new instance from three positional strings, the count getMemberCount reports.
 */
package com.mobile.apt.villizine.smartdoor_integrated.model;

import com.mobile.apt.villizine.util.ServerDataManager.Parsable;

import java.util.List;

public class Resident implements Parsable
{
	public String getName()
	{
		return strName;
	}

	public String getFaceRegistered()
	{
		return strFaceRegistered;
	}

	public void setName(String strName)
	{
		this.strName = strName;
	}

	public void setFaceRegistered(String strFaceRegistered)
	{
		this.strFaceRegistered = strFaceRegistered;
	}

	public String getImageUrl()
	{
		return strImageUrl;
	}

	public void setImageUrl(String strImageUrl)
	{
		this.strImageUrl = strImageUrl;
	}

	private String strImageUrl, strName, strFaceRegistered;

	@Override
	public <T extends Parsable> T parse(List<String> arrData)
	{
		Resident info = new Resident();

		// The name is also the key the adapter uses to find the signed-in user and to report
		// clicks.
		info.strName = arrData.get(0);
		info.strImageUrl = arrData.get(1);
		info.strFaceRegistered = arrData.get(2);

		return (T) info;
	}

	@Override
	public int getMemberCount()
	{
		return 3;
	}

	@Override
	public boolean isValidObject()
	{
		return true;
	}
}
