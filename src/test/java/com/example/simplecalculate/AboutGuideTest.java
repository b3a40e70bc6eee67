/*
 * Robolectric tests that reach the About screen through the main menu, open its rate dialog and
 * web pages, run the update check against a local server, and walk the first-run consent screen.
 * Host clicks views by id name, and screen() returns a text dump of idName: text lines plus
 * bracketed lines for the activity, dialogs, toasts and fired intents. Host.launch(true) lands on
 * MainActivity, Host.launch() on the consent screen.
 */
package com.example.simplecalculate;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.AboutActivity;
import com.example.simplecalculate.ui.activity.FeedbackActivity;
import com.example.simplecalculate.ui.activity.GuideActivity;
import com.example.simplecalculate.ui.activity.GuidePrivacyActivity;
import com.example.simplecalculate.ui.activity.WebActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import updateserver.UpdateServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: About, its rate dialog, the web pages, the update check and the first-run consent. */
@RunWith(RobolectricTestRunner.class)
public class AboutGuideTest {

    /**
     * Opens the menu and its About button; the instanceof check fails early if navigation lands
     * elsewhere.
     */
    private static Host about() {
        Host host = Host.launch(true).click("blank_menu_Btn").click("button_about");
        assertTrue(host.activity() instanceof AboutActivity);
        return host;
    }

    /** The page WebActivity shows: its title line and the url it loaded (a shipped asset). */
    private static String page(Host host) throws Exception {
        assertTrue(host.activity() instanceof WebActivity);
        String url = shadowOf((WebView) host.activity().findViewById(R.id.web_view)).getLastLoadedUrl();
        // Cutting the first 22 characters off the loaded url must leave a path the asset manager
        // opens, and that file must contain <html, so the page is a bundled HTML asset.
        assertTrue(new String(host.activity().getAssets().open(url.substring(22)).readAllBytes()).contains("<html"));
        // Screen text and url are joined so callers can test the title with contains and the file
        // name with endsWith.
        return host.screen() + url;
    }

    @Test
    public void aboutShowsTheVersion() {
        assertTrue(about().screen().contains("textView3: Version 1.0\n"));
    }

    @Test
    public void rateDialogCancelsOrOpensTheStore() {
        Host host = about().click("button");
        String dialog = host.screen();
        assertTrue(dialog, dialog.contains("[dialog]\nabout_dialog_prompt_title_tv: Rate this app\n"));
        host.click("about_dialog_prompt_cancel_Btn");
        assertFalse(host.screen().contains("[dialog]"));
        host.click("button").click("about_dialog_prompt_enter_Btn");
        String after = host.screen();
        // After Rate, the VIEW intent with the store url is the first line, ahead of the
        // still-open About activity, and the dialog is gone.
        assertTrue(after, after.startsWith("[intent] android.intent.action.VIEW market://details?id=com.example.calculate\n[AboutActivity]"));
        assertFalse(after.contains("[dialog]"));
    }

    @Test
    public void privacyAndHelpPagesOpenWithTheirTitle() throws Exception {
        Host host = about().click("about_privacy_btn");
        String privacy = page(host);
        assertTrue(privacy, privacy.contains("web_title_tv: Privacy Policy\n") && privacy.endsWith("privacyPolicyEN.html"));
        host.click("web_back_btn");
        assertTrue(host.activity() instanceof AboutActivity);
        // In English the About screen hides its help button; the menu's second page opens help.
        assertFalse(host.screen().contains("about_help_btn"));
        host.click("button_back_about");
        ((ViewPager2) host.find("top_menu_viewPager")).setCurrentItem(1, false);
        // Lets the page change take effect so the second page's help button exists before it is
        // clicked.
        host.settle();
        String help = page(host.click("top_menu2_button_help"));
        assertTrue(help, help.contains("web_title_tv: Help\n") && help.endsWith("helpEn.html"));
    }

    @Test
    public void updateCheckToastsOnlyWithoutANewerVersion() throws Exception {
        File version = File.createTempFile("version", ".txt");
        // A local server on port 18095 serves the temp file's content as the latest version;
        // rewriting the file between checks changes the answer without a restart.
        HttpServer server = UpdateServer.start(18095, version.getPath());
        try {
            Host host = about();
            host.screen();
            Files.writeString(version.toPath(), "1");
            // Served version 1 matches the Version 1.0 shown on About, so a toast says nothing is
            // newer; version 2 is newer and no toast appears, leaving the activity tag as the
            // first line.
            assertEquals("[toast] You already have the latest version", check(host));
            Files.writeString(version.toPath(), "2");
            assertEquals("[AboutActivity]", check(host));
        } finally {
            server.stop(0);
        }
    }

    /** Clicks the update button and waits for the service's broadcast; returns the screen's first line. */
    private static String check(Host host) throws InterruptedException {
        int before = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        host.click("button_update");
        // Polls at most 50 times 100 ms, about 5 s, until a new broadcast is recorded, settling
        // the main looper each pass so the reply is handled; on timeout the screen alone decides
        // the result.
        for (int i = 0; i < 50 && shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() == before; i++) {
            Thread.sleep(100);
            host.settle();
        }
        host.settle();
        String screen = host.screen();
        return screen.substring(0, screen.indexOf('\n'));
    }

    @Test
    public void consentAgreeRunsTheDeviceCheckWhichSendsToFeedback() {
        Host host = Host.launch();
        assertTrue(host.activity() instanceof GuidePrivacyActivity);
        TextView statement = (TextView) host.find("guide_privacy_content_tv");
        Spanned text = (Spanned) statement.getText();
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("Privacy Policy and User Agreement", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(statement);
        host.settle();
        assertTrue(host.screen().contains("web_title_tv: Privacy Policy\n"));
        // Returning from the policy page and agreeing starts the device check, which must end on
        // the feedback screen with its error hint.
        host.back().click("guide_privacy_enter_Btn");
        assertTrue(host.activity() instanceof FeedbackActivity);
        assertEquals("Something went wrong", ((TextView) host.find("feedback_context_msg_tv")).getHint().toString());
        // Consent never completed: back on the guide, its hints and close button stay hidden.
        host.back();
        assertTrue(host.activity() instanceof GuideActivity);
        assertEquals("[GuideActivity]\n", host.screen());
    }

    @Test
    public void consentExitGoesHome() {
        Host host = Host.launch().click("guide_privacy_cancel_Btn");
        // Exit fires a MAIN intent with no data, and the guide stays the current activity.
        assertEquals("[intent] android.intent.action.MAIN null\n[GuideActivity]\n", host.screen());
    }
}
