/*
 * A ViewPager for paging through zoomable images that swallows the IllegalArgumentException the
 * parent's touch interception can throw during multi-touch gestures. Such an event is logged and
 * reported as not intercepted, so the child view keeps handling it.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 확대(PhotoView) 이미지를 넘기는 ViewPager.
 * 핀치 줌 중에 ViewPager 가 던지는 IllegalArgumentException 을 무시한다.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
