/*
 * Runs the time unit converter page: a digit keypad edits a text buffer, and each edit shows the
 * typed number on the selected side and the converted value on the other. Both the left and right
 * units are indices into an 11-entry unit list and live in the shared AppFlags fields
 * convertTimeIndexL and convertTimeIndexR. Tapping a unit button opens DataSelectDialog to choose
 * a unit, and the swap button exchanges the two units. Every display update goes through
 * convertValue, which turns the value into seconds and then into the target unit, and groups the
 * digits with commas.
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

// 时间单位换算 页面
public class TimeConvertFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {

    public View rootView;

    /**
     * Unit labels from year down to picosecond, filled in onActivityCreated. Their order must
     * match the ratios array in convertValue, because one index selects both the label and the
     * factor.
     */
    public ArrayList<String> unitNames = new ArrayList<>();
    public Button convertLeftButton;
    public Button convertRightButton;
    public ImageButton clearButton;
    public Button textLeftButton;
    public Button textRightButton;
    /**
     * Digits typed for the selected side, without grouping commas; keypad presses edit it and
     * refreshDisplay normalises and shows it.
     */
    public StringBuilder inputBuffer = new StringBuilder();
    public ExpressionEditor formatter = new ExpressionEditor();
    /**
     * Theme settings read from AppFlags when the view is created; they are used only to pick the
     * clear button's colour.
     */
    public int themeIndex;
    public int themeVariant;

    public TimeConvertFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        themeIndex = AppFlags.themeType;
        themeVariant = AppFlags.customColor;
        rootView = inflater.inflate(R.layout.fragment_view_convert_time, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init items
        if (unitNames.size() > 0) {
            // Clearing first stops a second onActivityCreated on the same instance from appending
            // the labels again, which would shift the list against the ratio indices.
            unitNames.clear();
        }
        unitNames.add(getString(R.string.time_year));
        unitNames.add(getString(R.string.time_month));
        unitNames.add(getString(R.string.time_week));
        unitNames.add(getString(R.string.time_day));
        unitNames.add(getString(R.string.time_hours));
        unitNames.add(getString(R.string.time_min));
        unitNames.add(getString(R.string.time_second));
        unitNames.add(getString(R.string.time_ms));
        unitNames.add(getString(R.string.time_us));
        unitNames.add(getString(R.string.time_ns));
        unitNames.add(getString(R.string.time_ps));

        convertLeftButton = rootView.findViewById(R.id.convert_time_left);
        convertRightButton = rootView.findViewById(R.id.convert_time_right);
        clearButton = rootView.findViewById(R.id.button_time_clear);

        Button dotButton = rootView.findViewById(R.id.button_time_dot);
        Button num0Button = rootView.findViewById(R.id.button_time_0);
        Button num1Button = rootView.findViewById(R.id.button_time_1);
        Button num2Button = rootView.findViewById(R.id.button_time_2);
        Button num3Button = rootView.findViewById(R.id.button_time_3);
        Button num4Button = rootView.findViewById(R.id.button_time_4);
        Button num5Button = rootView.findViewById(R.id.button_time_5);
        Button num6Button = rootView.findViewById(R.id.button_time_6);
        Button num7Button = rootView.findViewById(R.id.button_time_7);
        Button num8Button = rootView.findViewById(R.id.button_time_8);
        Button num9Button = rootView.findViewById(R.id.button_time_9);
        ImageButton convertButton = rootView.findViewById(R.id.button_convert_time);

        textLeftButton = rootView.findViewById(R.id.text_time_left);
        textRightButton = rootView.findViewById(R.id.text_time_right);

        clearButton.setOnClickListener(this);
        dotButton.setOnClickListener(this);
        num0Button.setOnClickListener(this);
        num1Button.setOnClickListener(this);
        num2Button.setOnClickListener(this);
        num3Button.setOnClickListener(this);
        num4Button.setOnClickListener(this);
        num5Button.setOnClickListener(this);
        num6Button.setOnClickListener(this);
        num7Button.setOnClickListener(this);
        num8Button.setOnClickListener(this);
        num9Button.setOnClickListener(this);

        textLeftButton.setOnClickListener(this);
        textRightButton.setOnClickListener(this);
        convertLeftButton.setOnClickListener(this);
        convertRightButton.setOnClickListener(this);
        convertButton.setOnClickListener(this);
        clearButton.setOnLongClickListener(this);

        // default values
        textLeftButton.setSelected(true);
        // The left side starts selected and shows 1, while the buffer holds "0". The first key
        // typed therefore replaces the shown 1, and updateUnitLabels converts that 1 into the
        // right unit.
        textLeftButton.setText("1");
        inputBuffer.replace(0, inputBuffer.length(), "0");
        // default items
        updateUnitLabels();
        int color = ThemeColors.tagColor(themeIndex, themeVariant, requireContext());
        // A tag colour of 0 is taken to mean no theme colour, so the layout's own background
        // stays.
        if (color != 0) {
            clearButton.setBackgroundColor(color);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only clearButton is released here; the other view fields keep their references until
        // onActivityCreated assigns them again.
        clearButton = null;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Keypad cases break out to refreshDisplay at the end. Swap, unit selection and side
        // selection return early because they update the display themselves or leave it alone.
        switch (v.getId()) {
            case R.id.button_time_clear:
                // Backspace on an empty buffer does nothing, and refreshDisplay then refills it
                // with "0".
                if (inputBuffer.length() != 0) {
                    inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
                }
                break;
            case R.id.button_time_dot:
                // Entry is capped at 15 characters; once the buffer is that long, further digits
                // and dots are ignored.
                if (inputBuffer.length() < 15) {
                    formatter.insertToken(inputBuffer, ".");
                }
                break;
            case R.id.button_time_0:
                if (inputBuffer.length() < 15) {
                    formatter.insertToken(inputBuffer, "0");
                }
                break;
            case R.id.button_time_1:
                if (inputBuffer.length() < 15) {
                    formatter.insertToken(inputBuffer, "1");
                }
                break;
            case R.id.button_time_2:
                if (inputBuffer.length() < 15) {
                    formatter.insertToken(inputBuffer, "2");
                }
                break;
            case R.id.button_time_3:
                if (inputBuffer.length() < 15) {
                    formatter.insertToken(inputBuffer, "3");
                }
                break;
            case R.id.button_time_4:
                if (inputBuffer.length() < 15) {
                    formatter.insertToken(inputBuffer, "4");
                }
                break;
            case R.id.button_time_5:
                if (inputBuffer.length() < 15) {
                    formatter.insertToken(inputBuffer, "5");
                }
                break;
            case R.id.button_time_6:
                if (inputBuffer.length() < 15) {
                    formatter.insertToken(inputBuffer, "6");
                }
                break;
            case R.id.button_time_7:
                if (inputBuffer.length() < 15) {
                    formatter.insertToken(inputBuffer, "7");
                }
                break;
            case R.id.button_time_8:
                if (inputBuffer.length() < 15) {
                    formatter.insertToken(inputBuffer, "8");
                }
                break;
            case R.id.button_time_9:
                if (inputBuffer.length() < 15) {
                    formatter.insertToken(inputBuffer, "9");
                }
                break;
            case R.id.button_convert_time:
                // A swap with the same unit on both sides would change nothing, so it is skipped.
                // Otherwise the labels and indices are exchanged, and the selected side keeps its
                // number, which is reconverted into the other side.
                if (AppFlags.convertTimeIndexL != AppFlags.convertTimeIndexR) {
                    CharSequence tempName = convertLeftButton.getText();
                    int tempIndex = AppFlags.convertTimeIndexL;
                    convertLeftButton.setText(convertRightButton.getText());

                    convertRightButton.setText(tempName);
                    AppFlags.convertTimeIndexL = AppFlags.convertTimeIndexR;
                    AppFlags.convertTimeIndexR = tempIndex;

                    String resultIn;
                    Button targetButton;
                    if (textLeftButton.isSelected()) {
                        resultIn = convertValue(textLeftButton.getText().toString(),
                                AppFlags.convertTimeIndexL, AppFlags.convertTimeIndexR, true);
                        targetButton = textRightButton;
                    } else {
                        resultIn = convertValue(textRightButton.getText().toString(),
                                AppFlags.convertTimeIndexL, AppFlags.convertTimeIndexR, false);
                        targetButton = textLeftButton;
                    }
                    targetButton.setText(ExpressionEditor.groupDigits(resultIn, ",", getContext()));
                }
                return;
            case R.id.convert_time_left:
            case R.id.convert_time_right:
                // Both unit buttons open the same picker, which gets the unit labels and both
                // current indices.
                Intent open = new Intent(getActivity(), DataSelectDialog.class);
                open.putStringArrayListExtra("list_data", unitNames);
                open.putExtra("index_Left", AppFlags.convertTimeIndexL);
                open.putExtra("index_Right", AppFlags.convertTimeIndexR);
                // 8 is the same value TopMenuFragment stores in AppFlags.convertPosition for the
                // time page.
                open.putExtra("index_Pager", 8);
                startActivity(open);
                return;
            case R.id.text_time_left:
                // Falls through to the next case so that the buffer reset below also runs for the
                // left side.
                textLeftButton.setSelected(true);
                textRightButton.setSelected(false);
                // fall through to clear the input buffer
            case R.id.text_time_right:
                // The id check is needed because the left case falls through to here, and without
                // it the selection would flip back to the right.
                if (v.getId() == R.id.text_time_right) {
                    textLeftButton.setSelected(false);
                    textRightButton.setSelected(true);
                }
                // reset for new input
                inputBuffer.delete(0, inputBuffer.length());
                // No refresh happens here, so both fields keep their text until the next key press
                // replaces the selected one.
                return;
            default:
                return;
        }
        refreshDisplay();
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            // A long press wipes the whole buffer, so the display shows 0. Returning true consumes
            // the event, so no normal click follows.
            case R.id.button_time_clear:
                inputBuffer.delete(0, inputBuffer.length());
                refreshDisplay();
                break;
        }
        return true;
    }

    /**
     * Normalises the buffer: an empty buffer becomes "0", and a leading zero is dropped unless a
     * dot follows it. The buffer is then shown grouped on the selected side, and the converted
     * result on the other side.
     */
    public void refreshDisplay() {
        if (inputBuffer.length() == 0) {
            inputBuffer.append(0);
        } else if (inputBuffer.length() > 1) {
            // One zero is removed per call, and a call follows each key. So "0" followed by 5
            // gives "05", which becomes "5", while "0." is kept so decimals can be typed.
            if (inputBuffer.charAt(0) == '0' && inputBuffer.charAt(1) != '.') {
                inputBuffer.delete(0, 1);
            }
        }
        String resultIn;
        Button targetButton;
        // The leftToRight flag tells convertValue which of the two unit indices the input is in.
        if (textLeftButton.isSelected()) {
            textLeftButton.setText(ExpressionEditor.groupDigits(inputBuffer.toString(), ",", getContext()));
            resultIn = convertValue(inputBuffer.toString(), AppFlags.convertTimeIndexL, AppFlags.convertTimeIndexR, true);
            targetButton = textRightButton;
        } else {
            textRightButton.setText(ExpressionEditor.groupDigits(inputBuffer.toString(), ",", getContext()));
            resultIn = convertValue(inputBuffer.toString(), AppFlags.convertTimeIndexL, AppFlags.convertTimeIndexR, false);
            targetButton = textLeftButton;
        }
        targetButton.setText(ExpressionEditor.groupDigits(resultIn, ",", getContext()));
    }

    // 设置单位
    public void updateUnitLabels() {
        // Reads the current indices from AppFlags and recomputes the unselected side from the text
        // already in the selected one.
        convertLeftButton.setText(unitNames.get(AppFlags.convertTimeIndexL));
        convertRightButton.setText(unitNames.get(AppFlags.convertTimeIndexR));
        String resultIn;
        Button targetButton;
        if (textLeftButton.isSelected()) {
            resultIn = convertValue(textLeftButton.getText().toString(),
                    AppFlags.convertTimeIndexL, AppFlags.convertTimeIndexR, true);
            targetButton = textRightButton;
        } else {
            resultIn = convertValue(textRightButton.getText().toString(),
                    AppFlags.convertTimeIndexL, AppFlags.convertTimeIndexR, false);
            targetButton = textLeftButton;
        }
        targetButton.setText(ExpressionEditor.groupDigits(resultIn, ",", getContext()));
    }

    // convert value
    public String convertValue(String valueStr, int fromIndex, int toIndex, boolean leftToRight) {
        // Removes the grouping commas that groupDigits added, so text taken back from a button can
        // be evaluated.
        String temp = valueStr.replaceAll(",", "");
        // 需转换为秒的单位factor
        // year, month, week, day, hours, min, second, ms, us, ns, ps
        double[] ratios = new double[]{31536000, 2592000, 604800, 86400, 3600, 60, 1, 0.001, 0.000001, 0.000000001, 0.000000000001};

        // Returns the fixed text "0000" when there is nothing to convert or an index is past the
        // 11 known units.
        if (temp.isEmpty() || fromIndex >= 11 || toIndex >= 11) {
            return "0000";
        }

        double value;
        try {
            // exp4j parses and evaluates the string, so a malformed entry such as "1.2.3" throws
            // and ends up in the catch block below.
            value = new ExpressionBuilder(temp).build().evaluate();
            // The left value is in the fromIndex unit, so it is multiplied into seconds and
            // divided into the toIndex unit. For example, 2 hours to minutes is 2 × 3600 / 60 =
            // 120.
            if (leftToRight) {
                value *= ratios[fromIndex];
                value /= ratios[toIndex];
            } else {
                // The input here comes from the right side, which is in the toIndex unit. For
                // example, 120 minutes on the right with hours on the left gives 120 × 60 / 3600 =
                // 2.
                value *= ratios[toIndex];
                value /= ratios[fromIndex];
            }
        } catch (Exception e) {
            // Any parse or evaluation failure is logged and the text "err" is shown instead of a
            // number.
            e.printStackTrace();
            Logger.tag("TimeConvert出现计算错误").log("convertTime_ERR");
            return "err";
        }

        // Values below 1e-11, including 0 and negatives, skip rounding and keep Double.toString
        // form. For example, 1 ps in years is about 3.17E-20 in scientific notation.
        if (value < 0.00000000001) {
            Logger.tag("TimeConvert计算结果1").log(Double.toString(value));
            return Double.toString(value);
        } else {
            Logger.tag("TimeConvert计算结果2").log(Double.toString(value));
            // Larger values go through the formatter's round before they are shown.
            return formatter.round(Double.toString(value));
        }
    }
}
