/*
 * Shows the income (kind 0) total of one year and its month breakdown, with a year spinner when
 * more than one year has data. onActivityCreated gets the activity-scoped AccountViewModel and
 * ListStateViewModel, seeds totals from incomeLiveData, wires the views, and registers observers.
 * The observers are TotalsObserver on the year summaries and as the spinner listener, plus
 * listeners on the kind 0 year totals and month lists. The list's scroll offset and position are
 * kept in ListStateViewModel. The selected year is stored in the settings on pause and reselected
 * in the spinner on resume.
 */
package app.account.helpers;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.calculate.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.angmarch.views.NiceSpinner;

import app.calc3.ColorUtils;
import app.calc3.DateUtils;
import app.calc3.ThemeColors;
import app.income.IncomeStatistic;
import app.income.StatisticAdapter;
import app.ledger.MoneySummary;
import database.ResultWrapper;

public class IncomeStatisticFragment extends Fragment {

    public View contentView;

    public AccountViewModel viewModel;
    public ListStateViewModel listStateViewModel;

    /**
     * Maps year to total, sorted by descending string order, so "2024" comes before "2023".
     * TotalsObserver merges later results into this map.
     */
    public TreeMap<String, Long> totals;
    /**
     * The year whose total is shown; it is saved into the settings account name in onPause.
     */
    public String selectedYear;
    public List<String> yearList;

    public RecyclerView recyclerView;
    public NiceSpinner yearSpinner;

    public String unit;
    public int themeIndex;
    public int themeColor;
    public int secondaryThemeIndex;
    public IncomeStatistic statistic;
    public boolean initialized;

    /**
     * The pixel top and adapter position of the first visible row, restored from
     * ListStateViewModel.
     */
    public int scrollTop;
    public int scrollPosition;

    public static final int DEFAULT_INDEX = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // statistic must exist before onActivityCreated writes its label.
        statistic = new IncomeStatistic();
        statistic.key = getResources().getString(R.string.Total_income);
        View view = inflater.inflate(R.layout.fragment_income_statistic, container, false);
        initialized = true;
        return view;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Activity scope lets this fragment share both models with the other fragments of the same
        // activity.
        viewModel = new androidx.lifecycle.ViewModelProvider(requireActivity())
                .get(AccountViewModel.class);

        listStateViewModel = new androidx.lifecycle.ViewModelProvider(requireActivity())
                .get(ListStateViewModel.class);

        themeIndex = viewModel.getThemeColor();
        secondaryThemeIndex = viewModel.getAccentColor();

        // A tag color of 0 falls back to colorPrimary.
        themeColor = ThemeColors.tagColor(themeIndex, secondaryThemeIndex, requireContext()) == 0
                ? requireContext().getColor(R.color.colorPrimary)
                : ThemeColors.tagColor(themeIndex, secondaryThemeIndex, requireContext());

        // The unit label is picked from the account_unit array by the saved unit index, which must
        // fall within that array.
        unit = requireContext().getResources().getTextArray(R.array.account_unit)[viewModel.getUnitIndex()].toString();
        statistic.label = unit;

        // The saved pair holds the top first and the position second. Both default to 0 when
        // nothing has been saved.
        scrollTop = listStateViewModel.getYearIncome().getValue() != null ?
                listStateViewModel.getYearIncome().getValue().first : 0;

        scrollPosition = listStateViewModel.getYearIncome().getValue() != null ?
                listStateViewModel.getYearIncome().getValue().second : 0;

        totals = new TreeMap<>(new ReverseStringComparator(viewModel));
        // Creates the holder if missing, so both the seeding below and the observe call further
        // down have a target.
        if (viewModel.incomeLiveData == null) {
            viewModel.incomeLiveData = new androidx.lifecycle.MutableLiveData<>();
        }
        List<MoneySummary> totalIncomes = viewModel.incomeLiveData.getValue();
        if (totalIncomes != null) {
            for (MoneySummary incomeTotal : totalIncomes) {
                totals.put(incomeTotal.date, incomeTotal.total);
            }
        }
        selectedYear = viewModel.getAccountName();
        yearSpinner = requireView().findViewById(R.id.income_statistic_select_year_ns);
        TextView incomeMoneyDate = requireView().findViewById(R.id.income_statistic_title_date_tv);
        TextView incomeMoneyText = requireView().findViewById(R.id.income_statistic_money_tv);
        TextView incomeMoneyLabel = requireView().findViewById(R.id.income_statistic_unit_tv);
        TextView incomeMoneyEmpty = requireView().findViewById(R.id.income_statistic_empty_tv);
        contentView = requireView().findViewById(R.id.income_statistic_view);

