/*
 * Carries the data of one flea-market post in package-visible fields: contact details, price,
 * category code, subject, body, thumbnail, address and zip code, plus a list of image URIs and a
 * list of image-info objects.
 */
package com.mobile.apt.villizine.fleamarket;

import com.mobile.apt.villizine.baseclass.VillizineZipCodeRowItem;
import com.mobile.apt.villizine.util.VillizineImageInfo;

import java.util.ArrayList;

class VillizineFleaMarketInfo {
    String strPostId;
    String strPhoneNumber;
    String strEmail;
    String strPrice;
    String strCategoryCode;

    VillizineZipCodeRowItem zipCodeInfo;
    String strSubject;
    String strContents;
    String strImageThumb;

    ArrayList<String> arrImageUri;
    ArrayList<VillizineImageInfo> arrImageInfos;
    String strAddress;

    String strZipCode;

    /**
     * Every string starts empty, and both lists and the zip-code item start as new objects, so a
     * fresh instance has no null fields.
     */
    public VillizineFleaMarketInfo() {
        strPostId = "";
        strPhoneNumber = "";
        strEmail = "";
        strPrice = "";
        strCategoryCode = "";

        zipCodeInfo = new VillizineZipCodeRowItem();
        strSubject = "";
        strContents = "";
        strImageThumb = "";

        arrImageUri = new ArrayList<String>();
        arrImageInfos = new ArrayList<VillizineImageInfo>();

        strAddress = "";
        strZipCode = "";
    }
}
