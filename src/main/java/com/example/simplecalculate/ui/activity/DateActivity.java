/*
 * Shows a list of countdown reminders on a screen that slides in from the bottom, and keeps that
 * list in encrypted preferences. onCreate parses the JSON stored under "countdown_list" into a
 * list of Reminder and publishes it to a CountdownViewModel that the rest of the screen shares.
 * onStop serializes whatever list the view model holds at that moment back under the same key. A
 * night-mode recreate runs onStop before the new onCreate, so edits made before the switch are
 * saved and then read back.
 */
package com.example.simplecalculate.ui.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ViewModelProvider;

import app.accounts.tags.DateListToken;
import app.ledger.Reminder;

import com.example.calculate.R;

import com.google.gson.Gson;

import countdown.CountdownViewModel;
import app.account.helpers.EncryptedPrefs;

import app.calc3.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class DateActivity extends AppCompatActivity {
    public List<Reminder> countdownList = new ArrayList<>();
    public CountdownViewModel countdownViewModel;

    @SuppressLint({"SourceLockedOrientationActivity", "ClickableViewAccessibility"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that this launch uses the bottom-in enter animation; finish
        // pairs it with the bottom-out exit animation.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_NO) {
            // Dark status-bar icons are requested only in day mode, where the bar background is
            // light; in night mode the default light icons stay.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        //读取已保存的倒计时列表
        EncryptedPrefs appPreferences = EncryptedPrefs.getInstance(this);
        String jsonDataDefault = "";
        String countdownJson = appPreferences.prefs.getString("countdown_list", jsonDataDefault);
        // An empty or absent value skips parsing and keeps the empty list, so a first launch
        // starts with no reminders.
        if (ColorUtils.allNotEmpty(countdownJson)) {
            countdownList = new Gson().fromJson(countdownJson,
                    new DateListToken(this).getType());
        }
        countdownViewModel = new ViewModelProvider(this).get(CountdownViewModel.class);
        // This replaces anything the view model already held, so after a recreate the stored list,
        // just written by onStop, is what the screen shows.
        countdownViewModel.getReminders().setValue(countdownList);
    }

    @Override
    public void onStop() {
        super.onStop();
        List<Reminder> reminders = countdownViewModel.getReminders().getValue();
        // A null value means no list was ever published, so the stored JSON is left untouched
        // rather than overwritten with "null".
        if (reminders != null) {
            EncryptedPrefs appPreferences = EncryptedPrefs.getInstance(this);
            appPreferences.saveString("countdown_list", new Gson().toJson(
                    countdownViewModel.getReminders().getValue()));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that the slide-out animation replaces the default close
        // transition.
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
//      在此将配置更改传递给主题代理
        super.onConfigurationChanged(newConfig);
        int mode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Night maps to MODE_NIGHT_YES and day to MODE_NIGHT_NO; an undefined night mode leaves the
        // delegate untouched but still recreates.
        switch (mode) {
            case Configuration.UI_MODE_NIGHT_YES:
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            default:
        }
        // The activity is recreated in every branch, including an undefined mode, so that the
        // layout and colours reload for the new configuration.
        recreate();
    }
}
