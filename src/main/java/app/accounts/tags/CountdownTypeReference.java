/*
 * Gson type token for a List of Reminder; its constructor ignores the activity argument.
 */
package app.accounts.tags;

import com.example.simplecalculate.ui.activity.MainActivity;

import app.ledger.Reminder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CountdownTypeReference extends TypeToken<List<Reminder>>
{
	public CountdownTypeReference(MainActivity activity) {}
}
