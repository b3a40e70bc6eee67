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
     * Mode 0 refreshes the fragment's display and then opens date picking; any other mode
     * highlights the view and shows the picker set to the selected date.
     */
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                DateCountdownFragment frag = this.fragment;
                int defaultValue = DateCountdownFragment.DEFAULT_VALUE;
                frag.updateDisplay();
                frag.pickDate(view);
                break;
            default:
                DateCountdownFragment frag1 = this.fragment;
                int defaultValue1 = DateCountdownFragment.DEFAULT_VALUE;
                ColorUtils.highlight(frag1.requireContext(), view);
                frag1.pickerDialog.setTitle(frag1.requireContext().getString(R.string.select_date));
                frag1.pickerDialog.setCalendar(frag1.selectedDate);
                frag1.pickerDialog.show(view);
                break;
        }
    }
}
