/*
 * Expense and balance counterpart to SummaryDataObserver, chosen by type. Type 0 stores yearly
 * expense records and merges them with the stored income records into yearTotalMap before showing
 * totals. Type 1 stores balance records and rebuilds the monthly balance bar chart. Any other type
 * stores the expense pie entries, logs them as JSON and redraws the expense pie chart. Each branch
 * reads its partner's data from shared fragment fields, so whichever observer fires later rebuilds
 * from both halves.
 */
package app.account.helpers;

import android.content.Context;

import com.example.simplecalculate.ui.account.SummaryFragment;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import app.calc.ExpressionEditor;
import com.google.gson.Gson;
import logging.Logger;
import app.calc3.ThemeColors;

import java.util.List;
import java.util.TreeMap;

public final class SummaryUpdateObserver
    implements androidx.lifecycle.Observer, IValueFormatter {

  public final int type;
  public final SummaryFragment fragment;

  public SummaryUpdateObserver(SummaryFragment fragment, int type) {
    this.type = type;
    this.fragment = fragment;
  }

  @Override
  public void onChanged(Object object) {
    switch (this.type) {
      case 0: {
        SummaryFragment fragment = this.fragment;
        fragment.yearExpenseRecords = (List) object;
        TreeMap totals = fragment.yearTotalMap = ThemeColors.mergeBalances(fragment.yearIncomeRecords, fragment.yearExpenseRecords);
        // 根据选择的年份显示相关的总收入，总支出和总结余
        fragment.showTotals(fragment.selectedYear, totals);
        break;
      }
      case 1: {
        List list;
        SummaryFragment fragment = this.fragment;
        fragment.balanceRecords = (List) object;
        // Transaction records are used only when present and their first title starts with
        // selectedYear. A null or empty list, or another year's records, passes null instead. The
        // first title must be at least four characters long.
        if (fragment.transactionRecords == null || fragment.transactionRecords.size() <= 0 || !fragment.transactionRecords.get(0).title.substring(0, 4).equals(fragment.selectedYear)) {
          list = null;
        } else {
          list = fragment.transactionRecords;
        }
        // 初始化每月结余数据报表
        TreeMap balance = ThemeColors.monthlyBalanceMap(list, fragment.balanceRecords);
        fragment.monthlyBalanceMap = balance;
        // The bar data is replaced before setupDepositChart, and notifyDataSetChanged then
        // invalidate make the chart redraw with it.
        fragment.barData = new BarData(fragment.buildBarDataSets(balance));
        fragment.setupDepositChart(fragment.monthlyBalanceMap);
        fragment.depositBarChart.notifyDataSetChanged();
        fragment.depositBarChart.invalidate();
        break;
      }
      default: {
        SummaryFragment fragment = this.fragment;
        fragment.expenseEntries = (List) object;
        Logger.root.log("饼图支出信息%s", new Gson().toJson(fragment.expenseEntries));
        // 设置饼图数据
        fragment.expensePieData = new PieData(fragment.buildPieDataSet(fragment.expenseEntries));
        fragment.setupExpenseChart(fragment.expenseEntries);
        fragment.expenseTypePieChart.notifyDataSetChanged();
        fragment.expenseTypePieChart.invalidate(); // 通过invalidate（）方法重新绘制饼图
        // applyCategoryLabels is also called by SummaryDataObserver's income pie branch, and here
        // it runs after the expense chart has been redrawn.
        fragment.applyCategoryLabels();
        break;
      }
    }
  }

  @Override
  public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
    SummaryFragment fragment = this.fragment;
    // Same formatting as SummaryDataObserver: trailing zeros are stripped, then commas are added
    // using the fragment's context, which may be null.
    String vtext = String.valueOf(v);
    vtext = ExpressionEditor.stripTrailingZeros(vtext);

    Context context = fragment.getContext();

    return ExpressionEditor.addCommas(vtext, context);
  }
}
