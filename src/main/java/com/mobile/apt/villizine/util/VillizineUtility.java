/*
 * Colours a text view green when the flag is true and red when it is false, and makes the view
 * visible in both cases.
 */
package com.mobile.apt.villizine.util;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.mobile.apt.villizine.R;

public class VillizineUtility {

    public static void setTextColorEnable (Resources resources, TextView txtView, boolean bEnable) {
        // A null Resources or a null TextView returns early, leaving the view untouched.
        if (resources == null) return;
        if (txtView == null) return;
        if (!(txtView instanceof TextView)) return;

        if (bEnable)    txtView.setTextColor(resources.getColor(R.color.villizine_new_green));
        else            txtView.setTextColor(resources.getColor(R.color.villizine_text_red));
        txtView.setVisibility(View.VISIBLE);
    }
}
