// Small stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {
    private int mLabelCount = 6;
    private YAxisValueFormatter mFormatter;
    private boolean mStartAtZero = true;

    /**
     * The force flag is ignored and there is no upper cap, unlike the library, which clamps the
     * count to 2 to 25 and with force draws exactly that many labels.
     */
    public void setLabelCount(int count, boolean force) { mLabelCount = Math.max(2, count); }
    public int getLabelCount() { return mLabelCount; }
    public void setValueFormatter(YAxisValueFormatter f) { mFormatter = f; }
    public YAxisValueFormatter getValueFormatter() { return mFormatter; }
    public void setStartAtZero(boolean startAtZero) { mStartAtZero = startAtZero; }
    public boolean isStartAtZeroEnabled() { return mStartAtZero; }
}
