/*
 * Holds one system notice built from a select_sysnotice row; the notice list adapter reads it for
 * both the card and its expanded body. All values stay as the strings received. The constructor
 * stores them as given, so a null argument leaves that field null instead of its empty default.
 */
package com.mobile.apt.villizine.sysnotice;

import java.util.ArrayList;

/**
 * One system notice of the select_sysnotice list. Column order of a row (14 columns):
 * c0 id, c1 title, c2 registration date (yyyyMMddHHmmss), c3 start date (yyyyMMdd), c4 end date
 * (yyyyMMdd), c5 status text, c6 hit count, c7 thumbnail path (rel. IMG_ROOT, may be empty),
 * c8 content, c9..c13 image paths.
 */
public class VillizineSYSNoticeListRowItem {

	private String m_strSYSNoticeId = "";
	private String m_strTitle = "";
	private String m_strRegDate = "";
	private String m_strStartDate = "";
	private String m_strEndDate = "";
	private String m_strStatus = "";
	private String m_strHitCount = "";
	private String m_strThumbImage = "";
	// 내용 이미지 전체 URL 목록 (0~5개)
	private ArrayList<String> m_arrContentImageURL = new ArrayList<String>();
	private String m_strContent = "";
	private boolean m_bIsExpand = false;

	/**
	 * Only the content image list is guarded: passing null keeps the empty list, so readers can
	 * always call size() on getContentImageURL.
	 */
	public VillizineSYSNoticeListRowItem(String strSYSNoticeId, String strTitle, String strRegDate, String strStartDate,
			String strEndDate, String strStatus, String strHitCount, String strThumbImage,
			ArrayList<String> arrContentImageURL, String strContent, boolean bIsExpand)
	{
		m_strSYSNoticeId = strSYSNoticeId;
		m_strTitle = strTitle;
		m_strRegDate = strRegDate;
		m_strStartDate = strStartDate;
		m_strEndDate = strEndDate;
		m_strStatus = strStatus;
		m_strHitCount = strHitCount;
		m_strThumbImage = strThumbImage;
		if (arrContentImageURL != null)
			m_arrContentImageURL = arrContentImageURL;
		m_strContent = strContent;
		m_bIsExpand = bIsExpand;
	}

	public String getSYSNoticeId() {
		return m_strSYSNoticeId;
	}

	public String getTitle() {
		return m_strTitle;
	}

	public String getStartDate() {
		return m_strStartDate;
	}

	public String getEndDate() {
		return m_strEndDate;
	}

	public String getStatus() {
		return m_strStatus;
	}

	public String getHitCount() {
		return m_strHitCount;
	}

	public String getThumbImage() {
		return m_strThumbImage;
	}

	/**
	 * Returns the held list itself, so changes made through it change this row.
	 */
	public ArrayList<String> getContentImageURL() {
		return m_arrContentImageURL;
	}

	public String getContent() {
		return m_strContent;
	}
}
