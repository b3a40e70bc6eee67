package app.account.helpers;

import android.view.View;
import android.widget.TextView;

import com.example.simplecalculate.ui.account.SummaryFragment;

import org.angmarch.views.NiceSpinner;

import spinner.DatePickCallback;
import app.text.MessageFormatter;
import app.calc3.ColorUtils;
import app.calc3.DateUtils;

/**
 * When a year is picked, reloads that year's records and monthly figures, retitles four headings,
 * and reshows totals.
 */
public final class SpinnerSelectListener
    implements DatePickCallback {

  public final SummaryFragment fragment;
  public final TextView balanceText;
  public final TextView monthlyBalanceText;
  public final TextView incomeText;
  public final TextView expenseText;

  public SpinnerSelectListener(SummaryFragment fragment, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
    this.fragment = fragment;
    this.balanceText = textView;
    this.monthlyBalanceText = textView2;
    this.incomeText = textView3;
    this.expenseText = textView4;
  }

  @Override
  public final void onItemSelected(NiceSpinner niceSpinner, View view, int position, long id) {
    SummaryFragment fragment = this.fragment;
    TextView textView = this.balanceText;
    TextView textView2 = this.monthlyBalanceText;
    TextView textView3 = this.incomeText;
    TextView textView4 = this.expenseText;
    // The selected year is stored on the fragment before the loads, which read it back.
    String year = fragment.selectedYear = fragment.yearList.get(position);
    fragment.viewModel.loadYearRecords(year);
    fragment.viewModel.loadMonthIncome(fragment.selectedYear);
    fragment.viewModel.loadMonthExpense(fragment.selectedYear);

    // If the selected year is empty the current year is shown instead; Chinese or English wording
    // follows the locale.
    textView.setText(MessageFormatter.format(ColorUtils.isChineseLocale(fragment.h0()) ? "{}年结余" : "In {} the balance",
        ColorUtils.isNotEmpty(fragment.selectedYear) ? fragment.selectedYear : DateUtils.getCurrentYear()));
    textView2.setText(MessageFormatter.format(ColorUtils.isChineseLocale(fragment.h0()) ? "{}年每月结余统计" : "Monthly balance statistics in {}",
        ColorUtils.isNotEmpty(fragment.selectedYear) ? fragment.selectedYear : DateUtils.getCurrentYear()));
    textView3.setText(MessageFormatter.format(ColorUtils.isChineseLocale(fragment.h0()) ? "{}年收入统计" : "{} income statistics",
        ColorUtils.isNotEmpty(fragment.selectedYear) ? fragment.selectedYear : DateUtils.getCurrentYear()));
    textView4.setText(MessageFormatter.format(ColorUtils.isChineseLocale(fragment.h0()) ? "{}年支出统计" : "{} expenditure statistics",
        ColorUtils.isNotEmpty(fragment.selectedYear) ? fragment.selectedYear : DateUtils.getCurrentYear()));
    // Uses the totals map already held; it may still reflect the previous year until the reload
    // observers rebuild it.
    fragment.showTotals(fragment.selectedYear, fragment.yearTotalMap);
  }
}
