/*
 * Drives the date screen through the Host helper: the difference between two picked dates, and the
 * countdown list with its add dialog, detail page, pinning, deleting, repeating cycles and saving
 * across starts. pick, cycle and add fill the wheels, spinner lists and dialog the way a user
 * would. rows reads the shown list back, top first, as "name date|days" strings that tests compare
 * with dates built by inDays and ymd. The static EncryptedPrefs.instance is cleared before each
 * test, and once more mid-test to mimic a new start.
 */
package com.example.simplecalculate;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.account.helpers.EncryptedPrefs;
import app.calc3.DateUtils;
import app.calc3.ThemeColors;
import app.ledger.Reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Date tools (issue 7): the date difference and the countdown list of DateActivity, reached from the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class DateTest {

    @Before
    public void freshProcess() {
        EncryptedPrefs.instance = null;
    }

    private static Host open() {
        return Host.launch(true).click("blank_menu_Btn").click("button_date");
    }

    /** Opens the picker with this button and confirms the date on its wheels. */
    private static void pick(Host host, String button, int year, int month, int day) {
        host.click(button);
        ((NumberPicker) host.find("year")).setValue(year);
        ((NumberPicker) host.find("month")).setValue(month);
        NumberPicker days = (NumberPicker) host.find("day");
        // NumberPicker keeps setValue inside its range, so the day wheel's maximum is set from the
        // chosen month before the day. Calendar months start at 0, hence month - 1; a February of
        // 2024 gives 29.
        Calendar shown = Calendar.getInstance();
        shown.set(year, month - 1, 1);
        days.setMaxValue(shown.getActualMaximum(Calendar.DAY_OF_MONTH));
        days.setValue(day);
        host.click("btnSubmit");
    }

    /** Picks the item at this position of the list the cycle spinner opens. */
    private static void cycle(Host host, String spinner, int position) {
        host.click(spinner);
        // The spinner opens its choices as an AlertDialog, so the list comes from the latest shown
        // dialog and is clicked by position, with the position also passed as the item id.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getChildAt(position), position, position);
        host.settle();
    }

    private static void add(Host host, String name, int cycle, Calendar date) {
        host.click("date_view_add_btn").type("dialog_new_countdown_name_et", name);
        cycle(host, "dialog_new_countdown_type_sp2", cycle);
        // Position 1 is "Every N days", which shows a day-count field that must be filled before
        // saving.
        if (cycle == 1) host.type("dialog_new_countdown_fox_day_et", "10");
        pick(host, "dialog_new_countdown_date_btn", date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
        host.click("dialog_new_countdown_enter_btn");
    }

    /** The shown rows of the countdown list, top first: "name date|days". */
    private static List<String> rows(Host host) {
        ViewGroup list = (ViewGroup) host.find("date_view_recycler");
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only visible children count, and sorting by Y puts them in screen order, since the
            // list's child order need not match it.
            if (list.getChildAt(i).getVisibility() == View.VISIBLE) shown.add(list.getChildAt(i));
        }
        shown.sort((a, b) -> Float.compare(a.getY(), b.getY()));
        List<String> rows = new ArrayList<>();
        for (View row : shown) {
            rows.add(text(row, com.example.calculate.R.id.item_countdown_name_tv) + " " + text(row, com.example.calculate.R.id.item_countdown_date_tv)
                    + "|" + text(row, com.example.calculate.R.id.item_countdown_days_tv));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tapRow(Host host, String name) {
        ViewGroup list = (ViewGroup) host.find("date_view_recycler");
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child with a matching name is clicked, and the settle afterwards lets the
            // opened page lay out.
            if (text(list.getChildAt(i), com.example.calculate.R.id.item_countdown_name_tv).equals(name)) list.getChildAt(i).performClick();
        }
        host.settle();
    }

    private static Calendar inDays(int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, days);
        return date;
    }

    private static String ymd(Calendar date) {
        // A fixed locale keeps this format independent of the test's locale qualifier.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
    }

    @Test
    public void dateDifferenceBorrowsAMonthAndShowsTodaysWeek() {
        Host host = open();
        Calendar today = Calendar.getInstance();
        // The week line always uses "th", with the number from Calendar.WEEK_OF_YEAR.
        assertTrue(host.screen(), host.screen().contains("textView_date_info: Today is " + ThemeColors.weekdayName(today, host.activity())
                + " the " + today.get(Calendar.WEEK_OF_YEAR) + "th of " + today.get(Calendar.YEAR)));
        pick(host, "button_date_startDate", 2024, 1, 30);
        pick(host, "button_date_endDate", 2024, 3, 5);
        String screen = host.screen();
        assertTrue(screen, screen.contains("button_date_startDate: 2024/1/30\nbutton_date_endDate: 2024/3/5\n"));
        // 5 − 30 is negative, so a month is borrowed: 5 + 31 − 30 = 6 days using the start month's
        // 31 days, and 3 − 1 − 1 = 1 month. Borrowing the 29 days of the month before the end
        // would give 4 instead.
        assertTrue(screen, screen.contains("textView_date_interval: 0 Y 1 M 6 D\n"));
    }

    @Test
    @Config(qualifiers = "+zh")
    public void dayCountBorrowsYearsAndMonthsAndTotalsDaysInChinese() {
        Host host = open();
        // Swapping start and end gives the same text, so the order of the picks does not matter.
        // In the first case the days borrow the start month's 30 days (5 + 30 − 30 = 5) and the
        // months borrow a year (2 − 11 − 1 + 12 = 2). The last case spans four years, 1461 days,
        // plus one.
        String[][] cases = {
                {"2023-11-30", "2024-2-5", "0年 2月 5日\n(67天)"},
                {"2024-2-5", "2023-11-30", "0年 2月 5日\n(67天)"},
                {"2023-12-31", "2024-1-1", "0年 0月 1日\n(1天)"},
                {"2020-2-29", "2024-3-1", "4年 0月 1日\n(1462天)"},
        };
        for (String[] c : cases) {
            String[] from = c[0].split("-"), to = c[1].split("-");
            pick(host, "button_date_startDate", Integer.parseInt(from[0]), Integer.parseInt(from[1]), Integer.parseInt(from[2]));
            pick(host, "button_date_endDate", Integer.parseInt(to[0]), Integer.parseInt(to[1]), Integer.parseInt(to[2]));
            assertTrue(host.screen(), host.screen().contains("textView_date_interval: " + c[2] + "\n"));
        }
        Calendar today = Calendar.getInstance();
        assertTrue(host.screen(), host.screen().contains("textView_date_info: 今天是" + today.get(Calendar.YEAR) + "年第" + today.get(Calendar.WEEK_OF_YEAR) + "周  "));
    }

    @Test
    public void builtInCountdownsShowDaysLeftAndAreRecomputedOnEachView() {
        Host host = open();
        Calendar today = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so a Monday gives 5, while both Sunday
        // and Saturday give 0.
        int week = (7 - today.get(Calendar.DAY_OF_WEEK)) % 6;
        // The month and year counts include today: on the last day of a month the month row shows
        // 1.
        int month = today.getActualMaximum(Calendar.DAY_OF_MONTH) - today.get(Calendar.DAY_OF_MONTH) + 1;
        int year = today.getActualMaximum(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR) + 1;
        List<String> expected = List.of("Days left this year " + ymd(inDays(year)) + "|" + year + " days",
                "Days left this month " + ymd(inDays(month)) + "|" + month + " days",
                "Days left this week " + ymd(inDays(week)) + "|" + week + " days");
        assertEquals(expected, rows(host));
        tapRow(host, "Days left this month");
        assertTrue(host.screen(), host.screen().contains("countdown_detail_name_et: Days left this month"));
        // Built-in countdowns open without the save button.
        assertFalse(host.screen(), host.screen().contains("countdown_detail_enter_btn"));
        host.back();
        assertEquals(expected, rows(host));
    }

    @Test
    public void addCountdownChecksNameAndDayCountThenListsIt() {
        Host host = open().click("date_view_add_btn");
        // The day-count field stays hidden until a cycle that needs it is chosen, and each missing
        // field stops saving with its own toast.
        assertFalse(host.screen(), host.screen().contains("dialog_new_countdown_fox_day_et"));
        host.click("dialog_new_countdown_enter_btn");
        String screen = host.screen();
        assertTrue(screen, screen.contains("[toast] 名称不能为空"));
        host.type("dialog_new_countdown_name_et", "Exam");
        cycle(host, "dialog_new_countdown_type_sp2", 1);
        assertTrue(host.screen(), host.screen().contains("dialog_new_countdown_type_sp2: Every N days\ndialog_new_countdown_fox_day_et: \n"));
        host.click("dialog_new_countdown_enter_btn");
        screen = host.screen();
        assertTrue(screen, screen.contains("[toast] 天数不能为空"));
        host.type("dialog_new_countdown_fox_day_et", "10").type("dialog_new_countdown_remark_et", "hall B");
        Calendar date = inDays(40);
        pick(host, "dialog_new_countdown_date_btn", date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
        assertTrue(host.screen(), host.screen().contains("dialog_new_countdown_date_btn: " + ymd(date)));
        host.click("dialog_new_countdown_enter_btn");
        assertFalse(host.screen(), host.screen().contains("[dialog]"));
        // The new row is listed first, above the three built-ins, giving 4 rows. A day 40 days
        // ahead shows 39 because the count is floored, as the daysUntil checks below show.
        assertEquals("Exam " + ymd(date) + "|39 days", rows(host).get(0));
        assertEquals(4, rows(host).size());
    }

    @Test
    public void openCountdownEditsAndPinsIt() {
        Host host = open();
        add(host, "Trip", 0, inDays(20));
        add(host, "Exam", 0, inDays(30));
        // Unpinned, Trip in 20 days is listed above Exam in 30.
        assertTrue(rows(host).toString(), rows(host).get(0).startsWith("Trip ") && rows(host).get(1).startsWith("Exam "));
        tapRow(host, "Exam");
        String screen = host.screen();
        assertTrue(screen, screen.contains("countdown_detail_name_et: Exam\ncountdown_detail_date_btn: " + ymd(inDays(30))));
        host.type("countdown_detail_name_et", "Final exam").type("countdown_detail_remark_et", "hall B");
        ((CompoundButton) host.find("countdown_detail_top_sw")).setChecked(true);
        host.click("countdown_detail_enter_btn");
        // Pinning moves the renamed Exam above Trip.
        assertTrue(rows(host).toString(), rows(host).get(0).startsWith("Final exam " + ymd(inDays(30))) && rows(host).get(1).startsWith("Trip "));
        tapRow(host, "Trip");
        cycle(host, "countdown_detail_type_sp2", 2);
        Calendar date = inDays(25);
        pick(host, "countdown_detail_date_btn", date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
        // Both the menu item and the button are tried with an empty name. The toast appears and
        // the page stays open with the field still empty.
        host.type("countdown_detail_name_et", "").menu("account_detail_enter_menu").click("countdown_detail_enter_btn");
        screen = host.screen();
        assertTrue(screen, screen.contains("[toast] The name cannot be empty") && screen.contains("countdown_detail_name_et: \n"));
        host.type("countdown_detail_name_et", "Gym").menu("account_detail_enter_menu");
        // Gym keeps the picked date 25 days ahead, and reopening it shows spinner position 2 as
        // Weekly.
        assertTrue(rows(host).toString(), rows(host).get(1).startsWith("Gym " + ymd(date)));
        tapRow(host, "Gym");
        assertTrue(host.screen(), host.screen().contains("countdown_detail_type_sp2: Weekly"));
        host.back();
        tapRow(host, "Final exam");
        assertTrue(host.screen(), host.screen().contains("countdown_detail_remark_et: hall B"));
    }

    @Test
    public void newCountdownPinnedInTheDialogGoesOnTop() {
        Host host = open();
        add(host, "Trip", 0, inDays(20));
        add(host, "Exam", 0, inDays(30));
        // No date is picked here, so the pin switch alone puts Party above Trip.
        host.click("date_view_add_btn").type("dialog_new_countdown_name_et", "Party").click("dialog_new_countdown_top_sw").click("dialog_new_countdown_enter_btn");
        assertTrue(rows(host).toString(), rows(host).get(0).startsWith("Party ") && rows(host).get(1).startsWith("Trip "));
        tapRow(host, "Party");
        assertTrue(host.screen(), host.screen().contains("countdown_detail_top_sw: Pin to top [on]"));
    }

    @Test
    public void deleteAfterConfirmingFlagsBuiltInsAndRemovesOthers() {
        Host host = open();
        add(host, "Trip", 0, inDays(20));
        tapRow(host, "Days left this month");
        host.click("countdown_detail_delete_btn").click("about_dialog_prompt_cancel_Btn");
        assertTrue(host.screen(), host.screen().contains("countdown_detail_name_et: Days left this month"));
        // Cancel keeps the detail page open, while confirming deletes. The built-in month row
        // stays gone, like Trip, after the screen is left and reopened.
        host.click("countdown_detail_delete_btn").click("about_dialog_prompt_enter_Btn");
        tapRow(host, "Trip");
        host.click("countdown_detail_delete_btn").click("about_dialog_prompt_enter_Btn");
        assertEquals(2, rows(host).size());
        assertFalse(rows(host).toString(), rows(host).toString().contains("month") || rows(host).toString().contains("Trip"));
        host.click("button_back_date").click("blank_menu_Btn").click("button_date");
        assertEquals(2, rows(host).size());
    }

    @Test
    public void repeatingCountdownRollsOverToItsNextDate() {
        Host host = open();
        // Position 2 is weekly, so three days ago plus 7 gives 4 days ahead. Position 3 adds one
        // month to yesterday.
        add(host, "Gym", 2, inDays(-3));
        add(host, "Rent", 3, inDays(-1));
        Calendar rent = inDays(-1);
        rent.add(Calendar.MONTH, 1);
        assertEquals(List.of("Gym " + ymd(inDays(4)), "Rent " + ymd(rent)), List.of(rows(host).get(0).split("\\|")[0], rows(host).get(1).split("\\|")[0]));
    }

    @Test
    public void dayCountFloorsAndRolloverAddsOneCycleToAPassedDate() {
        long hour = 3600000L, now = System.currentTimeMillis();
        // daysUntil floors: 73 hours ahead is 3.04 days, giving 3; one hour ago is −0.04, giving
        // −1; 49 hours ago is −2.04, giving −3.
        assertEquals(3, ThemeColors.daysUntil(DateUtils.format(now + 73 * hour, "yyyy-MM-dd HH:mm:ss")));
        assertEquals(-1, ThemeColors.daysUntil(DateUtils.format(now - hour, "yyyy-MM-dd HH:mm:ss")));
        assertEquals(-3, ThemeColors.daysUntil(DateUtils.format(now - 49 * hour, "yyyy-MM-dd HH:mm:ss")));
        String past = "2020-01-31 08:00:00", future = "2999-01-31 08:00:00";
        // With cycleIndex 10, cycleCount 0 leaves a passed date as it is, 1 adds 10 days, 2 adds
        // 7, 3 adds a month (the 31st clamps to February's last day, the 29th in a leap year) and
        // 4 adds a year. Only one cycle is added even when the result is still past, and a future
        // date is left unchanged.
        String[] expected = {past, "2020-02-10 08:00:00", "2020-02-07 08:00:00", "2020-02-29 08:00:00", "2021-01-31 08:00:00"};
        for (int cycle = 0; cycle < expected.length; cycle++) {
            Reminder reminder = new Reminder();
            reminder.cycleCount = cycle;
            reminder.cycleIndex = 10;
            reminder.timeText = past;
            ThemeColors.updateCountdown(reminder);
            assertEquals(expected[cycle], reminder.timeText);
            reminder.timeText = future;
            ThemeColors.updateCountdown(reminder);
            assertEquals(future, reminder.timeText);
        }
    }

    @Test
    public void countdownListComesBackOnTheNextStart() {
        Host host = open();
        add(host, "Trip", 0, inDays(20));
        host.click("button_back_date");
        // After the static instance is cleared again, the reopened screen still lists Trip with
        // its date on top, beside the three built-ins.
        freshProcess();
        host = open();
        assertTrue(rows(host).toString(), rows(host).get(0).startsWith("Trip " + ymd(inDays(20))));
        assertEquals(4, rows(host).size());
    }
}
