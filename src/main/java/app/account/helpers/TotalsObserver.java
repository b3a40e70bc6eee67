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

/**
 * One class serves as both the observer of the yearly totals list and the spinner selection
 * callback. The int constructor argument is not stored.
 */
public final class TotalsObserver implements Observer<List<MoneySummary>>, OnSpinnerItemSelectedListener {

    public final IncomeStatisticFragment viewModel;

    public final TextView incomeText;

    public final TextView totalText;


    @Override
    public void onChanged(List<MoneySummary> list) {
        IncomeStatisticFragment viewModel = this.viewModel;
        TextView incomeText = this.incomeText;
        TextView totalText = this.totalText;

        int i = IncomeStatisticFragment.DEFAULT_INDEX;
        Objects.requireNonNull(viewModel);

        // Entries are merged into the existing map, so years from earlier updates remain and a
        // repeated date overwrites its total.
        for (MoneySummary totalIncome : list) {
            viewModel.totals.put(totalIncome.date, totalIncome.total);
        }
        viewModel.yearList = new ArrayList<>(viewModel.totals.keySet());
        // With no years at all, the current year is selected.
        if (viewModel.yearList.size() == 0) {
            viewModel.accountName = DateUtils.currentYear();
        }
        // Fall back to the first available year when the selected one has no data
        if (viewModel.yearList.size() > 0 && !viewModel.totals.containsKey(viewModel.accountName)) {
            viewModel.accountName = viewModel.yearList.get(0);
            // The fallback year reloads both its year totals and its categories for kind 0.
            viewModel.viewModel.loadYearTotals(0, viewModel.accountName);
            viewModel.viewModel.loadCategories(0, viewModel.accountName);
        }
        if (viewModel.yearList.size() > 0) {
            viewModel.yearSpinner.attachDataSource(viewModel.yearList);
        }
        if (viewModel.totals != null && ColorUtils.allNotEmpty(viewModel.accountName)) {
            Long totalInYear = viewModel.totals.get(viewModel.accountName);
            // A selected year missing from the map shows a total of zero.
            viewModel.statistic.total = totalInYear == null ? 0 : totalInYear;
            viewModel.statistic.label = viewModel.unit;
            incomeText.setText(ExpressionEditor.formatAmount(viewModel.requireContext(), viewModel.statistic.total));
            totalText.setText(viewModel.statistic.label);
        }
    }

    @Override
    public void onItemSelected(NiceSpinner niceSpinner, View view, int i, long j) {

        IncomeStatisticFragment viewModel = this.viewModel;
        TextView incomeText = this.incomeText;
        TextView totalText = this.totalText;


        // i indexes yearList, so the spinner must have been given this same list.
        String str = viewModel.yearList.get(i);
        viewModel.accountName = str;
        viewModel.viewModel.loadYearTotals(0, str);
        viewModel.viewModel.loadCategories(0, str);
        if (viewModel.totals != null && ColorUtils.allNotEmpty(viewModel.accountName)) {
            Long incomeForYear = viewModel.totals.get(viewModel.accountName);
            viewModel.statistic.total = incomeForYear == null ? 0 : incomeForYear;
            viewModel.statistic.label = viewModel.unit;
            incomeText.setText(ExpressionEditor.formatAmount(viewModel.requireContext(), viewModel.statistic.total));
            totalText.setText(viewModel.statistic.label);
        }
    }

    public TotalsObserver(IncomeStatisticFragment viewModel, TextView textView, TextView textView2, int i) {
        this.viewModel = viewModel;
        this.incomeText = textView;
        this.totalText = textView2;
    }

}
