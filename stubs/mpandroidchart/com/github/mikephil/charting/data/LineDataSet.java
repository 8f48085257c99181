// Small stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting), written from the app's calls.
// The app's VillizineLineChartDataSet extends this class.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet implements ILineDataSet {
    /**
     * With no circle colour set, this follows the line colour; the library keeps its own default
     * circle colour, the light blue a data set starts with, whatever setColor later picks.
     */
    private Integer mCircleColor = null;   // null: the line colour

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setCircleColor(int color) { mCircleColor = color; }
    @Override public int getCircleColor() { return mCircleColor == null ? getColor() : mCircleColor; }
}
