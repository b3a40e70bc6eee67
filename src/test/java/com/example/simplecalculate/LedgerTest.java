/*
 * Tests the ledger screen and supplies the static helpers that the other ledger tests import. The
 * helpers find views by id name through Host and let the main looper settle after each step.
 * open() must run first on a fresh launch, because it answers the first-visit new-PIN dialog
 * before unlocking. add() enters a record through the floating button's dialog, and stored() reads
 * the saved records straight from the activity's Room DAO. lockRule checks PasswordLock's failure
 * and lock-state counting on its own, without the UI.
 */
package com.example.simplecalculate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.viewpager2.widget.ViewPager2;

import com.example.simplecalculate.ui.activity.AccountsActivity;
import com.example.simplecalculate.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.ledger.AccountBean;
import app.ledger.PasswordLock;
import app.ledger.PasswordRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the ledger (AccountsActivity), reached from the calculator by the long-press on = or the menu. */
@RunWith(RobolectricTestRunner.class)
public class LedgerTest {

    /** Opens the ledger with the long-press on =. */
    static Host enter(Host host) {
        // Asserting here makes every caller fail at once if the long-press did not open the
        // ledger.
        host.longClick("button054_q");
        assertTrue(host.activity() instanceof AccountsActivity);
        return host;
    }

    static void pin(Host host, String digits) {
        for (char d : digits.toCharArray()) {
            // Each character becomes part of a keypad id, pwd_<digit>_btn.
            host.click("pwd_" + d + "_btn");
        }
    }

    /** First visit: sets the PIN 123456 in the new-PIN dialog, then unlocks with it. */
    static Host open() {
        // The new PIN is typed twice, into the new and the confirm fields, and the keypad then
        // asks for it.
        Host host = enter(Host.launch(true));
        host.type("new_pwd_update_et", "123456").type("dialog_new_account_enter_psd_tv", "123456").click("new_pwd_enter_btn");
        pin(host, "123456");
        return host;
    }

    /** Picks the item at this position of the list a NiceSpinner opens. */
    static void pick(Host host, String spinner, int position) {
        host.click(spinner);
        // NiceSpinner shows its items in an AlertDialog's ListView. getChildAt counts only
        // laid-out rows, so the position must be on screen.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getChildAt(position), position, position);
        // Lets the selection's effects run before the next step.
        host.settle();
    }

    /** Adds a record with the floating button; a category or sub-category below 0 keeps the shown one. */
    static void add(Host host, String amount, int category, int sub, int year, int month, int day, String remark) {
        // The amount goes in as text, and its sign chooses income or expense.
        host.click("account_floating_button").type("dialog_new_account_money_et", amount);
        // The category is picked before the sub-category, whose position counts within the
        // category just picked.
        if (category >= 0) pick(host, "dialog_new_account_type_sp", category);
        if (sub >= 0) pick(host, "dialog_new_account_type2_sp", sub);
        // The date dialog has NumberPickers named year, month and day. Month 3 shows as March in
        // the statistics, so months are counted from 1.
        host.click("dialog_new_account_date_btn");
        ((NumberPicker) host.find("year")).setValue(year);
        ((NumberPicker) host.find("month")).setValue(month);
        ((NumberPicker) host.find("day")).setValue(day);
        // btnSubmit confirms the date, and dialog_new_account_enter_btn saves the record.
        host.click("btnSubmit").type("dialog_new_account_enter_remark_tv", remark).click("dialog_new_account_enter_btn");
    }

    /** Shows page 0 (statistics) or 1 (details) of the income or expense tab, as tapping its tab does. */
    static void tab(Host host, String tabLayout, int page) {
        // A person taps some time after the page shows: its delayed restore of the last tab has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ViewGroup) host.find(tabLayout)).getChildAt(page).performClick();
        // Another second after the tap lets the page switch finish before settle().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.settle();
    }

