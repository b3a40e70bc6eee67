// Stand-in for Android-PickerView's WheelView library (com.contrarywind), which is not served here:
// the list of items a WheelView shows.
package com.contrarywind.adapter;

import java.util.List;

/**
 * The library's WheelAdapter is an interface the caller implements; this stub is a list-backed
 * class.
 */
public class WheelAdapter<T> {
    private final List<T> items;

    public WheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public T getItem(int index) {
        return items.get(index);
    }
}
