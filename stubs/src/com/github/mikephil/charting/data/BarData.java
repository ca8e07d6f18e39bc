package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Stand-in for MPAndroidChart (not served by any registry): written from this app's calls; the data sets and the bar width; groupBars places the i-th bars of every set side by side. */
public class BarData {
    private final List<IBarDataSet> dataSets;
    private float barWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<IBarDataSet> getDataSets() {
        return dataSets;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public void setDrawValues(boolean enabled) {
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // A single set is grouped here too; the library throws when fewer than two sets are
        // grouped.
        float groupWidth = groupSpace + dataSets.size() * (barWidth + barSpace);
        for (int k = 0; k < dataSets.size(); k++) {
            List<BarEntry> entries = dataSets.get(k).getEntries();
            for (int i = 0; i < entries.size(); i++) {
                entries.get(i).x = fromX + i * groupWidth + groupSpace / 2 + (k + 0.5f) * (barWidth + barSpace);
            }
        }
    }
}
