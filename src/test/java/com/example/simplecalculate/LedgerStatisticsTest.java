/*
 * Checks the statistics pages of the income and expense tabs and the summary tab against records
 * in 2024 and 2023 that are entered through the UI. withRecords() adds the records, leaves the
 * ledger on a chosen tab and unlocks it again, so each test starts on that tab. Most checks read
 * Host's "id: text" screen lines. The chart values are read from the MPAndroidChart views
 * directly, and the legend rows through text(). The last test calls ThemeColors.monthlyBalanceMap
 * on its own.
 */
package com.example.simplecalculate;

import android.view.View;
import android.widget.TextView;

import com.example.calculate.R;
import app.calc3.DateUtils;
import app.calc3.ThemeColors;
import app.income.MonthSummary;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.TreeMap;

import static com.example.simplecalculate.LedgerTest.add;
import static com.example.simplecalculate.LedgerTest.enter;
import static com.example.simplecalculate.LedgerTest.open;
import static com.example.simplecalculate.LedgerTest.pick;
import static com.example.simplecalculate.LedgerTest.pin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 9: the statistics pages of the income and expense tabs and the summary tab, over records of two years. */
@RunWith(RobolectricTestRunner.class)
public class LedgerStatisticsTest {

    /**
     * Income: 2024-03 work 100 + 20, 2024-04 sideline 50, 2023-05 work 10. Expense: 2024-03 daily 30,
     * 2024-04 fixed 20.50, 2023-05 other 1. Then the ledger is left and opened again on the chosen tab.
     */
    private static Host withRecords(String tab) {
        // In add(), a leading minus on the amount files the record as an expense. The category and
        // sub-category numbers are positions in that kind's spinners, and -1 keeps the one shown.
        Host host = open();
        add(host, "100", 0, -1, 2024, 3, 5, "a");
        add(host, "20", 0, -1, 2024, 3, 5, "a2");
        add(host, "50", 1, -1, 2024, 4, 6, "b");
        add(host, "10", 0, -1, 2023, 5, 7, "c");
        add(host, "-30", 0, 0, 2024, 3, 8, "d");
        add(host, "-20.5", 2, 1, 2024, 4, 9, "e");
        add(host, "-1", 4, -1, 2023, 5, 10, "f");
        // Leaving on this tab makes the ledger reopen on it, as LedgerTest's
        // tabAndConfigAreKeptAcrossLeavingAndComingBack shows.
        host.click(tab).back();
        enter(host);
        pin(host, "123456");
        return host;
    }

    private static String text(Host host, int id) {
        // Reads a view by resource id, for views such as the summary legend rows.
        return ((TextView) host.activity().findViewById(id)).getText().toString();
    }

    @Test
    public void incomeStatisticsSumTheChosenYearByCategoryMonthAndDay() {
        Host host = withRecords("navigation_income");
        String screen = host.screen();
        // 2024 is shown first. Its income is 100 + 20 + 50 = 170.
        assertTrue(screen, screen.contains("income_statistic_select_year_ns: 2024\nincome_statistic_money_tv: 170\n"));
        // By category, work is 100 + 20 = 120 and sideline (avocation) is 50. The month rows below
        // are March 120 and April 50.
        assertTrue(screen, screen.contains("iis_head_work_money_tv: +120\n") && screen.contains("iis_head_avocation_money_tv: +50\n"));
        assertTrue(screen, screen.contains("iis_list_months_title_tv: March 2024\niis_list_months_money_tv: +120\niis_list_months_title_tv: April 2024\niis_list_months_money_tv: +50\n"));
        // Tapping the month row lists its days. Both March records fall on the 5th, so one day row
        // shows +120.00 with two decimals.
        host.click("iis_list_months_view");
        assertTrue(host.screen(), host.screen().contains("iis_list_day_tv: 2024-03-05\niis_list_money_day_tv: +120.00\n"));
        // The year list runs newest first: position 0 is 2024 and position 1 is 2023.
        pick(host, "income_statistic_select_year_ns", 1);
        screen = host.screen();
        assertTrue(screen, screen.contains("income_statistic_select_year_ns: 2023\nincome_statistic_money_tv: 10\n"));
        // 2023 holds only the work income of 10, so no sideline row and no 2024 line remain.
        assertTrue(screen, screen.contains("iis_head_work_money_tv: +10\n") && !screen.contains("avocation") && !screen.contains("2024\n"));
        // A year whose income sums to zero shows no category of the year shown before.
        add(host, "0", 1, -1, 2022, 1, 2, "z");
        // The 2022 record makes a third year, at position 2.
        pick(host, "income_statistic_select_year_ns", 2);
        assertTrue(host.screen(), host.screen().contains("income_statistic_select_year_ns: 2022\n") && !host.screen().contains("iis_head_"));
    }

