// Small stand-in for SlidingMenu 1.3 (com.jeremyfeinstein.slidingmenu.lib), written from the app's calls.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Holds the menu behind the activity's content; toggle() slides the content right to show the menu
 * (all but the behind offset) and back. A horizontal swipe opens or closes it as the touch mode allows,
 * and a tap on the uncovered content closes it. Only LEFT mode and SLIDING_WINDOW attachment exist here.
 */
public class SlidingMenu extends RelativeLayout {
    public static final int LEFT = 0;
    public static final int SLIDING_WINDOW = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private final FrameLayout m_lyBehind;
    private final FrameLayout m_lyAbove;
    private int m_nTouchModeAbove = TOUCHMODE_MARGIN;
    private boolean m_bSlidingEnabled = true;
    private boolean m_bOpen = false;
    private int m_nBehindOffset = 0;
    private float m_fDownX, m_fDownY;
    private boolean m_bGesture = false;   // toggle when this touch ends
    private final int m_nTouchSlop;

    public SlidingMenu(Context context) {
        super(context);
        m_nTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        m_lyBehind = new FrameLayout(context);
        m_lyBehind.setVisibility(View.INVISIBLE);
        addView(m_lyBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        m_lyAbove = new FrameLayout(context);
        addView(m_lyAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) { }

    public void setTouchModeAbove(int mode) { m_nTouchModeAbove = mode; }

    public void setSlidingEnabled(boolean enabled) { m_bSlidingEnabled = enabled; }

    public void setShadowWidthRes(int resId) { m_lyAbove.setElevation(getResources().getDimensionPixelSize(resId)); }

    public void setBehindOffsetRes(int resId) {
        m_nBehindOffset = getResources().getDimensionPixelSize(resId);
        LayoutParams lp = (LayoutParams) m_lyBehind.getLayoutParams();
        lp.rightMargin = m_nBehindOffset;
        m_lyBehind.setLayoutParams(lp);
    }

    /** Moves the window's content into this view and puts this view in the window. */
    public void attachToActivity(Activity activity, int slideStyle) {
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int nBackground = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        if (decorChild.getBackground() == null && nBackground != 0) decorChild.setBackgroundResource(nBackground);
        m_lyAbove.addView(decorChild);
        decor.addView(this);
    }

    public void setMenu(int layoutResId) {
        m_lyBehind.removeAllViews();
        m_lyBehind.addView(LayoutInflater.from(getContext()).inflate(layoutResId, null),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void toggle() {
        if (m_bOpen) close();
        else open();
    }

    private void open() {
        m_bOpen = true;
        m_lyBehind.setVisibility(View.VISIBLE);
        m_lyAbove.animate().translationX(getWidth() - m_nBehindOffset).setDuration(250);
    }

    private void close() {
        m_bOpen = false;
        m_lyAbove.animate().translationX(0).setDuration(250).withEndAction(() -> {
            if (!m_bOpen) m_lyBehind.setVisibility(View.INVISIBLE);
        });
    }

    /** A horizontal swipe that opens or closes the menu, as the touch mode allows. */
    private boolean isSwipe(MotionEvent ev) {
        float dx = ev.getX() - m_fDownX;
        if (!m_bSlidingEnabled || Math.abs(dx) < m_nTouchSlop * 3 || Math.abs(dx) < Math.abs(ev.getY() - m_fDownY) * 2) return false;
        if (m_bOpen) return dx < 0;
        if (dx <= 0 || m_nTouchModeAbove == TOUCHMODE_NONE) return false;
        return m_nTouchModeAbove == TOUCHMODE_FULLSCREEN || m_fDownX < getWidth() / 10f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            m_fDownX = ev.getX();
            m_fDownY = ev.getY();
            // A tap on the part of the content that is still showing closes the menu.
            m_bGesture = m_bOpen && ev.getX() >= m_lyAbove.getTranslationX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            m_bGesture = isSwipe(ev);
        }
        return m_bGesture;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!m_bGesture) m_bGesture = isSwipe(ev);
                break;
            case MotionEvent.ACTION_UP:
                if (m_bGesture) toggle();
                m_bGesture = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                m_bGesture = false;
                break;
        }
        return true;
    }
}
