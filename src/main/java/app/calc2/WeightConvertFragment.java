/*
 * Weight unit converter: the user types a number on the selected side, and the other side shows it
 * converted between the two units whose indices live in AppFlags. Key presses edit inputBuffer.
 * refreshDisplay normalizes the buffer, shows it with digit grouping and calls showResult, which
 * runs convertValue and writes to the opposite side. Unit changes come from the DataSelectDialog
 * activity or from the swap key, and updateUnitLabels re-runs the conversion on the selected
 * side's displayed text.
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
import net.objecthunter.exp4j.ExpressionBuilder;
import app.ledger.AppFlags;
import logging.Logger;
import app.calc3.ThemeColors;

// 质量单位换算 页面
public class WeightConvertFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {

    public View rootView;

    /**
     * Display names in the same index order as the ratios array in convertValue; an AppFlags index
     * picks both a name and a ratio.
     */
    public ArrayList<String> unitNames = new ArrayList<>();
    public Button convertLeftButton;
    public Button convertRightButton;
    public ImageButton clearButton;
    public Button textLeftButton;
    public Button textRightButton;
    /**
     * Raw digits typed on the selected side, without grouping commas, capped at 15 characters by
     * the key handlers.
     */
    public StringBuilder inputBuffer = new StringBuilder();
    public ExpressionEditor formatter = new ExpressionEditor();
    public int themeIndex;
    public int themeVariant;
    // digit keys 0..9, in order
    public static final int[] DIGIT_IDS = {R.id.button_weight_0, R.id.button_weight_1, R.id.button_weight_2, R.id.button_weight_3,
            R.id.button_weight_4, R.id.button_weight_5, R.id.button_weight_6, R.id.button_weight_7, R.id.button_weight_8, R.id.button_weight_9};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Theme values are captured when the view is created and used for the clear key's color.
        themeIndex = AppFlags.themeType;
        themeVariant = AppFlags.customColor;
        rootView = inflater.inflate(R.layout.view_convert_weight, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init items, in the order of the ratios in convertValue
        if (unitNames.size() > 0) {
            // The list is a field, so a recreated view would otherwise append a second set of
            // names.
            unitNames.clear();
        }
        unitNames.add(getString(R.string.weight_t));
        unitNames.add(getString(R.string.weight_kg));
        unitNames.add(getString(R.string.weight_g));
        unitNames.add(getString(R.string.weight_mg));
        unitNames.add(getString(R.string.weight_ug));
        unitNames.add(getString(R.string.weight_lb));
        unitNames.add(getString(R.string.weight_oz));
        unitNames.add(getString(R.string.weight_ct));
        unitNames.add(getString(R.string.weight_st));
        unitNames.add(getString(R.string.weight_jin));
        unitNames.add(getString(R.string.weight_liang));

        convertLeftButton = rootView.findViewById(R.id.convert_weight_left);
        convertRightButton = rootView.findViewById(R.id.convert_weight_right);
        clearButton = rootView.findViewById(R.id.button_weight_clear);
        textLeftButton = rootView.findViewById(R.id.text_weight_left);
        textRightButton = rootView.findViewById(R.id.text_weight_right);
        for (int id : DIGIT_IDS) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        rootView.findViewById(R.id.button_weight_dot).setOnClickListener(this);
        rootView.findViewById(R.id.button_convert_weight).setOnClickListener(this);
        clearButton.setOnClickListener(this);
        textLeftButton.setOnClickListener(this);
        textRightButton.setOnClickListener(this);
        convertLeftButton.setOnClickListener(this);
        convertRightButton.setOnClickListener(this);
        clearButton.setOnLongClickListener(this);

        // default values
        textLeftButton.setSelected(true);
        textLeftButton.setText("1");
        // The buffer starts at "0" independently of the "1" shown on the left; updateUnitLabels
        // converts that displayed "1" so the right side shows its equivalent.
        inputBuffer.replace(0, inputBuffer.length(), "0");
        updateUnitLabels();
        // A tag color of 0 leaves the clear key's layout background as is.
        int color = ThemeColors.tagColor(themeIndex, themeVariant, requireContext());
        if (color != 0) {
            clearButton.setBackgroundColor(color);
        }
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
            case R.id.button_weight_clear:
                // A tap removes only the last character; a long press (onLongClick) clears
                // everything.
                if (inputBuffer.length() != 0) {
                    inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
                }
                break;
            case R.id.button_weight_dot:
                // Checked against the raw buffer, so the 15-character limit ignores grouping
                // commas.
                if (inputBuffer.length() < 15) {
                    formatter.insertToken(inputBuffer, ".");
                }
                break;
            case R.id.button_convert_weight:
                // swaps the units; the input side keeps its value and the other side is recomputed
                if (AppFlags.convertWeightIndexL != AppFlags.convertWeightIndexR) {
                    int tempIndex = AppFlags.convertWeightIndexL;
                    AppFlags.convertWeightIndexL = AppFlags.convertWeightIndexR;
                    AppFlags.convertWeightIndexR = tempIndex;
                    updateUnitLabels();
                }
                // The swap recomputes through updateUnitLabels, so refreshDisplay is skipped;
                // swapping equal units does nothing.
                return;
            case R.id.convert_weight_left:
            case R.id.convert_weight_right:
                Intent open = new Intent(getActivity(), DataSelectDialog.class);
                open.putStringArrayListExtra("list_data", unitNames);
                open.putExtra("index_Left", AppFlags.convertWeightIndexL);
                open.putExtra("index_Right", AppFlags.convertWeightIndexR);
                // Sends both current indices and the page value 9 to the picker; the returned
                // choice is expected back in AppFlags before the next conversion.
                open.putExtra("index_Pager", 9);
                startActivity(open);
                return;
            case R.id.text_weight_left:
            case R.id.text_weight_right:
                textLeftButton.setSelected(v == textLeftButton);
                textRightButton.setSelected(v == textRightButton);
                // reset for new input
                inputBuffer.delete(0, inputBuffer.length());
                // The buffer is emptied without refreshing, so both sides keep their text until
                // the next key press; that press then starts a new number on the newly selected
                // side.
                return;
            default:
                // The array index is the digit itself, e.g. the fourth entry inserts "3"; keys
                // beyond 15 characters are ignored.
                for (int i = 0; i < DIGIT_IDS.length; i++) {
                    if (DIGIT_IDS[i] == v.getId() && inputBuffer.length() < 15) {
                        formatter.insertToken(inputBuffer, String.valueOf(i));
                    }
                }
        }
        // Reached only by the clear, dot and digit keys.
        refreshDisplay();
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.button_weight_clear) {
            inputBuffer.delete(0, inputBuffer.length());
            refreshDisplay();
        }
        return true;
    }

    public void refreshDisplay() {
        // Empty input becomes "0". A leading zero before another digit is dropped, so "05" becomes
        // "5", while "0." is kept for decimals; only one zero is removed per call.
        if (inputBuffer.length() == 0) {
            inputBuffer.append(0);
        } else if (inputBuffer.length() > 1 && inputBuffer.charAt(0) == '0' && inputBuffer.charAt(1) != '.') {
            inputBuffer.delete(0, 1);
        }
        (textLeftButton.isSelected() ? textLeftButton : textRightButton)
                .setText(ExpressionEditor.groupDigits(inputBuffer.toString(), ",", getContext()));
        showResult(inputBuffer.toString());
    }

    // 设置单位，并按新单位重新换算
    public void updateUnitLabels() {
        convertLeftButton.setText(unitNames.get(AppFlags.convertWeightIndexL));
        convertRightButton.setText(unitNames.get(AppFlags.convertWeightIndexR));
        // Uses the text already on screen, which may contain grouping commas; convertValue strips
        // them.
        showResult((textLeftButton.isSelected() ? textLeftButton : textRightButton).getText().toString());
    }

    // writes the converted input on the side that is not selected
    public void showResult(String input) {
        boolean leftToRight = textLeftButton.isSelected();
        String result = convertValue(input, AppFlags.convertWeightIndexL, AppFlags.convertWeightIndexR, leftToRight);
        (leftToRight ? textRightButton : textLeftButton).setText(ExpressionEditor.groupDigits(result, ",", getContext()));
    }

    // convert value
    public String convertValue(String valueStr, int fromIndex, int toIndex, boolean leftToRight) {
        // Removes the grouping commas that groupDigits adds for display.
        String normalized = valueStr.replaceAll(",", "");
        // 需转换为千克的单位factor
        // t, kg, g, mg, μg, lb, oz, ct, st, 斤, 两
        double[] ratios = new double[]{1000, 1, 0.001, 0.000001, 0.000000001, 0.45359237, 0.028349523125, 0.0002, 6.35029318, 0.5, 0.05};

        // Empty text or an index past the 11 ratios yields the fixed string "0000" instead of a
        // number.
        if (normalized.isEmpty() || fromIndex >= 11 || toIndex >= 11) {
            return "0000";
        }

        double value;
        try {
            // The text is evaluated with exp4j, so a malformed value such as a lone "." throws and
            // is reported as "err".
            value = new ExpressionBuilder(normalized).build().evaluate();
            // Both directions go through kilograms. Left to right with t (0) to kg (1), 2 becomes
            // 2 × 1000 / 1 = 2000. Right to left, the input is in the right unit, so with left t
            // and right kg, 500 becomes 500 × 1 / 1000 = 0.5.
            if (leftToRight) {
                value = value * ratios[fromIndex] / ratios[toIndex];
            } else {
                value = value * ratios[toIndex] / ratios[fromIndex];
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.tag("WeightConvert出现计算错误").log("convertWeight_ERR");
            return "err";
        }

        // Values below 1e-11, including zero and negatives, skip rounding and are returned as
        // Double.toString gives them, e.g. "0.0".
        if (value < 0.00000000001) {
            return Double.toString(value);
        }
        return formatter.round(Double.toString(value));
    }
}
