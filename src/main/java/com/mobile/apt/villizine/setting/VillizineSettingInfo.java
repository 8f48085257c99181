/*
 * Describes one row on a settings screen: its kind, title, on and off summaries, preference key,
 * DB request code, default check state, target activity and URL. Radio group rows also keep an
 * ordered list of item codes and a map from each code to its comment. The list fixes the display
 * index, the map supplies the text, and addRadioItem updates both together. Each constructor fills
 * only the fields its kind needs and leaves the rest at their defaults; setters can change any
 * field later.
 */
package com.mobile.apt.villizine.setting;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 설정 Activity에서 사용되는 기본 설정 정보 Class
 */

public class VillizineSettingInfo
{
    /**
     * These values are stored in m_nSettingKind; nothing here checks that a kind is in range.
     */
    public static final int SETTING_KIND_CATEGORY	= 0;
    public static final int SETTING_KIND_TEXT		= 1;
    public static final int SETTING_KIND_CHECKBOX	= 2;
    public static final int SETTING_KIND_LINK		= 3;
    public static final int SETTING_KIND_URL		= 4;
    public static final int SETTING_KIND_RADIOGROUP = 5;
    public static final int SETTING_KIND_RADIOBUTTON = 6;
    public static final int SETTING_KIND_TOGGLE_BUTTON = 7;
    public static final int SETTING_KIND_TITLE = 8;
    public static final int SETTING_KIND_TOGGLE_BUTTON_BORDERLESS = 9;

    /**
     * These strings start as "", so their getters return null only if a caller passes null in.
     */
    private String			m_strTitle = "";				// 설정 항목명
    private String			m_strSummaryOn = "";			// 설정 항목중 On

    private String m_strSummaryOff = "";					// 설정 항목중 Off
    private String m_strPreferenceKey = "";				// 설정 항목의 고유 Key값
    private String m_strDBRequestCode = "";				// 설정 항목의 DB접근시 필요한 코드값
    /**
     * Stays false unless set through the full constructor or setCheck.
     */
    private boolean m_bCheck;						// 설정 항목의 기본값 (True or False)
    private Class<?> m_classDestActivity;			// 설정 항목중 Link에서 Touch시 이동할 Activity Class
    private boolean m_bisApplyToAll;				// 설정 항목을 모든 회원정보에 적용 하려는 항목
    private boolean m_isFirstSetup;					// 최초 설정 여부
    private int m_nSettingKind;						// 설정 항목의 종류

    private String m_strRadioSelectedCode;			// radio button 항목중 선택된항목
    private ArrayList<String> m_arrRadioOrder;		// radio button 항목 정렬 코드
    private HashMap<String, String> m_mapRadioSettingInfos;	// radio button 항목의 설정 정보 (정렬코드, 해당 comment)

    /**
     * Null until the String-code constructor or strURL sets it.
     */
    private String m_strURL;

    /**
     * Every constructor creates the radio list and map, so addRadioItem works on any new instance.
     */
    public VillizineSettingInfo(int nSettingKind)
    {
        m_arrRadioOrder = new ArrayList<String>();
        m_mapRadioSettingInfos = new HashMap<String, String>();
        m_strRadioSelectedCode = "";
        m_nSettingKind = nSettingKind;
    }

    public VillizineSettingInfo(int nSettingKind, String strTitle)
    {
        m_arrRadioOrder = new ArrayList<String>();
        m_mapRadioSettingInfos = new HashMap<String, String>();
        m_strRadioSelectedCode = "";
        m_nSettingKind = nSettingKind;
        m_strTitle = strTitle;
    }

    public VillizineSettingInfo(int nSettingKind, String strTitle, Class<?> classDestActivity)
    {
        m_arrRadioOrder = new ArrayList<String>();
        m_mapRadioSettingInfos = new HashMap<String, String>();
        m_strRadioSelectedCode = "";
        m_nSettingKind = nSettingKind;
        m_strTitle = strTitle;
        m_classDestActivity = classDestActivity;
    }

    /**
     * One string fills both the DB request code and the URL, so getURL and getDBRequestCode return
     * the same value until one of them is changed.
     */
    public VillizineSettingInfo(int nSettingKind, String strTitle, String strDBRequestCode)
    {
        m_arrRadioOrder = new ArrayList<String>();
        m_mapRadioSettingInfos = new HashMap<String, String>();
        m_strRadioSelectedCode = "";
        m_nSettingKind = nSettingKind;
        m_strTitle = strTitle;
        m_strDBRequestCode = strDBRequestCode;
        m_strURL = strDBRequestCode;
    }

    /**
     * The only constructor that sets the summaries, preference key, default check state and
     * apply-to-all flag.
     */
    public VillizineSettingInfo(
            int nSettingKind, String strTitle,
            String strSummaryOn, String strSummaryOff,
            String strPreferenceKey, String strDBRequestCode, boolean bDefaultValue, boolean bisApplyToAll)
    {
        m_arrRadioOrder = new ArrayList<String>();
        m_mapRadioSettingInfos = new HashMap<String, String>();
        m_strRadioSelectedCode = "";
        m_nSettingKind = nSettingKind;
        m_strTitle = strTitle;
        m_strSummaryOn = strSummaryOn;
        m_strSummaryOff = strSummaryOff;
        m_strPreferenceKey = strPreferenceKey;
        m_strDBRequestCode = strDBRequestCode;
        m_bCheck = bDefaultValue;
        m_bisApplyToAll = bisApplyToAll;
        m_isFirstSetup = false;
    }

