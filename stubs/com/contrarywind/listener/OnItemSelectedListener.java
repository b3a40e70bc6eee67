// Stand-in for Android-PickerView's WheelView library (com.contrarywind), which is not served here:
// told the index of the item a WheelView settles on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
