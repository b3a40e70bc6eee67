package listeners;

import android.view.View;
import android.widget.EditText;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

/**
 * Cycle spinner of the new countdown dialog: the day count field is shown only for position 1,
 * "every N days".
 */
public final class SpinnerSelectListener implements OnSpinnerItemSelectedListener {
    public final EditText daysInput;

    public SpinnerSelectListener(EditText daysInput) {
        this.daysInput = daysInput;
    }

    @Override
    public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
        // Only "every N days" shows the field; GONE also frees its space.
        daysInput.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
    }
}
