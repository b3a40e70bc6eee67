package app.calc2;

import android.view.View;

import com.example.calculate.R;
import com.example.simplecalculate.ui.fragment.DateCountdownFragment;

import app.calc3.ColorUtils;

// =====================================================================
// 点击回调
// =====================================================================
public final class CountdownClickListener implements View.OnClickListener {
    public final DateCountdownFragment fragment;
    public final int mode;
    public CountdownClickListener(DateCountdownFragment f, int flag) {mode = flag; this.fragment = f;}

    /**
     * Mode 0 saves the countdown and returns to the list once it is saved; any other mode hides the
     * keyboard and shows the picker set to the countdown's date.
     */
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                if (fragment.saveReminder()) fragment.navigateBack(view);
                break;
            default:
                ColorUtils.hideKeyboard(fragment.requireContext(), view);
                fragment.pickerDialog.setTitleText(fragment.requireContext().getString(R.string.select_date));
                fragment.pickerDialog.setDate(fragment.calendar);
                fragment.pickerDialog.show(view);
                break;
        }
    }
}
