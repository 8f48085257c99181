/*
 * Line chart view that keeps the library's constructors and adds initChart, which callers invoke
 * once after creation to apply the app's styling. It turns off the grid background, description
 * and right axis, puts x labels at the bottom, gives the left axis about four formatted labels and
 * light grid lines, and places the legend below the chart on the left.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.mobile.apt.villizine.R;

public class VillizineLineChart extends LineChart {

  	public VillizineLineChart(Context context) {
		super(context);
	}

	public VillizineLineChart( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}

	public VillizineLineChart( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
	}

    @Override
    protected void init() {
        super.init();
    }
	
	/**
	 * Uses the app's color resources for the axis text, axis lines and grid, so those resources
	 * must exist.
	 */
	public void initChart() {
		setNoDataText("차트를 구성하는 중...");
	    setDrawGridBackground(false);
	    
	    setDescription("");
	    
	    XAxis xAxis = getXAxis();
	    xAxis.setDrawLabels(true);
	    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
	    xAxis.setDrawGridLines(false);
	    xAxis.setDrawAxisLine(true);
	    xAxis.setTextSize(11f);
	    xAxis.setTextColor(getContext().getResources().getColor(R.color.villizine_text_darkgrey));
	    xAxis.setAxisLineColor(getContext().getResources().getColor(R.color.villizine_text_darkgrey));
	    
	    YAxis axisLeft = getAxisLeft();
	    // Four labels is a target, not forced, so the library may adjust the count to round
	    // values.
	    axisLeft.setLabelCount(4, false);
	    axisLeft.setValueFormatter(new VillizineChartYAxisValueFormatter());
	    axisLeft.setDrawGridLines(true);
	    axisLeft.setGridColor(getContext().getResources().getColor(R.color.villizine_line_lightgrey));
	    axisLeft.setTextColor(getContext().getResources().getColor(R.color.villizine_text_darkgrey));
	    // The left axis range follows the data minimum instead of always including zero.
	    axisLeft.setStartAtZero(false);
	    axisLeft.setAxisLineColor(getContext().getResources().getColor(R.color.villizine_text_darkgrey));
	    
	    YAxis rightAxis = getAxisRight();
	    rightAxis.setEnabled(false);
	    
	    Legend leg = getLegend();
	    leg.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
	    leg.setTextSize(13f);
	}
}
