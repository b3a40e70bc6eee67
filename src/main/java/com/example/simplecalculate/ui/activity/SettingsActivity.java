package com.example.simplecalculate.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.example.calculate.R;

import java.util.Arrays;

import org.angmarch.views.NiceSpinner;

import app.account.helpers.MultiActionClickListener;
import app.accounts.tags.SwitchListener;
import app.accounts.tags.ThemeSwitchListener;
import app.calc3.ThemeColors;
import app.ledger.AppFlags;
import database.ResultWrapper;
import database.SelectorFactory;
import state.StateSaver;

/**
 * Settings switches and spinners write AppFlags at once; leaving stores them. A theme returned by
 * ThemeActivity is put into AppFlags on resume, and leaving restarts the calculator so it is drawn
 * with them.
 */
public class SettingsActivity extends AppCompatActivity {
    public int primaryColor, themeType, themeCustomColor;
    public SwitchCompat[] switches;
    /**
     * Registered as a field initializer, because AndroidX needs result launchers registered before
     * the activity is started.
     */
    public final ActivityResultLauncher<Intent> themeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultWrapper(this));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // These hold the theme shown here until onResume copies them into AppFlags.
        themeType = AppFlags.themeType;
        themeCustomColor = AppFlags.customColor;
        switches = new SwitchCompat[]{findViewById(R.id.settings_voice_switch), findViewById(R.id.settings_long_shortcut_switch),
                findViewById(R.id.settings_vibrator_switch), findViewById(R.id.settings_statistic_switch),
                findViewById(R.id.settings_more_statistic_switch), findViewById(R.id.settings_inverse_switch)};
        boolean[] states = {AppFlags.voiceEnable, AppFlags.longShortcutEnable, AppFlags.vibratorEnable, AppFlags.statistic,
                AppFlags.moreStatistic, AppFlags.inverseEnable};
        for (int i = 0; i < switches.length; i++) {
            switches[i].setChecked(states[i]);
            // The order of switches and states must match. The first four go to SwitchListener
            // with index 0-3, and the last two (more statistic, inverse) go to ThemeSwitchListener
            // with index 0-1.
            switches[i].setOnCheckedChangeListener(i < 4 ? new SwitchListener(this, i) : new ThemeSwitchListener(this, i - 4));
        }
        // The spinners show the current theme mode, angle unit, grouping and decimal places, and
        // SelectorFactory writes the picked position into AppFlags.
        NiceSpinner[] spinners = {findViewById(R.id.settings_theme_mode_ns), findViewById(R.id.settings_angle_ns),
                findViewById(R.id.settings_interval_ns), findViewById(R.id.settings_scale_ns)};
        // Decimal places 2, 5, 7, 11 and 15 are spinner positions 0-4, so a scale of 7 shows
        // position 2. A scale outside that list gives -1.
        int[] positions = {AppFlags.themeMode, AppFlags.deg ? 0 : 1, AppFlags.intervalEnable ? 0 : 1,
                Arrays.asList(2, 5, 7, 11, 15).indexOf(AppFlags.scale)};
        SelectorFactory[] selectors = {SelectorFactory.STYLE_SELECTOR, SelectorFactory.ANGLE_UNIT_SELECTOR,
                SelectorFactory.GROUPING_SELECTOR, SelectorFactory.PRECISION_SELECTOR};
        for (int i = 0; i < spinners.length; i++) {
            spinners[i].setSelectedIndex(positions[i]);
            spinners[i].setOnSpinnerItemSelectedListener(selectors[i]);
        }
        findViewById(R.id.settings_theme_tv).setOnClickListener(new MultiActionClickListener(this));
        findViewById(R.id.settings_back_btn).setOnClickListener(v -> finish());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on return from ThemeActivity, so a returned theme reaches AppFlags before it
        // is drawn here.
        AppFlags.themeType = themeType;
        AppFlags.customColor = themeCustomColor;
        // A theme colour of 0 means none is set, so orange is used as on the calculator.
        primaryColor = ThemeColors.tagColor(themeType, themeCustomColor, this);
        if (primaryColor == 0) primaryColor = getColor(R.color.font_colorOrange);
        applyThemeColor(primaryColor);
    }

    @Override
    public void finish() {
        // Saved before the calculator is restarted below, so the new MainActivity reads the
        // changed settings.
        StateSaver.Holder.instance.save(this, AppFlags.historyIndex, AppFlags.pager);
        super.finish();
        // The menu opened settings in a cleared task; the calculator comes back new, reading the settings and theme.
        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** Checked switches take color, unchecked ones stay gray. */
    public void applyThemeColor(int color) {
        for (SwitchCompat s : switches) {
            int c = s.isChecked() ? color : getColor(R.color.font_hint_gray);
            s.setThumbTintList(ColorStateList.valueOf(c));
            // The track keeps c's RGB at alpha 0x66 (about 40%). For example, 0xFFFF8800 becomes
            // 0x66FF8800.
            s.setTrackTintList(ColorStateList.valueOf(c & 0x00FFFFFF | 0x66000000));
        }
    }
}
