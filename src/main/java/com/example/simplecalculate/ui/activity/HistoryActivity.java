/*
 * Lists saved calculations. onCreate reads the theme flags from AppFlags, loads the rows and binds
 * them through HistoryAdapter with a HistoryListener. The buttons go to listener classes, and an
 * int or argument order tells apart the instances that share one class. Long presses open an item
 * dialog; its buttons get the dialog and the list position. loadHistory can run again to refresh
 * the data.
 */
package com.example.simplecalculate.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.calculate.R;
import com.example.simplecalculate.data.DataBaseCalculate;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

import app.account.helpers.MultiActionClickListener;
import app.accounts.tags.CopyUrlListener;
import app.accounts.tags.HistoryClickListener;
import app.accounts.tags.HistoryDialogListener;
import app.accounts.tags.HistoryItemListener;
import app.calc2.HistoryAdapter;
import app.ledger.AppFlags;

/**
 * Saved calculations, newest first. records holds the rows in database order and historyItems the
 * same rows reversed for the list, so list position p is records index historyCount - p - 1.
 */
public class HistoryActivity extends AppCompatActivity {
    public List<DataBaseCalculate> records = new ArrayList<>();
    /**
     * This list is final because the adapter holds it: loadHistory refills it in place, while
     * records is replaced on each load.
     */
    public final List<DataBaseCalculate> historyItems = new ArrayList<>();
    public HistoryAdapter historyAdapter;
    public int historyCount;
    public int themeType, themeCustomColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        themeType = AppFlags.themeType;
        themeCustomColor = AppFlags.customColor;
        // The rows are loaded before the adapter is built, so the first layout already has them.
        loadHistory();
        historyAdapter = new HistoryAdapter(historyItems, new HistoryListener(this));
        RecyclerView list = findViewById(R.id.history_rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(historyAdapter);
        findViewById(R.id.history_back_btn).setOnClickListener(new MultiActionClickListener(this));
        // Both buttons share HistoryClickListener; the 0 and 1 tell the two apart.
        findViewById(R.id.history_clear_btn).setOnClickListener(new HistoryClickListener(this, 0));
        findViewById(R.id.history_calculate_btn).setOnClickListener(new HistoryClickListener(this, 1));
    }

    /** Reloads the records from the database; historyItems gets them newest first. */
    public void loadHistory() {
        records = LitePal.findAll(DataBaseCalculate.class);
        historyCount = records.size();
        historyItems.clear();
        // With records [a, b, c], historyCount is 3 and i runs 2, 1, 0, so historyItems becomes
        // [c, b, a]; list position 0 then maps to records index 2.
        for (int i = historyCount - 1; i >= 0; i--) historyItems.add(records.get(i));
    }

    /** The toolbar's back arrow: leaves the history as it is shown. */
    public void onActionClick() {
        finish();
    }

    /** Asks before the whole history is deleted. */
    public void showClearDialog() {
        // With a null root the layout's root params are ignored; the view gets its size from the
        // dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_history_clear_layout, null, false);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        // Each button gets the dialog, and the 0 or 1 tells the confirm button from the cancel
        // button.
        view.findViewById(R.id.history_dialog_clear_enter_Btn).setOnClickListener(new HistoryDialogListener(this, dialog, 0));
        view.findViewById(R.id.history_dialog_clear_cancel_Btn).setOnClickListener(new HistoryDialogListener(this, dialog, 1));
        dialog.show();
    }

    /** Long-press menu of one row: copy, note, delete. */
    public void showItemDialog(int position) {
        // position is a list position, so it counts from the newest record and is not a records
        // index.
        DataBaseCalculate record = historyItems.get(position);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_history_item_layout, null, false);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        // The copied text joins the expression and its result with no separator between them.
        view.findViewById(R.id.history_dialog_copy_Btn).setOnClickListener(new CopyUrlListener(this, record.getCalculateDisplay() + record.getCalculateResult(), dialog));
        // The note and delete buttons use the same listener class. They call different
        // constructors, chosen by argument order: (dialog, position) here and (position, dialog)
        // on the delete button.
        view.findViewById(R.id.history_dialog_note_Btn).setOnClickListener(new HistoryItemListener(this, dialog, position));
        view.findViewById(R.id.history_dialog_delete_Btn).setOnClickListener(new HistoryItemListener(this, position, dialog));
        dialog.show();
    }

    /** Receives the adapter's long presses; ClickHandler reads activity for row taps. */
    public static final class HistoryListener implements HistoryAdapter.ItemListener {
        public final HistoryActivity activity;

        public HistoryListener(HistoryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemLongClick(int position) {
            activity.showItemDialog(position);
        }
    }
}
