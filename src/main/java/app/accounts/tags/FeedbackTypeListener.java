/*
 * Click handler that picks the feedback tag. Action 0 sets the activity's tagType to 0 and any
 * other action sets it to 2, and each case then calls updateTagStates so the screen follows the
 * new value. FeedbackActionListener is the handler that sets the value 1.
 */
package app.accounts.tags;

import android.view.View;

import com.example.simplecalculate.ui.activity.FeedbackActivity;

public final class FeedbackTypeListener implements View.OnClickListener {
    public final int action;

    public final FeedbackActivity activity;
    public FeedbackTypeListener(FeedbackActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                activity.tagType = 0;
                activity.updateTagStates();
                break;
            }
            default: {
                activity.tagType = 2;
                activity.updateTagStates();
                break;
            }
        }
    }
}
