/*
 * Handles clicks on a detail screen. Action 0 saves the account and navigates back. Any other
 * action value opens the fragment's date dialog, preset to the fragment's current date. Both paths
 * work only through state and methods held by the DetailFragment passed in.
 */
package app.account.helpers;

import android.view.View;

import com.example.calculate.R;
import com.example.simplecalculate.ui.account.DetailFragment;

import app.calc3.ColorUtils;

import java.util.Calendar;

public final class DetailActionClickListener implements View.OnClickListener {
    public final int action;
    public final DetailFragment fragment;

    public DetailActionClickListener(DetailFragment fragment, int action) {
        this.action = action; this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                DetailFragment f = fragment;
                f.saveAccount();
                f.navigateBack(v);
                break;
            }
            default: {
                DetailFragment f = fragment;
                ColorUtils.hideKeyboard(f.requireContext(), v);
                f.dialog.setTitleText(f.requireContext().getString(R.string.select_date));
                Calendar cal = Calendar.getInstance();
                // Copies f.date into a Calendar because the dialog takes a Calendar, so f.date
                // must not be null when this branch runs.
                cal.setTime(f.date);
                f.dialog.setDate(cal);
                f.dialog.show(v);
                break;
            }
        }
    }
}
