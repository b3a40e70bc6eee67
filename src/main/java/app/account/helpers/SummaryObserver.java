/*
 * Applies new LiveData values to three screens, the branch fixed by the constructor used. Kind 0
 * folds expense category totals into an ExpenseStatisticFragment's statistic, kind 1 rebuilds an
 * IncomeDetailFragment's detail rows and scroll place, and kind 2 stores months in an
 * IncomeStatisticFragment's statistic. Each branch reads the owning fragment's fields, binds and
 * notifies the adapter, and toggles the empty-message view. The owner, state and view fields are
 * untyped and cast per kind.
 */
package app.account.helpers;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import codes.CategoryCodes;
import app.report.ExpandableAdapter;
import app.ledger.AccountBean;
import app.income.MonthSummary;
import app.income.DetailAdapter;
import app.income.IncomeStatistic;
import app.income.StatisticAdapter;
import app.ledger.MoneySummary;
import logging.Logger;
import app.calc3.ThemeColors;

import java.util.List;

/**
 * 收支统计与收入明细的数据变化监听器：刷新适配器，无数据时显示空消息文本
 */
public final class SummaryObserver implements Observer {
    public final Object owner;
    public final Object state;
    public final TextView view;
    /**
     * 0 is expense statistic, 1 income detail, 2 income statistic; only the constructors below set
     * it.
     */
    public final int kind;

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void onChanged(Object s) {
        switch (kind){
            case 0:{
                ExpenseStatisticFragment fragment = (ExpenseStatisticFragment)owner;
                ExpandableAdapter adapter = (ExpandableAdapter)state;
                TextView messageView = (TextView)view;
                List<MoneySummary> summaries = (List<MoneySummary>)s;
                IncomeStatistic data = fragment.statistic;
                // Resetting the five fields first makes each delivery replace the breakdown rather
                // than add to it.
                data.workMoney = 0;
                data.avocationMoney = 0;
                data.subsidyMoney = 0;
                data.managementMoney = 0;
                data.otherMoney = 0;
                for (MoneySummary summary : summaries) {
                    int tag = CategoryCodes.valueOf(summary.date);
                    // A tag of 0 from CategoryCodes.valueOf is logged with the unparsed key and
                    // skipped, so it adds to no bucket.
                    if (tag == 0){
                        Logger.error("出现异常该账单类型不存在 无法解析:%s",summary.date);
                        continue;
                    }
                    // This local shadows the field kind, which the outer switch already used.
                    // Example: ordinals 9 with total 120 and 11 with total 80 give workMoney 200;
                    // an ordinal of 5 or 35 hits default and is dropped.
                    int kind = CategoryCodes.ordinal(tag);
                    // Groups 7 to 34 fold into five buckets, each the sum of its groups' totals.
                    switch (kind){
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12: {
                            data.workMoney += summary.total;
                            continue;
                        }
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20: {
                            data.avocationMoney += summary.total;
                            continue;
                        }
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                        case 28: {
                            data.subsidyMoney += summary.total;
                            continue;
                        }
                        case 29:
                        case 30:
                        case 31:
                        case 32:
                        case 33:{
                            data.managementMoney += summary.total;
                            continue;
                        }
                        case 34:{
                            data.otherMoney += summary.total;
                            continue;
                        }
                        default:
                            continue;
                    }
                }
                adapter.data = data;
                adapter.notifyDataSetChanged();
                // The message view shows only when the adapter reports exactly one item after
                // rebinding.
                messageView.setVisibility(adapter.getItemCount() == 1 ? View.VISIBLE : View.GONE);
                break;
            }
            case 1:{
                IncomeDetailFragment fragment = (IncomeDetailFragment)owner;
                DetailAdapter adapter = (DetailAdapter)state;
                TextView messageView = (TextView)view;
                List<AccountBean> summaries = (List<AccountBean>)s;
                adapter.items = ThemeColors.toChartItems(summaries,fragment.requireContext());
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
                messageView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                // Same rule as the expense detail list: after the one-time restore, lists of two
                // or more rows jump to the last position and set scrollPosition to -1.
                if (summaries.size() > 1 && !fragment.pendingScroll){
                    Logger.root.log("income滚动第一行详情：", new Object[0]);
                    fragment.recyclerView.scrollToPosition(summaries.size() - 1);
                    fragment.scrollPosition = -1;
                }
                // The restore runs once, only with a non-zero saved offset and a non-negative
                // position, and then clears pendingScroll.
                if (fragment.recyclerView.getLayoutManager() != null && fragment.scrollOffset != 0&&fragment.scrollPosition >= 0&&fragment.pendingScroll){
                    ((LinearLayoutManager) fragment.recyclerView.getLayoutManager()).scrollToPositionWithOffset(  fragment.scrollPosition,fragment.scrollOffset);
                    fragment.pendingScroll = false;
                }

                break;
            }
            default:{
                IncomeStatisticFragment fragment = (IncomeStatisticFragment)owner;
                StatisticAdapter adapter = (StatisticAdapter)state;
                TextView messageView = (TextView)view;
                List<MonthSummary> months = (List<MonthSummary>)s;
                fragment.statistic.months = months;
                adapter.notifyDataSetChanged();
                messageView.setVisibility(adapter.getItemCount() == 1 ? View.VISIBLE : View.GONE);
                // This fragment keeps initialized and scrollTop in place of pendingScroll and
                // scrollOffset; the restore runs once while initialized is true, with no check on
                // the offset.
                if (fragment.recyclerView.getLayoutManager() != null && fragment.scrollPosition >= 0&&fragment.initialized){
                    ((LinearLayoutManager) fragment.recyclerView.getLayoutManager()).scrollToPositionWithOffset( fragment.scrollPosition,fragment.scrollTop);
                    fragment.initialized = false;
                }
            }
        }
    }

    /**
     * Kind 2 reaches the default branch of onChanged.
     */
    public SummaryObserver(IncomeStatisticFragment statistic, StatisticAdapter adapter, TextView message) {
        kind = 2;
        owner = statistic;
        this.state = adapter;
        view = message;
    }

    public SummaryObserver(ExpenseStatisticFragment statistic, ExpandableAdapter adapter, TextView message) {
        kind = 0;
        owner = statistic;
        this.state = adapter;
        view = message;
    }

    public SummaryObserver(IncomeDetailFragment detail, DetailAdapter adapter, TextView message) {
        kind = 1;
        owner = detail;
        this.state = adapter;
        view = message;
    }
}
