package com.mobile.apt.villizine.place;

/**
 * Holds one slider image URL. The no-argument constructor leaves it null, and the adapter then
 * skips binding that page.
 */
public class VillizinePlaceImageRowItem {
    private String strImages;

    public VillizinePlaceImageRowItem() {
    }

    public VillizinePlaceImageRowItem(String strImageURL) {
        this.strImages = strImageURL;
    }

    public String getStrImages() {
        return strImages;
    }

    public void setStrImages(String strImages) {
        this.strImages = strImages;
    }
}
