package app.accounts.tags;

import android.view.View;

import com.example.simplecalculate.ui.activity.MainActivity;

/**
 * Action 0 only dismisses the dialog. Actions 1 to 3 give modes 1, 3 and 5, and any other action
 * gives 7.
 */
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
                // The dialog may not have been created yet.
                if (activity.alertDialog != null) {
                    activity.alertDialog.dismiss();
                }
                break;
            }case 1: {
                activity.mode = 1;
                activity.updateMode();
                break;
            }case 2: {
                activity.mode = 3;
                activity.updateMode();
                break;
            }case 3:{
                activity.mode = 5;
                activity.updateMode();
                break;
            }default:{
                activity.mode = 7;
                activity.updateMode();
                break;
            }
        }
    }
}
