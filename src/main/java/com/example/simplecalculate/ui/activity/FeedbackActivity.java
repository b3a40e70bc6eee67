/*
 * Collects a feedback message with a tag and device details, and keeps in private preferences a
 * count of messages sent today plus the user's contact. onCreate binds the views, fills a
 * FeedbackRecord with device data and attaches the listeners. onResume tints the controls with the
 * theme tag colour, loads calculation records from LitePal, and rebuilds the count map, resetting
 * it when today's key is missing; onPause writes that map back. The three tag buttons are held by
 * index in typeBtnList, and updateTagStates keeps their selection, colours and feedbackInfo.tag in
 * step with tagType.
 */
package com.example.simplecalculate.ui.activity;

import logging.Logger;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import app.account.helpers.ClickHandler;
import app.accounts.tags.FeedbackActionListener;
import app.accounts.tags.FeedbackMapToken;
import app.accounts.tags.FeedbackTypeListener;
import app.ledger.AppFlags;
import app.ledger.FeedbackRecord;

import com.example.calculate.R;
import com.example.simplecalculate.data.DataBaseCalculate;

import com.google.gson.Gson;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.calc3.ColorUtils;
import app.calc3.ThemeColors;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class FeedbackActivity extends AppCompatActivity {
    public List<DataBaseCalculate> calculateRecords = new ArrayList<>();
    public static final int DEFAULT_VALUE = 0;
    public ProgressBar progressBar;
    public TextView contactTv;
    public Button msgBtn;
    public CheckBox logCheckBox;
    public FeedbackRecord feedbackInfo;
    /**
     * Its "contact" key holds the saved contact and its key for today's date holds today's message
     * count as a decimal string; onResume assigns it, and onResume always runs before onPause
     * reads it.
     */
    public Map<String, String> msgCountMapsRecord;
    /**
     * Today's message count, parsed again from msgCountMapsRecord on every onResume.
     */
    public int count;
    /**
     * Default message taken from the launching intent and shown as the hint of the message field.
     */
    public String hintMsg;
    /**
     * Indexed by tag: 0 is the idea button, 1 the error button, 2 the help button; tagType picks
     * one entry.
     */
    public final Button[] typeBtnList = new Button[3];
    /**
     * Index into typeBtnList; it stays 0 until it is changed, which matches the idea button being
     * selected in onCreate.
     */
    public int tagType;
    @ColorInt
    public int themeType;
    @ColorInt
    public int customColor;
    public Button helpBtn;
    public Button errorBtn;
    public Button ideaBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_NO) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        themeType = AppFlags.themeType;
        customColor = AppFlags.customColor;
//      接收intent
        Bundle bundle = getIntent().getBundleExtra("data");
        // Without a "data" bundle the message field keeps the hint set in the layout.
        if (null != bundle) {
            String operator = bundle.getString("name");
            String operation = bundle.getString("msg");
            Logger.root.log("%s进入反馈页面，添加默认消息：%s", operator, operation);
            if (ColorUtils.allNotEmpty(operation)) {
                hintMsg = operation;
            }
        }
//      初始化界面
        setContentView(R.layout.activity_feedback);
//      绑定各组件
        Toolbar toolbar = findViewById(R.id.feedback_bar);
        setSupportActionBar(toolbar);
        feedbackInfo = new FeedbackRecord();
        msgBtn = findViewById(R.id.feedback_context_msg_btn);
        EditText msgEt = findViewById(R.id.feedback_context_msg_tv);
        logCheckBox = findViewById(R.id.feedback_log_select_checkBox);
        ideaBtn = findViewById(R.id.feedback_tag_idea_btn);
        errorBtn = findViewById(R.id.feedback_tag_err_btn);
        helpBtn = findViewById(R.id.feedback_tag_help_btn);
        typeBtnList[0] = ideaBtn;
        typeBtnList[1] = errorBtn;
        typeBtnList[2] = helpBtn;
        contactTv = findViewById(R.id.feedback_contact_tv);
        progressBar = findViewById(R.id.feedback_progressbar);
//        如果Intent有默认消息传入，则将默认消息显示到界面里
        if (ColorUtils.allNotEmpty(hintMsg)) {
            msgEt.setHint(hintMsg);
        }
//      设置选中类型按钮（默认“建议”按钮）
        ideaBtn.setSelected(true);
        // tagColor returns TRANSPARENT when there is no tag colour, so the primary colour is used
        // instead; the same fallback appears in updateTagStates.
        ideaBtn.setTextColor(ThemeColors.tagColor(themeType, customColor, this) == Color.TRANSPARENT ? getColor(
                R.color.colorPrimary) : ThemeColors.tagColor(themeType, customColor, this));
