/*
 * Copies a fixed URL string to the system clipboard when the button is clicked, confirms this with
 * a short toast and then closes the dialog that holds the button. The activity supplies both the
 * clipboard service and the hint text.
 */
package app.accounts.tags;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.HistoryActivity;

public final class CopyUrlListener implements View.OnClickListener {

  public final HistoryActivity activity;

  public final String url;

  public final AlertDialog dialog;

  public CopyUrlListener(HistoryActivity activity, String url, AlertDialog dialog) {
    this.activity = activity;
    this.url = url;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    // "url" is only the clip's label; the clipboard content is the url field as plain text.
    ClipData clip = ClipData.newPlainText("url", url);
    clipboard.setPrimaryClip(clip);
    Toast.makeText(activity, activity.getString(R.string.copy_hint), Toast.LENGTH_SHORT).show();
    dialog.dismiss();
  }

}
