package app.account.helpers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Every type simply dismisses the dialog; type does not change the behaviour.
 */
public final class DismissDialogListener
    implements View.OnClickListener {

  public final int type;
  public final AlertDialog dialog;

  public DismissDialogListener(AlertDialog dialog, int type) {
    this.type = type;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    switch (this.type) {
      case 0:
        AlertDialog dialog = this.dialog;
        dialog.dismiss();
        break;
      case 1:
        AlertDialog dialog2 = this.dialog;
        dialog2.dismiss();
        break;
      default:
        AlertDialog dialog3 = this.dialog;
        dialog3.dismiss();
        break;
    }
  }
}
