/*
 * Holds one slider image URL. The image adapter reads it through getStrImages and skips binding a
 * page whose value is null.
 */
package com.mobile.apt.villizine.fleamarket;

public class VillizineFleaMarketImageRowItem {
    private String strImages;

    public VillizineFleaMarketImageRowItem() {
        strImages = strImages;
    }
    public VillizineFleaMarketImageRowItem(String strImages) {
        this.strImages = strImages;
    }

    public String getStrImages() {
        return strImages;
    }

    public void setStrImages(String strImages) {
        this.strImages = strImages;
    }
}
