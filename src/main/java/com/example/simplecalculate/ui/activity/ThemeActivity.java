package com.example.simplecalculate.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.calculate.R;
import com.skydoves.colorpickerview.ColorPickerView;

import app.accounts.tags.ThemeActionListener;
import app.accounts.tags.ThemeColorListener;
import app.accounts.tags.ThemeColorPickListener;
import app.accounts.tags.ThemeSwitchListener;
import app.calc3.ThemeColors;
import app.ledger.AppFlags;

/**
 * Theme colour choice: palette colours 0-7, the custom colour 8 (from the picker) and the default
 * 9. The flags tell ThemeColorPickListener which picker changes came from this code, not the user.
 */
public class ThemeActivity extends AppCompatActivity {
    public int themeType, customColor;
    public TextView previewView;
    public CheckBox customSelectBox;
    public ColorPickerView colorPicker;
    public TextView[] swatches;
    public Button enterButton;
    /**
     * Set before code moves the picker so ThemeColorPickListener can tell those reports from user
     * drags.
     */
    public boolean themeLoaded, defaultThemeSelected, colorSelected, customColorChecked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        themeType = AppFlags.themeType;
        customColor = AppFlags.customColor;
        // The fill switch travels through AppFlags, not the result extras.
        customColorChecked = AppFlags.fillThemeEnable;
        previewView = findViewById(R.id.theme_custom_preview);
        customSelectBox = findViewById(R.id.theme_fill_cb);
        colorPicker = findViewById(R.id.theme_color_picker);
        enterButton = findViewById(R.id.theme_enter_btn);
        swatches = new TextView[]{findViewById(R.id.theme_color0), findViewById(R.id.theme_color1), findViewById(R.id.theme_color2),
                findViewById(R.id.theme_color3), findViewById(R.id.theme_color4), findViewById(R.id.theme_color5),
                findViewById(R.id.theme_color6), findViewById(R.id.theme_color7), previewView, findViewById(R.id.theme_default_btn)};
        // Only the eight palette swatches are coloured here; index 8 is the custom preview and 9
        // the default button.
        for (int i = 0; i < 8; i++) swatches[i].setBackgroundColor(ThemeColors.tagColor(i, 0, this));
        // Drawn over the preview's background drawable, keeping its shape.
        previewView.getBackground().setColorFilter(ThemeColors.tagColor(8, customColor, this), PorterDuff.Mode.SRC_OVER);
        swatches[6].setOnClickListener(new ThemeActionListener(this, 0));
        swatches[0].setOnClickListener(new ThemeActionListener(this, 3));
        swatches[2].setOnClickListener(new ThemeActionListener(this, 4));
        swatches[4].setOnClickListener(new ThemeActionListener(this, 5));
        swatches[7].setOnClickListener(new ThemeColorListener(this, 0));
        swatches[1].setOnClickListener(new ThemeColorListener(this, 1));
        swatches[3].setOnClickListener(new ThemeColorListener(this, 2));
        swatches[5].setOnClickListener(new ThemeColorListener(this, 3));
        // The custom swatch moves the picker back to the custom colour.
        previewView.setOnClickListener(v -> {
            // Set before the picker moves so its report is taken as this code's; cleared again
            // when the selection fails.
            colorSelected = true;
            try {
                colorPicker.selectByHsvColor(ThemeColors.tagColor(8, customColor, this));
            } catch (IllegalAccessException e) {
                colorSelected = false;
            }
            selectColor(8);
        });
        // The palette centre is white (-1), which keeps the custom colour.
        swatches[9].setOnClickListener(v -> {
            // Flags the centre report as the default choice before selectCenter triggers it.
            defaultThemeSelected = true;
            colorPicker.selectCenter();
        });
        findViewById(R.id.theme_guide_tv).setOnClickListener(new ThemeActionListener(this, 1));
        enterButton.setOnClickListener(new ThemeActionListener(this, 2));
        customSelectBox.setOnCheckedChangeListener(new ThemeSwitchListener(this));
        // Unlike the fill state, the listener is attached first, so setting the stored state also
        // runs ThemeSwitchListener.
        customSelectBox.setChecked(customColorChecked);
        // Runs before the picker listener exists, so the initial selection causes no picker
        // report.
        selectColor(themeType);
        // After its first layout the picker selects its centre (white, -1); that report only
        // reselects the theme.
        themeLoaded = true;
        colorPicker.setColorListener(new ThemeColorPickListener(this));
    }

    /** Marks swatch index (0-9) as the theme and shows its colour on the enter button. */
    public void selectColor(int index) {
        themeType = index;
        // Only the chosen swatch shows the check mark; every other one is cleared.
        for (int i = 0; i < swatches.length; i++) swatches[i].setText(i == index ? "✓" : "");
        int color = ThemeColors.tagColor(index, customColor, this);
        // A colour of 0 means none is set, so the enter button falls back to the primary colour.
        if (color == 0) color = getColor(R.color.colorPrimary);
        enterButton.setTextColor(color);
        // The check box is only tinted while the fill option is on.
        if (customColorChecked) tintCheckBox(customSelectBox, color);
    }

    public void tintCheckBox(CheckBox box, int color) {
        box.setButtonTintList(ColorStateList.valueOf(color));
    }

    /** Hands the choice back to SettingsActivity; the fill switch has no extra and goes to AppFlags. */
    public void returnResult() {
        AppFlags.fillThemeEnable = customColorChecked;
        // SettingsActivity's result callback reads these extra names.
        setResult(RESULT_OK, new Intent().putExtra("themeType", themeType).putExtra("themeCustomColor", customColor));
        finish();
    }
}
