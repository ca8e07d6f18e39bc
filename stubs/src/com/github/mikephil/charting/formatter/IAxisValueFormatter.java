package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Stand-in for MPAndroidChart (not served by any registry): written from this app's calls; turns an axis value into a label. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
