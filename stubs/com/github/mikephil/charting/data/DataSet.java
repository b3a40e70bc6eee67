// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public class DataSet<T extends Entry> {
    public final List<T> entries;
    public final String label;
    public List<Integer> colors = new ArrayList<>();
    public YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<T> entries, String label) { this.entries = entries; this.label = label; }

    public List<T> getEntries() { return entries; }

    public void setColors(List<Integer> colors) { this.colors = colors; }

    /**
     * An empty list gives a fixed color here; MPAndroidChart's sets start out holding one default
     * color.
     */
    public int getColor(int index) { return colors.isEmpty() ? 0xFF297FF9 : colors.get(index % colors.size()); }

    public void setAxisDependency(YAxis.AxisDependency dependency) { axisDependency = dependency; }
}
