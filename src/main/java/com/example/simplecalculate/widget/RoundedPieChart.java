/*
 * Extends MPAndroidChart's PieChart with the two-argument constructor used for XML inflation,
 * passing both arguments straight to the parent.
 */
package com.example.simplecalculate.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;

public class RoundedPieChart extends PieChart {


    public RoundedPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawRoundedSlices(boolean drawRoundedSlices) {
    }
}
