/*
 * Shows the top navigation menu: nine buttons, each opening another screen. The four converter
 * buttons first write a page number into AppFlags.convertPosition. When a theme colour exists and
 * gradient fill is enabled, the menu gets a gradient background and themed button tints, and
 * onDestroyView resets the tints to black.
 */
package app.calc2;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.AboutActivity;
import com.example.simplecalculate.ui.activity.AccountsActivity;
import com.example.simplecalculate.ui.activity.ConvertActivity;
import com.example.simplecalculate.ui.activity.FeedbackActivity;
import com.example.simplecalculate.ui.activity.SettingsActivity;
import com.example.simplecalculate.ui.activity.WebActivity;

import app.ledger.AppFlags;
import app.calc3.ColorUtils;
import app.calc3.ThemeColors;

// 导航页 页面
public class TopMenuFragment extends Fragment implements View.OnClickListener {
    /**
     * Copied from AppFlags.fillThemeEnable in onCreate; together with a non-zero theme colour it
     * turns on the gradient styling.
     */
    public boolean useGradient;
    public int themeIndex;
    public int themeVariant;
    public View menuView;
    public View dividerLine;
    public Button timeButton;
    public Button weightButton;
    public Button heatButton;
    public Button angleButton;
    public Button settingButton;
    public Button aboutButton;
    public Button feedbackButton;
    public Button helpButton;
    public Button tallyButton;

    public TopMenuFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is captured once per fragment instance in onCreate, so later changes to
        // AppFlags only apply to a new instance.
        themeIndex = AppFlags.themeType;
        themeVariant = AppFlags.customColor;

        useGradient = AppFlags.fillThemeEnable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_top_menu2, container, false);
        timeButton = rootView.findViewById(R.id.top_menu2_button_time);
        weightButton = rootView.findViewById(R.id.top_menu2_button_weight);
        heatButton = rootView.findViewById(R.id.top_menu2_button_heat);
        angleButton = rootView.findViewById(R.id.top_menu2_button_angle);
        settingButton = rootView.findViewById(R.id.top_menu2_button_setting);
        aboutButton = rootView.findViewById(R.id.top_menu2_button_about);
        feedbackButton = rootView.findViewById(R.id.top_menu2_button_feedback);
        helpButton = rootView.findViewById(R.id.top_menu2_button_help);
        tallyButton = rootView.findViewById(R.id.top_menu2_button_tally);
        menuView = rootView.findViewById(R.id.top_menu2_view);
        dividerLine = rootView.findViewById(R.id.top_menu2_line);

        timeButton.setOnClickListener(this);
        weightButton.setOnClickListener(this);
        heatButton.setOnClickListener(this);
        angleButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        tallyButton.setOnClickListener(this);

        int themeColor = ThemeColors.tagColor(themeIndex, themeVariant, requireContext());
        // Styling only applies when both a theme colour exists and gradient fill is on; otherwise
        // the layout's default look stays.
        if (themeColor != 0 && useGradient) {
            // The background runs from a dark blend at the bottom to a light blend at the top, and
            // the divider is hidden.
            int dark = ColorUtils.blendColor(themeColor, Color.BLACK, 0.98);
            int light = ColorUtils.blendColor(themeColor, Color.WHITE, 0.7);
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[]{dark, light});
            menuView.setBackground(gradientDrawable);

            dividerLine.setVisibility(View.GONE);

            // set tab colors
            int secondaryColor = ThemeColors.tagTextColor(themeColor, requireContext());
            // Icons and labels take a text colour derived from the theme colour so they stay
            // readable on the gradient.
            tintAllButtons(secondaryColor);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Tints go back to font_black before the view is torn down, which undoes the themed tint
        // applied in onCreateView.
        tintAllButtons(requireContext().getColor(R.color.font_black));
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;

        // Converter buttons set AppFlags.convertPosition to 8 for time, 9 for weight, 10 for heat
        // or 11 for angle, and then open ConvertActivity.
        if (v.getId() == R.id.top_menu2_button_time) {
            AppFlags.convertPosition = 8;
            intent = new Intent(getActivity(), ConvertActivity.class);
        } else if (v.getId() == R.id.top_menu2_button_weight) {
            AppFlags.convertPosition = 9;
            intent = new Intent(getActivity(), ConvertActivity.class);
        } else if (v.getId() == R.id.top_menu2_button_heat) {
            AppFlags.convertPosition = 10;
            intent = new Intent(getActivity(), ConvertActivity.class);
        } else if (v.getId() == R.id.top_menu2_button_angle) {
            AppFlags.convertPosition = 11;
            intent = new Intent(getActivity(), ConvertActivity.class);
        } else if (v.getId() == R.id.top_menu2_button_setting) {
            intent = new Intent(getActivity(), SettingsActivity.class);
            // NEW_TASK together with CLEAR_TASK clears the current task, so the settings screen
            // starts as the root of a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (v.getId() == R.id.top_menu2_button_about) {
            intent = new Intent(getActivity(), AboutActivity.class);
        } else if (v.getId() == R.id.top_menu2_button_feedback) {
            intent = new Intent(getActivity(), FeedbackActivity.class);
        } else if (v.getId() == R.id.top_menu2_button_help) {
            intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("title", getString(R.string.about_help));
            // The help page is a bundled HTML asset, chosen by whether ColorUtils.isChinese
            // reports a Chinese locale.
            intent.putExtra("url",
                    ColorUtils.isChinese(requireContext().getApplicationContext()) ? "file:///android_asset/helpCN.html":"file:///android_asset/helpEn.html");
        } else if (v.getId() == R.id.top_menu2_button_tally) {
            intent = new Intent(getActivity(), AccountsActivity.class);
        }

        // A view whose id matches none of the buttons leaves intent null, so nothing is started.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Applies one colour to the icon and text of all nine buttons.
     */
    public final void tintAllButtons(int color) {
        tintButton(timeButton, color);
        tintButton(weightButton, color);
        tintButton(heatButton, color);
        tintButton(angleButton, color);
        tintButton(settingButton, color);
        tintButton(helpButton, color);
        tintButton(aboutButton, color);
        tintButton(feedbackButton, color);
        tintButton(tallyButton, color);
    }

    public void tintButton(Button button, int color) {
        // Button按钮 图标颜色
        Drawable[] compoundDrawables = button.getCompoundDrawables();
        // Relies on each button having its icon in the top slot, which is index 1 of left, top,
        // right and bottom. The icon is put back alone in that slot, and the other slots are set
        // to null.
        compoundDrawables[1].setTint(color);
        button.setCompoundDrawables(null, compoundDrawables[1], null, null);
        // Button按钮 文本颜色
        button.setTextColor(color);
    }
}
