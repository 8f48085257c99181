// Small stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;

import java.util.ArrayList;
import java.util.List;

/** Common part of LineChart and PieChart: no-data text, description, legend, extra offsets and animation phases. */
public abstract class Chart extends View {
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected String mNoDataText = "No chart data available.";
    protected String mDescription = "Description";
    protected Legend mLegend;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    private final float[] mExtraOffsets = new float[4];

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        mLegend = new Legend();
    }

    public void setNoDataText(String text) { mNoDataText = text; }
    public void setDescription(String desc) { mDescription = desc; }
    public Legend getLegend() { return mLegend; }

    /** dp added around the chart. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    /** The stand-in draws no highlights; passing null (the app's only use) clears them. */
    public void highlightValues(Object[] highs) { invalidate(); }

    public void animateX(int durationMillis) { animatePhase(durationMillis, true); }

    /**
     * The easing argument is ignored and an accelerate-decelerate curve is always used; the real
     * chart animates with the easing it is given.
     */
    public void animateY(int durationMillis, Easing.EasingOption easing) { animatePhase(durationMillis, false); }

    private void animatePhase(int durationMillis, final boolean bX) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(bX ? new LinearInterpolator() : new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(a -> {
            if (bX) mPhaseX = (Float) a.getAnimatedValue();
            else mPhaseY = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    protected float dp(float v) { return v * getResources().getDisplayMetrics().density; }

    protected abstract boolean hasData();
    protected abstract List<String> getLegendLabels();
    protected abstract List<Integer> getLegendColors();
    /** Draws the data into the area left above the legend. */
    protected abstract void drawChart(Canvas c, RectF area);

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.LEFT);
        if (!hasData()) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(dp(12));
            mPaint.setTextAlign(Paint.Align.CENTER);
            c.drawText(mNoDataText == null ? "" : mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        RectF area = new RectF(dp(mExtraOffsets[0]), dp(mExtraOffsets[1]),
                getWidth() - dp(mExtraOffsets[2]), getHeight() - dp(mExtraOffsets[3]));
        if (mLegend.isEnabled()) area.bottom -= drawLegend(c, area);
        mPaint.setTextAlign(Paint.Align.LEFT);
        drawChart(c, area);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        if (mDescription != null && mDescription.length() > 0) {
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(dp(9));
            c.drawText(mDescription, getWidth() - dp(10), getHeight() - dp(10), mPaint);
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    /** Draws the legend rows at the bottom of area and returns the height they take. */
    private float drawLegend(Canvas c, RectF area) {
        List<String> labels = getLegendLabels();
        List<Integer> colors = getLegendColors();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(dp(mLegend.getTextSize()));
        float form = dp(8), formGap = dp(5), space = dp(6), lineH = mPaint.getFontSpacing();
        List<int[]> rows = new ArrayList<>();
        List<Float> widths = new ArrayList<>();
        int from = 0;
        float w = 0;
        for (int i = 0; i < labels.size(); i++) {
            float iw = form + formGap + mPaint.measureText(labels.get(i));
            if (i > from && w + space + iw > area.width()) {
                rows.add(new int[]{from, i});
                widths.add(w);
                from = i;
                w = 0;
            }
            w += (i > from ? space : 0) + iw;
        }
        if (labels.size() > from) {
            rows.add(new int[]{from, labels.size()});
            widths.add(w);
        }
        float height = rows.size() * lineH + dp(mLegend.getYOffset());
        float top = area.bottom - height;
        for (int r = 0; r < rows.size(); r++) {
            float x = mLegend.getPosition() == Legend.LegendPosition.BELOW_CHART_CENTER
                    ? area.centerX() - widths.get(r) / 2f : area.left + dp(5);
            float base = top + r * lineH - mPaint.ascent();
            float mid = base + (mPaint.ascent() + mPaint.descent()) / 2f;
            for (int i = rows.get(r)[0]; i < rows.get(r)[1]; i++) {
                mPaint.setColor(colors.get(i));
                c.drawRect(x, mid - form / 2f, x + form, mid + form / 2f, mPaint);
                x += form + formGap;
                mPaint.setColor(mLegend.getTextColor());
                c.drawText(labels.get(i), x, base, mPaint);
                x += mPaint.measureText(labels.get(i)) + space;
            }
        }
        return height;
    }
}
