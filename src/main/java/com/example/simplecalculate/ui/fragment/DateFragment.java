package com.example.simplecalculate.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.calculate.R;

import app.calc2.DateActionClickListener;
import app.calc2.DateFieldClickListener;
import app.ledger.AppFlags;
import app.ledger.Reminder;

import json.JsonConverter;

import countdown.CountdownViewModel;
import countdown.DateAdapter;

import logging.Logger;

import app.calc3.ColorUtils;
import app.calc3.ThemeColors;

import options.PickerOptions;

import pickerview.PickerDialog;

import callback.PickerMode;
import database.ResultWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Screen for date intervals and countdown reminders; the built-in reminders with uid 1 to 3 are
 * refreshed from the current date each time the view is created.
 */
public class DateFragment extends Fragment {
    public List<Reminder> items = new ArrayList<>();
    public int themeType, themeColor, customThemeColor;
    public Button actionButton, startDateButton, endDateButton;
    public LinearLayout resultLayout;
    public RecyclerView recyclerView;
    public TextView hintText, intervalText, infoText;
    public DateAdapter adapter;
    public PickerDialog pickerDialog;
    public Calendar startCalendar, endCalendar;
    public Calendar tempCalendar;
    public int extraValue;
    public static final int INITIAL_VALUE = 0;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.fragment_date, viewGroup, false);

        Button backButton = root.findViewById(R.id.button_back_date);
        ImageButton addButton = root.findViewById(R.id.date_view_add_btn);
        startDateButton = root.findViewById(R.id.button_date_startDate);
        endDateButton = root.findViewById(R.id.button_date_endDate);
        intervalText = root.findViewById(R.id.textView_date_interval);
        infoText = root.findViewById(R.id.textView_date_info);
        resultLayout = root.findViewById(R.id.date_view_result_ly);
        hintText = root.findViewById(R.id.date_view_hint_tv);
        ImageView imageView = root.findViewById(R.id.date_view_title_icon);
        recyclerView = root.findViewById(R.id.date_view_recycler);

        imageView.setColorFilter(h0().getColor(R.color.font_black));

        themeType = AppFlags.THEME_TYPE;
        customThemeColor = AppFlags.CUSTOM_THEME_COLOR;
        // When the theme resolves to 0, the orange font color is used as the accent instead.
        themeColor = ThemeColors.resolveThemeColor(themeType,customThemeColor,h0()) == 0 ? h0().getColor(R.color.font_colorOrange) : ThemeColors.resolveThemeColor(themeType,customThemeColor,h0());

        CountdownViewModel mViewModel = new ViewModelProvider(g0()).get(CountdownViewModel.class);
        // The list comes from the activity-scoped view model, so the same instance is shared
        // across recreations and the built-in entries below update it in place.
        items = mViewModel.getReminders().d();

        JsonConverter converter = new JsonConverter();
        String json = converter.toJson(items);
        Logger.log.info("加载倒计时数据信息:%s",json);

        Calendar calendar = Calendar.getInstance();

        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Example: Monday (2) gives 5 %
        // 6 = 5, Saturday (7) gives 0, and Sunday (1) gives 6 % 6 = 0.
        int fromWeekDay = (7 - calendar.get(Calendar.DAY_OF_WEEK)) % 6;
        // Counts today as well: on the 30th of a 31-day month this is 31 - 30 + 1 = 2.
        int dayMonths = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH) + 1;
        // Counts today as well: on day 365 of a 365-day year this is 1.
        int dayYears = calendar.getActualMaximum(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR) + 1;

        // Each built-in entry is matched by uid, so recreating the view updates these entries
        // instead of adding duplicates.
        addOrMergeItem(new Reminder(1, 0, getString(R.string.fromWeek), fromWeekDay));
        addOrMergeItem(new Reminder(2, 0, getString(R.string.daysMonth), dayMonths));
        addOrMergeItem(new Reminder(3, 0, getString(R.string.daysYear), dayYears));

        for(Reminder reminder : items) {
            if(reminder.typeTag == 1) {
                ThemeColors.refreshReminder(reminder);
            }
        }

        // Both fields refer to one Calendar instance, so changing either one also changes the
        // other.
        endCalendar = startCalendar = Calendar.getInstance();

        int month = startCalendar.get(Calendar.MONTH)+1;
        String formattedDate = ColorUtils.isChinese(h0()) ?
                startCalendar.get(Calendar.YEAR)+"年 "+month+"月 "+startCalendar.get(Calendar.DAY_OF_MONTH)+"日" :
                startCalendar.get(Calendar.YEAR)+"/"+month+"/"+startCalendar.get(Calendar.DAY_OF_MONTH);

        String startDateText = ColorUtils.isChinese(h0()) ?
                "0 年 0月 0天" : "0 Y 0 M 0 D";

        String infoDateText = ColorUtils.isChinese(h0()) ?
                "今天是"+startCalendar.get(Calendar.YEAR)+"年第"+startCalendar.get(Calendar.WEEK_OF_YEAR)+"周  "+ThemeColors.formatWeekday(startCalendar, h0()) :
                "Today is "+ThemeColors.formatWeekday(startCalendar, h0())+" the "+startCalendar.get(Calendar.WEEK_OF_YEAR)+"th of "+startCalendar.get(Calendar.YEAR);

        startDateButton.setText(formattedDate);
        endDateButton.setText(formattedDate);
        intervalText.setText(startDateText);
        infoText.setText(infoDateText);

        Logger.log.info("当前主题类型:%s,自定义主题颜色:%s",themeType,Integer.toHexString(customThemeColor));
        int color = ThemeColors.resolveThemeColor(themeType, customThemeColor, h0());
        // The picker buttons fall back to the orange background color when the theme resolves to
        // 0.
        int pickerColor = color == 0 ? h0().getColor(R.color.background_orange) : color;

        Context context = h0();
        ResultWrapper resultWrapper = new ResultWrapper(this);
        PickerOptions pickerOptions = new PickerOptions(2);
        pickerOptions.context = context;
        pickerOptions.selectListener = resultWrapper;
        pickerOptions.pickerMode = PickerMode.DEFAULT;
        // Only the first three columns are shown.
        pickerOptions.defaultSelection = new boolean[]{true, true, true, false, false, false};
        pickerOptions.cancelText = getString(R.string.cancel);
        pickerOptions.confirmText = getString(R.string.enter);
        pickerOptions.confirmColor = pickerColor;
        pickerOptions.cancelColor = pickerColor;
        pickerOptions.gravity = Gravity.CENTER;
        pickerOptions.dimBackground = true;
        pickerOptions.actionListener = new DateActionClickListener(this, 2); //事件监听
        pickerOptions.dataMargin = 5;
        pickerOptions.lineSpacing = 4.5f;
        pickerOptions.centerHorizontal = true;

        pickerDialog = new PickerDialog(pickerOptions);

        Dialog dialog = pickerDialog.dialog;
        // Outside taps are ignored, so the picker closes only through its own buttons.
        dialog.setCanceledOnTouchOutside(false);

        // Makes the picker content full width and pins it to the bottom, matching the window
        // gravity set below.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        pickerDialog.contentContainer.setLayoutParams(params);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom
            dialogWindow.setDimAmount(0.3f);
        }

        initRecyclerView();

        backButton.setOnClickListener(new DateFieldClickListener(this, 0));
        endDateButton.setOnClickListener(new DateActionClickListener(this, 0));
        startDateButton.setOnClickListener(new DateFieldClickListener(this, 1));
        addButton.setOnClickListener(new DateActionClickListener(this, 1));

        return root;
    }

    /**
     * Looks up the first item with the same uid. If one exists, its fields are overwritten in
     * place; otherwise the new item is appended. A uid that is not already in the list always
     * grows the list.
     */
    public final void addOrMergeItem(Reminder newItem) {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            Reminder existingItem = items.get(i);
            if (existingItem.uid == newItem.uid) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            // Both calls use setTimeText, so the second call wins and accountName is not kept
            // separately.
            items.get(index).setTimeText(newItem.accountName);
            items.get(index).setTimeText(newItem.timeText);
            items.get(index).days = newItem.days;
            items.get(index).intervalMillis = newItem.intervalMillis;
        } else {
            items.add(newItem);
        }
    }

    private void initRecyclerView() {
        h0();
        // The list is vertical and not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RecyclerView.VERTICAL, false);
        linearLayoutManager.n1(1);
        linearLayoutManager.o1(true);
        linearLayoutManager.p1(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new DateAdapter();
        // The adapter shares this list instance rather than holding a copy.
        adapter.items = items;
        recyclerView.setAdapter(adapter);

        adapter.color = themeColor;
        adapter.listener = new DateAdapter.ItemListener() {

        };
    }

    @Override
    public void P() {
        E = true;
        actionButton = null;
        recyclerView.setAdapter(null);
        recyclerView = null;
        resultLayout = null;
        hintText = null;
        startDateButton = null;
        endDateButton = null;
        intervalText = null;
        infoText = null;
    }

    public static void setButtonState(Button button, Boolean isSelected, int textColor) {
        button.setSelected(isSelected);
        button.setTextColor(textColor);
    }

    @Override
    public void W() {
        E = true;

        int color = ThemeColors.resolveThemeColor(themeType, customThemeColor, h0());

        if(color != 0) {
            // API 29 and later use BlendModeColorFilter; older versions fall back to the
            // PorterDuff overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                resultLayout.getBackground().setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_OVER));
            } else {
                resultLayout.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_OVER);
            }

            hintText.setTextColor(color);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // This cast assumes the button backgrounds are StateListDrawables. Only state
                // drawable 0 is tinted.
                StateListDrawable drawable1 = (StateListDrawable) startDateButton.getBackground();
                StateListDrawable drawables1 = (StateListDrawable) endDateButton.getBackground();
                drawable1.getStateDrawable(0).setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_OVER));
                drawables1.getStateDrawable(0).setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_OVER));
            } else {
                // Before API 29, the backgrounds are replaced: the theme color is used when
                // selected and white when not.
                StateListDrawable sd1 = new StateListDrawable();
                StateListDrawable sds1 = new StateListDrawable();
                sd1.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(color));
                sd1.addState(new int[]{-android.R.attr.state_selected}, new ColorDrawable(h0().getColor(R.color.background_white)));
                sds1.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(color));
                sds1.addState(new int[]{-android.R.attr.state_selected}, new ColorDrawable(h0().getColor(R.color.background_white)));
                startDateButton.setBackground(sd1);
                endDateButton.setBackground(sds1);
            }
        }
    }

    @Override
    public void L(Bundle savedInstanceState) {
        super.L(savedInstanceState);
    }
}
