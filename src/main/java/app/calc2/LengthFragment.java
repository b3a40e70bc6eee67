/*
 * Keeps one editable side and one computed side for a length conversion. Digit, dot and clear keys
 * edit inputBuffer. refreshDisplay then shows the buffer on the selected value button and runs
 * convertValue to fill the other one. The chosen units live in the shared
 * AppFlags.convertLengthIndexL and convertLengthIndexR: refreshUnitLabels reads them, the swap key
 * exchanges them, and the unit picker activity is handed them. onCreateView must run before
 * onActivityCreated, because the latter looks up every view inside rootView and uses the theme
 * values captured there.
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
import net.objecthunter.exp4j.ExpressionBuilder;
import app.calc3.ThemeColors;

import com.example.calculate.R;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;

import java.util.ArrayList;

/**
 * Converts a typed length between sixteen units. The order of unitNames must match the factor
 * table in convertValue and the indices stored in AppFlags.convertLengthIndexL and convertLengthIndexR.
 */
public class LengthFragment extends Fragment implements View.OnClickListener,View.OnLongClickListener {

    /**
     * Inflated in onCreateView; every findViewById in onActivityCreated searches it, so it must be
     * set before that method runs.
     */
    public View rootView;
    //表中的按钮
    public Button leftUnitButton;
    public Button rightUnitButton;
    //表中的Leftdisplay和Rightdisplay
    public Button leftValueText;
    /**
     * Whichever value button is selected is the input side and the other shows the converted
     * result; the selected state of these two buttons is the only record of which side is which.
     */
    public Button rightValueText;
    //clear按钮
    public ImageButton clearButton;
    //要显示的单位名称
    public ArrayList<String> unitNames=new ArrayList<String>();

    //记录当前背景主题的风格
    public int themeIndex;
    /**
     * Copied from AppFlags in onCreateView and used only to pick the clear key's background
     * colour.
     */
    public int themeVariant;

    //记录输入框中的字符串
    public StringBuilder inputBuffer=new StringBuilder();

    /**
     * insertToken adds key presses to inputBuffer, and round formats ordinary results in
     * convertValue.
     */
    public ExpressionEditor formatter=new ExpressionEditor();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cleared first so that a recreated view does not append a second set of sixteen names.
        if(unitNames.size()>0){
            unitNames.clear();
        }
        // A unit's index is its position in this list: entry i must match lengthValues[i] in
        // convertValue and the stored AppFlags indices, so add or reorder units in both places
        // together.
        unitNames.add(getString(R.string.Nanometer));
        unitNames.add(getString(R.string.Micrometer));
        unitNames.add(getString(R.string.Millimeter));
        unitNames.add(getString(R.string.Centimeter));
        unitNames.add(getString(R.string.Dectimeter));
        unitNames.add(getString(R.string.Meter));
        unitNames.add(getString(R.string.Kilometer));
        unitNames.add(getString(R.string.inch));
        unitNames.add(getString(R.string.Foot));
        unitNames.add(getString(R.string.Mile));
        unitNames.add(getString(R.string.Nauticalmile));
        unitNames.add(getString(R.string.cun));
        unitNames.add(getString(R.string.ci));
        unitNames.add(getString(R.string.li));
        unitNames.add(getString(R.string.km));
        unitNames.add(getString(R.string.Lightyear));


        leftUnitButton =rootView.findViewById(R.id.convert_length_left);
        rightUnitButton=rootView.findViewById(R.id.convert_length_right);

        clearButton=rootView.findViewById(R.id.button_length_clear);
        Button buttonDot=rootView.findViewById(R.id.button_length_dot);
        Button button0=rootView.findViewById(R.id.button_length_0);
        Button button1=rootView.findViewById(R.id.button_length_1);
        Button button2=rootView.findViewById(R.id.button_length_2);
        Button button3=rootView.findViewById(R.id.button_length_3);
        Button button4=rootView.findViewById(R.id.button_length_4);
        Button button5=rootView.findViewById(R.id.button_length_5);
        Button button6=rootView.findViewById(R.id.button_length_6);
        Button button7=rootView.findViewById(R.id.button_length_7);
        Button button8=rootView.findViewById(R.id.button_length_8);
        Button button9=rootView.findViewById(R.id.button_length_9);

