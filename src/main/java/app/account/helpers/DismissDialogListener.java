/*
 * Button listener that closes the given dialog; every type value, whether 0, 1 or any other, takes
 * the same dismiss path.
 */
package app.account.helpers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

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
        dialog.dismiss();
        break;
      case 1:
        dialog.dismiss();
        break;
      default:
        dialog.dismiss();
        break;
    }
  }
}