    /** Waits, as a person does, until Room's re-query on its own thread has shown the view. */
    static Host waitFor(Host host, String id) {
        // Up to 100 tries. find() throws IllegalArgumentException while the view is absent, so
        // each miss settles and retries. After 100 misses it returns anyway, and the caller's next
        // click fails.
        for (int i = 0; i < 100; i++) {
            try {
                host.find(id);
                break;
            } catch (IllegalArgumentException notYet) {
                host.settle();
            }
        }
        return host;
    }

    static void tapRow(Host host, String list, int row) {
        ((ViewGroup) host.find(list)).getChildAt(row).performClick();
        host.settle();
    }

    static List<AccountBean> stored(Host host, int type) {
        // Reaches through the activity's view model and repository to the DAO, under "default".
        // Type 0 gives the income records and type 1 the expense records. blockingFirst waits for
        // the query's first emission.
        return ((AccountsActivity) host.activity()).accountViewModel.repository.dao.getAccountEntries("default", type).blockingFirst();
    }

    @Test
    public void firstVisitAsksTwiceForASixDigitPinAndCancelOrBackLeaves() {
        // The calculator menu's second page (item 1) holds the tally button that opens the ledger.
        Host host = Host.launch(true).click("blank_menu_Btn");
        ((ViewPager2) host.find("top_menu_viewPager")).setCurrentItem(1, false);
        host.settle();
        host.click("top_menu2_button_tally");
        assertTrue(host.screen().contains("new_pwd_title_tv: Set a 6-digit PIN"));
        // The two entries differ in their last digit, so the PIN is refused.
        host.type("new_pwd_update_et", "123456").type("dialog_new_account_enter_psd_tv", "123457").click("new_pwd_enter_btn");
        assertTrue(host.screen().contains("[toast] The two PINs must be the same 6 digits"));
        // A matching pair that is too short gets the same toast as a mismatch.
        host.type("new_pwd_update_et", "123").type("dialog_new_account_enter_psd_tv", "123").click("new_pwd_enter_btn");
        assertTrue(host.screen().contains("[toast] The two PINs must be the same 6 digits"));
        // Cancel saves no PIN: the next entry, further down, shows the new-PIN dialog again.
        host.click("new_pwd_cancel_btn");
        assertTrue(host.activity() instanceof MainActivity);
        enter(host);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing back on the new-PIN dialog also returns to the calculator.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.settle();
        assertTrue(host.activity() instanceof MainActivity);
        enter(host).type("new_pwd_update_et", "246810").type("dialog_new_account_enter_psd_tv", "246810").click("new_pwd_enter_btn");
        assertTrue(host.screen().contains("pwd_hint_tv: Enter your PIN"));
        pin(host, "246810");
        // A new ledger has no records, so the income total is 0.
        assertTrue(host.screen(), host.screen().contains("income_statistic_money_tv: 0"));
    }

