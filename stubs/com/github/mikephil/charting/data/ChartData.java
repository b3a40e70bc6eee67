// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

/** Holds what the chart draws and the value-label settings. */
public class ChartData {
    public boolean drawValues = true;
    public int valueTextColor = 0xFF000000;
    public float valueTextSize = 10f;
    public IValueFormatter valueFormatter;

    public void setDrawValues(boolean enabled) { drawValues = enabled; }

    public void setValueTextColor(int color) { valueTextColor = color; }

    public void setValueTextSize(float size) { valueTextSize = size; }

    public void setValueFormatter(IValueFormatter f) { valueFormatter = f; }
}
