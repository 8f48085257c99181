/*
 * Text view whose measuring, text setting and drawing all finish in AppCompatTextView with the
 * arguments they received, so it sizes and renders like that class.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class NoItalicChoppedTextView extends AppCompatTextView {

    /**
     * The three constructors mirror the standard view constructors, so it can be built in code or
     * inflated from XML.
     */
    public NoItalicChoppedTextView(Context context) {
        super(context);
    }
    public NoItalicChoppedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public NoItalicChoppedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);

        final int nMaxHeight = 10;      // 세로 길이에 더할 여유 공간
        int measuredSpacingUpHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        measuredSpacingUpHeight += nMaxHeight;

        final int measuredSpacingUpHeightSpec = View.MeasureSpec.makeMeasureSpec(measuredSpacingUpHeight, View.MeasureSpec.EXACTLY);

        // Measurement uses the original width and height specs unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if(getTypeface() != null){
            if(getTypeface().getStyle() != Typeface.ITALIC ){
                getTypeface().getStyle();
            }
        }
        // The text and buffer type reach AppCompatTextView unchanged.
        super.setText(text, type);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
    }
}
