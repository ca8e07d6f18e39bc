package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart (not served by any registry): written from this app's calls; the x axis; its labels go under the bars. */
public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }
}
