// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData {
    public final List<IBarDataSet> dataSets;
    public float barWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) { this.dataSets = dataSets; }

    public void setBarWidth(float width) { barWidth = width; }
}
