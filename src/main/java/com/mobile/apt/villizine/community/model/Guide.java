package com.mobile.apt.villizine.community.model;

/**
 * One caution of the face-registration guide, read by Gson from
 * Partner/json/communityCenterFaceRegisterCaution.json ([{"title": "...", "subTitle": "..."}]).
 */
public class Guide {
    private String title;
    private String subTitle;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
