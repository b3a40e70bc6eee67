/*
 * Converts a speed typed on one of two displays into the unit of the other, keeping inputBuffer as
 * the raw text for the selected side. onClick edits the buffer and calls refreshDisplay, which
 * writes the grouped input and asks convertValue for the other side. The swap button exchanges the
 * labels and the shared AppFlags speed indices, then recomputes. Lifecycle order matters:
 * onCreateView stores rootView and the theme fields, and onActivityCreated then builds the name
 * list, binds listeners and draws the first state.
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

import app.calc.Calculator;
import app.calc.ExpressionEditor;
import net.objecthunter.exp4j.ExpressionBuilder;
import app.ledger.AppFlags;
import logging.Logger;
import app.calc3.ThemeColors;

import com.example.calculate.R;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;

import java.util.ArrayList;

/**
 * Speed counterpart of the power converter, using meters per second as the pivot unit. The unit
 * indices live in AppFlags.convertSpeedIndexL and convertSpeedIndexR.
 */
public class SpeedConvertFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Set by onCreateView; every findViewById in onActivityCreated goes through it.
     */
    public View rootView;
    /**
     * Input and output displays; whether textLeft isSelected decides the direction of every
     * conversion.
     */
    public Button textLeft, textRight;
    /**
     * Eight speed names, indexed like the factor table in convertValue and the AppFlags speed
     * indices.
     */
    public ArrayList<String> unitNames = new ArrayList<>();
    /**
     * Ungrouped text for the selected display, capped at 15 characters by the key handlers and
     * never left empty after a refresh.
     */
    public StringBuilder inputBuffer = new StringBuilder();
    /**
     * Theme values handed to ThemeColors.tagColor to pick the clear button's color.
     */
    public int themeIndex, themeVariant;

    public Button convertLeftButton, convertRightButton;
    public ImageButton clearButton;
    /**
     * Supplies insertToken for typing and round for results; grouping goes through the static
     * groupDigits.
     */
    public ExpressionEditor formatter = new ExpressionEditor();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //单位名称
        if (unitNames.size() > 0) {
            // Emptied before refilling, because the list persists with the fragment and would
            // otherwise gain a second set of names each time the view is rebuilt.
            unitNames.clear();
        }
        // This order is the index order shared with factors[] and the stored AppFlags indices, so
        // reordering one without the others mislabels units.
        unitNames.add(getString(R.string.convert_ms));
        unitNames.add(getString(R.string.convert_kms));
        unitNames.add(getString(R.string.convert_kmh));
        unitNames.add(getString(R.string.convert_ips));
        unitNames.add(getString(R.string.convert_mph));
        unitNames.add(getString(R.string.convert_kn));
        unitNames.add(getString(R.string.convert_ma));
        unitNames.add(getString(R.string.convert_c));

        //绑定控件
        convertLeftButton = rootView.findViewById(R.id.convert_speed_left);
        convertRightButton = rootView.findViewById(R.id.convert_speed_right);
        textLeft = rootView.findViewById(R.id.text_speed_left);
        textRight = rootView.findViewById(R.id.text_speed_right);
        clearButton = rootView.findViewById(R.id.button_speed_clear);
        Button dotButton = rootView.findViewById(R.id.button_speed_dot);
        Button digit0Button = rootView.findViewById(R.id.button_speed_0);
        Button digit1Button = rootView.findViewById(R.id.button_speed_1);
        Button digit2Button = rootView.findViewById(R.id.button_speed_2);
        Button digit3Button = rootView.findViewById(R.id.button_speed_3);
        Button digit4Button = rootView.findViewById(R.id.button_speed_4);
        Button digit5Button = rootView.findViewById(R.id.button_speed_5);
        Button digit6Button = rootView.findViewById(R.id.button_speed_6);
        Button digit7Button = rootView.findViewById(R.id.button_speed_7);
        Button digit8Button = rootView.findViewById(R.id.button_speed_8);
        Button digit9Button = rootView.findViewById(R.id.button_speed_9);
        ImageButton convertButton = rootView.findViewById(R.id.button_convert_speed);

        // Digits, dot, clear, both displays, both unit buttons and the swap button all share
        // onClick; clear alone also gets a long-click handler.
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

        //刷新显示
        textLeft.setSelected(true);
        // Left begins selected showing 1 while the buffer is "0"; updateUnitLabels then fills the
        // right side with 1's conversion, and typing continues from the buffer, not from the shown
        // 1.
        textLeft.setText(String.valueOf(1));
        inputBuffer.replace(0, inputBuffer.length(), "0");

        updateUnitLabels();

        // tagColor returning 0 means the clear button keeps the background from the layout.
        int themeColor = ThemeColors.tagColor(themeIndex, themeVariant, requireContext());
        if (themeColor != 0) {
            clearButton.setBackgroundColor(themeColor);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The theme values are read here, before onActivityCreated, which later uses them to color
        // the clear button.
        themeIndex = AppFlags.themeType;
        themeVariant = AppFlags.customColor;
        rootView = inflater.inflate(R.layout.view_convert_speed, container, false);
        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only this reference is cleared here; the other view fields are replaced when
        // onActivityCreated runs for a new view.
        clearButton = null;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            // Both unit buttons launch the same picker with the names, both current speed indices
            // and the fixed index_Pager value 1.
            case R.id.convert_speed_left:
            case R.id.convert_speed_right:
                Intent intent = new Intent(getActivity(), DataSelectDialog.class);
                intent.putStringArrayListExtra("list_data", unitNames);
                intent.putExtra("index_Left", AppFlags.convertSpeedIndexL);
                intent.putExtra("index_Right", AppFlags.convertSpeedIndexR);
                intent.putExtra("index_Pager", 1);
                startActivity(intent);
                break;

            case R.id.button_speed_clear:
                // Deletes one trailing character, so "12" becomes "1"; if the buffer ends up
                // empty, refreshDisplay restores "0".
                if (inputBuffer.length() != 0) {
                    inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
                }
                refreshDisplay();
                break;

            case R.id.button_speed_0:
                // The length check comes before the insert, so keys past 15 characters, dots
                // included, are ignored while the display is still refreshed.
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "0");
                refreshDisplay();
                break;

            case R.id.button_speed_1:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "1");
                refreshDisplay();
                break;

            case R.id.button_speed_2:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "2");
                refreshDisplay();
                break;

            case R.id.button_speed_3:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "3");
                refreshDisplay();
                break;

            case R.id.button_speed_4:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "4");
                refreshDisplay();
                break;

            case R.id.button_speed_5:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "5");
                refreshDisplay();
                break;

            case R.id.button_speed_6:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "6");
                refreshDisplay();
                break;

            case R.id.button_speed_7:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "7");
                refreshDisplay();
                break;

            case R.id.button_speed_8:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "8");
                refreshDisplay();
                break;

            case R.id.button_speed_9:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "9");
                refreshDisplay();
                break;

            case R.id.button_speed_dot:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, ".");
                refreshDisplay();
                break;

            case R.id.button_convert_speed:
                // When both indices are equal the swap is skipped entirely.
                if (AppFlags.convertSpeedIndexL != AppFlags.convertSpeedIndexR) {
                    // Labels and indices move together, keeping each label matched to the factor
                    // convertValue will read.
                    CharSequence oldLeftName = convertLeftButton.getText();
                    int oldLeftIndex = AppFlags.convertSpeedIndexL;
                    convertLeftButton.setText(convertRightButton.getText());
                    convertRightButton.setText(oldLeftName);
                    AppFlags.convertSpeedIndexL = AppFlags.convertSpeedIndexR;
                    AppFlags.convertSpeedIndexR = oldLeftIndex;
                    // Recomputes only the output side, from the input display's grouped text; the
                    // buffer keeps its digits, which now belong to the other unit.
                    if (textLeft.isSelected())
                        textRight.setText(ExpressionEditor.groupDigits(convertValue(textLeft.getText().toString(), AppFlags.convertSpeedIndexL, AppFlags.convertSpeedIndexR, true), ",", getContext()));
                    else textLeft.setText(ExpressionEditor.groupDigits(convertValue(textRight.getText().toString(), AppFlags.convertSpeedIndexL, AppFlags.convertSpeedIndexR, false), ",", getContext()));
                }
                break;

            case R.id.text_speed_left:
                // Selecting a display clears the buffer but does not refresh, so the old numbers
                // remain visible until the next key replaces them.
                textLeft.setSelected(true);
                textRight.setSelected(false);
                inputBuffer.delete(0, inputBuffer.length());
                break;

            case R.id.text_speed_right:
                textLeft.setSelected(false);
                textRight.setSelected(true);
                inputBuffer.delete(0, inputBuffer.length());
                break;
        }
    }

    /**
     * Fixes up the buffer, then shows it on the selected display and the conversion on the other.
     * An empty buffer gets "0", and a leading zero not followed by a dot is removed once per call,
     * so "00" becomes "0".
     */
    public void refreshDisplay() {
        if (inputBuffer.length() == 0)
            inputBuffer.append(0);
        else if (inputBuffer.length() > 1 && inputBuffer.charAt(0) == '0' && inputBuffer.charAt(1) != '.')
            inputBuffer.delete(0, 1);
        // The direction flag passed to convertValue follows the selection: true when left is the
        // input, false when right is.
        if (textLeft.isSelected()) {
            textLeft.setText(ExpressionEditor.groupDigits(inputBuffer.toString(), ",", getContext()));
            textRight.setText(ExpressionEditor.groupDigits(convertValue(inputBuffer.toString(), AppFlags.convertSpeedIndexL, AppFlags.convertSpeedIndexR, true), ",", getContext()));
        } else {
            textRight.setText(ExpressionEditor.groupDigits(inputBuffer.toString(), ",", getContext()));
            textLeft.setText(ExpressionEditor.groupDigits(convertValue(inputBuffer.toString(), AppFlags.convertSpeedIndexL, AppFlags.convertSpeedIndexR, false), ",", getContext()));
        }
    }

    /**
     * Sets both unit labels from the AppFlags speed indices, which unitNames.get requires to be 0
     * to 7, then recomputes the output side from the input display's text.
     */
    public void updateUnitLabels() {
        convertLeftButton.setText(unitNames.get(AppFlags.convertSpeedIndexL));
        convertRightButton.setText(unitNames.get(AppFlags.convertSpeedIndexR));
        if (textLeft.isSelected())
            textRight.setText(ExpressionEditor.groupDigits(convertValue(textLeft.getText().toString(), AppFlags.convertSpeedIndexL, AppFlags.convertSpeedIndexR, true), ",", getContext()));
        else
            textLeft.setText(ExpressionEditor.groupDigits(convertValue(textRight.getText().toString(), AppFlags.convertSpeedIndexL, AppFlags.convertSpeedIndexR, false), ",", getContext()));
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on clear wipes the whole buffer, leaving 0 on the input side; returning
        // true stops the same press from also running the click's single-character delete.
        switch (v.getId()) {
            case R.id.button_speed_clear:
                inputBuffer.delete(0, inputBuffer.length());
                refreshDisplay();
                break;
        }
        return true;
    }

    // 单位换算
    public String convertValue(String inputText, int leftUnit, int rightUnit, boolean ltr) {
        // Display text arrives grouped with commas, which are removed before parsing.
        inputText = inputText.replaceAll(",", "");
        Logger.tag("SpeedConvert左右单位").log(leftUnit + "," + rightUnit);
        // 各单位相对米每秒的换算系数
        String[] factors = {
                "1",
                "1000",
                "0.27777778",
                "0.0254",
                "0.44704",
                "0.51444444",
                "340.3",
                "2.99792458E8"
        };
        // An empty string or an index of 8 or more short-circuits to the literal "0000" without
        // touching the factor table.
        if (inputText.isEmpty() || leftUnit >= 8 || rightUnit >= 8) {
            return "0000";
        }
        double inputValue;
        ExpressionBuilder expressionParser;
        double converted;
        try {
            // exp4j evaluates the whole string, so the buffer's digits and dot are read as one
            // number.
            expressionParser = new ExpressionBuilder(inputText);
            // Any parser or div2 exception falls through to the catch and yields "err", which
            // the display then groups and shows.
            inputValue = expressionParser.build().evaluate();
            double res;
            // With ltr the left index supplies the multiplier and the right the divisor; otherwise
            // they swap, so 10 typed on the right at index 0, with index 2 on the left, gives
            // 10*1/0.27777778 ≈ 36.0.
            if (ltr)
                res = inputValue * Double.parseDouble(factors[leftUnit]);
            else
                res = inputValue * Double.parseDouble(factors[rightUnit]);
            // The value goes through meters per second: input times the source factor, divided by
            // the target factor via Calculator.div2. For example, 36 at index 2 to index 0
            // gives 36*0.27777778/1 ≈ 10.0.
            converted = Calculator.div2(res, Double.parseDouble(ltr ? factors[rightUnit] : factors[leftUnit]));
        } catch (Exception exception) {
            exception.printStackTrace();
            Logger.tag("SpeedConvert出现计算错误").log("convertSpeed_ERR");
            return "err";
        }
        // Anything under 1e-11, zero included, is returned unrounded as Double.toString, so a zero
        // buffer shows "0.0".
        if (converted < 0.00000000001) {
            Logger.tag("SpeedConvert计算结果1").log(Double.toString(converted));
            return Double.toString(converted);
        }
        Logger.tag("SpeedConvert计算结果2").log(Double.toString(converted));
        // Larger results are passed through formatter.round, and the caller then adds grouping
        // commas.
        return formatter.round(Double.toString(converted));
    }
}
