/*
 * Edits one countdown reminder, taken from the list in the activity-scoped CountdownViewModel at
 * the position given by the index argument. onCreate fetches the theme colour, the list and the
 * index. onCreateView picks the reminder, fills the form from it and builds the date picker, and
 * only then enables the options menu, whose visibility rule reads that reminder. saveReminder
 * copies the form back and republishes the list, and the toolbar's enter item calls it before
 * navigating up. Button, picker and spinner events go to listener objects constructed with this
 * fragment.
 */
package com.example.simplecalculate.ui.fragment;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.DateActivity;

import app.account.helpers.ConstantClickListener;

import countdown.CountdownViewModel;

import app.calc2.CountdownClickListener;
import app.calc2.CountdownPickerListener;
import app.calc2.DialogClickListener;

import app.calc3.ColorUtils;
import app.calc3.DateUtils;
import app.calc3.ThemeColors;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.TimePickerView;

import app.picker.PickerConfig;

import app.ledger.AppFlags;
import app.ledger.Reminder;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class DateCountdownFragment extends Fragment {

    public CountdownViewModel countdownViewModel;
    public Button enterButton, deleteButton, dateButton;
    public EditText nameEdit,numberEdit,remarkEdit;
    public NiceSpinner typeSpinner;
    public Toolbar toolbar;
    public SwitchCompat topSwitch;
    /**
     * Date picker dialog built by initCustomTimePicker; its selections go to a
     * CountdownPickerListener built with 1.
     */
    public TimePickerView pickerDialog;

    /**
     * Position of the edited reminder in reminders. It also decides the top switch, which starts
     * on when index is the last position.
     */
    public int index;
    /**
     * Date being edited. It starts as now and is set to the reminder's timeText when that parses,
     * and saveReminder writes it back in the same pattern.
     */
    public Calendar calendar;
    public List<Reminder> reminders;
    public Reminder reminder;
    public int themeIndex,themeVariant,themeColor;

    /**
     * Used when arguments exist but carry no "index" key; with no arguments at all the field
     * simply stays 0.
     */
    public static final int DEFAULT_INDEX=0x0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme colour of 0 means no colour is set, so colorPrimary is used. themeIndex and
        // themeVariant are kept for later lookups in onCreateView and onResume.
        themeColor=ThemeColors.tagColor(themeIndex=AppFlags.themeType,themeVariant= AppFlags.customColor,requireContext())==0?requireContext().getColor(R.color.colorPrimary):ThemeColors.tagColor(themeIndex, themeVariant,requireContext());
        this.countdownViewModel = new ViewModelProvider(requireActivity()).get(CountdownViewModel.class);
        // Keeps the LiveData's current list object itself; saveReminder edits this list in place
        // and sets it back so observers are told.
        this.reminders=countdownViewModel.getReminders().getValue();
        if (getArguments() != null) {
            index=getArguments().getInt("index",DEFAULT_INDEX);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.account_detail_menu, menu);
        // The enter item is hidden for reminders whose typeTag is 0, just as the enter button is
        // in onCreateView.
        menu.findItem(R.id.account_detail_enter_menu).setVisible(reminder.typeTag!=0);
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        calendar=Calendar.getInstance();
        // Picker buttons fall back to background_orange, not colorPrimary, when no theme colour is
        // set.
        int pickerColor=ThemeColors.tagColor(themeIndex, themeVariant,requireContext());
        if (pickerColor ==0){pickerColor=requireContext().getColor(R.color.background_orange);}
        initCustomTimePicker(pickerColor);

        // The reminder is picked here, and if timeText does not parse, calendar keeps the current
        // time.
        Date date= DateUtils.parse((reminder=reminders.get(index)).timeText,"yyyy-MM-dd HH:mm:ss");
        if (date!=null){calendar.setTime(date);}
        View view = inflater.inflate(R.layout.fragment_date_countdown, container, false);

        enterButton = view.findViewById(R.id.countdown_detail_enter_btn);
        deleteButton = view.findViewById(R.id.countdown_detail_delete_btn);
        toolbar = view.findViewById(R.id.countdown_detail_bar);
        nameEdit = view.findViewById(R.id.countdown_detail_name_et);
        numberEdit = view.findViewById(R.id.countdown_detail_number_et);
        remarkEdit = view.findViewById(R.id.countdown_detail_remark_et);
        topSwitch = view.findViewById(R.id.countdown_detail_top_sw);
        dateButton = view.findViewById(R.id.countdown_detail_date_btn);
        typeSpinner = view.findViewById(R.id.countdown_detail_type_sp2);

        // On when the reminder is the list's last element, e.g. 4 reminders and index 3;
        // saveReminder moves a top reminder to the end.
        topSwitch.setChecked(reminders.size()==index+1);
        // The switch track is tinted with the theme colour only when the switch starts checked.
        if (topSwitch.isChecked()) {
            ((GradientDrawable) ((StateListDrawable) topSwitch.getTrackDrawable()).getCurrent()).setColor(themeColor);
        }

        this.nameEdit.setText(reminder.accountName);
        this.numberEdit.setText(this.reminder.note);
        this.dateButton.setText(ThemeColors.formatDateWithWeekday(requireContext(),calendar));
        // The spinner position comes from cycleCount. Position 1 is the interval type, whose
        // number field is shown below.
        this.typeSpinner.setSelectedIndex(this.reminder.cycleCount);
        this.numberEdit.setText(String.valueOf(this.reminder.cycleIndex));
        this.remarkEdit.setText(this.reminder.note);
        this.enterButton.setVisibility(this.reminder.typeTag==0?View.GONE:View.VISIBLE);

        ((DateActivity) requireActivity()).setSupportActionBar(toolbar);

        this.toolbar.setTitle(requireContext().getString(R.string.countdown_hint_details));
        this.toolbar.setNavigationOnClickListener(new DialogClickListener(this,0));

        this.enterButton.setOnClickListener(new CountdownClickListener(this,0));
        this.deleteButton.setOnClickListener(new DialogClickListener(this,1));
        this.dateButton.setOnClickListener(new CountdownClickListener(this,1));

        // The interval number field is visible only for spinner position 1, matching the check in
        // saveReminder that requires a number there.
        this.numberEdit.setVisibility(typeSpinner.getSelectedIndex()==1?View.VISIBLE:View.GONE);

        this.typeSpinner.setOnSpinnerItemSelectedListener(new CountdownPickerListener(this,0));

        // Enabled last so that onCreateOptionsMenu, which reads reminder, runs after reminder has
        // been set above.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaches the toolbar from the activity and clears the view references so the destroyed
        // views are not held; the next onCreateView assigns them again.
        super.onDestroyView();
        ((DateActivity) requireActivity()).setSupportActionBar(null);
        this.toolbar=null;
        this.typeSpinner=null;
        this.enterButton=null;
        this.deleteButton=null;
        this.nameEdit=null;
        this.dateButton=null;
        this.numberEdit=null;
        this.remarkEdit=null;
        this.topSwitch=null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looked up again on each resume. When there is no theme colour (0), the widgets keep the
        // colours from the layout.
        int themeColor=ThemeColors.tagColor(themeIndex,themeVariant,requireContext());
        if (themeColor!=0){
            this.enterButton.getBackground().setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
            this.deleteButton.setTextColor(themeColor);
            this.nameEdit.setTextColor(themeColor);
            this.dateButton.setTextColor(themeColor);
            this.numberEdit.setTextColor(themeColor);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hides the soft keyboard whenever the fragment becomes visible.
        ColorUtils.hideKeyboard(requireContext(),requireView());
    }

    /**
     * Copies the form into reminder and publishes the list, returning true. It shows a toast and
     * returns false if the name is empty, or if the interval type is chosen with no interval number.
     */
    public final boolean saveReminder(){
        String name=nameEdit.getText().toString();
        if (ColorUtils.allNotEmpty(name)){
            this.reminder.accountName=name;
            // Stored in the same pattern that onCreateView parses, so a saved date reads back to
            // the same day.
            String text=DateUtils.format(this.calendar.getTime(),"yyyy-MM-dd HH:mm:ss");
            this.reminder.setTimeText(text);
            this.reminder.active=ThemeColors.daysUntil(text)<0;
            this.reminder.setTop(this.topSwitch.isChecked());
            this.reminder.cycleCount=this.typeSpinner.getSelectedIndex();
            //如果切换成间隔周期，则必须要设置周期
            if (typeSpinner.getSelectedIndex()==1&&ColorUtils.allNotEmpty(numberEdit.getText().toString())){this.reminder.cycleIndex=Integer.parseInt(numberEdit.getText().toString());}
            else {if (typeSpinner.getSelectedIndex()==1){Toast.makeText(requireContext().getApplicationContext(),requireContext().getString(R.string.fox_day_npt_empty),Toast.LENGTH_SHORT).show();return false;}}
            String remark=remarkEdit.getText().toString();
            // An empty remark is stored as an empty string.
            reminder.note=ColorUtils.allNotEmpty(remark)?remark:"";
            // Top moves the reminder to the end. For [A,B,C] and index 0, add gives [A,B,C,A] and
            // remove(0) leaves [B,C,A]. When index is already last, [A,B,C,C] becomes [A,B,C].
            // Appending first keeps index pointing at the old entry.
            if (topSwitch.isChecked()){this.reminders.add(reminder);this.reminders.remove(index);}
            else {this.reminders.set(index,reminder);}
            // LiveData.setValue must run on the main thread; setting the list again notifies the
            // observers of CountdownViewModel.
            this.countdownViewModel.getReminders().setValue(this.reminders);
            return true;
        }else {Toast.makeText(requireContext().getApplicationContext(),requireContext().getString(R.string.name_not_empty),Toast.LENGTH_SHORT).show();}
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Navigates back only when saveReminder saved; after its toast the form stays for correction.
        if (item.getItemId()==R.id.account_detail_enter_menu){
            if (saveReminder()) navigateBack(requireView());
        }
        return true;
    }

    /**
     * Pops this fragment off the navigation back stack, using any view inside it to find the
     * controller.
     */
    public final void navigateBack(View view) {
        Navigation.findNavController(view).navigateUp();
    }

    /**
     * Configures a pickerview dialog for year, month and day only, with the cancel and confirm
     * texts in the given colour. The dialog sits full width at the bottom with a 0.3 dim and is
     * not dismissed by a tap outside.
     */
    private void initCustomTimePicker(int color) {
        //时间选择器
        CountdownPickerListener listener=new CountdownPickerListener(this,1);
        PickerOptions options=new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        options.context=requireContext();
        options.timeSelectListener=listener;
        options.timeSelectChangeListener=PickerConfig.INSTANCE;
        options.type=new boolean[]{true, true, true, false, false, false};
        options.textContentCancel=getString(R.string.cancel);
        options.textContentConfirm=getString(R.string.enter);
        options.textColorConfirm=color;
        options.textColorCancel=color;
        options.textGravity=Gravity.CENTER;
        options.isDialog=true;
        options.cancelListener=ConstantClickListener.countdownInstance;
        options.itemsVisibleCount=5;
        options.lineSpacingMultiplier=4.5f;
        options.isAlphaGradient=true;
        pickerDialog=new TimePickerView(options);
        Dialog dialog=pickerDialog.getDialog();
        dialog.setCanceledOnTouchOutside(false);
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        layoutParams.leftMargin=0;
        layoutParams.rightMargin=0;
        pickerDialog.getDialogContainerLayout().setLayoutParams(layoutParams);
        Window window=dialog.getWindow();
        // If the dialog has no window, the animation, gravity and dim keep their defaults.
        if (window!=null){
            window.setWindowAnimations(R.style.picker_view_slide_anim);
            window.setGravity(Gravity.BOTTOM);
            window.setDimAmount(0.3f);
        }
    }
}
