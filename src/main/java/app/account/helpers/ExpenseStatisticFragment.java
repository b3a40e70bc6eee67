/*
 * Shows one year's total expense, that year's expense groups and a month list, with a year spinner
 * when there is more than one year. onCreateView builds the statistic header. onActivityCreated
 * then gets the activity-scoped view models and fills totals and yearList from the current expense
 * data. It also sets up the title, spinner and expandable list, and registers observers and a
 * spinner listener that share this fragment's public fields. The selected year is written back in
 * onPause and re-applied to the spinner in onResume, and the list position is saved on every
 * scroll state change.
 */
package app.account.helpers;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.calculate.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.angmarch.views.NiceSpinner;

import app.calc3.ColorUtils;
import app.calc3.DateUtils;
import app.calc3.ThemeColors;
import app.income.IncomeStatistic;
import app.ledger.MoneySummary;
import app.report.ExpandableAdapter;
import database.ResultWrapper;

/**
 * Mirror of {@link IncomeStatisticFragment} for expenses: total expense per year with a year
 * spinner, the expense groups of that year and the month list. The observers in this package read
 * and write its public fields directly.
 */
public class ExpenseStatisticFragment extends Fragment {
    /**
     * Both view models come from the activity's ViewModelProvider, so their data outlives this
     * fragment's view and is shared with the package's other fragments and listeners.
     */
    public AccountViewModel viewModel;
    public ListStateViewModel listStateViewModel;

    /**
     * Keys are sorted by ReverseOrderComparator, so the greatest year comes first in yearList.
     */
    public TreeMap<String, Long> totals;
    //选择的年份及全部年份
    public String selectedYear;
    public List<String> yearList;

    public NiceSpinner spinner;
    public RecyclerView recyclerView;
    public View contentView;
    public IncomeStatistic statistic;
    public int themeColor;

