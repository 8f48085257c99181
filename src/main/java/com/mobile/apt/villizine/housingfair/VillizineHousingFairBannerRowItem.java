/*
 * Forwards all seven banner fields unchanged to VillizineBannerRowItem and adds nothing, so a
 * housing-fair banner can be used wherever the common row item type is expected.
 */
package com.mobile.apt.villizine.housingfair;

import com.mobile.apt.villizine.VillizineBannerRowItem;

/**
 * A housing-fair banner: the app's common banner row item.
 */
public class VillizineHousingFairBannerRowItem extends VillizineBannerRowItem {

    public VillizineHousingFairBannerRowItem(String strBannerSection, String strPostId, String strBannerImageURL,
                                             String strBannerLinkType, String strBannerLinkURL, String strTitle, String strDetail) {
        super(strBannerSection, strPostId, strBannerImageURL, strBannerLinkType, strBannerLinkURL, strTitle, strDetail);
    }
}
