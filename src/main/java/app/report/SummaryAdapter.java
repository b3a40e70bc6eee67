/*
 * Shows one month's daily expense totals. Each row gets a signed amount and the date put through
 * the format_income string. ExpandableAdapter creates one instance per month row and sets listener
 * after construction. Clicks go through ClickHandler, which gets this adapter and the holder.
 */
package app.report;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.calculate.R;

import app.account.helpers.ClickHandler;
import app.calc.ExpressionEditor;
import app.income.DayAdapter;
import app.ledger.MoneySummary;
import app.text.MessageFormatter;
import app.theme.LayoutUtil;

import java.util.List;

/**
 * 支出统计中某月的每日支出
 */
public class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.SummaryViewHolder> {
    /**
     * The list is kept as given, and a null list shows as empty. Changes made to it later appear
     * only after the adapter is notified.
     */
    public List<MoneySummary> items;
    public SummaryListener listener;

    public SummaryAdapter(List<MoneySummary> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public SummaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutUtil.inflate(parent, R.layout.item_income_statistic_list_days_layout, parent, false);
        SummaryViewHolder holder = new SummaryViewHolder(view);
        // The click handler is attached once per created holder, not on each bind, so a recycled
        // holder keeps it.
        view.setOnClickListener(new ClickHandler(SummaryAdapter.this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SummaryViewHolder holder, int position) {
        MoneySummary day = items.get(position);
        // The true flag matches the expense sums in ExpandableAdapter, so daily and monthly totals
        // are shown the same way.
        holder.moneyText.setText(ExpressionEditor.formatSignedAmount(holder.itemView.getContext(), day.total, true));
        holder.dayText.setText(MessageFormatter.format(holder.itemView.getContext().getString(R.string.format_income), day.date));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never runs for it.
        return items != null ? items.size() : 0;
    }

    public static class SummaryViewHolder extends DayAdapter.DayViewHolder {
        public SummaryViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Adds no methods; it gives the daily-totals listener its own type, which ExpandableAdapter
     * casts to.
     */
    public interface SummaryListener extends DayAdapter.DayListener {
    }
}
