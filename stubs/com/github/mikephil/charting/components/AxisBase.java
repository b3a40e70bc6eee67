// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase extends ComponentBase {
    public boolean drawGridLines = true;
    public int labelCount = 6;
    public Float axisMinimum;
    public IAxisValueFormatter valueFormatter;

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    /**
     * Any count is stored unchanged here; MPAndroidChart clamps it to 2 through 25.
     */
    public void setLabelCount(int count) { labelCount = count; }

    public void setAxisMinimum(float min) { axisMinimum = min; }

    public void setValueFormatter(IAxisValueFormatter f) { valueFormatter = f; }
}
