/*
 * Shows one row per MoneySummary in a RecyclerView: the day's total as a plus-prefixed amount with
 * two decimals, and a date line built from the format_income string. Each created row gets a
 * ClickHandler built from this adapter and its holder. The public listener field is left for the
 * owner to set.
 */
package app.income;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.calculate.R;

import app.account.helpers.ClickHandler;

import app.ledger.MoneySummary;

import app.theme.LayoutUtil;

import app.text.MessageFormatter;

import java.text.DecimalFormat;
import java.util.List;

public class DayAdapter extends RecyclerView.Adapter {
    public List<MoneySummary> days;
    public DayListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutUtil.inflate(parent, R.layout.item_income_statistic_list_days_layout, parent, false);
        DayViewHolder dayViewHolder = new DayViewHolder(view);
        //拓宽点击事件
        view.setOnClickListener(
                new ClickHandler(DayAdapter.this,dayViewHolder)
        );
        return dayViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DayViewHolder dayViewHolder = (DayViewHolder) holder;
        MoneySummary moneySummary = days.get(position);
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        String moneyText = "+";
        // total is divided by 100 as a double, so 12345 becomes "+123.45" and 5 becomes "+0.05";
        // the "#0.00" pattern keeps at least one integer digit and exactly two decimals.
        moneyText += decimalFormat.format((double)moneySummary.total/100);
        dayViewHolder.moneyText.setText(moneyText);
        dayViewHolder.dayText.setText(MessageFormatter.format(dayViewHolder.itemView.getContext().getString(R.string.format_income), moneySummary.date));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built with null and then shows no
        // rows.
        return days != null?days.size():0;
    }

    public DayAdapter(List<MoneySummary> days) {
        this.days = days;
    }

    public static class DayViewHolder extends RecyclerView.ViewHolder{
        public TextView dayText;

        public TextView moneyText;

        /**
         * Both text views are looked up once here and reused on every later bind of this holder.
         */
        public DayViewHolder(View view) {
            super(view);
            this.dayText = view.findViewById(R.id.iis_list_day_tv);
            this.moneyText = view.findViewById(R.id.iis_list_money_day_tv);
        }
    }


    public interface DayListener{
        //点击某一天
        void onSelect(View view, String date);
    }
}
