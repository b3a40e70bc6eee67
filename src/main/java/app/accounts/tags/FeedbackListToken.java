/*
 * A Gson type token that captures List<Reminder>, used to read a JSON array of reminders through
 * getType().
 */
package app.accounts.tags;

import app.ledger.Reminder;

import com.example.simplecalculate.ui.activity.FeedbackActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class FeedbackListToken extends TypeToken<List<Reminder>> {

    public FeedbackListToken(FeedbackActivity feedbackActivity) {
    }
}
