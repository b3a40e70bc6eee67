/*
 * Click handler that maps action 0, 1, 2 and any other value to selectColor 7, 1, 3 and 5 on
 * ThemeActivity. Only the action fixed at construction counts; the clicked view is never read.
 */
package app.accounts.tags;

import android.view.View;

import com.example.simplecalculate.ui.activity.ThemeActivity;

public final class ThemeColorListener implements View.OnClickListener {
    public final int action;

    public final ThemeActivity activity;

    public ThemeColorListener(ThemeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                activity.selectColor(7);
                break;
            }
            case 1: {
                activity.selectColor(1);
                break;
            }
            case 2: {
                activity.selectColor(3);
                break;
            }
            default: {
                activity.selectColor(5);
                break;
            }
        }
    }
}
