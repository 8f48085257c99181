// Small stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.List;

public class PieData {
    private final List<String> mXVals;
    private final PieDataSet mDataSet;
    private PercentFormatter mFormatter;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        mXVals = xVals;
        mDataSet = dataSet;
    }

    public List<String> getXVals() { return mXVals; }
    public PieDataSet getDataSet() { return mDataSet; }
    /**
     * Accepts only a PercentFormatter here; the library's setter takes any value formatter.
     */
    public void setValueFormatter(PercentFormatter f) { mFormatter = f; }
    public PercentFormatter getValueFormatter() { return mFormatter; }
    public void setValueTextSize(float size) { mDataSet.setValueTextSize(size); }
    public void setValueTextColor(int color) { mDataSet.setValueTextColor(color); }
}
