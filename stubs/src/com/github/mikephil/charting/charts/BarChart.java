/*
 * Draws each data set's bars as rectangles in its colour, mapping x through the x axis range
 * across the full width and y through the left axis range, then writes one formatted label per
 * entry of the first set. Unlike MPAndroidChart, this stub does not work out axis ranges from the
 * data, so unset ranges stay 0, and its touch, zoom, legend and border setters do nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Stand-in for MPAndroidChart (not served by any registry): written from this app's calls; draws the bars of every data set in its colour, scaled to the x axis and the left axis ranges,
 * and centred x axis labels for the values 0..n-1 (n bars per set). Touch, zoom, borders and the other settings are not used.
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(xAxis.getTextSize() * density);
        float bottom = getHeight() - 2 * paint.getTextSize();
        float xMin = xAxis.getAxisMinimum();
        float xScale = getWidth() / (xAxis.getAxisMaximum() - xMin);
        float yMin = axisLeft.getAxisMinimum();
        float yScale = bottom / (axisLeft.getAxisMaximum() - yMin);
        float half = data.getBarWidth() / 2;
        for (IBarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            for (BarEntry e : set.getEntries()) {
                canvas.drawRect((e.getX() - half - xMin) * xScale, bottom - (e.getY() - yMin) * yScale,
                        (e.getX() + half - xMin) * xScale, bottom, paint);
            }
        }
        IAxisValueFormatter formatter = xAxis.getValueFormatter();
        paint.setColor(xAxis.getTextColor());
        for (int i = 0; i < data.getDataSets().get(0).getEntries().size(); i++) {
            canvas.drawText(formatter.getFormattedValue(i, xAxis), (i + 0.5f - xMin) * xScale, getHeight() - 0.6f * paint.getTextSize(), paint);
        }
    }

    public void setDescription(Description description) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void setFitBars(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }
}
