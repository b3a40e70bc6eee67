/*
 * Responds to the color picker. Any color other than -1 becomes the activity's custom color and
 * tints both the preview background and the custom checkbox. One pending flag then decides the
 * selection: themeLoaded reselects the saved themeType, defaultThemeSelected selects 9,
 * colorSelected only clears itself, and otherwise index 8 is selected. Each flag is cleared once
 * used, so a later pick with no flag set selects 8.
 */
package app.accounts.tags;

import android.graphics.PorterDuff;

import com.example.simplecalculate.ui.activity.ThemeActivity;
import com.skydoves.colorpickerview.listeners.ColorListener;

public final class ThemeColorPickListener implements ColorListener {

    public final ThemeActivity activity;

    public ThemeColorPickListener(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorSelected(int color, boolean fromUser) {
        // 颜色为-1时不更新自定义颜色
        if (color != -1) {
            activity.customColor = color;
            activity.previewView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_OVER);
            activity.tintCheckBox(activity.customSelectBox, color);
        }
        if (activity.themeLoaded) {
            activity.selectColor(activity.themeType);
            activity.themeLoaded = false;
        } else if (activity.defaultThemeSelected) {
            activity.selectColor(9);
            activity.defaultThemeSelected = false;
        } else if (activity.colorSelected) {
            activity.colorSelected = false;
        } else {
            activity.selectColor(8);
        }
    }
}
