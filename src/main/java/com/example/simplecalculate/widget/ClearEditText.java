/*
 * EditText that shows a clear icon at its end only while it has focus and ColorUtils.allNotEmpty
 * accepts its text. Every focus change and text change recomputes the icon. A touch released on
 * the icon's area empties the field, and that text change then hides the icon again.
 */
package com.example.simplecalculate.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.example.calculate.R;

import java.util.Objects;

import app.calc3.ColorUtils;

public class ClearEditText extends AppCompatEditText {
    public final Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = getContext().getDrawable(R.drawable.ic_clear_icon);
    }

    public final void updateClearIcon() {
        // requireNonNull throws if getText returns null, rather than treating it as empty text.
        Drawable clearIcon = ColorUtils.allNotEmpty(Objects.requireNonNull(getText()).toString()) && isFocused() ? this.clearIcon : null;
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, clearIcon, null);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the relative compound drawables is the end slot, so hits are only tested
        // while the icon is showing.
        if (event != null && getCompoundDrawablesRelative()[2] != null) {
            // The hit box is the icon's width at the right edge and its height centered
            // vertically: a 100-pixel-high view with a 40-pixel icon accepts y from 30 to 70,
            // bounds excluded.
            if (event.getAction() == MotionEvent.ACTION_UP &&
                    event.getX() > (getWidth() - clearIcon.getIntrinsicWidth()) &&
                    event.getX() < getWidth() &&
                    event.getY() > (getHeight() / 2.0 - clearIcon.getIntrinsicHeight() / 2.0) &&
                    event.getY() < (getHeight() / 2.0 + clearIcon.getIntrinsicHeight() / 2.0)) {
                setText("");
            }
        }
        // performClick runs on every touch event that reaches this method, not only on release.
        performClick();
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