        yearSpinner.setTextColor(requireContext().getColor(R.color.font_white));

        // Copying the key set keeps the TreeMap order, so yearList is newest first.
        Set<String> yearSet = totals.keySet();
        yearList = new ArrayList<>(yearSet);
        int size = yearList.size();
        // The spinner appears only for two or more years; with one year or none, the title shows
        // the year instead.
        yearSpinner.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        if (size > 1) {
            yearSpinner.attachDataSource(yearList);
        }

        // With no years the title shows the current year; with one year it shows that year; with
        // more it shows only the label. For example, ["2023"] on a Chinese locale gives "2023年"
        // followed by the label.
        incomeMoneyDate.setText(new StringBuilder()
                .append(size == 0 ? DateUtils.currentYear() + (ColorUtils.isChinese(requireContext()) ? "年" : "")
                : size <= 1 ? yearList.get(0) + (ColorUtils.isChinese(requireContext()) ? "年" : "") : "")
                .append(statistic.key)
                .toString());

        recyclerView = requireView().findViewById(R.id.income_statistic_rv);
        LinearLayoutManager manager = new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        StatisticAdapter adapter = new StatisticAdapter();
        // Restores the expanded state of the rows from the shared list state.
        adapter.expanded = listStateViewModel.getIncomeChecked().getValue();
        recyclerView.setAdapter(adapter);
        adapter.headColor = themeColor;
        adapter.rowListener = new ResultWrapper(this);
        adapter.dayListener = new SpinnerSelectListener(viewModel, 0);

        // Updates the shown total each time the year summaries change.
        viewModel.incomeLiveData.observe(getViewLifecycleOwner(),
                new TotalsObserver(this, incomeMoneyText, incomeMoneyLabel, 0));

        viewModel.getYearsLiveData().observe(getViewLifecycleOwner(),
                new AccountSelectionListener(this, adapter, incomeMoneyEmpty));

        viewModel.getCategoryListLiveData().observe(getViewLifecycleOwner(),
                new SummaryObserver(this, adapter, incomeMoneyEmpty));

        // A separate TotalsObserver instance handles spinner picks by reloading the chosen year.
        yearSpinner.setOnSpinnerItemSelectedListener(
                new TotalsObserver(this, incomeMoneyText, incomeMoneyLabel, 1));

        // Remember the scroll offset of the first visible row
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Saves on each scroll state change, which includes the stop after a fling, so the
                // most recent stop is what is kept.
                if (IncomeStatisticFragment.this.recyclerView.getLayoutManager() != null) {
                    LinearLayoutManager manager =
                            (LinearLayoutManager) IncomeStatisticFragment.this.recyclerView.getLayoutManager();
                    View child = manager.getChildAt(0);
                    if (child != null) {
                        int top = child.getTop();
                        int position = manager.getPosition(child);
                        listStateViewModel.getYearIncome().setValue(new ListStateViewModel.IntPair(top, position));
                    }
                }
            }
        });

        // The gradient background is set only when a theme color resolved, and it uses the first
        // two shades of that color.
        if (themeColor != 0) {
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[]{
                            ColorUtils.shades(themeColor)[0],
                            ColorUtils.shades(themeColor)[1]});
            contentView.setBackground(gradient);
            recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        yearSpinner = null;
        // Detaching the adapter lets the RecyclerView release it before the view references are
        // cleared.
        recyclerView.setAdapter(null);
        recyclerView = null;
        contentView = null;
    }

    @Override
    public void onCreate(Bundle outState) {
        super.onCreate(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The year stored here is read back through getAccountName the next time the view is
        // built.
        viewModel.setAccountName(selectedYear);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reselects the saved year only when the spinner is in use and the year is still among
        // those listed.
        if (yearList.size() > 1 && yearList.contains(selectedYear)) {
            yearSpinner.setSelectedIndex(yearList.indexOf(selectedYear));
        }


    }

}
