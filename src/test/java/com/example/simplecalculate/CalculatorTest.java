/*
 * Robolectric tests that drive MainActivity by view id name: keys presses a space-separated
 * sequence and returns the screen dump, and has asserts whole lines in it. They cover the basic,
 * scientific and base keypad pages, copying, history storage and its 800-record cap, the history
 * wheel, the statistics dialog, key feedback, the menu, launcher shortcuts and the rate prompt.
 */
package com.example.simplecalculate;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.contrarywind.view.WheelView;
import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.ui.activity.AccountsActivity;
import com.example.simplecalculate.ui.activity.DateActivity;
import com.example.simplecalculate.ui.activity.HistoryActivity;
import com.example.simplecalculate.ui.activity.MainActivity;

import app.account.helpers.EncryptedPrefs;
import record.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: the calculator's three keypad pages, its menu, feedback and prompts, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /** Presses keys by id name; "L:" before a name long-presses it. Returns the screen after. */
    static String keys(Host host, String ids) {
        for (String id : ids.split(" ")) {
            if (id.startsWith("L:")) {
                // Strips the two-character L: prefix; ids are split on single spaces, so a
                // sequence must not hold double spaces.
                host.longClick(id.substring(2));
            } else {
                host.click(id);
            }
        }
        return host.screen();
    }

    static void has(String screen, String... lines) {
        for (String line : lines) {
            // The appended newline anchors the match at a line end, so textView2: 1 does not pass
            // against a line textView2: 13.5.
            assertTrue(line + " in\n" + screen, screen.contains(line + "\n"));
        }
    }

    @Test
    public void basicPageTypesComputesLiveAndGroupsTheResult() {
        Host host = Host.launch(true);
        // Two decimal-point presses still give 7.5, and textView2 shows the live result 7.5+2×3 =
        // 13.5 before any equals key.
        has(keys(host, "button021_7 button052_d button052_d button032_5 button044_a button042_2 button024_m button043_3"),
                "textView1: 7.5+2×3", "textView2: 13.5");
        // 123456×10 = 1234560 is shown grouped as 1,234,560.
        has(keys(host, "button011_ac button041_1 button042_2 button043_3 button031_4 button032_5 button033_6 button024_m button041_1 button051_0 button054_q"),
                "textView1: 123456×10=", "textView2: 1,234,560");
        has(keys(host, "button011_ac button032_5 button051_0 button013_p"), "textView1: 50%", "textView2: 0.5");
        has(keys(host, "button011_ac button012_b button042_2 button044_a button043_3 button012_b button024_m button031_4"),
                "textView1: (2+3)×4", "textView2: 20");
        // Backspace removes the 4; the live result evaluates (2+3) and gives 5 despite the
        // trailing ×.
        has(keys(host, "button053_c"), "textView1: (2+3)×", "textView2: 5");
        String cleared = keys(host, "L:button053_c");
        // A long press on backspace clears both lines, so neither text view appears in the dump.
        assertTrue(cleared, !cleared.contains("textView1:") && !cleared.contains("textView2:"));
        has(keys(host, "button041_1 button014_d button051_0 button054_q"), "textView2: Error");
        // 5+ then equals drops the dangling + and shows 5=.
        has(keys(host, "button011_ac button032_5 button044_a button054_q"), "textView1: 5=", "textView2: 5");
    }

    @Test
    public void scientificPageDegRadAndInverseKeys() {
        // Page index 2 of viewPager1 is the scientific keypad, 0 the base page and 1 the basic
        // page, as these tests use them.
        Host host = Host.launch(true).swipe("viewPager1", 2);
        has(keys(host, "button214_sin button123_9 button151_0 button154_q"), "textViewHint1: Deg", "textView1: sin(90)=", "textView2: 1");
        has(keys(host, "textViewHint1"), "[toast] Angles in radians", "textViewHint1: Rad");
        // In radians sin(π) shows 0.
        has(keys(host, "button214_sin button234_pi button154_q"), "textView2: 0");
        String inverse = keys(host, "L:button214_sin");
        // Long-pressing sin swaps keys to inverse labels: asin, x⁻¹ and x! replace the normal
        // ones.
        has(inverse, "[toast] Inverse functions", "button214_sin: asin", "button223_x2: x⁻¹", "button224_xy: x!");
        has(keys(host, "button111_ac button214_sin button141_1 button154_q"), "textView1: asin(1)=", "textView2: 1.57079632679");
        // In inverse mode the xy key is x!, so 3 then = gives 3! = 6.
        has(keys(host, "button111_ac button143_3 button224_xy button154_q"), "textView2: 6");
        // Back in normal mode, xy opens ^( and qx opens √(; equals closes both brackets, so
        // 3^(2+√(4)) is 3^4 = 81.
        has(keys(host, "L:button214_sin button111_ac button143_3 button224_xy button142_2 button144_a button222_qx button131_4 button154_q"),
                "[toast] Normal functions", "textView1: 3^(2+√(4))=", "textView2: 81");
    }

    @Test
    public void basePageConvertsAndCarriesTheValueBack() {
        Host host = Host.launch(true).swipe("viewPager1", 0);
        // 32 in binary is printed as 0010 0000, in groups of four digits.
        has(keys(host, "button343_3 button342_2 button344_bin"), "textViewHint2: Bin", "textView1: 32", "textView2: 0010 0000");
        // Binary mode disables digits invalid in base 2; hex mode enables the letter keys.
        assertFalse(host.find("button343_3").isEnabled());
        has(keys(host, "button324_hex"), "textViewHint2: Hex", "textView2: 0020");
        assertTrue(host.find("button311_A").isEnabled());
        // The big key shows the Chinese money words for the value 32.
        has(keys(host, "button314_big"), "textView2: 叁拾贰元整");
        has(keys(host, "button324_hex button311_A button312_B"), "textView1: AB", "textView2: AB");
        // Long-pressing dec toggles 64-bit mode, relabelling the key DEC64, and a second long
        // press returns to 32-bit; a plain press then shows hex AB as 171.
        has(keys(host, "L:button354_dec"), "[toast] 64-bit", "button354_dec: DEC64");
        has(keys(host, "L:button354_dec"), "[toast] 32-bit", "button354_dec: DEC");
        has(keys(host, "button354_dec"), "textView1: AB", "textView2: 171");
        host.swipe("viewPager1", 1);
        // On the basic page the converted 171 starts the next expression, so ×2 gives 342.
        has(keys(host, "button024_m button042_2 button054_q"), "textView1: 171×2=", "textView2: 342");
    }

    @Test
    public void longPressOnTheResultCopiesItWithoutCommas() {
        Host host = Host.launch(true);
        keys(host, "button041_1 button042_2 button043_3 button031_4 button024_m button041_1 button051_0 button054_q");
        has(keys(host, "L:textView2"), "[toast] Copied");
        ClipboardManager clipboard = (ClipboardManager) host.activity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The screen shows 12,340 but the clipboard gets 12340 with grouping commas removed.
        assertEquals("12340", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void eachEqualsSavesAHistoryRecordAndKeepsTheNewest800() {
        Host host = Host.launch(true);
        keys(host, "button021_7 button044_a button022_8 button054_q");
        assertEquals("15", LitePal.findAll(DataBaseCalculate.class).get(0).getCalculateResult());
        for (int i = 1; i < 800; i++) {
            RecordStore.save(new DataBaseCalculate(), "1", "1=", "1", "");
        }
        keys(host, "button011_ac button042_2 button024_m button043_3 button054_q");
        List<DataBaseCalculate> records = LitePal.findAll(DataBaseCalculate.class);
        // Saving the 801st record keeps the count at 800; taking findAll's order as oldest first,
        // the 7+8 record is gone, a filler row is first and the new 6 is last.
        assertEquals(800, records.size());
        assertEquals("1", records.get(0).getCalculateResult());
        assertEquals("6", records.get(799).getCalculateResult());
    }

    /** The blue theme from the guide turns auto height on; the wheel then lists the history and restores a picked entry. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void autoHeightWheelListsTheHistoryAndRestoresAPickedEntry() {
        Host host = Host.launch(true);
        keys(host, "blank_menu_Btn button_setting settings_theme_tv theme_guide_tv");
        ((RecyclerView) host.find("theme_select_guide_rv")).smoothScrollToPosition(0);
        // Idles 3 s of looper time so the smooth scroll ends and item 0 is the selected theme
        // before it is confirmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        keys(host, "theme_select_guide_enter_btn button021_7 button044_a button022_8 button054_q button011_ac button042_2 button024_m button043_3 button054_q");
        WheelView wheel = (WheelView) host.find("wheelview_history");
        // After two calculations the wheel sits on item 1, the newer entry.
        assertEquals(1, wheel.getCurrentItem());
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        // A tap near the wheel's top edge moves the selection to item 0, which restores that
        // entry's expression and result.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 0, 0));
        host.settle();
        assertEquals(0, wheel.getCurrentItem());
        has(host.screen(), "textView1: 7+8", "textView2: 15");
    }

    @Test
    public void statisticsDialogSumsTheCheckedResultsAndInsertsIt() {
        Host host = Host.launch(true);
        keys(host, "button021_7 button044_a button022_8 button054_q button011_ac button042_2 button024_m button043_3 button054_q button011_ac");
        // A long press on + opens the statistics dialog listing each saved result, with a total of
        // 0 while none is checked.
        String dialog = keys(host, "L:button044_a");
        has(dialog, "item_history_result_tv: 7+8=15", "item_history_result_tv: 2×3=6", "dialog_history_result_display_tv: 0");
        // Checking the box selects both entries: 15 + 6 = 21.
        has(keys(host, "dialog_history_result_checkBox"), "dialog_history_result_display_tv: 21");
        // Confirming appends +21 to the cleared expression, which shows as 0.
        has(keys(host, "dialog_history_result_enter_btn"), "textView1: 0+21", "textView2: 21");
    }

    /** Speech is in Chinese only: the device speaks Chinese here. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void keysVibrateSpeakOrClickAsTheSettingsSay() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports a 100 ms length so players can prepare and complete; each
        // created player's shadow is kept so the latest one can be checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Host host = Host.launch(true);
        keys(host, "blank_menu_Btn");
        ((ViewPager2) host.find("top_menu_viewPager")).setCurrentItem(1, false);
        host.settle();
        keys(host, "top_menu2_button_setting settings_vibrator_switch settings_voice_switch settings_back_btn");
        assertTrue(host.activity() instanceof MainActivity);
        keys(host, "button021_7");
        Vibrator vibrator = host.activity().getSystemService(Vibrator.class);
        // With vibration and voice on, a key press vibrates for 50 ms and speaks the digit.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        assertEquals("七", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        keys(host, "button011_ac button034_s button051_0 button052_d button032_5 button054_q");
        // Equals speaks a leading word followed by the result -0.5.
        assertEquals("等于-0.5", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        keys(host, "L:button053_c");
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The clear sound starts on the long press and, after 1 s, well past the 100 ms clip,
        // reaches END, the state after release, so the player is released once it finishes.
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
    }

    @Test
    public void menuOpensBothPagesAndStartsTheirScreens() {
        Host host = Host.launch(true);
        String open = keys(host, "button041_1 button054_q blank_menu_Btn");
        // With the menu open the keypad's = key is absent and the History button is shown;
        // pressing the menu button again brings the keypad back.
        assertTrue(open, open.contains("button_history: History\n") && !open.contains("button054_q"));
        has(keys(host, "blank_menu_Btn"), "button054_q: =");
        keys(host, "blank_menu_Btn button_history");
        assertTrue(host.activity() instanceof HistoryActivity);
        host.back();
        keys(host, "blank_menu_Btn button_date");
        assertTrue(host.activity() instanceof DateActivity);
        host.back();
        has(keys(host, "blank_menu_Btn button_area"), "[ConvertActivity]", "convert_area_left: km²");
        host.back();
        keys(host, "blank_menu_Btn");
        ((ViewPager2) host.find("top_menu_viewPager")).setCurrentItem(1, false);
        host.settle();
        has(keys(host, "top_menu2_button_tally"), "[AccountsActivity]");
    }

    @Test
    public void launcherShortcutsOpenScientificHistoryAndLedger() {
        Host host = Host.launch(true);
        List<android.content.pm.ShortcutInfo> shortcuts = host.activity().getSystemService(ShortcutManager.class).getDynamicShortcuts();
        // Exactly three dynamic shortcuts, in the order accounts, history, scientific.
        assertEquals(3, shortcuts.size());
        Intent scientific = shortcuts.get(2).getIntent();
        assertEquals(MainActivity.class.getName(), scientific.getComponent().getClassName());
        host.activity().startActivity(scientific);
        host.settle();
        // Lets time pass so the pager's page change can finish; computeScroll then applies the
        // scroll position, and sin on screen shows the scientific page is in front.
        SystemClock.sleep(1000);
        ViewPager pager = (ViewPager) host.find("viewPager1");
        pager.computeScroll();
        pager.computeScroll();
        has(host.screen(), "button214_sin: sin");
        assertEquals(HistoryActivity.class.getName(), shortcuts.get(1).getIntent().getComponent().getClassName());
        assertEquals(AccountsActivity.class.getName(), shortcuts.get(0).getIntent().getComponent().getClassName());
    }

    /** The prompt onCreate opens once the install is old enough (that check reads the wall clock, which the host cannot move). */
    @Test
    public void ratePromptButtonsOpenTheStoreAndPutTheNextPromptOff() {
        Host.launch(true);
        Host host = Host.launch(true);
        MainActivity calculator = (MainActivity) host.activity();
        calculator.showAboutDialog();
        host.settle();
        String cancelled = keys(host, "about_dialog_prompt_cancel_Btn");
        assertFalse(cancelled, cancelled.contains("[dialog]") || cancelled.contains("[intent]"));
        calculator.showAboutDialog();
        host.settle();
        String store = keys(host, "about_dialog_prompt_enter_Btn");
        assertTrue(store, store.contains("[intent] android.intent.action.VIEW market://details?id="));
        // Rate sets the reminder's cycleIndex to minus its days value.
        assertEquals(-calculator.reminder.days, calculator.reminder.cycleIndex);
        String saved = EncryptedPrefs.getInstance(calculator).prefs.getString("countdown_list", "");
        // The new cycleIndex is also in the stored countdown_list JSON, so the change is
        // persisted, not only held in memory.
        assertTrue(saved, saved.contains("\"cycleIndex\":" + calculator.reminder.cycleIndex + ","));
    }
}
