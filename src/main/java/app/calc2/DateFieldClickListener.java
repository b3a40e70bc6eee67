package app.calc2;

import android.view.View;

import com.example.calculate.R;
import com.example.simplecalculate.ui.fragment.DateFragment;

import app.calc3.ColorUtils;

// =====================================================================
// 点击回调
// =====================================================================
public final class DateFieldClickListener implements View.OnClickListener {
    public final DateFragment fragment;
    public final int mode;
    public DateFieldClickListener(DateFragment f, int flag) {mode = flag; this.fragment = f;}

    @Override
    public final void onClick(View view) {
        // Mode 0 closes the activity. Mode 1 marks the start button and opens the "from" picker.
        // Any other mode sets pickerMode to 1 and picks into tempCalendar for the new countdown
        // dialog.
        switch (mode) {
            case 0:
                fragment.requireActivity().finish();
                break;
            case 1:
                // pickerMode tells the shared picker callback which calendar it is filling: 0 for
                // the range buttons, 1 for the dialog date.
                fragment.pickerMode = 0;
                DateFragment.setButtonState(fragment.startDateButton, Boolean.TRUE, fragment.requireContext().getColor(R.color.font_white));

                fragment.pickerDialog.setTitleText(fragment.getString(R.string.from));
                fragment.pickerDialog.setDate(fragment.startCalendar);
                fragment.pickerDialog.show(view);
                break;
            default:
                fragment.pickerMode = 1;

                ColorUtils.hideKeyboard(fragment.requireContext(), view);
                fragment.pickerDialog.setTitleText(fragment.getString(R.string.select_date));
                fragment.pickerDialog.setDate(fragment.tempCalendar);
                fragment.pickerDialog.show(view);
                break;
        }
    }
}
