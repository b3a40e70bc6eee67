/*
 * Adapter for the statistics dialog, showing each item's checkbox state, text and optional note.
 * The list is public and is replaced from outside and then notified. Taps are delegated to
 * ClickHandler with this adapter and the holder.
 */
package app.calc2;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.calculate.R;

import java.util.ArrayList;
import java.util.List;

import app.account.helpers.ClickHandler;

/**
 * Rows of the statistics dialog. A tap on a row flips its checkbox through ClickHandler (kind 15),
 * which then recomputes the statistic for the activity held by onItemClickListener.
 */
public class StatAdapter extends RecyclerView.Adapter<StatAdapter.ItemHolder> {
    /**
     * Starts empty so getItemCount is 0 until a caller assigns the real list.
     */
    public List<StatItem> items = new ArrayList<>();
    // 0 keeps the checkbox's own colour
    public int accentColor;
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemHolder holder = new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_result, parent, false));
        // One click handler per holder; it reads the holder's position when tapped.
        holder.itemView.setOnClickListener(new ClickHandler(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        StatItem item = items.get(position);
        holder.checkBox.setChecked(item.checked);
        // The tint is only applied when an accent color is set; otherwise the checkbox keeps the
        // theme's default tint.
        if (accentColor != 0) {
            holder.checkBox.setButtonTintList(ColorStateList.valueOf(accentColor));
        }
        holder.textView.setText(item.text);
        holder.noteView.setText(item.note);
        holder.noteView.setVisibility(item.note == null || item.note.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final TextView textView, noteView;

        public ItemHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.item_history_result_cb);
            textView = view.findViewById(R.id.item_history_result_tv);
            noteView = view.findViewById(R.id.item_history_result_note_tv);
        }
    }
}
