package app.calc2;

import com.contrarywind.listener.OnItemSelectedListener;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;

/**
 * Left wheel of the unit picker: keeps the chosen index until OK stores it.
 */
public final class LeftWheelSelectListener implements OnItemSelectedListener {
    public final DataSelectDialog dialog;

    public LeftWheelSelectListener(DataSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int index) {
        // Called on each wheel stop, so the last stop wins until OK reads indexLeft.
        dialog.indexLeft = index;
    }
}
