package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart (not served by any registry): written from this app's calls; the chart's legend (not drawn). */
public class Legend extends ComponentBase {
}
