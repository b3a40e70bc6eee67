// Stand-in for NiceSpinner (org.angmarch.views.NiceSpinner), which is not served here: a text view
// showing the selected item of its list; tapping it opens the list to pick another item.
package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {
    private final List<Object> items = new ArrayList<>();
    private int selectedIndex;
    private OnSpinnerItemSelectedListener listener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A layout may give the list as android:entries (a string array).
        int entries = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "entries", 0);
        if (entries != 0) attachDataSource(java.util.Arrays.asList(context.getResources().getTextArray(entries)));
        setOnClickListener(v -> showList());
    }

    public <T> void attachDataSource(List<T> list) {
        items.clear();
        items.addAll(list);
        selectedIndex = 0;
        showSelected();
    }

    /** Selects without telling the listener; an index outside the list is ignored. */
    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
            showSelected();
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        this.listener = listener;
    }

    private void showSelected() {
        setText(items.isEmpty() ? "" : String.valueOf(items.get(selectedIndex)));
    }

    private void showList() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
        // Shows the list as a dialog, unlike NiceSpinner, which opens a dropdown popup under the
        // view.
        new AlertDialog.Builder(getContext()).setItems(labels, (dialog, which) -> {
            selectedIndex = which;
            showSelected();
            if (listener != null) listener.onItemSelected(this, this, which, which);
        }).show();
    }
}
