/*
 * Runs a two-sided currency converter: keypad presses build a decimal string in inputBuffer, and
 * updateDisplay shows it on whichever amount button is selected and fills the other side through
 * convertMoney. convertMoney multiplies the amount by the source currency's value and divides by
 * the target's. It takes those values from the fetched JSON when ratesJson parses and from a
 * built-in table otherwise. loadRates returns the JSON cached in SharedPreferences and starts a
 * background fetch when that cache is empty or a day old; RateMessageCallback later stores the
 * reply and sets ratesJson. The chosen currency indices live in the shared AppFlags fields, which
 * refreshConversion reads to relabel both sides.
 */
package app.calc2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.calculate.R;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import app.ledger.AppFlags;
import app.calc.ExpressionEditor;
import logging.Logger;
import net.objecthunter.exp4j.ExpressionBuilder;
import task.RateFetchRunnable;
import app.calc3.ColorUtils;
import app.calc3.ThemeColors;

/**
 * Currency converter screen. The order of currencyNames, the index list built in convertMoney and
 * localRates must stay identical, because AppFlags.convertMoneyIndexL and convertMoneyIndexR index all
 * three.
 */
public class MoneyConvertFragment extends androidx.fragment.app.Fragment implements View.OnClickListener, View.OnLongClickListener {
    public static final int INITIAL_STATE = 0;
    /**
     * Display names in the fixed order CNY, USD, EUR, JPY, GBP, KRW, AUD, CAD, TWD, HKD, AED, INR,
     * THB, CHF, SGD. The currency picker receives this list, and the AppFlags indices point into
     * it.
     */
    public final ArrayList<String> currencyNames = new ArrayList<>();
    /**
     * Raw typed amount for the selected side, without grouping commas; digit and dot keys stop
     * adding once it reaches 15 characters.
     */
    public final StringBuilder inputBuffer = new StringBuilder();
    public final ExpressionEditor formatter = new ExpressionEditor();
    public View rootView;
    public Button convertLeftButton;
    public Button convertRightButton;
    public ImageButton clearButton;
    public TextView hintTextView;
    public Button textLeftButton;
    public Button textRightButton;
    /**
     * Rates JSON last loaded from the cache or set by RateMessageCallback. While it is empty,
     * convertMoney falls back to its local table and refreshConversion tries to load it again.
     */
    public String ratesJson = "";
    /**
     * Theme values copied from AppFlags in onCreateView and used once, in onActivityCreated, to
     * tint the clear button.
     */
    public int themeIndex;
    public int themeVariant;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Cleared first so a repeated onActivityCreated on the same instance does not append the
        // fifteen names again and shift every index.
        if (this.currencyNames.size() > 0) {
            this.currencyNames.clear();
        }
        this.currencyNames.add(this.getString(R.string.money_cny));
        this.currencyNames.add(this.getString(R.string.money_usd));
        this.currencyNames.add(this.getString(R.string.money_eur));
        this.currencyNames.add(this.getString(R.string.money_jpy));
        this.currencyNames.add(this.getString(R.string.money_gbp));
        this.currencyNames.add(this.getString(R.string.money_krw));
        this.currencyNames.add(this.getString(R.string.money_aud));
        this.currencyNames.add(this.getString(R.string.money_cad));
        this.currencyNames.add(this.getString(R.string.money_twd));
        this.currencyNames.add(this.getString(R.string.money_hkd));
        this.currencyNames.add(this.getString(R.string.money_aed));
        this.currencyNames.add(this.getString(R.string.money_inr));
        this.currencyNames.add(this.getString(R.string.money_thb));
        this.currencyNames.add(this.getString(R.string.money_chf));
        this.currencyNames.add(this.getString(R.string.money_sgd));
        this.convertLeftButton = this.rootView.findViewById(R.id.convert_money_left);
        this.convertRightButton = this.rootView.findViewById(R.id.convert_money_right);
        this.clearButton = this.rootView.findViewById(R.id.button_money_clear);
        Button dotButton = this.rootView.findViewById(R.id.button_money_dot);
        Button button0 = this.rootView.findViewById(R.id.button_money_0);
        Button button1 = this.rootView.findViewById(R.id.button_money_1);
        Button button2 = this.rootView.findViewById(R.id.button_money_2);
        Button button3 = this.rootView.findViewById(R.id.button_money_3);
        Button button4 = this.rootView.findViewById(R.id.button_money_4);
        Button button5 = this.rootView.findViewById(R.id.button_money_5);
        Button button6 = this.rootView.findViewById(R.id.button_money_6);
        Button button7 = this.rootView.findViewById(R.id.button_money_7);
        Button button8 = this.rootView.findViewById(R.id.button_money_8);
        Button button9 = this.rootView.findViewById(R.id.button_money_9);
        ImageButton convertButton = this.rootView.findViewById(R.id.button_convert_money);
        this.hintTextView = this.rootView.findViewById(R.id.convert_money_hint_tv);
        this.textLeftButton = this.rootView.findViewById(R.id.text_money_left);
        this.textRightButton = this.rootView.findViewById(R.id.text_money_right);
        this.clearButton.setOnClickListener(this);
        dotButton.setOnClickListener(this);
        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        this.textLeftButton.setOnClickListener(this);
        this.textRightButton.setOnClickListener(this);
        this.convertLeftButton.setOnClickListener(this);
        this.convertRightButton.setOnClickListener(this);
        convertButton.setOnClickListener(this);
        this.clearButton.setOnLongClickListener(this);
        // Starts with the left amount selected and showing 1 while the buffer holds 0, so
        // refreshConversion converts one unit of the left currency, and the first key press
        // overwrites the 1 with the buffer's contents.
        this.textLeftButton.setSelected(true);
        this.textLeftButton.setText("1");
        this.inputBuffer.replace(0, this.inputBuffer.length(), "0");
        // Must run after the buttons and currencyNames are set, since it relabels both currency
        // buttons and reads the selected side's text.
        this.refreshConversion();
        // The hint appears only when the cached JSON has a date field; each getRateDate call here
        // goes through loadRates.
        this.hintTextView.setText(ColorUtils.allNotEmpty(this.getRateDate()) ? this.getString(R.string.exchange_hint) + this.getRateDate() : "");
        Logger.tag("MoneyConvert接收汇率信息").log("获取时间:%s", this.getRateDate());
        int color = ThemeColors.tagColor(this.themeIndex, this.themeVariant, this.requireContext());
        // A tag color of 0 leaves the layout's own background on the clear button.
        if (color != 0) {
            this.clearButton.setBackgroundColor(color);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Theme flags are captured once per view creation, so a later change in AppFlags shows
        // only after the view is rebuilt.
        this.themeIndex = AppFlags.themeType;
        this.themeVariant = AppFlags.customColor;
        View view = layoutInflater.inflate(R.layout.view_convert_money, viewGroup, false);
        // Kept for onActivityCreated, which runs after this and looks up every button through it.
        this.rootView = view;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearButton = null;
    }

    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_convert_money:
                // Swapping two equal currencies would change nothing, so the whole swap is
                // skipped.
                if (AppFlags.convertMoneyIndexL != AppFlags.convertMoneyIndexR) {
                    // Swaps both the button labels and the AppFlags indices so each label keeps
                    // matching its index. It then recomputes only the unselected side from the
                    // selected side's displayed text, returning early so updateDisplay does not
                    // rewrite from inputBuffer.
                    CharSequence oldLeftName = this.convertLeftButton.getText();
                    int oldLeftIndex = AppFlags.convertMoneyIndexL;
                    this.convertLeftButton.setText(this.convertRightButton.getText());
                    this.convertRightButton.setText(oldLeftName);
                    AppFlags.convertMoneyIndexL = AppFlags.convertMoneyIndexR;
                    AppFlags.convertMoneyIndexR = oldLeftIndex;
                    if (this.textLeftButton.isSelected()) {
                        // Example with the local table: left shows 100, and after the swap left is
                        // USD and right is CNY, so right becomes 100 × 1.0 / 0.1435 ≈ 696.8641.
                        this.textRightButton.setText(ExpressionEditor.groupDigits(this.convertMoney(this.textLeftButton.getText().toString(), AppFlags.convertMoneyIndexL, AppFlags.convertMoneyIndexR, true), ",", this.getContext()));
                        return;
                    }
                    this.textLeftButton.setText(ExpressionEditor.groupDigits(this.convertMoney(this.textRightButton.getText().toString(), AppFlags.convertMoneyIndexL, AppFlags.convertMoneyIndexR, false), ",", this.getContext()));
                    return;
                }
                return;
            case R.id.button_money_0:
                // The 15-character cap counts the raw buffer including any dot, before grouping
                // commas are added for display.
                if (this.inputBuffer.length() < 15) {
                    this.formatter.insertToken(this.inputBuffer, "0");
                }
                break;
            case R.id.button_money_1:
                if (this.inputBuffer.length() < 15) {
                    this.formatter.insertToken(this.inputBuffer, "1");
                }
                break;
            case R.id.button_money_2:
                if (this.inputBuffer.length() < 15) {
                    this.formatter.insertToken(this.inputBuffer, "2");
                }
                break;
            case R.id.button_money_3:
                if (this.inputBuffer.length() < 15) {
                    this.formatter.insertToken(this.inputBuffer, "3");
                }
                break;
            case R.id.button_money_4:
                if (this.inputBuffer.length() < 15) {
                    this.formatter.insertToken(this.inputBuffer, "4");
                }
                break;
            case R.id.button_money_5:
                if (this.inputBuffer.length() < 15) {
                    this.formatter.insertToken(this.inputBuffer, "5");
                }
                break;
            case R.id.button_money_6:
                if (this.inputBuffer.length() < 15) {
                    this.formatter.insertToken(this.inputBuffer, "6");
                }
                break;
            case R.id.button_money_7:
                if (this.inputBuffer.length() < 15) {
                    this.formatter.insertToken(this.inputBuffer, "7");
                }
                break;
            case R.id.button_money_8:
                if (this.inputBuffer.length() < 15) {
                    this.formatter.insertToken(this.inputBuffer, "8");
                }
                break;
            case R.id.button_money_9:
                if (this.inputBuffer.length() < 15) {
                    this.formatter.insertToken(this.inputBuffer, "9");
                }
                break;
            case R.id.button_money_clear:
                // Removes the last character; updateDisplay afterwards turns an empty buffer back
                // into 0.
                if (this.inputBuffer.length() != 0) {
                    this.inputBuffer.delete(this.inputBuffer.length() - 1, this.inputBuffer.length());
                }
                break;
            case R.id.button_money_dot:
                if (this.inputBuffer.length() < 15) {
                    this.formatter.insertToken(this.inputBuffer, ".");
                }
                break;
            default:
                int id = view.getId();
                // Switching the selected amount empties the buffer so the next key starts a fresh
                // number; nothing is redrawn until that key.
                if (id != R.id.convert_money_left && id != R.id.convert_money_right) {
                    switch (id) {
                        case R.id.text_money_left:
                            this.textLeftButton.setSelected(true);
                            this.textRightButton.setSelected(false);
                            break;
                        case R.id.text_money_right:
                            this.textLeftButton.setSelected(false);
                            this.textRightButton.setSelected(true);
                            break;
                        default:
                            // Any other view id is ignored.
                            return;
                    }
                    this.inputBuffer.delete(0, this.inputBuffer.length());
                    return;
                }
                // Either currency button opens the picker activity, passing the names, both
                // current indices and a page index of 7 as extras.
                Intent intent = new Intent(this.getActivity(), DataSelectDialog.class);
                intent.putStringArrayListExtra("list_data", this.currencyNames);
                intent.putExtra("index_Left", AppFlags.convertMoneyIndexL);
                intent.putExtra("index_Right", AppFlags.convertMoneyIndexR);
                intent.putExtra("index_Pager", 7);
                this.startActivity(intent);
                return;
        }
        // Reached only by the digit, dot and clear keys, which all need the display normalized and
        // the conversion redone.
        this.updateDisplay();
    }

    /**
     * Returns the input converted and rounded to four places, "err" when evaluation fails, or
     * "0000" for empty input or an index of 15 or more. With leftToRight the input is in the
     * fromIndex currency; otherwise it is in the toIndex currency and the result is in fromIndex.
     */
    public String convertMoney(final String input, final int fromIndex, final int toIndex, final boolean leftToRight) {
        final String digits = input.replaceAll(",", "");
        Logger.tag("MoneyConvert左右单位").log(fromIndex + "," + toIndex);
        // fallback rates in US dollars, indexed like currencyNames
        final double[] localRates = {0.1435, 1.0, 1.1788, 0.0094, 1.3051, 0.0008, 0.7158, 0.7471, 0.03399, 0.129, 0.2722, 0.01333, 0.03202, 1.0961, 0.7287};
        final String ratesJson = this.ratesJson;
        // Filled with the reciprocal of each JSON rate, in the same currency order as localRates,
        // so the same multiply-then-divide works for both tables. It is left null when ratesJson
        // is empty or any code fails to parse, so one missing code discards the whole fetched
        // table.
        ArrayList<Double> list = new ArrayList<Double>();
        Logger.root.log(ratesJson);
        // Success leaves through break loaded and keeps the list; an empty string or a parse
        // exception reaches the null assignment instead.
        loaded:
        {
            failed:
            {
                if (ColorUtils.allNotEmpty(ratesJson)) {
                    try {
                        list.add(1.0 / this.parseRate(ratesJson, "CNY"));
                        list.add(1.0 / this.parseRate(ratesJson, "USD"));
                        list.add(1.0 / this.parseRate(ratesJson, "EUR"));
                        list.add(1.0 / this.parseRate(ratesJson, "JPY"));
                        list.add(1.0 / this.parseRate(ratesJson, "GBP"));
                        list.add(1.0 / this.parseRate(ratesJson, "KRW"));
                        list.add(1.0 / this.parseRate(ratesJson, "AUD"));
                        list.add(1.0 / this.parseRate(ratesJson, "CAD"));
                        list.add(1.0 / this.parseRate(ratesJson, "TWD"));
                        list.add(1.0 / this.parseRate(ratesJson, "HKD"));
                        list.add(1.0 / this.parseRate(ratesJson, "AED"));
                        list.add(1.0 / this.parseRate(ratesJson, "INR"));
                        list.add(1.0 / this.parseRate(ratesJson, "THB"));
                        list.add(1.0 / this.parseRate(ratesJson, "CHF"));
                        list.add(1.0 / this.parseRate(ratesJson, "SGD"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        break failed;
                    }
                    Logger.tag("MoneyConvert加载汇率信息").log(list.toString());
                    break loaded;
                }
            }
            list = null;
        }
        if (!digits.isEmpty() && fromIndex < 15 && toIndex < 15) {
            double converted;
            double divisor;
            try {
                final String cleaned = digits.replaceAll(",", "");
                // Evaluated with exp4j, so the text is parsed as an arithmetic expression; a
                // malformed string throws, and the method returns err.
                final double amount = new ExpressionBuilder(cleaned).build().evaluate();
                if (list != null) {
                    Logger.tag("MoneyConvert加载汇率信息").log("使用的是网络最新汇率");
                    // Example with the local table, 100 from CNY to USD: 100 × 0.1435 / 1.0 =
                    // 14.35.
                    if (leftToRight) {
                        converted = amount * list.get(fromIndex);
                        divisor = list.get(toIndex);
                    } else {
                        // Reverse case: 10 typed on the right as USD with CNY on the left gives 10
                        // × 1.0 / 0.1435 ≈ 69.6864.
                        converted = amount * list.get(toIndex);
                        divisor = list.get(fromIndex);
                    }
                } else {
                    Logger.tag("MoneyConvert加载汇率信息").log("使用的本地汇率");
                    if (leftToRight) {
                        converted = amount * localRates[fromIndex];
                        divisor = localRates[toIndex];
                    } else {
                        converted = amount * localRates[toIndex];
                        divisor = localRates[fromIndex];
                    }
                }
            } catch (Exception ex2) {
                ex2.printStackTrace();
                Logger.tag("MoneyConvert出现计算错误").log("convertMoney_ERR");
                return "err";
            }
            // Rounds half up to four places, then String.valueOf drops trailing zeros, so 14.35
            // stays 14.35 and zero becomes 0.0; callers pass the result through groupDigits with a
            // comma.
            return String.valueOf(BigDecimal.valueOf(converted / divisor).setScale(4, RoundingMode.HALF_UP).doubleValue());
        }
        return "0000";
    }

    /**
     * Returns whatever JSON is cached right now, possibly empty; a refresh started here arrives
     * later through RateMessageCallback, not in this return value.
     */
    public String loadRates() {
        final SharedPreferences sharedPreferences = this.requireActivity().getSharedPreferences("unitData", Context.MODE_PRIVATE);
        final String cachedRates = sharedPreferences.getString("unit", "");
        // refresh when nothing is cached or the cache is older than one day
        if ("".equals(cachedRates) || Calendar.getInstance().getTimeInMillis() - sharedPreferences.getLong("Time", Calendar.getInstance().getTimeInMillis()) > 86400000L) {
            Logger.tag("MoneyConvert接收汇率信息").log("执行了一次网络汇率更新");
            // The Handler binds to the calling thread's looper, so the callback runs on that
            // thread when the fetch thread sends it a message.
            Handler handler = new Handler(new RateMessageCallback(this));
            new Thread(new RateFetchRunnable(handler, getString(R.string.rates_url))).start();
        }
        return cachedRates;
    }

    /**
     * Normalizes the buffer, then shows it grouped on the selected side and its conversion on the
     * other side.
     */
    public void updateDisplay() {
        if (this.inputBuffer.length() == 0) {
            this.inputBuffer.append(0);
        } else if (this.inputBuffer.length() > 1 && this.inputBuffer.charAt(0) == '0' && this.inputBuffer.charAt(1) != '.') {
            this.inputBuffer.delete(0, 1);
        }
        if (this.textLeftButton.isSelected()) {
            this.textLeftButton.setText(ExpressionEditor.groupDigits(this.inputBuffer.toString(), ",", this.getContext()));
            this.textRightButton.setText(ExpressionEditor.groupDigits(this.convertMoney(this.inputBuffer.toString(), AppFlags.convertMoneyIndexL, AppFlags.convertMoneyIndexR, true), ",", this.getContext()));
            return;
        }
        this.textRightButton.setText(ExpressionEditor.groupDigits(this.inputBuffer.toString(), ",", this.getContext()));
        this.textLeftButton.setText(ExpressionEditor.groupDigits(this.convertMoney(this.inputBuffer.toString(), AppFlags.convertMoneyIndexL, AppFlags.convertMoneyIndexR, false), ",", this.getContext()));
    }

    /**
     * Relabels both currency buttons from the AppFlags indices and loads rates if none are held
     * yet. It then recomputes the unselected side from the selected side's current text; that text
     * still contains grouping commas, which convertMoney strips.
     */
    public void refreshConversion() {
        this.convertLeftButton.setText(this.currencyNames.get(AppFlags.convertMoneyIndexL));
        this.convertRightButton.setText(this.currencyNames.get(AppFlags.convertMoneyIndexR));
        if (!ColorUtils.allNotEmpty(this.ratesJson)) {
            Logger.tag("MoneyConvertUI刷新").log("执行加载数据");
            this.ratesJson = this.loadRates();
        }
        if (this.textLeftButton.isSelected()) {
            this.textRightButton.setText(ExpressionEditor.groupDigits(this.convertMoney(this.textLeftButton.getText().toString(), AppFlags.convertMoneyIndexL, AppFlags.convertMoneyIndexR, true), ",", this.getContext()));
        } else {
            this.textLeftButton.setText(ExpressionEditor.groupDigits(this.convertMoney(this.textRightButton.getText().toString(), AppFlags.convertMoneyIndexL, AppFlags.convertMoneyIndexR, false), ",", this.getContext()));
        }
    }

    /**
     * Long-pressing clear empties the whole amount, which updateDisplay then shows as 0. True is
     * returned for every view, which consumes the long press so no click follows it.
     */
    public boolean onLongClick(final View view) {
        if (view.getId() == R.id.button_money_clear) {
            this.inputBuffer.delete(0, this.inputBuffer.length());
            this.updateDisplay();
        }
        return true;
    }

    /**
     * Looks up rates[code] in the JSON. A JSON error is logged and thrown on, so the caller drops
     * the fetched rates and uses its local table.
     */
    public double parseRate(final String json, final String code) {
        try {
            // Throws JSONException when the text is not an object, lacks a rates object, or lacks
            // the requested code.
            return new JSONObject(json).getJSONObject("rates").getDouble(code);
        } catch (JSONException ex) {
            ex.printStackTrace();
            Logger.tag("MoneyConvert加载汇率信息").log("解析json发生错误");
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Returns the date field of the cached JSON, or an empty string when it is absent or does not
     * parse. Because it reads through loadRates, it can also start a background fetch.
     */
    public String getRateDate() {
        final String rates = this.loadRates();
        try {
            return new JSONObject(rates).getString("date");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
