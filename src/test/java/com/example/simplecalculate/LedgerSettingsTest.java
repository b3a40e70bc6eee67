/*
 * Drives the ledger's settings tab in Robolectric through the helpers shared from LedgerTest.
 * open() sets the PIN 123456 and unlocks, enter() reopens the ledger from the calculator and pin()
 * taps the keypad. Each test reads Host's screen text, which lists each view as "id: text" and
 * each toast as "[toast] text". The export test reads back the spreadsheet file that the export
 * writes.
 */
package com.example.simplecalculate;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static com.example.simplecalculate.LedgerTest.add;
import static com.example.simplecalculate.LedgerTest.enter;
import static com.example.simplecalculate.LedgerTest.open;
import static com.example.simplecalculate.LedgerTest.pin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 10: the ledger's settings tab: the PIN switch, changing the PIN, the export to Excel. */
@RunWith(RobolectricTestRunner.class)
public class LedgerSettingsTest {

    @Test
    public void pinSwitchDecidesWhetherTheLedgerAsksForThePin() {
        // The tap shows a toast, and the re-entry below shows that this first tap stops the ledger
        // asking for the PIN, so asking is on after open().
        Host host = open().click("navigation_config").click("config_password_switch");
        assertTrue(host.screen().contains("[toast] "));
        // back() leaves for the calculator and enter() long-presses = to return. With no
        // pwd_hint_tv line, the ledger opened straight on Settings, the tab last shown.
        enter(host.back());
        String screen = host.screen();
        assertTrue(screen, screen.contains("largeLabel: Settings") && !screen.contains("pwd_hint_tv"));
        // A second tap turns asking back on, so the next entry shows the keypad and 123456 unlocks
        // back onto Settings.
        host.click("config_password_switch");
        enter(host.back());
        assertTrue(host.screen(), host.screen().contains("pwd_hint_tv: Enter your PIN"));
        pin(host, "123456");
        assertTrue(host.screen(), host.screen().contains("largeLabel: Settings"));
    }

    @Test
    public void changedPinUnlocksAndTheOldOneNoLonger() {
        Host host = open().click("navigation_config").click("config_change_password_tv");
        // The old PIN 111111 is not the 123456 set by open(), so the change is refused even though
        // both new entries match.
        host.type("old_pwd_input_et", "111111").type("new_pwd_update_et", "654321").type("dialog_new_account_enter_psd_tv", "654321").click("new_pwd_enter_btn");
        assertTrue(host.screen().contains("[toast] The old PIN is wrong"));
        // The old PIN is right now, but the confirmation differs from the new PIN in its last
        // digit.
        host.type("old_pwd_input_et", "123456").type("new_pwd_update_et", "654321").type("dialog_new_account_enter_psd_tv", "654320").click("new_pwd_enter_btn");
        assertTrue(host.screen().contains("[toast] The two PINs must be the same 6 digits"));
        // Both entries match but have 4 digits, which gets its own message, unlike the first-visit
        // dialog where a short pair gets the "same 6 digits" toast.
        host.type("old_pwd_input_et", "123456").type("new_pwd_update_et", "6543").type("dialog_new_account_enter_psd_tv", "6543").click("new_pwd_enter_btn");
        assertTrue(host.screen().contains("[toast] The new PIN must have 6 digits"));
        // A successful change also locks the ledger, so the keypad is shown at once.
        host.type("old_pwd_input_et", "123456").type("new_pwd_update_et", "654321").type("dialog_new_account_enter_psd_tv", "654321").click("new_pwd_enter_btn");
        String screen = host.screen();
        assertTrue(screen, screen.contains("[toast] PIN changed") && screen.contains("pwd_hint_tv: Enter your PIN"));
        // The old PIN no longer unlocks: the hint stays on screen.
        pin(host, "123456");
        assertTrue(host.screen().contains("pwd_hint_tv: Enter your PIN"));
        pin(host, "654321");
        screen = host.screen();
        // "largeLabel: " matches the label of any bottom tab, so this only checks that the ledger
        // opened.
        assertTrue(screen, screen.contains("largeLabel: ") && !screen.contains("pwd_hint_tv"));
    }

    @Test
    public void exportWritesTheLedgerToAProtectedSpreadsheet() throws Exception {
        Host host = open();
        add(host, "12.5", 0, -1, 2024, 3, 5, "pay");
        host.click("navigation_config").click("config_export_tv");
        // Polls at most 100 times, 50 ms apart (about 5 seconds), running the main looper's queued
        // work each round, until the latest toast starts with "Exported". String.valueOf turns a
        // missing toast into "null" instead of throwing.
        for (int i = 0; i < 100 && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Exported"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        String toast = ShadowToast.getTextOfLatestToast();
        File dir = host.activity().getExternalFilesDir(null);
        // The file must sit in the app's external files directory and be named ledger_ followed by
        // digits, underscores or dashes, then .xls.
        assertTrue(toast, toast.startsWith("Exported to " + dir) && toast.matches(".*/ledger_[0-9_-]+\\.xls"));
        // The path is the toast text after its prefix. HSSFWorkbook reads the binary .xls format.
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(toast.substring("Exported to ".length())))) {
            HSSFSheet sheet = book.getSheetAt(0);
            assertTrue(sheet.getProtect());
            // The one record added lands on row 1, with its amount 12.5 as a number in column 3
            // and its remark in column 5.
            assertEquals(12.5, sheet.getRow(1).getCell(3).getNumericCellValue(), 0);
            assertEquals("pay", sheet.getRow(1).getCell(5).getStringCellValue());
        }
    }
}
