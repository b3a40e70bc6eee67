package app.calc2;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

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
        // Any other mode sets extraValue to 1 and picks into tempCalendar for the new countdown
        // dialog.
        switch (mode) {
            case 0:
                Fragment af = fragment;
                int defaultValue = DateFragment.INITIAL_VALUE;
                af.requireActivity().finish();
                break;
            case 1:
                DateFragment frag = fragment;
                // extraValue tells the shared picker callback which calendar it is filling: 0 for
                // the range buttons, 1 for the dialog date.
                frag.extraValue = 0;
                Button button = frag.startDateButton;
                Boolean flag = Boolean.TRUE;
                Context context = frag.requireContext();
                DateFragment.setButtonState(button, flag, context.getColor(R.color.font_white));

                frag.pickerDialog.setTitleText(frag.getString(R.string.from));
                frag.pickerDialog.setDate(frag.startCalendar);
                frag.pickerDialog.show(view);
                break;
            default:
                DateFragment frag1 = fragment;
                frag1.extraValue = 1;

                ColorUtils.hideKeyboard(frag1.requireContext(), view);
                frag1.pickerDialog.setTitleText(frag1.getString(R.string.select_date));
                frag1.pickerDialog.setDate(frag1.tempCalendar);
                frag1.pickerDialog.show(view);
                break;
        }
    }
}
