/*
 * Holds a banner type label and an optional cropped image URI string. Only the URI can change
 * after construction, so a list entry can take a new crop result in place.
 */
package com.mobile.apt.villizine.place;

import androidx.annotation.Nullable;

public class AdSelfBannerType {
    private String strBannerType;
    private String strCroppedUri;

    public AdSelfBannerType(String strBannerType, @Nullable String strCroppedUri) {
        this.strBannerType = strBannerType;
        this.strCroppedUri = strCroppedUri;
    }

    public String getStrBannerType() { return strBannerType; }
    public String getStrCroppedUri() { return strCroppedUri; }

    public void setStrCroppedUri(String strCroppedUri) { this.strCroppedUri = strCroppedUri; }
}
