// Stand-in for Android-PickerView's WheelView (com.contrarywind.view.WheelView), which is not served
// here: a vertical wheel that lists an adapter's items around a centre row. Dragging scrolls it by
// whole rows, tapping a row above or below the centre (or a plain click: the next row) moves to that
// row; the row that ends in the centre is selected and reported to the listener.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    public enum DividerType {FILL, WRAP}

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private DividerType dividerType = DividerType.FILL;
    private int currentItem, visibleCount = 5, gravity = Gravity.CENTER;
    private int colorCenter = 0xff333333, colorOut = 0xffa8a8a8, dividerColor = 0xffd5d5d5;
    private float textSize, lineSpacing = 1.6f, dragOffset, downY;
    private boolean cyclic = true, dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(20);
        // It takes a finger's taps itself.
        setClickable(true);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        currentItem = 0;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        currentItem = index;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        textSize = size * getResources().getDisplayMetrics().scaledDensity;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setItemsVisibleCount(int count) {
        visibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacing = multiplier;
        requestLayout();
    }

    public void setDividerType(DividerType type) {
        dividerType = type;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        colorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        colorOut = color;
        invalidate();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float rowHeight() {
        return textSize * lineSpacing;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int height = MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightSpec)
                : (int) (rowHeight() * visibleCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        float row = rowHeight(), centerY = getHeight() / 2f;
        paint.setTextSize(textSize);
        for (int i = -visibleCount / 2 - 1; i <= visibleCount / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic && n > 0) index = ((index % n) + n) % n;
            if (index < 0 || index >= n) continue;
            String text = String.valueOf(adapter.getItem(index));
            // Rows are spaced evenly and drawn flat. The library's wheel bends them round a
            // cylinder, shrinking and compressing rows toward the top and bottom.
            float y = centerY + i * row + dragOffset;
            paint.setColor(Math.abs(y - centerY) < row / 2 ? colorCenter : colorOut);
            // each line of a multi-line item is drawn stacked around the row's centre
            String[] lines = text.split("\n");
            float lineHeight = paint.getFontSpacing(), top = y - lineHeight * (lines.length - 1) / 2f - (paint.ascent() + paint.descent()) / 2f;
            for (int l = 0; l < lines.length; l++) {
                float w = paint.measureText(lines[l]);
                int g = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                float x = g == Gravity.LEFT ? getPaddingLeft() : g == Gravity.RIGHT ? getWidth() - getPaddingRight() - w : (getWidth() - w) / 2f;
                canvas.drawText(lines[l], x, top + l * lineHeight, paint);
            }
        }
        paint.setColor(dividerColor);
        float left = 0, right = getWidth();
        if (dividerType == DividerType.WRAP && currentItem >= 0 && currentItem < n) {
            float w = paint.measureText(String.valueOf(adapter.getItem(currentItem))) + textSize;
            left = Math.max(0, (getWidth() - w) / 2f);
            right = getWidth() - left;
        }
        canvas.drawLine(left, centerY - row / 2, right, centerY - row / 2, paint);
        canvas.drawLine(left, centerY + row / 2, right, centerY + row / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                dragging |= Math.abs(dragOffset) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                invalidate();
                return true;
            // A release moves only by the rows dragged over or to the row tapped. There is no
            // fling: the library's wheel keeps scrolling with the finger's speed after a quick
            // flick.
            case MotionEvent.ACTION_UP:
                // a drag moves by the rows dragged over; a tap moves to the row tapped
                int steps = Math.round((dragging ? -dragOffset : event.getY() - getHeight() / 2f) / rowHeight());
                dragOffset = 0;
                select(currentItem + steps);
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** A click with no touch position (keyboard, accessibility) moves one row on. */
    @Override
    public boolean performClick() {
        super.performClick();
        select(currentItem + 1);
        return true;
    }

    private void select(int index) {
        int n = count();
        if (n == 0) return;
        currentItem = cyclic ? ((index % n) + n) % n : Math.max(0, Math.min(n - 1, index));
        invalidate();
        // The listener hears the new index at once, inside the touch or click. The library posts
        // it with a short delay after the scroll settles.
        if (listener != null) listener.onItemSelected(currentItem);
    }
}
