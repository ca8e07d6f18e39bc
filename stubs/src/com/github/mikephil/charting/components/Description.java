package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart (not served by any registry): written from this app's calls; the chart's description (not drawn). */
public class Description extends ComponentBase {
}
