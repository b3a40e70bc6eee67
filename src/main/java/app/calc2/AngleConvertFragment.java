/*
 * Converts an angle typed on a keypad between nine units and shows it on two buttons: one being
 * edited and one holding the result. Key presses change inputBuffer, normalizeInput tidies it, and
 * updateDisplay hands it to setConvertedText. That method writes the input onto the selected
 * button and a value from convertValue onto the other. Unit indices come from the global AppFlags
 * in loadSettings and are written back there when swapped; picking units is left to
 * DataSelectDialog. onCreateView must run before any handler, since it fills unitNames and binds
 * the buttons the other methods use.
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
import app.calc3.ThemeColors;
import app.ledger.AppFlags;

import com.example.calculate.R;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;

import net.objecthunter.exp4j.ExpressionBuilder;
import logging.Logger;

import java.util.ArrayList;

public class AngleConvertFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
    //功能按钮
    public Button leftUnitButton, leftTextButton, piButton, dotButton, rightUnitButton, rightTextButton;
    //数据存储区1
    public int themeIndex, themeVariant;
    public ImageButton clearButton;
    //数据存储区2
    public int leftUnitIndex, rightUnitIndex;
    /**
     * Unit names in index order, filled in onCreateView; each position matches the same position
     * in convertValue's factor table, so index 4 is the radian name there and here.
     */
    public final ArrayList<String> unitNames = new ArrayList<String>();
    //运行中常用资源
    public final StringBuilder inputBuffer = new StringBuilder();//输入缓存
    /**
     * True when either side uses unit 0 or 4, the two units whose text may carry angle marks or π;
     * setConvertedText then groups with an empty separator instead of a comma.
     */
    public boolean isSpecialUnit;
    //表达式编辑器实例化
    public final ExpressionEditor expressionHelper = new ExpressionEditor();

    /**
     * 将输入值显示在当前按钮上，并计算另一按钮上的换算值
     */
    public final void setConvertedText(Button targetButton, Button otherButton, String inputNum,
                                       int leftSpinnerData, int rightSpinnerData, boolean isSpecialUnit) {
        // From updateDisplay the target is always the selected button and its unit is passed
        // first, so fromIndex is the target's unit and toIndex the other side's.
        int fromIndex = targetButton.isSelected() ? leftSpinnerData : rightSpinnerData;
        int toIndex = targetButton.isSelected() ? rightSpinnerData : leftSpinnerData;
        String strLabel, autoLabel = "";
        String group = isSpecialUnit ? "" : ",";//特殊单位不做千位分隔
        targetButton.setText(ExpressionEditor.groupDigits(inputNum, group, getContext()));

        // Both sides on unit 0: nothing is converted and the other button just echoes the typed
        // text.
        if (leftSpinnerData == 0 && rightSpinnerData == 0) {
            strLabel = ExpressionEditor.groupDigits(inputNum, isSpecialUnit ? autoLabel : ",", getContext());
        } else if (leftSpinnerData != 0 && rightSpinnerData == 0) {
            /*
            从角度/弧度角向角度表达转换
            */
            if (targetButton.getText().toString().matches(".*[°′″].*")) {
                // Typed degree-minute-second text on the target is replaced by its decimal degree
                // value, e.g. 30°15′ becomes 30.25.
                targetButton.setText(ExpressionEditor.groupDigits(toDecimalDegrees(inputNum), autoLabel + ",", getContext()));
            }
            // The result is in decimal degrees, since factor 0 is 1; the block below splits it
            // into degrees, minutes and seconds for the unit-0 side.
            strLabel = convertValue(inputNum, fromIndex, toIndex, true);
            // steps[0] is one second and steps[1] one minute, both in degrees; counts uses the
            // same positions.
            double[] steps = {1d / 3600, 1d / 60};
            int[] counts = new int[2];
            try {
                // Only a value with exactly one dot is split; any other value, such as an integer,
                // just gets ° appended.
                if (strLabel.matches("^[^.]*\\.[^.]*$")) {//数字为带小数点
                    double value = Double.parseDouble(strLabel);
                    int degrees = (int) value;//整数表示
                    double fraction = value - degrees;
                    fraction += 1e-9; // float error in the subtractions below would drop a second (90.5′ gave 1°30′29″)
                    // Whole minutes are peeled off by repeated subtraction, e.g. 2.75 degrees
                    // leaves 0.75, which gives 45 minutes and nothing left for seconds, so the
                    // label is 2°45′.
                    while (fraction >= steps[1]) {//分
                        fraction -= steps[1];
                        counts[1]++;
                    }
                    // Seconds are whole counts; any remainder below one second is dropped, not
                    // rounded.
                    while (fraction >= steps[0]) {//秒
                        fraction -= steps[0];
                        counts[0]++;
                    }
                    // Zero seconds are omitted; seconds without whole minutes show 0′ before them.
                    if (counts[1] != 0) {
                        strLabel = counts[0] == 0
                                ? degrees + "°" + counts[1] + "′"
                                : degrees + "°" + counts[1] + "′" + counts[0] + "″";
                    } else {
                        // Example: 1.01 degrees has less than one minute of fraction, so it takes
                        // 36 seconds and shows as 1°0′36″.
                        strLabel = counts[0] == 0 ? degrees + "°" : degrees + "°0′" + counts[0] + "″";
                    }
                } else {
                    // For a value such as "45" the label is simply "45°".
                    strLabel = strLabel + "°";
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Logger.error("把数字转角度制符号出现错误");
            }
            // The finished label is grouped like the echo branch, with no separator when
            // isSpecialUnit holds.
            strLabel = ExpressionEditor.groupDigits(strLabel, isSpecialUnit ? autoLabel : ",", getContext());
        } else if ((leftSpinnerData != 4 && rightSpinnerData == 4)) {
            // When the other side is unit 4, a π suffix left on the target is replaced by its
            // numeric value, e.g. 2π becomes 2 × Math.PI.
            if (targetButton.getText().toString().endsWith("π")) {
                targetButton.setText(ExpressionEditor.groupDigits(toDecimalDegrees(inputNum), autoLabel + ",", getContext()));
            }
            strLabel = convertValue(inputNum, fromIndex, toIndex, true);
            strLabel = ExpressionEditor.groupDigits(strLabel, isSpecialUnit ? autoLabel : ",", getContext());
        } else {
            // Any other pair converts directly and groups the result with a comma separator.
            strLabel = convertValue(inputNum, fromIndex, toIndex, true);
            strLabel = ExpressionEditor.groupDigits(strLabel, autoLabel + ",", getContext());
        }

        // The result label is written last, after any rewrite of the target button above.
        otherButton.setText(strLabel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Settings are read before the views exist so the indices are ready; refreshUnits reads
        // them again.
        loadSettings();
        View root = inflater.inflate(R.layout.fragment_angle_convert, container, false);

        //读取Str到数组内
        if (unitNames.size() > 0) unitNames.clear();
        // Nine names in the order of convertValue's factors; refreshUnits looks up this list by
        // the stored indices, so an index of 9 or more would throw.
        unitNames.add(getString(R.string.angle_deg));
        unitNames.add(getString(R.string.angle_deg1));
        unitNames.add(getString(R.string.angle_deg2));
        unitNames.add(getString(R.string.angle_deg3));
        unitNames.add(getString(R.string.angle_rad));
        unitNames.add(getString(R.string.angle_mrad));
        unitNames.add(getString(R.string.angle_grad));
        unitNames.add(getString(R.string.angle_turn));
        unitNames.add(getString(R.string.angle_right));

        //对按钮等进行初始化
        leftUnitButton = root.findViewById(R.id.convert_angle_left);
        rightUnitButton = root.findViewById(R.id.convert_angle_right);
        clearButton = root.findViewById(R.id.button_angle_clear);
        dotButton = root.findViewById(R.id.button_angle_dot);
        Button button0 = root.findViewById(R.id.button_angle_0);
        Button button1 = root.findViewById(R.id.button_angle_1);
        Button button2 = root.findViewById(R.id.button_angle_2);
        Button button3 = root.findViewById(R.id.button_angle_3);
        Button button4 = root.findViewById(R.id.button_angle_4);
        Button button5 = root.findViewById(R.id.button_angle_5);
        Button button6 = root.findViewById(R.id.button_angle_6);
        Button button7 = root.findViewById(R.id.button_angle_7);
        Button button8 = root.findViewById(R.id.button_angle_8);
        Button button9 = root.findViewById(R.id.button_angle_9);
        piButton = root.findViewById(R.id.button_angle_pi);
        Button convertButton = root.findViewById(R.id.button_convert_angle);
        leftTextButton = root.findViewById(R.id.text_angle_left);
        rightTextButton = root.findViewById(R.id.text_angle_right);
        //按钮设定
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
        piButton.setOnClickListener(this);
        leftTextButton.setOnClickListener(this);
        rightTextButton.setOnClickListener(this);
        leftUnitButton.setOnClickListener(this);
        rightUnitButton.setOnClickListener(this);
        convertButton.setOnClickListener(this);
        clearButton.setOnLongClickListener(this);

        leftTextButton.setSelected(true);
        leftTextButton.setText("1");//默认情况
        // The buffer starts as "0" while the left button shows "1"; refreshUnits then rewrites the
        // selected button from the buffer, so the "1" is replaced at once.
        inputBuffer.replace(0, inputBuffer.length(), "0");
        //根据页面的选择刷新数显内容
        refreshUnits();
        // 读取自定义颜色
        int color = ThemeColors.tagColor(themeIndex, themeVariant, requireContext());
        // A zero colour from ThemeColors leaves the layout's own background on the clear key.
        if (color != 0) {
            clearButton.setBackgroundColor(color);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only these three view fields are cleared; the other button fields keep their references
        // until onCreateView binds new ones.
        clearButton = null;
        dotButton = null;
        piButton = null;
    }

    /**
     * Keys that edit the buffer break out of the switch so normalizeInput runs at the end; side
     * selection, unit picking and swapping return early and skip it.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.button_angle_0:
                // Each digit is accepted only while the buffer holds fewer than 15 characters,
                // with angle marks and π counted toward that limit.
                if (inputBuffer.length() < 15) {
                    expressionHelper.insertToken(inputBuffer, "0");
                }
                break;
            case R.id.button_angle_1:
                if (inputBuffer.length() < 15) {
                    expressionHelper.insertToken(inputBuffer, "1");
                }
                break;
            case R.id.button_angle_2:
                if (inputBuffer.length() < 15) {
                    expressionHelper.insertToken(inputBuffer, "2");
                }
                break;
            case R.id.button_angle_3:
                if (inputBuffer.length() < 15) {
                    expressionHelper.insertToken(inputBuffer, "3");
                }
                break;
            case R.id.button_angle_4:
                if (inputBuffer.length() < 15) {
                    expressionHelper.insertToken(inputBuffer, "4");
                }
                break;
            case R.id.button_angle_5:
                if (inputBuffer.length() < 15) {
                    expressionHelper.insertToken(inputBuffer, "5");
                }
                break;
            case R.id.button_angle_6:
                if (inputBuffer.length() < 15) {
                    expressionHelper.insertToken(inputBuffer, "6");
                }
                break;
            case R.id.button_angle_7:
                if (inputBuffer.length() < 15) {
                    expressionHelper.insertToken(inputBuffer, "7");
                }
                break;
            case R.id.button_angle_8:
                if (inputBuffer.length() < 15) {
                    expressionHelper.insertToken(inputBuffer, "8");
                }
                break;
            case R.id.button_angle_9:
                if (inputBuffer.length() < 15) {
                    expressionHelper.insertToken(inputBuffer, "9");
                }
                break;
            case R.id.button_angle_clear:
                // Clear removes one character; an emptied buffer is refilled with "0" by
                // normalizeInput.
                if (inputBuffer.length() != 0) {
                    inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
                }
                break;
            case R.id.button_angle_dot:
                if (inputBuffer.length() < 15) {
                    // The dot key's label, set by updateButtonVisibility, decides its role: "."
                    // inserts a decimal point, otherwise it appends the next angle mark.
                    if (".".equals(dotButton.getText().toString())) {
                        expressionHelper.insertToken(inputBuffer, ".");
                    } else if (ExpressionEditor.endsWithDigit(inputBuffer.toString())
                            && !inputBuffer.toString().contains("°")) {//判定以数字结尾
                        // Marks are added in the order °, ′, ″, each only once and only right
                        // after a digit, e.g. 30 → 30° → 30°15′ as digits are typed between
                        // presses.
                        inputBuffer.append("°");
                    } else if (ExpressionEditor.endsWithDigit(inputBuffer.toString())
                            && inputBuffer.toString().contains("°")
                            && !inputBuffer.toString().contains("′")) {
                        inputBuffer.append("′");
                    } else if (ExpressionEditor.endsWithDigit(inputBuffer.toString()) &&
                            inputBuffer.toString().contains("°")
                            && inputBuffer.toString().contains("′")
                            && !inputBuffer.toString().contains("″")) {
                        inputBuffer.append("″");
                    }
                }
                break;
            case R.id.button_angle_pi:
                // π may appear only once and is appended at the end with no check on what precedes
                // it.
                if (!inputBuffer.toString().contains("π")) {
                    inputBuffer.append("π");
                }
                break;
            case R.id.text_angle_left:
            case R.id.text_angle_right:

                // Switching sides empties the buffer without normalizing or recomputing, so both
                // buttons keep their old text until the next key press.
                select(v);
                updateButtonVisibility();
                inputBuffer.delete(0, inputBuffer.length());
                return;          //判定功能结束即返回值，后面的代码一律不执行
            case R.id.convert_angle_left:
            case R.id.convert_angle_right:
                // The dialog gets the unit list, both current indices and page marker 11; this
                // handler does not change the indices itself.
                intent = new Intent(getActivity(), DataSelectDialog.class);// 将unitNames列表传递给SelectDialog
                intent.putStringArrayListExtra("list_data", unitNames);
                intent.putExtra("index_Left", leftUnitIndex);
                intent.putExtra("index_Right", rightUnitIndex);
                intent.putExtra("index_Pager", 11);//页数标记
                startActivity(intent);
                return;       //同理
            case R.id.button_convert_angle:
                // Swapping equal units would change nothing, so it is skipped.
                if (leftUnitIndex != rightUnitIndex) {
                    CharSequence oldLeftUnit = leftUnitButton.getText();
                    int oldLeftIndex = leftUnitIndex;
                    leftUnitButton.setText(rightUnitButton.getText());
                    rightUnitButton.setText(oldLeftUnit);
                    //数据交换
                    leftUnitIndex = (AppFlags.convertAngleIndexL = rightUnitIndex);
                    rightUnitIndex = (AppFlags.convertAngleIndexR = oldLeftIndex);
                    updateButtonVisibility();
                    updateDisplay();
                }
                return;       //同理
            default:
                return;
        }
        // Reached only after a digit, clear, dot or π key.
        normalizeInput();
    }

    /**
     * Marks exactly one of the two value buttons as selected; updateDisplay uses that flag to
     * choose which side is the input.
     */
    private void select(View v) {
        if (v.getId() == R.id.text_angle_left){
            leftTextButton.setSelected(true);
            rightTextButton.setSelected(false);
        } else {
            leftTextButton.setSelected(false);
            rightTextButton.setSelected(true);
        }
    }

    /**
     * Turns typed text into a plain decimal string for exp4j: "kπ" becomes k × π,
     * degree-minute-second text becomes decimal degrees, other text passes through, and a parse
     * failure leaves "err". Examples: "π" gives Math.PI and "30°15′36″" gives about 30.26.
     */
    public final String toDecimalDegrees(String degree) {
        String res = "err";
        if (!degree.matches(".*[°′″].*")) {
            if (degree.endsWith("π")) {
                try {
                    res = degree.endsWith("π") ? (String.valueOf((degree.length() > 1) ? (Math.PI * Double.parseDouble
                            (degree.substring(0, degree.length() - 1))) : Math.PI)) : (degree);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("弧度制转换出现错误");
                }
            } else {
                res = degree;
            }
        } else if (degree.matches(".*[°′″].*")) {
            try {
                // split drops trailing empty strings, so "30°" yields one part and "30°15′" yields
                // two; any other part count leaves "err".
                String[] parts = degree.split("[°′″]");
                if (parts.length == 1) {
                    res = parts[0];
                } else if (parts.length == 2) {
                    double degrees = Double.parseDouble(parts[0]);
                    double minutes = Double.parseDouble(parts[1]) / 60;
                    res = String.valueOf(degrees + minutes);
                } else if (parts.length == 3) {
                    double degrees = Double.parseDouble(parts[0]);
                    double minutes = Double.parseDouble(parts[1]) / 60;
                    double seconds = Double.parseDouble(parts[2]) / 3600;
                    res = String.valueOf(degrees + minutes + seconds);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("角度制转换出现错误");
            }
        }
        return res;
    }

    @Override
    public boolean onLongClick(View v) {
        // Long-pressing clear wipes the whole buffer, which normalizeInput refills with "0";
        // returning true consumes the press so no click follows.
        if (v.getId() == R.id.button_angle_clear) {
            inputBuffer.delete(0, inputBuffer.length());
            normalizeInput();
        }
        return true;
    }

    /**
     * 根据单位选择，调整单位输入按钮
     */
    public final void updateButtonVisibility() {
        // The dot key becomes the angle-mark key only when the selected side is on unit 0.
        boolean visible = ((leftUnitIndex == 0 && leftTextButton.isSelected())
                || ((rightUnitIndex == 0) && rightTextButton.isSelected()));
        dotButton.setText(visible ? "° ′ ″" : ".");
        // π is offered only when the selected side is on unit 4, the radian entry.
        visible = (leftUnitIndex == 4 && leftTextButton.isSelected())
                || (rightUnitIndex == 4 && rightTextButton.isSelected());
        piButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 按单位换算输入值
     *
     * @param inputNumStr 输入值
     * @param from        【数据源】
     * @param to          【目标】
     * @param status      为true时从from换算到to，否则反向换算
     * @return 临时转换结果
     */
    public String convertValue(String inputNumStr, int from, int to, boolean status) {
        // Commas come from grouped display text and must be removed before parsing.
        String inputNum = inputNumStr.replaceAll(",", "");
        inputNum = toDecimalDegrees(inputNum);
        Logger.tag("HeatConvert左右单位").log(from + "," + to);

        // Each factor is one unit's size in degrees, so value × factor[from] ÷ factor[to]
        // converts; e.g. 1 from index 4 to index 0 gives 1 × 180/π ÷ 1 ≈ 57.2958.
        double[] conversionFactors = {
                1,  //度
                1,  //度
                1 / 60d,  //分
                1 / 3600d,  //秒
                180 / Math.PI,  //弧度
                0.05729577951308232,  //毫弧度
                0.9,  //百分度
                180 * 2,  //圈
                90  //直角
        };

        // An index of 9 or more has no factor, so it returns the marker "0000" instead of an array
        // error; an empty input does the same.
        if (inputNum.isEmpty() || from >= 9 || to >= 9) {
            return "0000";
        }
        double result;
        try {
            // exp4j parses the decimal text as an expression; text it cannot parse, such as "err",
            // throws and ends in the "err" return.
            double inputDouble = new ExpressionBuilder(inputNum).build().evaluate();//调用自制表达式
            if (status) {
                // With status false the factors trade places, converting from to into from; every
                // call in this class passes true.
                result = Calculator.div2(inputDouble * conversionFactors[from], conversionFactors[to]);
            } else {
                result = Calculator.div2(inputDouble * conversionFactors[to], conversionFactors[from]);
            }
        } catch (Exception e) {//计算出错时返回err
            e.printStackTrace();
            Logger.tag("HeatConvert出现计算错误").log("convertHeat_ERR");
            return "err";
        }
        // Results below 1e-11, which include zero and every negative value, skip rounding and keep
        // Double.toString form, e.g. "0.0" or "1.0E-12".
        if (result < 1e-11) {//数字的大小
            Logger.tag("HeatConvert计算结果1").log(Double.toString(result));
            return Double.toString(result);
        } else {
            Logger.tag("HeatConvert计算结果2").log(Double.toString(result));
            return expressionHelper.round(Double.toString(result));
        }
    }

    /**
     * 标准化输入缓存并更新界面按钮数值
     */
    public void normalizeInput() {
        // 确保输入为空时以0占位，避免显示为空字符
        if (inputBuffer.length() == 0) {
            inputBuffer.append(0);
        } else if (inputBuffer.length() > 1 && inputBuffer.charAt(0) == '0'
                && (inputBuffer.charAt(1) != '.') && (inputBuffer.charAt(1) != '°')) {
            // For example "05" becomes "5", while "0.5" and "0°30" keep their leading zero.
            inputBuffer.delete(0, 1);//去掉开头多余的0
        }
        // Every editing key ends here, so both buttons are recomputed after each press.
        updateDisplay();
    }

    /**
     * 根据当前选中的按钮，【重新计算两端的值】
     */
    public final void updateDisplay() {
        // The selected button's unit index is passed first, matching setConvertedText's from side.
        if (leftTextButton.isSelected()) {
            setConvertedText(leftTextButton, rightTextButton, inputBuffer.toString(),
                    leftUnitIndex, rightUnitIndex, isSpecialUnit);
        } else {
            setConvertedText(rightTextButton, leftTextButton, inputBuffer.toString(),
                    rightUnitIndex, leftUnitIndex, isSpecialUnit);
        }
    }

    /**
     * 从设置读取单位选择
     */
    public void loadSettings() {
        themeIndex = AppFlags.themeType;
        themeVariant = AppFlags.customColor;
        leftUnitIndex = AppFlags.convertAngleIndexL;
        rightUnitIndex = AppFlags.convertAngleIndexR;
        // True when either side is unit 0 or 4, the two units whose text carries angle marks or π.
        isSpecialUnit = leftUnitIndex == 0 || rightUnitIndex == 0 || leftUnitIndex == 4 || rightUnitIndex == 4;
        Logger.root.log("测试选择输入%s_%s", new Object[]{leftUnitIndex, rightUnitIndex});
    }

    public void refreshUnits() {
        loadSettings();
        // Needs onCreateView to have filled unitNames and bound the buttons; it relabels both unit
        // buttons from the current AppFlags indices and recomputes both values.
        leftUnitButton.setText(unitNames.get(leftUnitIndex));
        rightUnitButton.setText(unitNames.get(rightUnitIndex));//按钮文字赋值
        updateDisplay();//数据转换更新
        updateButtonVisibility();//重新显示按钮
    }
}
