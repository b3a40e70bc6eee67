// Stand-in for Android-PickerView (com.bigkoo.pickerview), which is not served here.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.example.calculate.R;

import java.util.Calendar;
import java.util.Date;

/**
 * A date/time picker shown in a dialog: a bar with cancel, title and confirm, over one wheel
 * (NumberPicker) per field switched on in the options' type. Confirm hands the picked date and the
 * view passed to show to the time select listener. The wheels are the platform's, so the options'
 * look settings (visible count, line spacing, alpha gradient) are not drawn.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] IDS = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second};
    // Shown value minus the Calendar value: months show 1-12.
    private static final int[] SHIFT = {0, 1, 0, 0, 0, 0};
    private static final int[][] RANGE = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};

    protected PickerOptions mPickerOptions;
    protected ViewGroup contentContainer;
    private final Dialog mDialog;
    private final TextView tvTitle;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private View clickView;

    public TimePickerView(PickerOptions options) {
        mPickerOptions = options;
        Context context = options.context;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = barButton(context, R.id.btnCancel, options.textContentCancel, options.textColorCancel);
        tvTitle = new TextView(context);
        tvTitle.setId(R.id.tvTitle);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setGravity(options.textGravity);
        Button submit = barButton(context, R.id.btnSubmit, options.textContentConfirm, options.textColorConfirm);
        bar.addView(cancel);
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(submit);
        content.addView(bar);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = wheels[i] = new NumberPicker(context);
            wheel.setId(IDS[i]);
            wheel.setMinValue(RANGE[i][0]);
            wheel.setMaxValue(RANGE[i][1]);
            wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged());
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(row);
        contentContainer = content;
        FrameLayout root = new FrameLayout(context);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The picker always gets a Dialog here, whatever options.isDialog says. In the library, a
        // picker without isDialog is attached to the activity's decor view instead and has no
        // dialog.
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        // Without a date in the options, the wheels open on the current time, as the library's
        // picker does.
        setDate(options.date == null ? Calendar.getInstance() : options.date);
        cancel.setOnClickListener(v -> {
            if (mPickerOptions.cancelListener != null) mPickerOptions.cancelListener.onClick(v);
            dismiss();
        });
        submit.setOnClickListener(v -> {
            if (mPickerOptions.timeSelectListener != null) mPickerOptions.timeSelectListener.onTimeSelect(getTime(), clickView);
            dismiss();
        });
    }

    private static Button barButton(Context context, int id, String text, int color) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(text);
        button.setTextColor(color);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    /** Keeps the day wheel within the month the year and month wheels show. */
    private void onWheelChanged() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        wheels[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
        if (mPickerOptions.timeSelectChangeListener != null) mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(getTime());
    }

    /** The date the wheels show; wheels switched off keep the fields of the date last set. */
    private Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        for (int i = 2; i < wheels.length; i++) calendar.set(FIELDS[i], wheels[i].getValue());
        return calendar.getTime();
    }

    public void setDate(Calendar date) {
        mPickerOptions.date = date;
        wheels[2].setMaxValue(date.getActualMaximum(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < wheels.length; i++) wheels[i].setValue(date.get(FIELDS[i]) + SHIFT[i]);
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    public void show(View v) {
        clickView = v;
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
