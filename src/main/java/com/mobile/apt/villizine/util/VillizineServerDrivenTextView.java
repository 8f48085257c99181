/*
 * Sets a text view's colour, weight and underline from plain values: a colour name, a numeric
 * weight and a one-letter style code. The colour name maps to one of five colour resources, and
 * unknown names leave the colour unchanged. A weight above 400 gives bold, and style "U" adds an
 * underline.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.mobile.apt.villizine.R;

public class VillizineServerDrivenTextView extends androidx.appcompat.widget.AppCompatTextView {

    private Context m_context;

    public VillizineServerDrivenTextView(Context context) {
        super(context);
        m_context = context;
    }

    public VillizineServerDrivenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_context = context;
    }
    public VillizineServerDrivenTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both strings must be non-null, because switching on a null String throws a
     * NullPointerException. For example, weight 700 gives bold, while 400 gives normal.
     */
    public void setCustomTextProperties(String strColorName, int nWeight, String strUNBStyle) {

        switch (strColorName) {
            case "black":   setTextColor(getResources().getColor(R.color.villizine_black));
                break;
            case "red":   setTextColor(getResources().getColor(R.color.state_textcolor_question));
                break;
            case "gray":   setTextColor(getResources().getColor(R.color.server_driver_gray));
                break;
            case "tint":   setTextColor(getResources().getColor(R.color.villizine_new_bluegreen));
                break;
            case "linegray":   setTextColor(getResources().getColor(R.color.box_stroke_gray));
                break;
            default:
        }

        if (nWeight > 400) setTypeface(null, Typeface.BOLD);
        else setTypeface(null, Typeface.NORMAL);

        switch (strUNBStyle) {
            // The underline flag is ORed into the existing flags and nothing here clears it. A
            // reused view keeps its underline when it is later given "B" or "N".
            case "U": setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                break;
            case "B":
            case "N":
            default:
        }


    }

}
