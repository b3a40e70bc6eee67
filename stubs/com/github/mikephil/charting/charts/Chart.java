// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;

/** Base view: keeps the data and settings the code sets and draws plain shapes from them. */
public abstract class Chart<T> extends View {
    public T data;
    public Description description = new Description();
    public final Legend legend = new Legend();
    public int noDataTextColor = 0xFF9E9E9E;
    public boolean touchEnabled = true;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setData(T data) { this.data = data; invalidate(); }

    public T getData() { return data; }

    public void setDescription(Description d) { description = d; }

    public Legend getLegend() { return legend; }

    public void setNoDataTextColor(int color) { noDataTextColor = color; }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    /**
     * This only redraws at once; MPAndroidChart animates the values in over the given
     * milliseconds.
     */
    public void animateXY(int durationX, int durationY) { invalidate(); }

    public void notifyDataSetChanged() { invalidate(); }
}
