/*
 * Connects a spinner and two statistic LiveData streams to on-screen totals. For an
 * ExpenseStatisticFragment owner, onChanged merges per-key totals into the fragment's totals map,
 * rebuilds yearList and the spinner, and shows the chosen key's total. In that mode,
 * onItemSelected switches the chosen key, asks the view model to reload, and shows the cached
 * total at once. For an IncomeStatisticFragment owner, onChanged rebuilds the income breakdown and
 * hands it to a StatisticAdapter. The untyped fields are cast according to kind, so each instance
 * must come from the constructor matching its owner.
 */
package app.account.helpers;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.calc.ExpressionEditor;
import codes.CategoryCodes;
import app.income.IncomeStatistic;
import app.income.StatisticAdapter;
import app.ledger.MoneySummary;
import app.calc3.ColorUtils;
import app.calc3.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

/**
 * 注册"账户月统计"账户去选择的结果监听器
 * 1.观察{@link NiceSpinner}选中状态变化监听，对应视图{@code totalMoney}
 * 2.{@link Observer}接收统计查询结果，更新金额视图或{@code StatisticAdapter}
 */
public final class AccountSelectionListener implements Observer , OnSpinnerItemSelectedListener {
    /**
     * Amount view in both modes; extra is a second TextView in expense mode and the
     * StatisticAdapter in income mode.
     */
    public final TextView label;
    public final Object extra;
    public final Object owner;
    /**
     * Kind 0 drives the expense year spinner and totals; every other value takes the income
     * statistic branch.
     */
    public final int kind;

    @Override
    public   void onItemSelected(
            NiceSpinner parent ,
                                 View view,
                                 int position, long id){
        // Owner and extra are cast without checking kind, so only instances built by the first
        // constructor may be registered with the spinner.
        ExpenseStatisticFragment fragment = (ExpenseStatisticFragment)owner;
        TextView moneyText = label;
        TextView appendText = (TextView)extra;
        // Position is taken as an index into yearList, so that list must match what the
        // spinner holds.
        fragment.selectedYear = fragment.yearList.get(position);
        fragment.viewModel.setAccountName(fragment.selectedYear);
        fragment.viewModel.loadYearTotals(
                1,fragment.selectedYear
        );
        // Shows the total already held in the map for the new key rather than waiting for the
        // loads above; a key missing from the map shows 0.
        if (fragment.totals != null && ColorUtils.allNotEmpty(fragment.selectedYear)){
            Long total = fragment.totals.get(fragment.selectedYear);
            fragment.statistic.total = total == null ?0: total;
            moneyText.setText(
                    ExpressionEditor.formatAmount(fragment.requireContext(),fragment.statistic.total));
            appendText.setText(fragment.statistic.label);
        }
        fragment.viewModel.loadCategories(
                1,fragment.selectedYear
        );
    }

    @Override
    public   void onChanged(Object s) {
        // The income constructor stores 2, which falls to default; kind 0 comes only from the
        // expense constructor's argument.
        switch (kind){
            case 0:{
                ExpenseStatisticFragment fragment = (ExpenseStatisticFragment)owner;
                TextView money = label;
                TextView monthlyText = (TextView)extra;
                List<MoneySummary> monthData = (List<MoneySummary>)s;
                // Entries are merged into the existing map with put and the map is never cleared
                // here, so keys from earlier deliveries stay and a repeated key takes the newest
                // total.
                for (MoneySummary summary : monthData) {
                    fragment.totals.put(summary.date,summary.total);
                }
                fragment.yearList = new ArrayList<>(fragment.totals.keySet());
                if (fragment.yearList.size() == 0){
                    fragment.selectedYear = DateUtils.currentYear();
                }
                // Example: with keys A and B in the map and selectedYear C, selectedYear becomes
                // yearList.get(0) and both loads are re-requested for it; with an empty map it
                // falls back to DateUtils.currentYear() and nothing is requested.
                if (fragment.yearList.size() > 0&&!fragment.totals.containsKey(fragment.selectedYear)){
                    fragment.selectedYear = fragment.yearList.get(0);
                    fragment.viewModel.loadYearTotals(
                            1,fragment.selectedYear
                    );
                    fragment.viewModel.loadCategories(
                            1,fragment.selectedYear
                    );

                }
                // The spinner list is refreshed only when there are at least two accounts, keeping
                // the chosen one selected.
                if (fragment.yearList.size() > 1){
                    fragment.spinner.attachDataSource(fragment.yearList);
                    fragment.spinner.setSelectedIndex(fragment.yearList.indexOf(fragment.selectedYear));
                }
                if (fragment.totals != null &&ColorUtils.allNotEmpty(fragment.selectedYear)){
                    Long total = fragment.totals.get(fragment.selectedYear);
                    fragment.statistic.total = total == null ? 0: total;

                    money.setText(
                            ExpressionEditor.formatSignedAmount(fragment.requireContext(), fragment.statistic.total, true));
                    monthlyText.setText(fragment.statistic.label);
                }
                break;
            }
            default:{
                IncomeStatisticFragment fragment = (IncomeStatisticFragment)owner;
                StatisticAdapter adapter = (StatisticAdapter)extra;
                TextView money = label;
                List<MoneySummary> summaries = (List<MoneySummary>)s;
                IncomeStatistic statistic = fragment.statistic;
                // Zeroing first makes each delivery replace the previous breakdown instead of
                // adding to it.
                statistic.workMoney = 0;
                statistic.avocationMoney = 0;
                statistic.subsidyMoney = 0;
                statistic.managementMoney = 0;
                statistic.otherMoney = 0;
                for (MoneySummary summary : summaries) {
                    int tag = CategoryCodes.valueOf(summary.date);
                    // Income groups 2 to 6 each fill one field, the sum of that group's summaries.
                    int kind = CategoryCodes.ordinal(tag);
                    switch (kind){
                        case 2:{
                            statistic.workMoney += summary.total;
                            continue;
                        }
                        case 3:{
                            statistic.avocationMoney += summary.total;
                            continue;
                        }
                        case 4:{
                            statistic.subsidyMoney += summary.total;
                            continue;
                        }
                        case 5:{
                            statistic.managementMoney += summary.total;
                            continue;
                        }
                        case 6:{
                            statistic.otherMoney += summary.total;
                            continue;
                        }
                        default:
                            continue;
                    }
                }
                adapter.data = statistic;
                adapter.notifyDataSetChanged();
                // The amount view shows only when the adapter reports exactly one item after
                // rebinding.
                money.setVisibility(adapter.getItemCount() == 1 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * The caller supplies kind here; it must be 0 for onChanged to take the branch that matches
     * this owner.
     */
    public AccountSelectionListener(ExpenseStatisticFragment statistic, TextView money, TextView monthlyText, int kind) {
        this.kind = kind;
        owner = statistic;
        label = money;
        extra = monthlyText;
    }
    public AccountSelectionListener(IncomeStatisticFragment statistic, StatisticAdapter adapter, TextView money) {
        kind = 2;
        owner = statistic;
        this.extra = adapter;
        label = money;
    }
}
