/*
 * Converts a typed data size between ten units. Its flow matches the length converter: key presses
 * edit inputBuffer, and refreshDisplay shows the buffer on the selected value button and fills the
 * other button through convertValue. The chosen units are kept in the shared
 * AppFlags.convertMemoryIndexL and convertMemoryIndexR, which refreshUnitLabels reads, the swap
 * key exchanges, and the unit picker activity is handed. onCreateView has to run first, since
 * onActivityCreated finds every view inside rootView and reads the theme values captured there.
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
import net.objecthunter.exp4j.ExpressionBuilder;
import app.calc3.ThemeColors;

import com.example.calculate.R;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;

import java.util.ArrayList;

public class MemoryFragment extends Fragment implements View.OnClickListener,View.OnLongClickListener{

    /**
     * Set in onCreateView; all view lookups in onActivityCreated go through it.
     */
    public View rootView;
    //表中的按钮
    public Button leftUnitButton;
    public Button rightUnitButton;
    //表中的Leftdisplay和Rightdisplay
    public Button leftValueText;
    /**
     * The selected one of these two buttons is the input side and the other shows the converted
     * value; that selected state is the only record of which side is which.
     */
    public Button rightValueText;
    //clear按钮
    public ImageButton clearButton;
    //要显示的单位名称
    public ArrayList<String> unitNames=new ArrayList<>();

    //记录当前背景主题的风格
    public int themeIndex;
    /**
     * Taken from AppFlags when the view is created and used only to pick the clear key's colour.
     */
    public int themeVariant;

    //记录输入框中的字符串
    public StringBuilder inputBuffer=new StringBuilder();

    /**
     * Supplies insertToken for key input and round for formatting ordinary results.
     */
    public ExpressionEditor formatter=new ExpressionEditor();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Emptied before refilling so a recreated view does not hold twenty names.
        if(unitNames.size()>0){
            unitNames.clear();
        }
        // List position is the unit index: entry i must match lengthValues[i] in convertValue and
        // the AppFlags indices, so keep the two in the same order.
        unitNames.add(getString(R.string.bit));
        unitNames.add(getString(R.string.Byte));
        unitNames.add(getString(R.string.word));
        unitNames.add(getString(R.string.Dword));
        unitNames.add(getString(R.string.KByte));
        unitNames.add(getString(R.string.MByte));
        unitNames.add(getString(R.string.GByte));
        unitNames.add(getString(R.string.TByte));
        unitNames.add(getString(R.string.PByte));
        unitNames.add(getString(R.string.EByte));


        leftUnitButton =rootView.findViewById(R.id.convert_memory_left);
        rightUnitButton=rootView.findViewById(R.id.convert_memory_right);

        clearButton=rootView.findViewById(R.id.button_memory_clear);
        Button buttonDot=rootView.findViewById(R.id.button_memory_dot);
        Button button0=rootView.findViewById(R.id.button_memory_0);
        Button button1=rootView.findViewById(R.id.button_memory_1);
        Button button2=rootView.findViewById(R.id.button_memory_2);
        Button button3=rootView.findViewById(R.id.button_memory_3);
        Button button4=rootView.findViewById(R.id.button_memory_4);
        Button button5=rootView.findViewById(R.id.button_memory_5);
        Button button6=rootView.findViewById(R.id.button_memory_6);
        Button button7=rootView.findViewById(R.id.button_memory_7);
        Button button8=rootView.findViewById(R.id.button_memory_8);
        Button button9=rootView.findViewById(R.id.button_memory_9);

        ImageButton convertButton=rootView.findViewById(R.id.button_convert_memory);

        leftValueText=rootView.findViewById(R.id.text_memory_left);
        rightValueText=rootView.findViewById(R.id.text_memory_right);

        //注册监听器
        clearButton.setOnClickListener(this);
        // Every key uses this fragment as its listener; onClick separates them by view id.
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

        // A long press on clear empties the buffer, while a short tap removes only the last
        // character.
        clearButton.setOnLongClickListener(this);

        //初始化左栏与右栏
        leftValueText.setSelected(true);
        // The left side starts as the input and shows 1 while the buffer holds 0, so typing starts
        // a fresh number; refreshDisplay removes the leading zero in front of the first digit.
        leftValueText.setText("1");
        inputBuffer.replace(0, inputBuffer.length(), "0");

        // Sets both unit labels and computes the right side from the "1" just shown.
        refreshUnitLabels();

        //根据当前主题设置clear按钮的背景色
        int color = ThemeColors.tagColor(themeIndex,themeVariant,requireContext());
        // A colour of 0 keeps the background from the layout.
        if(color!=0) {
            clearButton.setBackgroundColor(color);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read once per view creation, so later changes to AppFlags apply only after the view is
        // recreated.
        themeIndex = AppFlags.themeType;
        themeVariant = AppFlags.customColor;
        rootView = inflater.inflate(R.layout.view_convert_memory,container,false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the clear key reference is dropped; the other view fields are reassigned when the
        // view is built again.
        clearButton = null;
    }

    //数据的类型转换,输入0.000000000000000000001这样的数可以转为10^(-21)的科学计数法显示
    public String convertValue(String text, int lengthType1, int lengthType2, boolean flag){
        // Returns the converted value as text. lengthType1 is the left unit and lengthType2 the
        // right one; flag is true when text is the left side's value. Commas from groupDigits are
        // removed so that exp4j can parse the number.
        text = text.replaceAll(",","");//清除text数据中分列的“，”

        //数据的单位与基本单位相比进制不同，代表的数据大小也不一样，以KB为基准
        //1B=8bit,1W=16bit,1DW=32bit,1KB=1024B=2^13bit,1MB=1024KB,1GB=1024MB,
        // 1TB=1024GB,1PB=1024TB,1EB=1024PB。
        final double[] lengthValues = {0.0001220703125d,0.0009765625d,0.001953125d,0.00390625d,1d,1024d,
                1048576d, 1073741824d, 1099511627776d, 1125899906842624d};

        //排除以下两种情况，返回相关值
        if(text.isEmpty()) {
            // Empty text and any index of 10 or more, which would be past the end of the ten-entry
            // table, give the placeholder "0000".
            return "0000";
        }else if(lengthType1 >= 10 || lengthType2 >= 10) {
            return "0000";
        }

        double value;
        double value2;

        try {
            //解析输入的数值
            ExpressionBuilder getExpression = new ExpressionBuilder(text);
            // exp4j treats the text as an expression; input it cannot parse throws and becomes
            // "err".
            value = (getExpression.build()).evaluate();

            // Factors are kilobytes per unit and all are powers of two, so scaling by them adds no
            // rounding of its own. Example: 1 MB to bits is 1 × 1024 ÷ 0.0001220703125 = 8388608.
            // When flag is false the right side is the input and the factors swap roles.
            if (flag) {
                //用户输入了左栏数据，乘输入单位代表的基准单位数得到基准单位数，再除以输出单位
                value2 = (value * lengthValues[lengthType1])  / lengthValues[lengthType2];
            } else {
                //如果用户选择输入右栏数据，输出单位在右栏，要把右栏现在显示的基准单位数乘输出单位，再除以代表输入数据的单位
                value2 = (value * lengthValues[lengthType2] ) / lengthValues[lengthType1];
            }
        } catch (Exception e) {

            // Any parse or evaluation failure returns "err", which the caller shows on the output
            // side.
            e.printStackTrace();
            return "err";
        }

        // Values under 1e-11, including zero and negative values, use Double.toString without
        // rounding. For example, 1 bit in EB is 2^-63, shown as about 1.08E-19, and zero appears
        // as "0.0".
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
        // A digit or dot key is ignored once inputBuffer reaches 15 characters, counting the dot;
        // refreshDisplay still runs after every key.
        switch(view.getId()){
            case R.id.button_memory_0:
                if(inputBuffer.length() < 15) formatter.insertToken(inputBuffer, "0");
                refreshDisplay();
                break;
            case R.id.button_memory_1:
                if(inputBuffer.length() < 15) formatter.insertToken(inputBuffer, "1");
                refreshDisplay();
                break;
            case R.id.button_memory_2:
                if(inputBuffer.length() < 15) formatter.insertToken(inputBuffer, "2");
                refreshDisplay();
                break;
            case R.id.button_memory_3:
                if(inputBuffer.length() < 15) formatter.insertToken(inputBuffer, "3");
                refreshDisplay();
                break;
            case R.id.button_memory_4:
                if(inputBuffer.length() < 15) formatter.insertToken(inputBuffer, "4");
                refreshDisplay();
                break;
            case R.id.button_memory_5:
                if(inputBuffer.length() < 15) formatter.insertToken(inputBuffer, "5");
                refreshDisplay();
                break;
            case R.id.button_memory_6:
                if(inputBuffer.length() < 15) formatter.insertToken(inputBuffer, "6");
                refreshDisplay();
                break;
            case R.id.button_memory_7:
                if(inputBuffer.length() < 15) formatter.insertToken(inputBuffer, "7");
                refreshDisplay();
                break;
            case R.id.button_memory_8:
                if(inputBuffer.length() < 15) formatter.insertToken(inputBuffer, "8");
                refreshDisplay();
                break;
            case R.id.button_memory_9:
                if(inputBuffer.length() < 15) formatter.insertToken(inputBuffer, "9");
                refreshDisplay();
                break;
            case R.id.button_memory_dot:
                if(inputBuffer.length() < 15) formatter.insertToken(inputBuffer, ".");
                refreshDisplay();
                break;
            case R.id.button_memory_clear:
                // Deleting the only character empties the buffer; refreshDisplay turns that back
                // into "0".
                if(inputBuffer.length()!=0) {
                    inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
                }
                refreshDisplay();
                break;
            case R.id.text_memory_left:
                leftValueText.setSelected(true);
                rightValueText.setSelected(false);
                // The buffer is emptied without a refresh, so the shown value stays until the next
                // key press overwrites it.
                inputBuffer.delete(0, inputBuffer.length());
                break;
            case R.id.text_memory_right:
                leftValueText.setSelected(false);
                rightValueText.setSelected(true);
                inputBuffer.delete(0, inputBuffer.length());
                break;
            case R.id.convert_memory_left:
            case R.id.convert_memory_right:{
                //打开单位选择对话框
                Intent launchIntent = new Intent(getActivity(),
                        DataSelectDialog.class);
                // The picker receives the names and both current indices; index_Pager 4 identifies
                // this converter. This method does not read a result back.
                launchIntent.putStringArrayListExtra("list_data", unitNames);
                launchIntent.putExtra("index_Left", AppFlags.convertMemoryIndexL);
                launchIntent.putExtra("index_Right", AppFlags.convertMemoryIndexR);
                launchIntent.putExtra("index_Pager", 4);
                startActivity(launchIntent);
                break;
            }
            case R.id.button_convert_memory:{
                // When both units are the same there is nothing to swap, so the key does nothing.
                if(AppFlags.convertMemoryIndexL!=AppFlags.convertMemoryIndexR){//如果输入输出单位不一样，进行单位的互换
                    // Labels and indices swap together so the display and later conversions agree.
                    // Example: KB on the left, MB on the right, left selected showing 2048. After
                    // the swap the left unit is MB and the right is KB, so the right side becomes
                    // 2048 × 1024 ÷ 1 = 2097152.
                    CharSequence oldLeftName = leftUnitButton.getText();

                    int oldLeftIndex = AppFlags.convertMemoryIndexL;
                    leftUnitButton.setText(rightUnitButton.getText());
                    rightUnitButton.setText(oldLeftName);

                    AppFlags.convertMemoryIndexL = AppFlags.convertMemoryIndexR;
                    AppFlags.convertMemoryIndexR = oldLeftIndex;

                    String convertedValue;
                    //现在用户在左栏输入数据，则以左数据为准显示到右上方
                    if(leftValueText.isSelected()){
                        // The selected side keeps its text and only the opposite side is
                        // recomputed; its grouping commas are removed inside convertValue.
                        convertedValue = convertValue(leftValueText.getText().toString(),AppFlags.convertMemoryIndexL,AppFlags.convertMemoryIndexR,true);
                        rightValueText.setText(ExpressionEditor.groupDigits(convertedValue,",", getContext()));
                    }else{
                        //用户输入了右栏数据
                        convertedValue = convertValue(rightValueText.getText().toString(),AppFlags.convertMemoryIndexL,AppFlags.convertMemoryIndexR,false);
                        leftValueText.setText(ExpressionEditor.groupDigits(convertedValue,",", getContext()));
                    }
                }
                break;
            }
        }
    }

    //规范输入缓冲区（空时补0，去掉多余的前导0），再刷新当前输入栏和另一栏的转换结果
    public void refreshDisplay(){
        // append(0) adds the character "0" to an empty buffer. One leading zero is removed when no
        // dot follows it, so "03" becomes "3" while "0.3" stays.
        if (inputBuffer.length() == 0) {
            inputBuffer.append(0);
        } else if (inputBuffer.length() > 1 && inputBuffer.charAt(0) == '0' && inputBuffer.charAt(1) != '.'){
            inputBuffer.delete(0, 1);
        }
        String temp;
        // The buffer is shown on the selected side and the converted text on the other, both
        // grouped with commas.
        if(leftValueText.isSelected()) {
            leftValueText.setText(ExpressionEditor.groupDigits(inputBuffer.toString(),",",getContext()));
            temp = convertValue(inputBuffer.toString(), AppFlags.convertMemoryIndexL,AppFlags.convertMemoryIndexR,true);
            rightValueText.setText(ExpressionEditor.groupDigits(temp,",", getContext()));

        }else{
            rightValueText.setText(ExpressionEditor.groupDigits(inputBuffer.toString(),",", getContext()));
            temp = convertValue(inputBuffer.toString(), AppFlags.convertMemoryIndexL,AppFlags.convertMemoryIndexR,false);
            leftValueText.setText(ExpressionEditor.groupDigits(temp,",", getContext()));
        }
    }

    /**
     * Sets the labels from the stored indices, which must lie within 0–9 for unitNames.get. It
     * recomputes the unselected side from the selected side's displayed text, not from
     * inputBuffer, so it also works at start-up while the buffer holds 0.
     */
    public void refreshUnitLabels(){
        leftUnitButton.setText(unitNames.get(AppFlags.convertMemoryIndexL));
        rightUnitButton.setText(unitNames.get(AppFlags.convertMemoryIndexR));

        String temp;
        if(leftValueText.isSelected()){
            temp = convertValue(leftValueText.getText().toString(),AppFlags.convertMemoryIndexL,AppFlags.convertMemoryIndexR,true);
            rightValueText.setText(ExpressionEditor.groupDigits(temp,",", getContext()));
        }else{
            temp = convertValue(rightValueText.getText().toString(),AppFlags.convertMemoryIndexL,AppFlags.convertMemoryIndexR,false);
            leftValueText.setText(ExpressionEditor.groupDigits(temp,",", getContext()));
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true below consumes the long press, so the short-click handler does not also
        // remove a character.
        if(view.getId()==R.id.button_memory_clear){
            inputBuffer.delete(0, inputBuffer.length());
            refreshDisplay();
        }
        return true;
    }

}
