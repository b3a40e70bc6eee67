/*
 * A volume unit converter with two value fields and two unit buttons; whichever value field is
 * selected is the source, and the other field shows the converted value. Digit, dot and backspace
 * taps edit inputBuffer, and updateDisplay writes the buffer into the selected field and the
 * result of convertValue into the other field. The chosen units live in the static
 * AppFlags.convertVolumeIndexL and convertVolumeIndexR, which index both unitNames and the factor
 * table in convertValue. The unit buttons pass those indices to DataSelectDialog, and the swap
 * button exchanges them. convertValue converts by going through cubic metres.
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

import app.calc.Calculator;
import app.calc.ExpressionEditor;
import app.ledger.AppFlags;
import net.objecthunter.exp4j.ExpressionBuilder;
import app.calc3.ThemeColors;

public class VolumeFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Twelve display names, in the same order as factorM3 in convertValue.
     */
    public ArrayList<String> unitNames = new ArrayList<>();
    public Button convertLeftButton, convertRightButton, textLeft, textRight;
    public ImageButton clearButton;
    public View rootView;

    /**
     * The digits typed into the selected field, held without grouping commas; onClick stops adding
     * tokens once it holds 15 characters.
     */
    public StringBuilder inputBuffer = new StringBuilder();
    public ExpressionEditor formatter = new ExpressionEditor();

    public int themeIndex, themeVariant;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        themeIndex = AppFlags.themeType;
        themeVariant = AppFlags.customColor;

        rootView = inflater.inflate(R.layout.view_convert_volume, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A fragment instance can go through onActivityCreated more than once when its view is
        // rebuilt, so the list is cleared rather than added to twice.
        if (unitNames.size() > 0) unitNames.clear();
        unitNames.add(getString(R.string.volume_mm3));
        unitNames.add(getString(R.string.volume_cm3));
        unitNames.add(getString(R.string.volume_dm3));
        unitNames.add(getString(R.string.volume_m3));
        unitNames.add(getString(R.string.volume_ft3));
        unitNames.add(getString(R.string.volume_in3));
        unitNames.add(getString(R.string.volume_yd3));
        // The order of this list must match factorM3 in convertValue, because both are indexed by
        // AppFlags.convertVolumeIndexL and convertVolumeIndexR.
        unitNames.add(getString(R.string.volume_af3));

        unitNames.add(getString(R.string.volume_ml));
        unitNames.add(getString(R.string.volume_cl));
        unitNames.add(getString(R.string.volume_dl));
        unitNames.add(getString(R.string.volume_l));

        convertLeftButton = rootView.findViewById(R.id.convert_volume_left);
        convertRightButton = rootView.findViewById(R.id.convert_volume_right);
        clearButton = rootView.findViewById(R.id.button_volume_clear);
        Button dotButton = rootView.findViewById(R.id.button_volume_dot);
        Button zeroButton = rootView.findViewById(R.id.button_volume_0);
        Button oneButton = rootView.findViewById(R.id.button_volume_1);
        Button twoButton = rootView.findViewById(R.id.button_volume_2);
        Button threeButton = rootView.findViewById(R.id.button_volume_3);
        Button fourButton = rootView.findViewById(R.id.button_volume_4);
        Button fiveButton = rootView.findViewById(R.id.button_volume_5);
        Button sixButton = rootView.findViewById(R.id.button_volume_6);
        Button sevenButton = rootView.findViewById(R.id.button_volume_7);
        Button eightButton = rootView.findViewById(R.id.button_volume_8);
        Button nineButton = rootView.findViewById(R.id.button_volume_9);
        ImageButton switchButton = rootView.findViewById(R.id.button_convert_volume);
        textLeft = rootView.findViewById(R.id.text_volume_left);
        textRight = rootView.findViewById(R.id.text_volume_right);

        clearButton.setOnClickListener(this);
        dotButton.setOnClickListener(this);
        zeroButton.setOnClickListener(this);
        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        fiveButton.setOnClickListener(this);
        sixButton.setOnClickListener(this);
        sevenButton.setOnClickListener(this);
        eightButton.setOnClickListener(this);
        nineButton.setOnClickListener(this);
        textLeft.setOnClickListener(this);
        textRight.setOnClickListener(this);
        convertLeftButton.setOnClickListener(this);
        convertRightButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        clearButton.setOnLongClickListener(this);

        // The left field starts selected and shows 1 while the buffer holds 0. So
        // refreshUnitLabels converts 1 at first, and the first digit typed replaces the shown
        // value.
        textLeft.setSelected(true);
        textLeft.setText("1");
        inputBuffer.replace(0, inputBuffer.length(), "0");

        // Must run after textLeft and textRight are bound and the list is filled, because it reads
        // both field texts and indexes unitNames.
        refreshUnitLabels();

        // 设置主题色
        int themeColor = ThemeColors.tagColor(themeIndex, themeVariant, requireContext());
        // Only the clear button takes the theme colour, and only when tagColor returns a value
        // other than 0.
        if (themeColor != 0) {
            clearButton.setBackgroundColor(themeColor);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Three paths: the swap button, the two unit-picker buttons, and every other button, which
        // edits or selects a field.
        if (id != R.id.button_convert_volume) {
            if (id != R.id.convert_volume_left && id != R.id.convert_volume_right) {
                switch(v.getId()) {
                    case R.id.button_volume_0:
                        // Every token key checks the same limit, so the buffer never grows past 15
                        // characters through taps.
                        if (inputBuffer.length() < 15) {
                            formatter.insertToken(inputBuffer, "0");
                        }
                        break;
                    case R.id.button_volume_1:
                        if (inputBuffer.length() < 15) {
                            formatter.insertToken(inputBuffer, "1");
                        }
                        break;
                    case R.id.button_volume_2:
                        if (inputBuffer.length() < 15) {
                            formatter.insertToken(inputBuffer, "2");
                        }
                        break;
                    case R.id.button_volume_3:
                        if (inputBuffer.length() < 15) {
                            formatter.insertToken(inputBuffer, "3");
                        }
                        break;
                    case R.id.button_volume_4:
                        if (inputBuffer.length() < 15) {
                            formatter.insertToken(inputBuffer, "4");
                        }
                        break;
                    case R.id.button_volume_5:
                        if (inputBuffer.length() < 15) {
                            formatter.insertToken(inputBuffer, "5");
                        }
                        break;
                    case R.id.button_volume_6:
                        if (inputBuffer.length() < 15) {
                            formatter.insertToken(inputBuffer, "6");
                        }
                        break;
                    case R.id.button_volume_7:
                        if (inputBuffer.length() < 15) {
                            formatter.insertToken(inputBuffer, "7");
                        }
                        break;
                    case R.id.button_volume_8:
                        if (inputBuffer.length() < 15) {
                            formatter.insertToken(inputBuffer, "8");
                        }
                        break;
                    case R.id.button_volume_9:
                        if (inputBuffer.length() < 15) {
                            formatter.insertToken(inputBuffer, "9");
                        }
                        break;
                    case R.id.button_volume_dot:
                        if (inputBuffer.length() < 15) {
                            formatter.insertToken(inputBuffer, ".");
                        }
                        break;
                    case R.id.button_volume_clear:
                        // Backspace removes one character; if that empties the buffer,
                        // updateDisplay puts a 0 back.
                        if (inputBuffer.length() != 0) {
                            inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
                        }
                        break;
                    case R.id.text_volume_right:
                        textLeft.setSelected(false);
                        textRight.setSelected(true);
                        // Choosing a field empties the buffer and returns before updateDisplay, so
                        // the field keeps its old text until the next key press starts a fresh
                        // number.
                        inputBuffer.delete(0, inputBuffer.length());
                        return;
                    case R.id.text_volume_left:
                        textLeft.setSelected(true);
                        textRight.setSelected(false);
                        // This case has no break, so it falls into default and returns, which
                        // skips the redraw just as the right-field case does.
                        inputBuffer.delete(0, inputBuffer.length());
                    default:
                        return;
                }

                // Reached only by the digit, dot and backspace cases, each of which breaks instead
                // of returning.
                updateDisplay();
            } else {
                Intent intent = new Intent(getActivity(), DataSelectDialog.class);
                intent.putStringArrayListExtra("list_data", unitNames);
                intent.putExtra("index_Left", AppFlags.convertVolumeIndexL);
                intent.putExtra("index_Right", AppFlags.convertVolumeIndexR);
                // Pager index 6 is the same number the top menu writes to convertPosition for
                // volume.
                intent.putExtra("index_Pager", 6);
                startActivity(intent);
            }
        } else if (AppFlags.convertVolumeIndexL != AppFlags.convertVolumeIndexR) {
            CharSequence left = convertLeftButton.getText();
            int leftIndex = AppFlags.convertVolumeIndexL;
            convertLeftButton.setText(convertRightButton.getText());
            convertRightButton.setText(left);
            AppFlags.convertVolumeIndexL = AppFlags.convertVolumeIndexR;
            AppFlags.convertVolumeIndexR = leftIndex;
            Button targetButton;
            String result;
            if (textLeft.isSelected()) {
                targetButton = textRight;
                // Converts from the displayed text, commas included, because convertValue strips
                // the commas itself.
                result = this.convertValue(textLeft.getText().toString(), AppFlags.convertVolumeIndexL, AppFlags.convertVolumeIndexR, true);
            } else {
                targetButton = textLeft;
                result = this.convertValue(textRight.getText().toString(), AppFlags.convertVolumeIndexL, AppFlags.convertVolumeIndexR, false);
            }

            targetButton.setText(ExpressionEditor.groupDigits(result, ",", getContext()));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 释放清除按钮的引用
        clearButton = null;
    }

    public void updateDisplay() {
        // Keeps the buffer from being empty, and drops a leading zero unless a dot follows it:
        // "05" becomes "5", while "0.5" and "0" stay as they are.
        if (inputBuffer.length() == 0) {
            inputBuffer.append(0);
        } else if (inputBuffer.length() > 1 && inputBuffer.charAt(0) == '0' && inputBuffer.charAt(1) != '.') {
            inputBuffer.delete(0, 1);
        }

        String convertedValue;
        Button target;
        // The caller always passes the left index first; the flag tells convertValue which way to
        // convert.
        if (textLeft.isSelected()) {
            textLeft.setText(ExpressionEditor.groupDigits(inputBuffer.toString(), ",", getContext()));
            target = textRight;
            convertedValue = convertValue(inputBuffer.toString(), AppFlags.convertVolumeIndexL, AppFlags.convertVolumeIndexR, true);
        } else {
            textRight.setText(ExpressionEditor.groupDigits(inputBuffer.toString(), ",", getContext()));
            target = textLeft;
            convertedValue = convertValue(inputBuffer.toString(), AppFlags.convertVolumeIndexL, AppFlags.convertVolumeIndexR, false);
        }

        target.setText(ExpressionEditor.groupDigits(convertedValue, ",", getContext()));
    }

    public void refreshUnitLabels() {
        // Both indices must lie between 0 and 11, or get throws.
        convertLeftButton.setText(unitNames.get(AppFlags.convertVolumeIndexL));
        convertRightButton.setText(unitNames.get(AppFlags.convertVolumeIndexR));
        Button btn;
        String res;
        if (textLeft.isSelected()) {
            btn = textRight;
            res = convertValue(textLeft.getText().toString(), AppFlags.convertVolumeIndexL, AppFlags.convertVolumeIndexR, true);
        } else {
            btn = textLeft;
            res = convertValue(textRight.getText().toString(), AppFlags.convertVolumeIndexL, AppFlags.convertVolumeIndexR, false);
        }

        btn.setText(ExpressionEditor.groupDigits(res, ",", getContext()));
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.button_volume_clear) {
            // A long press empties the whole buffer, and updateDisplay then shows 0.
            inputBuffer.delete(0, inputBuffer.length());
            updateDisplay();
        }

        // Returning true consumes the long press, so the single-character delete in onClick does
        // not also run.
        return true;
    }

    /**
     * Converts input from one unit to the other via cubic metres. leftToRight=true converts from
     * fromIndex to toIndex. false does the reverse, for the case where the right field is the
     * source. For example, 2 L to mL with true gives 2*1e-3/1e-6 = 2000.
     */
    public String convertValue(String input, int fromIndex, int toIndex, boolean leftToRight) {
        // Grouping commas from the displayed text are removed; an empty result returns the fixed
        // string "0000" without any evaluation.
        String normalizedInput = input.replaceAll(",", "");
        if (normalizedInput.isEmpty()) {
            return "0000";
        }

        // conversion factors, in the order of unitNames
        double[] factorM3 = new double[] {
                1.0e-9,      // mm³
                1.0e-6,      // cm³
                1.0e-3,      // dm³
                1.0,         // m³
                0.0283168466, // ft³
                1.6387064e-5, // in³
                0.764554857984, // yd³
                1.32796305e-8, // af³
                1.0e-6,      // mL
                1.0e-5,      // cL
                1.0e-4,      // dL
                1.0e-3       // L
        };

        // safety bound
        if (fromIndex >= factorM3.length || toIndex >= factorM3.length) {
            return "0000";
        }

        double converted;
        try {
            // exp4j parses the text as an expression, so text it cannot parse throws, and the
            // catch returns "err".
            double value = (new ExpressionBuilder(normalizedInput)).build().evaluate();
            if (leftToRight) {
                converted = Calculator.div2(value * factorM3[fromIndex], factorM3[toIndex]);
            } else {
                // For example, with 3 in the right field, left unit m³ (index 3) and right unit
                // ft³ (index 4), this gives 3*0.0283168466/1.0 = 0.0849505398 m³.
                converted = Calculator.div2(value * factorM3[toIndex], factorM3[fromIndex]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "err";
        }

        // Zero, negative values and anything below 1e-11 skip rounding and use Double.toString
        // directly, so an input of 0 returns "0.0"; larger values go through formatter.round.
        return converted < 1.0E-11 ? Double.toString(converted) : this.formatter.round(Double.toString(converted));
    }
}
