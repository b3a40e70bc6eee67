/*
 * Dismisses the given AlertDialog on click; action 0 and every other action value take the same
 * path, so the action code does not change behaviour.
 */
package app.account.helpers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final int action;
    public final AlertDialog dialog;

    public DismissDialogClickListener(AlertDialog dlg, int action) {
        this.action = action; this.dialog = dlg;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                dialog.dismiss();
                break;
            }
            default: {
                dialog.dismiss();
                break;
            }
        }
    }
}
