package database;

import android.content.Intent;

import com.example.simplecalculate.service.UpdateService;
import com.example.simplecalculate.ui.activity.AboutActivity;

/**
 * Starts the update check for the About screen; its result comes back as UPDATE_BROADCAST.
 */
public final class AboutTask implements Runnable {
    public final AboutActivity activity;

    public AboutTask(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The result arrives only as the UPDATE_BROADCAST broadcast, which the activity must
        // receive itself.
        activity.startService(new Intent(activity, UpdateService.class));
    }
}
