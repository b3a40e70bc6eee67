/*
 * Launches with Host.launch(true), checks the Application and front activity types, looks up five
 * keypad and menu ids, and presses 7.
 */
package com.example.simplecalculate;

import com.example.simplecalculate.app.AppCalculator;
import com.example.simplecalculate.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The start as the start command does it: the Application from the manifest, then the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsOnTheCalculatorKeypad() {
        Host host = Host.launch(true);
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppCalculator);
        assertTrue(host.activity() instanceof MainActivity);
        for (String key : new String[] {"button021_7", "button044_a", "button054_q", "button011_ac", "blank_menu_Btn"}) {
            host.find(key);
        }
        host.click("button021_7");
        // The pattern ': 7' plus newline needs a line whose whole text is 7, so a line showing 17
        // or 7.5 does not pass.
        assertTrue(host.screen(), host.screen().contains(": 7\n"));
    }
}
