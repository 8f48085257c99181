// Small stand-in for ViewPagerIndicator 2.4.1 (com.viewpagerindicator), on androidx ViewPager, written from the app's calls.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** A centred row of circles, one per page; the current page's circle is filled and follows the scroll. */
public class CirclePageIndicator extends View {
    private final Paint m_paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint m_paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager m_viewPager;
    private int m_nCurrentPage;
    private float m_fPageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colours and sizes are fixed here; the library reads them from the style attributes in
        // attrs, which this stub ignores.
        m_paintStroke.setStyle(Paint.Style.STROKE);
        m_paintStroke.setColor(Color.parseColor("#FFDDDDDD"));
        m_paintStroke.setStrokeWidth(dp(1));
        m_paintFill.setColor(Color.WHITE);
    }

    private float dp(float v) { return v * getResources().getDisplayMetrics().density; }

    /**
     * The library throws IllegalStateException when the pager has no adapter; this stub accepts
     * one, and onDraw then draws nothing.
     */
    public void setViewPager(ViewPager view) {
        m_viewPager = view;
        m_nCurrentPage = view.getCurrentItem();
        view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                m_nCurrentPage = position;
                m_fPageOffset = positionOffset;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (dp(6) + dp(2)) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas c) {
        if (m_viewPager == null || m_viewPager.getAdapter() == null) return;
        int nCount = m_viewPager.getAdapter().getCount();
        if (nCount == 0) return;
        float radius = dp(3), step = radius * 3;
        float left = (getWidth() - step * (nCount - 1)) / 2f, cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < nCount; i++) c.drawCircle(left + i * step, cy, radius, m_paintStroke);
        c.drawCircle(left + (m_nCurrentPage + m_fPageOffset) * step, cy, radius, m_paintFill);
    }
}
