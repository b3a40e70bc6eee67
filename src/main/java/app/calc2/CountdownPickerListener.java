package app.calc2;

import android.view.View;

import com.example.simplecalculate.ui.fragment.DateCountdownFragment;

import java.util.Date;

import org.angmarch.views.NiceSpinner;

import picker.DatePickCallback;
import spinner.SpinnerListener;
import app.calc3.ThemeColors;

public final class CountdownPickerListener implements DatePickCallback, SpinnerListener {
    public final DateCountdownFragment fragment;

    public CountdownPickerListener(DateCountdownFragment f, int flag) {this.fragment = f;}

    @Override
    public void onDateSelected(Date date, View view) {
        // The selected date is copied into the fragment's existing Calendar object, and not
        // replaced with a new one.
        fragment.selectedDate.setTime(date);
        fragment.dateText.setText(ThemeColors.formatDate(fragment.requireContext(), fragment.selectedDate));
    }

    @Override
    public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
        // The extra section is shown only for spinner position 1 and hidden for every other
        // choice.
        fragment.extraLayout.setVisibility((position == 1) ? View.VISIBLE : View.GONE);
    }
}
