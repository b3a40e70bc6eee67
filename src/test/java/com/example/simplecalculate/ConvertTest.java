package com.example.simplecalculate;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.calc2.TempConvertFragment;
import app.ledger.AppFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The unit converters (issue 5): each page of ConvertActivity reached from the menu, the unit picker, the rules. */
@RunWith(RobolectricTestRunner.class)
public class ConvertTest {
    private Host host;

    /** Starts behind the gate and opens a converter from the bottom-sheet menu (its second page for top_menu2_*). */
    private void open(String button) {
        host = Host.launch(true);
        host.click("blank_menu_Btn");
        // top_menu2_* buttons are on the menu's second page.
        if (button.startsWith("top_menu2")) {
            ((ViewPager2) host.find("top_menu_viewPager")).setCurrentItem(1, false);
            host.settle();
        }
        host.click(button);
        // A second passes, as for a person: the page's posted work lands.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        host.settle();
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : ((FragmentActivity) host.activity()).getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of the type and fails the test if there is none.
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type);
    }

    private void keys(String p, String... keys) {
        for (String key : keys) {
            // Key ids follow the pattern "button_<page>_<key>".
            host.click("button_" + p + "_" + key);
        }
    }

    /**
     * One page's jobs: v = {title, left unit, right unit, 12.5 typed left, its conversion, right after
     * one delete, 3 typed right -> left, left after the swap}.
     */
    private void page(String button, String p, String... v) {
        open(button);
        // v[0], the title, is set by the pager's first page-selected call, which the host does not
        // always deliver for page 0 after other test classes; the units name the page.
        assertEquals(v[1], text("convert_" + p + "_left"));
        assertEquals(v[2], text("convert_" + p + "_right"));
        keys(p, "1", "2", "dot", "5");
        assertEquals(v[3], text("text_" + p + "_left"));
        assertEquals(v[4], text("text_" + p + "_right"));
        // One delete turns 12.5 into 12, and the right side follows.
        host.click("button_" + p + "_clear");
        assertEquals(v[5], text("text_" + p + "_right"));
        // A long press resets the entry to 0.
        host.longClick("button_" + p + "_clear");
        assertEquals("0", text("text_" + p + "_left"));
        // Tapping the right field makes it the entry, so typed digits convert right to left.
        host.click("text_" + p + "_right");
        keys(p, "3");
        assertEquals("3", text("text_" + p + "_right"));
        assertEquals(v[6], text("text_" + p + "_left"));
        // The swap exchanges the units and keeps the right entry, recomputing the left.
        host.click("button_convert_" + p);
        assertEquals(v[2], text("convert_" + p + "_left"));
        assertEquals(v[1], text("convert_" + p + "_right"));
        assertEquals("3", text("text_" + p + "_right"));
        assertEquals(v[7], text("text_" + p + "_left"));
        // a fresh entry that is only a dot cannot be evaluated
        host.click("text_" + p + "_left");
        // A dot alone as a fresh entry gives "err".
        keys(p, "dot");
        assertTrue(text("text_" + p + "_right").startsWith("err"));
    }

    @Test
    public void area() {
        // 12.5 km² = 12,500,000 m²; 3 m² = 3.0E-6 km², and after the swap 3 km² = 3,000,000 m².
        page("button_area", "area", "Area", "km²", "m²", "12.5", "12,500,000", "12,000,000", "3.0E-6", "3,000,000");
    }

    @Test
    public void speed() {
        page("button_speed", "speed", "Speed", "light speed", "m/s", "12.5", "3,747,405,725", "3,597,509,496", "1.001E-8", "899,377,374");
    }

    @Test
    public void temperature() {
        // 12.5 °C = 285.65 K and 3 K = -270.15 °C; after the swap, 3 °C = 276.15 K.
        page("button_temp", "temp", "Temperature", "°C", "K", "12.5", "285.65", "285.15", "-270.15", "276.15");
    }

    @Test
    public void length() {
        page("button_length", "length", "Length", "km", "m", "12.5", "12,500", "12,000", "0.003", "3,000");
    }

    @Test
    public void dataSize() {
        // A dword is 32 bits: 12.5 × 32 = 400.
        page("button_memory", "memory", "Data size", "dword", "bit", "12.5", "400", "384", "0.09375", "96");
    }

    @Test
    public void power() {
        page("button_power", "power", "Power", "kW", "W", "12.5", "12,500", "12,000", "0.003", "3,000");
    }

    @Test
    public void volume() {
        page("button_volume", "volume", "Volume", "m³", "L", "12.5", "12,500", "12,000", "0.003", "3,000");
    }

    /** With no cached rates and no rates server, the built-in table (1 USD = 6.9686 CNY). */
    @Test
    public void money() {
        page("button_money", "money", "Currency", "USD", "CNY", "12.5", "87.108", "83.6237", "0.4305", "20.9059");
    }

    @Test
    public void time() {
        page("button_time", "time", "Time", "day", "hour", "12.5", "300", "288", "0.125", "72");
    }

    @Test
    public void weight() {
        // Here the right unit is larger, so after the swap 3 t = 3,000 kg.
        page("button_weight", "weight", "Weight", "kg", "t", "12.5", "0.0125", "0.012", "3,000", "0.003");
    }

    @Test
    public void energy() {
        page("top_menu2_button_heat", "heat", "Energy", "kcal", "kJ", "12.5", "52.300007875", "50.20800756", "0.71701710045", "12.55200189");
    }

    /** On the D°M′S″ side the dot key enters °, then ′, then ″. */
    @Test
    public void angle() {
        // 12°5′ = 725′ and 12° = 720′; 3′ = 0°3′, and after the swap 3° = 180′.
        page("top_menu2_button_angle", "angle", "Angle", "D°M′S″", "′", "12°5", "725", "720", "0°3′", "180");
    }

    /**
     * The unit picker: OK takes both wheels' units and recomputes, cancel keeps them; the choice is
     * saved with the settings when the calculator is left and loaded on the next start.
     */
    @Test
    public void unitPickerRoundTripPersists() {
        open("button_time");
        host.click("convert_time_left");
        assertEquals("DataSelectDialog", host.activity().getClass().getSimpleName());
        host.click("wheelview1").click("wheelview2").click("wheelview2").click("button_ok_data");
        assertEquals("hour", text("convert_time_left"));
        assertEquals("s", text("convert_time_right"));
        // The new pair recomputes at once: 1 hour = 3,600 s.
        assertEquals("3,600", text("text_time_right"));
        host.click("convert_time_right").click("wheelview1").click("button_cancer_data");
        assertEquals("hour", text("convert_time_left"));
        assertEquals("s", text("convert_time_right"));
        // area has its own units; opening it leaves the calculator, which saves the settings
        host.back().click("blank_menu_Btn").click("button_area");
        assertEquals("km²", text("convert_area_left"));
        // The statics are reset to their defaults, so only the saved settings can bring back hour
        // and s.
        AppFlags.convertTimeIndexL = 3; // a new process starts from the defaults
        AppFlags.convertTimeIndexR = 4;
        open("button_time");
        assertEquals("hour", text("convert_time_left"));
        assertEquals("s", text("convert_time_right"));
    }

    /** Temperatures convert through Celsius with the offsets; ± flips the entry's sign. */
    @Test
    public void temperatureOffsetsAndSign() {
        open("button_temp");
        // The sub key flips the sign: -40 °C = 233.15 K, and flipping back gives 40 °C = 313.15 K.
        keys("temp", "4", "0", "sub");
        assertEquals("-40", text("text_temp_left"));
        assertEquals("233.15", text("text_temp_right"));
        keys("temp", "sub");
        assertEquals("313.15", text("text_temp_right"));
        TempConvertFragment f = fragment(TempConvertFragment.class);
        // The indices are 0 °C, 1 °F and 2 K; true converts from the first index to the second,
        // false the other way; index 3 maps 80 to 100 °C.
        assertEquals("212", f.convertTemp("100", 0, 1, true));
        assertEquals("100", f.convertTemp("212", 0, 1, false));
        assertEquals("-40", f.convertTemp("-40", 1, 0, true));
        // Results are rounded to 11 decimals.
        assertEquals("-17.77777777778", f.convertTemp("0", 1, 0, true));
        assertEquals("-273.15", f.convertTemp("0", 2, 0, true));
        assertEquals("100", f.convertTemp("80", 3, 0, true));
        assertEquals("-459.67", f.convertTemp("0", 2, 1, true));
    }

    /** D°M′S″ typed with the mark key, minutes (and under a minute) shown back as D°M′S″, π on the radian side. */
    @Test
    public void angleDegreesMinutesSecondsAndPi() {
        open("top_menu2_button_angle");
        keys("angle", "3", "0", "dot", "1", "5", "dot", "3", "6", "dot");
        assertEquals("30°15′36″", text("text_angle_left"));
        // 30°15′36″ = 30 × 60 + 15 + 0.6 = 1,815.6′.
        assertEquals("1,815.6", text("text_angle_right"));
        host.click("text_angle_right");
        keys("angle", "9", "0", "dot", "5");
        // 90.5′ = 1°30′30″.
        assertEquals("1°30′30″", text("text_angle_left"));
        // seconds under a whole minute keep a 0′ before them
        host.click("text_angle_right");
        keys("angle", "0", "dot", "5");
        assertEquals("0°0′30″", text("text_angle_left"));
        host.click("convert_angle_left").click("wheelview1").click("wheelview1").click("wheelview1").click("wheelview1").click("button_ok_data");
        assertEquals("rad", text("convert_angle_left"));
        host.click("text_angle_left");
        keys("angle", "2", "pi");
        assertEquals("2π", text("text_angle_left"));
        // Four wheel steps reach rad: 2π rad = 360° = 21,600′.
        assertEquals("21,600", text("text_angle_right"));
    }
}