//      绑定类型选择事件
        ideaBtn.setOnClickListener(new FeedbackTypeListener(this, 0));
        errorBtn.setOnClickListener(new FeedbackActionListener(this, 0));
        helpBtn.setOnClickListener(new FeedbackTypeListener(this, 1));
//        记录一些固有的带个人信息数据
        feedbackInfo.deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Device model and SDK level are stored alongside the ANDROID_ID so that each feedback
        // record carries the device it came from.
        feedbackInfo.mobileModel = ColorUtils.deviceModel();
        feedbackInfo.sdkVersion = Build.VERSION.SDK_INT;
        feedbackInfo.type = false;
        feedbackInfo.key = ColorUtils.readAssetProperty(this, "app.properties", "parameter5");
        //      绑定提交事件
        msgBtn.setOnClickListener(new ClickHandler(this, msgEt));
        toolbar.setNavigationOnClickListener(new FeedbackActionListener(this, 1));
    }

    //    每次离开页面时，将记录下的用户反馈次数和联系方式等信息进行保存
    @Override
    public void onPause() {
        super.onPause();
        Map<String, String> countMap = msgCountMapsRecord;
        // An empty map means nothing was stored and nothing was counted, so no write is made and
        // earlier stored data is never replaced by an empty object.
        if (countMap.size() > 0) {
            Gson gson = new Gson();
            String convert = gson.toJson(countMap);
            SharedPreferences.Editor sp = getSharedPreferences("operator_log", MODE_PRIVATE).edit();
            sp.putString("map", convert);
            sp.apply();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        @ColorInt int selectColor = ThemeColors.tagColor(themeType, customColor, this);
        if (selectColor != Color.TRANSPARENT) {
            msgBtn.getBackground().setColorFilter(selectColor, PorterDuff.Mode.SRC_OVER);
//          定义计选框选中后为选中色，未选中为默认色
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},
                    new int[]{}
            };
            // A ColorStateList uses the first state set that matches, so the unchecked entry with
            // the empty set must stay last as the catch-all.
            int[] colors = new int[]{
                    selectColor,
                    0xffafb0b1
            };
            logCheckBox.setButtonTintList(new ColorStateList(states, colors));
//            StateListDrawable.getStateDrawable仅在Android Q及以上可用
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ((GradientDrawable) ((StateListDrawable)
                        helpBtn.getBackground()).getStateDrawable(0)).setStroke(4, selectColor);
                ((GradientDrawable) ((StateListDrawable)
                        errorBtn.getBackground()).getStateDrawable(0)).setStroke(4, selectColor);
                ((GradientDrawable) ((StateListDrawable)
                        ideaBtn.getBackground()).getStateDrawable(0)).setStroke(4, selectColor);
            } else {
                // On Q and later the stroke goes on the first state drawable of every tag button,
                // whatever is selected; below Q only the drawable each selected button is showing
                // can be reached, so applyStrokeColor is used here and again in updateTagStates
                // after each change.
                applyStrokeColor(selectColor);
            }
        }
//        获取记录数据库
        calculateRecords = LitePal.findAll(DataBaseCalculate.class);
        Gson gson = new Gson();
        // Stays empty when nothing is stored, which gives a count of 0 and an empty contact field
        // below.
        Map<String, String> countMap = new HashMap<>(32);
        SharedPreferences sp = getSharedPreferences("operator_log",
                MODE_PRIVATE);
        String countMapJson = sp.getString("map", "");
        if (ColorUtils.allNotEmpty(countMapJson)) {
            Type type = new FeedbackMapToken(this).getType();
            countMap = (Map<String, String>) gson.fromJson(countMapJson, type);
//                    若记录中没有今天的键，则重置当日的统计次数
            if (!countMap.containsKey(ColorUtils.currentDate())) {
//                记录当前联系方式，避免重置时顺带也给联系方式清空
                String contact = countMap.get("contact");
                // Example: the stored map {"contact":"c", <earlier date>:"3"} has no key for
                // today, so it becomes {"contact":"c", <today>:"0"} and the count is 0; if today's
                // key already holds "3", the map is left as it is and the count is 3.
                countMap.clear();
                String default_str = "";
                // A missing contact is stored as an empty string, so the "contact" key is always
                // present after a reset.
                countMap.put("contact", (null != contact ? contact : default_str));
                countMap.put(ColorUtils.currentDate(), "0");
            }
        }
        msgCountMapsRecord = countMap;
        Logger.root.log("加载统计次数信息%s", countMap.toString());
