package com.example.simplecalculate.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.example.calculate.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Reads the latest published version code from the update server (R.string.update_server_url) and
 * broadcasts UPDATE_BROADCAST with updateBit true when it is newer than this app's. A failed check
 * broadcasts nothing.
 */
public class UpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Network reads are not allowed on Android's main thread, so the check runs on its own
        // thread.
        new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new URL(getString(R.string.update_server_url)).openStream()))) {
                // Only the first line counts. An empty response makes readLine return null, and
                // that or a non-number throws, so nothing is broadcast.
                long latest = Long.parseLong(reader.readLine().trim());
                long current = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                Intent result = new Intent("com.example.simplecalculate.UPDATE_BROADCAST");
                result.putExtra("updateBit", latest > current);
                sendBroadcast(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after success and failure alike. Stopping by this startId leaves the service
            // running if a newer start request has come in since.
            stopSelf(startId);
        }).start();
        // A check killed with the process is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
