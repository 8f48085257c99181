// Small stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.data;

public class Entry {
    private final float mVal;
    private final int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() { return mVal; }
    public int getXIndex() { return mXIndex; }
}
