/*
 * Click handler that fills the shared AccountBean from the dialog's spinners and inputs, then
 * inserts it through the view model's DAO on the io scheduler. It records the account and type
 * flag in the view model and closes the dialog. Validation runs before the insert, so an empty or
 * unparsable amount shows a toast and leaves the dialog open.
 */
package app.accounts.tags;

import logging.Logger;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.simplecalculate.ui.activity.AccountsActivity;

import java.math.BigDecimal;

import org.angmarch.views.NiceSpinner;

import app.account.helpers.AccountViewModel;
import app.account.helpers.InsertAccountCallback;
import app.calc3.ColorUtils;
import app.calc3.DateUtils;
import app.calc3.ThemeColors;
import app.ledger.AccountBean;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.google.gson.Gson;

public final class SaveTransactionListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		ColorUtils.hideKeyboard(this.activity,v);
		int tag;
		// The time comes from the activity's lastSaveDate, stored both as millis and as a
		// formatted string.
		this.transaction.timestamp = this.activity.lastSaveDate.getTime();
		this.transaction.stringTime = DateUtils.format(this.activity.lastSaveDate.getTime(), "yyyy-MM-dd'T'HH:mm:ss'Z'");
		this.transaction.remark=ColorUtils.allNotEmpty(this.noteInput.getText().toString())?this.noteInput.getText().toString():"";
		// typeTag is true for any type index other than 0, and it also picks the tag formula
		// below.
		this.transaction.typeTag = this.typeSpinner.getSelectedIndex() != 0;
		if (this.typeSpinner.getSelectedIndex() == 0) {
			// Type index 0 gives a two-digit tag: category 3 gives 13.
			tag = 10 + this.categorySpinner.getSelectedIndex();
		} else {
			// Other types give 100 plus category×10 plus subcategory+1, except category 4, which
			// uses the subcategory index unchanged. Category 2 with subcategory 3 gives 124, and
			// category 4 with subcategory 3 gives 143.
			tag = 100 + (this.categorySpinner.getSelectedIndex() * 10) + (this.categorySpinner.getSelectedIndex() != 4 ? this.subcategorySpinner.getSelectedIndex() + 1 : this.subcategorySpinner.getSelectedIndex());
		}
		this.transaction.typeDetail = String.valueOf(tag);
		this.transaction.typeDescribe = ThemeColors.categoryLabel(tag,this.activity);
		// The minus sign shown for one transaction type is stripped here, so money is stored
		// unsigned.
		String amount = this.amountInput.getText().toString().replace("-","");
		if (!ColorUtils.allNotEmpty(amount)) {
			Toast.makeText(this.activity.getApplicationContext(), "金额不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// Commas are removed and the amount is kept in hundredths: "1,234.56" gives 123456. Digits
		// past two decimals are truncated; a non-numeric text such as "." shows a toast and stops.
		try {
			this.transaction.money = new BigDecimal(amount.replaceAll("[,]", "")).multiply(new BigDecimal("100")).longValue();
		} catch (NumberFormatException e) {
			Toast.makeText(this.activity.getApplicationContext(), "金额格式不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		Logger.tag("AccountActivity").log("插入的账单数据:%s", new Gson().toJson(this.transaction));
		AccountViewModel viewModel = this.activity.accountViewModel;
		AccountBean[] transactions = new AccountBean[1];
		transactions[0] = this.transaction;
		// The insert is subscribed on the io scheduler, and its outcome is handled by
		// InsertAccountCallback.
		viewModel.repository.dao.insertEntries(transactions).subscribeOn(Schedulers.io()).subscribe(new InsertAccountCallback(viewModel, transactions));
		// Remembers the saved account in the current settings value, which getValue must have set
		// before this click.
		this.activity.accountViewModel.getSettingsLiveData().getValue().accountId = this.transaction.accountName;
		this.activity.accountViewModel.setFlag(this.transaction.typeTag);
		this.activity.spinnerDialog.dismiss();
	}

	public final AccountsActivity activity;
	public final NiceSpinner typeSpinner;
	public final EditText noteInput;
	public final AccountBean transaction;
	public final NiceSpinner categorySpinner;
	public final NiceSpinner subcategorySpinner;
	public final EditText amountInput;

	public SaveTransactionListener(AccountsActivity activity, AccountBean transaction, EditText noteInput, NiceSpinner typeSpinner, NiceSpinner categorySpinner, NiceSpinner subcategorySpinner, EditText amountInput) {
		this.activity = activity;
		this.transaction = transaction;
		this.noteInput = noteInput;
		this.typeSpinner = typeSpinner;
		this.categorySpinner = categorySpinner;
		this.subcategorySpinner = subcategorySpinner;
		this.amountInput = amountInput;
	}
}
