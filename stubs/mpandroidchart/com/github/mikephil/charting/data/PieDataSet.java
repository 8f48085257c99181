// Small stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class PieDataSet extends DataSet {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    /**
     * Stored as given, with no clamping, while the library's setter keeps slice space between 0
     * and 20 dp.
     */
    private float mSliceSpace = 0f;
    private float mLinePart1Offset = 75f;
    private float mLinePart1Length = 0.3f;
    private float mLinePart2Length = 0.4f;
    private int mValueLineColor = Color.BLACK;
    private ValuePosition mYValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /** dp of empty space between slices. */
    public void setSliceSpace(float space) { mSliceSpace = space; }
    public float getSliceSpace() { return mSliceSpace; }
    /** Slices are never highlighted in the stand-in, so the shift has nothing to move. */
    public void setSelectionShift(float shift) { }
    public void setValueLinePart1OffsetPercentage(float percent) { mLinePart1Offset = percent; }
    public float getValueLinePart1OffsetPercentage() { return mLinePart1Offset; }
    public void setValueLinePart1Length(float length) { mLinePart1Length = length; }
    public float getValueLinePart1Length() { return mLinePart1Length; }
    public void setValueLinePart2Length(float length) { mLinePart2Length = length; }
    public float getValueLinePart2Length() { return mLinePart2Length; }
    public void setValueLineColor(int color) { mValueLineColor = color; }
    public int getValueLineColor() { return mValueLineColor; }
    public void setYValuePosition(ValuePosition pos) { mYValuePosition = pos; }
    public ValuePosition getYValuePosition() { return mYValuePosition; }
}
