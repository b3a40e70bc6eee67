/*
 * Shows an about screen that slides in from the bottom, displays the app version and attaches
 * click listeners to five buttons. Theme colors are copied from AppFlags in onCreate and applied
 * in onResume, which also sets whether the help button is shown. A receiver for the update
 * broadcast is registered in onCreate and unregistered in onDestroy, and shows a toast when the
 * broadcast's update flag is false. A night-mode change recreates the screen.
 */
package com.example.simplecalculate.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.example.calculate.R;

import base.BaseActivity;

import app.accounts.tags.AboutClickListener;
import app.accounts.tags.AboutPolicyClickListener;

import app.ledger.AppFlags;

import app.calc3.ColorUtils;
import app.calc3.ThemeColors;

public class AboutActivity extends BaseActivity {

    /**
     * Registered in onCreate and unregistered in onDestroy; both calls use this same instance, so
     * it must not be replaced in between.
     */
    public UpdateReceiver updateReceiver;
    public Button privacyButton, helpButton;
    public int themeColorPrimary, themeColorAccent;

    public static final int defaultIndex = 0x00;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the slide-in animation applies to this opening; finish
        // plays the matching exit pair.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        //设置状态栏
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_NO) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The AppFlags values are copied once here, so a later change in AppFlags reaches onResume
        // only after the activity is recreated.
        themeColorPrimary=AppFlags.themeType;
        themeColorAccent=AppFlags.customColor;
        updateReceiver = new UpdateReceiver();
        IntentFilter intentFilter = new IntentFilter("com.example.simplecalculate.UPDATE_BROADCAST");
        registerReceiver(updateReceiver, intentFilter);
        Button updateButton = findViewById(R.id.button);
        Button checkUpdate = findViewById(R.id.button_update);
        TextView versionView = findViewById(R.id.textView3);
        Button backButton = findViewById(R.id.button_back_about);
        ImageView titleImage = findViewById(R.id.about_title_image);
        titleImage.setColorFilter(getColor(R.color.font_black));
        privacyButton = findViewById(R.id.about_privacy_btn);
        helpButton = findViewById(R.id.about_help_btn);

        versionView.setText(getString(R.string.versions) + ColorUtils.appVersion(this));
        // Each listener gets this activity and an index that is unique within its class:
        // AboutClickListener gets 0, 1 and 2 for the update, back and help buttons, and
        // AboutPolicyClickListener gets 0 and 1 for the check-update and privacy buttons.
        updateButton.setOnClickListener(new AboutClickListener(this, defaultIndex));
        checkUpdate.setOnClickListener(new AboutPolicyClickListener(this, defaultIndex));
        backButton.setOnClickListener(new AboutClickListener(this, defaultIndex + 1));
        privacyButton.setOnClickListener(new AboutPolicyClickListener(this, defaultIndex + 1));
        helpButton.setOnClickListener(new AboutClickListener(this, defaultIndex + 2));
    }

    public class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Bundle.getBoolean returns false for a missing key, so a broadcast without updateBit
            // also shows the toast.
            if (!bundle.getBoolean("updateBit")) {
                Toast.makeText(context, R.string.updateMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume; the button is taken out of the layout (GONE) unless
        // ColorUtils.isChinese returns true.
        helpButton.setVisibility(ColorUtils.isChinese(this) ? View.VISIBLE : View.GONE);
        int themeColor = ThemeColors.tagColor(themeColorPrimary, themeColorAccent, this);
        // A zero from tagColor leaves the privacy button with the text color set by its layout.
        if (themeColor != 0) privacyButton.setTextColor(themeColor);
    }

    @Override
    public void finish() {
        super.finish();
        // Must come after super.finish so this exit animation replaces the default one for this
        // close.
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the two defined night states change the local mode; any other value keeps the
        // current mode, but the activity is still recreated.
        switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO:
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
        }
        recreate();

    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy to match the registration in onCreate; leaving it
        // registered would leak the receiver.
        unregisterReceiver(updateReceiver);
        super.onDestroy();
    }
}
