/*
 * Formats chart Y-axis values with thousands grouping and at most one decimal, then appends the 만원
 * unit; e.g. 12345.67 gives 12,345.7만원 and 3 gives 3만원.
 */
package com.mobile.apt.villizine.util;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * 관리비 차트 Y축 값 (만원 단위 값) 표시
 */
public class VillizineChartYAxisValueFormatter implements YAxisValueFormatter {

    private final DecimalFormat m_format = new DecimalFormat("###,###,##0.#");

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return m_format.format(value) + "만원";
    }
}
