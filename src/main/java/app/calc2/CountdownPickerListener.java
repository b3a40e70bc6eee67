/*
 * Copies a date chosen in the time picker into the fragment's calendar and shows it on the date
 * button, and shows the number field only when the second spinner entry is chosen.
 */
package app.calc2;

import android.view.View;

import com.example.simplecalculate.ui.fragment.DateCountdownFragment;

import java.util.Date;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import app.calc3.ThemeColors;

public final class CountdownPickerListener implements OnTimeSelectListener, OnSpinnerItemSelectedListener {
    public final DateCountdownFragment fragment;

    /**
     * The flag argument is not stored; every instance behaves the same.
     */
    public CountdownPickerListener(DateCountdownFragment f, int flag) {this.fragment = f;}

    @Override
    public void onTimeSelect(Date date, View view) {
        fragment.calendar.setTime(date);
        fragment.dateButton.setText(ThemeColors.formatDateWithWeekday(fragment.requireContext(), fragment.calendar));
    }

    @Override
    public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
        fragment.numberEdit.setVisibility((position == 1) ? View.VISIBLE : View.GONE);
    }
}
