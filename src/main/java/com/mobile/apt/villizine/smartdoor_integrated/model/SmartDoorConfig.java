/*
 * Plain holder for smart-door settings: service start and end dates, Bluetooth and visit-pass
 * Bluetooth switches, face-recognition use and registration state, and payment menu options.
 * Unlike the other models it has no parse method, so callers fill it field by field through its
 * setters. Every value, flags included, is stored as an unconverted string.
 */
package com.mobile.apt.villizine.smartdoor_integrated.model;

public class SmartDoorConfig
{
	String startDate;
	String endDate;
	/**
	 * Switch values stay as text, so callers compare strings; a field is null until its setter is
	 * called.
	 */
	String useBluetooth;
	String useVisitPassBluetooth;
	String useFaceRecognition;
	String faceRegistered;
	String typePaymentMenu;
	String useRegularPaymentButton;

	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}

	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}

	public void setUseBluetooth(String useBluetooth)
	{
		this.useBluetooth = useBluetooth;
	}

	public void setUseVisitPassBluetooth(String useVisitPassBluetooth)
	{
		this.useVisitPassBluetooth = useVisitPassBluetooth;
	}

	public void setUseFaceRecognition(String useFaceRecognition)
	{
		this.useFaceRecognition = useFaceRecognition;
	}

	public void setFaceRegistered(String faceRegistered)
	{
		this.faceRegistered = faceRegistered;
	}

	public String getStartDate()
	{
		return startDate;
	}

	public String getEndDate()
	{
		return endDate;
	}

	public String getUseBluetooth()
	{
		return useBluetooth;
	}

	public String getUseVisitPassBluetooth()
	{
		return useVisitPassBluetooth;
	}

	public String getUseFaceRecognition()
	{
		return useFaceRecognition;
	}

	public String getFaceRegistered()
	{
		return faceRegistered;
	}

	public String getTypePaymentMenu()
	{
		return typePaymentMenu;
	}

	public void setTypePaymentMenu(String typePaymentMenu)
	{
		this.typePaymentMenu = typePaymentMenu;
	}

	public String getUseRegularPaymentButton()
	{
		return useRegularPaymentButton;
	}

	public void setUseRegularPaymentButton(String useRegularPaymentButton)
	{
		this.useRegularPaymentButton = useRegularPaymentButton;
	}
}
