// Small stand-in for smarteist Android-Image-Slider 1.4.x (com.smarteist.autoimageslider), written from the app's calls.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

/**
 * A ViewPager over the adapter with a row of dots at the bottom. Auto-cycle moves one page every
 * two seconds and wraps to the first page after the last.
 */
public class SliderView extends FrameLayout implements Runnable {
    private static final long SCROLL_TIME_MILLIS = 2000;

    private final ViewPager m_viewPager;
    private final LinearLayout m_lyIndicator;
    private SliderViewAdapter<?> m_adapter;
    private boolean m_bAutoCycle = false;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_viewPager = new ViewPager(context);
        m_viewPager.setId(View.generateViewId());
        addView(m_viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        m_lyIndicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(m_lyIndicator, lp);
        m_viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    private int dp(float v) { return (int) (v * getResources().getDisplayMetrics().density + 0.5f); }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        m_adapter = adapter;
        m_viewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                updateIndicator();
            }
        });
        updateIndicator();
    }

    private void updateIndicator() {
        int nCount = m_adapter == null ? 0 : m_adapter.getCount();
        m_lyIndicator.removeAllViews();
        for (int i = 0; i < nCount; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == m_viewPager.getCurrentItem() ? Color.WHITE : Color.argb(136, 255, 255, 255));
            View v = new View(getContext());
            v.setBackground(dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.setMargins(dp(3), 0, dp(3), 0);
            m_lyIndicator.addView(v, lp);
        }
    }

    public void startAutoCycle() {
        m_bAutoCycle = true;
        removeCallbacks(this);
        postDelayed(this, SCROLL_TIME_MILLIS);
    }

    public void stopAutoCycle() {
        m_bAutoCycle = false;
        removeCallbacks(this);
    }

    public void setAutoCycle(boolean autoCycle) {
        if (autoCycle) startAutoCycle();
        else stopAutoCycle();
    }

    @Override
    public void run() {
        PagerAdapter adapter = m_viewPager.getAdapter();
        if (!m_bAutoCycle || adapter == null) return;
        if (adapter.getCount() > 1) m_viewPager.setCurrentItem((m_viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
        postDelayed(this, SCROLL_TIME_MILLIS);
    }

    /** The stand-in pages a plain (not endlessly repeated) adapter either way; auto-cycle always wraps. */
    public void setInfiniteAdapterEnabled(boolean enabled) { }

    /**
     * Ignores the argument, unlike the library's SliderView, which sets a page transformer on its
     * pager for the chosen animation.
     */
    public void setSliderTransformAnimation(SliderAnimations animation) { }

    public void setIndicatorAnimation(IndicatorAnimationType animation) { }

    public void setIndicatorVisibility(boolean visible) { m_lyIndicator.setVisibility(visible ? View.VISIBLE : View.GONE); }

    public void setIndicatorMargins(int left, int top, int right, int bottom) {
        LayoutParams lp = (LayoutParams) m_lyIndicator.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        m_lyIndicator.setLayoutParams(lp);
    }
}