        ImageButton convertButton=rootView.findViewById(R.id.button_convert_length);

        leftValueText=rootView.findViewById(R.id.text_length_left);
        rightValueText=rootView.findViewById(R.id.text_length_right);

        //注册监听器
        clearButton.setOnClickListener(this);
        // Every key shares this fragment as listener; onClick tells them apart by view id.
        buttonDot .setOnClickListener(this);
        button0   .setOnClickListener(this);
        button1   .setOnClickListener(this);
        button2   .setOnClickListener(this);
        button3   .setOnClickListener(this);
        button4   .setOnClickListener(this);
        button5   .setOnClickListener(this);
        button6   .setOnClickListener(this);
        button7   .setOnClickListener(this);
        button8   .setOnClickListener(this);
        button9   .setOnClickListener(this);

        leftValueText.setOnClickListener(this);
        rightValueText.setOnClickListener(this);
        leftUnitButton.setOnClickListener(this);
        rightUnitButton.setOnClickListener(this);
        convertButton.setOnClickListener(this);

        // Only the clear key gets a long-click listener: a long press empties the buffer, while a
        // short tap removes one character.
        clearButton.setOnLongClickListener(this);

        //初始化左栏与右栏
        leftValueText.setSelected(true);
        // The left side starts as the input and shows 1 while inputBuffer holds 0, so the first
        // key press starts a new number instead of extending the 1; refreshDisplay trims the
        // leading zero that would otherwise stay in front of it.
        leftValueText.setText("1");
        inputBuffer.replace(0, inputBuffer.length(), "0");

        // Fills both unit labels from the stored indices and computes the right side from the "1"
        // just set.
        refreshUnitLabels();

        //根据当前主题设置clear按钮的背景色
        int color = ThemeColors.tagColor(themeIndex,themeVariant,requireContext());
        // A returned 0 leaves the layout's own background in place.
        if(color!=0) {
            clearButton.setBackgroundColor(color);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read only here, so a theme change in AppFlags takes effect when the view is created
        // again.
        themeIndex = AppFlags.themeType;
        themeVariant = AppFlags.customColor;
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_convert_length,container,false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
       // Only the clear key reference is released; the other view fields are reassigned on the
       // next onActivityCreated.
       clearButton = null;
    }

    //数据的类型转换,输入0.000000000000000000001这样的数可以转为10^(-21)的科学计数法显示

