/*
 * An Android calculator screen with three swipeable keypads: page 0 converts between number bases,
 * page 1 is a basic keypad and page 2 a scientific one. Every key press goes through onClick or
 * onLongClick and edits two parallel ExpressionBuffers: book holds the text shown to the user, and
 * buffer holds the text that gets evaluated. After most edits autoDisplayResult previews the
 * result through calculateBuffer, which hands functions, '!' and '^' to exp4j and everything else
 * to Calculator. Pressing equals stores a DataBaseCalculate row with LitePal and rebuilds the
 * parallel history lists that feed the wheel, the history restore in initCalculator and the
 * statistics dialog. onCreate copies stored preferences into AppFlags and builds the views, while
 * onResume must rerun queryHistory before initCalculator and reapplies base mode and theme
 * colours.
 */
package com.example.simplecalculate.ui.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.calc.Calculator;
import app.calc.ExpressionEditor;

import com.contrarywind.view.WheelView;
import com.example.calculate.R;
import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.service.UpdateService;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import base.BaseActivity;
import expression.ExpressionBuffer;

import app.account.helpers.ClickHandler;

import com.google.gson.Gson;

import app.ledger.AppFlags;
import app.ledger.Reminder;

import logging.Logger;

import net.objecthunter.exp4j.operator.Operator;

import net.objecthunter.exp4j.ExpressionBuilder;

import app.account.helpers.EncryptedPrefs;

import record.RecordStore;

import state.StateSaver;

import app.calc2.StatAdapter;
import app.calc2.StatItem;

import app.accounts.tags.AboutClickListener;
import app.accounts.tags.AcosFunction;
import app.accounts.tags.AnimatorHeightListener;
import app.accounts.tags.AsinFunction;
import app.accounts.tags.AtanFunction;
import app.accounts.tags.CosineFunction;
import app.accounts.tags.CountdownTypeReference;
import app.accounts.tags.FactorialOperator;
import app.accounts.tags.LowerTanFunction;
import app.accounts.tags.MainModeListener;
import app.accounts.tags.MainOptionListener;
import app.accounts.tags.MainTaskRunnable;
import app.accounts.tags.SineFunction;
import app.accounts.tags.StatCheckedChangeListener;
import app.accounts.tags.UpperTanFunction;
import app.accounts.tags.WheelSelectListener;

import app.theme.ThemeFragmentAdapter;
import app.theme.ViewListPagerAdapter;

import com.google.gson.reflect.TypeToken;

import app.calc3.ColorUtils;
import app.calc3.DateUtils;
import app.calc3.ThemeColors;

import validation.ValidationUtils;

import com.contrarywind.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

import me.relex.circleindicator.CircleIndicator3;

import org.litepal.LitePal;

