/*
 * Custom view that draws a bar chart from String arrays: setData stores y labels, x labels and
 * rows of values and requests a redraw, then onDraw lays out gridlines, labels and bars. setData
 * must come first, since onDraw reads the arrays without null checks, and every value must parse
 * as a float.
 */
package example.com.wordmemory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class DrawView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] yLabels;
    private String[] xLabels;
    private String[][] data;

    public DrawView(Context context) {
        super(context);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(String[] yLabels, String[] xLabels, String[][] data) {
        this.yLabels = yLabels;
        this.xLabels = xLabels;
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float t = paint.getTextSize();
        float left = t * 3, top = t, right = getWidth() - t, bottom = getHeight() - t * 2;
        // Bar height is the value over the last y label times the plot height, so bars line up
        // with gridlines only when y labels start at 0 and rise evenly; with labels 0, 50, 100 and
        // a 492 px plot, value 50 reaches 246 px, matching the middle line.
        float max = Float.parseFloat(yLabels[yLabels.length - 1]);
        float stepY = (bottom - top) / (yLabels.length - 1);
        float stepX = (right - left) / xLabels.length;
        paint.setColor(Color.GRAY);
        for (int i = 0; i < yLabels.length; i++) {
            float y = bottom - i * stepY;
            canvas.drawText(yLabels[i], left / 2, y + t / 3, paint);
            canvas.drawLine(left, y, right, y, paint);
        }
        for (int i = 0; i < xLabels.length; i++) {
            canvas.drawText(xLabels[i], left + (i + 0.5f) * stepX, bottom + t * 1.5f, paint);
        }
        paint.setColor(Color.parseColor("#22CB91"));
        for (String[] row : data) {
            for (int i = 0; i < row.length; i++) {
                float x = left + (i + 0.5f) * stepX;
                float y = bottom - Float.parseFloat(row[i]) / max * (bottom - top);
                canvas.drawRect(x - stepX / 4, y, x + stepX / 4, bottom, paint);
                canvas.drawText(row[i], x, y - t / 3, paint);
            }
        }
    }
}