    @Test
    public void expenseStatisticsSumTheChosenYearByCategoryAndMonth() {
        Host host = withRecords("navigation_expense");
        String screen = host.screen();
        // 2024 expense is -30 + -20.5 = -50.5. The category rows reuse the income page's ids (work
        // for Daily, subsidy for Fixed), with the category name on the line before each.
        assertTrue(screen, screen.contains("expense_statistic_select_year_ns: 2024\nexpense_statistic_money_tv: -50.5\n"));
        assertTrue(screen, screen.contains("Daily\niis_head_work_money_tv: -30\n") && screen.contains("Fixed\niis_head_subsidy_money_tv: -20.5\n"));
        assertTrue(screen, screen.contains("March 2024\niis_list_months_money_tv: -30\n") && screen.contains("April 2024\niis_list_months_money_tv: -20.5\n"));
        // Position 1 is 2023, whose only expense is Other, -1.
        pick(host, "expense_statistic_select_year_ns", 1);
        screen = host.screen();
        assertTrue(screen, screen.contains("expense_statistic_select_year_ns: 2023\n") && screen.contains("Other\niis_head_other_money_tv: -1\n"));
        assertTrue(screen, screen.contains("May 2023\niis_list_months_money_tv: -1\n") && !screen.contains("2024\n"));
        // Two sub-categories of one category add up in its row; the chosen year stays chosen.
        add(host, "-2", 0, 0, 2023, 5, 11, "g");
        // Sub-categories 0 and 1 of Daily give -2 + -3 = -5 for 2023's Daily row.
        add(host, "-3", 0, 1, 2023, 5, 12, "h");
        screen = host.screen();
        assertTrue(screen, screen.contains("expense_statistic_select_year_ns: 2023\n") && screen.contains("Daily\niis_head_work_money_tv: -5\n"));
    }

    @Test
    public void summaryShowsBalancesMonthlyBarsAndCategoryPies() {
        Host host = withRecords("navigation_summary");
        String screen = host.screen();
        // The 2024 balance is 170 - 50.5 = 119.5. The total spans both years: (170 + 10) - (50.5 +
        // 1) = 128.5.
        assertTrue(screen, screen.contains("summary_deposit_sp: 2024\nsummary_deposit_year_money_tv: 119.5\nsummary_deposit_total_money_tv: 128.5\n"));
        // One bar per month, January at 0: March 120 - 30, April 50 - 20.50.
        BarData bars = ((BarChart) host.activity().findViewById(R.id.summary_deposit_month_chart)).getData();
        String months = "";
        // Joins each bar entry of every data set as "x=y ".
        for (IBarDataSet set : bars.dataSets) for (Object e : ((com.github.mikephil.charting.data.DataSet<?>) set).getEntries()) months += ((Entry) e).getX() + "=" + ((Entry) e).getY() + " ";
        // March is at x 2.0 with 120 - 30 = 90, and April is at x 3.0 with 50 - 20.5 = 29.5. The
        // leading space stops a match from starting inside a larger x such as 12.0.
        assertTrue(months, months.contains(" 2.0=90.0 3.0=29.5 "));
        PieData incomePie = ((PieChart) host.activity().findViewById(R.id.summary_income_type_chart)).getData();
        // 2024 has two income categories, work and sideline, so there are two slices.
        assertEquals(2, incomePie.getDataSet().getEntries().size());
        // Legend row 1 belongs to work (120) on the income side and to Daily (30) on the expense
        // side.
        assertTrue(text(host, R.id.summary_income_type_color1_tv), text(host, R.id.summary_income_type_color1_tv).contains("120"));
        assertTrue(text(host, R.id.summary_expense_type_color1_tv), text(host, R.id.summary_expense_type_color1_tv).contains("30"));
        // The slices keep their sub-categories after the legend groups them.
        PieData expensePie = ((PieChart) host.activity().findViewById(R.id.summary_expense_type_chart)).getData();
        // A slice label joins category and sub-category with a comma. Sub-category 0 of Daily is
        // Diet.
        assertEquals("Daily,Diet", ((PieEntry) expensePie.getDataSet().getEntries().get(0)).getLabel());
        pick(host, "summary_deposit_sp", 1);
        screen = host.screen();
        // 2023's balance is 10 - 1 = 9.0, while the total stays 128.5 because it covers every
        // year.
        assertTrue(screen, screen.contains("summary_deposit_sp: 2023\nsummary_deposit_year_money_tv: 9.0\nsummary_deposit_total_money_tv: 128.5\n"));
        // Only 2023's categories are listed: no sideline income, no daily expense.
        assertEquals(View.GONE, host.activity().findViewById(R.id.summary_income_type_color2_tv).getVisibility());
        assertEquals(View.GONE, host.activity().findViewById(R.id.summary_expense_type_color1_tv).getVisibility());
        assertTrue(text(host, R.id.summary_income_type_color1_tv), text(host, R.id.summary_income_type_color1_tv).contains("10"));
    }

