package app.accounts.tags;

import com.example.simplecalculate.ui.activity.FeedbackActivity;

import java.util.Map;

/**
 * Carries the Map<String, String> type argument. The constructor body is empty.
 */
public class FeedbackMapToken extends reflect.TypeReference<Map<String, String>> {

    public FeedbackMapToken(FeedbackActivity feedbackActivity) {
    }
}
