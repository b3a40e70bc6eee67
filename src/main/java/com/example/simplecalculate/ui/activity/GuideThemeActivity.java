/*
 * Hosts a ViewPager2 of theme fragments supplied by ThemeFragmentAdapter, under a toolbar that
 * shows its title in its own text view. A night-mode change is applied through the delegate and
 * the activity is recreated. onDestroy drops the pager reference.
 */
package com.example.simplecalculate.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import app.theme.ThemeFragmentAdapter;

import com.example.calculate.R;

import java.util.Objects;

public class GuideThemeActivity extends AppCompatActivity {
    public ViewPager2 themePager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_NO) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_theme_guide);
        TextView mTitle = findViewById(R.id.theme_guide_title);
        setSupportActionBar((Toolbar) findViewById(R.id.theme_guide_bar));
        ActionBar actionBar = getSupportActionBar();
        // requireNonNull throws NullPointerException if no action bar was installed; the default
        // title is hidden because mTitle shows the title instead.
        Objects.requireNonNull(actionBar).setDisplayShowTitleEnabled(false);
//        设置标题
        mTitle.setText(getString(R.string.theme_select));
        themePager = findViewById(R.id.theme_guide_viewPager);
        // The adapter is bound to this activity's fragment manager and lifecycle, so its pages are
        // created again when the activity is recreated.
        ThemeFragmentAdapter adapter = new ThemeFragmentAdapter(getSupportFragmentManager(), getLifecycle(), 1);
        themePager.setAdapter(adapter);
//        设置ViewPager2的滑动效果
        themePager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
//      在此将配置更改传递给主题代理
        super.onConfigurationChanged(newConfig);
        // Night maps to MODE_NIGHT_YES and day to MODE_NIGHT_NO; an undefined mode leaves the
        // delegate alone, but recreate still runs.
        int mode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (mode) {
            case Configuration.UI_MODE_NIGHT_YES:
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            default:
        }
        recreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the public field so that the destroyed pager and its adapter are no longer
        // reachable through this activity.
        themePager = null;
    }
}
