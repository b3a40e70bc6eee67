/*
 * Handles clicks for two screens. Built with a MainActivity and a dialog, it answers the rate
 * prompt: it may open the app's store page, then saves the reminder and closes the dialog. Built
 * with an AboutActivity, the mode picks the action: 0 builds and shows a rating dialog, 1 finishes
 * the activity, and any other value opens the bundled help page in WebActivity.
 */
package app.accounts.tags;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.AboutActivity;
import com.example.simplecalculate.ui.activity.MainActivity;
import com.example.simplecalculate.ui.activity.WebActivity;

import app.calc3.ColorUtils;
import app.calc3.ThemeColors;
import app.account.helpers.DismissDialogListener;
import app.account.helpers.ClickHandler;
import androidx.appcompat.app.AlertDialog;

public final class AboutClickListener implements View.OnClickListener
{
	/**
	 * Selects the action in onClick, and its meaning differs between the two constructors.
	 */
	public final int mode;
	public final AboutActivity activity;
	/**
	 * Set only by the three-argument constructor; when it is non-null, onClick takes the
	 * rate-prompt path and never reads activity.
	 */
	public MainActivity mainActivity;
	public AlertDialog dialog;
	
	public AboutClickListener(AboutActivity aboutActivity, int n) {
		this.mode = n;
		this.activity = aboutActivity;
	}

	/** The calculator's rate prompt: mode 0 cancels, 1 opens the store; both put the next prompt off. */
	public AboutClickListener(MainActivity mainActivity, AlertDialog dialog, int n) {
		// This leaves activity null, which is why onClick must return before the switch when
		// mainActivity is set.
		this(null, n);
		this.mainActivity = mainActivity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		if (mainActivity != null) {
			if (mode == 1) {
				// The third argument is a store package picked by a device check, or empty
				// otherwise.
				ColorUtils.openMarket(mainActivity, mainActivity.getPackageName(), ColorUtils.isHuaweiDevice() ? "com.huawei.appmarket" : "");
			}
			// Sets the reminder counter to minus its day count, e.g. days 7 gives -7, and
			// saveCountdown persists it; this runs for both modes.
			mainActivity.reminder.cycleIndex = -mainActivity.reminder.days;
			mainActivity.saveCountdown(mainActivity.reminder);
			dialog.dismiss();
			return;
		}
		switch (this.mode) {
			default: {
				AboutActivity aboutActivity = this.activity;
				Intent intent = new Intent(aboutActivity, WebActivity.class);
				intent.putExtra("title", aboutActivity.getString(R.string.about_help));
				// Chooses the Chinese or English help asset from the application's language.
				String url = ColorUtils.isChinese(aboutActivity.getApplication()) ? "file:///android_asset/helpCN.html" : "file:///android_asset/helpEn.html";
				intent.putExtra("url", url);
				aboutActivity.startActivity(intent);
				return;
			}
			case 1: {
				AboutActivity aboutActivity = this.activity;
				aboutActivity.finish();
				return;
			}
			case 0: {
				AboutActivity aboutActivity = this.activity;
				try {
					View dialogView = LayoutInflater.from(aboutActivity).inflate(R.layout.dialog_about_layout, null, false);
					AlertDialog.Builder builder = new AlertDialog.Builder(aboutActivity);
					builder.setView(dialogView);
					AlertDialog dialog = builder.create();
					TextView titleView = dialogView.findViewById(R.id.about_dialog_prompt_title_tv);
					TextView contentView = dialogView.findViewById(R.id.about_dialog_prompt_content_tv);
					Button cancelButton = dialogView.findViewById(R.id.about_dialog_prompt_cancel_Btn);
					Button enterButton = dialogView.findViewById(R.id.about_dialog_prompt_enter_Btn);
					titleView.setText(aboutActivity.getString(R.string.app_mark));
					titleView.setGravity(Gravity.LEFT);
					contentView.setText(aboutActivity.getString(R.string.dialog_about_content));
					cancelButton.setText(aboutActivity.getString(R.string.cancel));
					enterButton.setText(aboutActivity.getString(R.string.FiveStar));
					cancelButton.setOnClickListener(new DismissDialogListener(dialog, 1));
					enterButton.setOnClickListener(new ClickHandler(aboutActivity, dialog));
					// A zero colour from tagColor means none, so the button keeps the layout's
					// text colour.
					if (ThemeColors.tagColor(aboutActivity.themeColorPrimary, aboutActivity.themeColorAccent, aboutActivity) != 0) {
						enterButton.setTextColor(ThemeColors.tagColor(aboutActivity.themeColorPrimary, aboutActivity.themeColorAccent, aboutActivity));
					}
					// With setCancelable(true) below, touches outside the dialog do not close it
					// but the back key does.
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					Window window = dialog.getWindow();
					dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					// Width and height are set after show(). Width is 5/6 of the screen with
					// integer division, e.g. 1080 px gives 900.
					window.setLayout(aboutActivity.getResources().getDisplayMetrics().widthPixels / 6 * 5, ViewGroup.LayoutParams.WRAP_CONTENT);
					dialog.setCancelable(true);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
		}
	}
}
