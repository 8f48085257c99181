/*
 * Carries one slide's serial, image URL and YouTube path as given, and cuts a video id from the
 * path on request.
 */
package com.mobile.apt.villizine.housingfair;

/**
 * One page of the housing-fair detail slider: either an image (full URL) or a YouTube link
 * (the text after "youtube:", e.g. "/watch?v=id" or "/id").
 */
public class VillizineHousingFairImageRowItem {

    private String m_strSN = "";
    private String m_strImageURL = "";
    private String m_strYoutubeURL = "";

    public VillizineHousingFairImageRowItem(String strSN, String strImageURL, String strYoutubeURL) {
        m_strSN = strSN;
        m_strImageURL = strImageURL;
        m_strYoutubeURL = strYoutubeURL;
    }

    public String getImageURL() {
        return m_strImageURL;
    }

    /**
     * YouTube video id: the shorter of the text after the last '=' and after the last '/'.
     */
    public String getYoutubeVideoId() {
        // For "/watch?v=id" the '=' cut gives "id" and the '/' cut gives "watch?v=id"; for "/id"
        // there is no '=', lastIndexOf returns -1, so strId01 is the whole "/id" and strId02 is
        // "id". Either way the shorter "id" is returned.
        String strId01 = m_strYoutubeURL.substring(m_strYoutubeURL.lastIndexOf("=") + 1);
        String strId02 = m_strYoutubeURL.substring(m_strYoutubeURL.lastIndexOf("/") + 1);
        return strId02.length() < strId01.length() ? strId02 : strId01;
    }
}
