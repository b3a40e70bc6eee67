/*
 * Click handler for the history screen's buttons. Action 0 opens the clear-history confirmation,
 * and any other action returns to MainActivity.
 */
package app.accounts.tags;

import android.content.Intent;
import android.view.View;

import com.example.simplecalculate.ui.activity.HistoryActivity;
import com.example.simplecalculate.ui.activity.MainActivity;

public final class HistoryClickListener implements View.OnClickListener {

    public final int action;

    public final HistoryActivity activity;

    public HistoryClickListener(HistoryActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                activity.showClearDialog();
                break;
            }
            default: {
                // Passes the current historyCount as the "History_index" extra and then finishes
                // this activity, so going back does not return to it.
                activity.startActivity(new Intent(activity, MainActivity.class).putExtra("History_index",activity.historyCount));
                activity.finish();
                break;
            }
        }
    }

}
