// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends Chart<BarData> {
    public final XAxis xAxis = new XAxis();
    public final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    public boolean fitBars, scaleXEnabled = true, scaleYEnabled = true;

    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public void setFitBars(boolean enabled) { fitBars = enabled; }

    public void setScaleXEnabled(boolean enabled) { scaleXEnabled = enabled; }

    public void setScaleYEnabled(boolean enabled) { scaleYEnabled = enabled; }

    /** One bar per entry, heights relative to the largest value, in the set's colours. */
    @Override
    protected void onDraw(Canvas canvas) {
        // With no data nothing at all is drawn, where the library writes its no-data text. Axes,
        // grid, labels, legend and description are never drawn, and fitBars does not change the
        // layout.
        if (data == null) return;
        float max = 0f;
        int count = 0;
        for (IBarDataSet set : data.dataSets) for (BarEntry e : set.getEntries()) { max = Math.max(max, e.getY()); count = Math.max(count, (int) e.getX() + 1); }
        if (count == 0 || max <= 0f) return;
        float slot = getWidth() / (float) count, h = getHeight();
        for (IBarDataSet set : data.dataSets) {
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float left = e.getX() * slot + slot * (1 - data.barWidth) / 2;
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, h - h * e.getY() / max, left + slot * data.barWidth, h, paint);
            }
        }
    }
}
