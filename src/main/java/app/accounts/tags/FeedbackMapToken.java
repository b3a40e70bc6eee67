/*
 * A Gson type token that captures Map<String, String>, so a JSON object reads back as string keys
 * and string values.
 */
package app.accounts.tags;

import com.example.simplecalculate.ui.activity.FeedbackActivity;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class FeedbackMapToken extends TypeToken<Map<String, String>> {

    public FeedbackMapToken(FeedbackActivity feedbackActivity) {
    }
}
