/*
 * Each constructor fills only its own fields and nulls the rest. An instance built for the year
 * spinner must therefore only receive onItemSelected, and one built from a view model only
 * onSelect. The year handler stores the selected year on the fragment first, since the reloads and
 * every heading read it.
 */
package app.account.helpers;

import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.example.calculate.R;
import com.example.simplecalculate.ui.account.SummaryFragment;

import org.angmarch.views.NiceSpinner;

import org.angmarch.views.OnSpinnerItemSelectedListener;

import app.report.SummaryAdapter;
import app.text.MessageFormatter;
import app.calc3.ColorUtils;
import app.calc3.DateUtils;

/**
 * When a year is picked, reloads that year's records and monthly figures, retitles four headings,
 * and reshows totals. Built with a view model and a kind (0 income, 1 expense), it opens the
 * records of a tapped day instead.
 */
public final class SpinnerSelectListener
    implements OnSpinnerItemSelectedListener, SummaryAdapter.SummaryListener {

  public final SummaryFragment fragment;
  public final TextView balanceText;
  public final TextView monthlyBalanceText;
  public final TextView incomeText;
  public final TextView expenseText;

  public SpinnerSelectListener(SummaryFragment fragment, TextView balanceText, TextView monthlyBalanceText, TextView incomeText, TextView expenseText) {
    this.fragment = fragment;
    this.balanceText = balanceText;
    this.monthlyBalanceText = monthlyBalanceText;
    this.incomeText = incomeText;
    this.expenseText = expenseText;
    this.viewModel = null;
    this.kind = 0;
  }

  /**
   * Set only by the second constructor; kind is written to the settings as currentIndex before the
   * filter screen opens.
   */
  public final AccountViewModel viewModel;
  public final int kind;

  public SpinnerSelectListener(AccountViewModel viewModel, int kind) {
    this.fragment = null;
    this.balanceText = this.monthlyBalanceText = this.incomeText = this.expenseText = null;
    this.viewModel = viewModel;
    this.kind = kind;
  }

  @Override
  public void onSelect(View view, String date) {
    // These fields are changed on the current settings object in place, without setValue, so
    // LiveData observers are not notified; the values reach only code that reads the settings
    // later.
    viewModel.getSettingsLiveData().getValue().dateText = date;
    viewModel.getSettingsLiveData().getValue().currentIndex = kind;
    Navigation.findNavController(view).navigate(R.id.navigation_filterDataFragment);
  }

  @Override
  public final void onItemSelected(NiceSpinner niceSpinner, View view, int position, long id) {
    // The position indexes yearList, and the chosen year is stored on the fragment before any
    // reload uses it.
    String year = fragment.selectedYear = fragment.yearList.get(position);
    fragment.viewModel.loadAllYearTotals(year);
    fragment.viewModel.loadCategories(0, fragment.selectedYear);
    fragment.viewModel.loadCategories(1, fragment.selectedYear);

    // Each heading uses the Chinese or English template depending on the locale check and puts the
    // year into the {} slot. It falls back to the current year when selectedYear is empty.
    balanceText.setText(MessageFormatter.format(ColorUtils.isChinese(fragment.requireContext()) ? "{}年结余" : "In {} the balance",
        ColorUtils.allNotEmpty(fragment.selectedYear) ? fragment.selectedYear : DateUtils.currentYear()));
    monthlyBalanceText.setText(MessageFormatter.format(ColorUtils.isChinese(fragment.requireContext()) ? "{}年每月结余统计" : "Monthly balance statistics in {}",
        ColorUtils.allNotEmpty(fragment.selectedYear) ? fragment.selectedYear : DateUtils.currentYear()));
    incomeText.setText(MessageFormatter.format(ColorUtils.isChinese(fragment.requireContext()) ? "{}年收入统计" : "{} income statistics",
        ColorUtils.allNotEmpty(fragment.selectedYear) ? fragment.selectedYear : DateUtils.currentYear()));
    expenseText.setText(MessageFormatter.format(ColorUtils.isChinese(fragment.requireContext()) ? "{}年支出统计" : "{} expenditure statistics",
        ColorUtils.allNotEmpty(fragment.selectedYear) ? fragment.selectedYear : DateUtils.currentYear()));
    // This call uses yearTotalMap as it stands. The year-total observers rebuild the map and call
    // showTotals again when their data changes.
    fragment.showTotals(fragment.selectedYear, fragment.yearTotalMap);
  }
}
