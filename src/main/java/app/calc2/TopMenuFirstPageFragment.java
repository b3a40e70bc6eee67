/*
 * Shows the top menu of shortcut buttons and sends each tap to another screen. onCreateView takes
 * a snapshot of the theme settings from AppFlags and inflates the layout. onActivityCreated then
 * binds the buttons to onClick and, when a theme colour resolves and the gradient fill is on,
 * paints a gradient background and tints the icons and labels. onDestroyView sets that tint back
 * to the default font colour. Most click paths write shared static AppFlags fields (pager,
 * binaryMode, convertPosition) that travel with the launch of the next activity, so those writes
 * are part of how navigation works.
 */
package app.calc2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.calculate.R;
import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.ui.activity.AboutActivity;
import com.example.simplecalculate.ui.activity.ConvertActivity;
import com.example.simplecalculate.ui.activity.DateActivity;
import com.example.simplecalculate.ui.activity.HistoryActivity;
import com.example.simplecalculate.ui.activity.MainActivity;
import com.example.simplecalculate.ui.activity.SettingsActivity;

import org.litepal.LitePal;

import app.ledger.AppFlags;
import logging.Logger;
import app.calc3.ColorUtils;
import app.calc3.ThemeColors;

public class TopMenuFirstPageFragment extends Fragment implements View.OnClickListener {

    /**
     * Divider line, hidden only on the gradient path in onActivityCreated.
     */
    public View topLine;
    public View rootView;
    public Button homeButton, historyButton, dateButton, lengthButton, areaButton, tempButton,
            memoryButton, speedButton, powerButton, volumeButton, moneyButton, bitButton;

    /**
     * These are copied from AppFlags once per view creation, so a change to AppFlags reaches this
     * fragment only when its view is created again.
     */
    public boolean useGradient;
    public int themeIndex, themeVariant;

    public TopMenuFirstPageFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        themeIndex = AppFlags.themeType;
        themeVariant = AppFlags.customColor;
        useGradient = AppFlags.fillThemeEnable;

        // The container attaches the view, so attachToRoot is false; rootView is kept because
        // onActivityCreated looks up every button through it and so must run after this method.
        rootView = inflater.inflate(R.layout.view_topmenu, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        homeButton = rootView.findViewById(R.id.button_home);
        historyButton = rootView.findViewById(R.id.button_history);
        dateButton = rootView.findViewById(R.id.button_date);
        lengthButton = rootView.findViewById(R.id.button_length);
        areaButton = rootView.findViewById(R.id.button_area);
        // About, time, weight and settings are locals rather than fields, so applyTint never tints
        // them and they keep their layout colours.
        Button aboutButton = rootView.findViewById(R.id.button_about);
        speedButton = rootView.findViewById(R.id.button_speed);
        tempButton = rootView.findViewById(R.id.button_temp);
        memoryButton = rootView.findViewById(R.id.button_memory);
        powerButton = rootView.findViewById(R.id.button_power);
        volumeButton = rootView.findViewById(R.id.button_volume);
        moneyButton = rootView.findViewById(R.id.button_money);
        Button timeButton = rootView.findViewById(R.id.button_time);
        Button weightButton = rootView.findViewById(R.id.button_weight);
        Button settingButton = rootView.findViewById(R.id.button_setting);
        bitButton = rootView.findViewById(R.id.top_menu_bit_Btn);
        topLine = rootView.findViewById(R.id.top_menu1_line);

        // 设置按钮点击事件监听器
        homeButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        dateButton.setOnClickListener(this);
        lengthButton.setOnClickListener(this);
        areaButton.setOnClickListener(this);
        tempButton.setOnClickListener(this);
        memoryButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);
        powerButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        moneyButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        weightButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        bitButton.setOnClickListener(this);

        // 设置主题色
        int themeColor = ThemeColors.tagColor(themeIndex, themeVariant, requireContext());

        // 执行图标更换颜色
        Logger.root.log("执行图标更换主题 alterThemeColor");

        // A zero theme colour means no theme colour was resolved; the gradient and tint apply only
        // when one was resolved and the gradient fill is on.
        if (themeColor != 0 && useGradient) {
            int top = ColorUtils.blendColor(themeColor, Color.BLACK, 0.98);
            int bottom = ColorUtils.blendColor(themeColor, Color.WHITE, 0.7);
            // With BOTTOM_TOP the first array entry, top, is drawn at the bottom edge and bottom
            // is drawn at the top edge.
            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[]{top, bottom});
            rootView.setBackground(gd);
            // The divider is hidden only here; when no gradient applies, it keeps the visibility
            // the layout gives it.
            topLine.setVisibility(View.GONE);

            // One colour, derived from the theme colour, is used for both the icons and the label
            // text of the tinted buttons.
            int buttonColor = ThemeColors.tagTextColor(themeColor, requireContext());
            // 执行图标更换颜色
            Logger.root.log("执行图标更换主题颜色，%s", Integer.toHexString(buttonColor));

