/*
 * Wraps ViewPager so that its own touch handlers neither intercept nor consume touches. Pages
 * therefore change only through code. setSwipeEnable stores a flag, but neither shown touch
 * handler reads it.
 */
package com.mobile.apt.villizine.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class VillizineViewPager extends ViewPager {

    private Context m_context;
    /**
     * The flag starts as true in both constructors and is public, so other code can read or set it
     * directly.
     */
    public boolean  m_bSwipeEnable;

    public VillizineViewPager (Context context, AttributeSet attrs) {
        super (context, attrs);
        this.m_context      = context;
        this.m_bSwipeEnable = true;
    }
    public VillizineViewPager(Context context) {
        super (context);
        this.m_context      = context;
        this.m_bSwipeEnable = true;
    }

    public void setSwipeEnable(boolean isMoving){
        m_bSwipeEnable = isMoving;
    }

    // Swiping is always disabled; pages are changed only programmatically
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false tells the system the pager did not handle the touch, so the event is
        // passed back to the parent.
        return false;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepting leaves touches with the page's child views, so buttons and lists
        // inside each page still work.
        return false;
    }
}
