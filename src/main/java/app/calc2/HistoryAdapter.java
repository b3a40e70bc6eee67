/*
 * Adapter for the calculation history list, binding each stored record's expression, result, time
 * and optional note into a row. Listeners are attached once per view holder when it is created,
 * and the row position is read only when an event fires.
 */
package app.calc2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.calculate.R;
import com.example.simplecalculate.data.DataBaseCalculate;

import java.util.List;

import app.account.helpers.ClickHandler;

/**
 * Rows of the history list: expression, result, time and note. A tap goes through ClickHandler
 * (kind 16), a long press to the listener.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    /**
     * Held by reference, so the caller's later changes to this list show up after a notify call.
     */
    public final List<DataBaseCalculate> items;
    public final ItemListener listener;

    public interface ItemListener {
        void onItemLongClick(int position);
    }

    public HistoryAdapter(List<DataBaseCalculate> items, ItemListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HistoryViewHolder holder = new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false));
        // Tap handling is delegated to ClickHandler, which receives both the adapter and the
        // holder.
        holder.itemView.setOnClickListener(new ClickHandler(this, holder));
        holder.itemView.setOnLongClickListener(v -> {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being removed
            // or rebound, and that value reaches the listener unchanged; returning true consumes
            // the long press.
            listener.onItemLongClick(holder.getAdapterPosition());
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        DataBaseCalculate record = items.get(position);
        holder.expressionText.setText(record.getCalculateDisplay());
        holder.resultText.setText(record.getCalculateResult());
        holder.timeText.setText(record.getCalculateTime());
        String note = record.getNoteStr();
        holder.noteText.setText(note);
        // Rows without a note collapse the note view instead of leaving an empty gap.
        holder.noteText.setVisibility(note == null || note.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView expressionText, resultText, timeText, noteText;

        public HistoryViewHolder(View view) {
            super(view);
            expressionText = view.findViewById(R.id.history_item_expression_tv);
            resultText = view.findViewById(R.id.history_item_result_tv);
            timeText = view.findViewById(R.id.history_item_time_tv);
            noteText = view.findViewById(R.id.history_item_note_tv);
        }
    }
}