    /** In Chinese the summary names an income category as its slice does: code 12 is subsidy (补助). */
    @Test
    @Config(qualifiers = "+zh")
    public void chineseSummaryNamesIncomeCategoriesAsTheirSlices() {
        Host host = open();
        // Income category position 2 is stored with code 12, as LedgerTest.categoryCodes also
        // checks.
        add(host, "7", 2, -1, 2024, 4, 1, "s");
        host.click("navigation_summary").back();
        enter(host);
        pin(host, "123456");
        // Row 3 of the income legend holds the subsidy category, written as its name, a space and
        // the amount.
        assertEquals("补助 7", text(host, R.id.summary_income_type_color3_tv));
    }

    /** Issue 24: a total names its year, this year with no records and the only year with one; a day's list names its tab. */
    @Test
    public void totalsNameTheirYearAndADayListItsTab() {
        Host host = open();
        // With no records yet, the title uses the current year.
        String year = DateUtils.currentYear();
        assertTrue(host.screen(), host.screen().contains("income_statistic_title_date_tv: " + year + " Total income\n"));
        host.click("navigation_expense");
        assertTrue(host.screen(), host.screen().contains("expense_statistic_title_date_tv: " + year + " Total expense\n"));
        // The only record is in 2025, so the expense title names 2025 whatever the current year
        // is.
        add(host, "-20", 0, -1, 2025, 6, 15, "bus");
        // Switching to income and back shows the expense tab again after the add.
        host.click("navigation_income").click("navigation_expense");
        assertTrue(host.screen(), host.screen().contains("expense_statistic_title_date_tv: 2025 Total expense\n"));
        // tap() picks the day row by its text. The filtered list's title names both the date and
        // the tab it came from.
        host.click("iis_list_months_view").tap("2025-06-15");
        assertTrue(host.screen(), host.screen().contains("account_filter_title_tv: 2025-06-15 Expense\n"));
    }

    /** The monthly balance: each month's income less its expense; a month with expense only goes negative. */
    @Test
    public void monthlyBalanceRule() {
        // MonthSummary amounts are hundredths: 12000 is 120.0, 3000 is 30.0 and 2050 is 20.5.
        // March gives 120 - 30 = 90 and April gives 0 - 20.5 = -20.5.
        TreeMap<Integer, Float> balance = ThemeColors.monthlyBalanceMap(Arrays.asList(new MonthSummary("2024-03", 12000, null)),
                Arrays.asList(new MonthSummary("2024-03", 3000, null), new MonthSummary("2024-04", 2050, null)));
        // Keys run 1 to 12, one per month, with 0.0 for empty months. The chart shows the same
        // months one lower, March at x 2.0.
        assertEquals("{1=0.0, 2=0.0, 3=90.0, 4=-20.5, 5=0.0, 6=0.0, 7=0.0, 8=0.0, 9=0.0, 10=0.0, 11=0.0, 12=0.0}", balance.toString());
        // A null income list counts as no income, so April is expense only and goes negative.
        assertEquals("{1=0.0, 2=0.0, 3=0.0, 4=-20.5, 5=0.0, 6=0.0, 7=0.0, 8=0.0, 9=0.0, 10=0.0, 11=0.0, 12=0.0}",
                ThemeColors.monthlyBalanceMap(null, Arrays.asList(new MonthSummary("2024-04", 2050, null))).toString());
    }
}
