/*
 * Tests the settings switches and spinners and the theme screens on a fixed 411x891 dp screen.
 * Most changes are checked both on the running Host and on a fresh Host.launch(true), which shows
 * they are saved. choose() picks a settings spinner item, leaves Settings and restarts the app
 * before keys are pressed. Key colours are read from button011_ac's text colour, and dark mode
 * from text colours.
 */
package com.example.simplecalculate;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.MainActivity;
import com.example.simplecalculate.ui.activity.SettingsActivity;
import com.example.simplecalculate.ui.activity.ThemeActivity;
import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issues 11 and 23: the settings switches and spinners and the theme screens, opened from the calculator's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SettingsThemeTest {

    private static Host openSettings() {
        // The calculator menu's settings button opens SettingsActivity.
        Host host = Host.launch(true);
        host.click("blank_menu_Btn").click("button_setting");
        assertTrue(host.activity() instanceof SettingsActivity);
        return host;
    }

    private static int keyColor(Host host) {
        // The text colour of button011_ac stands for the key colour.
        return ((TextView) host.activity().findViewById(R.id.button011_ac)).getCurrentTextColor();
    }

    @Test
    public void switchesChangeTheCalculatorAndSurviveARestart() {
        // After 7 and =, a long-press on button044_a opens the history dialog, which is the
        // baseline for the history check below.
        Host host = Host.launch(true).click("button021_7").click("button054_q").longClick("button044_a");
        assertTrue(host.screen().contains("dialog_history_result_"));
        host.back().click("blank_menu_Btn").click("button_setting");
        // The three switches have the three effects checked below: sin shown selected, a 50 ms
        // vibration on a key, and no history dialog on the long-press.
        host.click("settings_inverse_switch").click("settings_vibrator_switch").click("settings_statistic_switch");
        host.click("settings_back_btn");
        // The same host and a new launch must both show the settings, so they are saved.
        for (Host h : new Host[] {host, Host.launch(true)}) {
            assertTrue(h.activity() instanceof MainActivity);
            assertTrue(h.activity().findViewById(R.id.button214_sin).isSelected());
            Vibrator vibrator = (Vibrator) h.activity().getSystemService(Context.VIBRATOR_SERVICE);
            h.click("button021_7");
            assertEquals(50L, shadowOf(vibrator).getMilliseconds());
            assertFalse(h.longClick("button044_a").screen().contains("dialog_history_result_"));
        }
    }

    @Test
    public void paletteAndCustomColoursReachTheCalculator() {
        // Key colour of a fresh install, before any theme is chosen.
        int plain = keyColor(Host.launch(true));
        Host host = openSettings().click("settings_theme_tv");
        assertTrue(host.activity() instanceof ThemeActivity);
        // Swatch 1 with fill ticked gives the keys yellow text and fills textView1's background
        // yellow as well.
        host.click("theme_color1").click("theme_fill_cb").click("theme_enter_btn");
        assertTrue(host.activity() instanceof SettingsActivity);
        host.click("settings_back_btn");
        int yellow = host.activity().getColor(R.color.tag_yellow);
        assertEquals(yellow, keyColor(host));
        assertEquals(yellow, ((ColorDrawable) host.find("textView1").getBackground()).getColor());
        assertEquals(yellow, keyColor(Host.launch(true)));

        host = openSettings().click("settings_theme_tv");
        ColorPickerView picker = (ColorPickerView) host.find("theme_color_picker");
        try {
            // selectByHsvColor declares IllegalAccessException, so it is rethrown as an
            // AssertionError to fail the test.
            picker.selectByHsvColor(0xFF123456);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        // Lets the picker's listener record the colour before confirming.
        host.settle();
        host.click("theme_enter_btn").click("settings_back_btn");
        assertEquals(0xFF123456, keyColor(host));
        assertEquals(0xFF123456, keyColor(Host.launch(true)));

        // The default swatch leaves the keys as a fresh install draws them.
        host = openSettings().click("settings_theme_tv").click("theme_default_btn").click("theme_enter_btn").click("settings_back_btn");
        // The default swatch brings the keys back to the fresh-install colour.
        assertEquals(plain, keyColor(host));
    }

    @Test
    public void carouselAppliesTheChosenTheme() {
        // Cancelling the guide returns to ThemeActivity.
        Host host = openSettings().click("settings_theme_tv").click("theme_guide_tv").click("theme_select_guide_cancel_btn");
        assertTrue(host.activity() instanceof ThemeActivity);
        host.click("theme_guide_tv").click("theme_select_guide_voice_btn");
        RecyclerView carousel = (RecyclerView) host.find("theme_select_guide_rv");
        // Scrolls the carousel to position 0 and idles 3 s for the smooth scroll to finish, so its
        // hint names Blue.
        carousel.smoothScrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        host.settle();
        assertTrue(host.screen().contains("theme_select_guide_hint_tv: Blue"));
        host.click("theme_select_guide_enter_btn");
        // Confirming in the guide goes straight back to the calculator.
        assertTrue(host.activity() instanceof MainActivity);
        int blue = host.activity().getColor(R.color.tag_blue);
        assertEquals(blue, keyColor(host));
        assertEquals(blue, keyColor(Host.launch(true)));
        // The guide's voice button also saves "voice" as true in main_parameter.
        assertTrue(host.activity().getSharedPreferences("main_parameter", Context.MODE_PRIVATE).getBoolean("voice", false));
    }

    /** Issue 23: picks an item of a settings spinner, leaves Settings and restarts the app. */
    private static Host choose(String spinner, String item) {
        return openSettings().click(spinner).tap(item).click("settings_back_btn").restart("");
    }

    private static Host keys(Host host, String... keys) {
        // Clicks each key id in order and returns the host for chaining.
        for (String key : keys) host.click(key);
        return host;
    }

    @Test
    public void decimalPlacesRoundEachResult() {
        // 2, button014_d, 3 and = give 0.67, so with two decimal places the 0.666… result rounds
        // up rather than being cut to 0.66.
        Host host = keys(choose("settings_scale_ns", "2"), "button042_2", "button014_d", "button043_3", "button054_q");
        assertTrue(host.screen(), host.screen().contains("textView2: 0.67\n"));
    }

    @Test
    public void radiansReachTheTrigKeys() {
        // Swiping viewPager1 to page 2 shows the scientific keys, whose ids start with button1 or
        // button2. sin(1) in radians is 0.84147098481, and the hint reads Rad.
        Host host = keys(choose("settings_angle_ns", "Radians").swipe("viewPager1", 2), "button214_sin", "button141_1", "button112_b", "button154_q");
        assertTrue(host.screen(), host.screen().contains("textViewHint1: Rad\ntextView1: sin(1)=\ntextView2: 0.84147098481\n"));
    }

    @Test
    @Config(qualifiers = "+zh")
    public void threeDigitGroupsReplaceTheChineseFours() {
        String[] digits = {"button041_1", "button042_2", "button043_3", "button031_4", "button032_5", "button033_6", "button021_7"};
        // In Chinese the digits 1234567 are grouped by four by default, giving 123,4567.
        assertTrue(keys(Host.launch(true), digits).screen().contains("textView2: 123,4567\n"));
        // Picking 三位一组 (groups of three) gives 1,234,567.
        Host host = keys(choose("settings_interval_ns", "三位一组"), digits);
        assertTrue(host.screen(), host.screen().contains("textView2: 1,234,567\n"));
    }

    private static int textColor(Host host, String idName) {
        return ((TextView) host.find(idName)).getCurrentTextColor();
    }

    /** Dark draws light text on dark, Light draws it again as a fresh install does, and so does the guide's Black theme. */
    @Test
    public void darkModeShowsOnTheCalculatorAndSettings() {
        // Text colour of a fresh install, before any theme mode is chosen.
        int dayText = textColor(Host.launch(true), "textView1");
        Host host = choose("settings_theme_mode_ns", "Dark");
        // Dark mode draws text in 0xFFE6E6E6, on the calculator and on the settings switches
        // alike.
        assertEquals(0xFFE6E6E6, textColor(host, "textView1"));
        assertEquals(0xFFE6E6E6, textColor(host.click("blank_menu_Btn").click("button_setting"), "settings_voice_switch"));
        host = choose("settings_theme_mode_ns", "Light");
        assertEquals(dayText, textColor(host, "textView1"));
        // Position 4 of the guide's carousel is the Black theme, which draws the same light text.
        host = openSettings().click("settings_theme_tv").click("theme_guide_tv").swipe("theme_select_guide_rv", 4);
        assertTrue(host.screen(), host.screen().contains("theme_select_guide_hint_tv: Black"));
        assertEquals(0xFFE6E6E6, textColor(host.click("theme_select_guide_enter_btn"), "textView1"));
    }
}
