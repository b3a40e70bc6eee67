package app.accounts.tags;

import app.ledger.Reminder;

import com.example.simplecalculate.ui.activity.DateActivity;

import java.util.List;

/**
 * Carries the List<Reminder> type argument. The constructor body is empty.
 */
public class DateListToken extends reflect.TypeReference<List<Reminder>> {

    public DateListToken(DateActivity dateActivity) {
    }
}
