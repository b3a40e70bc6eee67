/*
 * LiveData observer for the income side of the summary screen, paired with SummaryUpdateObserver;
 * type picks the branch. Type 0 stores yearly income and merges it with the stored expense records
 * into yearTotalMap. Type 1 stores transaction records and rebuilds the monthly balance bar chart.
 * Any other type rebuilds the income pie chart. Each branch reads the partner observer's data from
 * shared fragment fields, so whichever of the two fires later rebuilds from both halves.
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

public final class SummaryDataObserver
    implements androidx.lifecycle.Observer, IValueFormatter {

  public final int type;
  public final SummaryFragment fragment;

  public SummaryDataObserver(SummaryFragment fragment, int type) {
    this.type = type;
    this.fragment = fragment;
  }

  @Override
  public void onChanged(Object object) {
    switch (this.type) {
      case 0: {
        SummaryFragment fragment = this.fragment;
        fragment.yearIncomeRecords = (List) object;
        // The expense half may still be null here; mergeBalances gets whatever the fragment
        // currently holds.
        TreeMap totals = fragment.yearTotalMap = ThemeColors.mergeBalances(fragment.yearIncomeRecords, fragment.yearExpenseRecords);
        // 根据选择的年份显示相关的总收入，总支出和总结余
        fragment.showTotals(fragment.selectedYear, totals);
        break;
      }
      case 1: {
        SummaryFragment fragment = this.fragment;
        fragment.transactionRecords = (List) object;
        // 初始化每月结余数据报表
        TreeMap balance = ThemeColors.monthlyBalanceMap(
            fragment.transactionRecords,
            fragment.balanceRecords != null && fragment.balanceRecords.size() > 0 && fragment.balanceRecords.get(0).title.substring(0, 4).equals(fragment.selectedYear) ? fragment.balanceRecords : null
        );
        fragment.monthlyBalanceMap = balance;
        // barData is rebuilt before setupDepositChart, then notifyDataSetChanged and invalidate
        // make the bar chart redraw.
        fragment.barData = new BarData(fragment.buildBarDataSets(balance));
        fragment.setupDepositChart(fragment.monthlyBalanceMap);
        fragment.depositBarChart.notifyDataSetChanged();
        fragment.depositBarChart.invalidate();
        break;
      }
      default: {
        SummaryFragment fragment = this.fragment;
        fragment.incomeEntries = (List) object;
        Logger.root.log("饼图收入信息%s", new Gson().toJson(fragment.incomeEntries));
        // 设置饼图数据
        fragment.incomePieData = new PieData(fragment.buildPieDataSet(fragment.incomeEntries));
        fragment.setupIncomeChart(fragment.incomeEntries);
        fragment.incomeTypePieChart.notifyDataSetChanged();
        fragment.incomeTypePieChart.invalidate(); // 通过invalidate（）方法重新绘制饼图
        fragment.applyCategoryLabels();
        break;
      }
    }
  }

  @Override
  public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
    SummaryFragment fragment = this.fragment;
    // Values print with trailing zeros stripped and commas added by locale; the context handed to
    // addCommas is null once the fragment is detached.
    String vtext = String.valueOf(v);
    vtext = ExpressionEditor.stripTrailingZeros(vtext);

    Context context = fragment.getContext();

    return ExpressionEditor.addCommas(vtext, context);
  }
}
