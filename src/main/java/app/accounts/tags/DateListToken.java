/*
 * A Gson type token that captures List<Reminder>, so a JSON array can be read back as reminders.
 */
package app.accounts.tags;

import app.ledger.Reminder;

import com.example.simplecalculate.ui.activity.DateActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DateListToken extends TypeToken<List<Reminder>> {

    public DateListToken(DateActivity dateActivity) {
    }
}
