package com.example.simplecalculate.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import app.theme.ThemeFragmentAdapter;

import com.example.calculate.R;

import e.e_2;

import java.util.Objects;

/**
 * Theme selection guide showing theme pages in a ViewPager2.
 */
public class GuideThemeActivity extends e_2 {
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
        u((Toolbar) findViewById(R.id.theme_guide_bar));
        e.a_2 actionBar = s();
        // Throws if the toolbar set above was not installed as the action bar.
        Objects.requireNonNull(actionBar).m(false);
//        设置标题
        mTitle.setText(getString(R.string.theme_select));
        themePager = findViewById(R.id.theme_guide_viewPager);
        ThemeFragmentAdapter adapter = new ThemeFragmentAdapter(o(), d_4, 1);
        themePager.setAdapter(adapter);
//        设置ViewPager2的滑动效果
        themePager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
//      在此将配置更改传递给主题代理
        super.onConfigurationChanged(newConfig);
        int mode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (mode) {
            case Configuration.UI_MODE_NIGHT_YES:
                r().z(2);
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                r().z(1);
                break;
            default:
        }
        recreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the pager reference once the activity is gone.
        themePager = null;
    }
}
