/*
 * Binds the expense statistics list on top of StatisticAdapter. For every row the base class binds
 * first; this class then overwrites the texts. Row 0 (the head) shows five expense groups with
 * their sums. Every later row shows one month's total and a nested SummaryAdapter of that month's
 * days. data and dayListener are read from the superclass as they stand at bind time.
 */
package app.report;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.calculate.R;

import app.calc.ExpressionEditor;
import app.income.MonthSummary;
import app.income.StatisticAdapter;

/**
 * 支出统计：头部按支出大类统计，月份列表展开后显示每日支出
 */
public class ExpandableAdapter extends StatisticAdapter {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The base binding must run first so the texts set below are not overwritten.
        super.onBindViewHolder(holder, position);
        Context context = holder.itemView.getContext();
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder head = (HeadViewHolder) holder;
            // The five header rows show the expense groups with their sums as expenses.
            String[] groups = context.getResources().getStringArray(R.array.expense_type);
            TextView[] labels = {head.headWork, head.headAvocation, head.headSubsidy, head.headManagement, head.headOther};
            TextView[] moneys = {head.headWorkMoney, head.headAvocationMoney, head.headSubsidyMoney, head.headManageMoney, head.headOtherMoney};
            // The labels, moneys and sums arrays must stay in the same order as
            // R.array.expense_type, which needs at least five entries. When data is null, the five
            // sums are zero.
            long[] sums = data == null ? new long[5] : new long[]{data.workMoney, data.avocationMoney, data.subsidyMoney, data.managementMoney, data.otherMoney};
            for (int i = 0; i < labels.length; i++) {
                labels[i].setText(groups[i]);
                moneys[i].setText(ExpressionEditor.formatSignedAmount(context, sums[i], true));
            }
        } else {
            MonthViewHolder month = (MonthViewHolder) holder;
            // Position 0 is the head, so months are shifted by one; for example, position 3 shows
            // months.get(2).
            MonthSummary match = data.months.get(position - 1);
            month.moneyText.setText(ExpressionEditor.formatSignedAmount(context, match.money, true));
            // A new adapter is built on every bind and shares the month's days list. dayListener
            // must implement SummaryListener, or the cast throws ClassCastException.
            SummaryAdapter summaryAdapter = new SummaryAdapter(match.days);
            summaryAdapter.listener = (SummaryAdapter.SummaryListener) dayListener;
            month.dayList.setAdapter(summaryAdapter);
        }
    }

    public static class ExpandableViewHolder extends MonthViewHolder {
        public ExpandableViewHolder(View view) {
            super(view);
        }
    }
}
