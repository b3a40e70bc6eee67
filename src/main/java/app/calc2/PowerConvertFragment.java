/*
 * Keeps two number displays in step, so that a power typed on the selected side shows its
 * equivalent in the other side's unit. Keypad clicks edit inputBuffer. refreshDisplay tidies the
 * buffer, writes it to the selected side, and asks convertValue for the other side, which scales
 * through a table of watt factors. Unit indices live in the shared AppFlags fields and are read on
 * every conversion; the swap button exchanges them, and the unit buttons open DataSelectDialog
 * with the name list and both indices. onCreateView must run before onActivityCreated, which
 * relies on the rootView and theme fields it sets.
 */
package app.calc2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import app.calc.ExpressionEditor;
import net.objecthunter.exp4j.ExpressionBuilder;
import app.ledger.AppFlags;
import logging.Logger;
import app.calc3.ThemeColors;

import com.example.calculate.R;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;

import java.util.ArrayList;

/**
 * Converts a typed power value between two of eight units. One side is the input and the other is
 * derived. The chosen unit indices live in AppFlags.convertPowerIndexL and convertPowerIndexR, so they
 * outlast this fragment.
 */
public class PowerConvertFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Inflated layout kept from onCreateView; onActivityCreated finds every control through it.
     */
    public View rootView;
    /**
     * The two value displays; whichever isSelected receives typed input, and the other shows the
     * converted result.
     */
    public Button textLeft, textRight;
    /**
     * Display names of the eight units, in the same order as the factors in convertValue, so one
     * index picks both the label and the factor.
     */
    public ArrayList<String> unitNames = new ArrayList<>();
    /**
     * Characters typed for the selected side, without grouping commas; refreshDisplay puts back
     * "0" whenever it is empty.
     */
    public StringBuilder inputBuffer = new StringBuilder();
    /**
     * Theme values copied from AppFlags in onCreateView and passed to ThemeColors.tagColor to
     * color the clear button.
     */
    public int themeIndex;
    public int themeVariant;
    public Button convertLeftButton, convertRightButton;
    public ImageButton clearButton;
    /**
     * Used for insertToken on the buffer and round on results; groupDigits is called statically
     * instead.
     */
    public ExpressionEditor formatter = new ExpressionEditor();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 单位名称
        if (unitNames.size() > 0) {
            // Cleared first because the field outlives the view, so a second onActivityCreated
            // would otherwise leave sixteen names and hand duplicates to the picker.
            unitNames.clear();
        }
        // Position n here must match factors[n] in convertValue and the meaning of the AppFlags
        // power indices.
        unitNames.add(getString(R.string.waat));
        unitNames.add(getString(R.string.Kwaat));
        unitNames.add(getString(R.string.power_mhp));
        unitNames.add(getString(R.string.power_hp));
        unitNames.add(getString(R.string.power_footpound));
        unitNames.add(getString(R.string.power_btu));
        unitNames.add(getString(R.string.power_kks));
        unitNames.add(getString(R.string.power_nms));

        //绑定控件
        convertLeftButton = rootView.findViewById(R.id.convert_power_left);
        convertRightButton = rootView.findViewById(R.id.convert_power_right);
        clearButton = rootView.findViewById(R.id.button_power_clear);
        Button dotButton = rootView.findViewById(R.id.button_power_dot);
        Button digit0Button = rootView.findViewById(R.id.button_power_0);
        Button digit1Button = rootView.findViewById(R.id.button_power_1);
        Button digit2Button = rootView.findViewById(R.id.button_power_2);
        Button digit3Button = rootView.findViewById(R.id.button_power_3);
        Button digit4Button = rootView.findViewById(R.id.button_power_4);
        Button digit5Button = rootView.findViewById(R.id.button_power_5);
        Button digit6Button = rootView.findViewById(R.id.button_power_6);
        Button digit7Button = rootView.findViewById(R.id.button_power_7);
        Button digit8Button = rootView.findViewById(R.id.button_power_8);
        Button digit9Button = rootView.findViewById(R.id.button_power_9);
        ImageButton convertButton = rootView.findViewById(R.id.button_convert_power);
        textLeft = rootView.findViewById(R.id.text_power_left);
        textRight = rootView.findViewById(R.id.text_power_right);

        // All keys, both displays, both unit buttons and the swap button route to onClick; only
        // the clear key also gets a long-click handler.
        clearButton.setOnClickListener(this);
        dotButton.setOnClickListener(this);
        digit0Button.setOnClickListener(this);
        digit1Button.setOnClickListener(this);
        digit2Button.setOnClickListener(this);
        digit3Button.setOnClickListener(this);
        digit4Button.setOnClickListener(this);
        digit5Button.setOnClickListener(this);
        digit6Button.setOnClickListener(this);
        digit7Button.setOnClickListener(this);
        digit8Button.setOnClickListener(this);
        digit9Button.setOnClickListener(this);
        textLeft.setOnClickListener(this);
        textRight.setOnClickListener(this);
        convertLeftButton.setOnClickListener(this);
        convertRightButton.setOnClickListener(this);
        convertButton.setOnClickListener(this);
        clearButton.setOnLongClickListener(this);

        //刷新页面
        textLeft.setSelected(true);
        // Left starts as the input side showing "1" while the buffer holds "0", so the first
        // keypress builds on the buffer's "0", not on the displayed "1".
        textLeft.setText("1");
        inputBuffer.replace(0, inputBuffer.length(), "0");

        // Sets both unit labels from AppFlags and fills the right side with the conversion of the
        // displayed 1.
        updateUnitLabels();

        // A result of 0 leaves the clear button with the layout's own background.
        int themeColor = ThemeColors.tagColor(themeIndex, themeVariant, requireContext());
        if (themeColor != 0) {
            clearButton.setBackgroundColor(themeColor);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        themeIndex = AppFlags.themeType;
        themeVariant = AppFlags.customColor;
        rootView = inflater.inflate(R.layout.view_convert_power, container, false);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the clear button reference is dropped; the other view fields keep their old values
        // until onActivityCreated assigns them again.
        clearButton = null;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Either unit button opens the same DataSelectDialog, passing the name list, both
            // current indices from AppFlags and the fixed index_Pager value 5.
            case R.id.convert_power_left:
            case R.id.convert_power_right:
                Intent intent = new Intent(getActivity(), DataSelectDialog.class);
                intent.putStringArrayListExtra("list_data", unitNames);
                intent.putExtra("index_Left", AppFlags.convertPowerIndexL);
                intent.putExtra("index_Right", AppFlags.convertPowerIndexR);
                intent.putExtra("index_Pager", 5);
                startActivity(intent);
                break;

            case R.id.button_power_clear:
                // Backspace removes the last character; if that empties the buffer, refreshDisplay
                // puts back "0", so deleting the only "7" shows 0.
                if (inputBuffer.length() != 0) {
                    inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
                }
                refreshDisplay();
                break;

            case R.id.button_power_0:
                // The 15-character cap counts the dot too and is checked before the insert, so a
                // 14-character buffer can still reach 15 but not go past it; the refresh runs even
                // when the key is ignored.
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "0");
                refreshDisplay();
                break;

            case R.id.button_power_1:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "1");
                refreshDisplay();
                break;

            case R.id.button_power_2:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "2");
                refreshDisplay();
                break;

            case R.id.button_power_3:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "3");
                refreshDisplay();
                break;

            case R.id.button_power_4:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "4");
                refreshDisplay();
                break;

            case R.id.button_power_5:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "5");
                refreshDisplay();
                break;

            case R.id.button_power_6:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "6");
                refreshDisplay();
                break;

            case R.id.button_power_7:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "7");
                refreshDisplay();
                break;

            case R.id.button_power_8:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "8");
                refreshDisplay();
                break;

            case R.id.button_power_9:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "9");
                refreshDisplay();
                break;

            case R.id.button_power_dot:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, ".");
                refreshDisplay();
                break;

            case R.id.button_convert_power:
                // Skipped when both sides use the same unit, since exchanging identical indices
                // would change nothing.
                if (AppFlags.convertPowerIndexL != AppFlags.convertPowerIndexR) {
                    // Labels and AppFlags indices are exchanged together, so each label still
                    // names the unit whose factor convertValue will use.
                    CharSequence oldLeftName = convertLeftButton.getText();
                    int oldLeftIndex = AppFlags.convertPowerIndexL;
                    convertLeftButton.setText(convertRightButton.getText());
                    convertRightButton.setText(oldLeftName);
                    AppFlags.convertPowerIndexL = AppFlags.convertPowerIndexR;
                    AppFlags.convertPowerIndexR = oldLeftIndex;
                    // Only the non-selected side is recomputed, from the selected side's displayed
                    // text with its grouping commas; inputBuffer is untouched, so the typed value
                    // keeps its digits and only changes unit.
                    if (textLeft.isSelected())
                        textRight.setText(ExpressionEditor.groupDigits(convertValue(textLeft.getText().toString(), AppFlags.convertPowerIndexL, AppFlags.convertPowerIndexR, true), ",", getContext()));
                    else textLeft.setText(ExpressionEditor.groupDigits(convertValue(textRight.getText().toString(), AppFlags.convertPowerIndexL, AppFlags.convertPowerIndexR, false), ",", getContext()));
                }
                break;

            case R.id.text_power_left:
                // Tapping a display makes it the input side and empties the buffer without
                // refreshing, so both texts stay as they are until the next key starts a new
                // number.
                textLeft.setSelected(true);
                textRight.setSelected(false);
                inputBuffer.delete(0, inputBuffer.length());
                break;

            case R.id.text_power_right:
                textLeft.setSelected(false);
                textRight.setSelected(true);
                inputBuffer.delete(0, inputBuffer.length());
                break;
        }
    }

    /**
     * Normalizes the buffer, then shows it grouped on the selected side and its conversion on the
     * other, with ltr true when left is the input. An empty buffer becomes "0", and one leading
     * zero is dropped unless a dot follows, so "07" becomes "7" while "0.5" stays.
     */
    public void refreshDisplay() {
        if (inputBuffer.length() == 0)
            inputBuffer.append(0);
        else if (inputBuffer.length() > 1 && inputBuffer.charAt(0) == '0' && inputBuffer.charAt(1) != '.')
            inputBuffer.delete(0, 1);

        if (textLeft.isSelected()) {
            textLeft.setText(ExpressionEditor.groupDigits(inputBuffer.toString(), ",", getContext()));
            textRight.setText(ExpressionEditor.groupDigits(convertValue(inputBuffer.toString(), AppFlags.convertPowerIndexL, AppFlags.convertPowerIndexR, true), ",", getContext()));
        } else {
            textRight.setText(ExpressionEditor.groupDigits(inputBuffer.toString(), ",", getContext()));
            textLeft.setText(ExpressionEditor.groupDigits(convertValue(inputBuffer.toString(), AppFlags.convertPowerIndexL, AppFlags.convertPowerIndexR, false), ",", getContext()));
        }
    }

    /**
     * Writes both unit names from the AppFlags indices, which must be 0 to 7 for unitNames.get,
     * then recomputes the non-selected side from the selected side's current text.
     */
    public void updateUnitLabels() {
        convertLeftButton.setText(unitNames.get(AppFlags.convertPowerIndexL));
        convertRightButton.setText(unitNames.get(AppFlags.convertPowerIndexR));

        if (textLeft.isSelected())
            textRight.setText(ExpressionEditor.groupDigits(convertValue(textLeft.getText().toString(), AppFlags.convertPowerIndexL, AppFlags.convertPowerIndexR, true), ",", getContext()));
        else
            textLeft.setText(ExpressionEditor.groupDigits(convertValue(textRight.getText().toString(), AppFlags.convertPowerIndexL, AppFlags.convertPowerIndexR, false), ",", getContext()));
    }


    @Override
    public boolean onLongClick(View v) {
        // A long press on clear empties the whole buffer, and the refresh then shows 0 with its
        // conversion; returning true consumes the press, so the click handler does not also delete
        // a character.
        switch (v.getId()) {
            case R.id.button_power_clear:
                inputBuffer.delete(0, inputBuffer.length());
                refreshDisplay();
                break;
        }
        return true;
    }

    // 单位换算
    public String convertValue(String inputText, int leftUnit, int rightUnit, boolean ltr) {
        // Commas are stripped first because callers pass display text that groupDigits has already
        // grouped.
        inputText = inputText.replaceAll(",", "");
        Logger.tag("PowerConvert左右单位").log(leftUnit + "," + rightUnit);
        // 各单位相对瓦特的换算系数
        String[] factors = {"1" , "1000" , "735" , "745.699872" , "1.3558179" , "1055.05585" , "4184.1004" , "1"};
        // Empty text or an index of 8 or more returns the literal "0000" before any parsing.
        if (inputText.isEmpty() || leftUnit >= 8 || rightUnit >= 8) {
            return "0000";
        }
        double converted;
        double inputValue;
        ExpressionBuilder expressionParser;
        try {
            // exp4j parses the text as an expression, so a parse or evaluation failure lands in
            // the catch and returns "err".
            expressionParser = new ExpressionBuilder(inputText);
            inputValue = expressionParser.build().evaluate();
            double res;
            // The input is multiplied by the source unit's factor to reach watts, then divided by
            // the target's. With ltr, 2 at index 1 to index 0 gives 2*1000/1 = 2000; without it
            // the roles flip, so 2 typed on the right at index 3, with index 0 on the left, gives
            // 2*745.699872/1 = 1491.399744.
            if (ltr)
                res = Double.parseDouble(factors[leftUnit]) * inputValue;
            else
                res = Double.parseDouble(factors[rightUnit]) * inputValue;
            converted = res / Double.parseDouble(ltr ? factors[rightUnit] : factors[leftUnit]);
        } catch (Exception exception) {
            exception.printStackTrace();
            Logger.tag("PowerConvert出现计算错误").log("convertpower_ERR");
            return "err";
        }
        // Results below 1e-11, which include zero and negatives, skip formatter.round and come
        // back as Double.toString, for example "0.0" for a zero input.
        if (converted < 0.00000000001) {
            Logger.tag("PowerConvert计算结果1").log(Double.toString(converted));
            return Double.toString(converted);
        }
        Logger.tag("PowerConvert计算结果2").log(Double.toString(converted));
        // All other results pass through formatter.round before the caller groups them with
        // commas.
        return formatter.round(Double.toString(converted));
    }
}