/**
 * The activity itself is the click listener, long-click listener and TextToSpeech init listener,
 * so each key on all three pages is dispatched by a switch on the view id inside onClick and
 * onLongClick.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, TextToSpeech.OnInitListener {
    //运算符号
    public static final Character PLUS_CHAR = '+';
    public static final Character MINUS_CHAR = '-';
    public static final Character MULTIPLY_CHAR = '*';
    public static final Character DIVIDE_CHAR = '/';
    public static final Character TIMES_SIGN_CHAR = '×';
    public static final Character DOT_CHAR = '.';
    public static final Character DIVISION_SIGN_CHAR = '÷';
    public static final Character OPEN_BRACKET_CHAR = '(';
    public static final Character CLOSE_BRACKET_CHAR = ')';
    /**
     * Opened in onCreate on the "main_parameter" file; every AppFlags setting and the saved
     * historyId are read from it there.
     */
    public SharedPreferences prefs;
    /**
     * Bottom sheet wrapping the keypad area; onCreate, onPause and onResume set it expanded, and
     * its callback pulls it back to expanded when a drag starts on a non-empty expression.
     */
    public BottomSheetBehavior<LinearLayout> mBehavior;
    /**
     * Statistics dialog built by showHistoryResultDialog; onDestroy dismisses it and sets it to
     * null.
     */
    public AlertDialog dialog;
    /**
     * Index into statButtons of the statistic currently shown, 0 to 7; showHistoryResultDialog
     * sets it to 3 and showStatResult passes it to Calculator.calculateStatistic.
     */
    public int selectedButtonIndex;
    /**
     * One StatItem per history record, built by buildStatItems with the checkbox state at dialog
     * creation.
     */
    public List<StatItem> statItems;
    /**
     * Numbers precomputed from statItems for the statistics; stays null when StatItem.precompute
     * throws, and showStatResult then displays "err".
     */
    public double[] statValues;
    /**
     * Result line inside the statistics dialog, only valid after showHistoryResultDialog has
     * inflated it.
     */
    public TextView resultTextView;
    /**
     * Theme index read from preferences with a default of 9; together with customColor it produces
     * themeColor through ThemeColors.tagColor.
     */
    public int themeType;
    public int customColor;
    public int themeColor;
    /**
     * When true, onResume paints the display area, hints and wheel in the theme colour instead of
     * the default colours.
     */
    public boolean fillTheme;
    /**
     * A value of 1 animates the blank area above the keypad on page changes and shrinks key text
     * to 28sp; any non-zero value lets initCalculator give that area a fifth of the screen height
     * on page 1.
     */
    public int autoHeight;
    public int themeMode;
    public Reminder reminder;
    /**
     * Index of the keypad page on screen: 0 base conversion, 1 basic, 2 scientific. It is updated
     * in onPageSelected and read by updateCursorStyle and onDisplayClick.
     */
    public int pager;
    /**
     * Caret offset counted in characters back from the end of the expression, so 0 inserts at the
     * end. onDisplayClick sets it; initCursor, resetCursor and any page other than 1 reset it to
     * 0.
     */
    public int cursorFromEnd; //光标右侧距离
    /**
     * Set when the user taps the display to place the caret; while true, acuSpeaker puts the
     * selection back at cursorFromEnd after rewriting the EditText.
     */
    public boolean cursorMoved;
    /**
     * True while a non-decimal base is active. setOpsText assigns it, and it decides whether
     * operator keys insert bitwise tokens and whether digits are grouped by four with spaces.
     */
    public boolean nonDecimal;
    /**
     * Top display line with the expression text; it stays visible on every page and scrolls when
     * the text is long.
     */
    public TextView calculate1Display;
    /**
     * On page 1 this EditText lies over calculate1Display. It normally has transparent text, and
     * onDisplayClick makes it visible so a caret can be placed.
     */
    public EditText cursorEditText; //光标输入框
    /**
     * Lower display line with the live preview, the final result or a base conversion.
     */
    public TextView calculate2Display;
    /**
     * Shows "Deg" or "Rad" after a trig key and is tapped to switch between them; in base modes it
     * also shows the base label.
     */
    public TextView angleHint;
    /**
     * Shows the active base or the capital-amount label; cleared by AC, equals and decimal mode.
     */
    public TextView baseHint;
    /**
     * Spacer above the keypad whose height is a fifth of the screen or 0. The history wheel is
     * configured only when it is visible with a positive height.
     */
    public LinearLayout blankHeight;
    public WheelView historyWheel;
    public CircleIndicator3 circleIndicator;
    public ImageButton menuButton;
    public Button acButton;
    public Button bracketButton;
    public Button percentButton;
    public Button divideButton;
    public Button multiplyButton;
    public Button subtractButton;
    public Button addButton;
    public Button dotButton;
    public Button historyButton;
    public Button sevenButton;
    public Button eightButton;
    public Button nineButton;
    public Button fourButton;
    public Button fiveButton;
    public Button sixButton;
    public Button oneButton;
    public Button twoButton;
    public Button threeButton;
    public Button zeroButton;
    public Button decButton;
    public Button binButton;
    public Button octButton;
    public Button hexButton;
    public Button hexDButton;
    public Button hexEButton;
    public Button hexFButton;
    public Button acButton3;
    public Button hexAButton;
    public Button hexBButton;
    public Button hexCButton;
    public Button bigButton;
    public Button hexSevenButton;
    public Button hexEightButton;
    public Button hexNineButton;
    public Button hexFourButton;
    public Button hexFiveButton;
    public Button hexSixButton;
    public Button hexTwoButton;
    public Button hexThreeButton;
    public Button hexDotButton;
    public Button cotButton;
    public Button tanButton;
    public Button cosButton;
    public Button sinButton;
    public Button squareButton;
    public Button powerButton;
    public Button lnButton;
    public Button lgButton;
    public Button acButton2;
    public Button bracketButton2;
    public Button divideButton2;
    public Button multiplyButton2;
    public Button subtractButton2;
    public Button addButton2;
    public Button historyButton2;
    public ImageButton deleteButton;
    public ImageButton deleteButton2;
    public ImageButton deleteButton3;
    /**
     * Stays -1 until the AudioManager is read in onCreate and onResume; the 100 ms vibrations fire
     * only when it equals RINGER_MODE_NORMAL.
     */
    public int ringerMode = -1;
    /**
     * Grey used for base-page keys disabled in the current base; filled in onCreate before the
     * first call that needs it.
     */
    public int invalidColor;
    /**
     * One-based index into the history lists, with 0 meaning none. It comes from the "historyID"
     * preference, is replaced by an intent's "History_index" extra and is set to the record count
     * after each equals.
     */
    public int historyId;
    public Vibrator vibrator;//震动
    public ViewPager viewPager;
    public ViewPager2 viewPager2;
    public AudioManager audioManager;//音量管理器
    public TextToSpeech textToSpeech;//语音朗读工具
    /**
     * Text waiting to be spoken; acuSpeaker appends to it and starts a MainTaskRunnable thread
     * only while voiceRunning is false.
     */
    public StringBuffer speechBuffer = new StringBuffer();
    public boolean voiceRunning;//线程循环控制
    /**
     * Holds the operator spellings that calculateBuffer parses, such as "/" or "Sin(", while book
     * holds the shown forms such as "÷" or "sin(". Both must change together on each edit.
     */
    public ExpressionBuffer buffer = new ExpressionBuffer(4);//计算式
    public ExpressionBuffer book = new ExpressionBuffer(4);//显示式
    /**
     * Each line is display plus newline plus result; queryHistory rebuilds it in record order
     * together with the four lists below, so one index points to the same record in all five.
     */
    public ArrayList<String> wheelItems = new ArrayList<>();
    public List<String> result = new ArrayList<>();
    public List<String> expressions = new ArrayList<>();
    public List<String> display = new ArrayList<>();
    public ArrayList<String> catalog = new ArrayList<>();
    /**
     * All stored DataBaseCalculate rows. Reloaded by queryHistory and after equals; its size gates
     * the history screen and the statistics dialog.
     */
    public List<DataBaseCalculate> records = new ArrayList<>();
    /**
     * Edits both buffers at the caret. Its value field keeps the last result string, which base
     * switches, the capital-amount key and the page-0 to page-1 swipe reuse.
     */
    public ExpressionEditor tool = new ExpressionEditor();
    public Calculator mCalculator = new Calculator();
    public ArrayList<View> views = new ArrayList<>();
    /**
     * Filled by showHistoryResultDialog in the order min, max, average, sum, standard deviation,
     * variance, gav, median, so each slot matches the index given to showStatResult.
     */
    public final Button[] statButtons = new Button[8];

    /**
     * Handles a digit or letter key on the base page. If buffer still holds an expression from
     * another page, both buffers are cleared first so the digit starts a new number. The raw
     * digits go to book, formatBuffer converts them to decimal in tool.value, and the displays are
     * regrouped.
     */
    public void inputBaseDigit(String digit) {
        if (!buffer.toString().isEmpty()) {
            book.deleteRange(0, book.length());
            buffer.deleteRange(0, buffer.length());
            angleHint.setText("");
        }
        // Offset 0 is the same call used elsewhere to add a trailing "=", so the digit goes after
        // what is already typed.
        book.insert(digit, 0);
        if (decButton.isSelected()) {
            angleHint.setText("");
        } else if (binButton.isSelected()) {
            angleHint.setText(R.string.Bin);
            baseHint.setText(R.string.Bin);
        } else if (hexButton.isSelected()) {
            angleHint.setText(R.string.Hex);
            baseHint.setText(R.string.Hex);
        } else if (octButton.isSelected()) {
            angleHint.setText(R.string.Oct);
            baseHint.setText(R.string.Oct);
        }
        // For example, with hex selected and book "1F", value becomes "31"; with decimal selected,
        // "007" becomes "7".
        String value = formatBuffer(book, AppFlags.x64);
        Logger.tag("MainActivity状态x64").log(String.valueOf(AppFlags.x64));
        Logger.tag("MainActivity保存值").log(value);
        tool.value = value;
        // In decimal mode both lines show comma-grouped text, the second being the cleaned decimal
        // value. In other bases both lines show the raw digits grouped by four, and the decimal
        // value is kept only in tool.value.
        if (!nonDecimal) {
            calculate1Display.setText(ExpressionEditor.groupDigits(book.toString(), ",", this));
            calculate2Display.setText(ExpressionEditor.groupDigits(value, ",", this));
        } else {
            calculate1Display.setText(ExpressionEditor.groupByFour(book.toString(), " "));
            calculate2Display.setText(ExpressionEditor.groupByFour(book.toString(), " "));
        }
    }

    /**
     * Turns the digits typed on the base page into a decimal string, choosing the radix by which
     * base button is selected. A text that fails the base's character pattern returns an error
     * word in place of a number, and if no base is selected it returns "errButton".
     */
    public String formatBuffer(ExpressionBuffer expressionBuffer, Boolean x64) {
        StringBuilder content = expressionBuffer.content;
        String s;
        if (decButton.isSelected()) {
            // Strips leading zeros but keeps one character, so "007" gives "7" and "000" gives
            // "0"; a result like ".5" then gets a leading zero and becomes "0.5".
            for (s = content.toString(); s.startsWith("0") && s.length() > 1; s = s.substring(1)) {}
            if (s.length() > 1 && s.startsWith(".")) {
                s = new StringBuilder(s).insert(0, "0").toString();
            }
        } else if (binButton.isSelected()) {
            s = content.toString();
            Logger.root.log(s);
            // In 32-bit mode Integer.valueOf accepts at most 31 significant bits, so 32 ones throw
            // NumberFormatException. The catch logs it and execution falls through to the
            // Long.parseLong below, giving 4294967295. An empty text matches the pattern but both
            // parses throw, and the exception reaches the caller.
            if (!x64) {
                try {
                    if (Pattern.matches("^[01]*$", s)) {
                        return Integer.valueOf(s, 2).toString();
                    }
                    return "BinErr";
                } catch (Exception e) {
                    Logger.root.log("OTcOver32Err");
                }
            } else if (!Pattern.matches("^[01]*$", s)) {
                return "x64binERr";
            }
            // Example in 64-bit mode: "101" gives "5"; a text longer than 63 significant bits
            // throws out of this method.
            s = String.valueOf(Long.parseLong(s, 2));
        } else if (hexButton.isSelected()) {
            String hex = content.toString();
            if (!x64) {
                try {
                    if (Pattern.matches("^[0-9A-F]*$", hex)) {
                        // Up to eight digits are parsed as long and then cast to int, which gives
                        // 32-bit two's complement: "FFFFFFFF" gives "-1" and "7FFFFFFF" gives
                        // "2147483647". Nine or more digits keep the full long value. Lowercase
                        // letters fail the pattern and give "HexErr".
                        if (hex.length() > 8) {
                            s = String.valueOf(Long.parseLong(hex, 16));
                        } else {
                            s = String.valueOf((int) Long.parseLong(hex, 16));
                        }
                    } else {
                        s = "HexErr";
                    }
                } catch (Exception e) {
                    Logger.root.log("HexOver32Err");
                    s = "-1";
                }
            } else {
                // From API 26 parseUnsignedLong accepts all 16 hex digits and String.valueOf
                // prints the signed long, so "FFFFFFFFFFFFFFFF" gives "-1". On older APIs
                // parseLong throws NumberFormatException out of this method for values above
                // Long.MAX_VALUE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (Pattern.matches("^[0-9A-F]*$", hex)) {
                        return String.valueOf(Long.parseUnsignedLong(hex, 16));
                    }
                } else if (Pattern.matches("^[0-9A-F]*$", hex)) {
                    return String.valueOf(Long.parseLong(hex, 16));
                }
                s = "x64HexErr";
            }
        } else if (octButton.isSelected()) {
            s = content.toString();
            Logger.tag("ExpressionCalculateBin值").log(s);
            // Follows the binary branch with radix 8: "17" gives "15". In 32-bit mode an overflow
            // of Integer.valueOf, such as "20000000000", is logged and then parsed again as a
            // long.
            if (!x64) {
                try {
                    if (Pattern.matches("^[0-7]*$", s)) {
                        return Integer.valueOf(s, 8).toString();
                    }
                    return "OctErr";
                } catch (Exception e) {
                    Logger.root.log("OTcOver32Err");
                }
            } else if (!Pattern.matches("^[0-7]*$", s)) {
                return "x64OctErr";
            }
            s = String.valueOf(Long.parseLong(s, 8));
        } else {
            s = "errButton";
        }
        return s;
    }

    /**
     * Handles a tap on the top display. On the basic page, in decimal mode, with book passing
     * ColorUtils.allNotEmpty, it swaps the visible text to the caret EditText and records the
     * caret offset. With book failing that check and at least one stored record, it opens the
     * history screen.
     */
    public final void onDisplayClick() {
        if (!nonDecimal && ColorUtils.allNotEmpty(book.toString()) && pager == 1) {
            // The EditText gets the readable text colour and caret tint, and calculate1Display's
            // text turns transparent, so the same expression appears once, with a caret.
            if (cursorEditText.getVisibility() == View.VISIBLE) {
                tintCursor(cursorEditText, fillTheme ? ThemeColors.tagTextColor(themeColor, this) : themeColor);
                cursorEditText.setTextColor(fillTheme ? ThemeColors.tagTextColor(themeColor, this) : getColor(R.color.font_black));
                calculate1Display.setTextColor(getColor(R.color.transparent));
            }
            cursorMoved = true;
            cursorEditText.setCursorVisible(true);
            // Example: text "12+34" (length 5) with the caret after "12" (selection start 2) gives
            // cursorFromEnd 3, so later inserts land before "+34".
            cursorFromEnd = cursorEditText.length() - cursorEditText.getSelectionStart();
            Logger.root.log("点击后右侧光标位置：%s", cursorFromEnd);
            Logger.root.log("点击光标显示表达式：%s", book.toString());
            Logger.root.log("点击光标计算表达式：%s", buffer.toString());
        } else if (!ColorUtils.allNotEmpty(book.toString()) && records.size() > 0) {
            startActivity(new Intent(this, HistoryActivity.class));
        }
    }

    /**
     * Marks only the button at selectedButtonIndex as selected, with white text and a
     * theme-coloured background, gives the rest black text, and refreshes the result line.
     * statButtons must be filled first, which showHistoryResultDialog does.
     */
    public final void refreshSelectedButtonsColor() {
        for (int i = 0; i < 8; i++) {
            statButtons[i].setSelected(i == selectedButtonIndex);
            Button button = statButtons[i];
            // setSelected runs first, so getCurrent on the StateListDrawable returns the
            // selected-state shape when it is tinted. A background that is not a StateListDrawable
            // whose current item is a GradientDrawable throws ClassCastException.
            int colorId = statButtons[i].isSelected() ? R.color.background_white : R.color.font_black;
            button.setTextColor(getColor(colorId));
            Button selectedButton = statButtons[i];
            if (selectedButton.isSelected()) {
                ((GradientDrawable) ((StateListDrawable) selectedButton.getBackground()).getCurrent()).setColor(themeColor);
            }
        }
        showStatResult();
    }

    /**
     * Evaluates an expression buffer and returns the rounded result as a string, or "" if the
     * buffer is empty. Text with lowercase letters, '!' or '^' goes through ExpressionBuilder
     * first; the result is then tokenized and evaluated by Calculator.
     */
    public String calculateBuffer(ExpressionBuffer expressionBuffer) {
        String source = expressionBuffer.toString();
        String resultString = "";
        String expression = source.replace(" ", "").replace("%+", "/100+").replace("%-", "/100-").replace("%×", "/100*")
                .replace("%÷", "/100/").replace("%)", "/100)").replace("%", "/100*").replace("*/", "/")
                .replace("×", "*").replace("÷", "/");
        ExpressionBuffer temp = new ExpressionBuffer(4);
        temp.insert(expression, 0);
        StringBuilder content = temp.content;
        // An empty input skips all work and returns the empty string set above.
        if (content.length() != 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(content);
            tool.insertToken(builder, "=");
            Logger.tag("MainActivity表达式").log(builder.toString());
            // This branch only logs the tokens, their postfix form and a trial result; the value
            // returned is computed again further down from the same text.
            if (!Pattern.matches(".*[a-z!^].*", builder.toString())) {
                String[] plainTokens = ExpressionEditor.tokenize(builder.toString());
                Logger.tag("MainActivity普通表达式").log(builder.toString());
                for (String token : plainTokens) {
                    Logger.tag("MainActivity表达式数组").log(token);
                }
                for (String token : mCalculator.toPostfix(plainTokens)) {
                    Logger.tag("MainActivity波兰式数组").log(token);
                }
                Logger.tag("MainActivity简单计算结果").log(mCalculator.evaluate(plainTokens));
            }
            String stringExpression = builder.toString();
            int scale = AppFlags.scale;
            Logger.root.log("计算表达式：%s", stringExpression);
            // The pattern matches any lowercase letter, so the capitalised names such as "Sin("
            // also take this path, together with '!' and '^'. The registered capitalised functions
            // are the forms inserted in degree mode, and lowercase names are inserted in radian
            // mode.
            if (Pattern.matches(".*[a-z!^].*", stringExpression)) {
                // 含函数或阶乘时交给表达式解析器
                Operator factorial = new FactorialOperator(this, "!", 1, true, 10001);
                ExpressionBuilder parser = new ExpressionBuilder(stringExpression);
                parser.function(new SineFunction(this, "Sin"));
                parser.function(new CosineFunction(this, "Cos"));
                parser.function(new UpperTanFunction(this, "Tan"));
                parser.function(new LowerTanFunction(this, "tan"));
                parser.function(new AsinFunction(this, "Asin"));
                parser.function(new AcosFunction(this, "Acos"));
                parser.function(new AtanFunction(this, "Atan"));
                // exp4j's Operator.isAllowedOperatorChar accepts '!', so this check passes and the
                // factorial operator can be registered.
                for (char symbol : "!".toCharArray()) {
                    if (!Operator.isAllowedOperatorChar(symbol)) {
                        throw new IllegalArgumentException("The operator symbol '!' is invalid");
                    }
                }
                // The factorial takes one operand, is left associative and has precedence 10001,
                // just above exp4j's power precedence of 10000, so "2^3!" applies the factorial to
                // 3 first.
                parser.operator(factorial);
                // The expression is replaced by exp4j's double result, for example "120.0" for
                // "5!", which is then tokenised again and rounded like a plain expression.
                stringExpression = String.valueOf(parser.build().evaluate());
            }
            Logger.root.log("计算结果二次处理stringExpression:%s", stringExpression);
            // An infinite exp4j result comes back as the text "Infinity"; it is replaced by the
            // division 1.0/0.0 so the tokenizer receives numbers and an operator.
            String[] tokens = ExpressionEditor.tokenize("Infinity".equals(stringExpression) ? "1.0/0.0" : stringExpression);
            for (String token : tokens) {
                Logger.root.log("依次输出表达式getExceptionResult: %s", token);
            }
            // Rounds to AppFlags.scale decimal places, which defaults to 11 from the preferences.
            resultString = tool.roundTo(mCalculator.evaluate(tokens), scale);
        }
        return resultString;
    }

    /**
     * Sizes the spacer and, when AppFlags.restoreHistory is set and historyId points into the
     * lists, loads that history row back into the buffers and displays. It must run after
     * queryHistory has filled display, expressions and result.
     */
    public void initCalculator() { //重新安装或清空后，初始化Calculate实例
        Logger.root.log("calculate_initCalculator() 索引值:%s", historyId);
        try {
            // The spacer is a fifth of the screen only on page 1 with autoHeight non-zero: for a
            // 2400 px tall screen that is 480 px; otherwise it is 0.
            blankHeight.getLayoutParams().height = viewPager.getCurrentItem() == 1 && autoHeight != 0
                    ? getResources().getDisplayMetrics().heightPixels / 5 : 0;
            if (AppFlags.restoreHistory && result.size() > 0 && historyId > 0) {
                //清除数据
                buffer.deleteRange(0, buffer.length());
                book.deleteRange(0, book.length());
                // Stored display strings end with the "=" that equals appended, so on pages after
                // the first that last character is dropped and editing can continue from the bare
                // expression.
                String strData = display.get(historyId - 1);
                Logger.root.log("返回查询History: " + strData + ",位置：" + (historyId - 1));
                book.insert(viewPager.getCurrentItem() > 0 ? strData.substring(0, strData.length() - 1) : strData, 0);
                Logger.root.log("返回显示History: %s,位置：%s", strData, historyId - 1);
                buffer.insert(expressions.get(historyId - 1), 0);
                //系统第一启动
                if (AppFlags.firstLaunch) {
                    Logger.root.log("MainActivity动作第一次启动MainActivity ");
                    String text;
                    if (book.toString().endsWith("=")) {
                        text = book.toString();
                    } else {
                        book.insert("=", 0);
                        text = book.toString();
                    }
                    calculate1Display.setText(text);
                    cursorEditText.setText(text);
                    calculate2Display.setText(result.get(historyId - 1));
                    tool.value = result.get(historyId - 1);
                    book.deleteRange(0, book.length());
                    buffer.deleteRange(0, buffer.length());
                } else {
                    calculate1Display.setText(book.toString());
                    cursorEditText.setText(book.toString());
                    calculate2Display.setText(result.get(historyId - 1));
                }
                Logger.root.log("MainActivity动作执行init（）%s ", AppFlags.firstLaunch);
                angleHint.setText("");
                baseHint.setText("");
                // Cleared here, so a restore happens only once per request even though onResume
                // calls this on every resume.
                AppFlags.restoreHistory = false;
            }
            // Cleared on every call, so the first-launch branch above and the shortcut page jump
            // in onResume can only happen before the first initCalculator.
            AppFlags.firstLaunch = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads every stored record into the five parallel lists and, when the spacer is shown,
     * configures the history wheel on them with the current or newest row centred.
     */
    @SuppressLint("RtlHardcoded")
    public void queryHistory() {
        records = LitePal.findAll(DataBaseCalculate.class);
        wheelItems.clear();
        expressions.clear();
        display.clear();
        result.clear();
        catalog.clear();
        for (DataBaseCalculate d : records) {
            wheelItems.add(d.getCalculateDisplay() + "\n" + d.getCalculateResult());
            expressions.add(d.getCalculateExpression());
            display.add(d.getCalculateDisplay());
            result.add(d.getCalculateResult());
            catalog.add(d.getCalculateTime());
        }
        Logger.root.log("数据查询display QueryHistory: %s", display.toString());
        Logger.root.log("数据查询Expression QueryHistory: %s", expressions.toString());
        if (blankHeight.getLayoutParams().height > 0 && blankHeight.getVisibility() == View.VISIBLE && wheelItems != null) {
            historyWheel.setTextSize(22.0F);
            historyWheel.setCyclic(false);
            historyWheel.setItemsVisibleCount(5);
            historyWheel.setLineSpacingMultiplier(2.5F);
            int dividerColor = ThemeColors.tagColor(themeType, themeColor, this);
            // The wheel dividers use the theme tag colour only in fill mode with a non-zero
            // colour; otherwise they fall back to grey.
            if (dividerColor == 0 || !fillTheme) {
                dividerColor = getColor(R.color.background_gray);
            }
            historyWheel.setDividerColor(dividerColor);
            historyWheel.setTextColorCenter(fillTheme ? ThemeColors.tagTextColor(dividerColor, this) : getColor(R.color.font_hint_gray));
            WheelAdapter<String> stringWheelAdapter = new WheelAdapter<>(wheelItems);
            historyWheel.setAdapter(stringWheelAdapter);
            historyWheel.setGravity(Gravity.RIGHT);
            int currentItem;
            // With no row selected, the wheel centres on the last list entry, or 0 for an empty
            // list; otherwise on historyId - 1, for example row 3 for historyId 4.
            if (historyId <= 0) {
                currentItem = wheelItems.size() <= 0 ? 0 : wheelItems.size() - 1;
            } else {
                currentItem = historyId - 1;
            }
            historyWheel.setCurrentItem(currentItem);
            historyWheel.setOnItemSelectedListener(new WheelSelectListener(this, 0));
        }
    }

    /**
     * Creates a new MediaPlayer on every tap and releases it once the sound has played.
     */
    public final void playTouchSound() {
        if (AppFlags.voiceEnable) {
            MediaPlayer player = MediaPlayer.create(this, R.raw.touch_effect);
            // Each tap creates its own player, so releasing it on completion frees its native
            // resources; without this every tap would keep one alive.
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }

    /**
     * Replaces the first entry of the JSON reminder list in EncryptedPrefs and writes the list
     * back. It relies on onCreate having stored a list with at least one entry; set(0) on an empty
     * list throws IndexOutOfBoundsException.
     */
    public final void saveCountdown(Reminder reminder) {
        String str = EncryptedPrefs.getInstance(this).prefs.getString("countdown_list", "");
        List<Reminder> reminderList = (List<Reminder>) new Gson().fromJson(str, new TypeToken<List<Reminder>>() {}.getType());
        reminderList.set(0, reminder);
        EncryptedPrefs.getInstance(this).saveString("countdown_list", new Gson().toJson(reminderList));
    }

    /**
     * Opens the statistics dialog over all stored records when both the long-press shortcut and
     * statistic flags are on. With no records it shows a toast and returns.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void showHistoryResultDialog() {
        if (AppFlags.longShortcutEnable && AppFlags.statistic) {
            if (records.size() == 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.hint_noHistory), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_history_result_layout, null, false);
                dialog = new AlertDialog.Builder(this).setView(view).create();
                Button cancelBtn = view.findViewById(R.id.dialog_history_result_cancel_btn); //取消
                Button enterBtn = view.findViewById(R.id.dialog_history_result_enter_btn);
                resultTextView = view.findViewById(R.id.dialog_history_result_display_tv); // 结果显示
                Button minBtn = view.findViewById(R.id.dialog_history_result_min_btn); // 最小值
                Button maxBtn = view.findViewById(R.id.dialog_history_result_max_btn); // 最大值
                Button avgBtn = view.findViewById(R.id.dialog_history_result_avg_btn); // 平均值
                Button sumBtn = view.findViewById(R.id.dialog_history_result_sum_btn); // 合计
                Button stdBtn = view.findViewById(R.id.dialog_history_result_std_btn); // 标准差
                Button varianceBtn = view.findViewById(R.id.dialog_history_result_variance_btn); // 方差
                Button gavBtn = view.findViewById(R.id.dialog_history_result_gav_btn);
                Button medianBtn = view.findViewById(R.id.dialog_history_result_median_btn); // 中位数
                CheckBox complement = view.findViewById(R.id.dialog_history_result_checkBox);
                TextView tv = view.findViewById(R.id.dialog_history_result_hint_sum_tv);
                gavBtn.setTextSize(ColorUtils.isTablet(this) ? 12.0F : 14.0F);
                enterBtn.setTextColor(themeColor);
                // ColorStateList uses the first state spec that matches, and the empty spec
                // matches every state, so checked must come first: checked boxes use the theme
                // colour and all other states use the fixed second colour.
                int[][] states = {{android.R.attr.state_checked}, new int[0]};
                int[] colors = {themeColor, -5263183};
                complement.setButtonTintList(new ColorStateList(states, colors));
                statButtons[0] = minBtn;
                statButtons[1] = maxBtn;
                statButtons[2] = avgBtn;
                statButtons[3] = sumBtn;
                statButtons[4] = stdBtn;
                statButtons[5] = varianceBtn;
                statButtons[6] = gavBtn;
                statButtons[7] = medianBtn;
                // Index 3 is sumBtn in the statButtons array filled above, so the sum is selected by
                // default.
                selectedButtonIndex = 3; // 默认选中合计
                sumBtn.setSelected(true);
                complement.setChecked(AppFlags.statChecked);
                // The checkbox state decides which numeric items start checked; precompute runs
                // before refreshSelectedButtonsColor, whose final showStatResult call reads
                // statValues.
                statItems = buildStatItems(complement.isChecked());
                try {
                    statValues = StatItem.precompute(statItems);
                } catch (Exception e) {
                    e.printStackTrace();
                    statValues = null;
                }
                refreshSelectedButtonsColor();
                // With moreStatistic off, all eight statistic buttons are hidden and the hint
                // shows instead, while the result line still shows the default sum at index 3.
                boolean moreStatistic = AppFlags.moreStatistic;
                tv.setVisibility(moreStatistic ? View.GONE : View.VISIBLE);
                minBtn.setVisibility(moreStatistic ? View.VISIBLE : View.GONE);
                maxBtn.setVisibility(moreStatistic ? View.VISIBLE : View.GONE);
                avgBtn.setVisibility(moreStatistic ? View.VISIBLE : View.GONE);
                sumBtn.setVisibility(moreStatistic ? View.VISIBLE : View.GONE);
                stdBtn.setVisibility(moreStatistic ? View.VISIBLE : View.GONE);
                varianceBtn.setVisibility(moreStatistic ? View.VISIBLE : View.GONE);
                gavBtn.setVisibility(moreStatistic ? View.VISIBLE : View.GONE);
                medianBtn.setVisibility(moreStatistic ? View.VISIBLE : View.GONE);
                RecyclerView listView = view.findViewById(R.id.dialog_history_result_rv);
                LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                // Reversed and stacked from the end, so the newest record is on top.
                manager.setReverseLayout(true);
                manager.setStackFromEnd(true);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                StatAdapter adapter = new StatAdapter();
                listView.setLayoutManager(manager);
                adapter.items = statItems;
                // Items are tinted with the theme colour only for themeType 8 or lower; the
                // preference default of 9 leaves the adapter's own accent.
                if (themeType <= 8) {
                    adapter.accentColor = themeColor;
                }
                listView.setAdapter(adapter);
                complement.setOnCheckedChangeListener(new StatCheckedChangeListener(this, adapter));
                // The eight statistic buttons alternate between two listener classes, each given
                // an index 0 to 4; the cancel button reuses MainOptionListener index 0 and the
                // enter button gets the checkbox.
                minBtn.setOnClickListener(new MainModeListener(this, 0));
                maxBtn.setOnClickListener(new MainOptionListener(this, 1));
                avgBtn.setOnClickListener(new MainModeListener(this, 1));
                sumBtn.setOnClickListener(new MainOptionListener(this, 2));
                stdBtn.setOnClickListener(new MainModeListener(this, 2));
                varianceBtn.setOnClickListener(new MainOptionListener(this, 3));
                gavBtn.setOnClickListener(new MainModeListener(this, 3));
                medianBtn.setOnClickListener(new MainOptionListener(this, 4));
                adapter.onItemClickListener = new WheelSelectListener(this, 1);
                cancelBtn.setOnClickListener(new MainOptionListener(this, 0));
                enterBtn.setOnClickListener(new ClickHandler(this, complement));
                // Outside taps do not close the dialog, while setCancelable(true) still lets the
                // back key dismiss it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                Window window = dialog.getWindow();
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // The layout is applied after show() so it acts on the created window: 9/10 of the
                // screen width in integer steps, so 1080 px gives 108 × 9 = 972 px.
                window.setLayout(getResources().getDisplayMetrics().widthPixels / 10 * 9, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("主页弹窗出现异常");
            }
        }
    }

    /**
     * Shows the app prompt dialog with a cancel and a second button. Each button gets an
     * AboutClickListener with index 0 or 1 and the dialog, so either can close it. onCreate calls
     * it when the countdown check passes.
     */
    public void showAboutDialog() {
        try {
            View aboutView = LayoutInflater.from(this).inflate(R.layout.dialog_about_layout, null, false);
            // aboutView is set as the dialog's custom view before it is built.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setView(aboutView);
            androidx.appcompat.app.AlertDialog aboutDialog = builder.create();
            TextView mSharedTitleTextView = aboutView.findViewById(R.id.about_dialog_prompt_title_tv);
            TextView mPopupMessageTextView = aboutView.findViewById(R.id.about_dialog_prompt_content_tv);
            Button mCancelButton = aboutView.findViewById(R.id.about_dialog_prompt_cancel_Btn);
            Button mEnterButton = aboutView.findViewById(R.id.about_dialog_prompt_enter_Btn);
            mSharedTitleTextView.setText(getString(R.string.app_mark));
            mSharedTitleTextView.setGravity(Gravity.LEFT);
            mPopupMessageTextView.setText(getString(R.string.dialog_about_content));
            mCancelButton.setText(getString(R.string.cancel));
            mEnterButton.setText(getString(R.string.FiveStar));
            mCancelButton.setOnClickListener(new AboutClickListener(this, aboutDialog, 0));
            mEnterButton.setOnClickListener(new AboutClickListener(this, aboutDialog, 1));
            // The second button takes the theme tag colour only when ThemeColors.tagColor returns
            // non-zero; otherwise it keeps the layout colour.
            if (ThemeColors.tagColor(themeType, customColor, this) != 0) {
                mEnterButton.setTextColor(ThemeColors.tagColor(themeType, customColor, this));
            }
            aboutDialog.setCanceledOnTouchOutside(false);
            aboutDialog.show();
            Window window = aboutDialog.getWindow();
            aboutDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Sized after show() to 5/6 of the screen width: 1080 px gives 180 × 5 = 900 px. The
            // transparent window background lets the layout's own shape show.
            window.setLayout(getResources().getDisplayMetrics().widthPixels / 6 * 5, ViewGroup.LayoutParams.WRAP_CONTENT);
            aboutDialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the base page to binary. resetBaseButtons runs first because it re-enables every
     * key and deselects every base; only 0 and 1 then stay enabled. readValue converts the current
     * value to base 2, and setOpsText relabels the basic operators as bitwise ones.
     */
    public void switchToBin() {
        nonDecimal = true;
        AppFlags.binaryMode = true;
        resetBaseButtons();
        binButton.setSelected(true);
        binButton.setTextColor(Color.WHITE);
        setHexLettersEnabled(false, invalidColor);
        setHexEightNineDot(false, invalidColor);
        setHexDigitsEnabled(false, invalidColor);
        readValue(2, " ");
        setOpsText(Boolean.TRUE);
        baseHint.setText(R.string.Bin);
    }

    /**
     * Switches back to decimal: only the hex letters are disabled, so 2 to 9 and the dot stay
     * enabled from resetBaseButtons. readValue regroups the value with commas, and
     * setOpsText(false) restores arithmetic labels and clears nonDecimal.
     */
    public void switch2Dec() {
        nonDecimal = false;
        AppFlags.binaryMode = false;
        resetBaseButtons();
        decButton.setSelected(true);
        decButton.setTextColor(Color.WHITE);
        setHexLettersEnabled(false, invalidColor);
        readValue(10, ",");
        setOpsText(false);
        baseHint.setText("");
    }

    /**
     * Deselects all four base buttons, colouring their text with the theme, and enables every
     * base-page digit and letter key in black. Callers must select a base afterwards, or
     * formatBuffer returns "errButton".
     */
    public void resetBaseButtons() {
        int color = getColor(R.color.font_black);
        hexButton.setSelected(false);
        hexButton.setTextColor(themeColor);
        octButton.setSelected(false);
        octButton.setTextColor(themeColor);
        binButton.setSelected(false);
        binButton.setTextColor(themeColor);
        decButton.setSelected(false);
        decButton.setTextColor(themeColor);
        setHexLettersEnabled(true, color);
        setHexDigitsEnabled(true, color);
        setHexEightNineDot(true, color);
    }

    /**
     * Gives feedback for each key and then copies book into the caret EditText. Text passing
     * ColorUtils.allNotEmpty that does not start with "e" is queued for speech when voice is on,
     * and any other text plays the touch sound, which also needs voice enabled.
     */
    public final void acuSpeaker(String s) {
        if (vibrator != null && AppFlags.vibratorEnable) {
            vibrator.vibrate(50L);
        }
        if (ColorUtils.allNotEmpty(s) && !s.startsWith("e") && AppFlags.voiceEnable) {
            // ExpressionEditor.toChinese turns the key text into words, and the replace swaps one
            // character for another before the text is queued.
            speechBuffer.append(ExpressionEditor.toChinese(s).replace('陆', '六')); //语音汉字播报
            if (!voiceRunning) {
                new Thread(new MainTaskRunnable(this, 0)).start();
            }
        } else {
            playTouchSound();
        }
        cursorEditText.setFocusable(true);
        // This runs after the caller changed book, so the EditText always shows the new expression
        // before the selection is restored.
        cursorEditText.setText(book.toString());
        cursorEditText.post(new MainTaskRunnable(this, 1));
        if (cursorMoved) {
            // If the text became shorter than cursorFromEnd, this position is negative
            // and setSelection throws.
            cursorEditText.setSelection(cursorEditText.length() - cursorFromEnd);
            Logger.root.log("输入后右侧光标位置：%s", cursorFromEnd);
        }
    }

    /**
     * Writes the statistic chosen by selectedButtonIndex, rounded to AppFlags.scale, into the
     * dialog's result line. A null statValues or any exception shows "err" instead.
     */
    public final void showStatResult() {
        try {
            double[] values = statValues;
            if (values != null) {
                String text = Calculator.calculateStatistic(values, selectedButtonIndex, AppFlags.scale);
                Logger.root.log("历史弹窗计算结果:%s", text);
                resultTextView.setText(text);
            } else {
                Logger.error("历史弹窗计算结果出现错误");
                resultTextView.setText("err");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("历史弹窗计算结果出现异常");
            resultTextView.setText("err");
        }
    }

    /**
     * Reads all stored settings into AppFlags and fields, seeds or checks the countdown reminder,
     * registers launcher shortcuts, builds the top menu pager, the bottom sheet, the three keypad
     * pages and their key bindings, and starts in decimal mode.
     */
    @Override
    @SuppressLint({"SourceLockedOrientationActivity", "InflateParams"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("main_parameter", MODE_PRIVATE); // 初始化存储配置
        // Each preference key is copied into AppFlags with its default. Some keys differ from the
        // flag names, for example "guideEnable3" feeds guideEnable and "voice" feeds voiceEnable.
        AppFlags.x64 = prefs.getBoolean("x64", false);
        AppFlags.deg = prefs.getBoolean("deg", true);
        AppFlags.pager = prefs.getInt("pager", 1);
        AppFlags.intervalEnable = prefs.getBoolean("intervalEnable", false);
        AppFlags.longShortcutEnable = prefs.getBoolean("longShortcutEnable", true);
        AppFlags.inverseEnable = prefs.getBoolean("inverseEnable", false);
        AppFlags.autoHeight = prefs.getInt("autoHeight", 0);
        AppFlags.themeMode = prefs.getInt("themeMode", 2);
        AppFlags.guideEnable = prefs.getBoolean("guideEnable3", true);
        historyId = prefs.getInt("historyID", 0);
        AppFlags.convertAreaIndexL = prefs.getInt("convertAreaIndexL", 6);
        AppFlags.convertAreaIndexR = prefs.getInt("convertAreaIndexR", 3);
        AppFlags.convertSpeedIndexL = prefs.getInt("convertSpeedIndexL", 7);
        AppFlags.convertSpeedIndexR = prefs.getInt("convertSpeedIndexR", 0);
        AppFlags.convertLengthIndexL = prefs.getInt("convertLengthIndexL", 6);
        AppFlags.convertLengthIndexR = prefs.getInt("convertLengthIndexR", 5);
        AppFlags.convertTempIndexL = prefs.getInt("convertTempIndexL", 0);
        AppFlags.convertTempIndexR = prefs.getInt("convertTempIndexR", 2);
        AppFlags.convertMemoryIndexL = prefs.getInt("convertMemoryIndexL", 3);
        AppFlags.convertMemoryIndexR = prefs.getInt("convertMemoryIndexR", 0);
        AppFlags.convertPowerIndexL = prefs.getInt("convertPowerIndexL", 1);
        AppFlags.convertPowerIndexR = prefs.getInt("convertPowerIndexR", 0);
        AppFlags.convertVolumeIndexL = prefs.getInt("convertVolumeIndexL", 3);
        AppFlags.convertVolumeIndexR = prefs.getInt("convertVolumeIndexR", 11);
        AppFlags.convertMoneyIndexL = prefs.getInt("convertMoneyIndexL", 1);
        AppFlags.convertMoneyIndexR = prefs.getInt("convertMoneyIndexR", 0);
        AppFlags.convertHeatIndexL = prefs.getInt("convertHeatIndexL", 3);
        AppFlags.convertHeatIndexR = prefs.getInt("convertHeatIndexR", 1);
        AppFlags.convertAngleIndexL = prefs.getInt("convertAngleIndexL", 0);
        AppFlags.convertAngleIndexR = prefs.getInt("convertAngleIndexR", 2);
        AppFlags.convertTimeIndexL = prefs.getInt("convertTimeIndexL", 3);
        AppFlags.convertTimeIndexR = prefs.getInt("convertTimeIndexR", 4);
        AppFlags.convertWeightIndexL = prefs.getInt("convertWeightIndexL", 1);
        AppFlags.convertWeightIndexR = prefs.getInt("convertWeightIndexR", 0);
        AppFlags.scale = prefs.getInt("scale", 11);
        AppFlags.voiceEnable = prefs.getBoolean("voice", false);
        AppFlags.vibratorEnable = prefs.getBoolean("vibrator", false); // 初始化震动开关
        AppFlags.pTag = prefs.getBoolean("pTag", false);
        AppFlags.enableTag = prefs.getBoolean("enableTag", false);
        AppFlags.statistic = prefs.getBoolean("statistic", true);
        AppFlags.moreStatistic = prefs.getBoolean("moreStatistic", false);
        AppFlags.themeType = prefs.getInt("themeType", 9);
        AppFlags.customColor = prefs.getInt("customColor", 2719737);
        AppFlags.fillThemeEnable = prefs.getBoolean("fillThemeEnable", false); // 初始化填充模式开关
        themeType = AppFlags.themeType;
        customColor = AppFlags.customColor;
        // A theme tag colour of 0 means none, and the orange font colour is used instead.
        themeColor = ThemeColors.tagColor(themeType, customColor, this) == 0 ? getColor(R.color.font_colorOrange) :
                ThemeColors.tagColor(themeType, customColor, this);
        fillTheme = AppFlags.fillThemeEnable;
        autoHeight = AppFlags.autoHeight;
        themeMode = AppFlags.themeMode;
        pager = AppFlags.pager;
        try {
            String str = EncryptedPrefs.getInstance(this).prefs.getString("countdown_list", "");
            List<Reminder> reminderList = new ArrayList<>();
            // The first run finds no stored list, stores a single default Reminder and leaves the
            // reminder field null; later runs read the first stored entry, update it and may show
            // the prompt.
            if (!ColorUtils.allNotEmpty(str)) {
                reminderList.add(new Reminder(0, 0, "default_countdown", DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss")));
                EncryptedPrefs.getInstance(this).saveString("countdown_list", new Gson().toJson(reminderList));
            } else {
                reminder = (Reminder) ((List) new Gson().fromJson(str, new CountdownTypeReference(this).getType())).get(0);
                ThemeColors.updateCountdown(reminder);
                Logger.root.log("输出初始化安装日期信息：%s", new Gson().toJson(reminder));
                // reminder.days is negated before comparison, so it appears to count down as a
                // negative number. The prompt shows once that exceeds a random threshold from 7 to
                // 36 plus cycleIndex.
                if (-reminder.days > new Random().nextInt(30) + 7 + reminder.cycleIndex) {
                    // Any failure in reading or parsing the stored list is caught below, so
                    // startup continues without the prompt.
                    showAboutDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("初始化时间出现错误");
        }
        // The theme mode is applied before setContentView so the layout is inflated after it.
        ThemeColors.applyTheme(themeMode);
        setContentView(R.layout.activity_main);
        // Dynamic shortcuts need API 25. They are added in the order tally, history, scientific
        // calculator, and only the first carries the startPager extra and action that onNewIntent
        // and onResume check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = (ShortcutManager) getSystemService(Context.SHORTCUT_SERVICE);
            ArrayList<ShortcutInfo> shortcutInfoList = new ArrayList<>();
            //第一个快捷方式
            Intent shortcutOneIntent = new Intent(this, MainActivity.class);
            // Page 2 is the scientific keypad in the views list built below.
            shortcutOneIntent.putExtra("startPager", 2);
            shortcutOneIntent.setAction("LOCATION_SHORTCUT1");
            //第二个快捷方式
            Intent shortcutTwoIntent = new Intent(this, HistoryActivity.class);
            shortcutTwoIntent.setAction("LOCATION_SHORTCUT2");
            //第三个快捷方式
            Intent shortcutThreeIntent = new Intent(this, AccountsActivity.class);
            shortcutThreeIntent.setAction("LOCATION_SHORTCUT3");
            ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(this, "shortcut_id1")
                    .setShortLabel(getString(R.string.scientific_calculator))
                    .setLongLabel(getString(R.string.scientific_calculator))
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_calculate_log))
                    .setIntent(shortcutOneIntent).build();
            ShortcutInfo shortcutInfo2 = new ShortcutInfo.Builder(this, "shortcut_id2")
                    .setShortLabel(getString(R.string.history)).setLongLabel(getString(R.string.history))
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_history_log))
                    .setIntent(shortcutTwoIntent).build();
            shortcutInfoList.add(new ShortcutInfo.Builder(this, "shortcut_id3")
                    .setShortLabel(getString(R.string.tally)).setLongLabel(getString(R.string.tally))
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_account_logo))
                    .setIntent(shortcutThreeIntent).build());
            shortcutInfoList.add(shortcutInfo2);
            shortcutInfoList.add(shortcutInfo);
            //为应用创建快捷方式
            shortcutManager.setDynamicShortcuts(shortcutInfoList);
        }
        viewPager2 = (ViewPager2) findViewById(R.id.top_menu_viewPager);
        // The top menu ViewPager2 gets a fragment adapter, and the indicator's observer is
        // registered on it so the dots follow changes in the adapter's data.
        RecyclerView.Adapter<?> fragmentAdapter = new ThemeFragmentAdapter(getSupportFragmentManager(), getLifecycle(), 0);
        viewPager2.setAdapter(fragmentAdapter);
        //实例化并配置指示器
        (circleIndicator = (CircleIndicator3) findViewById(R.id.top_menu_circle)).setViewPager(viewPager2);
        RecyclerView.AdapterDataObserver mAdapterDataObserver = circleIndicator.getAdapterDataObserver();
        fragmentAdapter.registerAdapterDataObserver(mAdapterDataObserver);
        // The peek height is the screen height minus 303dp rounded to pixels: at density 3 that is
        // 909 px, so a 2400 px screen peeks at 1491 px.
        mBehavior = BottomSheetBehavior.from((LinearLayout) findViewById(R.id.bottom_menu_sheet));
        // 设置BottomSheet的初始高度
        mBehavior.setPeekHeight(getResources().getDisplayMetrics().heightPixels
                - (int) (getResources().getDisplayMetrics().density * 303.0F + 0.5F));
        mBehavior.setHideable(false);
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // onStateChanged only acts on STATE_DRAGGING; onSlide is left empty.
        BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {}

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // When a drag starts, the sheet is forced back to expanded. This does not happen
                // when the expression is empty and auto height is off or the current page is not
                // the basic one.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    if (book.length() <= 0) {
                        if (autoHeight <= 0 || viewPager.getCurrentItem() != 1) {
                            return;
                        }
                    }
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        };
        mBehavior.addBottomSheetCallback(sheetCallback);
        // Orientation is fixed to portrait; onConfigurationChanged recreates the activity for any
        // change it receives.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 震动、音量管理
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Read here and again in onResume, so the 100 ms vibrations follow the current ringer
            // mode.
            ringerMode = audioManager.getRingerMode();
        }
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // 浅色模式下状态栏使用深色图标
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        viewPager = findViewById(R.id.viewPager1);
        LayoutInflater inflater = getLayoutInflater();
        // The add order fixes the page indices used everywhere else: 0 base conversion, 1 basic, 2
        // scientific. The page saved in preferences (default 1) is shown first.
        views.add(inflater.inflate(R.layout.view_calculate3, null, false));
        views.add(inflater.inflate(R.layout.view_calculate1, null, false));
        views.add(inflater.inflate(R.layout.view_calculate2, null, false));
        ViewListPagerAdapter adapter = new ViewListPagerAdapter(views);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(pager);
        calculate1Display = findViewById(R.id.textView1);
        cursorEditText = findViewById(R.id.main_cursor_display_expression_tv);
        calculate2Display = findViewById(R.id.textView2);
        baseHint = findViewById(R.id.textViewHint2);
        angleHint = findViewById(R.id.textViewHint1);
        blankHeight = findViewById(R.id.view_blank_height);
        historyWheel = findViewById(R.id.wheelview_history);
        menuButton = findViewById(R.id.blank_menu_Btn);
        calculate1Display.setMovementMethod(ScrollingMovementMethod.getInstance());
        calculate1Display.setClickable(true);
        calculate2Display.setClickable(true);
        // Focus only shows a caret; the system keyboard stays hidden because all input comes from
        // the keypad.
        cursorEditText.setShowSoftInputOnFocus(false);
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            // onPageScrollStateChanged receives only a state, so the page at drag start and the
            // page last selected are kept here.
            public int currentPage;
            public int prevPage;

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager's dragging state and 0 is idle. When a drag from page 0
                // settles on page 1 with a non-empty display, tool.value, the converted decimal
                // value, becomes the new basic-page expression in both buffers.
                if (state == 1) {
                    prevPage = currentPage;
                }
                if (state == 0 && prevPage == 0 && currentPage == 1 && ColorUtils.allNotEmpty(calculate1Display.getText().toString())) {
                    Logger.root.log("显示器：%s，滑动执行了一次填充", calculate1Display.getText().toString());
                    book.deleteRange(0, book.length());
                    buffer.deleteRange(0, buffer.length());
                    book.insert(tool.value, 0);
                    buffer.insert(tool.value, 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // pager is updated before updateCursorStyle, which reads it to decide whether the
                // caret EditText is shown.
                pager = position;
                // With autoHeight 1 the spacer grows from 0 to a fifth of the screen over 300 ms
                // when page 1 is selected, and shrinks from that height to 0 for any other page.
                if (autoHeight == 1) {
                    LinearLayout heightView = blankHeight;
                    int targetHeight = getResources().getDisplayMetrics().heightPixels / 5;
                    ValueAnimator animator;
                    if (position == 1) {
                        animator = ValueAnimator.ofInt(0, targetHeight);
                    } else {
                        animator = ValueAnimator.ofInt(targetHeight, 0);
                    }
                    animator.addUpdateListener(new AnimatorHeightListener(heightView));
                    animator.setDuration(300L);
                    animator.start();
                }
                updateCursorStyle();
                currentPage = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        //将按钮和视图绑定
        acButton = views.get(1).findViewById(R.id.button011_ac);
        bracketButton = views.get(1).findViewById(R.id.button012_b);
        percentButton = views.get(1).findViewById(R.id.button013_p);
        divideButton = views.get(1).findViewById(R.id.button014_d);
        sevenButton = views.get(1).findViewById(R.id.button021_7);
        eightButton = views.get(1).findViewById(R.id.button022_8);
        nineButton = views.get(1).findViewById(R.id.button023_9);
        multiplyButton = views.get(1).findViewById(R.id.button024_m);
        fourButton = views.get(1).findViewById(R.id.button031_4);
        fiveButton = views.get(1).findViewById(R.id.button032_5);
        sixButton = views.get(1).findViewById(R.id.button033_6);
        subtractButton = views.get(1).findViewById(R.id.button034_s);
        oneButton = views.get(1).findViewById(R.id.button041_1);
        twoButton = views.get(1).findViewById(R.id.button042_2);
        threeButton = views.get(1).findViewById(R.id.button043_3);
        addButton = views.get(1).findViewById(R.id.button044_a);
        zeroButton = views.get(1).findViewById(R.id.button051_0);
        dotButton = views.get(1).findViewById(R.id.button052_d);
        deleteButton = views.get(1).findViewById(R.id.button053_c);
        historyButton = views.get(1).findViewById(R.id.button054_q);
        acButton2 = views.get(2).findViewById(R.id.button111_ac);
        bracketButton2 = views.get(2).findViewById(R.id.button112_b);
        // Keys kept only as locals need nothing after binding; they are handled by their id in
        // onClick.
        Button percentButton2 = views.get(2).findViewById(R.id.button113_p);
        divideButton2 = views.get(2).findViewById(R.id.button114_d);
        Button sevenButton2 = views.get(2).findViewById(R.id.button121_7);
        Button eightButton2 = views.get(2).findViewById(R.id.button122_8);
        Button nineButton2 = views.get(2).findViewById(R.id.button123_9);
        multiplyButton2 = views.get(2).findViewById(R.id.button124_m);
        Button fourButton2 = views.get(2).findViewById(R.id.button131_4);
        Button fiveButton2 = views.get(2).findViewById(R.id.button132_5);
        Button sixButton2 = views.get(2).findViewById(R.id.button133_6);
        subtractButton2 = views.get(2).findViewById(R.id.button134_s);
        Button oneButton2 = views.get(2).findViewById(R.id.button141_1);
        Button twoButton2 = views.get(2).findViewById(R.id.button142_2);
        Button threeButton2 = views.get(2).findViewById(R.id.button143_3);
        addButton2 = views.get(2).findViewById(R.id.button144_a);
        Button zeroButton2 = views.get(2).findViewById(R.id.button151_0);
        Button dotButton2 = views.get(2).findViewById(R.id.button152_d);
        deleteButton2 = views.get(2).findViewById(R.id.button153_c);
        historyButton2 = views.get(2).findViewById(R.id.button154_q);
        cotButton = views.get(2).findViewById(R.id.button211_cot);
        tanButton = views.get(2).findViewById(R.id.button212_tan);
        cosButton = views.get(2).findViewById(R.id.button213_cos);
        sinButton = views.get(2).findViewById(R.id.button214_sin);
        Button reciprocalButton = views.get(2).findViewById(R.id.button221_1x);
        Button sqrtButton = views.get(2).findViewById(R.id.button222_qx);
        squareButton = views.get(2).findViewById(R.id.button223_x2);
        powerButton = views.get(2).findViewById(R.id.button224_xy);
        lnButton = views.get(2).findViewById(R.id.button231_ln);
        lgButton = views.get(2).findViewById(R.id.button232_lg);
        Button eButton = views.get(2).findViewById(R.id.button233_e);
        Button piButton = views.get(2).findViewById(R.id.button234_pi);
        acButton3 = views.get(0).findViewById(R.id.button304_ac);
        bigButton = views.get(0).findViewById(R.id.button314_big);
        Button hexOneButton = views.get(0).findViewById(R.id.button341_1);
        Button hexZeroButton = views.get(0).findViewById(R.id.button351_0);
        deleteButton3 = views.get(0).findViewById(R.id.button353_c);
        decButton = views.get(0).findViewById(R.id.button354_dec);
        binButton = views.get(0).findViewById(R.id.button344_bin);
        octButton = views.get(0).findViewById(R.id.button334_oct);
        hexButton = views.get(0).findViewById(R.id.button324_hex);
        hexDButton = views.get(0).findViewById(R.id.button301_D);
        hexEButton = views.get(0).findViewById(R.id.button302_E);
        hexFButton = views.get(0).findViewById(R.id.button303_F);
        hexAButton = views.get(0).findViewById(R.id.button311_A);
        hexBButton = views.get(0).findViewById(R.id.button312_B);
        hexCButton = views.get(0).findViewById(R.id.button313_C);
        hexSevenButton = views.get(0).findViewById(R.id.button321_7);
        hexEightButton = views.get(0).findViewById(R.id.button322_8);
        hexNineButton = views.get(0).findViewById(R.id.button323_9);
        hexFourButton = views.get(0).findViewById(R.id.button331_4);
        hexFiveButton = views.get(0).findViewById(R.id.button332_5);
        hexSixButton = views.get(0).findViewById(R.id.button333_6);
        hexTwoButton = views.get(0).findViewById(R.id.button342_2);
        hexThreeButton = views.get(0).findViewById(R.id.button343_3);
        hexDotButton = views.get(0).findViewById(R.id.button352_d);
        //点击监听
        acButton2.setOnClickListener(this);
        // Every key, both displays, the angle hint and the menu button share the onClick switch.
        bracketButton2.setOnClickListener(this);
        percentButton2.setOnClickListener(this);
        divideButton2.setOnClickListener(this);
        sevenButton2.setOnClickListener(this);
        eightButton2.setOnClickListener(this);
        nineButton2.setOnClickListener(this);
        multiplyButton2.setOnClickListener(this);
        fourButton2.setOnClickListener(this);
        fiveButton2.setOnClickListener(this);
        sixButton2.setOnClickListener(this);
        subtractButton2.setOnClickListener(this);
        oneButton2.setOnClickListener(this);
        twoButton2.setOnClickListener(this);
        threeButton2.setOnClickListener(this);
        addButton2.setOnClickListener(this);
        zeroButton2.setOnClickListener(this);
        dotButton2.setOnClickListener(this);
        deleteButton2.setOnClickListener(this);
        historyButton2.setOnClickListener(this);
        cotButton.setOnClickListener(this);
        tanButton.setOnClickListener(this);
        cosButton.setOnClickListener(this);
        sinButton.setOnClickListener(this);
        reciprocalButton.setOnClickListener(this);
        sqrtButton.setOnClickListener(this);
        squareButton.setOnClickListener(this);
        powerButton.setOnClickListener(this);
        lnButton.setOnClickListener(this);
        lgButton.setOnClickListener(this);
        eButton.setOnClickListener(this);
        piButton.setOnClickListener(this);
        acButton.setOnClickListener(this);
        bracketButton.setOnClickListener(this);
        percentButton.setOnClickListener(this);
        divideButton.setOnClickListener(this);
        sevenButton.setOnClickListener(this);
        eightButton.setOnClickListener(this);
        nineButton.setOnClickListener(this);
        multiplyButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        fiveButton.setOnClickListener(this);
        sixButton.setOnClickListener(this);
        subtractButton.setOnClickListener(this);
        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        zeroButton.setOnClickListener(this);
        dotButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        hexDButton.setOnClickListener(this);
        hexEButton.setOnClickListener(this);
        hexFButton.setOnClickListener(this);
        acButton3.setOnClickListener(this);
        hexAButton.setOnClickListener(this);
        hexBButton.setOnClickListener(this);
        hexCButton.setOnClickListener(this);
        bigButton.setOnClickListener(this);
        hexSevenButton.setOnClickListener(this);
        hexEightButton.setOnClickListener(this);
        hexNineButton.setOnClickListener(this);
        hexButton.setOnClickListener(this);
        hexFourButton.setOnClickListener(this);
        hexFiveButton.setOnClickListener(this);
        hexSixButton.setOnClickListener(this);
        octButton.setOnClickListener(this);
        hexOneButton.setOnClickListener(this);
        hexTwoButton.setOnClickListener(this);
        hexThreeButton.setOnClickListener(this);
        binButton.setOnClickListener(this);
        hexZeroButton.setOnClickListener(this);
        hexDotButton.setOnClickListener(this);
        deleteButton3.setOnClickListener(this);
        decButton.setOnClickListener(this);
        calculate1Display.setOnClickListener(this);
        cursorEditText.setOnClickListener(this);
        calculate2Display.setOnClickListener(this);
        angleHint.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        // The starting state is decimal: all base keys reset, decimal selected, hex letters
        // disabled and arithmetic operator labels.
        resetBaseButtons();
        decButton.setSelected(true);
        decButton.setTextColor(Color.WHITE);
        // The decimal button label shows the 64-bit form when that mode was stored.
        if (AppFlags.x64) {
            decButton.setText(R.string.x64dec);
        }
        invalidColor = getColor(R.color.fonts_invalid_gray);
        setHexLettersEnabled(false, invalidColor);
        setOpsText(false);
        //长按监听
        calculate2Display.setOnLongClickListener(this);
        // Long presses cover copying, clearing, the bitwise operator variants, the trig toggle,
        // the accounts shortcut, double binary digits and the 32/64-bit switch.
        calculate1Display.setOnLongClickListener(this);
        historyButton2.setOnLongClickListener(this);
        decButton.setOnLongClickListener(this);
        deleteButton.setOnLongClickListener(this);
        historyButton.setOnLongClickListener(this);
        deleteButton2.setOnLongClickListener(this);
        deleteButton3.setOnLongClickListener(this);
        hexOneButton.setOnLongClickListener(this);
        hexZeroButton.setOnLongClickListener(this);
        cotButton.setOnLongClickListener(this);
        tanButton.setOnLongClickListener(this);
        cosButton.setOnLongClickListener(this);
        sinButton.setOnLongClickListener(this);
        squareButton.setOnLongClickListener(this);
        powerButton.setOnLongClickListener(this);
        lnButton.setOnLongClickListener(this);
        lgButton.setOnLongClickListener(this);
        addButton.setOnLongClickListener(this);
        subtractButton.setOnLongClickListener(this);
        multiplyButton.setOnLongClickListener(this);
        divideButton.setOnLongClickListener(this);
        bracketButton.setOnLongClickListener(this);
        addButton2.setOnLongClickListener(this);
        subtractButton2.setOnLongClickListener(this);
        multiplyButton2.setOnLongClickListener(this);
        divideButton2.setOnLongClickListener(this);
        bracketButton2.setOnLongClickListener(this);
    }

    /**
     * Handles long presses and returns true in every case, so a long press never also fires the
     * click. Several operator cases open the statistics dialog and then insert the same tokens a
     * tap would.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.button012_b: //长按括号
            case R.id.button112_b:
                showHistoryResultDialog();
                calcExpressionAuto("()", "()", "NOT", "NOT");
                acuSpeaker(AppFlags.binaryMode ? "非" : "括号");
                return true;
            // A long press puts "÷" into buffer where a tap puts "/", and the multiply case puts
            // "*" where a tap puts "×"; calculateBuffer maps both spellings to the same operator.
            case R.id.button014_d: //长按除
            case R.id.button114_d:
                calcExpressionAuto("÷", "÷", "<<", "<<");
                acuSpeaker(AppFlags.binaryMode ? "左移" : "除");
                showHistoryResultDialog();
                return true;
            case R.id.button024_m: //长按乘
            case R.id.button124_m:
                calcExpressionAuto("×", "*", "XOR", "XOR");
                acuSpeaker(AppFlags.binaryMode ? "异或" : "乘以");
                showHistoryResultDialog();
                return true;
            case R.id.button034_s: //长按减
            case R.id.button134_s:
                calcExpressionAuto("-", "-", "OR", "OR");
                // The spoken word is chosen by tool.canInsertSign on book with the caret offset
                // plus one: the word for a negative sign when it returns true, otherwise the word
                // for subtraction.
                acuSpeaker(AppFlags.binaryMode ? "或" : tool.canInsertSign(book.toString(), cursorFromEnd + 1) ? "负" : "减");
                showHistoryResultDialog();
                return true;
            case R.id.button044_a: //长按加
            case R.id.button144_a:
                showHistoryResultDialog();
                calcExpressionAuto("+", "+", "AND", "AND");
                acuSpeaker(AppFlags.binaryMode ? "与" : "加");
                return true;
            // A long press on any of the three backspace keys clears everything: both buffers and
            // displays are emptied, tool.value resets to "0", the caret is reset, and
            // acuSpeaker("") copies the empty book into the EditText.
            case R.id.button053_c: //清空
            case R.id.button153_c:
            case R.id.button353_c:
                buffer.deleteRange(0, buffer.length());
                book.deleteRange(0, book.length());
                calculate1Display.setText(book.toString());
                calculate2Display.setText(buffer.toString());
                tool.value = "0"; //重置当前值
                if (vibrator != null && ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    vibrator.vibrate(100L);//震动
                }
                initCursor();
                acuSpeaker("");
                return true;
            // Opens the accounts screen only when the long-press shortcut setting is on; otherwise
            // the press is consumed without action.
            case R.id.button054_q: //长按打开记账页面
                if (!AppFlags.longShortcutEnable) {
                    return true;
                }
                startActivity(new Intent(this, AccountsActivity.class));
                if (vibrator != null && ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    vibrator.vibrate(100L);//震动
                }
                return true;
            case R.id.button154_q:
                if (!AppFlags.longShortcutEnable) {
                    return true;
                }
                toggleTrig();
                return true;
            // Any of the eight scientific function keys toggles all of them between their normal
            // and inverse labels.
            case R.id.button211_cot:
            case R.id.button212_tan:
            case R.id.button213_cos:
            case R.id.button214_sin:
            case R.id.button223_x2:
            case R.id.button224_xy:
            case R.id.button231_ln:
            case R.id.button232_lg:
                toggleTrig();
                return true;
            // Only in binary mode, where one long press enters the digit twice, for example "1"
            // then "11" gives "111".
            case R.id.button341_1:
                if (binButton.isSelected()) {
                    inputBaseDigit("11");//连续输入11
                }
                return true;
            case R.id.button351_0:
                if (binButton.isSelected()) {
                    inputBaseDigit("00");//连续输入00
                }
                return true;
            // Switches 32/64-bit parsing for formatBuffer and readValue; the longer 64-bit label
            // uses 20sp text and the other 24sp.
            case R.id.button354_dec: //长按切换32/64位
                if (AppFlags.x64) {
                    AppFlags.x64 = false;
                    decButton.setText(R.string.dec);
                    Toast.makeText(getApplicationContext(), R.string.x32, Toast.LENGTH_SHORT).show();
                    decButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0F);
                } else {
                    AppFlags.x64 = true;
                    decButton.setText(R.string.x64dec);
                    Toast.makeText(getApplicationContext(), R.string.x64, Toast.LENGTH_SHORT).show();
                    decButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
                }
                if (vibrator != null && ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    vibrator.vibrate(100L);//震动
                }
                return true;
            case R.id.textView2: //长按复制
                if (ColorUtils.allNotEmpty(calculate2Display.getText().toString())) {
                    ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    //复制不带逗号字符串
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, calculate2Display.getText().toString().trim().replaceAll(",", "")));
                    Toast.makeText(getApplicationContext(), R.string.copy_hint, Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Makes the new intent the current one, so the onResume that follows reads its extras. It
     * takes a "History_index" extra into historyId and jumps to the requested page for the
     * scientific shortcut.
     */
    @Override
    public void onNewIntent(Intent intent) { //处理新Intent为优先Intent
        super.onNewIntent(intent);
        setIntent(intent); // 设置为收到的新Intent
        if (getIntent() != null) {
            historyId = getIntent().getIntExtra("History_index", historyId);
        }
        Logger.root.log("MainActivity动作执行onResume():%s", historyId);
        if (getIntent() != null && "LOCATION_SHORTCUT1".equals(getIntent().getAction())) {
            int toPager = getIntent().getIntExtra("startPager", AppFlags.pager);
            Logger.root.log("MainActivity动作onCreate:启动页码:%s", toPager);
            viewPager.setCurrentItem(toPager);
        }
    }

    /**
     * Resets the sheet and caret tint, saves the current page and historyId through AppFlags and
     * StateSaver, and leaves binary mode. switch2Dec also clears AppFlags.binaryMode, so the next
     * onResume stays in decimal.
     */
    @Override
    public void onPause() {
        super.onPause();
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        tintCursor(cursorEditText, themeColor);
        AppFlags.pager = viewPager.getCurrentItem();
        AppFlags.historyIndex = historyId;
        StateSaver.Holder.instance.save(this, historyId, viewPager.getCurrentItem());
        if (AppFlags.binaryMode && nonDecimal) {
            switch2Dec();
        }
    }

    /**
     * Starts the guide when enabled, sizes keys, recreates TextToSpeech, brings the trig labels
     * and base mode in line with AppFlags, reloads history and restores a selected row, then
     * applies the theme colour when one is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppFlags.guideEnable) {
            Logger.root.log("main 启动引导页 startGuideActivity()");
            startActivity(new Intent(this, GuideActivity.class));
        }
        //设置字体大小
        float textSize = autoHeight == 1 ? 28.0F : 32.0F;
        // The basic keypad digits get 28sp when autoHeight is 1, where the spacer takes room from
        // the keypad, and 32sp otherwise.
        sevenButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        eightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        nineButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        fourButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        fiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        sixButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        oneButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        twoButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        threeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        zeroButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // A new TextToSpeech is created on every resume; the previous instance is shut down
        // first.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        // onInit is called back later with this instance, and its language and rates are set
        // there.
        textToSpeech = new TextToSpeech(getApplicationContext(), this);
        viewPager.setCurrentItem(pager);
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Toggles only when the stored inverse preference differs from the current state:
        // inverseEnable true with the cot key unselected switches to inverse labels, which also
        // shows a toast and may vibrate.
        if (AppFlags.inverseEnable ^ cotButton.isSelected()) {
            toggleTrig();
        }
        if (audioManager != null) {
            ringerMode = audioManager.getRingerMode();
        }
        // Hex and octal set nonDecimal without binaryMode, so after a resume they fall back to
        // decimal through the second check, as binary does after onPause.
        if (AppFlags.binaryMode && !nonDecimal) {
            switchToBin();
        }
        if (!AppFlags.binaryMode && nonDecimal) {
            switch2Dec();
        }
        // The shortcut page jump applies only before the first initCalculator, since that call
        // clears firstLaunch.
        if (getIntent() != null && "LOCATION_SHORTCUT1".equals(getIntent().getAction()) && AppFlags.firstLaunch) {
            int toPager = getIntent().getIntExtra("startPager", pager);
            Logger.root.log("MainActivity动作onCreate:启动页码%s", toPager);
            viewPager.setCurrentItem(toPager);
        }
        // Must run before initCalculator, which reads the display, expressions and result lists
        // filled here.
        queryHistory(); //查询历史记录
        // Runs after queryHistory so its restore reads freshly loaded lists.
        initCalculator();
        //主题变色
        int themeColor0 = ThemeColors.tagColor(themeType, customColor, this);
        // All theme colouring below is skipped when the tag colour is 0, so the layout's default
        // colours stay.
        if (themeColor0 != 0) {
            acButton.setTextColor(themeColor0);
            bracketButton.setTextColor(themeColor0);
            deleteButton.setColorFilter(themeColor0);
            divideButton.setTextColor(themeColor0);
            multiplyButton.setTextColor(themeColor0);
            subtractButton.setTextColor(themeColor0);
            addButton.setTextColor(themeColor0);
            historyButton.setBackgroundColor(themeColor0);
            acButton2.setTextColor(themeColor0);
            bracketButton2.setTextColor(themeColor0);
            deleteButton2.setColorFilter(themeColor0);
            divideButton2.setTextColor(themeColor0);
            multiplyButton2.setTextColor(themeColor0);
            subtractButton2.setTextColor(themeColor0);
            addButton2.setTextColor(themeColor0);
            historyButton2.setBackgroundColor(themeColor0);
            acButton3.setTextColor(themeColor0);
            bigButton.setTextColor(themeColor0);
            deleteButton3.setColorFilter(themeColor0);
            //当API>=29时，使用滤镜改变选中背景色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From API 29 the first state drawable of each base button's selector is tinted
                // with a colour filter; below that each button gets a new selector holding only
                // the selected state in the theme colour.
                StateListDrawable hexSelector = (StateListDrawable) hexButton.getBackground();
                StateListDrawable octSelector = (StateListDrawable) octButton.getBackground();
                StateListDrawable binSelector = (StateListDrawable) binButton.getBackground();
                StateListDrawable decSelector = (StateListDrawable) decButton.getBackground();
                hexSelector.getStateDrawable(0).setColorFilter(new BlendModeColorFilter(themeColor0, BlendMode.SRC_OVER));
                octSelector.getStateDrawable(0).setColorFilter(new BlendModeColorFilter(themeColor0, BlendMode.SRC_OVER));
                binSelector.getStateDrawable(0).setColorFilter(new BlendModeColorFilter(themeColor0, BlendMode.SRC_OVER));
                decSelector.getStateDrawable(0).setColorFilter(new BlendModeColorFilter(themeColor0, BlendMode.SRC_OVER));
            } else {  //适配API29以下版本
                StateListDrawable hexSelector = new StateListDrawable();
                StateListDrawable octSelector = new StateListDrawable();
                StateListDrawable binSelector = new StateListDrawable();
                StateListDrawable decSelector = new StateListDrawable();
                //设置颜色选择器在选中时使用的颜色
                hexSelector.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(themeColor0));
                octSelector.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(themeColor0));
                binSelector.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(themeColor0));
                decSelector.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(themeColor0));
                //设置按钮的背景为颜色选择器
                hexButton.setBackground(hexSelector);
                octButton.setBackground(octSelector);
                binButton.setBackground(binSelector);
                decButton.setBackground(decSelector);
            }
            int[] indicatorImg = new int[]{R.drawable.background_tag_blue, R.drawable.background_tag_yellow, R.drawable.background_tag_green, R.drawable.background_tag_orange,
                    R.drawable.background_tag_violet, R.drawable.background_tag_red, R.drawable.background_tag_gary};
            // themeType 0 to 6 picks the matching indicator drawable from the array above; any
            // other value uses the grey pressed drawable.
            if (themeType >= 0 && themeType < 7)
                circleIndicator.changeIndicatorResource(indicatorImg[themeType]);
            else
                circleIndicator.changeIndicatorResource(R.drawable.ic_background_gray_press);
            viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
            viewPager2.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
            tintCursor(cursorEditText, themeColor0);
            cursorEditText.setHighlightColor(getColor(R.color.background_gray));
            // Fill mode paints the display area, hints and spacer with the theme colour. Text uses
            // the tag text colour, and hints blend it 0.75 with one of two fixed colours chosen by
            // whether the theme colour is dark.
            if (fillTheme) {
                int textColor = ThemeColors.tagTextColor(themeColor0, this);
                int hintColor = ColorUtils.blendColor(textColor, ColorUtils.isDarkColor(themeColor0) ? -1 : -16777216, 0.75);
                ColorUtils.setStatusBar(this, themeColor0, ThemeColors.needsDarkText(themeColor0, this));
                historyWheel.setDividerColor(themeColor0);
                calculate1Display.setBackgroundColor(themeColor0);
                cursorEditText.setBackgroundColor(themeColor0);
                calculate2Display.setBackgroundColor(themeColor0);
                angleHint.setBackgroundColor(themeColor0);
                baseHint.setBackgroundColor(themeColor0);
                calculate1Display.setTextColor(textColor);
                cursorEditText.setTextColor(textColor);
                tintCursor(cursorEditText, textColor);
                cursorEditText.setHighlightColor(themeColor0);
                historyWheel.setTextColorCenter(hintColor);
                historyWheel.setTextColorOut(hintColor);
                angleHint.setTextColor(hintColor);
                baseHint.setTextColor(hintColor);
                menuButton.setColorFilter(textColor);
                calculate2Display.setTextColor(textColor);
                blankHeight.setBackgroundColor(themeColor0);
            }
        }
    }

    /**
     * Shows the live preview of the current expression in the hint colour, or the result_err
     * string when evaluation throws.
     */
    public final void autoDisplayResult() {
        int colorText = ThemeColors.tagTextColor(themeColor, this);
        calculate2Display.setTextColor(fillTheme ? ColorUtils.blendColor(colorText, ColorUtils.isDarkColor(themeColor) ? -1 : -16777216, 0.75)
                : getColor(R.color.font_hint_gray));
        try {
            Logger.root.log("自动计算显示表达式：%s,计算表达式：%s", book, buffer);
            // autoResult decides which buffer is evaluated; the result is grouped with commas, so
            // "1234.5" shows as "1,234.5".
            calculate2Display.setText(ExpressionEditor.groupDigits(autoResult(book, buffer), ",", this));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("autoDisplayResult()自动计算异常出现 ");
            calculate2Display.setText(R.string.result_err);
        }
    }

    /**
     * Inserts an operator key's token, the arithmetic pair in decimal mode or the bitwise pair
     * otherwise, and updates the top display. Only the decimal path refreshes the preview and
     * honours the caret offset.
     */
    public void calcExpressionAuto(String show, String calc, String bitShow, String bitCalc) {
        if (!nonDecimal) {
            // A trailing "*" left by the scientific percent form "/100*" is dropped before the
            // operator: "50%" with buffer "50/100*" followed by "+" gives "50/100+".
            if (book.length() > 0 && book.toString().endsWith("%") && buffer.toString().endsWith("*")) {
                buffer.setLength(buffer.length() - 1);
            }
            tool.insertTokenAt(book, show, cursorFromEnd);
            tool.insertTokenAt(buffer, calc, cursorFromEnd);
            autoDisplayResult();
        } else {
            tool.insert(book, bitShow);
            tool.insert(buffer, bitCalc);
            // 数字与符号之间插入空格
            StringBuilder content = book.content;
            char[] chars = content.toString().toCharArray();
            content.delete(0, content.length());
            for (int i = 0; i < chars.length; i++) {
                if (i > 0) {
                    int prev = i - 1;
                    if (Character.isDigit(chars[prev]) && !Character.isDigit(chars[i])
                            || Character.isDigit(chars[i]) && !Character.isDigit(chars[prev])) {
                        content.append(" ");
                    }
                }
                content.append(chars[i]);
            }
            if (Pattern.matches(".*[TRD><+]$", content.toString())) {
                content.append(" ");
            }
        }
        calculate1Display.setText(book.toString());
    }

    /**
     * Inserts a token at the caret into buffer, then the display form into book at the same
     * offset, and refreshes both display lines. Used for digits and suffix tokens on the basic and
     * scientific pages.
     */
    public final void calculateProcess(String calc, String show) {
        Logger.root.log("calculateProcess  计算表达式");
        tool.insertTokenAt(buffer, calc, cursorFromEnd);
        Logger.root.log("calculateProcess 显示达式");
        tool.insertTokenAt(book, show, cursorFromEnd);
        calculate1Display.setText(book.toString());
        autoDisplayResult();
    }

    /**
     * 读取并显示进制转换结果.
     *
     * @param base       进制
     * @param groupSpace 分隔符
     */
    public void readValue(int base, String groupSpace) {
        // A buffer holding operators or functions is first evaluated, with "=" added, and both
        // buffers are replaced by the result: "2+3" becomes "5". A leading minus also matches, so
        // "-5" is evaluated again.
        if (buffer.length() > 0) {
            if (Pattern.matches(".*[TRD><a-z^+×÷*/-].*", buffer.toString())) {
                tool.insert(buffer, "=");
                String resultString = calculateBuffer(buffer);
                book.deleteRange(0, book.length());
                buffer.deleteRange(0, buffer.length());
                buffer.insert(resultString, 0);
                book.insert(resultString, 0);
                tool.value = resultString;
                Logger.tag("MainActivityE保存值").log(tool.value);
            }
            String text;
            if (",".equals(groupSpace)) {
                text = ExpressionEditor.groupDigits(book.toString(), groupSpace, this);
            } else {
                text = ExpressionEditor.groupByFour(book.toString(), groupSpace);
            }
            calculate1Display.setText(text);
            cursorEditText.setText(text);
            // The lower line shows the value converted to the requested base and grouped by four
            // with the given separator, using 32- or 64-bit mode.
            calculate2Display.setText(ExpressionEditor.groupByFour(mCalculator.convertBase(buffer.toString(), base, AppFlags.x64), groupSpace));
            tool.value = buffer.toString();
            Logger.tag("MainActivity读值").log(tool.value);
        } else {
            // With both buffers empty, nothing changes when the top line is empty, or when
            // tool.value is "0" while the lower line shows something else, as after AC where the
            // lower line is empty.
            if (calculate1Display.getText().toString().length() <= 0 || "0".equals(tool.value) && !"0".equals(calculate2Display.getText().toString())) {
                return;
            }
            Logger.root.log("打印输出 显示元件 内容：%s", calculate1Display.getText().toString());
            Logger.tag("MainActivityE空读历史值").log(tool.value);
            // A lower line reading "0" means the top line is out of date, so tool.value is written
            // back to both top views before it is converted.
            if ("0".equals(calculate2Display.getText().toString())) {
                String value = tool.value;
                calculate1Display.setText(value);
                cursorEditText.setText(value);
            }
            calculate2Display.setText(ExpressionEditor.groupByFour(mCalculator.convertBase(tool.value, base, AppFlags.x64), groupSpace));
        }
        //清空表达式
        book.deleteRange(0, book.length());
        buffer.deleteRange(0, buffer.length());
    }

    /**
     * Shows the caret EditText only on page 1, with transparent background and text, so only
     * calculate1Display's text is visible until onDisplayClick swaps colours. On other pages the
     * offset resets to 0 and inserts go to the end.
     */
    public final void updateCursorStyle() {
        calculate1Display.setVisibility(View.VISIBLE);
        cursorEditText.setVisibility(pager == 1 ? View.VISIBLE : View.GONE);
        cursorEditText.setBackgroundColor(getColor(R.color.transparent));
        cursorEditText.setTextColor(getColor(R.color.transparent));
        calculate1Display.setTextColor(fillTheme ? ThemeColors.tagTextColor(themeColor, this) : getColor(R.color.font_black));
        cursorFromEnd = pager == 1 ? cursorFromEnd : 0;
    }

    /**
     * Evaluates book when it holds only digits, the basic operators, dots, brackets and percent,
     * as with "2×3". Otherwise it evaluates buffer, whose spellings such as "Sin(" or the numeric
     * value of π calculateBuffer can parse.
     */
    public String autoResult(ExpressionBuffer show, ExpressionBuffer calc) {
        return calculateBuffer(!Pattern.matches("^[0-9-+×÷.()%]+$", show.toString()) ? calc : show);
    }

    /**
     * Builds one statistics row per stored record in record order. The row is marked only when the
     * checkbox is on and its result passes ValidationUtils.isNumber, so error results stay
     * unmarked.
     */
    public final List<StatItem> buildStatItems(boolean checked) {
        List<StatItem> list = new ArrayList<>();
        for (DataBaseCalculate calculate : records) {
            list.add(new StatItem(calculate.getCalculateDisplay() + calculate.getCalculateResult(),
                    calculate.getCalculateResult(), calculate.getNoteStr(),
                    ValidationUtils.isNumber(calculate.getCalculateResult()) && checked));
        }
        return list;
    }

    /**
     * Focuses the EditText without a caret, blocks its text selection menu, and resets the caret
     * offset and style. It runs on every onStart and after each clear.
     */
    public final void initCursor() {
        // Returning false from onCreateActionMode stops the copy and paste bar from appearing;
        // this callback is installed just after the focus request.
        cursorEditText.requestFocus();
        cursorEditText.setCursorVisible(false);
        // 禁用文本选择菜单
        cursorEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {}

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
        cursorFromEnd = 0;
        cursorMoved = false;
        updateCursorStyle();
    }

    /**
     * Returns the caret to the end without focusing it; equals calls this after showing a result.
     */
    public final void resetCursor() {
        cursorFromEnd = 0;
        cursorMoved = false;
        cursorEditText.setCursorVisible(false);
        cursorEditText.setSelected(false);
        updateCursorStyle();
    }

    /**
     * Before API 29 nothing is changed, since the cursor and handle drawable methods are only
     * available from that level. The selection handle is replaced by a transparent drawable so
     * only the tinted caret shows.
     */
    public final void tintCursor(EditText et, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            et.setTextSelectHandle(R.drawable.zero_px_transparent);//透明
            Drawable cursorDrawable = et.getTextCursorDrawable();
            cursorDrawable.setTint(color);
            et.setTextCursorDrawable(cursorDrawable);
        }
    }

    /**
     * Relabels the basic keypad's operators for bitwise or arithmetic input and stores the flag in
     * nonDecimal, so the hex and octal switches enter non-decimal mode through this call.
     */
    public void setOpsText(Boolean bitwise) {
        // In bitwise mode the dot key is labelled with the subtract string, because onClick then
        // inserts "-" for that key.
        int dotTextId = R.string.subtract;
        if (bitwise) {
            bracketButton.setText(R.string.not);
            bracketButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0F);
            percentButton.setText(R.string.rightShift);
            divideButton.setText(R.string.leftShift);
            multiplyButton.setText(R.string.xor);
            multiplyButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0F);
            subtractButton.setText(R.string.or);
            subtractButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0F);
            addButton.setText(R.string.and);
            addButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0F);
        } else {
            bracketButton.setText(R.string.symbol);
            bracketButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28.0F);
            percentButton.setText(R.string.percent);
            divideButton.setText(R.string.division);
            multiplyButton.setText(R.string.mul);
            multiplyButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32.0F);
            subtractButton.setText(R.string.subtract);
            subtractButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32.0F);
            addButton.setText(R.string.add);
            addButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32.0F);
            dotTextId = R.string.dot;
        }
        dotButton.setText(dotTextId);
        nonDecimal = bitwise;
    }

    /**
     * Turns the base page's 2 to 7 keys on or off together; binary disables them and the other
     * bases leave them enabled.
     */
    public void setHexDigitsEnabled(Boolean enabled, int color) {
        hexSevenButton.setEnabled(enabled);
        hexSevenButton.setTextColor(color);
        hexFourButton.setEnabled(enabled);
        hexFourButton.setTextColor(color);
        hexFiveButton.setEnabled(enabled);
        hexFiveButton.setTextColor(color);
        hexSixButton.setEnabled(enabled);
        hexSixButton.setTextColor(color);
        hexTwoButton.setEnabled(enabled);
        hexTwoButton.setTextColor(color);
        hexThreeButton.setEnabled(enabled);
        hexThreeButton.setTextColor(color);
    }

    /**
     * Turns the A to F keys on or off; only hexadecimal leaves them enabled after
     * resetBaseButtons.
     */
    public void setHexLettersEnabled(Boolean enabled, int color) {
        hexDButton.setEnabled(enabled);
        hexDButton.setTextColor(color);
        hexEButton.setEnabled(enabled);
        hexEButton.setTextColor(color);
        hexFButton.setEnabled(enabled);
        hexFButton.setTextColor(color);
        hexAButton.setEnabled(enabled);
        hexAButton.setTextColor(color);
        hexBButton.setEnabled(enabled);
        hexBButton.setTextColor(color);
        hexCButton.setEnabled(enabled);
        hexCButton.setTextColor(color);
    }

    /**
     * Turns the 8, 9 and dot keys on or off; binary and octal disable them, and hexadecimal
     * separately disables only the dot.
     */
    public void setHexEightNineDot(Boolean enabled, int color) {
        hexNineButton.setEnabled(enabled);
        hexNineButton.setTextColor(color);
        hexEightButton.setEnabled(enabled);
        hexEightButton.setTextColor(color);
        hexDotButton.setEnabled(enabled);
        hexDotButton.setTextColor(color);
    }

    /**
     * Switches eight scientific keys between two label sets, using the cot key's selection as the
     * state for all of them. onClick reads each key's selected flag to choose its token, for
     * example "^(2)" or "^(-1)" for the square key.
     */
    public void toggleTrig() {
        //切换sin cos tan为反三角函数
        int hintId;
        if (!cotButton.isSelected()) {
            cotButton.setSelected(true);
            tanButton.setSelected(true);
            cosButton.setSelected(true);
            sinButton.setSelected(true);
            cotButton.setText(R.string.arccot);
            tanButton.setText(R.string.arctan);
            cosButton.setText(R.string.arccos);
            sinButton.setText(R.string.arcsin);
            squareButton.setSelected(true);
            powerButton.setSelected(true);
            lnButton.setSelected(true);
            lgButton.setSelected(true);
            squareButton.setText(R.string.No_x1);
            powerButton.setText(R.string.No_xx);
            lnButton.setText(R.string.No_en);
            lgButton.setText(R.string.No_10n);
            hintId = R.string.inverseTrigonometry;
        } else {
            cotButton.setSelected(false);
            tanButton.setSelected(false);
            cosButton.setSelected(false);
            sinButton.setSelected(false);
            cotButton.setText(R.string.cot);
            tanButton.setText(R.string.tan);
            cosButton.setText(R.string.cos);
            sinButton.setText(R.string.sin);
            squareButton.setSelected(false);
            powerButton.setSelected(false);
            lnButton.setSelected(false);
            lgButton.setSelected(false);
            squareButton.setText(R.string.pow);
            powerButton.setText(R.string.xy);
            lnButton.setText(R.string.ln);
            lgButton.setText(R.string.lg);
            hintId = R.string.trigonometry;
        }
        Toast.makeText(getApplicationContext(), hintId, Toast.LENGTH_SHORT).show();
        if (vibrator != null && ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            vibrator.vibrate(100L);//震动
        }
    }

    /**
     * Opens the history screen only when at least one record is loaded.
     */
    public final void openHistory() {
        if (records.size() > 0) {
            startActivity(new Intent(this, HistoryActivity.class));
        }
    }

    /**
     * acuSpeaker with empty text gives the tap sound or vibration and syncs the EditText without
     * queuing speech.
     */
    public final void touchFeedback() {
        acuSpeaker("");
    }

    /**
     * Dispatches every key tap. Cases ending in return give feedback through acuSpeaker
     * themselves; cases ending in break reach playTouchSound. Any exception shows result_err,
     * resets tool.value to "0" and vibrates in normal ringer mode.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.blank_menu_Btn:
                    // The menu button switches the bottom sheet between expanded and collapsed.
                    if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    } else {
                        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                    break;
                case R.id.main_cursor_display_expression_tv:
                case R.id.textView1:
                    onDisplayClick();
                    break;
                case R.id.textView2: //启动历史
                    openHistory();
                    break;
                case R.id.textViewHint1: //角度与弧度切换
                    // The comparison uses the literal hint text. The expression is cleared
                    // afterwards, because functions already inserted keep the degree or radian
                    // spelling chosen when they were typed.
                    if ("Rad".equals(angleHint.getText().toString())) {
                        Toast.makeText(getApplicationContext(), R.string.degHint, Toast.LENGTH_SHORT).show();
                        angleHint.setText(R.string.Deg);
                        AppFlags.setDeg(true);
                    } else if ("Deg".equals(angleHint.getText().toString())) {
                        Toast.makeText(getApplicationContext(), R.string.radHint, Toast.LENGTH_SHORT).show();
                        AppFlags.setDeg(false);
                        angleHint.setText(R.string.Rad);
                    }
                    if (vibrator != null && ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                        vibrator.vibrate(100L);//震动
                    }
                    calculate1Display.setText("");
                    calculate2Display.setText("");
                    book.deleteRange(0, book.length());
                    buffer.deleteRange(0, buffer.length());
                    touchFeedback();
                    return;
                case R.id.button011_ac:
                case R.id.button304_ac:
                    angleHint.setText("");
                    // fall through
                case R.id.button111_ac: //清空
                    // AC on the basic and base pages also clears the angle hint before reaching
                    // here. historyId 0 stops initCalculator from restoring a history row on the
                    // next resume.
                    buffer.deleteRange(0, buffer.length());
                    book.deleteRange(0, book.length());
                    calculate1Display.setText(book.toString());
                    calculate2Display.setText(buffer.toString());
                    tool.setValue("0"); //重置当前值
                    baseHint.setText("");
                    historyId = 0;
                    initCursor();
                    acuSpeaker("清空");
                    return;
                // The basic page's bracket, percent, divide, multiply, minus and plus keys use
                // calcExpressionAuto, so in a non-decimal base they insert NOT, >>, <<, XOR, OR
                // and AND.
                case R.id.button012_b:
                    calcExpressionAuto("()", "()", "NOT", "NOT");
                    acuSpeaker(AppFlags.isBinaryMode() ? "非" : "括号");
                    return;
                case R.id.button013_p:
                    calcExpressionAuto("%", "%", ">>", ">>");
                    acuSpeaker(AppFlags.isBinaryMode() ? "右移" : "百分号");
                    return;
                case R.id.button014_d:
                    calcExpressionAuto("÷", "/", "<<", "<<");
                    acuSpeaker(AppFlags.isBinaryMode() ? "左移" : "除");
                    return;
                // Digit keys of the basic and scientific pages share one case. On page 2,
                // updateCursorStyle keeps the offset at 0, so digits there always go to the end.
                case R.id.button021_7:
                case R.id.button121_7:
                    calculateProcess("7", "7");
                    acuSpeaker("7");
                    return;
                case R.id.button022_8:
                case R.id.button122_8:
                    calculateProcess("8", "8");
                    acuSpeaker("8");
                    return;
                case R.id.button023_9:
                case R.id.button123_9:
                    calculateProcess("9", "9");
                    acuSpeaker("9");
                    return;
                case R.id.button024_m:
                    calcExpressionAuto("×", "×", "XOR", "XOR");
                    acuSpeaker(AppFlags.isBinaryMode() ? "异或" : "乘以");
                    return;
                case R.id.button031_4:
                case R.id.button131_4:
                    calculateProcess("4", "4");
                    acuSpeaker("4");
                    return;
                case R.id.button032_5:
                case R.id.button132_5:
                    calculateProcess("5", "5");
                    acuSpeaker("5");
                    return;
                case R.id.button033_6:
                case R.id.button133_6:
                    calculateProcess("6", "6");
                    acuSpeaker("6");
                    return;
                case R.id.button034_s:
                    calcExpressionAuto("-", "-", "OR", "OR");
                    if (AppFlags.isBinaryMode()) {
                        acuSpeaker("或");
                    } else {
                        acuSpeaker(tool.canInsertSign(book.toString(), cursorFromEnd + 1) ? "负" : "减");
                    }
                    return;
                case R.id.button041_1:
                case R.id.button141_1:
                    calculateProcess("1", "1");
                    acuSpeaker("1");
                    return;
                case R.id.button042_2:
                case R.id.button142_2:
                    calculateProcess("2", "2");
                    acuSpeaker("2");
                    return;
                case R.id.button043_3:
                case R.id.button143_3:
                    calculateProcess("3", "3");
                    acuSpeaker("3");
                    return;
                case R.id.button044_a:
                    calcExpressionAuto("+", "+", "AND", "AND");
                    acuSpeaker(AppFlags.isBinaryMode() ? "与" : "加");
                    return;
                case R.id.button051_0:
                case R.id.button151_0:
                    calculateProcess("0", "0");
                    acuSpeaker("0");
                    return;
                case R.id.button052_d:
                    // In a non-decimal base the basic dot key inserts "-", matching the label
                    // setOpsText gave it.
                    if (!nonDecimal) {
                        tool.insertTokenAt(book, ".", cursorFromEnd);
                        tool.insertTokenAt(buffer, ".", cursorFromEnd);
                    } else {
                        tool.insert(book, "-");
                        tool.insert(buffer, "-");
                    }
                    calculate1Display.setText(book.toString());
                    autoDisplayResult();
                    if (AppFlags.isBinaryMode()) {
                        acuSpeaker(tool.canInsertSign(book.toString(), cursorFromEnd + 1) ? "负" : "减");
                    } else {
                        acuSpeaker("点");
                    }
                    return;
                case R.id.button053_c: //退格
                    // After deleting at the caret, buffer is rebuilt as a copy of book, so both
                    // hold the display text and calculateBuffer's replacements handle ×, ÷ and %.
                    tool.deleteAt(book, cursorFromEnd);
                    buffer.deleteRange(0, buffer.length());
                    buffer.insert(book.toString(), 0);
                    calculate1Display.setText(book.toString());
                    autoDisplayResult();
                    acuSpeaker("退格");
                    return;
                case R.id.button054_q:
                    angleHint.setText("");
                    // fall through
                case R.id.button154_q: //等于
                    {
                        // Equals on the scientific page, also reached by the basic one. With an
                        // empty buffer it does nothing; the result is computed before "=" is
                        // appended.
                        baseHint.setText("");
                        if (buffer.length() == 0) {
                            return;
                        }
                        String resultString = autoResult(book, buffer);
                        tool.insert(book, "=");
                        tool.insert(buffer, "=");
                        if (!book.toString().endsWith("=")) {
                            book.insert("=", 0);
                        }
                        calculate2Display.setTextColor(fillTheme ? ThemeColors.tagTextColor(themeColor, this)
                                : getColor(R.color.font_view_black));
                        calculate1Display.setText(book.toString());
                        acuSpeaker("等于" + ExpressionEditor.toChineseWords(resultString));
                        resetCursor();
                        calculate2Display.setText(ExpressionEditor.groupDigits(resultString, ",", this));
                        Logger.debug("打印计算结果:%s", resultString);
                        // The stored row holds the evaluated text, the shown text ending in "=",
                        // the result, and the date and time joined by a newline.
                        RecordStore.save(new DataBaseCalculate(), buffer.toString(), book.toString(), resultString,
                                ColorUtils.currentDate() + "\n" + ColorUtils.currentTime());
                        // After the reload historyId points at the newest row: with 12 rows it
                        // becomes 12.
                        if ((records = LitePal.findAll(DataBaseCalculate.class)).size() > 0) {
                            historyId = records.size();
                        }
                        // The size check uses the list read before deleting, so at 801 rows the
                        // row with the lowest id is removed and historyId drops to 800;
                        // queryHistory below reloads the shorter list.
                        if (records.size() > 800) { //超过800条删除最早记录
                            LitePal.deleteAll(DataBaseCalculate.class, "id = ?",
                                    Integer.toString(LitePal.min(DataBaseCalculate.class, "id", int.class)));
                            historyId--;
                        }
                        book.deleteRange(0, book.length());
                        buffer.deleteRange(0, buffer.length());
                        if (AppFlags.isUpdateEnabled()) {
                            startUpdateService();
                        }
                        queryHistory();
                        return;
                    }
                case R.id.button112_b:
                    // Scientific-page operators use tool.insert without the caret offset and,
                    // unlike the basic keys, do not refresh the preview.
                    tool.insert(book, "()");
                    tool.insert(buffer, "()");
                    calculate1Display.setText(book.toString());
                    acuSpeaker("括号");
                    return;
                // The scientific percent puts "/100*" into buffer and "%" into book, so "50%"
                // followed by 8 evaluates as 50/100*8.
                case R.id.button113_p:
                    calculateProcess("/100*", "%");
                    acuSpeaker("百分号");
                    return;
                case R.id.button114_d:
                    tool.insert(book, "÷");
                    tool.insert(buffer, "/");
                    calculate1Display.setText(book.toString());
                    acuSpeaker("除");
                    return;
                case R.id.button124_m:
                    tool.insert(book, "×");
                    tool.insert(buffer, "*");
                    calculate1Display.setText(book.toString());
                    acuSpeaker("乘以");
                    return;
                case R.id.button134_s:
                    // A trailing percent leaves buffer ending in "*", which is dropped before the
                    // minus, so "50%-" evaluates as "50/100-".
                    if (book.length() > 0 && book.toString().endsWith("%")) {
                        buffer.setLength(buffer.length() - 1);
                    }
                    tool.insert(book, "-");
                    tool.insert(buffer, "-");
                    calculate1Display.setText(book.toString());
                    acuSpeaker(tool.canInsertSign(book.toString(), cursorFromEnd + 1) ? "负" : "减");
                    return;
                case R.id.button144_a:
                    tool.insert(book, "+");
                    tool.insert(buffer, "+");
                    calculate1Display.setText(book.toString());
                    acuSpeaker("加");
                    return;
                case R.id.button152_d:
                    tool.insert(book, ".");
                    tool.insert(buffer, ".");
                    calculate1Display.setText(book.toString());
                    acuSpeaker("点");
                    return;
                case R.id.button153_c:
                    // The scientific backspace removes the last token from both buffers
                    // separately, which keeps spellings like "Sin(" in buffer and "sin(" in book
                    // apart.
                    tool.deleteLast(book, buffer);
                    calculate1Display.setText(book.toString());
                    autoDisplayResult();
                    acuSpeaker("退格");
                    return;
                case R.id.button211_cot:
                    // Cotangent is built from tangent: "cot(" in book becomes "1/Tan(" or "1/tan("
                    // in buffer, and its inverse becomes "Atan(1/", choosing the degree spelling
                    // when AppFlags.isDeg() is true.
                    if (tanButton.isSelected()) {
                        tool.insert(book, "acot(");
                        tool.insert(buffer, AppFlags.isDeg() ? "Atan(1/" : "atan(1/");
                    } else {
                        tool.insert(book, "cot(");
                        tool.insert(buffer, AppFlags.isDeg() ? "1/Tan(" : "1/tan(");
                    }
                    calculate1Display.setText(book.toString());
                    // Each trig key puts "Deg" or "Rad" in the angle hint, so a later tap on the
                    // hint can switch the unit.
                    angleHint.setText(AppFlags.isDeg() ? R.string.Deg : R.string.Rad);
                    touchFeedback();
                    return;
                case R.id.button212_tan:
                    if (tanButton.isSelected()) {
                        tool.insert(book, "atan(");
                        tool.insert(buffer, AppFlags.isDeg() ? "Atan(" : "atan(");
                    } else {
                        tool.insert(book, "tan(");
                        tool.insert(buffer, AppFlags.isDeg() ? "Tan(" : "tan(");
                    }
                    calculate1Display.setText(book.toString());
                    angleHint.setText(AppFlags.isDeg() ? R.string.Deg : R.string.Rad);
                    touchFeedback();
                    return;
                case R.id.button213_cos:
                    if (cosButton.isSelected()) {
                        tool.insert(book, "acos(");
                        tool.insert(buffer, AppFlags.isDeg() ? "Acos(" : "acos(");
                    } else {
                        tool.insert(book, "cos(");
                        tool.insert(buffer, AppFlags.isDeg() ? "Cos(" : "cos(");
                    }
                    calculate1Display.setText(book.toString());
                    angleHint.setText(AppFlags.isDeg() ? R.string.Deg : R.string.Rad);
                    touchFeedback();
                    return;
                case R.id.button214_sin:
                    if (sinButton.isSelected()) {
                        tool.insert(book, "asin(");
                        tool.insert(buffer, AppFlags.isDeg() ? "Asin(" : "asin(");
                    } else {
                        tool.insert(book, "sin(");
                        tool.insert(buffer, AppFlags.isDeg() ? "Sin(" : "sin(");
                    }
                    calculate1Display.setText(book.toString());
                    angleHint.setText(AppFlags.isDeg() ? R.string.Deg : R.string.Rad);
                    touchFeedback();
                    return;
                case R.id.button221_1x:
                    // This key inserts "^(1/" into buffer and "^(1÷" into book, so "8" followed by
                    // "3)" evaluates 8^(1/3), which is 2.
                    calculateProcess("^(1/", "^(1÷");
                    touchFeedback();
                    return;
                case R.id.button222_qx:
                    tool.insert(book, "√(");
                    // book shows "√(" while buffer gets exp4j's "sqrt(" function.
                    tool.insert(buffer, "sqrt(");
                    calculate1Display.setText(book.toString());
                    touchFeedback();
                    return;
                case R.id.button223_x2: //二次方或倒数
                    if (!squareButton.isSelected()) {
                        calculateProcess("^(2)", "^(2)");
                    } else {
                        calculateProcess("^(-1)", "^(-1)");
                    }
                    touchFeedback();
                    return;
                case R.id.button224_xy: //幂或阶乘
                    if (!powerButton.isSelected()) {
                        tool.insert(book, "^(");
                        tool.insert(buffer, "^(");
                        calculate1Display.setText(book.toString());
                    } else {
                        // In inverse mode the power key appends "!", which calculateBuffer
                        // registers as a factorial operator.
                        calculateProcess("!", "!");
                    }
                    touchFeedback();
                    return;
                case R.id.button231_ln:
                    if (!lnButton.isSelected()) {
                        tool.insert(book, "ln(");
                        // exp4j's "log" is the natural logarithm and "log10" the base-10 one; the
                        // inverse forms insert e or 10 raised to a power.
                        tool.insert(buffer, "log(");
                    } else {
                        tool.insert(book, "e^(");
                        tool.insert(buffer, "2.71828182845904523536^(");
                    }
                    calculate1Display.setText(book.toString());
                    touchFeedback();
                    return;
                case R.id.button232_lg:
                    if (!lgButton.isSelected()) {
                        tool.insert(book, "lg(");
                        tool.insert(buffer, "log10(");
                    } else {
                        tool.insert(book, "10^(");
                        tool.insert(buffer, "10^(");
                    }
                    calculate1Display.setText(book.toString());
                    touchFeedback();
                    return;
                case R.id.button233_e: //e常数
                    // book's "e" and "π" contain characters outside autoResult's plain set, so the
                    // preview evaluates buffer, which holds the decimal value written here.
                    if (!tool.insert(book, "e")) {
                        tool.insert(buffer, "2.71828182845904523536");
                    }
                    calculate1Display.setText(book.toString());
                    autoDisplayResult();
                    touchFeedback();
                    return;
                case R.id.button234_pi: //圆周率
                    if (!tool.insert(book, "π")) {
                        tool.insert(buffer, "3.14159265358979323846");
                    }
                    calculate1Display.setText(book.toString());
                    autoDisplayResult();
                    touchFeedback();
                    return;
                case R.id.button301_D:
                    // Hex letters are entered only in book and converted by inputBaseDigit; the
                    // keys are disabled in bases that lack them.
                    inputBaseDigit("D");
                    touchFeedback();
                    return;
                case R.id.button302_E:
                    inputBaseDigit("E");
                    touchFeedback();
                    return;
                case R.id.button303_F:
                    inputBaseDigit("F");
                    touchFeedback();
                    return;
                case R.id.button311_A:
                    inputBaseDigit("A");
                    touchFeedback();
                    return;
                case R.id.button312_B:
                    inputBaseDigit("B");
                    touchFeedback();
                    return;
                case R.id.button313_C:
                    inputBaseDigit("C");
                    touchFeedback();
                    return;
                case R.id.button314_big: //大写金额
                    {
                        // The capital-amount key first forces decimal mode and converts the
                        // current value. readValue empties both buffers, so the amount is taken
                        // from tool.value.
                        resetBaseButtons();
                        decButton.setSelected(true);
                        decButton.setTextColor(Color.WHITE);
                        nonDecimal = false;
                        AppFlags.setBinaryMode(false);
                        setHexLettersEnabled(false, invalidColor);
                        readValue(10, ",");
                        setOpsText(false);
                        baseHint.setText(R.string.Rmb);
                        angleHint.setText("");
                        if (buffer.length() == 0) {
                            // It runs only when the top line has text and either tool.value is not
                            // "0" or the top line itself reads "0"; Calculator.formatCurrency
                            // builds the amount, which is shown, spoken after a prefix and
                            // regrouped on the top line.
                            if (calculate1Display.getText().toString().length() > 0 && (!"0".equals(tool.getValue())
                                    || "0".equals(calculate1Display.getText().toString()))) {
                                String capital = mCalculator.formatCurrency(tool.getValue());
                                calculate2Display.setText(capital);
                                acuSpeaker("大写" + capital);
                                String grouped = ExpressionEditor.groupDigits(tool.getValue(), ",", this);
                                calculate1Display.setText(grouped);
                                cursorEditText.setText(grouped);
                            }
                            return;
                        }
                        String grouped = ExpressionEditor.groupDigits(book.toString(), ",", this);
                        calculate1Display.setText(grouped);
                        cursorEditText.setText(grouped);
                        String capital = mCalculator.formatCurrency(buffer.toString());
                        acuSpeaker("大写" + capital);
                        calculate2Display.setText(capital);
                        book.deleteRange(0, book.length());
                        buffer.deleteRange(0, buffer.length());
                        return;
                    }
                case R.id.button321_7:
                    inputBaseDigit("7");
                    acuSpeaker("7");
                    return;
                case R.id.button322_8:
                    inputBaseDigit("8");
                    acuSpeaker("8");
                    return;
                case R.id.button323_9:
                    inputBaseDigit("9");
                    acuSpeaker("9");
                    return;
                case R.id.button324_hex: //十六进制
                    // Hexadecimal keeps every key that resetBaseButtons enabled except the dot.
                    resetBaseButtons();
                    hexButton.setSelected(true);
                    hexButton.setTextColor(Color.WHITE);
                    hexDotButton.setEnabled(false);
                    // Hex has no fraction input.
                    hexDotButton.setTextColor(Color.GRAY);
                    readValue(16, " ");
                    setOpsText(Boolean.TRUE);
                    baseHint.setText(R.string.Hex);
                    break;
                case R.id.button331_4:
                    inputBaseDigit("4");
                    acuSpeaker("4");
                    return;
                case R.id.button332_5:
                    inputBaseDigit("5");
                    acuSpeaker("5");
                    return;
                case R.id.button333_6:
                    inputBaseDigit("6");
                    acuSpeaker("6");
                    return;
                case R.id.button334_oct: //八进制
                    {
                        // Octal disables the letters and the 8, 9 and dot keys, leaving 0 to 7.
                        resetBaseButtons();
                        octButton.setSelected(true);
                        octButton.setTextColor(Color.WHITE);
                        setHexLettersEnabled(false, invalidColor);
                        setHexEightNineDot(false, invalidColor);
                        readValue(8, " ");
                        setOpsText(Boolean.TRUE);
                        baseHint.setText(R.string.Oct);
                        break;
                    }
                case R.id.button341_1:
                    inputBaseDigit("1");
                    acuSpeaker("1");
                    return;
                case R.id.button342_2:
                    inputBaseDigit("2");
                    acuSpeaker("2");
                    return;
                case R.id.button343_3:
                    inputBaseDigit("3");
                    acuSpeaker("3");
                    return;
                case R.id.button344_bin: //二进制
                    switchToBin();
                    break;
                case R.id.button351_0:
                    inputBaseDigit("0");
                    acuSpeaker("0");
                    return;
                case R.id.button352_d:
                    // The base page dot goes into book only.
                    tool.insert(book, ".");
                    calculate1Display.setText(book.toString());
                    acuSpeaker("点");
                    return;
                case R.id.button353_c: //进制界面退格
                    {
                        // Removes the last character. If buffer still holds an expression from
                        // another page, everything is cleared instead. A remaining number is
                        // converted again, so hex "1F" becomes "1" with value "1".
                        if (book.length() != 0) {
                            book.deleteRange(book.length() - 1, book.length());
                            if (buffer.length() > 0) {
                                book.deleteRange(0, book.length());
                                buffer.deleteRange(0, buffer.length());
                            }
                            if (book.length() != 0) {
                                String strData = formatBuffer(book, AppFlags.isX64());
                                Logger.tag("MainActivity删除后值").log(strData);
                                tool.setValue(strData);
                                calculate1Display.setText(ExpressionEditor.groupDigits(book.toString(), ",", this));
                                calculate2Display.setText(ExpressionEditor.groupByFour(book.toString(), " "));
                            } else {
                                calculate1Display.setText(book.toString());
                                calculate2Display.setText(book.toString());
                            }
                        } else {
                            calculate1Display.setText(book.toString());
                        }
                        acuSpeaker("退格");
                        return;
                    }
                case R.id.button354_dec: //十进制
                    switch2Dec();
                    break;
                default:
                    // A tap from a view not listed above shows "err" and resets tool.value to "0".
                    calculate2Display.setText("err");
                    tool.setValue("0");
                    return;
            }
            // Reached only by cases that end in break: the menu, display and history taps and the
            // base switches.
            playTouchSound();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("mainERR");
            calculate2Display.setText(getString(R.string.result_err));
            tool.setValue("0");
            if (vibrator != null && ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                vibrator.vibrate(100L);//震动
            }
        }
    }

    /**
     * This runs only for configuration changes the activity declares it handles itself, and it
     * rebuilds the activity with recreate().
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        recreate();
    }

    /**
     * Stops and shuts down speech, dismisses an open statistics dialog so its window is not leaked
     * past the activity, and drops view references.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TextToSpeech tts = textToSpeech;
        if (tts != null) {
            if (tts.isSpeaking()) {
                tts.stop();
            }
            tts.shutdown();
        }
        textToSpeech = null;
        AlertDialog historyDialog = dialog;
        if (historyDialog != null) {
            historyDialog.dismiss();
            dialog = null;
        }
        circleIndicator = null;
        historyWheel = null;
        blankHeight = null;
        views = null;
    }

    /**
     * Reads the field, since onResume may have replaced the engine. On success the engine is set
     * to Chinese at normal pitch and rate; on failure it keeps its defaults.
     */
    @Override
    public void onInit(int status) {
        TextToSpeech tts = textToSpeech;
        if (tts != null && status == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.CHINESE);
            textToSpeech.setPitch(1.0F);
            textToSpeech.setSpeechRate(1.0F);
        }
    }

    /**
     * The caret is reset on every start, including a return from another screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        initCursor();
    }

    /**
     * Called after each saved calculation when AppFlags.isUpdateEnabled() is true.
     */
    public void startUpdateService() {
        startService(new Intent(this, UpdateService.class));
    }
}
