/*
 * Click handler for ThemeActivity. Action 1 starts GuideThemeActivity and action 2 calls
 * returnResult. Actions 0, 3, 4 and any other value select colors 6, 0, 2 and 4.
 * ThemeColorListener selects the odd indexes 7, 1, 3 and 5.
 */
package app.accounts.tags;

import android.content.Intent;
import android.view.View;

import com.example.simplecalculate.ui.activity.GuideThemeActivity;
import com.example.simplecalculate.ui.activity.ThemeActivity;

public final class ThemeActionListener implements View.OnClickListener {
    public final int action;

    public final ThemeActivity activity;

    public ThemeActionListener(ThemeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                activity.selectColor(6);
                break;
            }
            case 1: {
                // The theme activity is not finished here, so going back returns to it.
                activity.startActivity(new Intent(activity, GuideThemeActivity.class));
                break;
            }
            case 2: {
                activity.returnResult();
                break;
            }
            case 3: {
                activity.selectColor(0);
                break;
            }
            case 4: {
                activity.selectColor(2);
                break;
            }
            default: {
                activity.selectColor(4);
                break;
            }
        }
    }
}
