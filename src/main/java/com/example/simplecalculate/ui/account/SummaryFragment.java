/*
 * Shows an account summary screen: a bar chart of monthly balances, income and expense pie charts
 * with up to five legend labels each, and the all-years and selected-year balance figures.
 * onActivityCreated reads the current values from the activity-scoped AccountViewModel, derives
 * the year and month maps through ThemeColors, builds the chart data, and then observes the same
 * LiveData. The fragment passes itself, with an integer tag, to the observers, formatters and
 * spinner listener, and its fields and chart methods are public so those objects can reach them.
 * onResume applies the theme gradient, and onDestroyView drops every view reference.
 */
package com.example.simplecalculate.ui.account;

import app.calc.ExpressionEditor;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.AccountsActivity;
import com.example.simplecalculate.widget.RoundedPieChart;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import app.account.helpers.AccountViewModel;
import app.account.helpers.MonthAxisFormatter;
import app.account.helpers.SpinnerSelectListener;
import app.account.helpers.SummaryDataObserver;
import app.account.helpers.SummaryUpdateObserver;
import app.income.MonthSummary;
import app.ledger.MoneySummary;
import app.calc3.AccountSorter;
import codes.CategoryCodes;
import app.calc3.ColorUtils;
import app.calc3.DateUtils;
import com.google.gson.Gson;
import logging.Logger;
import app.text.MessageFormatter;
import app.calc3.ThemeColors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.angmarch.views.NiceSpinner;

/**
 * 记账本数据展示
 */

public class SummaryFragment extends Fragment {
    /**
     * Read from viewModel.getThemeColor() in onActivityCreated; onResume passes it to
     * ThemeColors.tagColor.
     */
    public int themeIndex;
    /**
     * Read from viewModel.getAccentColor(); it is used only to compute themeColor.
     */
    public int secondaryThemeIndex;
    /**
     * Either the non-zero result of ThemeColors.tagColor or colorPrimary, fixed at the end of
     * onActivityCreated.
     */
    public int themeColor;//主题颜色
    public static final int DEFAULT_INDEX = 0;
    public Toolbar toolbar;//标题栏
    public NiceSpinner yearSpinner;//年份选择
    public BarChart depositBarChart;//月结余
    public RoundedPieChart incomeTypePieChart;//收入分析
    public PieChart expenseTypePieChart;//支出分析
    /**
     * Slots 1 to 5 match the income ordinals 2 to 6 handled in applyCategoryLabels.
     */
    public TextView incomeColor1Tv, incomeColor2Tv, incomeColor3Tv, incomeColor4Tv, incomeColor5Tv;//分类专用textview
    /**
     * Each slot stands for a range of expense ordinals (7–12, 13–20, 21–28, 29–33, 34), not for a
     * single category.
     */
    public TextView expenseColor1Tv, expenseColor2Tv, expenseColor3Tv, expenseColor4Tv, expenseColor5Tv;//分类专用textview
    public TextView yearMoneyTv;//选定的年结余
    public TextView totalMoneyTv;//总结余
    public AccountViewModel viewModel;//viewmodel
    /**
     * Built in onActivityCreated. They must exist before setupIncomeChart and setupExpenseChart
     * run, because those methods style these fields rather than their argument.
     */
    public PieData incomePieData, expensePieData;
    public BarData barData;
    public View chartContainerView;
    /**
     * Keys of yearTotalMap, so they are in ascending string order; the spinner shows this list, so
     * a spinner index is also an index into it.
     */
    public List<String> yearList;//年份信息
    /**
     * Taken from viewModel.getAccountName(). When it is empty, the titles fall back to
     * DateUtils.currentYear().
     */
    public String selectedYear;//全局选择的年份
    /**
     * Keys come out in ascending order, and buildBarDataSets turns that order into bar positions
     * 0, 1, 2 and so on.
     */
    public TreeMap<Integer, Float> monthlyBalanceMap;//每月结余表
    /**
     * Built by ThemeColors.mergeBalances from the two year record lists; showTotals adds up every
     * value in it.
     */
    public TreeMap<String, Float> yearTotalMap;//每年结余表，用来获取年份
    /**
     * Together with transactionRecords, the input to ThemeColors.monthlyBalanceMap.
     */
    public List<MonthSummary> balanceRecords;
    public List<MonthSummary> transactionRecords;
    /**
     * incomeEntries comes from getYearsLiveData and expenseEntries from yearTotalsSecondLiveData.
     * Either one can be null, and every consumer checks for null.
     */
    public List<MoneySummary> incomeEntries, expenseEntries;//饼图数据
    /**
     * Current values of incomeLiveData and expenseLiveData, merged into yearTotalMap. They are
     * null when the LiveData was only just created.
     */
    public List<MoneySummary> yearIncomeRecords, yearExpenseRecords;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public SummaryFragment() {}

