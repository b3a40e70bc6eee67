package app.account.helpers;

import android.view.View;

/**
 * Every type simply dismisses the dialog; type does not change the behaviour.
 */
public final class DismissDialogListener
    implements View.OnClickListener {

  public final int type;
  public final androidx.appcompat.app.b_2 dialog;

  public DismissDialogListener(androidx.appcompat.app.b_2 dialog, int type) {
    this.type = type;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    switch (this.type) {
      case 0:
        androidx.appcompat.app.b_2 dialog = this.dialog;
        dialog.dismiss();
        break;
      case 1:
        androidx.appcompat.app.b_2 dialog2 = this.dialog;
        dialog2.dismiss();
        break;
      default:
        androidx.appcompat.app.b_2 dialog3 = this.dialog;
        dialog3.dismiss();
        break;
    }
  }
}
