/*
 * Shows the privacy statement with one clickable span that opens WebActivity on the policy, plus
 * exit and enter buttons. The span begins at the first marker character of the statement string
 * and runs a fixed number of characters, with both chosen by language. Pressing back sets
 * AppFlags.guideEnable and moves to the home screen.
 */
package com.example.simplecalculate.ui.activity;

import logging.Logger;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.account.helpers.ActionClickListener;
import app.account.helpers.MultiActionClickListener;
import app.ledger.AppFlags;

import com.example.calculate.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.calc3.ColorUtils;

public class GuidePrivacyActivity extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_NO) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_guide_privacy);
        TextView content_Tv = findViewById(R.id.guide_privacy_content_tv);
        Button mExitBtn = findViewById(R.id.guide_privacy_cancel_Btn);
        Button mEnterBtn = findViewById(R.id.guide_privacy_enter_Btn);
        String mStatement;
        int mIndex;
        // A corner bracket marks the link start in the Chinese text and "P" in the other text.
        String find = ColorUtils.isChinese(this) ? "《" : "P";
        String find1 = getString(R.string.guide_context_privacy);
        // indexOf returns -1 when the marker is absent, and setSpan then throws. The string
        // resource must therefore contain the marker, with at least 11 (Chinese) or 33 characters
        // from it to the end.
        mIndex = find1.indexOf(find);
        mStatement = find1;
        Logger.root.log("输出声明内容：%s \n开始字符位置信息：%s", mStatement, mIndex);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(mStatement);
//      创建ClickableSpan
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(GuidePrivacyActivity.this, WebActivity.class);
                intent.putExtra("title", GuidePrivacyActivity.this.getString(R.string.privacy_policy));
                // When AppFlags.pTag is set, the URL is read from the asset properties file;
                // otherwise a bundled HTML page is used, chosen by language.
                String url = AppFlags.pTag ?
                        ColorUtils.readAssetProperty(GuidePrivacyActivity.this, "app.properties", "parameter8") :
                        ColorUtils.isChinese(GuidePrivacyActivity.this) ?
                                "file:///android_asset/privacyPolicyCN.html" :
                                "file:///android_asset/privacyPolicyEN.html";
                intent.putExtra("url", url);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Paints the link in the primary colour with no underline, so it stands out only
                // by colour.
                super.updateDrawState(ds);
//              设置可点击文本的颜色为主题色
                ds.setColor(getColor(R.color.colorPrimary));
//              设置文本没有下划线
                ds.setUnderlineText(false);
            }
        };
        int spanEnd;
        int spanStart = mIndex;
        // Example: with the Chinese marker at index 20, the span covers characters 20 to 30, and
        // its end is exclusive at 31.
        spanEnd = mIndex + (ColorUtils.isChinese(this) ? 11 : 33);
        builder.setSpan(clickableSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
//      使可点击文本能够响应点击
        content_Tv.setMovementMethod(LinkMovementMethod.getInstance());
//      设置内容
        content_Tv.setText(builder, TextView.BufferType.SPANNABLE);
        mExitBtn.setOnClickListener(new MultiActionClickListener(this));
        mEnterBtn.setOnClickListener(new ActionClickListener(this));
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        // Set after the dispatcher has run, and GuideActivity then reads it to decide whether to
        // show its overlay views.
        AppFlags.guideEnable = true;
        // Sends the user to the launcher instead of back into the app's own screens.
        Intent by = new Intent(Intent.ACTION_MAIN);
        by.addCategory(Intent.CATEGORY_HOME);
        startActivity(by);
        finish();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
//      在此将配置更改传递给主题代理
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
}
