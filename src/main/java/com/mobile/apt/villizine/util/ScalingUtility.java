/*
 * Reads the display metrics from the given context's resources on every call and returns the
 * screen width or height in pixels, not dp.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 화면 해상도(픽셀)
 */
public class ScalingUtility {

    public static int getResolutionWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getResolutionHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
