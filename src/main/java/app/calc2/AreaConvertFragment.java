/*
 * Converts an area value typed on a keypad between thirteen units and shows the typed value and
 * its conversion side by side. Each key press edits inputBuffer, and updateInputDisplay then shows
 * the buffer on whichever value button is selected and fills the other with the result of
 * convertArea. The chosen units are the indexes AppFlags.convertAreaIndexL and convertAreaIndexR,
 * which index both unitNames and the rate table in convertArea and are passed to the unit picker
 * activity. onActivityCreated must run before any click or label update, because it looks up every
 * view and fills unitNames.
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
import app.ledger.AppFlags;

import com.example.calculate.R;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;

import net.objecthunter.exp4j.ExpressionBuilder;
import logging.Logger;
import app.calc3.ThemeColors;

import java.util.ArrayList;

public class AreaConvertFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
    /**
     * The convertArea buttons show unit names and open the unit picker; the textArea buttons show
     * the values, and the selected one is the side being typed.
     */
    public Button convertAreaLeft, convertAreaRight, textAreaLeft, textAreaRight;
    public ImageButton clearButton;
    public int themeIndex, themeVariant;
    /**
     * Digits typed for the selected side, without grouping commas; the key handlers cap it at 15
     * characters.
     */
    public final StringBuilder inputBuffer = new StringBuilder();
    public final ArrayList<String> unitNames = new ArrayList<>();
    public final ExpressionEditor formatter = new ExpressionEditor();


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Clearing first keeps the list at exactly 13 entries if this runs again on the same
        // instance.
        if (unitNames.size() > 0) {
            unitNames.clear();
        }
        // The order of these names must match rateArray in convertArea, since AppFlags.convertAreaIndexL
        // and convertAreaIndexR index both lists.
        unitNames.add(getString(R.string.convert_mm2));//0
        unitNames.add(getString(R.string.convert_cm2));
        unitNames.add(getString(R.string.convert_dm2));
        unitNames.add(getString(R.string.convert_m2));
        unitNames.add(getString(R.string.convert_a));
        unitNames.add(getString(R.string.convert_ha));
        unitNames.add(getString(R.string.convert_km2));
        unitNames.add(getString(R.string.convert_ft2));//7
        unitNames.add(getString(R.string.convert_mile2));//8
        unitNames.add(getString(R.string.convert_in2));
        unitNames.add(getString(R.string.convert_ac));
        unitNames.add(getString(R.string.convert_mu));
        unitNames.add(getString(R.string.convert_qin));//12

        convertAreaLeft = requireView().findViewById(R.id.convert_area_left);
        convertAreaRight = requireView().findViewById(R.id.convert_area_right);

        clearButton = requireView().findViewById(R.id.button_area_clear);
        Button dotButton = requireView().findViewById(R.id.button_area_dot);
        Button button0 = requireView().findViewById(R.id.button_area_0);
        Button button1 = requireView().findViewById(R.id.button_area_1);
        Button button2 = requireView().findViewById(R.id.button_area_2);
        Button button3 = requireView().findViewById(R.id.button_area_3);
        Button button4 = requireView().findViewById(R.id.button_area_4);
        Button button5 = requireView().findViewById(R.id.button_area_5);
        Button button6 = requireView().findViewById(R.id.button_area_6);
        Button button7 = requireView().findViewById(R.id.button_area_7);
        Button button8 = requireView().findViewById(R.id.button_area_8);
        Button button9 = requireView().findViewById(R.id.button_area_9);
        ImageButton convertButton = requireView().findViewById(R.id.button_convert_area);
        textAreaLeft = requireView().findViewById(R.id.text_area_left);
        textAreaRight = requireView().findViewById(R.id.text_area_right);
        clearButton.setOnClickListener(this);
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
        textAreaLeft.setOnClickListener(this);
        textAreaRight.setOnClickListener(this);
        convertAreaLeft.setOnClickListener(this);
        convertAreaRight.setOnClickListener(this);
        convertButton.setOnClickListener(this);
        clearButton.setOnLongClickListener(this);

        // The shown 1 is only a starting value: the buffer starts at "0", so the first key press
        // rewrites the left text from the buffer, not from this 1.
        textAreaLeft.setSelected(true);
        textAreaLeft.setText("1");
        inputBuffer.replace(0, inputBuffer.length(), "0");
        // Also computes the right value from the left text "1" with the current units.
        updateUnitLabels();

        int color = ThemeColors.tagColor(themeIndex, themeVariant, requireContext());
        // A color of 0 leaves the background from the layout in place.
        if (color != 0) {
            clearButton.setBackgroundColor(color);
        }
    }

    // Inflates the fragment's view
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The theme is copied here, before the view exists, so onActivityCreated can pick the
        // clear button color.
        themeIndex = AppFlags.themeType;
        themeVariant = AppFlags.customColor;
        // Defines the xml file for the fragment
        return inflater.inflate(R.layout.view_convert_area, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearButton = null;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_area_0:
                // The 15-character cap counts the dot too; clear and long-press are not limited by
                // it.
                if (inputBuffer.length() < 15) {
                    formatter.insertToken(inputBuffer, "0");
                }
                break;
            case R.id.button_area_1:
                if (inputBuffer.length() < 15) {
                    formatter.insertToken(inputBuffer, "1");
                }
                break;
            case R.id.button_area_2:
                if (inputBuffer.length() < 15) {
                    formatter.insertToken(inputBuffer, "2");
                }
                break;
            case R.id.button_area_3:
                if (inputBuffer.length() < 15) {
                    formatter.insertToken(inputBuffer, "3");
                }
                break;
            case R.id.button_area_4:
                if (inputBuffer.length() < 15) {
                    formatter.insertToken(inputBuffer, "4");
                }
                break;
            case R.id.button_area_5:
                if (inputBuffer.length() < 15) {
                    formatter.insertToken(inputBuffer, "5");
                }
                break;
            case R.id.button_area_6:
                if (inputBuffer.length() < 15) {
                    formatter.insertToken(inputBuffer, "6");
                }
                break;
            case R.id.button_area_7:
                if (inputBuffer.length() < 15) {
                    formatter.insertToken(inputBuffer, "7");
                }
                break;
            case R.id.button_area_8:
                if (inputBuffer.length() < 15) {
                    formatter.insertToken(inputBuffer, "8");
                }
                break;
            case R.id.button_area_9:
                if (inputBuffer.length() < 15) {
                    formatter.insertToken(inputBuffer, "9");
                }
                break;
            case R.id.button_area_dot:
                if (inputBuffer.length() < 15) {
                    formatter.insertToken(inputBuffer, ".");
                }
                break;
            // Removes only the last character; if that empties the buffer, updateInputDisplay puts
            // back "0".
            case R.id.button_area_clear:
                if (inputBuffer.length() != 0) {
                    inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
                }
                break;
            // Switching sides empties the buffer and returns before updateInputDisplay, so both
            // values stay on screen until the next key, which starts a new number on the newly
            // selected side.
            case R.id.text_area_left:
                textAreaLeft.setSelected(true);
                textAreaRight.setSelected(false);
                inputBuffer.delete(0, inputBuffer.length());
                return;
            case R.id.text_area_right:
                textAreaLeft.setSelected(false);
                textAreaRight.setSelected(true);
                inputBuffer.delete(0, inputBuffer.length());
                return;
            case R.id.convert_area_left:
            case R.id.convert_area_right:
                // Returns without redrawing; the unit labels change only when updateUnitLabels
                // runs.
                Intent intent = new Intent(getActivity(), DataSelectDialog.class);
                intent.putStringArrayListExtra("list_data", unitNames);
                intent.putExtra("index_Left", AppFlags.convertAreaIndexL);
                intent.putExtra("index_Right", AppFlags.convertAreaIndexR);
                intent.putExtra("index_Pager", 0);
                startActivity(intent);
                return;
            case R.id.button_convert_area:
                // Swapping equal units would change nothing, so it is skipped. The typed value
                // stays on the selected side and only the other side is recomputed, e.g. 1 on the
                // left with m² to cm² becomes cm² to m², computed as 1 × 1e-4 / 1.0 = 0.0001.
                if (AppFlags.convertAreaIndexL != AppFlags.convertAreaIndexR) {
                    CharSequence oldLeftName = convertAreaLeft.getText();
                    int oldLeftIndex = AppFlags.convertAreaIndexL;
                    convertAreaLeft.setText(convertAreaRight.getText());
                    convertAreaRight.setText(oldLeftName);
                    AppFlags.convertAreaIndexL = AppFlags.convertAreaIndexR;
                    AppFlags.convertAreaIndexR = oldLeftIndex;
                    if (textAreaLeft.isSelected()) {
                        textAreaRight.setText(ExpressionEditor.groupDigits(
                                convertArea(textAreaLeft.getText().toString(), AppFlags.convertAreaIndexL, AppFlags.convertAreaIndexR, true), ",", getContext()));
                    } else {
                        textAreaLeft.setText(ExpressionEditor.groupDigits(
                                convertArea(textAreaRight.getText().toString(), AppFlags.convertAreaIndexL, AppFlags.convertAreaIndexR, false), ",", getContext()));
                    }
                }
                return;
            // Clicks from any other view change nothing.
            default:
                return;
        }
        // Only the digit, dot and clear keys get here; every other case has returned.
        updateInputDisplay();
    }

    /**
     * Callers always pass the left index first and the right index second; mode true converts a
     * left-side value into the right unit, mode false a right-side value into the left unit.
     * Returns "0000" for empty input or an index of 13 or more, and "err" when the text cannot be
     * evaluated.
     */
    public String convertArea(String baseValue, int index1, int index2, boolean mode) {
        // Grouping commas added by groupDigits are removed so the text parses, e.g. "1,234.5"
        // becomes "1234.5".
        baseValue = baseValue.replaceAll(",", "");
        Logger.root.log(index1 + "," + index2);
        double tempData;
        // Each rate is the size of one unit relative to the entry 1.0 at index 3, so conversion
        // multiplies by the source rate and divides by the target rate, e.g. mode true from index
        // 6 (1e6) to index 5 (10000): 2 × 1e6 / 10000 = 200.
        double[] rateArray = new double[]{1e-6,1e-4,0.01,1.0,100.0,10000.0,1e6,0.09290304, 2589988.11,0.00064516,4046.8564224,666.66666667,66666.66666667};
        if (baseValue.isEmpty() || index1 >= 13 || index2 >= 13) {
            return ("0000");
        }
        try {
            // exp4j evaluates the text as an expression; anything it cannot parse throws and ends
            // in "err".
            double value1 = new ExpressionBuilder(baseValue)
                    .build().evaluate();
            if (mode) {
                tempData = value1 * rateArray[index1] / rateArray[index2];
            } else {
                tempData = value1 * rateArray[index2] / rateArray[index1];
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.root.log("convertArea_ERR");
            return ("err");
        }
        // Results below 1e-11, including zero and negatives, skip rounding and come back in
        // Double.toString form, such as "0.0" or "1.0E-12".
        if (tempData < 0.00000000001) {
            Logger.tag("AreaConvert计算结果1")
                    .log(Double.toString(tempData));
            return Double.toString(tempData);
        } else {
            Logger.tag("AreaConvert计算结果2")
                    .log(Double.toString(tempData));
            return (formatter.round(Double.toString(tempData)));
        }
    }

    public void updateInputDisplay() {
        // An empty buffer becomes "0", and a leading zero not followed by a dot is dropped, e.g.
        // "07" becomes "7" while "0.5" is kept; only one zero is removed per call.
        if (inputBuffer.length() == 0) {
            inputBuffer.append(0);
        } else if (inputBuffer.length() > 1 && inputBuffer.charAt(0) == '0' && inputBuffer.charAt(1) != '.') {
            inputBuffer.delete(0, 1);
        }
        // The selected side shows the buffer and the other side gets the conversion, with mode
        // true when typing on the left.
        if (textAreaLeft.isSelected()) {
            textAreaLeft.setText(ExpressionEditor.groupDigits(inputBuffer.toString(), ",", getContext()));
            textAreaRight.setText(ExpressionEditor.groupDigits(
                    convertArea(inputBuffer.toString(), AppFlags.convertAreaIndexL, AppFlags.convertAreaIndexR, true), ",", getContext()));
        } else {
            textAreaRight.setText(ExpressionEditor.groupDigits(inputBuffer.toString(), ",", getContext()));
            textAreaLeft.setText(ExpressionEditor.groupDigits(
                    convertArea(inputBuffer.toString(), AppFlags.convertAreaIndexL, AppFlags.convertAreaIndexR, false), ",", getContext()));
        }

    }

    public void updateUnitLabels() {
        // unitNames.get needs both indexes in 0 to 12.
        convertAreaLeft.setText(unitNames.get(AppFlags.convertAreaIndexL));
        convertAreaRight.setText(unitNames.get(AppFlags.convertAreaIndexR));
        // Recomputes from the displayed text of the selected side rather than from the buffer;
        // convertArea removes its commas.
        if (textAreaLeft.isSelected()) {
            textAreaRight.setText(ExpressionEditor.groupDigits(
                    convertArea(textAreaLeft.getText().toString(), AppFlags.convertAreaIndexL, AppFlags.convertAreaIndexR, true), ",", getContext()));
        } else {
            textAreaLeft.setText(ExpressionEditor.groupDigits(
                    convertArea(textAreaRight.getText().toString(), AppFlags.convertAreaIndexL, AppFlags.convertAreaIndexR, false), ",", getContext()));
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press on clear empties the buffer, so the selected side shows 0 and the other its
        // conversion.
        if (view.getId() == R.id.button_area_clear) {
            inputBuffer.delete(0, inputBuffer.length());
            updateInputDisplay();
        }
        // Returning true consumes the long press, so no single backspace click follows it.
        return true;
    }

}
