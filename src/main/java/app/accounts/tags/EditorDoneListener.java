/*
 * Editor-action callback for the accounts screen that shows a short toast when the keyboard's
 * search action fires, with the activity's application context as the toast context.
 */
package app.accounts.tags;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.example.simplecalculate.ui.activity.AccountsActivity;

public final class EditorDoneListener implements TextView.OnEditorActionListener {
	public final AccountsActivity activity;

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			Toast.makeText(activity.getApplicationContext(), "点击确定按钮", Toast.LENGTH_SHORT).show();
		}

		// Returning false marks the action as not consumed, so the editor's default handling still
		// runs, including after the toast.
		return false;
	}

	public EditorDoneListener(AccountsActivity activity) {
		this.activity = activity;
	}
}
