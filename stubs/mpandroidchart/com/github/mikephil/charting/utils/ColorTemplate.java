// Small stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting), written from the app's calls.
// The VILLIZINE_* palettes and getGrey() are the app's own additions to this class.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * Holds only the app's palettes; the library's own palettes and helpers are not here.
 */
public class ColorTemplate {
    public static final int[] VILLIZINE_VOTE_CHART_COLORS = {
            Color.rgb(53, 194, 209), Color.rgb(254, 149, 7), Color.rgb(217, 80, 138), Color.rgb(106, 167, 134),
            Color.rgb(245, 199, 0), Color.rgb(193, 37, 82), Color.rgb(64, 89, 128), Color.rgb(179, 100, 53),
            Color.rgb(149, 165, 124), Color.rgb(255, 102, 0), Color.rgb(136, 180, 187), Color.rgb(191, 134, 134),
            Color.rgb(106, 150, 31), Color.rgb(118, 174, 175), Color.rgb(254, 247, 120), Color.rgb(42, 109, 130)
    };
    public static final int[] VILLIZINE_MONEY_6MONTH_CHART_COLORS = { Color.rgb(0, 168, 168), Color.rgb(255, 140, 0) };

    public static int getGrey() {
        return Color.rgb(200, 200, 200);
    }
}
