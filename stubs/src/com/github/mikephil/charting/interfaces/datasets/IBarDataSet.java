package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/** Stand-in for MPAndroidChart (not served by any registry): written from this app's calls; a set of bars in one colour. */
public interface IBarDataSet {
    List<BarEntry> getEntries();

    int getColor();
}
