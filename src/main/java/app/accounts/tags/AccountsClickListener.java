/*
 * Handles two clicks on the accounts screen, each of which first hides the keyboard: mode 0 opens
 * the date picker on the last saved date, and any other mode closes the spinner dialog.
 */
package app.accounts.tags;

import android.view.View;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.AccountsActivity;

import app.calc3.ColorUtils;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public final class AccountsClickListener implements View.OnClickListener
{
	public final int mode;
	public final AccountsActivity accounts;
	
	public AccountsClickListener(AccountsActivity accountsActivity, int n) {
		this.mode = n;
		this.accounts = accountsActivity;
	}
	
	@Override
	public final void onClick(View view) {
		switch (this.mode) {
			case 0: {
				AccountsActivity accountsActivity = this.accounts;
				ColorUtils.hideKeyboard(accountsActivity, view);
				accountsActivity.datePicker.setTitleText(accountsActivity.getString(R.string.select_date));
				Calendar calendar = Calendar.getInstance();
				// lastSaveDate must be non-null here, because Calendar.setTime dereferences it.
				calendar.setTime(accountsActivity.lastSaveDate);
				TimePickerView picker = accountsActivity.datePicker;
				// The date is set before show, so the picker opens on lastSaveDate.
				picker.setDate(calendar);
				accountsActivity.datePicker.show(view);
				return;
			}
			default: {
				AccountsActivity accountsActivity = this.accounts;
				ColorUtils.hideKeyboard(accountsActivity, view);
				// This only dismisses, so the spinner dialog must already exist on the activity.
				accountsActivity.spinnerDialog.dismiss();
				return;
			}
		}
	}
}
