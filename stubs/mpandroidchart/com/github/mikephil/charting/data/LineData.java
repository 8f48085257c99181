// Small stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Unlike the library's LineData, this only stores both lists, without computing value ranges or
 * checking their sizes.
 */
public class LineData {
    private final List<String> mXVals;
    private final List<ILineDataSet> mDataSets;

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public int getXValCount() { return mXVals.size(); }
    public List<String> getXVals() { return mXVals; }
    public List<ILineDataSet> getDataSets() { return mDataSets; }
}
