package com.example.simplecalculate;

import android.app.KeyguardManager;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowVibrator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app on its host, a common phone (411×891 dp, with a screen lock), and reads
 * commands on standard input (see Host.run), printing the screen's texts after the launch and
 * after each command, and what the phone did besides: its vibration, speech and sounds. The
 * system property locale (e.g. zh-rCN) sets the phone's language.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {
    /**
     * Holds every player created since the last phone() call.
     */
    private static final List<ShadowMediaPlayer> sounds = new ArrayList<>();

    @Test
    public void start() throws Exception {
        if (System.getProperty("locale") != null) {
            // The "+" adds the language to the size qualifiers above instead of replacing them.
            RuntimeEnvironment.setQualifiers("+" + System.getProperty("locale"));
        }
        // Every sound reports 100 ms and prepares at once, so players can run to completion.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        // With a secure device, the forgotten-PIN link can start the credential screen.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        // The argument is true only when the system property behind is "true".
        Host host = Host.launch(Boolean.getBoolean("behind"));
        System.out.print(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // Blank lines are skipped and not echoed.
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                // run returns false to end the session.
                if (!host.run(line)) {
                    break;
                }
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            }
            System.out.print(phone() + host.screen());
            if (host.activity().isFinishing()) {
                System.out.println("(the app has closed)");
                break;
            }
        }
    }

    /** The phone's vibration, speech and sounds since the last call. */
    private static String phone() {
        StringBuilder out = new StringBuilder();
        // The vibrator shadow keeps the last vibration. It is reset so one buzz is reported once.
        long vibrated = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class)).getMilliseconds();
        if (vibrated > 0) {
            out.append("[vibrate ").append(vibrated).append(" ms]\n");
            ShadowVibrator.reset();
        }
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (speech != null && shadowOf(speech).getLastSpokenText() != null) {
            out.append("[speak ").append(shadowOf(speech).getLastSpokenText()).append("]\n");
            // Cleared so a later command does not report the same speech again.
            shadowOf(speech).clearLastSpokenText();
        }
        for (ShadowMediaPlayer sound : sounds) {
            // A player that finished its sound is released (END).
            if (sound.getState() == ShadowMediaPlayer.State.STARTED || sound.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED
                    || sound.getState() == ShadowMediaPlayer.State.END) {
                out.append("[sound]\n");
            }
        }
        // Each player is judged only once, on the call after it was created.
        sounds.clear();
        return out.toString();
    }

    public static void main(String[] args) {
        // Runs the test outside a test task. The exit code is 0 only when it passes.
        Result result = new JUnitCore().run(StartApp.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
