package app.calc2;

import android.content.Context;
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
        // Mode 0 marks the end button and opens the "to" picker. Mode 1 opens the new countdown
        // dialog. Any other mode clears the selected look on both range buttons.
        switch (mode) {
            case 0:
                DateFragment frag = fragment;
                Button button = frag.endDateButton;
                Boolean flag = Boolean.TRUE;
                Context context = frag.requireContext();
                DateFragment.setButtonState(button, flag, context.getColor(R.color.font_white));
                frag.extraValue = 0;
                frag.pickerDialog.setTitleText(frag.getString(R.string.to));
                frag.pickerDialog.setDate(frag.endCalendar);
                frag.pickerDialog.show(view);
                break;

            case 1:
                DateFragment frag1 = fragment;
                int defaultValue = DateFragment.INITIAL_VALUE;
                // Custom dialog for adding a countdown item
                View dialogView = LayoutInflater.from(frag1.requireContext())
                        .inflate(R.layout.dialog_new_countdown_layout, null, false);
                AlertDialog.Builder customAlertDialog = new AlertDialog.Builder(frag1.requireContext());
                customAlertDialog.setView(dialogView);
                AlertDialog dialog = customAlertDialog.create();

                // Set widgets
                frag1.tempCalendar = Calendar.getInstance();
                Reminder d = new Reminder();
                // The new item's uid is taken from the current list size, so it depends on how
                // many items exist when the dialog opens.
                d.uid = frag1.items.size();
                d.typeTag = 1;
                Button Cancel_button = dialogView.findViewById(R.id.dialog_new_countdown_cancel_btn);
                Button Done_button = dialogView.findViewById(R.id.dialog_new_countdown_enter_btn);
                frag1.actionButton = dialogView.findViewById(R.id.dialog_new_countdown_date_btn);

                EditText nameField = dialogView.findViewById(R.id.dialog_new_countdown_name_et);
                EditText unitField = dialogView.findViewById(R.id.dialog_new_countdown_fox_day_et);
                EditText remarkField = dialogView.findViewById(R.id.dialog_new_countdown_remark_et);
                NiceSpinner niceSpinner1 = dialogView.findViewById(R.id.dialog_new_countdown_type_sp2);
                SwitchCompat switchCompat = dialogView.findViewById(R.id.dialog_new_countdown_top_sw);
                Done_button.setTextColor(frag1.themeColor);
                nameField.setTextColor(frag1.themeColor);
                int color = frag1.themeColor;
                int version = Build.VERSION.SDK_INT;
                // setTextSelectHandle, getTextCursorDrawable and setTextCursorDrawable exist only
                // on API 29 (Q) and above; older devices keep the default cursor.
                if (version >= Build.VERSION_CODES.Q) {
                    nameField.setTextSelectHandle(R.drawable.zero_px_transparent);
                    Drawable textCursorDrawable = nameField.getTextCursorDrawable();
                    textCursorDrawable.setTint(color);
                    nameField.setTextCursorDrawable(textCursorDrawable);
                }
                unitField.setTextColor(frag1.themeColor);
                int color2 = frag1.themeColor;
                int version2 = Build.VERSION.SDK_INT;
                if (version2 >= Build.VERSION_CODES.Q) {
                    unitField.setTextSelectHandle(R.drawable.zero_px_transparent);
                    Drawable textCursorDrawable2 = unitField.getTextCursorDrawable();
                    textCursorDrawable2.setTint(color2);
                    unitField.setTextCursorDrawable(textCursorDrawable2);
                }
                frag1.actionButton.setTextColor(frag1.themeColor);

                switchCompat.setOnCheckedChangeListener(new StatCheckedChangeListener(frag1, switchCompat));
                frag1.actionButton.setText(ThemeColors.formatDateWithWeekday(frag1.requireContext(), frag1.tempCalendar));
                // Mode 2 of DateFieldClickListener picks into tempCalendar, which is the date
                // shown on this button.
                frag1.actionButton.setOnClickListener(new app.calc2.DateFieldClickListener(frag1, 2));
                niceSpinner1.setOnSpinnerItemSelectedListener(new SpinnerSelectListener(unitField));


                ColorUtils.focusInput(dialog, nameField);
                Cancel_button.setOnClickListener(new ClickHandler(frag1, dialog));
                Done_button.setOnClickListener(new SaveDateClickListener(frag1, nameField, d, switchCompat, niceSpinner1, unitField, remarkField, dialog));

                // Show dialog
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                Window dialogWindow = dialog.getWindow();
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                DisplayMetrics d1 = frag1.requireContext().getResources().getDisplayMetrics();
                int width = d1.widthPixels;
                // The width is 7/8 of the screen, with the division done first; 1080 px gives 135
                // * 7 = 945.
                dialogWindow.setLayout(width / 8 * 7,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.setCancelable(true);
                break;
            default:
                DateFragment frag2 = fragment;
                if (frag2.endDateButton.isSelected()) {
                    Button button1 = frag2.endDateButton;
                    Boolean flag1 = Boolean.FALSE;
                    Context context1 = frag2.requireContext();
                    DateFragment.setButtonState(button1, flag1, context1.getColor(R.color.font_black));
                }
                if (frag2.startDateButton.isSelected()) {
                    Button button2 = frag2.startDateButton;
                    Boolean flag2 = Boolean.FALSE;
                    Context context2 = frag2.requireContext();
                    DateFragment.setButtonState(button2, flag2, context2.getColor(R.color.font_black));
                }
                break;
        }
    }
}
