/*
 * Applies a new LiveData list to one of two expense screens, chosen by the constructor used: kind
 * 0 rebuilds an ExpenseDetailFragment's detail rows, kind 1 stores months in an
 * ExpenseStatisticFragment's statistic. Both notify the adapter, toggle the empty-message view and
 * restore the saved scroll place once, clearing the owner's pendingScroll.
 */
package app.account.helpers;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.income.DetailAdapter;
import app.income.MonthSummary;
import app.report.ExpandableAdapter;
import app.ledger.AccountBean;
import app.calc3.ThemeColors;

import java.util.List;

/**
 * 数据变化监听器：刷新适配器，无数据时显示空消息文本，
 * 并恢复列表的滚动位置
 */
public final class ExpenseObserver implements Observer {
    public final Object owner;
    public final Object state;
    public final TextView view;
    public final int kind;
    @Override
    public final void onChanged(Object s) {
        switch (kind){
            case 0:{
                ExpenseDetailFragment fragment = (ExpenseDetailFragment)owner;
                DetailAdapter adapter = (DetailAdapter)state;
                TextView messageView = (TextView)view;
                List<AccountBean> beans = (List<AccountBean>)s;
                adapter.items = ThemeColors.toChartItems(beans,fragment.requireContext());
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
                messageView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                // After the restore, each delivery of two or more beans jumps to the last position
                // and sets scrollPosition to -1 so the restore below cannot run again. Example:
                // pending with offset -40 and position 3 scrolls to row 3 at -40; a later list of
                // 5 beans scrolls to position 4.
                if (beans.size() > 1 &&!fragment.pendingScroll){
                    fragment.recyclerView.scrollToPosition(beans.size() - 1);
                    fragment.scrollPosition = -1;
                }
                // A saved offset of exactly 0 skips the restore and leaves pendingScroll set, so
                // the jump above also stays off.
                if (fragment.recyclerView.getLayoutManager() != null && fragment.scrollOffset != 0&&fragment.scrollPosition >= 0&&fragment.pendingScroll){
                    ((LinearLayoutManager)fragment.recyclerView.getLayoutManager()).scrollToPositionWithOffset(  fragment.scrollPosition,fragment.scrollOffset);
                    fragment.pendingScroll = false;
                }
                break;
            }
            case 1:{
                ExpenseStatisticFragment fragment = (ExpenseStatisticFragment)owner;
                ExpandableAdapter adapter = (ExpandableAdapter)state;
                TextView messageView = (TextView)view;
                List<MonthSummary> months = (List<MonthSummary>)s;
                fragment.statistic.months = months;
                adapter.notifyDataSetChanged();
                // In this branch the message shows at exactly one item, and the restore does not
                // check whether the offset is 0.
                messageView.setVisibility(adapter.getItemCount() == 1 ? View.VISIBLE : View.GONE);
                if (fragment.recyclerView.getLayoutManager() != null && fragment.scrollPosition >= 0&&fragment.pendingScroll){
                    ((LinearLayoutManager)fragment.recyclerView.getLayoutManager()).scrollToPositionWithOffset( fragment.scrollPosition,fragment.scrollOffset);
                    fragment.pendingScroll = false;
                }

                break;
            }
            default:
        }
    }

    public ExpenseObserver(ExpenseDetailFragment detail, DetailAdapter adapter, TextView message) {
        kind = 0;
        owner = detail;
        this.state = adapter;
        view = message;
    }
    public ExpenseObserver(ExpenseStatisticFragment statistic, ExpandableAdapter adapter, TextView message) {
        kind = 1;
        owner = statistic;
        this.state = adapter;
        view = message;
    }
}
