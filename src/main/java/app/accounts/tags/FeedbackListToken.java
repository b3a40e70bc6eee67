package app.accounts.tags;

import app.ledger.Reminder;

import com.example.simplecalculate.ui.activity.FeedbackActivity;

import java.util.List;

/**
 * Carries the List<Reminder> type argument. The constructor body is empty.
 */
public class FeedbackListToken extends reflect.TypeReference<List<Reminder>> {

    public FeedbackListToken(FeedbackActivity feedbackActivity) {
    }
}
