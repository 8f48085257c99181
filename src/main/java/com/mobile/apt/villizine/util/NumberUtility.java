/*
 * Converts dp sizes to pixels using the screen density, and draws four-digit codes from RandomEx.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;

public class NumberUtility {

    // Return pixel size
    public static int getDpToPixel(Context context, int nSize) {
        if (context == null) return -1;
        if (nSize < 0) return -1;
        float fScreenDensity = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 10 dp at density 2.75 gives 28 pixels.
        int nPixels = (int) (nSize * fScreenDensity + 0.5f);
        return nPixels;
    }

    // Return certification code
    public static int getCertifyCodeRandom() {
        RandomEx r = new RandomEx();
        return r.nextInt(1000, 9999);
    }
}
