package com.github.mikephil.charting.components;

import android.graphics.Color;

/** Stand-in for MPAndroidChart (not served by any registry): written from this app's calls; what every chart component holds. */
public class ComponentBase {
    private float textSize = 10;
    private int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
