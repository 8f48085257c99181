// Small stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** What LineChart reads off a data set to draw it. */
public interface ILineDataSet {
    List<Entry> getYVals();
    String getLabel();
    int getColor();
    int getCircleColor();
    float getValueTextSize();
    int getValueTextColor();
}
