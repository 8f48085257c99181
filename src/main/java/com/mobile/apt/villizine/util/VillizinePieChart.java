/*
 * A PieChart subclass that draws nothing special until initChart is called, which sets percent
 * values, a donut hole labeled in its center, no touch rotation or tap highlight, a Y-axis entry
 * animation and a legend centered below.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.mobile.apt.villizine.R;

public class VillizinePieChart extends PieChart {
    public VillizinePieChart(Context context) {
        super(context);
    }

    public VillizinePieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VillizinePieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
    }

    /**
     * Call once after construction; the constructors and init leave the chart with library
     * defaults.
     */
    public void initChart()
    {
        this.setUsePercentValues(true);
        this.setNoDataText("차트를 구성하는 중...");
        this.setDescription("");
        this.setExtraOffsets(5, 10, 5, 5);

        this.setDragDecelerationFrictionCoef(0.95f);
        this.setCenterText("득표율");
        this.setCenterTextColor(getResources().getColor(R.color.villizine_text_lightgrey));
        this.setCenterTextSize(15);

        this.setDrawHoleEnabled(true);
        this.setHoleColor(getResources().getColor(R.color.villizine_backcolor_verylightgrey));

        this.setTransparentCircleColor(Color.WHITE);
        this.setTransparentCircleAlpha(110);

        // Both radii are percentages of the chart radius, so the translucent white ring spans from
        // 40% to 43% around the hole.
        this.setHoleRadius(40f);
        this.setTransparentCircleRadius(43f);

        this.setRotationAngle(0);

// disable rotation of the chart by touch
        this.setRotationEnabled(false);
        // Tapping a slice does not highlight it.
        this.setHighlightPerTapEnabled(false);
        // The slices grow in over 1400 ms with ease-in-out easing.
        this.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = this.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setTextSize(13f);
        l.setYOffset(16f);
    }
}
