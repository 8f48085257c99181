/*
 * Builds a menu's detail from one server row, reading five fields by position. parse fills a new
 * instance and leaves the receiver untouched, and the getters return the strings unchanged.
 */
package com.mobile.apt.villizine.communitycafeteria.data.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

/**
 * Detail of one cafeteria menu, five positional fields from get_cafeteria_menu_detail: menu name,
 * price, description, image path and thumbnail path (both relative to IMG_ROOT).
 */
public class MenuDetail implements ServerDataManager.Parsable {

    protected String strMenuName;
    protected String strPrice;
    protected String strDescription;
    protected String strImage;
    protected String strImageThumbnail;

    @Override
    public int getMemberCount() {
        // Must equal the five indices parse reads. A shorter row makes List.get throw
        // IndexOutOfBoundsException, and extra entries are ignored.
        return 5;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        MenuDetail ret = new MenuDetail();

        ret.strMenuName = arrData.get(0);
        ret.strPrice = arrData.get(1);
        ret.strDescription = arrData.get(2);
        // Index 3 holds the full image and index 4 the thumbnail, so swapping the two would show
        // the wrong size in each view.
        ret.strImage = arrData.get(3);
        ret.strImageThumbnail = arrData.get(4);

        // The unchecked cast holds only when the caller expects T to be MenuDetail.
        return (T) ret;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }

    public String getMenuName() {
        return strMenuName;
    }

    public String getPrice() {
        return strPrice;
    }

    public String getDescription() {
        return strDescription;
    }

    public String getImage() {
        return strImage;
    }

    public String getImageThumbnail() {
        return strImageThumbnail;
    }
}
