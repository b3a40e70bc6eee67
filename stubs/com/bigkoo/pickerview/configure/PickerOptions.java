// Stand-in for Android-PickerView (com.bigkoo.pickerview), which is not served here.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Settings read by TimePickerView. type switches the year, month, day, hour, minute and second
 * wheels on or off; date is the date the wheels show.
 */
public class PickerOptions {
    public static final int TYPE_PICKER_TIME = 2;
    public final int buildType;
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public View.OnClickListener cancelListener;
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public String textContentConfirm = "OK", textContentCancel = "Cancel";
    public int textColorConfirm = 0xFF057DFF, textColorCancel = 0xFF057DFF;
    public int textGravity = Gravity.CENTER;
    public boolean isDialog;
    public int itemsVisibleCount = 7;
    public float lineSpacingMultiplier = 1.6f;
    public boolean isAlphaGradient;

    public PickerOptions(int buildType) {
        this.buildType = buildType;
    }
}
