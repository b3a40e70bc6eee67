// Stand-in for Android-PickerView (com.bigkoo.pickerview), which is not served here.
package com.bigkoo.pickerview.listener;

import java.util.Date;

/** Called each time a wheel of the picker turns, with the date the wheels now show. */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
