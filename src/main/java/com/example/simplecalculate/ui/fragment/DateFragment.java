/*
 * Shows a date screen. It takes the reminder list held by the activity's CountdownViewModel and
 * adds or refreshes three computed rows in it: days to the week's end, days left in the month and
 * days left in the year. It then shows that list reversed in a RecyclerView, puts today's date on
 * the start and end buttons, and builds a bottom, date-only picker dialog. Every click listener
 * and the picker's result wrapper get the fragment itself, so they work on its public fields.
 * onResume tints the result panel, hint text and date buttons with the theme color, but only when
 * ThemeColors.tagColor returns non-zero.
 */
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

import com.google.gson.Gson;

import countdown.CountdownViewModel;
import countdown.DateAdapter;

import logging.Logger;

import app.calc3.ColorUtils;
import app.calc3.ThemeColors;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.TimePickerView;

import app.picker.PickerConfig;
import database.ResultWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateFragment extends Fragment {
    public List<Reminder> items = new ArrayList<>();
    /**
     * Copied from AppFlags once in onCreateView. onResume reuses these copies, so a theme change
     * made in AppFlags while this view exists only shows after the view is recreated.
     */
    public int themeType, themeColor, customThemeColor;
    public Button countdownDateButton, startDateButton, endDateButton;
    public LinearLayout resultLayout;
    public RecyclerView recyclerView;
    public TextView hintText, intervalText, infoText;
    public DateAdapter adapter;
    public TimePickerView pickerDialog;
    public Calendar startCalendar, endCalendar;
    public Calendar tempCalendar;
    public int pickerMode;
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

        imageView.setColorFilter(requireContext().getColor(R.color.font_black));

        themeType = AppFlags.themeType;
        customThemeColor = AppFlags.customColor;
        // A tagColor result of 0 means no theme color, so the list falls back to font_colorOrange;
        // the picker text further down falls back to background_orange instead.
        themeColor = ThemeColors.tagColor(themeType,customThemeColor,requireContext()) == 0 ? requireContext().getColor(R.color.font_colorOrange) : ThemeColors.tagColor(themeType,customThemeColor,requireContext());

        CountdownViewModel viewModel = new ViewModelProvider(requireActivity()).get(CountdownViewModel.class);
        // items becomes the list object stored in the LiveData, not a copy, so the rows merged
        // below change the ViewModel's data. The LiveData must already hold a list, or the loop
        // below throws.
        items = viewModel.getReminders().getValue();

        Gson gson = new Gson();
        String json = gson.toJson(items);
        Logger.root.info("加载倒计时数据信息:%s",json);

        Calendar calendar = Calendar.getInstance();

        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Wednesday (4) gives (7-4)%6 = 3, Saturday
        // (7) gives 0, and Sunday (1) gives 6%6 = 0.
        int fromWeekDay = (7 - calendar.get(Calendar.DAY_OF_WEEK)) % 6;
        // The +1 counts today as well: on the 28th of a 30-day month, 30-28+1 = 3.
        int dayMonths = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH) + 1;
        // Same count over the year: on day 365 of a 365-day year the result is 1.
        int dayYears = calendar.getActualMaximum(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR) + 1;

        // addOrMergeItem matches on uid, so a row already in the shared list from an earlier
        // onCreateView is updated in place rather than added a second time.
        addOrMergeItem(new Reminder(1, 0, getString(R.string.fromWeek), fromWeekDay));
        addOrMergeItem(new Reminder(2, 0, getString(R.string.daysMonth), dayMonths));
        addOrMergeItem(new Reminder(3, 0, getString(R.string.daysYear), dayYears));

        // Only reminders whose typeTag is 1 go through ThemeColors.updateCountdown; the others are
        // left as loaded.
        for(Reminder reminder : items) {
            if(reminder.typeTag == 1) {
                ThemeColors.updateCountdown(reminder);
            }
        }

        // Both fields point to one Calendar object, so changing one changes the other until one of
        // them is reassigned.
        endCalendar = startCalendar = Calendar.getInstance();

        // Calendar.MONTH counts from zero, so January (0) is shown as 1.
        int month = startCalendar.get(Calendar.MONTH)+1;
        // Year, month and day are joined without zero padding: Chinese locales get 年/月/日 suffixes
        // and all others get slashes.
        String formattedDate = ColorUtils.isChinese(requireContext()) ?
                startCalendar.get(Calendar.YEAR)+"年 "+month+"月 "+startCalendar.get(Calendar.DAY_OF_MONTH)+"日" :
                startCalendar.get(Calendar.YEAR)+"/"+month+"/"+startCalendar.get(Calendar.DAY_OF_MONTH);

        String intervalZeroText = ColorUtils.isChinese(requireContext()) ?
                "0 年 0月 0天" : "0 Y 0 M 0 D";

        // The week number comes from Calendar.WEEK_OF_YEAR, so it follows the default locale's
        // first day of week and minimal days in the first week.
        String infoDateText = ColorUtils.isChinese(requireContext()) ?
                "今天是"+startCalendar.get(Calendar.YEAR)+"年第"+startCalendar.get(Calendar.WEEK_OF_YEAR)+"周  "+ThemeColors.weekdayName(startCalendar, requireContext()) :
                "Today is "+ThemeColors.weekdayName(startCalendar, requireContext())+" the "+startCalendar.get(Calendar.WEEK_OF_YEAR)+"th of "+startCalendar.get(Calendar.YEAR);

        startDateButton.setText(formattedDate);
        endDateButton.setText(formattedDate);
        intervalText.setText(intervalZeroText);
        infoText.setText(infoDateText);

        Logger.root.info("当前主题类型:%s,自定义主题颜色:%s",themeType,Integer.toHexString(customThemeColor));
        int color = ThemeColors.tagColor(themeType, customThemeColor, requireContext());
        int pickerColor = color == 0 ? requireContext().getColor(R.color.background_orange) : color;

        Context context = requireContext();
        // ResultWrapper holds the fragment and is registered below as the time-select listener, so
        // the confirmed date reaches the fragment through it.
        ResultWrapper resultWrapper = new ResultWrapper(this);
        PickerOptions pickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        pickerOptions.context = context;
        pickerOptions.timeSelectListener = resultWrapper;
        pickerOptions.timeSelectChangeListener = PickerConfig.INSTANCE;
        // Android-PickerView reads this array as year, month, day, hour, minute, second, so only
        // the three date wheels are shown.
        pickerOptions.type = new boolean[]{true, true, true, false, false, false};
        pickerOptions.textContentCancel = getString(R.string.cancel);
        pickerOptions.textContentConfirm = getString(R.string.enter);
        pickerOptions.textColorConfirm = pickerColor;
        pickerOptions.textColorCancel = pickerColor;
        pickerOptions.textGravity = Gravity.CENTER;
        // isDialog makes the picker live inside a Dialog, which getDialog returns below for
        // further setup.
        pickerOptions.isDialog = true;
        // DateActionClickListener is told apart by its int code: 2 here for cancel, 0 for the
        // end-date button and 1 for the add button.
        pickerOptions.cancelListener = new DateActionClickListener(this, 2); //事件监听
        pickerOptions.itemsVisibleCount = 5;
        pickerOptions.lineSpacingMultiplier = 4.5f;
        pickerOptions.isAlphaGradient = true;

        pickerDialog = new TimePickerView(pickerOptions);

        Dialog dialog = pickerDialog.getDialog();
        // Only the picker's own buttons can close it; taps outside it do nothing.
        dialog.setCanceledOnTouchOutside(false);

        // Zero side margins with MATCH_PARENT let the picker span the full width at the bottom
        // edge of the screen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        pickerDialog.getDialogContainerLayout().setLayoutParams(params);

        Window dialogWindow = dialog.getWindow();
        // getWindow may return null, so the animation, gravity and dim settings are applied only
        // when a window exists.
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom
            dialogWindow.setDimAmount(0.3f);
        }

        // Must run after items and themeColor are set above, because the adapter takes both from
        // these fields.
        initRecyclerView();

        backButton.setOnClickListener(new DateFieldClickListener(this, 0));
        endDateButton.setOnClickListener(new DateActionClickListener(this, 0));
        startDateButton.setOnClickListener(new DateFieldClickListener(this, 1));
        addButton.setOnClickListener(new DateActionClickListener(this, 1));

        return root;
    }

    /**
     * Linear search by uid, and the first match wins. On a match, only the name, time text, days
     * and interval are copied, so the existing item keeps its other fields and its position.
     * Otherwise the new item is appended, and because the layout is reversed it appears at the
     * top.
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
            items.get(index).accountName = newItem.accountName;
            // Time text goes through its setter, while the other three fields are assigned
            // directly.
            items.get(index).setTimeText(newItem.timeText);
            items.get(index).days = newItem.days;
            items.get(index).intervalMillis = newItem.intervalMillis;
        } else {
            items.add(newItem);
        }
    }

    private void initRecyclerView() {
        // The list is vertical; reversed, so the last item (the pinned one) shows at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setReverseLayout(true);
        // Combined with reverseLayout, the list fills from the top of the RecyclerView even when
        // there are only a few rows.
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new DateAdapter();
        // The adapter gets the same list object as the fragment and the ViewModel, so later merges
        // change what it binds.
        adapter.items = items;
        recyclerView.setAdapter(adapter);

        adapter.color = themeColor;
        adapter.listener = new DateListener(this);
    }

    /** Row taps are handled by ClickHandler, which opens the countdown of the tapped row. */
    public static final class DateListener implements DateAdapter.ItemListener {
        /**
         * Kept so the row callbacks can reach the fragment's fields. This class declares no
         * methods of its own, so it uses whatever defaults DateAdapter.ItemListener provides.
         */
        public final DateFragment fragment;

        public DateListener(DateFragment fragment) {
            this.fragment = fragment;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        countdownDateButton = null;
        // Detaching the adapter first makes the RecyclerView drop its adapter reference before the
        // view fields are cleared.
        recyclerView.setAdapter(null);
        recyclerView = null;
        resultLayout = null;
        hintText = null;
        startDateButton = null;
        endDateButton = null;
        intervalText = null;
        infoText = null;
    }

    /**
     * isSelected is unboxed, so it must not be null. The selected state picks the theme-colored
     * entry of the button backgrounds built in onResume.
     */
    public static void setButtonState(Button button, Boolean isSelected, int textColor) {
        button.setSelected(isSelected);
        button.setTextColor(textColor);
    }

    @Override
    public void onResume() {
        super.onResume();

        int color = ThemeColors.tagColor(themeType, customThemeColor, requireContext());

        // When there is no theme color (0), the layout's own backgrounds and text colors stay
        // untouched.
        if(color != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // With SRC_OVER, the color is drawn over the background, so an opaque theme color
                // covers it completely. The PorterDuff branch does the same on releases before Q.
                resultLayout.getBackground().setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_OVER));
            } else {
                resultLayout.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_OVER);
            }

            hintText.setTextColor(color);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The casts require the layout to give both buttons StateListDrawable backgrounds.
                // getStateDrawable needs API 29, which is why this path is limited to Q and above,
                // and only state entry 0 is tinted.
                StateListDrawable startBackground = (StateListDrawable) startDateButton.getBackground();
                StateListDrawable endBackground = (StateListDrawable) endDateButton.getBackground();
                startBackground.getStateDrawable(0).setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_OVER));
                endBackground.getStateDrawable(0).setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_OVER));
            } else {
                // Before Q, each button gets a new state list instead: the theme color when
                // selected and background_white otherwise, replacing the layout's drawable.
                StateListDrawable startStates = new StateListDrawable();
                StateListDrawable endStates = new StateListDrawable();
                startStates.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(color));
                startStates.addState(new int[]{-android.R.attr.state_selected}, new ColorDrawable(requireContext().getColor(R.color.background_white)));
                endStates.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(color));
                endStates.addState(new int[]{-android.R.attr.state_selected}, new ColorDrawable(requireContext().getColor(R.color.background_white)));
                startDateButton.setBackground(startStates);
                endDateButton.setBackground(endStates);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Nothing is set up here; all views, data and the picker are built in onCreateView.
        super.onCreate(savedInstanceState);
    }
}
