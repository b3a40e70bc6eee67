/*
 * Click handler for the feedback screen. Action 0 sets the activity's tagType to 1 and redraws the
 * tag states, and every other action value finishes the activity.
 */
package app.accounts.tags;

import android.view.View;

import com.example.simplecalculate.ui.activity.FeedbackActivity;

public final class FeedbackActionListener implements View.OnClickListener {
  public final int action;

  public final FeedbackActivity activity;
  public FeedbackActionListener(FeedbackActivity activity, int action) {
    this.action = action;
    this.activity = activity;
  }
  @Override
  public final void onClick(View v) {
    switch (action) {
      case 0: {
        activity.tagType = 1;
        activity.updateTagStates();
        break;
      }
      default: {
        activity.finish();
        break;
      }
    }
  }
}
