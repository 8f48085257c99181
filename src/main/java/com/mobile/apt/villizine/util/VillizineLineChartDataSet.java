/*
 * Wraps the chart library's line data set so that one call gives the line and its point circles
 * the same colour.
 */
package com.mobile.apt.villizine.util;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * 관리비 차트 선 하나 (선과 점을 같은 색으로)
 */
public class VillizineLineChartDataSet extends LineDataSet {

    public VillizineLineChartDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setDataSetColor(int nColor) {
        setColor(nColor);
        setCircleColor(nColor);
    }
}