    public String convertValue(String text, int lengthType1, int lengthType2, boolean flag){
        // Returns the converted value as text. lengthType1 is always the left unit and lengthType2
        // the right one; flag is true when text belongs to the left side. Grouping commas added by
        // groupDigits are removed first so that exp4j can parse the text.
        text = text.replaceAll(",","");//清除text数据中分列的“，”

        //数据的单位与基本单位相比进制不同，代表的数据大小也不一样，以公制米为基准
        final double[] lengthValues = {0.000000001d,0.000001d,0.001d,0.01d,0.1d,1d,1000d,0.0254d,0.3048d,1609.344d,1852d,
                0.03333333333333333d,0.3333333333333333d,500d,1000d,9460700000000000d};

        //排除以下两种情况，返回相关值
        if(text.isEmpty()) {
            // Empty text gives the placeholder "0000", as does an index of 16 or more, which would
            // fall outside the sixteen-entry table.
            return "0000";
        }else if(lengthType1 >= 16 || lengthType2 >= 16) {
            return "0000";
        }

        double value;
        double value2;
        try {

            //解析输入的数值
            ExpressionBuilder getExpression = new ExpressionBuilder(text);
            // exp4j evaluates the text as an expression, so input it cannot parse throws and is
            // turned into "err" below.
            value = (getExpression.build()).evaluate();

            // Each factor is metres per unit, so left to right is value × factor[left] ÷
            // factor[right]: 1 inch to centimetres is 1 × 0.0254 ÷ 0.01 = 2.54. When flag is false
            // the right side is the input and the factors swap roles.
            if (flag) {
                //用户输入了左栏数据，乘输入单位代表的基准单位数得到基准单位数，再除以输出单位
                value2 = Calculator.div2((value * lengthValues[lengthType1]) , lengthValues[lengthType2]);
            } else {
                //如果用户选择输入右栏数据，输出单位在右栏，要把右栏现在显示的基准单位数乘输出单位，再除以代表输入数据的单位
                value2 = Calculator.div2((value * lengthValues[lengthType2]), lengthValues[lengthType1]);
            }
        } catch (Exception e) {

            // Parsing, evaluation and conversion failures all end here; the caller passes "err" on
            // to the output button.
            e.printStackTrace();
            return "err";
        }

        // Results below 1e-11, including zero and negative values, skip rounding and go through
        // Double.toString. That method writes tiny magnitudes in E notation (1 nanometre in
        // light-years is about 1.06E-25) and writes zero as "0.0".
        if(value2 < 0.00000000001d) {
            //显示为科学计数法
            return Double.toString(value2);
        }else{
            //正常计算结果
            return formatter.round(Double.toString(value2));
        }
    }


    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // A digit or dot key is ignored once the buffer holds 15 characters, counting the dot, but
        // refreshDisplay still runs so both sides stay in step with the buffer.
        switch(view.getId()){
            case R.id.button_length_0:
                if(inputBuffer.length() < 15) formatter.insertToken(inputBuffer, "0");
                refreshDisplay();
                break;
            case R.id.button_length_1:
                if(inputBuffer.length() < 15) formatter.insertToken(inputBuffer, "1");
                refreshDisplay();
                break;
            case R.id.button_length_2:
                if(inputBuffer.length() < 15) formatter.insertToken(inputBuffer, "2");
                refreshDisplay();
                break;
            case R.id.button_length_3:
                if(inputBuffer.length() < 15) formatter.insertToken(inputBuffer, "3");
                refreshDisplay();
                break;
            case R.id.button_length_4:
                if(inputBuffer.length() < 15) formatter.insertToken(inputBuffer, "4");
                refreshDisplay();
                break;
            case R.id.button_length_5:
                if(inputBuffer.length() < 15) formatter.insertToken(inputBuffer, "5");
                refreshDisplay();
                break;
            case R.id.button_length_6:
                if(inputBuffer.length() < 15) formatter.insertToken(inputBuffer, "6");
                refreshDisplay();
                break;
            case R.id.button_length_7:
                if(inputBuffer.length() < 15) formatter.insertToken(inputBuffer, "7");
                refreshDisplay();
                break;
            case R.id.button_length_8:
                if(inputBuffer.length() < 15) formatter.insertToken(inputBuffer, "8");
                refreshDisplay();
                break;
            case R.id.button_length_9:
                if(inputBuffer.length() < 15) formatter.insertToken(inputBuffer, "9");
                refreshDisplay();
                break;
            case R.id.button_length_dot:
                if(inputBuffer.length() < 15) formatter.insertToken(inputBuffer, ".");
                refreshDisplay();
                break;
            case R.id.button_length_clear:
                // Backspace on a one-character buffer empties it; refreshDisplay then puts back
                // "0".
                if(inputBuffer.length()!=0) {
                    inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
                }
                refreshDisplay();
                break;
            case R.id.text_length_left:
                leftValueText.setSelected(true);
                rightValueText.setSelected(false);
                // Changing the input side empties the buffer without a refresh, so the old value
                // stays visible until the next key press replaces it.
                inputBuffer.delete(0, inputBuffer.length());
                break;
            case R.id.text_length_right:
                leftValueText.setSelected(false);
                rightValueText.setSelected(true);
                inputBuffer.delete(0, inputBuffer.length());
                break;
            case R.id.convert_length_left:
            case R.id.convert_length_right:{
                //打开单位选择对话框
                Intent launchIntent = new Intent(getActivity(),
                        DataSelectDialog.class);
                // The picker gets the unit names and both current indices; index_Pager 3 tells it
                // which converter is open. No result is read back in this method.
                launchIntent.putStringArrayListExtra("list_data", unitNames);
                launchIntent.putExtra("index_Left", AppFlags.convertLengthIndexL);
                launchIntent.putExtra("index_Right", AppFlags.convertLengthIndexR);
                launchIntent.putExtra("index_Pager", 3);
                startActivity(launchIntent);
                break;
            }
            case R.id.button_convert_length:{
                // When both sides have the same unit a swap would change nothing, so the key does
                // nothing.
                if(AppFlags.convertLengthIndexL!=AppFlags.convertLengthIndexR){//如果输入输出单位不一样，进行单位的互换
                    // Labels and indices are swapped together so the labels and later conversions
                    // agree. Example: metre on the left, foot on the right, left selected and
                    // showing 1. After the swap the left unit is foot (index 8) and the right is
                    // metre (index 5), so the right side becomes 1 × 0.3048 ÷ 1 = 0.3048.
                    CharSequence oldLeftName = leftUnitButton.getText();

                    int oldLeftIndex = AppFlags.convertLengthIndexL;
                    leftUnitButton.setText(rightUnitButton.getText());
                    rightUnitButton.setText(oldLeftName);

                    AppFlags.convertLengthIndexL = AppFlags.convertLengthIndexR;
                    AppFlags.convertLengthIndexR = oldLeftIndex;

                    String convertedValue;
                    //现在用户在左栏输入数据，则以左数据为准显示到右上方
                    if(leftValueText.isSelected()){
                        // The selected side keeps its text and only the other side is recomputed
                        // under the swapped units; any grouping commas in that text are removed by
                        // convertValue.
                        convertedValue = convertValue(leftValueText.getText().toString(),AppFlags.convertLengthIndexL,AppFlags.convertLengthIndexR,true);
                        rightValueText.setText(ExpressionEditor.groupDigits(convertedValue,",", getContext()));
                    }else{
                        //用户输入了右栏数据
                        convertedValue = convertValue(rightValueText.getText().toString(),AppFlags.convertLengthIndexL,AppFlags.convertLengthIndexR,false);
                        leftValueText.setText(ExpressionEditor.groupDigits(convertedValue,",", getContext()));
                    }
                }
                break;
            }
        }
    }

    //规范输入缓冲区（空时补0，去掉多余的前导0），再刷新当前输入栏和另一栏的转换结果
    public void refreshDisplay(){
        // append(0) puts the character "0" into an empty buffer. One leading zero is dropped
        // unless a dot follows, so "07" becomes "7" but "0.7" stays.
        if (inputBuffer.length() == 0) {
            inputBuffer.append(0);
        } else if (inputBuffer.length() > 1 && inputBuffer.charAt(0) == '0' && inputBuffer.charAt(1) != '.'){
            inputBuffer.delete(0, 1);
        }
        String temp;
        // The raw buffer goes to the selected side and convertValue's result to the other side,
        // both grouped with a comma separator.
        if(leftValueText.isSelected()) {
            leftValueText.setText(ExpressionEditor.groupDigits(inputBuffer.toString(),",",getContext()));
            temp = convertValue(inputBuffer.toString(), AppFlags.convertLengthIndexL,AppFlags.convertLengthIndexR,true);
            rightValueText.setText(ExpressionEditor.groupDigits(temp,",", getContext()));
        }else{
            rightValueText.setText(ExpressionEditor.groupDigits(inputBuffer.toString(),",", getContext()));
            temp = convertValue(inputBuffer.toString(), AppFlags.convertLengthIndexL,AppFlags.convertLengthIndexR,false);
            leftValueText.setText(ExpressionEditor.groupDigits(temp,",", getContext()));
        }
    }

    /**
     * Shows the names for the stored AppFlags indices and recomputes the unselected side. It works
     * from the selected side's displayed text rather than inputBuffer, so it gives the right
     * result at start-up while the buffer still holds 0. Both indices must lie within 0–15 for
     * unitNames.get.
     */
    public void refreshUnitLabels(){
        leftUnitButton.setText(unitNames.get(AppFlags.convertLengthIndexL));
        rightUnitButton.setText(unitNames.get(AppFlags.convertLengthIndexR));

        String temp;
        if(leftValueText.isSelected()){
            temp = convertValue(leftValueText.getText().toString(),AppFlags.convertLengthIndexL,AppFlags.convertLengthIndexR,true);
            rightValueText.setText(ExpressionEditor.groupDigits(temp,",", getContext()));
        }else{
            temp = convertValue(rightValueText.getText().toString(),AppFlags.convertLengthIndexL,AppFlags.convertLengthIndexR,false);
            leftValueText.setText(ExpressionEditor.groupDigits(temp,",", getContext()));
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press, so the clear key's click handler does not also
        // delete a character.
        if(view.getId()==R.id.button_length_clear){
            inputBuffer.delete(0, inputBuffer.length());
            refreshDisplay();
        }
        return true;
    }

}
