/*
 * Shows one ledger entry from the shared AccountViewModel as an editable form and writes the edits
 * back. onActivityCreated finds the views, loads the entry held in entryLiveData into the amount,
 * date, category, remark and tag-color controls, and wires listeners, many of them helper classes
 * that receive this fragment. A text watcher keeps the amount's leading minus sign and
 * account.typeTag in step. updateSubTypeSpinner rebuilds the second category list whenever the
 * expense or income side, or the first category, changes. saveAccount reads the controls back into
 * the same account object, encodes the category as a number, and sends the update to the DAO on
 * the IO scheduler.
 */
package com.example.simplecalculate.ui.account;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.AccountsActivity;

import app.account.helpers.AccountViewModel;
import app.account.helpers.ConstantClickListener;
import app.account.helpers.DetailActionClickListener;
import app.account.helpers.DetailDialogClickListener;
import app.account.helpers.TagColorListener;
import app.account.helpers.UpdateAccountCallback;
import app.ledger.AccountBean;

import com.google.gson.Gson;

import logging.Logger;

import app.calc3.ColorUtils;
import app.calc3.DateUtils;
import app.calc3.ThemeColors;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.bigkoo.pickerview.configure.PickerOptions;

import com.bigkoo.pickerview.view.TimePickerView;

import database.ExpressionSource;
import database.ResultWrapper;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;

import org.angmarch.views.NiceSpinner;

/**
 * 账单详情页面，允许修改账单信息
 */
public class DetailFragment extends Fragment {
    // region 变量，方法，生命周期，内部类
    public static final int zeroValue = 0;
    /**
     * Time picker built at the end of onActivityCreated; its dialog opens at the bottom of the
     * screen and is not closed by a touch outside it.
     */
    public TimePickerView dialog;
    public Toolbar toolbar;
    public NiceSpinner typeSpinner;
    public NiceSpinner subTypeSpinner;
    public Button enterButton;
    public Button deleteButton;
    public EditText moneyEditText;
    public TextView remarkTextView;
    /**
     * Theme indexes read from the view model; onResume passes them to ThemeColors.tagColor, where
     * a result of 0 means no tint is applied.
     */
    public int themeIndex;
    public int secondaryThemeIndex;
    public int themeColor;

    public ImageButton blueColorButton;
    public ImageButton yellowColorButton;
    public ImageButton greenColorButton;
    public ImageButton orangeColorButton;
    public ImageButton violetColorButton;
    public ImageButton redColorButton;
    public ImageButton cyanColorButton;
    public ImageButton grayColorButton;

    /**
     * Position of the chosen tag color, 0 to 7, matching both the order of the buttons array and
     * colorValues; saveAccount stores it and maps it through colorValues.
     */
    public int selectedColorIndex;
    /**
     * RGB values with no alpha byte; the form ORs in 0xff000000 when it uses account.color as a
     * text color, so the amount is drawn opaque.
     */
    public final int[] colorValues = {0x297FF9,0xE9BF00,0x32BD30,0xE78C00,0xA65BD0,0xE60000,0x00BCD4,0x7B7B80};

    public AccountViewModel accountViewModel;
    /**
     * Time that saveAccount stores; it starts from account.timestamp, so the entry keeps its old
     * time unless something replaces this field before saving.
     */
    public Date date;
    /**
     * The same object held by accountViewModel.entryLiveData, not a copy: the text watcher and
     * saveAccount change its fields in place.
     */
    public AccountBean account;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始隐藏键盘，弹出键盘时平移布局
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // region 初始化控件
        toolbar = requireView().findViewById(R.id.account_check_detail_bar);
        // Required for onCreateOptionsMenu to be called; that method inflates the same menu
        // resource as the toolbar.
        setHasOptionsMenu(true);
        enterButton = requireView().findViewById(R.id.account_check_detail_enter_btn);
        deleteButton = requireView().findViewById(R.id.account_check_detail_delete_btn);
        moneyEditText = requireView().findViewById(R.id.account_check_detail_money_et);
        Button dateButton = requireView().findViewById(R.id.account_check_detail_date_btn);
        typeSpinner = requireView().findViewById(R.id.account_check_detail_type_sp2);
        subTypeSpinner = requireView().findViewById(R.id.account_check_detail_type2_sp);
        remarkTextView = requireView().findViewById(R.id.account_check_detail_remark_tv);

