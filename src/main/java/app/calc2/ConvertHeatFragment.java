/*
 * Converts a typed heat value between two units chosen from eleven, showing the typed number on
 * the selected side and the converted number on the other. Keypad clicks edit inputBuffer, then
 * updateResult tidies it, writes it with digit grouping to the selected value button and calls
 * convertValue for the opposite side. convertValue evaluates the text with exp4j and scales it by
 * the heatRates entries of the two units. The chosen units live in the shared
 * AppFlags.convertHeatIndexL and convertHeatIndexR, so onActivityCreated must fill unitNames and
 * look up the views before updateUnitLabels or any click handler runs.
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
import app.ledger.AppFlags;

import com.example.calculate.R;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;

import net.objecthunter.exp4j.ExpressionBuilder;

import logging.Logger;

import app.calc3.ThemeColors;

import java.util.ArrayList;

/**
 * 热量单位换算：数值先换算为千焦，再换算为目标单位。
 */
public class ConvertHeatFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Order must match the indexes in heatRates and AppFlags.convertHeatIndexL/R; index i names
     * the unit converted by heatRates[i].
     */
    public ArrayList<String> unitNames = new ArrayList<>();
    /**
     * Digits typed for the currently selected side, kept without grouping commas; updateResult
     * refills it with "0" whenever it becomes empty.
     */
    public StringBuilder inputBuffer;
    /**
     * Show the unit names for AppFlags.convertHeatIndexL and convertHeatIndexR; their selected
     * state is not used, only their text.
     */
    public Button leftUnitButton, rightUnitButton;
    /**
     * Whichever of these is selected receives the typed input; the other shows the converted
     * result.
     */
    public Button leftValueButton, rightValueButton;
    public ImageButton clearButton;
    public View rootView;
    /**
     * Theme values read in onCreateView and passed to ThemeColors.tagColor to colour the clear
     * button.
     */
    public int themeIndex, themeVariant;

    /**
     * Supplies insertToken for keypad input and round for formatting results in convertValue.
     */
    public ExpressionEditor formatter;

    public ConvertHeatFragment()
    {
        inputBuffer = new StringBuilder();
        formatter = new ExpressionEditor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The theme is read here, before onActivityCreated, so the colour lookup there sees the
        // values current when the view was built.
        themeIndex = AppFlags.themeType;
        themeVariant = AppFlags.customColor;
        rootView = inflater.inflate(R.layout.view_convert_heat, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        //add converts
        if (unitNames.size() > 0)
            unitNames.clear();
        // The order of these entries gives each unit its index, which must line up with heatRates
        // in convertValue; the list is cleared first so a recreated view does not append a second
        // copy.
        unitNames.add(getString(R.string.heat_Joule));
        unitNames.add(getString(R.string.heat_kJ));
        unitNames.add(getString(R.string.heat_cal));
        unitNames.add(getString(R.string.heat_kcal));
        unitNames.add(getString(R.string.heat_du));
        unitNames.add(getString(R.string.heat_kwh));
        unitNames.add(getString(R.string.heat_kgm));
        unitNames.add(getString(R.string.heat_btn));
        unitNames.add(getString(R.string.heat_ftlp));
        unitNames.add(getString(R.string.heat_hph));
        unitNames.add(getString(R.string.heat_psh));


        leftUnitButton = rootView.findViewById(R.id.convert_heat_left);
        rightUnitButton = rootView.findViewById(R.id.convert_heat_right);

        leftValueButton = rootView.findViewById(R.id.text_heat_left);
        rightValueButton = rootView.findViewById(R.id.text_heat_right);

        clearButton = rootView.findViewById(R.id.button_heat_clear);

        Button dotButton = rootView.findViewById(R.id.button_heat_dot);
        Button button0 = rootView.findViewById(R.id.button_heat_0);
        Button button1 = rootView.findViewById(R.id.button_heat_1);
        Button button2 = rootView.findViewById(R.id.button_heat_2);
        Button button3 = rootView.findViewById(R.id.button_heat_3);
        Button button4 = rootView.findViewById(R.id.button_heat_4);
        Button button5 = rootView.findViewById(R.id.button_heat_5);
        Button button6 = rootView.findViewById(R.id.button_heat_6);
        Button button7 = rootView.findViewById(R.id.button_heat_7);
        Button button8 = rootView.findViewById(R.id.button_heat_8);
        Button button9 = rootView.findViewById(R.id.button_heat_9);

        ImageButton convertButton = rootView.findViewById(R.id.button_convert_heat);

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
        leftValueButton.setOnClickListener(this);
        rightValueButton.setOnClickListener(this);
        leftUnitButton.setOnClickListener(this);
        rightUnitButton.setOnClickListener(this);
        convertButton.setOnClickListener(this);
        clearButton.setOnLongClickListener(this);

        // Starts with the left side selected, showing "1" while the buffer holds "0". The first
        // digit typed replaces the display: pressing 5 makes the buffer "05", which updateResult
        // trims to "5".
        leftValueButton.setSelected(true);
        leftValueButton.setText("1");
        inputBuffer.replace(0, inputBuffer.length(), "0");
        // Sets the unit labels and fills the right value from the left "1", so the screen shows a
        // conversion before any key is pressed.
        updateUnitLabels();

        // A returned colour of 0 leaves the clear button's own background unchanged.
        int color = ThemeColors.tagColor(themeIndex, themeVariant, requireContext());
        if (color != 0)
        {
            clearButton.setBackgroundColor(color);
        }

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        clearButton = null;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Each digit and the dot are added only while the buffer is shorter than 15
            // characters, but updateResult still runs so the display stays in step.
            case R.id.button_heat_0:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "0");
                updateResult();
                break;
            case R.id.button_heat_1:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "1");
                updateResult();
                break;
            case R.id.button_heat_2:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "2");
                updateResult();
                break;
            case R.id.button_heat_3:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "3");
                updateResult();
                break;
            case R.id.button_heat_4:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "4");
                updateResult();
                break;
            case R.id.button_heat_5:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "5");
                updateResult();
                break;
            case R.id.button_heat_6:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "6");
                updateResult();
                break;
            case R.id.button_heat_7:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "7");
                updateResult();
                break;
            case R.id.button_heat_8:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "8");
                updateResult();
                break;
            case R.id.button_heat_9:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, "9");
                updateResult();
                break;
            case R.id.button_heat_dot:
                if (inputBuffer.length() < 15)
                    formatter.insertToken(inputBuffer, ".");
                updateResult();
                break;
            case R.id.button_heat_clear:
                // Removes the last character; when that empties the buffer, updateResult puts back
                // "0", so "5" becomes "0" and "12" becomes "1".
                if (inputBuffer.length() != 0)
                {
                    inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
                }
                updateResult();
                break;
            case R.id.convert_heat_left:
            case R.id.convert_heat_right:
                // Opens the unit picker with the names and both current indexes. This handler does
                // not change the indexes itself; the labels change only when updateUnitLabels runs
                // again.
                Intent intent = new Intent(getActivity(), DataSelectDialog.class);
                intent.putStringArrayListExtra("list_data", unitNames);
                intent.putExtra("index_Left", AppFlags.convertHeatIndexL);
                intent.putExtra("index_Right", AppFlags.convertHeatIndexR);
                intent.putExtra("index_Pager", 10);
                startActivity(intent);
                break;
            case R.id.text_heat_left:
                leftValueButton.setSelected(true);
                rightValueButton.setSelected(false);
                // The buffer is emptied but the displayed text stays, so the next key starts a
                // fresh number on this side: with the right side selected, pressing 2 shows 2 on
                // the right and recomputes the left.
                inputBuffer.delete(0, inputBuffer.length());
                break;
            case R.id.text_heat_right:
                leftValueButton.setSelected(false);
                rightValueButton.setSelected(true);
                inputBuffer.delete(0, inputBuffer.length());
                break;
            case R.id.button_convert_heat:
                // With the same unit on both sides a swap changes nothing, so it returns before
                // touching labels or values.
                if (AppFlags.convertHeatIndexL == AppFlags.convertHeatIndexR)
                    return;
                // Swaps the label texts and the shared indexes together so that the labels keep
                // matching the indexes used by convertValue.
                CharSequence oldLeftName = leftUnitButton.getText();
                int oldLeftIndex = AppFlags.convertHeatIndexL;
                leftUnitButton.setText(rightUnitButton.getText());
                rightUnitButton.setText(oldLeftName);
                AppFlags.convertHeatIndexL = AppFlags.convertHeatIndexR;
                AppFlags.convertHeatIndexR = oldLeftIndex;
                //重新设置另一侧数据
                if (leftValueButton.isSelected())
                {
                    // Only the unselected side is recomputed, from the selected side's displayed
                    // text, which keeps its number but now stands for the swapped unit.
                    rightValueButton.setText(ExpressionEditor.groupDigits(convertValue(leftValueButton.getText().toString(), AppFlags.convertHeatIndexL, AppFlags.convertHeatIndexR, true), ",", getContext()));
                } else
                {
                    leftValueButton.setText(ExpressionEditor.groupDigits(convertValue(rightValueButton.getText().toString(), AppFlags.convertHeatIndexL, AppFlags.convertHeatIndexR, false), ",", getContext()));
                }
                break;
        }
    }

    public final void updateResult()
    {
        // Normalises the buffer before display: an empty buffer becomes "0", and a leading zero is
        // dropped unless a dot follows, so "07" becomes "7" while "0.7" stays.
        if (inputBuffer.length() == 0)
        {
            inputBuffer.append(0);
        } else if (inputBuffer.length() > 1 && inputBuffer.charAt(0) == '0' && inputBuffer.charAt(1) != '.')
        {
            inputBuffer.delete(0, 1);
        }
        if (leftValueButton.isSelected())
        {
            leftValueButton.setText(ExpressionEditor.groupDigits(inputBuffer.toString(), ",", getContext()));
            // When the right side is selected, the false flag tells convertValue that the input is
            // in the right unit and the result is wanted in the left unit.
            rightValueButton.setText(ExpressionEditor.groupDigits(convertValue(inputBuffer.toString(), AppFlags.convertHeatIndexL, AppFlags.convertHeatIndexR, true), ",", getContext()));
        } else
        {
            rightValueButton.setText(ExpressionEditor.groupDigits(inputBuffer.toString(), ",", getContext()));
            leftValueButton.setText(ExpressionEditor.groupDigits(convertValue(inputBuffer.toString(), AppFlags.convertHeatIndexL, AppFlags.convertHeatIndexR, false), ",", getContext()));
        }
    }

    public void updateUnitLabels()
    {
        // Both indexes must be below the size of unitNames, or get throws; unitNames must already
        // be filled by onActivityCreated.
        leftUnitButton.setText(unitNames.get(AppFlags.convertHeatIndexL));
        rightUnitButton.setText(unitNames.get(AppFlags.convertHeatIndexR));
        if (leftValueButton.isSelected())
        {
            rightValueButton.setText(ExpressionEditor.groupDigits(convertValue(leftValueButton.getText().toString(), AppFlags.convertHeatIndexL, AppFlags.convertHeatIndexR, true), ",", getContext()));
        } else
        {
            leftValueButton.setText(ExpressionEditor.groupDigits(convertValue(rightValueButton.getText().toString(), AppFlags.convertHeatIndexL, AppFlags.convertHeatIndexR, false), ",", getContext()));
        }
    }

    @Override
    public boolean onLongClick(View view)
    {
        // A long press on clear empties the whole buffer, and updateResult then shows "0" and
        // recomputes the other side. Returning true marks the long press as handled.
        switch (view.getId())
        {
            case R.id.button_heat_clear:
                inputBuffer.delete(0, inputBuffer.length());
                updateResult();
                break;
        }
        return true;
    }

    /**
     * Converts a value between heat units. When leftToRight is true the input is in fromIndex
     * units and the result in toIndex; when false the input is in toIndex units and the result in
     * fromIndex. Returns "0000" for empty input or an index of 11 or more, and "err" when parsing
     * or evaluation fails.
     */
    public String convertValue(String inputText, int fromIndex, int toIndex, boolean leftToRight)
    {
        // Commas are stripped because callers may pass the grouped display text, such as "1,000".
        String valuesInput = inputText.replaceAll(",", "");
        double valuesTemp;
        Logger.tag("HeatConvert左右单位").log(fromIndex + "," + toIndex);
        // Each entry is the number of kilojoules in one of that unit, so index i must match entry
        // i of unitNames.
        double[] heatRates = {
                0.001,//Joule0 -> KiloJoule
                1,//KiloJoule1 -> KiloJoule
                0.00418400063,//Cals2 -> KiloJoule
                4.18400063,//Cals_Kilo3 -> KiloJoule
                3600.0,//du4 -> KiloJoule
                3600.0,//kwh5 -> KiloJoule
                0.0098039,//kg*m6 -> KiloJoule
                1.0550559,//btu7 -> KiloJoule
                0.0013557,//foot*lbf8 -> KiloJoule
                2684.5195392,//HP*h9 -> KiloJoule
                2647.7955,//Pferdestaerkestunde -> KiloJoule
        };
        // Empty input and too-large indexes give the marker "0000" without being evaluated.
        if (valuesInput.isEmpty() || fromIndex >= 11 || toIndex >= 11)
            return "0000";
        try
        {
            // The text is evaluated as an exp4j expression, so malformed text such as a lone "."
            // throws during build or evaluate and the method returns "err".
            ExpressionBuilder parser = new ExpressionBuilder(valuesInput);
            valuesTemp = parser.build().evaluate();
            //结果转换
            if (leftToRight)
            {
                // The input is turned into kilojoules with the source rate, and that product and
                // the target rate are passed to Calculator.div2. Example: 2 in index 3 to index 1
                // gives 2 × 4.18400063 = 8.36800126, with a target rate of 1.
                valuesTemp = Calculator.div2(valuesTemp * heatRates[fromIndex], heatRates[toIndex]);
            } else
            {
                // The reverse direction uses the same rates with their roles swapped: the input is
                // in toIndex units, so 8.368 kJ with toIndex 1 and fromIndex 3 is multiplied by 1
                // and then divided through Calculator.div2 by 4.18400063.
                valuesTemp = Calculator.div2(valuesTemp * heatRates[toIndex], heatRates[fromIndex]);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            Logger.tag("HeatConvert出现计算错误").log("convertHeat_ERR");
            return "err";
        }
        // Results below 1e-11, including zero and negatives, skip formatter.round and come back as
        // raw Double text, so a zero input yields "0.0".
        if (valuesTemp < 1e-11)
        {
            Logger.tag("HeatConvert计算结果1").log(Double.toString(valuesTemp));
            return Double.toString(valuesTemp);
        } else
        {
            Logger.tag("HeatConvert计算结果2").log(Double.toString(valuesTemp));
            return formatter.round(Double.toString(valuesTemp));
        }
    }
}
