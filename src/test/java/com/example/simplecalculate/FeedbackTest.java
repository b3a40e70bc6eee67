/*
 * Drives the feedback screen through Host, reaching it from the main screen's menu pager, and
 * checks the form's rules against both the toasts and the FeedbackActivity's feedbackInfo record.
 * Each check runs in a fresh app with the guide skipped. The helpers return the toast text, or the
 * exception from a send that gets past every check. That exception shows the record was fully
 * built just before the request failed to start. State shared between sends, such as the stored
 * contact and the daily send count, is what several tests check.
 */
package com.example.simplecalculate;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.calc3.ColorUtils;
import app.ledger.FeedbackRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** Issue 13: the feedback screen, opened from the menu's second page. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private static final String EMAIL = "me.x@example.com";

    private static Host feedback(Host host) {
        // The pager is flipped without animation and settled first, because Host only finds views
        // inside the window, so the button on page 1 cannot be found until that page is showing.
        host.click("blank_menu_Btn");
        ((ViewPager2) host.find("top_menu_viewPager")).setCurrentItem(1, false);
        host.settle();
        host.click("top_menu2_button_feedback");
        assertTrue(host.activity() instanceof FeedbackActivity);
        // Reading the screen once uses up any toast pending from the launch, so the next send()
        // reports only its own toast.
        host.screen();
        return host;
    }

    private static FeedbackRecord record(Host host) {
        return ((FeedbackActivity) host.activity()).feedbackInfo;
    }

    /** Fills contact and message and sends: the toast shown, or "" when none. */
    private static String send(Host host, String contact, String message) {
        host.type("feedback_contact_tv", contact).type("feedback_context_msg_tv", message).click("feedback_context_msg_btn");
        String screen = host.screen();
        // "[toast] " is eight characters, so a screen of "[toast] Email address is
        // incorrect\n[FeedbackActivity]..." yields the text between them and the first newline.
        return screen.startsWith("[toast] ") ? screen.substring(8, screen.indexOf('\n')) : "";
    }

    /** Sends a valid form; the empty hidden address makes Retrofit refuse it, out of the click. */
    private static IllegalArgumentException sendToHiddenAddress(Host host, String message) {
        host.type("feedback_contact_tv", EMAIL).type("feedback_context_msg_tv", message);
        return assertThrows(IllegalArgumentException.class, () -> host.click("feedback_context_msg_btn"));
    }

    @Test
    public void pickedTypeIsTheOnlySelectedOne() {
        Host host = feedback(Host.launch(true));
        assertTrue(host.find("feedback_tag_idea_btn").isSelected());
        String[] buttons = {"feedback_tag_idea_btn", "feedback_tag_err_btn", "feedback_tag_help_btn"};
        // The tags are visited 1, 2, then 0, so each button is checked both as the one picked and
        // while another is picked, and the run ends on the default.
        for (int tag : new int[] {1, 2, 0}) {
            host.click(buttons[tag]);
            for (int i = 0; i < 3; i++) {
                assertEquals(buttons[i], i == tag, host.find(buttons[i]).isSelected());
            }
            assertEquals(tag, record(host).tag);
        }
    }

    @Test
    public void contactMustBeAnEmailAndIsKeptForNextTime() {
        Host host = feedback(Host.launch(true));
        assertEquals("联系方式不能为空", send(host, "", "hello"));
        assertEquals("Email address is incorrect", send(host, "12345678901", "hello"));
        assertEquals("Email address is incorrect", send(host, "me@", "hello"));
        // The email passes: the next check (the message) answers.
        assertEquals("反馈内容不能为空", send(host, EMAIL, ""));
        // Leaving and reopening the screen shows the contact field filled from what the last send
        // stored.
        host.back();
        assertTrue(feedback(host).screen().contains("feedback_contact_tv: " + EMAIL + "\n"));
    }

    @Test
    public void emptyMessageIsRefusedAndSwearWordsAreStarred() {
        Host host = feedback(Host.launch(true));
        assertEquals("反馈内容不能为空", send(host, EMAIL, ""));
        // A refused send leaves the message unset, so the record only receives a message once the
        // checks pass.
        assertNull(record(host).message);
        sendToHiddenAddress(host, "你这垃圾fuck妈的");
        // The stored message puts the starred text after a blank line, behind the prefix the
        // screen adds.
        assertTrue(record(host).message, record(host).message.endsWith("\n\n你这*******"));
        // A starred message counts as five sends: the next one is refused.
        assertEquals("提交次数过多", send(host, EMAIL, "你这垃圾"));
    }

    @Test
    public void attachLogAddsTheLastCalculations() {
        // One calculation with result 9 is made before opening feedback, so that the log has an
        // entry to attach.
        Host host = Host.launch(true).click("button021_7").click("button044_a").click("button042_2").click("button054_q");
        feedback(host);
        sendToHiddenAddress(host, "hello");
        // With the box unchecked, the log is the empty string, not null.
        assertEquals("", record(host).log);
        host.click("feedback_log_select_checkBox");
        sendToHiddenAddress(host, "hello");
        // A checked box attaches a JSON array of recent calculations, here one whose
        // calculateResult is "9".
        assertTrue(record(host).log, record(host).log.startsWith("[{") && record(host).log.contains("\"calculateResult\":\"9\""));
    }

    @Test
    public void moreThanFiveSendsADayAreRefused() {
        // The count is stored under today's key from ColorUtils.currentDate(), set to 6, so the
        // first send of this run is already over the daily limit.
        RuntimeEnvironment.getApplication().getSharedPreferences("operator_log", 0).edit()
                .putString("map", "{\"contact\":\"" + EMAIL + "\",\"" + ColorUtils.currentDate() + "\":\"6\"}").commit();
        Host host = feedback(Host.launch(true));
        assertEquals("提交次数过多", send(host, EMAIL, "hello"));
        // The spinner never appeared, because the refusal comes before any request is built.
        assertEquals(View.GONE, host.activity().findViewById(R.id.feedback_progressbar).getVisibility());
    }

    @Test
    public void sendBuildsTheRecordThenFailsOnTheEmptyHiddenAddress() {
        Host host = feedback(Host.launch(true));
        IllegalArgumentException e = sendToHiddenAddress(host, "hello");
        // Retrofit refuses the empty base address as soon as the request is built, so the
        // exception escapes the click.
        assertEquals("Expected URL scheme 'http' or 'https' but no colon was found", e.getMessage());
        FeedbackRecord record = record(host);
        assertEquals(EMAIL, record.contact);
        assertEquals("", record.key);
        assertEquals(0, record.tag);
        // The time has a four-digit year, a 'T' and three digits of milliseconds, with no zone.
        assertTrue(record.dateTime.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
        // The added screen-resolution block comes first, then a blank line, then the text that was
        // typed.
        assertTrue(record.message, record.message.startsWith("屏幕分辨率信息：") && record.message.endsWith("\n\nhello"));
        // The spinner was shown for the request, and no toast or reply ever comes.
        assertEquals(View.VISIBLE, host.activity().findViewById(R.id.feedback_progressbar).getVisibility());
        // No toast appears, because the exception ends the click before any reply could be
        // handled.
        assertFalse(host.screen().contains("[toast]"));
    }
}
