// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here.
package com.github.mikephil.charting.utils;

/** The chart's drawing area; formatters receive it. */
public class ViewPortHandler {
    /**
     * This rect is never set and stays empty, unlike MPAndroidChart, where the chart fills in its
     * content area.
     */
    public final android.graphics.RectF content = new android.graphics.RectF();
}
