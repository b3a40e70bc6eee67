/*
 * Selection callback shared by two spinners of the transaction dialog, with the constructor chosen
 * fixing mode. Mode 0 reacts to a category change by showing or filling a third spinner and
 * recording the index in settings. Mode 1 reacts to the income/expense choice by toggling a
 * leading minus on the amount text and reloading the type spinner's entries.
 */
package app.accounts.tags;

import android.os.Build;
import android.view.View;
import android.widget.EditText;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.AccountsActivity;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public final class SpinnerSelectionListener implements OnSpinnerItemSelectedListener {
	/**
	 * Set to 0 or 1 by the constructor used; any value other than 0 takes the amount branch.
	 */
	public final int mode;
	@Override
	public final void onItemSelected(NiceSpinner spinner, View view, int position, long id) {
		switch (mode) {
			case 0: {
				NiceSpinner targetView = this.targetView;
				NiceSpinner typeSpinner = this.typeSpinner;
				NiceSpinner categorySpinner = (NiceSpinner) this.extra;
				this.activity.accountViewModel.getSettingsLiveData().getValue().categoryIndex = position;

				int visibility = View.GONE;
				// The target spinner is visible only when the type index is 1 and the category
				// index is not 4.
				targetView.setVisibility(typeSpinner.getSelectedIndex() != 1 ? visibility : (categorySpinner.getSelectedIndex() != 4 ? View.VISIBLE : visibility));
				// For type index 0 the target is reset to its first entry instead of being
				// refilled.
				if (typeSpinner.getSelectedIndex() != 0) {
					this.activity.fillSpinner(targetView, position);
				} else {
					targetView.setSelectedIndex(0);
				}

				return;
			}
			default: {
				EditText amountInput = (EditText) this.extra;
				String amountText = amountInput.getText().toString();
				// The sign is added or removed only when missing or present, so reselecting the
				// same position leaves the text unchanged.
				if (position == 0 && amountText.startsWith("-")) {
					amountInput.setText(amountText.substring(1));
					this.targetView.setVisibility(View.GONE);
				} else if (position == 1 && !amountText.startsWith("-")) {
					amountInput.setText("-" + amountText);
					// Puts the cursor after the new minus sign and the existing digits.
					amountInput.setSelection(amountInput.getText().toString().length());
					this.targetView.setVisibility(View.VISIBLE);
				}

				// Position 0 loads the income_type array and any other position loads
				// expense_type.
				String[] dataList = this.activity.getResources().getStringArray(position == 0 ? R.array.income_type : R.array.expense_type);
				// Both branches hand attachDataSource a List of the same strings.
				this.typeSpinner.attachDataSource(Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? Arrays.stream(dataList).collect(Collectors.toList()) : Arrays.asList(dataList));
				return;
			}
		}
	}


	public final AccountsActivity activity;
	public final NiceSpinner typeSpinner;
	public final Object extra;
	public final NiceSpinner targetView;


	public SpinnerSelectionListener(AccountsActivity activity, NiceSpinner targetView, NiceSpinner typeSpinner, NiceSpinner categorySpinner) {
		this.mode = 0;this.activity = activity;
		this.targetView = targetView;
		this.typeSpinner = typeSpinner;
		this.extra = categorySpinner;
	}
	public SpinnerSelectionListener(AccountsActivity activity, EditText amountInput, NiceSpinner targetView, NiceSpinner typeSpinner) {
		this.mode = 1;this.activity = activity;
		this.extra = amountInput;
		this.targetView = targetView;
		this.typeSpinner = typeSpinner;
	}
}
