/*
 * Keeps the income fragment's year totals and shown amount in step with the data. As a LiveData
 * observer it merges each list into fragment.totals, rebuilds yearList, picks a year if needed and
 * shows that year's total. As the spinner listener it switches the selected year, reloads that
 * year's kind 0 totals and months, and shows the new total. Both paths write shared fragment
 * state: totals, yearList, selectedYear and statistic.
 */
package app.account.helpers;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.angmarch.views.NiceSpinner;

import app.calc.ExpressionEditor;
import app.calc3.ColorUtils;
import app.calc3.DateUtils;
import app.ledger.MoneySummary;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public final class TotalsObserver implements Observer<List<MoneySummary>>, OnSpinnerItemSelectedListener {

    public final IncomeStatisticFragment fragment;

    public final TextView incomeText;

    public final TextView totalText;


    @Override
    public void onChanged(List<MoneySummary> list) {
        Objects.requireNonNull(fragment);

        // The list must be non-null. put overwrites a year's earlier total, and years missing from
        // this list keep their old entries.
        for (MoneySummary totalIncome : list) {
            fragment.totals.put(totalIncome.date, totalIncome.total);
        }
        // Rebuilt from the sorted keys, so yearList stays newest first.
        fragment.yearList = new ArrayList<>(fragment.totals.keySet());
        if (fragment.yearList.size() == 0) {
            // With no data at all, the current year is selected and its total shows as 0.
            fragment.selectedYear = DateUtils.currentYear();
        }
        // Fall back to the first available year when the selected one has no data
        if (fragment.yearList.size() > 0 && !fragment.totals.containsKey(fragment.selectedYear)) {
            fragment.selectedYear = fragment.yearList.get(0);
            // For example, with totals for 2024 and 2023 and a selected year of "2022", "2024"
            // becomes selected and its totals and months are loaded.
            fragment.viewModel.loadYearTotals(0, fragment.selectedYear);
            fragment.viewModel.loadCategories(0, fragment.selectedYear);
        }
        if (fragment.yearList.size() > 0) {
            // The spinner gets the rebuilt list so its positions match yearList.
            fragment.yearSpinner.attachDataSource(fragment.yearList);
        }
        if (fragment.totals != null && ColorUtils.allNotEmpty(fragment.selectedYear)) {
            // A year missing from totals shows a total of 0.
            Long totalInYear = fragment.totals.get(fragment.selectedYear);
            fragment.statistic.total = totalInYear == null ? 0 : totalInYear;
            fragment.statistic.label = fragment.unit;
            incomeText.setText(ExpressionEditor.formatAmount(fragment.requireContext(), fragment.statistic.total));
            totalText.setText(fragment.statistic.label);
        }
    }

    @Override
    public void onItemSelected(NiceSpinner niceSpinner, View view, int position, long id) {

        // position indexes yearList, so the spinner must have been given this same list.
        String year = fragment.yearList.get(position);
        fragment.selectedYear = year;
        // Reloads the income totals and months of the picked year. The total shown below is taken
        // from the map already loaded.
        fragment.viewModel.loadYearTotals(0, year);
        fragment.viewModel.loadCategories(0, year);
        if (fragment.totals != null && ColorUtils.allNotEmpty(fragment.selectedYear)) {
            Long incomeForYear = fragment.totals.get(fragment.selectedYear);
            fragment.statistic.total = incomeForYear == null ? 0 : incomeForYear;
            fragment.statistic.label = fragment.unit;
            incomeText.setText(ExpressionEditor.formatAmount(fragment.requireContext(), fragment.statistic.total));
            totalText.setText(fragment.statistic.label);
        }
    }

    public TotalsObserver(IncomeStatisticFragment fragment, TextView incomeText, TextView totalText, int kind) {
        this.fragment = fragment;
        this.incomeText = incomeText;
        this.totalText = totalText;
    }

}