        // 标签的设置的颜色
        blueColorButton = requireView().findViewById(R.id.account_check_detail_color_blue_btn1);
        yellowColorButton = requireView().findViewById(R.id.account_check_detail_color_yellow_btn2);
        greenColorButton = requireView().findViewById(R.id.account_check_detail_color_green_btn3);
        orangeColorButton = requireView().findViewById(R.id.account_check_detail_color_orange_btn4);
        violetColorButton = requireView().findViewById(R.id.account_check_detail_color_violet_btn5);
        redColorButton = requireView().findViewById(R.id.account_check_detail_color_red_btn6);
        cyanColorButton = requireView().findViewById(R.id.account_check_detail_color_cyan_btn7);
        grayColorButton = requireView().findViewById(R.id.account_check_detail_color_gary_btn8);
        // 全部标签颜色按钮
        ImageButton[] buttons = {blueColorButton, yellowColorButton, greenColorButton, orangeColorButton, violetColorButton, redColorButton, cyanColorButton, grayColorButton};
        blueColorButton.setOnClickListener(new TagColorListener(DetailFragment.this,buttons,0));
        yellowColorButton.setOnClickListener(new TagColorListener(DetailFragment.this,buttons,1));
        greenColorButton.setOnClickListener(new TagColorListener(DetailFragment.this,buttons,2));
        orangeColorButton.setOnClickListener(new TagColorListener(DetailFragment.this,buttons,3));
        violetColorButton.setOnClickListener(new TagColorListener(DetailFragment.this,buttons,4));
        redColorButton.setOnClickListener(new TagColorListener(DetailFragment.this,buttons,5));
        cyanColorButton.setOnClickListener(new TagColorListener(DetailFragment.this,buttons,6));
        grayColorButton.setOnClickListener(new TagColorListener(DetailFragment.this,buttons,7));
        // Placeholder only; it is replaced by the entry's timestamp once the entry is loaded
        // below.
        date = new Date();
        // endregion
        // 设置导航栏
        ((AccountsActivity) requireActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new DetailDialogClickListener(DetailFragment.this,1));
        toolbar.inflateMenu(R.menu.account_detail_menu);
        // Every menu item goes to the delete button's click handler, so it behaves exactly like
        // pressing that button.
        toolbar.setOnMenuItemClickListener(item -> deleteButton.performClick());

