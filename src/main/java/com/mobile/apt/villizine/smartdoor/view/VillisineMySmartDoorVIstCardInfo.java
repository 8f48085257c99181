/*
 * Holds the text fields of one shared card, each starting as an empty string rather than null.
 */
package com.mobile.apt.villizine.smartdoor.view;

/**
 * 공유 카드 정보
 */
class VillisineMySmartDoorVIstCardInfo {
	String AptName = "";
	String AptDong = "";
	String AptHo = "";
	String StartDate = "";
	String EndDate = "";
	String Dow = "";
	String UserPhone = "";

	public VillisineMySmartDoorVIstCardInfo() {
	}
}
