/*
 * Saves the note typed in the edit dialog onto one history record. It hides the keyboard, writes
 * the text into activity.records at the given index, updates that row by its id, reloads the
 * history, refreshes the adapter and closes the dialog. HistoryItemListener has already converted
 * the index from an adapter position.
 */
package app.accounts.tags;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.ui.activity.HistoryActivity;

import app.calc3.ColorUtils;

public final class NoteSaveListener implements View.OnClickListener {
  public final HistoryActivity activity;

  public final int position;

  public final EditText noteInput;

  public final AlertDialog dialog;

  public NoteSaveListener(HistoryActivity activity, int position, EditText noteInput, AlertDialog dialog) {
    this.activity = activity;
    this.position = position;
    this.noteInput = noteInput;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    ColorUtils.hideKeyboard(activity, v);
    String noteStr = noteInput.getText().toString();
    DataBaseCalculate record = activity.records.get(position);
    // A null note is stored as an empty string.
    record.setNoteStr(noteStr == null ? "" : noteStr);
    // update(id) writes the changed fields to the stored row that has this record's id.
    record.update(record.getId());
    // Reloading before the adapter is notified lets the list show the new note.
    activity.loadHistory();
    activity.historyAdapter.notifyDataSetChanged();
    dialog.dismiss();
  }

}
