/*
 * Handles clicks on the about screen's policy entries: mode 0 starts an AboutTask on a new thread,
 * and any other mode opens the privacy policy in WebActivity.
 */
package app.accounts.tags;

import android.content.Intent;
import android.view.View;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.AboutActivity;
import com.example.simplecalculate.ui.activity.WebActivity;

import app.calc3.ColorUtils;
import database.AboutTask;
import app.ledger.AppFlags;

public final class AboutPolicyClickListener implements View.OnClickListener
{
	public final int mode;
	public final AboutActivity activity;
	
	public AboutPolicyClickListener(AboutActivity aboutActivity, int n) {
		this.mode = n;
		this.activity = aboutActivity;
	}
	
	@Override
	public final void onClick(View view) {
		switch (this.mode) {
			default: {
				AboutActivity aboutActivity = this.activity;
				Intent intent = new Intent(aboutActivity, WebActivity.class);
				intent.putExtra("title", aboutActivity.getString(R.string.privacy_policy));
				String url;
				// When AppFlags.pTag is set, the URL comes from key parameter8 of the
				// app.properties asset; otherwise a bundled page matching the app language is
				// used.
				if (AppFlags.pTag) {
					url = ColorUtils.readAssetProperty(aboutActivity, "app.properties", "parameter8");
				} else {
					url = ColorUtils.isChinese(aboutActivity.getApplication()) ? "file:///android_asset/privacyPolicyCN.html" : "file:///android_asset/privacyPolicyEN.html";
				}
				intent.putExtra("url", url);
				aboutActivity.startActivity(intent);
				return;
			}
			case 0: {
				AboutActivity aboutActivity = this.activity;
				// Runs off the UI thread, and the click returns without waiting for it.
				new Thread(new AboutTask(aboutActivity)).start();
				return;
			}
		}
	}
}