        // region 初始化金额和备注等输入框内容
        accountViewModel = new ViewModelProvider(requireActivity()).get(AccountViewModel.class);
        // With no entry set yet, a blank AccountBean is stored, so the form below has an object to
        // read and saveAccount has one to fill.
        if (accountViewModel.entryLiveData == null) {
            accountViewModel.entryLiveData = new MutableLiveData<>();
            accountViewModel.entryLiveData.setValue(new AccountBean());
        }
        account = accountViewModel.entryLiveData.getValue();
        // Money is kept as a long in hundredths: 1250 shows as 12.5, and with typeTag set the text
        // becomes -12.5, which the watcher below reads as an expense.
        String money = (account.typeTag?"-":"")+(float)account.money/100;
        moneyEditText.setText(money);
        moneyEditText.setTextColor(0xff000000 | account.color);
        subTypeSpinner.setTextColor(0xff000000 | account.color);
        // 初始化日期信息
        date = new Date(account.timestamp);
        // 格式化日期，中文转换
        String dateString = DateUtils.format(date,
                (ColorUtils.isChinese(requireContext()) ? "yyyy年MM月dd日 HH:mm" : "yyyy-MM-dd HH:mm"));
        dateButton.setText(dateString);
        // 初始化类型信息
        String[] type;
        // Codes of 100 and above are expense categories and lower codes are income, so 132 loads
        // the expense list and 12 loads the income list.
        int typeCode = Integer.parseInt(account.typeDetail);
        if (typeCode>=100) {
            // 支出type
            type = getResources().getStringArray(R.array.expense_type);
        }
        else {
            type = getResources().getStringArray(R.array.income_type);
        }
        typeSpinner.attachDataSource(Arrays.asList(type));
        // Expense code 100 + group*10 + sub gives group (typeCode-100)/10, so 132 selects group 3.
        // Income code 10 + index gives index typeCode%10, so 12 selects 2.
        typeSpinner.setSelectedIndex(account.typeTag?(typeCode-100)/10:typeCode%10);
        // Fills the second list and shows or hides it before its selection is restored two lines
        // below.
        updateSubTypeSpinner(typeSpinner.getSelectedIndex());
        // ResultWrapper receives this fragment and handles later changes of the first category.
        typeSpinner.setOnSpinnerItemSelectedListener(new ResultWrapper(DetailFragment.this));
        // Reverses the +1 that saveAccount adds for sub-items, so 132 gives index 1. A last digit
        // of 0, as in 140, or any income code gives index 0.
        subTypeSpinner.setSelectedIndex((account.typeTag&&typeCode%10!=0)?typeCode%10-1:0);
        // 初始化备注信息
        remarkTextView.setText(account.remark);
        // 初始化标签信息
        selectedColorIndex = account.colorIndex;
        // Marks the stored tag color so the check mark matches the saved entry.
        selectColorButton(buttons,selectedColorIndex);
        // 输入框只能输入两位小数，以负号开头时切换为支出类型
        moneyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.root.log("beforeTextChanged-start:%s,after:%s,输入：%s",start,after,s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.root.log("onTextChanged-start:%s,before:%s：输入%s",start,before,s);
                // Only an edit at position 0 can add or remove the leading "-". The sign decides
                // expense versus income; when it changes, the type list is swapped to match.
                if (start==0 && s.toString().startsWith("-") && !account.typeTag) {
                    // typeTag is switched before the list is swapped, because updateSubTypeSpinner
                    // reads it to decide visibility and whether to load a sub-list.
                    account.typeTag = true;
                    typeSpinner.attachDataSource(Arrays.asList(getResources().getStringArray(R.array.expense_type)));
                    updateSubTypeSpinner(typeSpinner.getSelectedIndex());
                } else if (start==0 && !s.toString().startsWith("-") && account.typeTag) {
                    account.typeTag = false;
                    typeSpinner.attachDataSource(Arrays.asList(getResources().getStringArray(R.array.income_type)));
                    updateSubTypeSpinner(typeSpinner.getSelectedIndex());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.root.log("afterTextChanged输入：%s",s);
                String temp = s.toString();
                int flag = temp.indexOf(".");
                // With no dot, or with a dot in the first position, the text is left as typed.
                if (flag<=0){
                    return;
                }
                // With more than two digits after the dot, one character is removed. For 3.456 the
                // dot is at 1 and 5-1-1 is 3, so the character at index 4 goes and 3.45 remains.
                // Editing s here runs this watcher again on the shorter text.
                if (temp.length() - flag -1 >2){
                    s.delete(flag+3, flag +4);
                }
            }
        });
        // endregion

        // 确认按钮
        enterButton.setOnClickListener(new DetailActionClickListener(DetailFragment.this,0));
        // 删除按钮
        deleteButton.setOnClickListener(new DetailDialogClickListener(DetailFragment.this,0));
        // region 日期选择器
        PickerOptions pickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        pickerOptions.context = requireContext();
        // The picker's time selection is delivered to ExpressionSource, which is also given the
        // date button.
        ExpressionSource expressionSource = new ExpressionSource(DetailFragment.this, dateButton);
        pickerOptions.timeSelectListener = expressionSource;
        pickerOptions.type = new boolean[]{true,true,true,true,true,false};
        pickerOptions.textContentCancel = getString(R.string.cancel);
        pickerOptions.textContentConfirm = getString(R.string.enter);
        Context context = requireContext();
        pickerOptions.textColorConfirm = context.getColor(R.color.background_orange);
        pickerOptions.textColorCancel = requireContext().getColor(R.color.background_orange);
        pickerOptions.textGravity = Gravity.CENTER;
        pickerOptions.isDialog = true;
        pickerOptions.cancelListener = ConstantClickListener.detailInstance;
        pickerOptions.itemsVisibleCount = 5;
        pickerOptions.lineSpacingMultiplier = 4.5f;
        dialog = new TimePickerView(pickerOptions);
        // 共性设置
        Dialog mDialog = dialog.getDialog();
        // A touch outside does not dismiss the picker; it closes through its cancel and confirm
        // buttons.
        mDialog.setCanceledOnTouchOutside(false);
        // Full width with no side margins and anchored to the bottom, which matches the window
        // gravity set below.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        dialog.getDialogContainerLayout().setLayoutParams(params);
        Window dialogWindow = mDialog.getWindow();
        // getWindow can return null; in that case the window styling is skipped.
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            dialogWindow.setDimAmount(0.3f);
        }
        // endregion
        dateButton.setOnClickListener(new DetailActionClickListener(DetailFragment.this,1));

        themeIndex = accountViewModel.getThemeColor();
        secondaryThemeIndex = accountViewModel.getAccentColor();
        // A tag color of 0 means the theme supplies none, and colorPrimary is used instead.
        themeColor = ThemeColors.tagColor(themeIndex,secondaryThemeIndex,requireContext())==0?requireContext().getColor(R.color.colorPrimary):ThemeColors.tagColor(themeIndex,secondaryThemeIndex,requireContext());

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((AccountsActivity) requireActivity()).setSupportActionBar(null);
        toolbar = null;
        typeSpinner = null;
        enterButton = null;
        deleteButton = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on each resume; a result of 0 leaves the buttons in their layout colors.
        int tintColor = ThemeColors.tagColor(themeIndex,secondaryThemeIndex,requireContext());
        if (tintColor!=0) {
            // 设置底部按钮颜色
            enterButton.getBackground().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            deleteButton.setTextColor(tintColor);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 隐藏键盘
        ColorUtils.hideKeyboard(requireContext(),requireView());
    }

    /**
     * 更新账单数据
     */
    public final void saveAccount() {
        // accountViewModel is only set in onActivityCreated; before that, nothing is read or
        // saved.
        if (accountViewModel!=null) {
            // 接收表单数据
            String remark = "";
            String money = moneyEditText.getText().toString();
            // Removes the sign; whether the entry is an expense is kept in account.typeTag
            // instead.
            money = money.replace("-","");
            // An empty amount, or one that was only a minus sign before it was removed, shows a
            // toast and saves nothing.
            if (!ColorUtils.allNotEmpty(money)){
                Toast.makeText(requireContext().getApplicationContext(),"金额不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            // Grouping commas are removed before parsing. Any other non-numeric text, such as
            // ".", shows a toast and saves nothing.
            BigDecimal bigDecimal;
            try {
                bigDecimal = new BigDecimal(money.replaceAll("[,]",""));
            } catch (NumberFormatException e) {
                Toast.makeText(requireContext().getApplicationContext(),"金额格式不正确",Toast.LENGTH_SHORT).show();
                return;
            }
            // Scaling by 100 gives hundredths, and longValue drops anything smaller, so 12.345
            // would store 1234; the watcher already keeps input to two decimals.
            BigDecimal multiplied = bigDecimal.multiply(new BigDecimal("100"));
            account.money = multiplied.longValue();
            account.timestamp = date.getTime();
            // stringTime holds a text copy of the same instant in the given pattern.
            account.stringTime = DateUtils.format(date.getTime(), "yyyy-MM-dd'T'HH:mm:ss'Z'");
            // 支出: 100 + 一级分类*10 + 二级分类，收入: 10 + 分类序号
            int selectedType = account.typeTag?
                    typeSpinner.getSelectedIndex()*10+100+(typeSpinner.getSelectedIndex()!=4?
                            subTypeSpinner.getSelectedIndex()+1:subTypeSpinner.getSelectedIndex()):
                    typeSpinner.getSelectedIndex()+10;
            account.typeDetail = String.valueOf(selectedType);
            // 类型名称根据typeDetail更新
            account.typeDescribe = ThemeColors.categoryLabel(selectedType,requireContext());
            // When ColorUtils.allNotEmpty rejects the remark text, the empty default is stored
            // instead.
            remark = ColorUtils.allNotEmpty(remarkTextView.getText().toString()) ? remarkTextView.getText().toString() : remark;
            account.remark = remark;
            account.colorIndex = selectedColorIndex;  // tag的背景颜色
            // 金额字体颜色
            account.color = colorValues[selectedColorIndex>=8||selectedColorIndex<0?0:selectedColorIndex];
            // 更新到数据库
            Logger.root.log("修改后的dataAccount账单信息：%s",new Gson().toJson(account));
            // The DAO update is subscribed on the IO scheduler; UpdateAccountCallback receives the
            // view model and the edited account to handle the result.
            accountViewModel.repository.dao.updateEntry(account).subscribeOn(Schedulers.io())
                    .subscribe(new UpdateAccountCallback(accountViewModel, account));
        }
    }

    /**
     * 将图标全都重置，然后设置选中
     * @param buttons 全部的buttons
     * @param index 被选中的图标的index
     */
    public final void selectColorButton(ImageButton[] buttons,int index){
        // The loop always covers 8 buttons, so the array must hold at least 8; an index outside 0
        // to 7 clears every button.
        for (int i = 0; i < 8; i++) {
            // 按钮是否是被选中的
            buttons[i].setSelected(i==index);
            if (i==index){
                buttons[i].setImageResource(R.drawable.ic_baseline_check_24);
                // A white filter keeps the check mark visible on the colored button.
                buttons[i].setColorFilter(requireContext().getColor(R.color.font_white));
            } else {
                buttons[i].setImageResource(R.color.transparent);
            }
        }
    }

    /**
     * 更新支出金额下的第二层层级分类显示
     * @param selectedIndex typeSpinner选中的第一种类型
     */
    public final void updateSubTypeSpinner(int selectedIndex) {
        // region 条件判断
        subTypeSpinner.setVisibility(account.typeTag&&typeSpinner.getSelectedIndex()!=4?View.VISIBLE:View.GONE);
        // Income has no sub-list, so the selection is reset to 0 and the old list is left
        // attached.
        if (!account.typeTag) {
            subTypeSpinner.setSelectedIndex(0);
            return;
        }
        //endregion
        switch (selectedIndex) {
            case 0: // 日常分类spinner
                subTypeSpinner.attachDataSource(Arrays.asList(getResources().getStringArray(R.array.expense_daily)));
                break;
            case 1: // 社交spinner
                subTypeSpinner.attachDataSource(Arrays.asList(getResources().getStringArray(R.array.expense_social)));
                break;
            case 2: // 固定分类
                subTypeSpinner.attachDataSource(Arrays.asList(getResources().getStringArray(R.array.expense_fix)));
                break;
            case 3:// 工作分类
                subTypeSpinner.attachDataSource(Arrays.asList(getResources().getStringArray(R.array.expense_work)));
                break;
            // Any other group, including 4, keeps the previous list and only resets its selection.
            default:
                subTypeSpinner.setSelectedIndex(0);
        }
    }

    /**
     * Goes up one step in the navigation graph from the given view.
     */
    public final void navigateBack(View view) {
        Navigation.findNavController(view).navigateUp();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail, container, false);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Uses the same menu resource that the toolbar inflated above; setHasOptionsMenu(true)
        // makes this method run.
        inflater.inflate(R.menu.account_detail_menu,menu);
    }
    // endregion

}
