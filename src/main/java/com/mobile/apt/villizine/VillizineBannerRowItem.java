/*
 * Plain holder for one banner entry: seven string fields with a getter and setter each, filled by
 * one of five constructors. Only the no-argument constructor sets every field, to an empty string.
 * Each other constructor leaves the fields it does not take as null, so readers such as the banner
 * adapter must treat null and empty alike.
 */
package com.mobile.apt.villizine;

public class VillizineBannerRowItem {

    private String strBannerSection;
    private String strPostId;
    private String strBannerImageURL;
    private String strBannerLinkType;
    private String strBannerLinkURL;
    private String strTitle;
    private String strDetail;

    /**
     * Every field starts as an empty string here, so the getters of a default row never return
     * null.
     */
    public VillizineBannerRowItem(){
        strBannerSection = "";
        strPostId = "";
        strBannerImageURL = "";
        strBannerLinkType = "";
        strBannerLinkURL = "";
        strTitle = "";
        strDetail = "";
    }
    /**
     * With this constructor, section, link type and detail stay null. The argument order puts the
     * link URL before the post id, unlike the six- and seven-argument forms.
     */
    public VillizineBannerRowItem(String strBannerImageURL, String strTitle, String strBannerLinkURL,String strPostId){
        this.strBannerImageURL = strBannerImageURL;
        this.strTitle = strTitle;
        this.strBannerLinkURL = strBannerLinkURL;
        this.strPostId = strPostId;
    }

    /**
     * Only the image URL is set. Link, post id and title stay null, and the banner adapter stores
     * those nulls as view tags.
     */
    public VillizineBannerRowItem(String strBannerImageURL){
        this.strBannerImageURL = strBannerImageURL;
    }

    /**
     * Same as the seven-argument form except that detail is not taken and stays null.
     */
    public VillizineBannerRowItem(String strBannerSection, String strPostId, String strBannerImageURL, String strBannerLinkType, String strBannerLinkURL, String strTitle)
    {
        this.strBannerSection = strBannerSection;
        this.strPostId = strPostId;
        this.strBannerImageURL = strBannerImageURL;
        this.strBannerLinkType = strBannerLinkType;
        this.strBannerLinkURL = strBannerLinkURL;
        this.strTitle = strTitle;
    }

    public VillizineBannerRowItem(String strBannerSection, String strPostId, String strBannerImageURL, String strBannerLinkType, String strBannerLinkURL, String strTitle, String strDetail)
    {
        this.strBannerSection = strBannerSection;
        this.strPostId = strPostId;
        this.strBannerImageURL = strBannerImageURL;
        this.strBannerLinkType = strBannerLinkType;
        this.strBannerLinkURL = strBannerLinkURL;
        this.strTitle = strTitle;
        this.strDetail = strDetail;
    }

    public String getStrBannerSection() {
        return strBannerSection;
    }

    public void setStrBannerSection(String strBannerSection) {
        this.strBannerSection = strBannerSection;
    }

    public String getStrPostId() {
        return strPostId;
    }

    public void setStrPostId(String strPostId) {
        this.strPostId = strPostId;
    }

    public String getStrBannerImageURL() {
        return strBannerImageURL;
    }

    public void setStrBannerImageURL(String strBannerImageURL) {
        this.strBannerImageURL = strBannerImageURL;
    }

    public String getStrBannerLinkType() {
        return strBannerLinkType;
    }

    public void setStrBannerLinkType(String strBannerLinkType) {
        this.strBannerLinkType = strBannerLinkType;
    }

    public String getStrBannerLinkURL() {
        return strBannerLinkURL;
    }

    public void setStrBannerLinkURL(String strBannerLinkURL) {
        this.strBannerLinkURL = strBannerLinkURL;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getstrDetail() {
        return strDetail;
    }

    public void setstrDetail(String strDetail) {
        this.strDetail = strDetail;
    }
}