    /**
     * Restored scroll state for the expandable list, read from listStateViewModel.getYearExpense()
     * as (first = offset, second = position).
     */
    public int scrollOffset;
    public int scrollPosition;
    // True until the saved scroll position has been restored once
    public boolean pendingScroll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh header object per view; its key is the localized total-expense label, and its
        // label (the unit) is filled in onActivityCreated once the view model is available.
        statistic = new IncomeStatistic();
        statistic.key = getResources().getString(R.string.Total_expense);
        pendingScroll = true;
        return inflater.inflate(R.layout.fragment_expense_statistic, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(AccountViewModel.class);
        listStateViewModel = new ViewModelProvider(requireActivity()).get(ListStateViewModel.class);
        // A tag color of 0 means no theme color applies, so the header falls back to colorPrimary;
        // otherwise the tag color is used.
        themeColor = ThemeColors.tagColor(viewModel.getThemeColor(), viewModel.getAccentColor(), requireContext()) == 0
                ? requireContext().getColor(R.color.colorPrimary)
                : ThemeColors.tagColor(viewModel.getThemeColor(), viewModel.getAccentColor(), requireContext());
        // The unit text is picked from the account_unit resource array by the index the view model
        // stores.
        statistic.label = getResources().getTextArray(R.array.account_unit)[viewModel.getUnitIndex()].toString();
        // Restores the saved list offset and position, 0 when nothing has been saved yet.
        scrollOffset = listStateViewModel.getYearExpense().getValue().first;
        scrollPosition = listStateViewModel.getYearExpense().getValue().second;

        // Rebuilt on each view creation from the expense LiveData's current value, so it holds
        // only what was loaded before this point; later changes arrive through the observers
        // below.
        totals = new TreeMap<>(new ReverseOrderComparator(viewModel));
        // Created lazily so that getValue and observe below always have an object to work on; an
        // empty LiveData simply yields null and leaves totals empty.
        if (viewModel.expenseLiveData == null) {
            viewModel.expenseLiveData = new androidx.lifecycle.MutableLiveData<>();
        }
        List<MoneySummary> yearTotals = viewModel.expenseLiveData.getValue();
        if (yearTotals != null) {
            for (MoneySummary total : yearTotals) {
                totals.put(total.date, total.total);
            }
        }
        // Snapshot of the years in totals' key order; the spinner and onResume index into this
        // list.
        yearList = new ArrayList<>(totals.keySet());
        // Restores the year stored by onPause through setAccountName.
        selectedYear = viewModel.getAccountName();

        spinner = requireView().findViewById(R.id.expense_statistic_select_year_ns);
        TextView titleText = requireView().findViewById(R.id.expense_statistic_title_date_tv);
        TextView moneyText = requireView().findViewById(R.id.expense_statistic_money_tv);
        TextView unitText = requireView().findViewById(R.id.expense_statistic_unit_tv);
        TextView emptyText = requireView().findViewById(R.id.expense_statistic_empty_tv);
        contentView = requireView().findViewById(R.id.expense_statistic_view);
        spinner.setTextColor(requireContext().getColor(R.color.font_white));
        int size = yearList.size();
        // With zero or one year there is nothing to choose, so the spinner is hidden and the year
        // goes into the title instead.
        spinner.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        if (size > 1) {
            spinner.attachDataSource(yearList);
        }
        // With no data the title is the current year, and with one year it is that year; with
        // several years no year is prefixed. Either way, 年 is added in a Chinese locale and the
        // total-expense key follows. For example, one year Y in a Chinese locale gives Y, then 年,
        // then the key.
        titleText.setText(new StringBuilder()
                .append(size == 0 ? DateUtils.currentYear() + (ColorUtils.isChinese(requireContext()) ? "年" : "")
                : size <= 1 ? yearList.get(0) + (ColorUtils.isChinese(requireContext()) ? "年" : "") : "")
                .append(statistic.key)
                .toString());

        recyclerView = requireView().findViewById(R.id.expense_statistic_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        ExpandableAdapter adapter = new ExpandableAdapter();
        // Keeps which groups were open when the view is rebuilt, since the state lives in the
        // activity-scoped view model.
        adapter.expanded = listStateViewModel.getExpenseChecked().getValue();
        adapter.headColor = themeColor;
        adapter.rowListener = new ResultWrapper(this);
        adapter.dayListener = new SpinnerSelectListener(viewModel, 1);
        recyclerView.setAdapter(adapter);

        // The same AccountSelectionListener type serves as the LiveData observer and as the
        // spinner's item listener, so data changes and year picks update the money and unit texts
        // the same way.
        viewModel.expenseLiveData.observe(getViewLifecycleOwner(), new AccountSelectionListener(this, moneyText, unitText, 0));
        if (viewModel.yearTotalsSecondLiveData == null) {
            viewModel.yearTotalsSecondLiveData = new androidx.lifecycle.MutableLiveData<>();
        }
        viewModel.yearTotalsSecondLiveData.observe(getViewLifecycleOwner(), new SummaryObserver(this, adapter, emptyText));
        viewModel.getBalanceData().observe(getViewLifecycleOwner(), new ExpenseObserver(this, adapter, emptyText));
        spinner.setOnSpinnerItemSelectedListener(new AccountSelectionListener(this, moneyText, unitText, 0));

        // Remember the first visible row and its offset
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                View child = manager == null ? null : manager.getChildAt(0);
                if (child != null) {
                    listStateViewModel.getYearExpense().setValue(new ListStateViewModel.IntPair(child.getTop(), manager.getPosition(child)));
                }
            }
        });

        // Paints the content area with a bottom-to-top gradient of the first two shades of the
        // theme color and turns off the overscroll glow.
        if (themeColor != 0) {
            contentView.setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[]{ColorUtils.shades(themeColor)[0], ColorUtils.shades(themeColor)[1]}));
            recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment outlives its view, so view references and the adapter are dropped here to
        // avoid holding the destroyed view hierarchy.
        spinner = null;
        recyclerView.setAdapter(null);
        recyclerView = null;
        contentView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.setAccountName(selectedYear);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reselects the saved year only when the spinner is in use (more than one year) and that
        // year still exists in the list.
        if (yearList.size() > 1 && yearList.contains(selectedYear)) {
            spinner.setSelectedIndex(yearList.indexOf(selectedYear));
        }
    }
}
