/*
 * Lets a LinearLayout take android:foreground and android:foregroundGravity from XML or a style
 * and apply them to itself.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.mobile.apt.villizine.R;

/**
 * android:foreground (누름 효과 등)를 쓰는 LinearLayout
 */
public class VillizineForegroundLinearLayout extends LinearLayout {

    /**
     * This constructor reads no attributes, so a view built in code gets no foreground unless one
     * is set later.
     */
    public VillizineForegroundLinearLayout(Context context) {
        super(context);
    }

    public VillizineForegroundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VillizineForegroundLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ForegroundLinearLayout, defStyle, 0);
        // Gravity defaults to FILL, so the foreground covers the whole view. The drawable is set
        // only when one was given, and recycle returns the TypedArray once both values are read.
        setForegroundGravity(a.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, Gravity.FILL));
        Drawable drawable = a.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        if (drawable != null) {
            setForeground(drawable);
        }
        a.recycle();
    }
}
