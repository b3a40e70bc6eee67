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
                DateCountdownFragment frag = this.fragment;
                int defaultValue = DateCountdownFragment.DEFAULT_INDEX;
                if (frag.saveReminder()) frag.navigateBack(view);
                break;
            default:
                DateCountdownFragment frag1 = this.fragment;
                int defaultValue1 = DateCountdownFragment.DEFAULT_INDEX;
                ColorUtils.hideKeyboard(frag1.requireContext(), view);
                frag1.pickerDialog.setTitleText(frag1.requireContext().getString(R.string.select_date));
                frag1.pickerDialog.setDate(frag1.calendar);
                frag1.pickerDialog.show(view);
                break;
        }
    }
}
