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
    public final TextView label;
    public final Object extra;
    public final Object owner;
    /**
     * Kind 0 drives the expense account spinner and totals; every other value takes the income
     * statistic branch.
     */
    public final int kind;

    @Override
    public   void onItemSelected(
            NiceSpinner parent ,
                                 View view,
                                 int position, long id){
        ExpenseStatisticFragment master = (ExpenseStatisticFragment)owner;
        TextView moneyText = label;
        TextView appendText = (TextView)extra;
        // Position is taken as an index into accountNames, so that list must match what the
        // spinner holds.
        master.selectedAccount = master.accountNames.get(position);
        master.viewModel.setAccountName(master.selectedAccount);
        // The choice is stored under key 1 and loaded again at the end, after the label has been
        // updated.
        master.viewModel.loadYearTotals(
                1,master.selectedAccount
        );
        // A missing total is shown as 0.
        if (master.totals != null && ColorUtils.allNotEmpty(master.selectedAccount)){
            Long total = master.totals.get(master.selectedAccount);
            master.statistic.total = total == null ?0: total;
            moneyText.setText(
                    ExpressionEditor.formatAmount(master.requireContext(),master.statistic.total));
            appendText.setText(master.statistic.label);
        }
        master.viewModel.loadCategories(
                1,master.selectedAccount
        );
    }

    @Override
    public   void onChanged(Object s) {
        switch (kind){
            case 0:{
                ExpenseStatisticFragment master1 = (ExpenseStatisticFragment)owner;
                TextView money = label;
                TextView monthlyText = (TextView)extra;
                List<MoneySummary> monthData = (List<MoneySummary>)s;
                for (MoneySummary summary : monthData) {
                    // Totals are added to the existing map and never removed, so accounts from
                    // earlier results stay listed.
                    master1.totals.put(summary.date,summary.total);
                }
                master1.accountNames = new ArrayList<>(master1.totals.keySet());
                // With no accounts the default one is chosen; with some but the current one
                // absent, the first is chosen and saved.
                if (master1.accountNames.size() == 0){
                    master1.selectedAccount = DateUtils.currentYear();
                }
                if (master1.accountNames.size() > 0&&!master1.totals.containsKey(master1.selectedAccount)){
                    master1.selectedAccount = master1.accountNames.get(0);
                    master1.viewModel.loadYearTotals(
                            1,master1.selectedAccount
                    );
                    master1.viewModel.loadCategories(
                            1,master1.selectedAccount
                    );

                }
                // The spinner list is refreshed only when there are at least two accounts, keeping
                // the chosen one selected.
                if (master1.accountNames.size() > 1){
                    master1.spinner.attachDataSource(master1.accountNames);
                    master1.spinner.setSelectedIndex(master1.accountNames.indexOf(master1.selectedAccount));
                }
                if (master1.totals != null &&ColorUtils.allNotEmpty(master1.selectedAccount)){
                    Long total = master1.totals.get(master1.selectedAccount);
                    master1.statistic.total = total == null ? 0: total;

                    money.setText(
                            ExpressionEditor.formatSignedAmount(master1.requireContext(), master1.statistic.total, true));
                    monthlyText.setText(master1.statistic.label);
                }
                break;
            }
            default:{
                IncomeStatisticFragment master2 = (IncomeStatisticFragment)owner;
                StatisticAdapter adapter2 = (StatisticAdapter)extra;
                TextView money2 = label;
                List<MoneySummary> data = (List<MoneySummary>)s;
                IncomeStatistic data2 = master2.statistic;
                data2.workMoney = 0;
                data2.avocationMoney = 0;
                data2.subsidyMoney = 0;
                data2.managementMoney = 0;
                data2.otherMoney = 0;
                for (MoneySummary summary : data) {
                    int tag = CategoryCodes.valueOf(summary.date);
                    // Income groups 2 to 6 each fill one field, the sum of that group's summaries.
                    int kind = CategoryCodes.ordinal(tag);
                    switch (kind){
                        case 2:{
                            data2.workMoney += summary.total;
                            continue;
                        }
                        case 3:{
                            data2.avocationMoney += summary.total;
                            continue;
                        }
                        case 4:{
                            data2.subsidyMoney += summary.total;
                            continue;
                        }
                        case 5:{
                            data2.managementMoney += summary.total;
                            continue;
                        }
                        case 6:{
                            data2.otherMoney += summary.total;
                            continue;
                        }
                        default:
                            continue;
                    }
                }
                adapter2.data = data2;
                adapter2.notifyDataSetChanged();
                // This hides or shows the amount view itself, shown only when the adapter reports
                // one row.
                money2.setVisibility(adapter2.getItemCount() == 1 ? View.VISIBLE : View.GONE);
            }
        }
    }

    public AccountSelectionListener(ExpenseStatisticFragment statistic, TextView money, TextView monthlyText, int kind) {
        this.kind = kind;
        owner = statistic;
        label = money;
        extra = monthlyText;
    }
    /**
     * Kind is always 2 here, so onChanged takes the income branch.
     */
    public AccountSelectionListener(IncomeStatisticFragment statistic, StatisticAdapter adapter, TextView money) {
        kind = 2;
        owner = statistic;
        this.extra = adapter;
        label = money;
    }
}