    /**
     * Fills the five income and five expense legend TextViews from the current pie data. It needs
     * the views bound in onActivityCreated first. Every label is hidden first, so only categories
     * with data show.
     */
    public final void applyCategoryLabels() {
        // Hiding all ten labels before filling them means that, when this runs again with new
        // data, a category that no longer has entries does not keep its old text.
        for (TextView label : new TextView[]{incomeColor1Tv, incomeColor2Tv, incomeColor3Tv, incomeColor4Tv, incomeColor5Tv,
                expenseColor1Tv, expenseColor2Tv, expenseColor3Tv, expenseColor4Tv, expenseColor5Tv}) {
            label.setVisibility(View.GONE);
        }
        if (incomeEntries != null) {
            for (MoneySummary summ : incomeEntries) {
                // The `date` field holds a numeric category code. The ordinal it maps to picks the
                // slot, and ordinals outside 2–6 show nothing. If two entries share an ordinal,
                // the later one overwrites the label.
                int code = CategoryCodes.valueOf(summ.date);
                String template;
                switch (CategoryCodes.ordinal(code)) {
                    case 2:
                        incomeColor1Tv.setVisibility(View.VISIBLE);
                        // The template has one {} placeholder, which MessageFormatter fills with
                        // the amount as formatted by ExpressionEditor.formatAmount.
                        template = ColorUtils.isChinese(requireContext()) ? "主业 {}" : "Main {}";
                        incomeColor1Tv.setText(MessageFormatter.format(template, ExpressionEditor.formatAmount(requireContext(), summ.total)));
                        break;
                    case 3:
                        incomeColor2Tv.setVisibility(View.VISIBLE);
                        template = ColorUtils.isChinese(requireContext()) ? "副业 {}" : "Sideline {}";
                        incomeColor2Tv.setText(MessageFormatter.format(template, ExpressionEditor.formatAmount(requireContext(), summ.total)));
                        break;
                    case 4:
                        incomeColor3Tv.setVisibility(View.VISIBLE);
                        template = ColorUtils.isChinese(requireContext()) ? "补助 {}" : "Subsidy {}";
                        incomeColor3Tv.setText(MessageFormatter.format(template, ExpressionEditor.formatAmount(requireContext(), summ.total)));
                        break;
                    case 5:
                        incomeColor4Tv.setVisibility(View.VISIBLE);
                        template = ColorUtils.isChinese(requireContext()) ? "理财 {}" : "Financing {}";
                        incomeColor4Tv.setText(MessageFormatter.format(template, ExpressionEditor.formatAmount(requireContext(), summ.total)));
                        break;
                    case 6:
                        incomeColor5Tv.setVisibility(View.VISIBLE);
                        template = ColorUtils.isChinese(requireContext()) ? "其他 {}" : "Other {}";
                        incomeColor5Tv.setText(MessageFormatter.format(template, ExpressionEditor.formatAmount(requireContext(), summ.total)));
                        break;
                }
            }
        }

        // A null expense list leaves all expense labels hidden.
        if (expenseEntries != null) {
            // 复制列表，并将大于100的分类码取整到十位
            List<MoneySummary> lst = new ArrayList<>();
            // Working on a copy lets the set() and clear() calls below run without changing
            // expenseEntries, which the expense pie chart was built from.
            lst.addAll(expenseEntries);
            for (int i = 0; i < lst.size(); i++) {
                // Integer.parseInt throws NumberFormatException if `date` is not a plain integer.
                int raw = Integer.parseInt(lst.get(i).date);
                if (raw > 100) {
                    // Only codes above 100 are rounded down to the nearest ten: 127 becomes 120
                    // and 101 becomes 100, while 100 and 95 stay as they are.
                    int roundedLevel1 = (raw / 10) * 10;
                    lst.set(i, new MoneySummary(String.valueOf(roundedLevel1), lst.get(i).total));
                }
            }
            // This order only matters while building the map; the rebuilt list then follows the
            // TreeMap's string key order, in which "120" sorts before "95".
            Collections.sort(lst, AccountSorter.BY_INDEX_ORDER);

            // 合并重复项
            TreeMap<String, Long> sortMap = new TreeMap<>();
            // Entries whose codes matched after rounding are added up. For example, 121 with 500
            // and 125 with 300 both become "120", giving one entry with 800.
            for (MoneySummary summ : lst) {
                if (sortMap.containsKey(summ.date)) {
                    Long tot = sortMap.get(summ.date);
                    sortMap.put(summ.date, tot == null ? 0L : tot + summ.total);
                } else {
                    sortMap.put(summ.date, summ.total);
                }
            }
            // The same list is refilled with one entry per distinct code.
            lst.clear();
            for (String date : sortMap.keySet()) {
                Long total = sortMap.get(date);
                lst.add(new MoneySummary(date, total == null ? 0 : total));
            }

            // 按分类写入对应 TextView
            for (MoneySummary mo : lst) {
                // Each case overwrites its label's text. When several distinct codes fall in one
                // range, such as 7 and 9, the label shows the total of the last one in list order.
                int category = CategoryCodes.ordinal(CategoryCodes.valueOf(mo.date));
                String template;
                switch (category) {
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                        expenseColor1Tv.setVisibility(View.VISIBLE);
                        template = ColorUtils.isChinese(requireContext()) ? "日常 {}" : "Daily {}";
                        expenseColor1Tv.setText(MessageFormatter.format(template, ExpressionEditor.formatAmount(requireContext(), mo.total)));
                        break;
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                        expenseColor2Tv.setVisibility(View.VISIBLE);
                        template = ColorUtils.isChinese(requireContext()) ? "社交 {}" : "Social {}";
                        expenseColor2Tv.setText(MessageFormatter.format(template, ExpressionEditor.formatAmount(requireContext(), mo.total)));
                        break;
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                        expenseColor3Tv.setVisibility(View.VISIBLE);
                        template = ColorUtils.isChinese(requireContext()) ? "固定 {}" : "Fixed {}";
                        expenseColor3Tv.setText(MessageFormatter.format(template, ExpressionEditor.formatAmount(requireContext(), mo.total)));
                        break;
                    case 29:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                        expenseColor4Tv.setVisibility(View.VISIBLE);
                        template = ColorUtils.isChinese(requireContext()) ? "工作 {}" : "Work {}";
                        expenseColor4Tv.setText(MessageFormatter.format(template, ExpressionEditor.formatAmount(requireContext(), mo.total)));
                        break;
                    case 34:
                        expenseColor5Tv.setVisibility(View.VISIBLE);
                        template = ColorUtils.isChinese(requireContext()) ? "其他 {}" : "Other {}";
                        expenseColor5Tv.setText(MessageFormatter.format(template, ExpressionEditor.formatAmount(requireContext(), mo.total)));
                        break;
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoping the ViewModel to the activity gives this fragment the same instance, and so the
        // same LiveData, as the other fragments of that activity.
        viewModel = new ViewModelProvider(requireActivity()).get(AccountViewModel.class);
        //标题栏管理
        toolbar = requireView().findViewById(R.id.summary_deposit_bar);
        ((AccountsActivity) requireActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle(requireContext().getString(R.string.account_summary_title));
        // onResume runs later and replaces this status bar color with the theme shade.
        ColorUtils.setStatusBarColor(requireActivity(), requireContext().getColor(R.color.colorAccent));
        //图表分类管理
        depositBarChart = requireView().findViewById(R.id.summary_deposit_month_chart);
        incomeTypePieChart = requireView().findViewById(R.id.summary_income_type_chart);
        expenseTypePieChart = requireView().findViewById(R.id.summary_expense_type_chart);

        //年份text管理
        TextView summary_deposit_chart_title_tv = requireView().findViewById(R.id.summary_deposit_chart_title_tv);
        TextView summary_income_year_title_tv = requireView().findViewById(R.id.summary_income_year_title_tv);
        TextView summary_expense_year_title_tv = requireView().findViewById(R.id.summary_expense_year_title_tv);
        TextView summary_deposit_total_unit_tv = requireView().findViewById(R.id.summary_deposit_total_unit_tv);
        chartContainerView = requireView().findViewById(R.id.summary_deposit_view);
        // getUnitIndex must be a valid index into the account_unit array, or this throws
        // ArrayIndexOutOfBoundsException.
        summary_deposit_total_unit_tv.setText(getResources().getStringArray(R.array.account_unit)[viewModel.getUnitIndex()]);
        // Creating the LiveData when it is missing keeps getValue() here and observe() below from
        // failing on null, but a new MutableLiveData holds null, so yearIncomeRecords may be null.
        if (viewModel.incomeLiveData == null) {
            viewModel.incomeLiveData = new MutableLiveData<>();
        }
        yearIncomeRecords = viewModel.incomeLiveData.getValue();
        if (viewModel.expenseLiveData == null) {
            viewModel.expenseLiveData = new MutableLiveData<>();
        }
        yearExpenseRecords = viewModel.expenseLiveData.getValue();
        // Maps each year key to that year's balance. It is used for the spinner list, the
        // all-years total and the selected-year figure.
        yearTotalMap = ThemeColors.mergeBalances(yearIncomeRecords, yearExpenseRecords);
        yearSpinner = requireView().findViewById(R.id.summary_deposit_sp);
        totalMoneyTv = requireView().findViewById(R.id.summary_deposit_total_money_tv);
        yearMoneyTv = requireView().findViewById(R.id.summary_deposit_year_money_tv);
        TextView summary_deposit_select_year_tv = requireView().findViewById(R.id.summary_deposit_select_year_tv);
        //spinner管理
        yearSpinner.setTextColor(requireContext().getColor(R.color.font_white));
        yearList = new ArrayList<>(yearTotalMap.keySet());
        // Read before the spinner is set up so that onResume can restore this year's position in
        // yearList.
        selectedYear = viewModel.getAccountName();
        Logger.root.log("首次进入的年份信息%s", selectedYear);
        // With no years or only one, the spinner is hidden, and onResume's size check then skips
        // setSelectedIndex.
        if (yearList.size() <= 1) {
            yearSpinner.setVisibility(View.GONE);//隐藏年份按钮
        } else {
            yearSpinner.attachDataSource(yearList);
        }
        // The listener receives the four title views so it can rewrite them when another year is
        // picked.
        yearSpinner.setOnSpinnerItemSelectedListener(new SpinnerSelectListener(this, summary_deposit_select_year_tv, summary_deposit_chart_title_tv, summary_income_year_title_tv, summary_expense_year_title_tv));
        // Each of the four titles uses the same rule: selectedYear when it is not empty, otherwise
        // the current year.
        summary_deposit_select_year_tv.setText(MessageFormatter.format(ColorUtils.isChinese(requireContext()) ? "{}年结余" : "In {} the balance", ColorUtils.allNotEmpty(selectedYear) ? selectedYear : DateUtils.currentYear()));
        summary_deposit_chart_title_tv.setText(MessageFormatter.format(ColorUtils.isChinese(requireContext()) ? "{}年每月结余统计" : "Monthly balance statistics in {}", ColorUtils.allNotEmpty(selectedYear) ? selectedYear : DateUtils.currentYear()));
        summary_income_year_title_tv.setText(MessageFormatter.format(ColorUtils.isChinese(requireContext()) ? "{}年收入统计" : "{} income statistics", ColorUtils.allNotEmpty(selectedYear) ? selectedYear : DateUtils.currentYear()));
        summary_expense_year_title_tv.setText(MessageFormatter.format(ColorUtils.isChinese(requireContext()) ? "{}年支出统计" : "{} expenditure statistics", ColorUtils.allNotEmpty(selectedYear) ? selectedYear : DateUtils.currentYear()));
        // showTotals writes into totalMoneyTv and yearMoneyTv, so both must already be bound
        // above.
        showTotals(selectedYear, yearTotalMap);
        //图表的数据准备工作
        balanceRecords = viewModel.getBalanceData().getValue();
        transactionRecords = viewModel.getCategoryListLiveData().getValue();
        Logger.root.log("饼图获取年统计分类数据%s", new Gson().toJson(viewModel.getYearsLiveData().getValue()));
        incomeEntries = viewModel.getYearsLiveData().getValue();
        // Unlike incomeLiveData, a newly created LiveData here starts with an empty list, so
        // expenseEntries is not null on this path.
        if (viewModel.yearTotalsSecondLiveData == null) {
            viewModel.yearTotalsSecondLiveData = new MutableLiveData<>();
            List<MoneySummary> empty = new ArrayList<>();
            viewModel.yearTotalsSecondLiveData.setValue(empty);
        }
        Logger.root.log("饼图获取年统计分类数据%s", new Gson().toJson(viewModel.yearTotalsSecondLiveData.getValue()));
        expenseEntries = viewModel.yearTotalsSecondLiveData.getValue();
        //月结余格式初始化
        monthlyBalanceMap = ThemeColors.monthlyBalanceMap(transactionRecords, balanceRecords);
        Logger.root.log("打印结余账单信息%s", new Gson().toJson(monthlyBalanceMap));
        // The legend labels are bound here, and applyCategoryLabels needs all ten of them.
        incomeColor1Tv = requireView().findViewById(R.id.summary_income_type_color1_tv);
        incomeColor2Tv = requireView().findViewById(R.id.summary_income_type_color2_tv);
        incomeColor3Tv = requireView().findViewById(R.id.summary_income_type_color3_tv);
        incomeColor4Tv = requireView().findViewById(R.id.summary_income_type_color4_tv);
        incomeColor5Tv = requireView().findViewById(R.id.summary_income_type_color5_tv);
        expenseColor1Tv = requireView().findViewById(R.id.summary_expense_type_color1_tv);
        expenseColor2Tv = requireView().findViewById(R.id.summary_expense_type_color2_tv);
        expenseColor3Tv = requireView().findViewById(R.id.summary_expense_type_color3_tv);
        expenseColor4Tv = requireView().findViewById(R.id.summary_expense_type_color4_tv);
        expenseColor5Tv = requireView().findViewById(R.id.summary_expense_type_color5_tv);
        // barData has to be assigned before setupDepositChart, which reads the field.
        barData = new BarData(buildBarDataSets(monthlyBalanceMap));
        setupDepositChart(monthlyBalanceMap);
        depositBarChart.invalidate();
        //饼图设置
        incomePieData = new PieData(buildPieDataSet(incomeEntries));
        expensePieData = new PieData(buildPieDataSet(expenseEntries));
        setupIncomeChart(incomeEntries);
        incomeTypePieChart.invalidate();
        setupExpenseChart(expenseEntries);
        expenseTypePieChart.invalidate();
        //订阅数据变化
        viewModel.incomeLiveData.observe(getViewLifecycleOwner(), new SummaryDataObserver(this, 0));
        viewModel.expenseLiveData.observe(getViewLifecycleOwner(), new SummaryUpdateObserver(this, 0));
        viewModel.getBalanceData().observe(getViewLifecycleOwner(), new SummaryUpdateObserver(this, 1));
        viewModel.getCategoryListLiveData().observe(getViewLifecycleOwner(), new SummaryDataObserver(this, 1));
        viewModel.getYearsLiveData().observe(getViewLifecycleOwner(), new SummaryDataObserver(this, 2));
        viewModel.yearTotalsSecondLiveData.observe(getViewLifecycleOwner(), new SummaryUpdateObserver(this, 2));
        // Read last, after the charts are drawn. onResume, which runs after this method, is the
        // first place that uses them.
        themeIndex = viewModel.getThemeColor();
        secondaryThemeIndex = viewModel.getAccentColor();
        // tagColor returns 0 when no color applies, and in that case colorPrimary is
        // used.
        themeColor = (0 != ThemeColors.tagColor(themeIndex, secondaryThemeIndex, requireContext())) ? ThemeColors.tagColor(themeIndex, secondaryThemeIndex, requireContext()) : requireContext().getColor(R.color.colorPrimary);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing true enables the callback as soon as it is registered.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {

            /**
             * 拦截返回事件
             */
            @Override
            public void handleOnBackPressed() {
                requireActivity().finish(); // 返回时关闭页面
            }

        };
        // Registering with this fragment as lifecycle owner removes the callback when the fragment
        // is destroyed. While it is active, Back finishes the whole activity instead of popping
        // the fragment stack.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_summary, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The status bar and the action bar are reset before the views are released, because the
        // toolbar would otherwise stay the activity's action bar after its view is gone.
        ColorUtils.setStatusBarColor(requireActivity(), requireContext().getColor(R.color.background_gray));
        ((AccountsActivity) requireActivity()).setSupportActionBar(null);
        // Only view references are cleared. Data such as yearList and selectedYear is kept for the
        // next view, and calling the chart or label methods before onActivityCreated runs again
        // would throw NullPointerException.
        toolbar = null;
        yearSpinner = null;
        depositBarChart = null;
        incomeTypePieChart = null;
        expenseTypePieChart = null;
        incomeColor1Tv = null;
        incomeColor2Tv = null;
        incomeColor3Tv = null;
        incomeColor4Tv = null;
        incomeColor5Tv = null;
        expenseColor1Tv = null;
        expenseColor2Tv = null;
        expenseColor3Tv = null;
        expenseColor4Tv = null;
        expenseColor5Tv = null;
        yearMoneyTv = null;
        totalMoneyTv = null;
        chartContainerView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The selection is restored only when the spinner is shown and selectedYear is one of its
        // entries. indexOf is valid here because the spinner's data source is yearList.
        if (yearList.size() > 1 && yearList.contains(selectedYear)) {
            yearSpinner.setSelectedIndex(yearList.indexOf(selectedYear));
        }
        // If tagColor gives 0, a fixed color constant is used instead, so the gradients below
        // always have a non-zero base.
        int color = ThemeColors.tagColor(themeIndex, themeColor, requireContext());
        if (color == 0) {
            color = -365791;
        }
        // shades returns three colors. Index 1 is shared by both gradients so
        // the chart area and the toolbar meet without a visible seam.
        GradientDrawable chartContainerGradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{color, ColorUtils.shades(color)[1]});
        GradientDrawable toolbarGradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{ColorUtils.shades(color)[1], ColorUtils.shades(color)[2]});
        chartContainerView.setBackground(chartContainerGradient);
        toolbar.setBackground(toolbarGradient);
        ColorUtils.setStatusBarColor(requireActivity(), ColorUtils.shades(color)[2]);
    }

    /**
     * Builds one slice per summary. The color list is filled in the same order as the entries, so
     * slice i gets color i. A null list gives an empty data set.
     */
    public PieDataSet buildPieDataSet(List<MoneySummary> moneySummaries) {
        List<PieEntry> pieEntries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        if (moneySummaries != null) {
            for (MoneySummary bean : moneySummaries) {
                // Totals are divided by 100 for display, so a total of 12345 becomes a slice value
                // of 123.45.
                float value = (float) bean.total / 100F;
                // `date` is parsed as an integer code for the label, so a non-numeric value throws
                // NumberFormatException here.
                String label = ThemeColors.categoryLabel(Integer.parseInt(bean.date), requireContext());
                pieEntries.add(new PieEntry(value, label));
                int category = CategoryCodes.valueOf(bean.date);
                int color;
                // Code 0 and any ordinal not listed below both fall back to white.
                if (category == 0) {
                    color = requireContext().getColor(R.color.font_white);
                } else {
                    switch (CategoryCodes.ordinal(category)) {
                        case 0:
                        case 2:
                            color = requireContext().getColor(R.color.tag_green);
                            break;
                        case 1:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                            color = requireContext().getColor(R.color.tag_red_press);
                            break;
                        case 3:
                            color = requireContext().getColor(R.color.tag_blue);
                            break;
                        case 4:
                            color = requireContext().getColor(R.color.tag_orange);
                            break;
                        case 5:
                            color = requireContext().getColor(R.color.tag_cyan);
                            break;
                        case 6:
                            color = requireContext().getColor(R.color.background_gray_press);
                            break;
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                            color = requireContext().getColor(R.color.tag_red);
                            break;
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                            color = requireContext().getColor(R.color.tag_yellow);
                            break;
                        case 28:
                        case 29:
                        case 30:
                        case 31:
                        case 32:
                        case 33:
                            color = requireContext().getColor(R.color.background_orange);
                            break;
                        case 34:
                            color = requireContext().getColor(R.color.tag_violet);
                            break;
                        default:
                            color = requireContext().getColor(R.color.font_white);
                            break;
                    }
                }

                colors.add(color);
            }
        }
        // The set name "Label" is never shown, because both pie setups turn their legend off.
        PieDataSet pieDataSet = new PieDataSet(pieEntries, "Label");
        pieDataSet.setColors(colors);
        return pieDataSet;
    }

    /**
     * 展示总结余情况
     *
     * @param year          选择的年份
     * @param yearTotalSort 每年结余表
     */
    public final void showTotals(String year, TreeMap<String, Float> yearTotalSort) {
        // Adds up every year's balance as a float. For example, {"2022": 100.5, "2023": -20} shows
        // 80.5.
        float total = 0;
        for (Map.Entry<String, Float> entry : yearTotalSort.entrySet()) {
            total += entry.getValue();
        }
        totalMoneyTv.setText(ExpressionEditor.addCommas(String.valueOf(total), getContext()));
        //展示年结余
        if (ColorUtils.allNotEmpty(year)) {//判断是否有当年
            // The year figure is read from the yearTotalMap field, and a missing year shows "0.0".
            Float yearTotal = yearTotalMap.get(year);
            yearMoneyTv.setText(ExpressionEditor.addCommas((yearTotal != null) ? String.valueOf(yearTotal) : "0.0", getContext()));
        }
    }

    /**
     * 初始化BarData
     *
     * @param yearBalanceMap 月结余Map
     */
    public final List<IBarDataSet> buildBarDataSets(TreeMap<Integer, Float> yearBalanceMap) {
        // Positions are consecutive from 0 whatever the keys are. For example, {3: 50, 5: -20}
        // gives a blue bar of 50 at x=0 and a red bar of 20 at x=1.
        List<BarEntry> barEntries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        float pos = 0;
        if (yearBalanceMap != null) {
            for (Map.Entry<Integer, Float> item : yearBalanceMap.entrySet()) {
                // Zero counts as a gain and gets the blue color.
                if (item.getValue() >= 0) {
                    barEntries.add(new BarEntry(pos, item.getValue()));
                    pos++;
                    colors.add(requireContext().getColor(R.color.tag_blue));//盈利
                } else {
                    // Bars are drawn at their absolute height so they stay above the axis minimum
                    // of 0, and only the red color shows that the balance is negative.
                    barEntries.add(new BarEntry(pos, 0f - item.getValue()));
                    pos++;
                    colors.add(requireContext().getColor(R.color.tag_red));
                }

            }
        }
        BarDataSet barDataSet = new BarDataSet(barEntries, "月结余统计");
        barDataSet.setColors(colors);
        barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        List<IBarDataSet> barSets = new ArrayList<>();
        barSets.add(barDataSet);//添加dataset
        return barSets;
    }

    public final void setupDepositChart(TreeMap<Integer, Float> yearBalanceMap) {
        // This method styles the barData field, so buildBarDataSets must have filled it first. The
        // map argument only goes to the two formatters.
        barData.setBarWidth(0.5F);
        barData.setValueTextSize(10F);
        // The value labels (tag 0) and the x-axis labels (tag 1) both get the map whose order set
        // the bar positions.
        barData.setValueFormatter(new MonthAxisFormatter(this, yearBalanceMap, 0));
        barData.setValueTextColor(requireContext().getColor(R.color.font_black));
        Description description = new Description();
        description.setEnabled(false);
        depositBarChart.setDescription(description);
        depositBarChart.setData(barData);
        // setFitBars pads the x range so the half-width bars at the first and last positions are
        // not cut off.
        depositBarChart.setFitBars(true);
        depositBarChart.animateXY(1000, 1000);
        // Zooming is turned off on both axes, so the chart always shows every bar.
        depositBarChart.setScaleXEnabled(false);
        depositBarChart.setScaleYEnabled(false);
        Legend legend = depositBarChart.getLegend();
        legend.setEnabled(false);
        XAxis xAxis = depositBarChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Asks for up to twelve x labels, one for each possible month.
        xAxis.setLabelCount(12);//最多展示12个月
        xAxis.setValueFormatter(new MonthAxisFormatter(this, yearBalanceMap, 1));
        xAxis.setTextColor(requireContext().getColor(R.color.font_black));
        YAxis leftAxis = depositBarChart.getAxisLeft();
        YAxis rightAxis = depositBarChart.getAxisRight();
        leftAxis.setDrawGridLines(false);
        // Both axes start at 0, which matches the non-negative heights from buildBarDataSets. Both
        // are then hidden, so only the bars and the x labels show.
        leftAxis.setAxisMinimum(0F);
        rightAxis.setAxisMinimum(0F);
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);
        leftAxis.setEnabled(false);
    }

    /**
     * 设置支出饼图
     */
    public final void setupExpenseChart(List<MoneySummary> moneySummaries) {
        // Values on the slices are hidden; the only number shown is the total in the center.
        expensePieData.setDrawValues(false);
        expensePieData.setValueTextColor(requireContext().getColor(R.color.font_white));
        expensePieData.setValueTextSize(8F);
        expensePieData.setValueFormatter(new SummaryUpdateObserver(this, 3));
        expenseTypePieChart.setData(expensePieData);
        expenseTypePieChart.setHoleRadius(68F);
        expenseTypePieChart.setTransparentCircleRadius(70F);
        expenseTypePieChart.animateXY(1000, 1000);
        expenseTypePieChart.setDrawCenterText(true);
        // The total goes through totalAmount, then stripTrailingZeros, then addCommas. When the
        // result is exactly "0", the center text is left empty.
        String s = ExpressionEditor.addCommas((ExpressionEditor.stripTrailingZeros(ThemeColors.totalAmount(moneySummaries))), requireContext());
        // The expense total is shown with a leading minus and the income total with a leading
        // plus.
        expenseTypePieChart.setCenterText("0".equals(s) ? "" : MessageFormatter.format(ColorUtils.isChinese(requireContext()) ? "总支出\n-{}" : "Total expense\n-{}", s));
        expenseTypePieChart.setCenterTextSize(16f);
        expenseTypePieChart.setHoleColor(requireContext().getColor(R.color.background_white));
        expenseTypePieChart.setCenterTextColor(requireContext().getColor(R.color.font_black));
        Description description = new Description();
        description.setEnabled(false);
        expenseTypePieChart.setDescription(description);
        Legend legend = expenseTypePieChart.getLegend();
        legend.setEnabled(false);
        expenseTypePieChart.setDrawEntryLabels(false);
        expenseTypePieChart.setRotationEnabled(false);
        // Touch and rotation are turned off, so the chart only displays data and does not react to
        // taps.
        expenseTypePieChart.setTouchEnabled(false);
    }

    /**
     * 设置收入饼图
     */
    public final void setupIncomeChart(List<MoneySummary> moneySummaries) {
        incomePieData.setDrawValues(false);
        incomePieData.setValueTextColor(requireContext().getColor(R.color.font_white));
        incomePieData.setValueTextSize(8F);
        // Value labels are styled and given a formatter even though setDrawValues(false) keeps
        // them from being drawn.
        incomePieData.setValueFormatter(new SummaryDataObserver(this, 3));
        incomeTypePieChart.setData(incomePieData);
        // Sets the color of the text the chart shows when incomePieData has no entries.
        incomeTypePieChart.setNoDataTextColor(requireContext().getColor(R.color.font_hint_gray));
        incomeTypePieChart.setHoleRadius(68F);
        incomeTypePieChart.setTransparentCircleRadius(70F);
        incomeTypePieChart.animateXY(1000, 1000);
        incomeTypePieChart.setDrawCenterText(true);
        String s = ExpressionEditor.addCommas(ExpressionEditor.stripTrailingZeros(ThemeColors.totalAmount(moneySummaries)), requireContext());
        incomeTypePieChart.setCenterText("0".equals(s) ? "" : MessageFormatter.format(ColorUtils.isChinese(requireContext()) ? "总收入\n+{}" : "Total income\n+{}", s));
        incomeTypePieChart.setCenterTextSize(16f);
        incomeTypePieChart.setHoleColor(requireContext().getColor(R.color.background_white));
        incomeTypePieChart.setCenterTextColor(requireContext().getColor(R.color.font_black));
        Description description = new Description();
        description.setEnabled(false);
        incomeTypePieChart.setDescription(description);
        Legend legend = incomeTypePieChart.getLegend();
        legend.setEnabled(false);
        incomeTypePieChart.setDrawEntryLabels(false);
        incomeTypePieChart.setRotationEnabled(false);
        incomeTypePieChart.setTouchEnabled(false);
        // Rounded slices are a feature of RoundedPieChart; the expense chart is a plain PieChart
        // and does not have them.
        incomeTypePieChart.setDrawRoundedSlices(true);//圆角
    }

}
