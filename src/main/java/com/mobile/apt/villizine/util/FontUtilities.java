/*
 * Static helpers for styling text views: one walks a view tree and sets every nested TextView to
 * sans-serif, and the other colors the first occurrence of a substring inside a TextView.
 */
package com.mobile.apt.villizine.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontUtilities {

    private static Typeface mTypeface;


    /**
     * Recurses depth-first into every child. Only children are restyled, so a TextView passed in
     * directly is left unchanged, and a null view is logged and then ignored.
     */
    public static void setGlobalFont(View view) {
        Log.d("FontDebug", "call>> FontUtilities.setGlobalFont()");

        if(view==null) {
            Log.e("setGlobalFont", "This is null  ");
        }

        if (view instanceof ViewGroup) {

            ViewGroup viewTree = (ViewGroup) view;

            final int childCount = viewTree.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = viewTree.getChildAt(i);

                if (child instanceof TextView) {

                    TextView temp = (TextView)child;
                    Log.d("FontDebug", "call>> setTypeface TextView text : "+ temp.getText());
                    temp.setTypeface(Typeface.SANS_SERIF);
                }

                setGlobalFont(child);
            }
        }
    }

    /**
     *
     * @param textView
     * TextView 변환할 TextView 지정
     *
     * @param strTotalText
     * String 전체 텍스트
     *
     * @param strSubText
     * 접근할 String :
     *
     * @param nColorID
     * 적용할 색상 값
     */
    public static void setTextViewColorPartial(TextView textView, String strTotalText, String strSubText, int nColorID) {
        // textView가 아니면 셋팅 금지
        if (!(textView instanceof TextView))
            return;
        // 들어온 String에 공백이 없는 지 여부 체크
        if (strTotalText == null || strTotalText.contentEquals("") || strSubText == null || strSubText.contentEquals(""))
            return;
        // TotalText에 SubText가 존재하지 않는 경우
        int nDest = strTotalText.indexOf(strSubText);
        // Only the first occurrence is colored. For example, "Hello World" with "World" gives
        // nDest 6 and a span from 6 to 11.
        if (nDest < 0)
            return;

        // SPANNABLE makes getText return a Spannable, which the cast below relies on.
        textView.setText(strTotalText, TextView.BufferType.SPANNABLE);
        Spannable spannable = (Spannable) textView.getText();
        // nColorID goes straight to ForegroundColorSpan, so it must be a color value, not a
        // resource ID.
        spannable.setSpan(new ForegroundColorSpan(nColorID), nDest, nDest + strSubText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return;
    }

}
