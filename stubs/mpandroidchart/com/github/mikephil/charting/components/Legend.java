// Small stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.components;

/** Drawn by the chart below its content: a colour square and a label per entry. */
public class Legend extends ComponentBase {
    /**
     * Only these two positions exist here; the library's enum also has positions beside and above
     * the chart.
     */
    public enum LegendPosition { BELOW_CHART_LEFT, BELOW_CHART_CENTER }

    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;

    public void setPosition(LegendPosition pos) { mPosition = pos; }
    public LegendPosition getPosition() { return mPosition; }
}
