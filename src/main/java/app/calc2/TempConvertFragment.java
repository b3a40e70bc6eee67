/*
 * Lets the user type a temperature on a keypad into whichever of two value buttons is selected,
 * and shows it converted into the unit of the other side. Key presses edit inputBuffer, then
 * updateDisplay writes the buffer to the selected side and runs it through convertTemp, which
 * evaluates the text with exp4j, goes through Celsius via convertToCelsius and convertFromCelsius,
 * and rounds the result. The two unit indices live in the shared static fields
 * AppFlags.convertTempIndexL and convertTempIndexR, which the swap button exchanges and
 * updateUnits reads. Views are looked up in onActivityCreated from the layout inflated in
 * onCreateView, so onCreateView must run first.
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

import com.example.calculate.R;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;

import java.util.ArrayList;

import app.calc.ExpressionEditor;
import app.ledger.AppFlags;
import net.objecthunter.exp4j.ExpressionBuilder;
import logging.Logger;
import app.calc3.ThemeColors;

@SuppressLint({"NonConstantResourceId"})
public class TempConvertFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
    public ImageButton clearButton;
    public Button leftUnitButton;
    public Button leftValueButton;
    public View rootView;
    public Button rightValueButton;
    public Button rightUnitButton;
    // Theme settings copied from AppFlags in onCreateView and used to pick the clear button's
    // background color.
    public int themeIndex;
    public int themeVariant;
    // Display names indexed by unit number 0 to 3, the same numbers convertToCelsius and
    // convertFromCelsius switch on.
    public ArrayList<String> unitNames = new ArrayList<>();
    // Raw text of the number being typed for the selected side; digit and dot keys stop adding to
    // it once it reaches 15 characters.
    public StringBuilder inputBuffer = new StringBuilder();
    public ExpressionEditor formatter = new ExpressionEditor();

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Cleared first so the list holds exactly four names even when this callback runs again on
        // the same instance.
        if (this.unitNames.size() > 0) {
            this.unitNames.clear();
        }
        this.unitNames.add(getString(R.string.Celsius));
        this.unitNames.add(getString(R.string.Fahrenheit));
        this.unitNames.add(getString(R.string.Kelvin));
        this.unitNames.add(getString(R.string.Reaumr));
        this.leftUnitButton = this.rootView.findViewById(R.id.convert_temp_left);
        this.rightUnitButton = this.rootView.findViewById(R.id.convert_temp_right);
        this.clearButton = this.rootView.findViewById(R.id.button_temp_clear);
        Button dotButton = this.rootView.findViewById(R.id.button_temp_dot);
        Button button0 = this.rootView.findViewById(R.id.button_temp_0);
        Button button1 = this.rootView.findViewById(R.id.button_temp_1);
        Button button2 = this.rootView.findViewById(R.id.button_temp_2);
        Button button3 = this.rootView.findViewById(R.id.button_temp_3);
        Button button4 = this.rootView.findViewById(R.id.button_temp_4);
        Button button5 = this.rootView.findViewById(R.id.button_temp_5);
        Button button6 = this.rootView.findViewById(R.id.button_temp_6);
        Button button7 = this.rootView.findViewById(R.id.button_temp_7);
        Button button8 = this.rootView.findViewById(R.id.button_temp_8);
        Button button9 = this.rootView.findViewById(R.id.button_temp_9);
        Button subButton = this.rootView.findViewById(R.id.button_temp_sub);
        Button convertButton = this.rootView.findViewById(R.id.button_convert_temp);
        this.leftValueButton = this.rootView.findViewById(R.id.text_temp_left);
        this.rightValueButton = this.rootView.findViewById(R.id.text_temp_right);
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
        subButton.setOnClickListener(this);
        this.leftValueButton.setOnClickListener(this);
        this.rightValueButton.setOnClickListener(this);
        this.leftUnitButton.setOnClickListener(this);
        this.rightUnitButton.setOnClickListener(this);
        convertButton.setOnClickListener(this);
        this.clearButton.setOnLongClickListener(this);
        // Starts with the left side selected and showing 1, so updateUnits fills the right side
        // with 1 converted from the left unit.
        this.leftValueButton.setSelected(true);
        this.leftValueButton.setText("1");
        // The buffer starts as 0 rather than the shown 1, so the first key press builds on 0, not
        // on the displayed value.
        this.inputBuffer.replace(0, this.inputBuffer.length(), "0");
        // Must come after filling unitNames and finding the buttons, since it indexes the list and
        // writes to both sides.
        updateUnits();
        int color = ThemeColors.tagColor(this.themeIndex, this.themeVariant, requireContext());
        // A color of 0 leaves the layout's own background in place.
        if (color != 0) {
            this.clearButton.setBackgroundColor(color);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The theme choice is read here, before onActivityCreated uses it.
        this.themeIndex = AppFlags.themeType;
        this.themeVariant = AppFlags.customColor;
        this.rootView = inflater.inflate(R.layout.view_convert_temp, container, false);
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearButton = null;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Digit, dot, clear and sign keys break out to updateDisplay after changing the buffer;
        // every other case acts on its own and returns.
        switch (v.getId()) {
            case R.id.button_convert_temp:
                // With both sides in the same unit there is nothing to swap.
                if (AppFlags.convertTempIndexL != AppFlags.convertTempIndexR) {
                    CharSequence temp = this.leftUnitButton.getText();
                    // Swaps both the labels and the AppFlags indices so they stay in step, then
                    // recomputes only the unselected side from the selected side's shown value.
                    // For example, with left Celsius showing 100 and right Fahrenheit, after the
                    // swap left is Fahrenheit and right shows 100 converted to Celsius, 37.777…
                    // before rounding.
                    int leftIndex = AppFlags.convertTempIndexL;
                    this.leftUnitButton.setText(this.rightUnitButton.getText());
                    this.rightUnitButton.setText(temp);
                    AppFlags.convertTempIndexL = AppFlags.convertTempIndexR;
                    AppFlags.convertTempIndexR = leftIndex;
                    if (this.leftValueButton.isSelected()) {
                        this.rightValueButton.setText(ExpressionEditor.groupDigits(this.convertTemp(this.leftValueButton.getText().toString(), AppFlags.convertTempIndexL, AppFlags.convertTempIndexR, true), ",", getContext()));
                        return;
                    } else {
                        this.leftValueButton.setText(ExpressionEditor.groupDigits(this.convertTemp(this.rightValueButton.getText().toString(), AppFlags.convertTempIndexL, AppFlags.convertTempIndexR, false), ",", getContext()));
                        return;
                    }
                }
                return;
            case R.id.button_temp_0:
                // Digit and dot keys are ignored once the buffer holds 15 characters, which caps
                // how long a typed number can get.
                if (this.inputBuffer.length() < 15) {
                    this.formatter.insertToken(this.inputBuffer, "0");
                }
                break;
            case R.id.button_temp_1:
                if (this.inputBuffer.length() < 15) {
                    this.formatter.insertToken(this.inputBuffer, "1");
                }
                break;
            case R.id.button_temp_2:
                if (this.inputBuffer.length() < 15) {
                    this.formatter.insertToken(this.inputBuffer, "2");
                }
                break;
            case R.id.button_temp_3:
                if (this.inputBuffer.length() < 15) {
                    this.formatter.insertToken(this.inputBuffer, "3");
                }
                break;
            case R.id.button_temp_4:
                if (this.inputBuffer.length() < 15) {
                    this.formatter.insertToken(this.inputBuffer, "4");
                }
                break;
            case R.id.button_temp_5:
                if (this.inputBuffer.length() < 15) {
                    this.formatter.insertToken(this.inputBuffer, "5");
                }
                break;
            case R.id.button_temp_6:
                if (this.inputBuffer.length() < 15) {
                    this.formatter.insertToken(this.inputBuffer, "6");
                }
                break;
            case R.id.button_temp_7:
                if (this.inputBuffer.length() < 15) {
                    this.formatter.insertToken(this.inputBuffer, "7");
                }
                break;
            case R.id.button_temp_8:
                if (this.inputBuffer.length() < 15) {
                    this.formatter.insertToken(this.inputBuffer, "8");
                }
                break;
            case R.id.button_temp_9:
                if (this.inputBuffer.length() < 15) {
                    this.formatter.insertToken(this.inputBuffer, "9");
                }
                break;
            case R.id.button_temp_clear:
                // Removes the last character; a buffer emptied this way is shown as 0 by
                // updateDisplay.
                if (this.inputBuffer.length() != 0) {
                    this.inputBuffer.delete(this.inputBuffer.length() - 1, this.inputBuffer.length());
                }
                break;
            case R.id.button_temp_dot:
                if (this.inputBuffer.length() < 15) {
                    this.formatter.insertToken(this.inputBuffer, ".");
                }
                break;
            case R.id.button_temp_sub:
                // Right after a side is tapped the buffer is empty, so the shown value is copied
                // in first and the sign applies to it; a left side showing 12 becomes -12.
                if (this.inputBuffer.length() == 0) {
                    if (this.leftValueButton.isSelected()) {
                        this.inputBuffer.append(this.leftValueButton.getText());
                    } else {
                        this.inputBuffer.append(this.rightValueButton.getText());
                    }
                }
                // Toggles a leading minus, so pressing twice restores the number.
                if (this.inputBuffer.charAt(0) == '-') {
                    this.inputBuffer.delete(0, 1);
                } else {
                    this.inputBuffer.insert(0, '-');
                }
                break;
            case R.id.convert_temp_left:
            case R.id.convert_temp_right:
                // Opens the unit picker with the names and both current indices, passing
                // index_Pager as 2. Nothing here waits for a result; updateUnits reads the indices
                // from AppFlags whenever it runs.
                Intent intent = new Intent(getActivity(), DataSelectDialog.class);
                intent.putStringArrayListExtra("list_data", this.unitNames);
                intent.putExtra("index_Left", AppFlags.convertTempIndexL);
                intent.putExtra("index_Right", AppFlags.convertTempIndexR);
                intent.putExtra("index_Pager", 2);
                startActivity(intent);
                return;
            case R.id.text_temp_left:
                // Switching sides empties the buffer without redrawing, so the shown values stay
                // until the next key press starts a new number on this side.
                this.leftValueButton.setSelected(true);
                this.rightValueButton.setSelected(false);
                this.inputBuffer.delete(0, this.inputBuffer.length());
                return;
            case R.id.text_temp_right:
                this.leftValueButton.setSelected(false);
                this.rightValueButton.setSelected(true);
                this.inputBuffer.delete(0, this.inputBuffer.length());
                return;
            default:
                return;
        }
        updateDisplay();
    }

    // Normalises the buffer, then shows it on the selected side and its conversion on the other.
    // An empty buffer becomes 0, and one leading zero is dropped unless a dot follows, so 07 shows
    // as 7 while 0.7 stays.
    public void updateDisplay() {
        if (this.inputBuffer.length() == 0) {
            this.inputBuffer.append(0);
        } else if (this.inputBuffer.length() > 1 && this.inputBuffer.charAt(0) == '0' && this.inputBuffer.charAt(1) != '.') {
            this.inputBuffer.delete(0, 1);
        }
        if (this.leftValueButton.isSelected()) {
            this.leftValueButton.setText(ExpressionEditor.groupDigits(this.inputBuffer.toString(), ",", getContext()));
            this.rightValueButton.setText(ExpressionEditor.groupDigits(this.convertTemp(this.inputBuffer.toString(), AppFlags.convertTempIndexL, AppFlags.convertTempIndexR, true), ",", getContext()));
        } else {
            this.rightValueButton.setText(ExpressionEditor.groupDigits(this.inputBuffer.toString(), ",", getContext()));
            this.leftValueButton.setText(ExpressionEditor.groupDigits(this.convertTemp(this.inputBuffer.toString(), AppFlags.convertTempIndexL, AppFlags.convertTempIndexR, false), ",", getContext()));
        }
    }

    // Shows the selected unit names and recomputes the value on the unselected side.
    public void updateUnits() {
        // convertTempIndexL and convertTempIndexR must lie within 0..3, or the list lookup throws.
        this.leftUnitButton.setText(this.unitNames.get(AppFlags.convertTempIndexL));
        this.rightUnitButton.setText(this.unitNames.get(AppFlags.convertTempIndexR));
        // Only the unselected side is recomputed; the selected side keeps the value already shown.
        if (this.leftValueButton.isSelected()) {
            this.rightValueButton.setText(ExpressionEditor.groupDigits(this.convertTemp(this.leftValueButton.getText().toString(), AppFlags.convertTempIndexL, AppFlags.convertTempIndexR, true), ",", getContext()));
        } else {
            this.leftValueButton.setText(ExpressionEditor.groupDigits(this.convertTemp(this.rightValueButton.getText().toString(), AppFlags.convertTempIndexL, AppFlags.convertTempIndexR, false), ",", getContext()));
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press on clear wipes the whole buffer, which updateDisplay then shows as 0; the
        // long click is reported as handled for every view.
        if (view.getId() == R.id.button_temp_clear) {
            this.inputBuffer.delete(0, this.inputBuffer.length());
            updateDisplay();
            return true;
        }
        return true;
    }

    // Maps a value in unit 0 to 3 into Celsius, and an unknown unit yields 0. For example, 212 in
    // unit 1 gives (212 - 32) / 1.8 = 100.
    public double convertToCelsius(double input, int fromUnit) {
        switch (fromUnit) {
            case 0:
                return input;
            case 1:
                return (input - 32) / 1.8d;
            case 2:
                return input - 273.15d;
            case 3:
                return input / 0.8d;
            default:
                return 0;
        }
    }

    // Inverse of convertToCelsius for the same unit numbers, so a round trip through Celsius
    // returns the input; 100 to unit 2 gives 373.15, and an unknown unit yields 0.
    public double convertFromCelsius(double celsius, int toUnit) {
        switch (toUnit) {
            case 0:
                return celsius;
            case 1:
                return (celsius * 1.8d) + 32;
            case 2:
                return celsius + 273.15d;
            case 3:
                return celsius * 0.8d;
            default:
                return 0;
        }
    }

    public String convertTemp(String inputValue, int fromUnit, int toUnit, boolean fromLeft) {
        // Grouping commas from the displayed text are removed before parsing.
        String cleanedInput = inputValue.replaceAll(",", "");
        double result;
        Logger.tag("TempConvert左右单位").log(fromUnit + "," + toUnit);
        // An empty string returns the literal 0000 without reaching the evaluator.
        if (cleanedInput.isEmpty()) {
            return "0000";
        }
        try {
            // exp4j parses the text as an expression, so a leading minus works as negation; any
            // parse or evaluation exception falls to the catch, and the caller then shows err.
            double value = new ExpressionBuilder(cleanedInput).build().evaluate();
            // Callers always pass the left unit as fromUnit and the right unit as toUnit, and
            // fromLeft picks the direction. With left 0 and right 1, fromLeft true turns 100 into
            // 212, while fromLeft false reads the value as unit 1 and turns 212 into 100.
            result = fromLeft ? convertFromCelsius(convertToCelsius(value, fromUnit), toUnit) : convertFromCelsius(convertToCelsius(value, toUnit), fromUnit);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.tag("TempConvert出现计算错误").log("convertTemp_ERR");
            return "err";
        }
        Logger.tag("TempConvert计算结果2").log(Double.toString(result));
        // The Double.toString text is passed through formatter.round, and the caller adds digit
        // grouping afterwards.
        return this.formatter.round(Double.toString(result));
    }
}
