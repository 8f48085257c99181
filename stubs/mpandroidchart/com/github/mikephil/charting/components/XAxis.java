// Small stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.components;

/** The stand-in always draws the x labels below the chart. */
public class XAxis extends AxisBase {
    /**
     * Only BOTTOM exists here; the library also has TOP, both-sided and inside positions.
     */
    public enum XAxisPosition { BOTTOM }

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition pos) { mPosition = pos; }
}
