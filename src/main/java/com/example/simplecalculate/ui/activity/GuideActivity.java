/*
 * Shows the guide overlay and, on creation, may start UpdateService and open GuidePrivacyActivity,
 * depending on flags in AppFlags. While AppFlags.guideEnable is set, onResume leaves the close
 * button and hint texts as the layout defines them; once it is cleared they are all made visible.
 * Each pause passes this activity to StateSaver.
 */
package com.example.simplecalculate.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.account.helpers.ActionClickListener;
import app.ledger.AppFlags;

import com.example.calculate.R;
import com.example.simplecalculate.service.UpdateService;

import state.StateSaver;

import androidx.appcompat.app.AppCompatActivity;

import app.calc3.ColorUtils;

public class GuideActivity extends AppCompatActivity {
    public TextView leftTv;
    public TextView rightTv;
    public Button closeBtn;
    public TextView bottomTv;
    public TextView upTv;
    public static final int DEFAULT_NUMBER = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        //设置状态栏颜色为@color/translucent_background
        ColorUtils.setStatusBarColor(this, getColor(R.color.translucent_background));
        closeBtn = findViewById(R.id.guide_button_close);
        upTv = findViewById(R.id.guide_up_tv);
        leftTv = findViewById(R.id.guide_left_tv);
        rightTv = findViewById(R.id.guide_right_tv);
        bottomTv = findViewById(R.id.guide_bottom_tv);
        // The update service is started only when AppFlags.updateEnabled is set at creation time.
        if (AppFlags.updateEnabled) {
            startService(new Intent(this, UpdateService.class));
        }
        // The privacy screen opens on top of this one, so onResume runs again when it closes and
        // rechecks guideEnable.
        if (AppFlags.guideEnable) {
            Intent intent = new Intent(this, GuidePrivacyActivity.class);
            startActivity(intent);
        }
        closeBtn.setOnClickListener(new ActionClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume rather than once, because the privacy screen can change
        // guideEnable while this activity sits beneath it.
        if (!AppFlags.guideEnable) {
            closeBtn.setVisibility(View.VISIBLE);
            upTv.setVisibility(View.VISIBLE);
            leftTv.setVisibility(View.VISIBLE);
            rightTv.setVisibility(View.VISIBLE);
            bottomTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        StateSaver.Holder.instance.save(this, 0, 1);
    }
}
