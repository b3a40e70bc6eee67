package com.example.simplecalculate.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.account.helpers.ActionClickListener;

import com.example.calculate.R;

/**
 * Shows the page at the "url" extra under the "title" extra; the back button closes the screen.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        TextView titleTv = findViewById(R.id.web_title_tv);
        WebView webView = findViewById(R.id.web_view);
        // Title and address come only from the starting intent's "title" and "url" extras.
        titleTv.setText(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("url"));
        findViewById(R.id.web_back_btn).setOnClickListener(new ActionClickListener(this));
    }
}
