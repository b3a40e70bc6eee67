package app.picker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;

import logging.Logger;

import java.util.Date;

/**
 * Wheel-change listener shared by the app's date pickers; it only logs the date the wheels show.
 */
public final class PickerConfig implements OnTimeSelectChangeListener {
    /**
     * The listener keeps no state, so one shared instance serves every picker.
     */
    public static final PickerConfig INSTANCE = new PickerConfig();

    @Override
    public void onTimeSelectChanged(Date date) {
        Logger.root.log("选择器滚动到:%s", date);
    }
}