    @Test
    public void wrongPinVibratesAndClearsRightPinOpensTheDefaultTab() {
        Host host = open();
        enter(host.back());
        pin(host, "654321");
        // A wrong PIN vibrates for 100 ms.
        assertEquals(100, shadowOf((Vibrator) host.activity().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // The first entered-digit mark is unselected again, so the wrong entry was cleared.
        assertFalse(host.find("pwd_num1_btn").isSelected());
        assertTrue(host.screen().contains("pwd_hint_tv: Enter your PIN"));
        pin(host, "123456");
        // Income is the tab shown on a first unlock.
        assertTrue(host.screen(), host.screen().contains("largeLabel: Income"));
    }

    @Test
    public void sixWrongPinsLockTheKeypadUntilTheDeviceCredentialUnlocks() {
        Host host = enter(open().back());
        // Six wrong six-digit PINs reach the first lock level of lockRule.
        for (int i = 0; i < 6; i++) {
            pin(host, "000000");
        }
        // The next digit is refused, and the hint reports the lock.
        pin(host, "1");
        assertTrue(host.screen(), host.screen().contains("pwd_hint_tv: Too many wrong PINs, try again in 2 minutes"));
        // While locked, the rest of the right PIN does not open the ledger.
        pin(host, "23456");
        assertFalse(host.screen().contains("largeLabel: Income"));
        KeyguardManager keyguard = host.activity().getSystemService(KeyguardManager.class);
        // Only with a secure device does the forgot-PIN link send the confirm-credential intent
        // checked below.
        shadowOf(keyguard).setIsDeviceSecure(true);
        host.click("pwd_hint_forget_pwd_tv");
        assertTrue(host.screen().contains("[intent] android.app.action.CONFIRM_DEVICE_CREDENTIAL"));
        // The device's credential screen answers: confirmed.
        host.answer(true);
        assertTrue(host.screen(), host.screen().contains("largeLabel: Income"));
    }

    @Test
    public void lockRule() {
        // Of the record's fields, only attempts and failTime are read or changed below.
        PasswordRecord record = new PasswordRecord("123456", false, 0L, 0L, 0);
        PasswordLock lock = new PasswordLock(record);
        // An entry with too few digits fails without counting as a failure.
        assertFalse(lock.verifyPassword("12345"));
        assertEquals(0, record.attempts);
        // The lock state is 0 for 1 to 5 failures, 1 for 6 to 8, and 2 at 9.
        for (int i = 1; i <= 9; i++) {
            assertFalse(lock.verifyPassword("000000"));
            assertEquals(i < 6 ? 0 : i < 9 ? 1 : 2, lock.computeLockState());
        }
        // Half a minute after the ninth failure, 29.5 of the 30 minutes are left, read as 29.
        record.failTime = System.currentTimeMillis() - 30_000;
        assertEquals(2, lock.computeLockState());
        assertEquals(29, lock.getRemainingLockMinutes());
        // Half a minute plus 30 more minutes have passed, which ends the 30-minute lock, so the
        // state drops to 0.
        record.failTime -= 30 * 60 * 1000;
        assertEquals(0, lock.computeLockState());
        // Six failures 150 s ago still give state 1, with 1 minute left.
        record.attempts = 6;
        record.failTime = System.currentTimeMillis() - 150_000;
        assertEquals(1, lock.computeLockState());
        assertEquals(1, lock.getRemainingLockMinutes());
        // The right PIN is accepted even at state 1, and it resets attempts to 0.
        assertTrue(lock.verifyPassword("123456"));
        assertEquals(0, record.attempts);
    }

    @Test
    public void addedRecordsAreStoredAndListed() {
        Host host = open();
        // "." is not an amount, so the dialog stays open with a toast.
        host.click("account_floating_button").type("dialog_new_account_money_et", ".").click("dialog_new_account_enter_btn");
        assertTrue(host.screen().contains("[toast] 金额格式不正确"));
        // Closes this dialog so that add() opens a fresh one.
        host.click("dialog_new_account_cancel_btn");
        add(host, "12.345", 1, -1, 2024, 3, 5, "bonus");
        add(host, "-7.5", 2, 1, 2024, 4, 6, "bus");
        AccountBean income = stored(host, 0).get(0);
        // Amounts are stored as whole hundredths: 12.345 becomes 1234, and the third decimal is
        // not kept.
        assertEquals(1234, income.money);
        assertFalse(income.typeTag);
        assertEquals("bonus", income.remark);
        // Page 1 of the tab lists the records in detail.
        tab(host, "income_tabLayout", 1);
        assertTrue(host.screen(), host.screen().contains("bonus"));
        host.click("navigation_expense");
        tab(host, "expense_tabLayout", 1);
        assertTrue(host.screen(), host.screen().contains("bus"));
        // The expense -7.5 is stored as a positive 750 in the type 1 list.
        assertEquals(750, stored(host, 1).get(0).money);
    }

    @Test
    public void dayRowOpensThatDaysRecordsAndARecordOpensItsDetail() {
        Host host = open();
        add(host, "20", 0, -1, 2024, 3, 5, "pay");
        add(host, "30", 0, -1, 2024, 3, 9, "late");
        // The month row shows only after the stored records are read back, so it is waited for.
        waitFor(host, "iis_list_months_view").click("iis_list_months_view");
        // Days are listed oldest first: the 5th, then the 9th.
        assertTrue(host.screen(), host.screen().contains("iis_list_day_tv: 2024-03-05\niis_list_money_day_tv: +20.00\niis_list_day_tv: 2024-03-09"));
        tapRow(host, "iis_list_day_data_rv", 0);
        String screen = host.screen();
        // Tapping the first day row filters to that day's record only.
        assertTrue(screen, screen.contains("pay") && !screen.contains("late"));
        tapRow(host, "account_filter_data_rv", 0);
        assertTrue(host.screen(), host.screen().contains("account_check_detail_remark_tv: pay"));
    }

    @Test
    public void editedRecordShowsEverywhereAndADeletedOneIsGone() {
        Host host = open();
        add(host, "20", 1, -1, 2024, 3, 5, "pay");
        tab(host, "income_tabLayout", 1);
        tapRow(host, "income_detail_rv", 0);
        host.type("account_check_detail_money_et", "25.5").type("account_check_detail_remark_tv", "raise").click("account_check_detail_enter_btn");
        // The edited 25.5 is stored as 2550 hundredths.
        assertEquals(2550, stored(host, 0).get(0).money);
        // A new amount of the same sign keeps the category (Sideline).
        assertEquals("11", stored(host, 0).get(0).typeDetail);
        // The edit shows at once in the detail list.
        assertTrue(host.screen(), host.screen().contains("raise\nitem_income_detail_money_tv: +25.5\n"));
        tab(host, "income_tabLayout", 0);
        // The statistics page total follows the edit.
        assertTrue(host.screen(), host.screen().contains("income_statistic_money_tv: 25.5\n"));
        tab(host, "income_tabLayout", 1);
        tapRow(host, "income_detail_rv", 0);
        // "." is refused with a toast, and the stored amount stays 2550.
        host.type("account_check_detail_money_et", ".").click("account_check_detail_enter_btn");
        assertTrue(host.screen().contains("[toast] 金额格式不正确"));
        assertEquals(2550, stored(host, 0).get(0).money);
        tapRow(host, "income_detail_rv", 0);
        host.click("account_check_detail_delete_btn");
        // Deleting asks for confirmation, and this button confirms it.
        host.click("about_dialog_prompt_enter_Btn");
        assertTrue(stored(host, 0).isEmpty());
        assertFalse(host.screen(), host.screen().contains("raise"));
    }

    @Test
    public void tabAndConfigAreKeptAcrossLeavingAndComingBack() {
        Host host = open();
        // Leaves the ledger while the Summary tab is shown.
        host.click("navigation_summary").back();
        assertTrue(host.activity() instanceof MainActivity);
        // Both visits open on Summary, so the tab is kept even after a visit that leaves it
        // unchanged.
        for (int visit = 0; visit < 2; visit++) {
            enter(host);
            pin(host, "123456");
            assertTrue(host.screen(), host.screen().contains("largeLabel: Summary"));
            host.back();
        }
    }

    @Test
    public void categoryCodes() {
        Host host = open();
        add(host, "1", 2, -1, 2024, 1, 1, "a");
        add(host, "-1", 3, 1, 2024, 1, 1, "b");
        add(host, "-1", 4, -1, 2024, 1, 1, "c");
        // Income category 2 is stored as "12".
        assertEquals("12", stored(host, 0).get(0).typeDetail);
        String codes = "";
        // Codes are joined with spaces and checked with contains, so the list order does not
        // matter. Expense category 3 with sub-category 1 is "132", and category 4 with its
        // sub-category left alone is "140".
        for (AccountBean bean : stored(host, 1)) codes += bean.typeDetail + " ";
        assertTrue(codes, codes.contains("132") && codes.contains("140"));
    }
}
