/*
 * Handles three kinds of clicks on the date screen, chosen by the mode given at construction: mode
 * 0 opens the shared picker on the end date, mode 1 builds and shows a dialog for a new countdown,
 * and any other mode removes the selected look from the start and end buttons. Range picks set
 * pickerMode to 0, while the dialog's date button is handed to DateFieldClickListener and its done
 * button to SaveDateClickListener, which receives every input.
 */
package app.calc2;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.account.helpers.ClickHandler;
import app.accounts.tags.StatCheckedChangeListener;
import app.ledger.Reminder;

import com.example.calculate.R;
import com.example.simplecalculate.ui.fragment.DateFragment;

import app.calc3.ColorUtils;
import app.calc3.ThemeColors;

import java.util.Calendar;

import org.angmarch.views.NiceSpinner;

import listeners.SpinnerSelectListener;

public final class DateActionClickListener implements View.OnClickListener {
    public final DateFragment fragment;
    public final int mode;
    public DateActionClickListener(DateFragment f, int flag) {mode = flag; this.fragment = f;}

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // The end button is shown selected with white text while its picker is open; the
                // default mode turns it back.
                DateFragment.setButtonState(fragment.endDateButton, Boolean.TRUE, fragment.requireContext().getColor(R.color.font_white));
                fragment.pickerMode = 0;
                fragment.pickerDialog.setTitleText(fragment.getString(R.string.to));
                fragment.pickerDialog.setDate(fragment.endCalendar);
                fragment.pickerDialog.show(view);
                break;

            case 1:
                // Custom dialog for adding a countdown item
                View dialogView = LayoutInflater.from(fragment.requireContext())
                        .inflate(R.layout.dialog_new_countdown_layout, null, false);
                AlertDialog.Builder customAlertDialog = new AlertDialog.Builder(fragment.requireContext());
                customAlertDialog.setView(dialogView);
                AlertDialog dialog = customAlertDialog.create();

                // Set widgets
                fragment.tempCalendar = Calendar.getInstance();
                Reminder reminder = new Reminder();
                // The uid is the current item count, so with 3 items the new reminder gets uid 3.
                reminder.uid = fragment.items.size();
                reminder.typeTag = 1;
                Button cancelButton = dialogView.findViewById(R.id.dialog_new_countdown_cancel_btn);
                Button doneButton = dialogView.findViewById(R.id.dialog_new_countdown_enter_btn);
                fragment.countdownDateButton = dialogView.findViewById(R.id.dialog_new_countdown_date_btn);

                EditText nameField = dialogView.findViewById(R.id.dialog_new_countdown_name_et);
                EditText daysField = dialogView.findViewById(R.id.dialog_new_countdown_fox_day_et);
                EditText remarkField = dialogView.findViewById(R.id.dialog_new_countdown_remark_et);
                NiceSpinner typeSpinner = dialogView.findViewById(R.id.dialog_new_countdown_type_sp2);
                SwitchCompat switchCompat = dialogView.findViewById(R.id.dialog_new_countdown_top_sw);
                doneButton.setTextColor(fragment.themeColor);
                nameField.setTextColor(fragment.themeColor);
                // setTextSelectHandle and getTextCursorDrawable exist only from API 29 (Q), so
                // older versions keep the default handle and cursor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    nameField.setTextSelectHandle(R.drawable.zero_px_transparent);
                    Drawable nameCursorDrawable = nameField.getTextCursorDrawable();
                    nameCursorDrawable.setTint(fragment.themeColor);
                    nameField.setTextCursorDrawable(nameCursorDrawable);
                }
                daysField.setTextColor(fragment.themeColor);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    daysField.setTextSelectHandle(R.drawable.zero_px_transparent);
                    Drawable daysCursorDrawable = daysField.getTextCursorDrawable();
                    daysCursorDrawable.setTint(fragment.themeColor);
                    daysField.setTextCursorDrawable(daysCursorDrawable);
                }
                fragment.countdownDateButton.setTextColor(fragment.themeColor);

                switchCompat.setOnCheckedChangeListener(new StatCheckedChangeListener(fragment, switchCompat));
                fragment.countdownDateButton.setText(ThemeColors.formatDateWithWeekday(fragment.requireContext(), fragment.tempCalendar));
                // Mode 2 falls into the default branch of DateFieldClickListener, which sets
                // pickerMode to 1 and picks into tempCalendar.
                fragment.countdownDateButton.setOnClickListener(new DateFieldClickListener(fragment, 2));
                typeSpinner.setOnSpinnerItemSelectedListener(new SpinnerSelectListener(daysField));


                ColorUtils.focusInput(dialog, nameField);
                cancelButton.setOnClickListener(new ClickHandler(fragment, dialog));
                // Reading the fields and saving the reminder happen in SaveDateClickListener, not
                // here.
                doneButton.setOnClickListener(new SaveDateClickListener(fragment, nameField, reminder, switchCompat, typeSpinner, daysField, remarkField, dialog));

                // Show dialog
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // The window size is set after show; the width divides before multiplying, e.g.
                // 1080 px gives 1080 / 8 × 7 = 945.
                Window dialogWindow = dialog.getWindow();
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                DisplayMetrics metrics = fragment.requireContext().getResources().getDisplayMetrics();
                int width = metrics.widthPixels;
                dialogWindow.setLayout(width / 8 * 7,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.setCancelable(true);
                break;
            default:
                // Only buttons that are selected are reset, to black text.
                if (fragment.endDateButton.isSelected()) {
                    DateFragment.setButtonState(fragment.endDateButton, Boolean.FALSE, fragment.requireContext().getColor(R.color.font_black));
                }
                if (fragment.startDateButton.isSelected()) {
                    DateFragment.setButtonState(fragment.startDateButton, Boolean.FALSE, fragment.requireContext().getColor(R.color.font_black));
                }
                break;
        }
    }
}
