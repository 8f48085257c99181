// Small stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** Draws each data set as a line with circles and values over the x labels; only the left axis is drawn. */
public class LineChart extends Chart {
    private LineData mData;
    private XAxis mXAxis;
    private YAxis mAxisLeft;
    private YAxis mAxisRight;
    private boolean mDrawGridBackground = true;
    private final DecimalFormat mFormat = new DecimalFormat("#,##0.#");

    /**
     * Touch does nothing here; the real chart takes taps, drags and pinch zoom.
     */
    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void init() {
        super.init();
        mXAxis = new XAxis();
        mAxisLeft = new YAxis();
        mAxisRight = new YAxis();
    }

    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    /** The stand-in has no touch tracking to reset. */
    public void resetTracking() { }

    @Override
    protected boolean hasData() { return mData != null && mData.getXValCount() > 0 && !mData.getDataSets().isEmpty(); }

    @Override
    protected List<String> getLegendLabels() {
        List<String> labels = new ArrayList<>();
        for (ILineDataSet set : mData.getDataSets()) labels.add(set.getLabel());
        return labels;
    }

    @Override
    protected List<Integer> getLegendColors() {
        List<Integer> colors = new ArrayList<>();
        for (ILineDataSet set : mData.getDataSets()) colors.add(set.getColor());
        return colors;
    }

    @Override
    protected void drawChart(Canvas c, RectF area) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets())
            for (Entry e : set.getYVals()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        if (min > max) return;
        boolean bZero = mAxisLeft.isStartAtZeroEnabled();
        if (bZero) {
            min = Math.min(0f, min);
            max = Math.max(0f, max);
        }
        float span = max - min == 0f ? Math.max(1f, Math.abs(max)) : max - min;
        max += span * 0.1f;
        if (!bZero) min -= span * 0.1f;

        int nLabels = mAxisLeft.getLabelCount();
        String[] yLabels = new String[nLabels];
        float[] yVals = new float[nLabels];
        mPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        float labelW = 0f;
        for (int i = 0; i < nLabels; i++) {
            // The labels split min to max into equal parts, so they are seldom round numbers; the
            // real axis picks rounded steps.
            yVals[i] = min + (max - min) * i / (nLabels - 1);
            yLabels[i] = mAxisLeft.getValueFormatter() == null ? mFormat.format(yVals[i])
                    : mAxisLeft.getValueFormatter().getFormattedValue(yVals[i], mAxisLeft);
            labelW = Math.max(labelW, mPaint.measureText(yLabels[i]));
        }
        boolean bYLabels = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled();
        mPaint.setTextSize(dp(mXAxis.getTextSize()));
        float xLabelH = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? mPaint.getFontSpacing() + dp(4) : 0f;
        RectF r = new RectF(area.left + (bYLabels ? labelW : 0f) + dp(10), area.top + dp(12),
                area.right - dp(16), area.bottom - xLabelH - dp(6));
        if (r.width() <= 0 || r.height() <= 0) return;

        mPaint.setStyle(Paint.Style.FILL);
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            c.drawRect(r, mPaint);
        }
        mPaint.setStrokeWidth(dp(1));
        mPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        mPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < nLabels; i++) {
            float y = r.bottom - (yVals[i] - min) / (max - min) * r.height();
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setColor(mAxisLeft.getGridColor());
                c.drawLine(r.left, y, r.right, y, mPaint);
            }
            if (bYLabels) {
                mPaint.setColor(mAxisLeft.getTextColor());
                c.drawText(yLabels[i], r.left - dp(6), y - (mPaint.ascent() + mPaint.descent()) / 2f, mPaint);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisLeft.getAxisLineColor());
            c.drawLine(r.left, r.top, r.left, r.bottom, mPaint);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            c.drawLine(r.left, r.bottom, r.right, r.bottom, mPaint);
        }

        int n = mData.getXValCount();
        float step = n > 1 ? r.width() / (n - 1) : 0f;
        mPaint.setTextAlign(Paint.Align.CENTER);
        if (xLabelH > 0) {
            mPaint.setTextSize(dp(mXAxis.getTextSize()));
            mPaint.setColor(mXAxis.getTextColor());
            float widest = 0f;
            for (String s : mData.getXVals()) widest = Math.max(widest, mPaint.measureText(s));
            int skip = step > 0 ? Math.max(1, (int) Math.ceil((widest + dp(4)) / step)) : 1;
            for (int i = 0; i < n; i += skip)
                c.drawText(mData.getXVals().get(i), n > 1 ? r.left + i * step : r.centerX(), r.bottom + dp(4) - mPaint.ascent(), mPaint);
        }

        float lastX = mPhaseX * (n - 1) + 0.001f;
        for (ILineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            List<float[]> points = new ArrayList<>();
            for (Entry e : set.getYVals()) {
                if (e.getXIndex() > lastX) continue;
                float x = n > 1 ? r.left + e.getXIndex() * step : r.centerX();
                // mPhaseY is never applied, so animateY has no visible effect here; the real chart
                // grows the values up from the baseline.
                float y = r.bottom - (e.getVal() - min) / (max - min) * r.height();
                if (points.isEmpty()) path.moveTo(x, y);
                else path.lineTo(x, y);
                points.add(new float[]{x, y, e.getVal()});
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(2.5f));
            mPaint.setColor(set.getColor());
            c.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(dp(set.getValueTextSize()));
            for (float[] p : points) {
                mPaint.setColor(set.getCircleColor());
                c.drawCircle(p[0], p[1], dp(4), mPaint);
                mPaint.setColor(Color.WHITE);
                c.drawCircle(p[0], p[1], dp(2), mPaint);
                mPaint.setColor(set.getValueTextColor());
                c.drawText(mFormat.format(p[2]), p[0], p[1] - dp(7), mPaint);
            }
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
    }
}
