// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends Chart<PieData> {
    public float holeRadius = 50f, transparentCircleRadius = 55f, centerTextSize = 12f;
    public boolean drawCenterText = true, drawEntryLabels = true, rotationEnabled = true;
    public CharSequence centerText = "";
    public int holeColor = 0xFFFFFFFF, centerTextColor = 0xFF000000;

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setHoleRadius(float percent) { holeRadius = percent; }

    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }

    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }

    public void setCenterText(CharSequence text) { centerText = text == null ? "" : text; }

    public CharSequence getCenterText() { return centerText; }

    public void setCenterTextSize(float size) { centerTextSize = size; }

    public void setHoleColor(int color) { holeColor = color; }

    public void setCenterTextColor(int color) { centerTextColor = color; }

    public void setDrawEntryLabels(boolean enabled) { drawEntryLabels = enabled; }

    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }

    /** Slices in proportion to the entry values, the hole and the centre text on top. */
    @Override
    protected void onDraw(Canvas canvas) {
        // Draws only the slices, the hole and the centre text: entry labels, values, legend,
        // description and the transparent circle are never drawn, and drawEntryLabels and
        // transparentCircleRadius are stored but unused, whereas MPAndroidChart draws those parts
        // and honours both settings.
        float r = Math.min(getWidth(), getHeight()) / 2f, cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF box = new RectF(cx - r, cy - r, cx + r, cy + r);
        float sum = 0f, start = 270f;
        List<PieEntry> entries = data == null ? null : data.dataSet.getEntries();
        if (entries != null) for (PieEntry e : entries) sum += e.getValue();
        if (sum > 0f) for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * entries.get(i).getValue() / sum;
            paint.setColor(data.dataSet.getColor(i));
            canvas.drawArc(box, start, sweep, true, paint);
            start += sweep;
        }
        paint.setColor(holeColor);
        canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        if (drawCenterText && centerText.length() > 0) {
            paint.setColor(centerTextColor);
            paint.setTextSize(centerTextSize * getResources().getDisplayMetrics().scaledDensity);
            paint.setTextAlign(android.graphics.Paint.Align.CENTER);
            String[] lines = centerText.toString().split("\n");
            for (int i = 0; i < lines.length; i++) canvas.drawText(lines[i], cx, cy + (i - (lines.length - 1) / 2f) * paint.getTextSize(), paint);
        }
    }
}