//            获取今天反馈的次数
        String default_str = "0";
        String s = msgCountMapsRecord.get(ColorUtils.currentDate());
        // A missing key counts as 0; a stored value that is not numeric makes parseInt throw
        // NumberFormatException.
        count = Integer.parseInt(null != s ? s : default_str);
        String contact = msgCountMapsRecord.get("contact");
        // With no contact stored, the value is null and the field shows empty.
        contactTv.setText(contact);
    }

    public final void updateTagStates() {
        @ColorInt int selectColor = ThemeColors.tagColor(themeType, customColor, this);
        if (selectColor == Color.TRANSPARENT) {
//            如果选中色为透明色则使用主题主色
            selectColor = getColor(R.color.colorPrimary);
        }
        @ColorInt int unselectColor = getColor(R.color.font_hint_gray);
//      更改选择按钮的选中状态
        for (int i = 0; i < typeBtnList.length; i++) {
            // Exactly one button ends up selected when tagType is 0, 1 or 2; any other value
            // leaves none selected and all of them grey.
            typeBtnList[i].setSelected(i == tagType);
//            更改选择按钮的字体颜色
            typeBtnList[i].setTextColor(typeBtnList[i].isSelected() ? selectColor : unselectColor);
        }
//        记录选中的样式
        feedbackInfo.tag = tagType;
//        低于Android Q时手动更新选中按钮的边框颜色，透明色则不设置
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ThemeColors.tagColor(themeType,
                customColor, this) != Color.TRANSPARENT
        ) {
            // Applied again because changing selection changes which state drawable getCurrent
            // returns, so the new selection gets the themed stroke.
            applyStrokeColor(ThemeColors.tagColor(themeType, customColor, this));
        }
    }

    /**
     * Replaces each listed word, in the order given, with asterisks; msg must be non-null.
     * Multi-character entries run before the single-character ones, so a word that contains a
     * later single character is masked as a whole first. Matching is case-sensitive, so Latin
     * entries match only in the letter cases listed.
     */
    public static String filterSensitiveWords(String msg) {
        return msg.replace("玩意", "**")
                .replace("垃圾", "**")
                .replace("智障", "**")
                .replace("儿子", "**")
                .replace("孙子", "**")
                .replace("主席", "**")
                .replace("有病", "**")
                .replace("妈的", "**")
                .replace("脑残", "**")
                .replace("你妈", "**")
                .replace("妈蛋", "**")
                .replace("死人", "*")
                .replace("废物", "**")
                .replace("微信", "**")
                .replace("淘宝", "**")
                .replace("京东", "**")
                .replace("尼玛", "**")
                .replace("妈B", "**")
                .replace("破", "*")
                .replace("烂", "*")
                .replace("爸", "*")
                .replace("妈", "*")
                .replace("爷", "*")
                .replace("妹", "*")
                .replace("骚", "*")
                .replace("操", "*")
                .replace("傻", "*")
                .replace("杀", "*")
                .replace("烧", "*")
                .replace("抢", "*")
                .replace("尿", "*")
                .replace("屎", "*")
                .replace("舔", "*")
                .replace("抠", "*")
                .replace("扣", "*")
                .replace("耻", "*")
                .replace("揍", "*")
                .replace("鸟", "*")
                .replace("逼", "*")
                .replace("TMD", "**")
                .replace("NMD", "**")
                .replace("NND", "**")
                .replace("tmd", "**")
                .replace("QQ", "**")
                .replace("nnd", "**")
                .replace("www", "***")
                .replace(".com", "***")
                .replace("fuck", "***");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
//      在此将配置更改传递给主题代理
        super.onConfigurationChanged(newConfig);
        // Night maps to MODE_NIGHT_YES and day to MODE_NIGHT_NO; any other value leaves the
        // delegate as it is, and the activity is still recreated.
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

    /**
     * Sets a 4-pixel stroke in the given colour on the drawable that each selected tag button is
     * currently showing, and leaves unselected buttons untouched. Every background must be a
     * StateListDrawable whose current item is a GradientDrawable, or the casts throw
     * ClassCastException.
     */
    public final void applyStrokeColor(@ColorInt int selectedColor) {
        if (helpBtn.isSelected()) {
            ((GradientDrawable) ((StateListDrawable) helpBtn.getBackground())
                    .getCurrent()).setStroke(4, selectedColor);
        }
        if (errorBtn.isSelected()) {
            ((GradientDrawable) ((StateListDrawable) errorBtn.getBackground())
                    .getCurrent()).setStroke(4, selectedColor);
        }
        if (ideaBtn.isSelected()) {
            ((GradientDrawable) ((StateListDrawable) ideaBtn.getBackground())
                    .getCurrent()).setStroke(4, selectedColor);
        }
    }
}
