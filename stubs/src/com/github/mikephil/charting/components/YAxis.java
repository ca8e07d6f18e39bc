package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart (not served by any registry): written from this app's calls; the y axis; its range scales the bars. */
public class YAxis extends AxisBase {
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    public void setSpaceTop(float percent) {
    }

    public void setPosition(YAxisLabelPosition position) {
    }
}
