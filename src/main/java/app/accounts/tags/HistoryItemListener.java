/*
 * Handles the actions of a history item's dialog. Each mode maps the adapter position p to the
 * records index historyCount - p - 1. Mode 0 deletes that record, reloads the history and
 * refreshes the adapter. Mode 1 closes the current dialog and opens a second dialog for editing
 * the record's note, with its cancel button wired to HistoryDialogListener and its confirm button
 * wired to NoteSaveListener. The two constructors differ only in the order of their parameters,
 * and that order picks the mode.
 */
package app.accounts.tags;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.calculate.R;
import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.ui.activity.HistoryActivity;

import app.calc3.ColorUtils;
import app.calc3.ThemeColors;
import logging.Logger;
import org.litepal.LitePal;

public final class HistoryItemListener implements View.OnClickListener {
  public final int mode;

  public final HistoryActivity activity;

  public final int position;

  public final AlertDialog dialog;

  /**
   * Position before dialog selects mode 0, the delete action.
   */
  public HistoryItemListener(HistoryActivity activity, int position, AlertDialog dialog) {
    this.mode = 0;
    this.activity = activity;
    this.position = position;
    this.dialog = dialog;
  }

  /**
   * Dialog before position selects mode 1, the note editor.
   */
  public HistoryItemListener(HistoryActivity activity, AlertDialog dialog, int position) {
    this.mode = 1;
    this.activity = activity;
    this.dialog = dialog;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    switch (mode) {
      case 0: {
        // For example, with historyCount 5, position 0 maps to index 4, the last record. A
        // position at or beyond historyCount gives a negative index, and the delete is skipped.
        int realPosition = activity.historyCount - position - 1;
        if (realPosition >= 0) {
          Logger.root.log("历史记录onLongItemClick: %s", activity.records.get(realPosition).getId());
          LitePal.delete(DataBaseCalculate.class, activity.records.get((activity.historyCount - position) - 1).getId());
          // The history is reloaded before the adapter is notified, so the redraw uses the
          // refreshed data.
          activity.loadHistory();
          activity.historyAdapter.notifyDataSetChanged();
        }
        dialog.dismiss();
        break;
      }
      default: {
        // The first dialog is closed before the note dialog is built. From here on, the local
        // dialog shadows the field.
        dialog.dismiss();
        int realPos = activity.historyCount - position - 1;
        try {
          View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_history_note_layoyt, null, false);
          AlertDialog.Builder builder = new AlertDialog.Builder(activity);
          builder.setView(dialogView);
          // This local dialog is the one passed to both button listeners, so they close the note
          // dialog and not the first one.
          final AlertDialog dialog = builder.create();
          TextView title = dialogView.findViewById(R.id.history_dialog_add_note_title_tv);
          EditText noteInput = dialogView.findViewById(R.id.history_dialog_add_note_content_et);
          Button cancelBtn = dialogView.findViewById(R.id.history_dialog_add_note_cancel_Btn);
          Button confirmBtn = dialogView.findViewById(R.id.history_dialog_add_note_enter_Btn);
          title.setGravity(Gravity.LEFT);
          cancelBtn.setText(activity.getString(R.string.cancel));
          confirmBtn.setText(activity.getString(R.string.enter));
          noteInput.setText(activity.records.get(realPos).getNoteStr());
          ColorUtils.focusInput(dialog,noteInput);
          cancelBtn.setOnClickListener(new HistoryDialogListener(activity, dialog,1));
          confirmBtn.setOnClickListener(new NoteSaveListener(activity,realPos,noteInput,dialog));
          // When tagColor returns 0, the confirm button keeps the text color from its layout.
          if (ThemeColors.tagColor(activity.themeType, activity.themeCustomColor, activity) != 0) {
            confirmBtn.setTextColor(ThemeColors.tagColor(activity.themeType, activity.themeCustomColor, activity));
          }
          dialog.setCanceledOnTouchOutside(false);
          dialog.show();
          // The window settings come after show(). The width is five sixths of the screen width,
          // so a 1080 px screen gives 900 px.
          Window w = dialog.getWindow();
          dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
          w.setLayout(activity.getResources().getDisplayMetrics().widthPixels / 6 * 5, ViewGroup.LayoutParams.WRAP_CONTENT);
          dialog.setCancelable(true);
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      }
    }
  }

}
