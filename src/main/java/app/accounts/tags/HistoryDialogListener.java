/*
 * Handles the buttons of the history dialogs. Mode 0 confirms clearing: if the list has items, it
 * empties the in-memory list, refreshes the adapter, deletes every stored DataBaseCalculate row
 * through LitePal, resets historyCount to 0 and sets AppFlags.restoreHistory. The dialog closes in
 * either case. Every other mode hides the soft keyboard and dismisses the dialog, as the note
 * dialog's cancel button does.
 */
package app.accounts.tags;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.ui.activity.HistoryActivity;

import app.ledger.AppFlags;
import app.calc3.ColorUtils;
import org.litepal.LitePal;

public final class HistoryDialogListener implements View.OnClickListener {

    public final int mode;

    public final HistoryActivity activity;

    public final AlertDialog dialog;

    public HistoryDialogListener(HistoryActivity activity, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // With an empty list nothing is deleted and no flag is set, so confirming a second
                // time has no further effect.
                if (!activity.historyItems.isEmpty()) {
                    activity.historyItems.clear();
                    activity.historyAdapter.notifyDataSetChanged();
                    LitePal.deleteAll(DataBaseCalculate.class);
                    activity.historyCount = 0;
                    AppFlags.restoreHistory = true;
                }
                dialog.dismiss();
                break;
            }
            default: {
                // The keyboard tied to the clicked view is hidden before the dialog goes away.
                ColorUtils.hideKeyboard(activity, v);
                dialog.dismiss();
                break;
            }
        }
    }

}
