package countdown;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.ledger.Reminder;

import java.util.List;

/**
 * Holds the countdown list for DateActivity; both date fragments get it from the activity, so they
 * edit the same list.
 */
public class CountdownViewModel extends ViewModel {
    /**
     * Created without a value, so getValue() is null until a list is set.
     */
    private final MutableLiveData<List<Reminder>> reminders = new MutableLiveData<>();

    public MutableLiveData<List<Reminder>> getReminders() {
        return reminders;
    }
}
