/*
 * Click handler for the main screen. Action 0 dismisses the activity's dialog when one exists.
 * Actions 1, 2, 3 and any other value set selectedButtonIndex to 1, 3, 5 and 7 and then recolor
 * the buttons. These odd indexes fill the gaps between the even ones written by MainModeListener.
 */
package app.accounts.tags;

import android.view.View;

import com.example.simplecalculate.ui.activity.MainActivity;

public final class MainOptionListener implements View.OnClickListener {
    public final MainActivity activity;

    public final int action;

    public MainOptionListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                // The null check lets this handler run before any dialog has been created.
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                break;
            }case 1: {
                activity.selectedButtonIndex = 1;
                activity.refreshSelectedButtonsColor();
                break;
            }case 2: {
                activity.selectedButtonIndex = 3;
                activity.refreshSelectedButtonsColor();
                break;
            }case 3:{
                activity.selectedButtonIndex = 5;
                activity.refreshSelectedButtonsColor();
                break;
            }default:{
                activity.selectedButtonIndex = 7;
                activity.refreshSelectedButtonsColor();
                break;
            }
        }
    }
}
