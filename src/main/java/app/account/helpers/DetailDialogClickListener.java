/*
 * Handles two detail-screen actions: action 0 builds and shows a delete confirmation dialog, and
 * any other value navigates the fragment back. The dialog's cancel button dismisses it through
 * DismissDialogClickListener. Its confirm button hands both the fragment and the dialog to
 * ClickHandler, which takes over the confirmed step. The dialog's text, confirm colour and width
 * all come from the fragment's context and theme.
 */
package app.account.helpers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.calculate.R;
import com.example.simplecalculate.ui.account.DetailFragment;

public final class DetailDialogClickListener implements View.OnClickListener {
    public final int action;
    public final DetailFragment fragment;

    public DetailDialogClickListener(DetailFragment fragment, int action) {
        this.action = action; this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                DetailFragment f = fragment;
                // Any exception while inflating or showing the dialog is printed and swallowed, so
                // the click then shows nothing.
                try {
                    View view = LayoutInflater.from(f.requireContext()).inflate(R.layout.dialog_about_layout, null, false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(f.requireContext());
                    builder.setView(view);
                    AlertDialog dialog = builder.create();
                    TextView titleTv = view.findViewById(R.id.about_dialog_prompt_title_tv);
                    TextView contentTv = view.findViewById(R.id.about_dialog_prompt_content_tv);
                    Button cancelBtn = view.findViewById(R.id.about_dialog_prompt_cancel_Btn);
                    Button enterBtn = view.findViewById(R.id.about_dialog_prompt_enter_Btn);
                    titleTv.setText(f.requireContext().getString(R.string.hint));
                    contentTv.setText(f.requireContext().getString(R.string.delete_hint));
                    cancelBtn.setText(f.getString(R.string.cancel));
                    enterBtn.setText(f.getString(R.string.enter));
                    // Only the confirm button is tinted with the fragment's theme colour; cancel
                    // keeps the layout's colour.
                    enterBtn.setTextColor(f.themeColor);
                    cancelBtn.setOnClickListener(new DismissDialogClickListener(dialog, 0));
                    enterBtn.setOnClickListener(new ClickHandler(f, dialog));
                    dialog.show();
                    Window win = dialog.getWindow();
                    // A transparent window background lets the inflated layout supply the dialog's
                    // visible background.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // Width is divided before it is multiplied, giving five sixths of the screen:
                    // 1080 px becomes 1080 / 6 = 180, times 5 = 900 px, and the height wraps the
                    // content.
                    win.setLayout(f.requireContext().getResources().getDisplayMetrics().widthPixels / 6 * 5, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.setCancelable(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                DetailFragment f = fragment;
                f.navigateBack(v);
                break;
            }
        }
    }
}
