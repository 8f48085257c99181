/*
 * Turns a colour name into a colour int read from the app's resources through the given context.
 * Names with no case, including differently cased ones, fall back to vzBlack.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;

import com.mobile.apt.villizine.R;

public class ColorUtils {
    /**
     * strColor must not be null, because a Java switch on a null String throws
     * NullPointerException. Matching is exact and case-sensitive: for example, "Red" falls through
     * to the default case.
     */
    public static int getColorForSystem(Context context, String strColor) {
        int nRetVal = 0;

        switch (strColor) {
            case "tint":
                nRetVal = context.getResources().getColor(R.color.vzTint);
                break;
            case "red":
                nRetVal = context.getResources().getColor(R.color.vzRed);
                break;
            case "black":
                nRetVal = context.getResources().getColor(R.color.vzBlack);
                break;
            case "gray":
                nRetVal = context.getResources().getColor(R.color.grayTint);
                break;
            case "linegray":
                nRetVal = context.getResources().getColor(R.color.box_stroke_gray);
                break;
            case "gray100" :
                nRetVal = context.getResources().getColor(R.color.gray100);
                break;
            case "gray200" :
                nRetVal = context.getResources().getColor(R.color.gray200);
                break;
            case "gray300" :
                nRetVal = context.getResources().getColor(R.color.gray300);
                break;
            case "gray400" :
                nRetVal = context.getResources().getColor(R.color.gray400);
                break;
            case "gray500" :
                nRetVal = context.getResources().getColor(R.color.gray500);
                break;
            case "gray600" :
                nRetVal = context.getResources().getColor(R.color.gray600);
                break;
            case "gray700" :
                nRetVal = context.getResources().getColor(R.color.gray600);
                break;
            case "gray800" :
                nRetVal = context.getResources().getColor(R.color.gray600);
                break;
            // Any unlisted name, such as "blue" or an empty string, gets the same colour as
            // "black".
            default:
                nRetVal = context.getResources().getColor(R.color.vzBlack);
        }

        return nRetVal;
    }

}
