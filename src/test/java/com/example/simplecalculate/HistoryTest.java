/*
 * Drives the history screen through Host after the calculator has saved results, checking its
 * list, the row actions and clear-all against LitePal's stored DataBaseCalculate records.
 * openHistory makes two calculations, 7+8=15 and then 4×5=20, and opens the list. Afterwards onRow
 * addresses rows by their position in the list, with 0 as the top and newest row. Each action is
 * followed by a settle, so a dialog or activity it opens is what Host sees next.
 */
package com.example.simplecalculate;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;

import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.ui.activity.HistoryActivity;
import com.example.simplecalculate.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Issue 4: the history screen, opened from the calculator's menu after a few calculations. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /** Computes 7+8= and 4×5= on the calculator, then opens the history from the menu. */
    private static Host openHistory(Host host) {
        // AC between the two calculations starts the second one from an empty display, so two
        // separate records are saved.
        for (String key : new String[] {"button021_7", "button044_a", "button022_8", "button054_q", "button011_ac",
                "button031_4", "button024_m", "button032_5", "button054_q"}) {
            host.click(key);
        }
        host.click("blank_menu_Btn").click("button_history");
        assertTrue(host.activity() instanceof HistoryActivity);
        return host;
    }

    private static void onRow(Host host, int row, boolean longPress) {
        ViewGroup list = (ViewGroup) host.find("history_rv");
        if (longPress) {
            // The press goes straight to the row view, not through Host's tap, because the list's
            // children are the views that carry the listeners.
            list.getChildAt(row).performLongClick();
        } else {
            list.getChildAt(row).performClick();
        }
        host.settle();
    }

    @Test
    public void listShowsEveryCalculationNewestFirst() {
        String screen = openHistory(Host.launch(true)).screen();
        // Only the start of the time text is matched, since the rest depends on the clock.
        int newest = screen.indexOf("history_item_expression_tv: 4×5=\nhistory_item_result_tv: 20\nhistory_item_time_tv: 20");
        int oldest = screen.indexOf("history_item_expression_tv: 7+8=\nhistory_item_result_tv: 15\nhistory_item_time_tv: 20");
        // The newest row's text appears earlier in the screen dump, which means it is drawn above
        // the oldest.
        assertTrue(screen, newest >= 0 && oldest > newest);
    }

    @Test
    public void tappingARowRestoresItOnTheRunningCalculator() {
        Host host = Host.launch(true);
        Activity calculator = host.activity();
        // Row 1 is the older 7+8 row; tapping it returns to the very activity that was launched,
        // not a new calculator.
        onRow(openHistory(host), 1, false);
        assertSame(calculator, host.activity());
        String screen = host.screen();
        assertTrue(screen, screen.contains("textView1: 7+8") && screen.contains("textView2: 15"));
    }

    @Test
    public void longPressCopiesNotesAndDeletesARow() {
        Host host = openHistory(Host.launch(true));
        onRow(host, 0, true);
        host.click("history_dialog_copy_Btn");
        assertTrue(host.screen().startsWith("[toast] Copied"));
        ClipboardManager clipboard = (ClipboardManager) host.activity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text joins the expression and the result with nothing between them.
        assertEquals("4×5=20", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        onRow(host, 0, true);
        host.click("history_dialog_note_Btn").type("history_dialog_add_note_content_et", "area").click("history_dialog_add_note_enter_Btn");
        assertTrue(host.screen().contains("history_item_note_tv: area"));
        // The note went on list row 0 (4×5), which findAll returns second, so the list shows the
        // stored records in reverse order.
        assertEquals("area", LitePal.findAll(DataBaseCalculate.class).get(1).getNoteStr());

        // After the note, row 1 is still 7+8, so deleting it leaves only the 4×5 record.
        onRow(host, 1, true);
        host.click("history_dialog_delete_Btn");
        List<DataBaseCalculate> left = LitePal.findAll(DataBaseCalculate.class);
        assertEquals(1, left.size());
        assertEquals("4×5=", left.get(0).getCalculateDisplay());
        assertFalse(host.screen().contains("7+8="));

        // Editing shows the saved note; an emptied note is stored as "" and hidden.
        onRow(host, 0, true);
        assertTrue(host.click("history_dialog_note_Btn").screen().contains("history_dialog_add_note_content_et: area"));
        // Clearing the field and confirming stores "" rather than dropping the note field.
        host.type("history_dialog_add_note_content_et", "").click("history_dialog_add_note_enter_Btn");
        assertFalse(host.screen().contains("history_item_note_tv"));
        assertEquals("", LitePal.findAll(DataBaseCalculate.class).get(0).getNoteStr());
    }

    @Test
    public void clearAllAsksFirstThenEmptiesAndBackReturns() {
        Host host = openHistory(Host.launch(true));
        // Cancel leaves both records, so the clear only happens after confirming.
        host.click("history_clear_btn").click("history_dialog_clear_cancel_Btn");
        assertEquals(2, LitePal.findAll(DataBaseCalculate.class).size());
        host.click("history_clear_btn").click("history_dialog_clear_enter_Btn");
        assertFalse(host.screen().contains("history_item_expression_tv"));
        assertTrue(LitePal.findAll(DataBaseCalculate.class).isEmpty());
        host.back();
        assertTrue(host.activity() instanceof MainActivity);
    }

    @Test
    public void withoutHistoryTheMenuButtonOnlyHints() {
        Host host = Host.launch(true);
        host.click("blank_menu_Btn").click("button_history");
        assertTrue(host.activity() instanceof MainActivity);
        // With no records the button shows a toast and opens nothing.
        assertTrue(host.screen().startsWith("[toast] No history yet"));
        // With history, tapping the emptied display opens it.
        host.click("blank_menu_Btn").click("button021_7").click("button054_q").click("button011_ac").click("textView1");
        assertTrue(host.activity() instanceof HistoryActivity);
    }
}
