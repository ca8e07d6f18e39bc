package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart (not served by any registry): written from this app's calls; one bar. */
public class BarEntry {
    float x;
    private final float y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
