package countdown;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.calculate.R;

import app.account.helpers.ClickHandler;
import app.ledger.Reminder;

import java.util.List;

/**
 * Countdown rows: name, target date and days left in the accent color. The list's first entry is
 * the install date MainActivity keeps there, so row p shows entry p + 1. Rows flagged deleted stay
 * in the list but take no space.
 */
public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {
    public List<Reminder> items;
    public int color;
    public ItemListener listener;

    @NonNull
    @Override
    public DateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date_countdown_layout, parent, false);
        DateViewHolder holder = new DateViewHolder(view);
        // One ClickHandler per holder, so a click is resolved through that holder.
        view.setOnClickListener(new ClickHandler(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DateViewHolder holder, int position) {
        // Entry 0 is the install date, so row p shows entry p + 1.
        Reminder reminder = items.get(position + 1);
        // Hiding alone would still leave the row's space; height 0 removes it. Both are reset for
        // rows that are not deleted, because holders are reused.
        holder.itemView.setVisibility(reminder.deleted ? View.GONE : View.VISIBLE);
        holder.itemView.getLayoutParams().height = reminder.deleted ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.nameText.setText(reminder.accountName);
        // Only the date part of "yyyy-MM-dd HH:mm:ss" is shown.
        holder.dateText.setText(reminder.timeText == null ? "" : reminder.timeText.split(" ")[0]);
        holder.daysText.setText(holder.itemView.getContext().getString(R.string.countdown_days, reminder.days));
        holder.daysText.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        // A null list, or one holding only the install date, has no rows; four entries give three
        // rows.
        return items != null && items.size() > 1 ? items.size() - 1 : 0;
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, dateText, daysText;

        public DateViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.item_countdown_name_tv);
            dateText = view.findViewById(R.id.item_countdown_date_tv);
            daysText = view.findViewById(R.id.item_countdown_days_tv);
        }
    }

    public interface ItemListener {
    }
}
