/*
 * Holds one menu entry: its text, menu id, open state, message and image URL. All five values are
 * set once in the constructor and can only be read through getters, as there are no setters.
 * Values are stored as given, so null arguments stay null.
 */
package com.mobile.apt.villizine.wiseaptlife;

public class VillizineWiseAptLiftRowItem
{
    private String strText;
    private String strMenuId;
    private String strOpenState;
    private String strMessage;
    private String m_strImageUrl;

    public VillizineWiseAptLiftRowItem(String strText, String strMenuId, String strOpenState, String strMessage, String imageUrl)
    {
        this.strText = strText;

        this.strMenuId = strMenuId;
        this.strOpenState = strOpenState;
        this.strMessage = strMessage;

        m_strImageUrl = imageUrl;
    }

    public String getText()
    {
        return strText;
    }

    public String getMenuId()
    {
        return strMenuId;
    }

    public String getOpenState() { return strOpenState; }

    public String getStrMessage()
    {
        return strMessage;
    }

    public String getImageUrl() { return m_strImageUrl; }
}
