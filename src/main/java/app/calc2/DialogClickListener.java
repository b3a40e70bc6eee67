/*
 * Handles two clicks on the countdown screen, chosen by the mode given at construction: mode 0
 * goes back to the list, and any other mode builds a confirmation dialog from the about-dialog
 * layout with a hint title, a delete message, cancel and enter buttons, and shows it at five
 * sixths of the screen width.
 */
package app.calc2;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.account.helpers.ClickHandler;
import app.account.helpers.DismissDialogClickListener;

import com.example.calculate.R;
import com.example.simplecalculate.ui.fragment.DateCountdownFragment;

import java.util.Objects;

public final class DialogClickListener implements View.OnClickListener {
    public final DateCountdownFragment fragment;
    public final int mode;
    public DialogClickListener(DateCountdownFragment f, int flag) {mode = flag; this.fragment = f;}

    @Override
    public final void onClick(View view) {
        // Mode 0 returns to the list. Any other mode opens a confirmation dialog for
        // deleting, and the enter button's action is handled by ClickHandler.
        switch (mode) {
            case 0:
                fragment.navigateBack(view);
                break;
            default:
                // Throws before the try, so a null fragment is not swallowed by the catch below.
                Objects.requireNonNull(fragment);
                try {
                    // Custom delete confirmation dialog
                    View dialogView = LayoutInflater.from(fragment.requireContext())
                            .inflate(R.layout.dialog_about_layout, null, false);
                    AlertDialog.Builder customAlertDialog = new AlertDialog.Builder(fragment.requireContext());
                    customAlertDialog.setView(dialogView);
                    AlertDialog dialog = customAlertDialog.create();

                    // Set widgets
                    TextView cancelTextView = dialogView.findViewById(R.id.about_dialog_prompt_title_tv);
                    TextView enterTextView = dialogView.findViewById(R.id.about_dialog_prompt_content_tv);
                    Button cancelButton = dialogView.findViewById(R.id.about_dialog_prompt_cancel_Btn);
                    Button enterButton = dialogView.findViewById(R.id.about_dialog_prompt_enter_Btn);
                    cancelTextView.setText(fragment.requireContext().getString(R.string.hint));
                    enterTextView.setText(fragment.requireContext().getString(R.string.delete_hint));
                    cancelButton.setText(fragment.getString(R.string.cancel));
                    enterButton.setText(fragment.getString(R.string.enter));
                    enterButton.setTextColor(fragment.themeColor);

                    // Buttons click listeners
                    cancelButton.setOnClickListener(new DismissDialogClickListener(dialog, 1));
                    enterButton.setOnClickListener(new ClickHandler(fragment, dialog));

                    // Show dialog
                    dialog.show();
                    // The window size is set after show; the width divides before multiplying,
                    // e.g. 1080 px gives 1080 / 6 × 5 = 900.
                    Window dialogWindow = dialog.getWindow();
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    DisplayMetrics metrics = fragment.requireContext().getResources().getDisplayMetrics();
                    int width = metrics.widthPixels;
                    dialogWindow.setLayout(width / 6 * 5,
                            WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.setCancelable(true);
                } catch (Exception e) {
                    // A failure while building or showing the dialog is printed and the click then
                    // ends.
                    e.printStackTrace();
                }
                break;
        }
    }
}