            applyTint(buttonColor);
        }


    }

    // 按钮恢复为默认字体颜色
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Context context = requireContext();
        // The button fields still hold the destroyed view's buttons at this point, so the reset
        // tint lands on those same views.
        int fontColor = context.getColor(R.color.font_black);

        applyTint(fontColor);
    }

    /**
     * Tints the twelve button fields; it needs onActivityCreated to have bound them first, or
     * tintButton receives null.
     */
    public final void applyTint(int color) {
        tintButton(homeButton, color);
        tintButton(historyButton, color);
        tintButton(dateButton, color);
        tintButton(lengthButton, color);
        tintButton(areaButton, color);
        tintButton(bitButton, color);
        tintButton(speedButton, color);
        tintButton(tempButton, color);
        tintButton(memoryButton, color);
        tintButton(powerButton, color);
        tintButton(volumeButton, color);
        tintButton(moneyButton, color);
    }

    // 重新上色
    public void tintButton(Button button, int color) {
        // The array order is left, top, right, bottom, so index 1 is the icon above the text;
        // every tinted button must have a top drawable or setTint throws.
        Drawable[] drawables = button.getCompoundDrawables();
        drawables[1].setTint(color);
        // setCompoundDrawables reuses the bounds the drawable already has, and passing null for
        // the other three sides clears any left, right or bottom drawables.
        button.setCompoundDrawables(null, drawables[1], null, null);


        button.setTextColor(color);
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The case labels use R.id values, which lint does not treat as constants, hence the
        // SuppressLint on this method.
        int id = v.getId();
        Intent intent;

        switch (id) {
            // Both this case and button_home open MainActivity with pager set to 1; they differ
            // only in binaryMode, true here and false there.
            case R.id.top_menu_bit_Btn -> {
                startActivity(new Intent(getContext(), MainActivity.class));
                AppFlags.pager = 1;
                AppFlags.binaryMode = true;
                Logger.tag("TopMenuFragment消息").log("逻辑位计算界面");
            }
            case R.id.button_home -> {
                // 跳转到 主界面
                AppFlags.pager = 1;
                AppFlags.binaryMode = false;
                startActivity(new Intent(getContext(), MainActivity.class));
                Logger.tag("TopMenuFragment消息").log("计算器主界面");
            }
            case R.id.button_history -> {
                // 跳转到 历史记录 界面
                if (LitePal.findAll(DataBaseCalculate.class).size() > 0) {
                    startActivity(new Intent(getContext(), HistoryActivity.class));
                }
                else {
                    Toast.makeText(requireContext().getApplicationContext(), getString(R.string.hint_noHistory), Toast.LENGTH_SHORT).show();
                }
                Logger.tag("TopMenuFragment消息").log("历史界面");
            }
            case R.id.button_date -> {
                // 跳转到 日期 界面
                startActivity(new Intent(getActivity(), DateActivity.class));
                Logger.tag("TopMenuFragment消息").log("日期界面");
            }
            case R.id.button_length -> {
                // 长度 区域
                AppFlags.convertPosition = 3;
                startActivity(new Intent(getActivity(), ConvertActivity.class));
                Logger.tag("TopMenuFragment消息").log("长度转换界面");
            }
            case R.id.button_area -> {
                // 面积 区域
                AppFlags.convertPosition = 0;
                startActivity(new Intent(getActivity(), ConvertActivity.class));
                Logger.tag("TopMenuFragment消息").log("面积转换界面");
            }
            case R.id.button_temp -> {
                // 温度 区域
                AppFlags.convertPosition = 2;
                startActivity(new Intent(getActivity(), ConvertActivity.class));
                Logger.tag("TopMenuFragment消息").log("温度转换界面");
            }
            case R.id.button_speed -> {
                AppFlags.convertPosition = 1;
                // 速度 区域
                startActivity(new Intent(getActivity(), ConvertActivity.class));
                Logger.tag("TopMenuFragment消息").log("速度转换界面");
            }
            case R.id.button_power -> {
                // 功率 区域
                AppFlags.convertPosition = 5;
                startActivity(new Intent(getActivity(), ConvertActivity.class));
                Logger.tag("TopMenuFragment消息").log("存储转换界面");
            }
            case R.id.button_memory -> {
                // 存储 区域
                AppFlags.convertPosition = 4;
                startActivity(new Intent(getActivity(), ConvertActivity.class));
                Logger.tag("TopMenuFragment消息").log("存储转换界面");
            }
            case R.id.button_volume -> {
                // 体积 区域
                AppFlags.convertPosition = 6;
                startActivity(new Intent(getActivity(), ConvertActivity.class));
                Logger.tag("TopMenuFragment消息").log("存储转换界面");
            }
            case R.id.button_money -> {
                // 货币 区域
                AppFlags.convertPosition = 7;
                startActivity(new Intent(getActivity(), ConvertActivity.class));
                Logger.tag("TopMenuFragment消息").log("存储转换界面");
            }
            case R.id.button_time -> {
                // 时间 区域
                AppFlags.convertPosition = 8;
                startActivity(new Intent(getActivity(), ConvertActivity.class));
                Logger.tag("TopMenuFragment消息").log("时间转换界面");
            }
            case R.id.button_weight -> {
                // 重量 区域
                AppFlags.convertPosition = 9;
                startActivity(new Intent(getActivity(), ConvertActivity.class));
                Logger.tag("TopMenuFragment消息").log("重量转换界面");
            }
            case R.id.button_setting -> {
                intent = new Intent(getActivity(), SettingsActivity.class);
                // The two flags are separate bits, so adding them gives the same value as OR;
                // together they clear the current task and make the settings screen the root of a
                // new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                Logger.tag("TopMenuFragment消息").log("设置界面");
            }
            case R.id.button_about -> {
                // About opens without writing any AppFlags field.
                startActivity(new Intent(getActivity(), AboutActivity.class));
                Logger.tag("TopMenuFragment消息").log("关于界面");
            }
        }
    }
}
