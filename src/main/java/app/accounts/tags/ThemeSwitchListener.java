/*
 * Checked-change handler for two SettingsActivity switches and the fill switch of ThemeActivity,
 * with the target type fixed by the constructor. Settings modes 0 and 1 store the state in
 * AppFlags.moreStatistic or inverseEnable and reapply the activity's primary color. The
 * ThemeActivity constructor always uses mode 2. When checked, that mode tints the custom checkbox
 * and sets its text to font_black; when unchecked, it sets the text to font_hint_gray; it then
 * records the state in customColorChecked.
 */
package app.accounts.tags;

import android.widget.CompoundButton;

import app.ledger.AppFlags;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.SettingsActivity;
import com.example.simplecalculate.ui.activity.ThemeActivity;

import app.calc3.ThemeColors;
import logging.Logger;

public final class ThemeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;

    public final Object target;

    public ThemeSwitchListener(ThemeActivity activity) {
        this.mode = 2;
        this.target = activity;
    }

    /**
     * Any mode other than 0 or 1 reaches the default branch, which casts the target to
     * ThemeActivity.
     */
    public ThemeSwitchListener(SettingsActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0:
                AppFlags.moreStatistic = isChecked;
                ((SettingsActivity) target).applyThemeColor(((SettingsActivity) target).primaryColor);
                break;
            case 1:
                AppFlags.inverseEnable = isChecked;
                ((SettingsActivity) target).applyThemeColor(((SettingsActivity) target).primaryColor);
                break;
            default:
                Logger.root.log("填充主题控制开关%s", isChecked);
                if (isChecked) {
                    // A tagColor result of 0 falls back to colorPrimary, so the checkbox is never
                    // tinted with 0.
                    int dynamicThemeColor = ThemeColors.tagColor(((ThemeActivity) target).themeType, ((ThemeActivity) target).customColor, ((ThemeActivity) target));
                    if (dynamicThemeColor == 0) {
                        dynamicThemeColor = ((ThemeActivity) target).getColor(R.color.colorPrimary);
                    }
                    ((ThemeActivity) target).tintCheckBox(((ThemeActivity) target).customSelectBox,dynamicThemeColor);
                    ((ThemeActivity) target).customSelectBox.setTextColor(((ThemeActivity) target).getColor(R.color.font_black));
                } else {
                    ((ThemeActivity) target).customSelectBox.setTextColor(((ThemeActivity) target).getColor(R.color.font_hint_gray));
                }
                ((ThemeActivity) target).customColorChecked = isChecked;
                break;
        }
    }
}
