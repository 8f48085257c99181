// Small stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** Draws the slices, the hole with its centre text and the slice values. The stand-in does not react to touch. */
public class PieChart extends Chart {
    private PieData mData;
    private boolean mUsePercentValues = false;
    private boolean mDrawHole = true;
    private CharSequence mCenterText = "";
    private int mCenterTextColor = Color.BLACK;
    private float mCenterTextSize = 12f;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private float mRotationAngle = 270f;

    public PieChart(Context context) { super(context); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public PieChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    public void setUsePercentValues(boolean enabled) { mUsePercentValues = enabled; }
    public void setCenterText(CharSequence text) { mCenterText = text == null ? "" : text; }
    public void setCenterTextColor(int color) { mCenterTextColor = color; }
    /** dp. */
    public void setCenterTextSize(float size) { mCenterTextSize = size; }
    public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }
    public void setHoleColor(int color) { mHoleColor = color; }
    public void setTransparentCircleColor(int color) { mTransparentCircleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { mTransparentCircleAlpha = alpha; }
    /** Percent of the chart radius. */
    public void setHoleRadius(float percent) { mHoleRadius = percent; }
    public void setTransparentCircleRadius(float percent) { mTransparentCircleRadius = percent; }
    /** Degrees, clockwise from 3 o'clock, where the first slice starts. */
    public void setRotationAngle(float angle) { mRotationAngle = angle; }
    /** The stand-in never spins, highlights or flings, so these three have nothing to change. */
    public void setRotationEnabled(boolean enabled) { }
    public void setHighlightPerTapEnabled(boolean enabled) { }
    public void setDragDecelerationFrictionCoef(float coef) { }

    @Override
    protected boolean hasData() { return mData != null && !mData.getDataSet().getYVals().isEmpty(); }

    @Override
    protected List<String> getLegendLabels() { return mData.getXVals(); }

    @Override
    protected List<Integer> getLegendColors() {
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < mData.getXVals().size(); i++) colors.add(mData.getDataSet().getColor(i));
        return colors;
    }

    @Override
    protected void drawChart(Canvas c, RectF area) {
        PieDataSet set = mData.getDataSet();
        List<Entry> entries = set.getYVals();
        int n = entries.size();
        float total = 0f;
        for (Entry e : entries) total += Math.abs(e.getVal());

        mPaint.setTextSize(dp(set.getValueTextSize()));
        DecimalFormat format = new DecimalFormat("#,##0.#");
        String[] texts = new String[n];
        float textW = 0f;
        for (int i = 0; i < n; i++) {
            float v = mUsePercentValues && total > 0f ? entries.get(i).getVal() / total * 100f : entries.get(i).getVal();
            texts[i] = mData.getValueFormatter() != null ? mData.getValueFormatter().getFormattedValue(v, null) : format.format(v);
            textW = Math.max(textW, mPaint.measureText(texts[i]));
        }
        boolean bOutside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float p1 = set.getValueLinePart1Length(), p2 = set.getValueLinePart2Length();
        float radius = Math.min(area.width(), area.height()) / 2f;
        if (bOutside)
            radius = Math.min((area.height() / 2f - mPaint.getFontSpacing()) / (1f + p1),
                    (area.width() / 2f - textW - dp(4)) / (1f + p1 + p2));
        radius = Math.max(radius, dp(20));
        float cx = area.centerX(), cy = area.centerY();
        RectF box = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        float gap = (float) Math.toDegrees(dp(set.getSliceSpace()) / radius);
        float angle = mRotationAngle;
        float[] mids = new float[n];
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < n; i++) {
            float sweep = total > 0f ? Math.abs(entries.get(i).getVal()) / total * 360f * mPhaseY : 0f;
            mids[i] = angle + sweep / 2f;
            if (sweep > gap) {
                mPaint.setColor(set.getColor(i));
                c.drawArc(box, angle + gap / 2f, sweep - gap, true, mPaint);
            }
            angle += sweep;
        }

        if (mDrawHole) {
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            c.drawCircle(cx, cy, radius * mTransparentCircleRadius / 100f, mPaint);
            mPaint.setColor(mHoleColor);
            c.drawCircle(cx, cy, radius * mHoleRadius / 100f, mPaint);
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        if (mCenterText.length() > 0) {
            mPaint.setColor(mCenterTextColor);
            mPaint.setTextSize(dp(mCenterTextSize));
            // Breaks lines only at \n and never wraps; the library lays the centre text out to fit
            // inside the hole.
            String[] lines = mCenterText.toString().split("\n");
            float lineH = mPaint.getFontSpacing();
            float y = cy - lineH * (lines.length - 1) / 2f - (mPaint.ascent() + mPaint.descent()) / 2f;
            for (String line : lines) {
                c.drawText(line, cx, y, mPaint);
                y += lineH;
            }
        }

        mPaint.setTextSize(dp(set.getValueTextSize()));
        float textMid = (mPaint.ascent() + mPaint.descent()) / 2f;
        // Only the values are written on or beside slices here; the library by default also writes
        // each slice's x label on the slice.
        for (int i = 0; i < n; i++) {
            if (entries.get(i).getVal() == 0f) continue;
            double a = Math.toRadians(mids[i]);
            float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
            if (bOutside) {
                float r0 = radius * set.getValueLinePart1OffsetPercentage() / 100f, r1 = radius * (1f + p1);
                float x1 = cx + r1 * cos, y1 = cy + r1 * sin;
                float x2 = x1 + (cos >= 0 ? 1 : -1) * radius * p2;
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dp(1));
                mPaint.setColor(set.getValueLineColor());
                c.drawLine(cx + r0 * cos, cy + r0 * sin, x1, y1, mPaint);
                c.drawLine(x1, y1, x2, y1, mPaint);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getValueTextColor());
                mPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                c.drawText(texts[i], x2 + (cos >= 0 ? dp(3) : -dp(3)), y1 - textMid, mPaint);
            } else {
                float rr = mDrawHole ? radius * (1f + mHoleRadius / 100f) / 2f : radius * 0.7f;
                mPaint.setColor(set.getValueTextColor());
                mPaint.setTextAlign(Paint.Align.CENTER);
                c.drawText(texts[i], cx + rr * cos, cy + rr * sin - textMid, mPaint);
            }
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
    }
}
