/*
 * Runs one of two tasks on MainActivity state, chosen by the mode given to the constructor. Speech
 * mode drains speechBuffer on whatever thread runs it and sleeps between utterances, so it blocks
 * that thread until speaking ends.
 */
package app.accounts.tags;

import android.speech.tts.TextToSpeech;
import android.view.View;

import com.example.simplecalculate.ui.activity.MainActivity;

import app.calc3.ColorUtils;
import logging.Logger;

/**
 * mode 0 speaks buffered text. Any other value scrolls cursorEditText to its last line.
 */
public final class MainTaskRunnable implements Runnable
{
	public final int mode;
	public final MainActivity activity;
	
	public MainTaskRunnable(MainActivity mainActivity, int n) {
		this.mode = n;
		this.activity = mainActivity;
	}
	
	@Override
	public final void run() {
		switch (this.mode) {
			default: {
				MainActivity mainActivity = this.activity;
				if (mainActivity.cursorEditText.getVisibility() != View.VISIBLE || mainActivity.cursorFromEnd != 0) return;
				// The top of line lineCount is the bottom of the text; e.g. text 600 px tall in a
				// 400 px view scrolls to 200, while shorter text gives a negative value that is
				// clamped to 0.
				int scrollY = Math.max(mainActivity.cursorEditText.getLayout().getLineTop(mainActivity.cursorEditText.getLineCount()) - mainActivity.cursorEditText.getHeight(), 0);
				mainActivity.cursorEditText.scrollTo(0, scrollY);
				return;
			}
			case 0: {
				MainActivity mainActivity = this.activity;
				try {
					while (mainActivity.speechBuffer.length() > 0) {
						mainActivity.voiceRunning = true;
						String text = mainActivity.speechBuffer.toString();
						if (ColorUtils.isChinese(mainActivity) && mainActivity.textToSpeech != null) {
							Logger.root.log("calculate_startAuto: 执行语音播报1:%s", text);
							mainActivity.textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "textId");
						} else {
							mainActivity.playTouchSound();
						}
						// Removes only the snapshot's length from the front, so text appended
						// while speaking stays for the next pass.
						mainActivity.speechBuffer.delete(0, text.length());
						// Wait until the current utterance has finished
						TextToSpeech textToSpeech;
						// Polls every 50 ms, and a null textToSpeech ends the wait at once.
						while ((textToSpeech = mainActivity.textToSpeech) != null && textToSpeech.isSpeaking()) {
							Thread.sleep(50L);
						}
					}
					mainActivity.voiceRunning = false;
					return;
				}
				catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
		}
	}
}