    public VillizineSettingInfo(
            int nSettingKind,
            ArrayList<String> arrRadioOrder, HashMap<String, String> mapRadioSummary,
            String strDBRequestCode) {

        m_arrRadioOrder = new ArrayList<String>();
        m_mapRadioSettingInfos = new HashMap<String, String>();
        m_strRadioSelectedCode = "";
        m_nSettingKind = nSettingKind;
        // The fresh containers made above are replaced by the caller's own objects, so later
        // addRadioItem calls also change the caller's list and map. Passing null makes
        // getRadioItemCount return -1 and makes addRadioItem do nothing.
        m_arrRadioOrder = arrRadioOrder;
        m_mapRadioSettingInfos = mapRadioSummary;
        m_strDBRequestCode = strDBRequestCode;
    }

    public int getSettingKind()
    {
        return m_nSettingKind;
    }

    public void setSettingKind(int nSettingKind)
    {
        m_nSettingKind = nSettingKind;
    }

    public String getDBRequestCode()
    {
        return m_strDBRequestCode;
    }

    public void setDBRequestCode(String strDBRequestCode)
    {
        m_strDBRequestCode = strDBRequestCode;
    }

    public String getTitle()
    {
        return m_strTitle;
    }

    public void setTitle(String strTitle)
    {
        m_strTitle = strTitle;
    }

    public String getSummaryOn()
    {
        return m_strSummaryOn;
    }

    public void setSummaryOn(String strSummaryOn)
    {
        m_strSummaryOn = strSummaryOn;
    }

    public String getSummaryOff()
    {
        return m_strSummaryOff;
    }

    public void setSummaryOff(String strSummaryOff)
    {
        m_strSummaryOff = strSummaryOff;
    }

    public String getPreferenceKey()
    {
        return m_strPreferenceKey;
    }

    public void setPreferenceKey(String strPreferenceKey)
    {
        m_strPreferenceKey = strPreferenceKey;
    }

    public boolean getCheck()
    {
        return m_bCheck;
    }

    public void setCheck(boolean bCheck)
    {
        m_bCheck = bCheck;
    }

    public Class<?> getDestActivity()
    {
        return m_classDestActivity;
    }

    public void setDestActivity(Class<?> classDestActivity)
    {
        m_classDestActivity = classDestActivity;
    }

    public String getURL()
    {
        return m_strURL;
    }

    /**
     * Setter for m_strURL, despite its name.
     */
    public void strURL(String strURL)
    {
        m_strURL = strURL;
    }

    /**
     * Returns the held list itself, so edits to it change this item.
     */
    public ArrayList<String> getRadioOrderArray() {
        return m_arrRadioOrder;
    }

    public void setRadioOrderArray(ArrayList<String> arrRadioOrder) {
        m_arrRadioOrder = arrRadioOrder;
    }

    public HashMap<String, String> getRadioSettingInfos() {
        return m_mapRadioSettingInfos;
    }

    public void setRadioSettingInfos(HashMap<String, String> mapRadioSettingInfos) {
        m_mapRadioSettingInfos = mapRadioSettingInfos;
    }

    /**
     * -1 marks a null list and keeps it apart from an empty one, which gives 0.
     */
    public int getRadioItemCount() {

        if (m_arrRadioOrder == null) return -1;

        return m_arrRadioOrder.size();
    }

    /**
     * There is no range check, unlike getRadioItemComment. The index must be from 0 to
     * getRadioItemCount() - 1, or the list throws.
     */
    public String getRadioItemCode(int nIndex) {
        return m_arrRadioOrder.get(nIndex);
    }

    /**
     * An index past the end gives "", while a code with no map entry gives null. With order [A, B]
     * and map {A: x}, index 1 gives null and index 2 gives "". A negative index still throws from
     * the list.
     */
    public String getRadioItemComment(int nIndex) {

        if (m_arrRadioOrder == null || m_arrRadioOrder.size() <= nIndex) {
            return "";
        }

        String strKey = m_arrRadioOrder.get(nIndex);

        return m_mapRadioSettingInfos.get(strKey);
    }

    public void addRadioItem(String strCode, String strComment) {

        // Both containers must exist, or the call is ignored. A duplicate code is appended to the
        // list again while the map overwrites its comment, so both positions then show the newest
        // comment.
        if (m_arrRadioOrder == null || m_mapRadioSettingInfos == null) return;

        m_arrRadioOrder.add(strCode);
        m_mapRadioSettingInfos.put(strCode, strComment);
    }

    public String getRadioSelectedCode() {
        return m_strRadioSelectedCode;
    }

    /**
     * The code is not checked against the radio item codes.
     */
    public void setRadioSelectedCode(String strSelectCode) {
        m_strRadioSelectedCode = strSelectCode;
    }

    public boolean isApplyToAll()
    {
        return m_bisApplyToAll;
    }

    public void setisApplyToAll(boolean bisApplyToAll)
    {
        m_bisApplyToAll = bisApplyToAll;
    }

    /**
     * Stays false until setFirstSetup changes it; the full constructor also sets it to false
     * explicitly.
     */
    public boolean isFirstSetup() { return m_isFirstSetup; }

    public void setFirstSetup(boolean bFlag) { m_isFirstSetup = bFlag; }

}
