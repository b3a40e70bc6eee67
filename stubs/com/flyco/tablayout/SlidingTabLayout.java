// Stand-in for FlycoTabLayout (com.flyco.tablayout), which is not served here.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/** A row of title tabs over a ViewPager2: a tap selects the page, the current page's tab is underlined. */
public class SlidingTabLayout extends LinearLayout {
    public final Paint indicator = new Paint();
    public int current;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        indicator.setColor(0xFF297FF9);
    }

    /**
     * The library's setViewPager takes a ViewPager and a String array of titles. This stub takes a
     * ViewPager2 and a List, so calling code matches this stub only.
     */
    public void setViewPager(final ViewPager2 pager, List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> pager.setCurrentItem(index));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
    }

    public void setIndicatorColor(int color) {
        indicator.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getChildCount() == 0) return;
        float w = getWidth() / (float) getChildCount();
        canvas.drawRect(current * w, getHeight() - 6, (current + 1) * w, getHeight(), indicator);
    }
}
