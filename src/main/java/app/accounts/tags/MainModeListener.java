/*
 * Click handler that sets MainActivity's selectedButtonIndex to an even value and then asks the
 * activity to recolor its selectable buttons. Action 0 gives 0, 1 gives 2, 2 gives 4, and any
 * other value gives 6. MainOptionListener writes the odd indexes 1, 3, 5 and 7 into the same
 * field, so the two classes share one selection.
 */
package app.accounts.tags;

import android.view.View;

import com.example.simplecalculate.ui.activity.MainActivity;

public final class MainModeListener implements View.OnClickListener {
    public final MainActivity activity;

    public final int action;

    public MainModeListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                activity.selectedButtonIndex = 0;
                activity.refreshSelectedButtonsColor();
                break;
            }case 1: {
                activity.selectedButtonIndex = 2;
                activity.refreshSelectedButtonsColor();
                break;
            }case 2: {
                activity.selectedButtonIndex = 4;
                activity.refreshSelectedButtonsColor();
                break;
            }default:{
                activity.selectedButtonIndex = 6;
                activity.refreshSelectedButtonsColor();
                break;
            }
        }
    }
}
