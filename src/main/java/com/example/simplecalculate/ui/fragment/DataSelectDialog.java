/*
 * Shows a bottom-anchored dialog with two wheels over the same string list. The intent supplies
 * that list, the starting left and right positions, and a page number. Each wheel gets its own
 * selection listener built with this activity. The OK button copies indexLeft and indexRight into
 * the AppFlags pair chosen by indexPager and then closes, while Cancel closes without copying. The
 * transitions set in onCreate and finish run when the dialog opens and closes.
 */
package com.example.simplecalculate.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.contrarywind.view.WheelView;
import com.example.calculate.R;

import java.util.List;

import app.calc3.ThemeColors;

import com.contrarywind.adapter.WheelAdapter;

import database.ResultWrapper;
import app.calc2.LeftWheelSelectListener;

import app.ledger.AppFlags;

public class DataSelectDialog extends Activity implements View.OnClickListener {

    /**
     * These wheel positions and the page number start from the intent extras, defaulting to 0, and
     * onClick reads them when OK is pressed.
     */
    public int indexRight;
    public int indexLeft;
    public int indexPager;
    public int themeIndex,themeVariant,themeColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets this activity's entry transition before the window is drawn; the matching exit
        // transition is set in finish().
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
        super.onCreate(savedInstanceState);
        // A theme colour of 0 means no colour is set, so colorPrimary is used instead. themeIndex
        // and themeVariant are assigned inline here and reused by the second lookup.
        themeColor=ThemeColors.tagColor(themeIndex=AppFlags.themeType,themeVariant= AppFlags.customColor,this)==0?this.getColor(R.color.colorPrimary):ThemeColors.tagColor(themeIndex, themeVariant,this);
        setContentView(R.layout.activity_data_select_dialog);
        // A tap outside the window is ignored rather than closing the dialog.
        setFinishOnTouchOutside(false);

        // Clears the window's default background so only the layout's own drawing shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WheelView wheelViewRight=findViewById(R.id.wheelview2);
        WheelView wheelViewLeft=findViewById(R.id.wheelview1);
        Button buttonOk=findViewById(R.id.button_ok_data);
        Button buttonCancel=findViewById(R.id.button_cancer_data);

        buttonOk.setTextColor(themeColor);
        buttonCancel.setTextColor(themeColor);

        Intent intent=getIntent();
        List<String> listData = intent.getStringArrayListExtra("list_data");
        indexRight=intent.getIntExtra("index_Right",0);
        indexLeft=intent.getIntExtra("index_Left",0);
        indexPager=intent.getIntExtra("index_Pager",0);

        // Anchors the window to the bottom edge of the screen.
        getWindow().setGravity(Gravity.BOTTOM);

        wheelViewRight.setTextSize(18);
        wheelViewRight.setCyclic(false);
        wheelViewRight.setLineSpacingMultiplier(2.5f);
        wheelViewRight.setDividerType(WheelView.DividerType.WRAP);
        wheelViewRight.setTextColorCenter(getColor(R.color.font_black));

        wheelViewLeft.setCyclic(false);
        wheelViewLeft.setTextSize(18);
        wheelViewLeft.setLineSpacingMultiplier(2.5f);
        wheelViewLeft.setDividerType(WheelView.DividerType.WRAP);
        wheelViewLeft.setTextColorCenter(getColor(R.color.font_black));

        // Without list_data neither wheel gets an adapter or listener, but both buttons still
        // work, and OK then saves the intent's indices unchanged.
        if (listData != null) {
            wheelViewRight.setAdapter(new WheelAdapter<>(listData));
            wheelViewLeft.setAdapter(new WheelAdapter<>(listData));
            // Both indices must fit the list or neither wheel is positioned. For a 5-item list,
            // indexLeft 5 leaves both wheels on their default item even when indexRight is 2.
            if (indexRight<listData.size()&&indexLeft<listData.size()){
                wheelViewLeft.setCurrentItem(indexLeft);
                wheelViewRight.setCurrentItem(indexRight);
            }
            wheelViewLeft.setOnItemSelectedListener(new LeftWheelSelectListener(this));
            wheelViewRight.setOnItemSelectedListener(new ResultWrapper(this));
        }

        buttonOk.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
    }

    @Override
    public void finish() {
        // Applies the closing transition after super.finish(), the counterpart of the one set at
        // the start of onCreate.
        super.finish();
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_ok_data:{
                // indexPager picks which converter's left/right pair is written, from 0 for area
                // through 11 for angle. Any other value writes nothing, but the dialog still
                // closes.
                switch (indexPager) {
                    default:
                        break;
                    case 0: {
                        AppFlags.convertAreaIndexL = indexLeft;
                        AppFlags.convertAreaIndexR = indexRight;
                        break;
                    }
                    case 1: {
                        AppFlags.convertSpeedIndexL = indexLeft;
                        AppFlags.convertSpeedIndexR = indexRight;
                        break;
                    }
                    case 2: {
                        AppFlags.convertTempIndexL = indexLeft;
                        AppFlags.convertTempIndexR = indexRight;
                        break;
                    }
                    case 3: {
                        AppFlags.convertLengthIndexL = indexLeft;
                        AppFlags.convertLengthIndexR = indexRight;
                        break;
                    }
                    case 4: {
                        AppFlags.convertMemoryIndexL = indexLeft;
                        AppFlags.convertMemoryIndexR = indexRight;
                        break;
                    }
                    case 5: {
                        AppFlags.convertPowerIndexL = indexLeft;
                        AppFlags.convertPowerIndexR = indexRight;
                        break;
                    }
                    case 6: {
                        AppFlags.convertVolumeIndexL = indexLeft;
                        AppFlags.convertVolumeIndexR = indexRight;
                        break;
                    }
                    case 7: {
                        AppFlags.convertMoneyIndexL = indexLeft;
                        AppFlags.convertMoneyIndexR = indexRight;
                        break;
                    }
                    case 8: {
                        AppFlags.convertTimeIndexL = indexLeft;
                        AppFlags.convertTimeIndexR = indexRight;
                        break;
                    }
                    case 9: {
                        AppFlags.convertWeightIndexL = indexLeft;
                        AppFlags.convertWeightIndexR = indexRight;
                        break;
                    }
                    case 10: {
                        AppFlags.convertHeatIndexL = indexLeft;
                        AppFlags.convertHeatIndexR = indexRight;
                        break;
                    }
                    case 11: {
                        AppFlags.convertAngleIndexL = indexLeft;
                        AppFlags.convertAngleIndexR = indexRight;
                        break;
                    }
                }
            }
            // The OK case has no break, so after saving it falls through to here, and finish()
            // closes the dialog for both buttons.
            case R.id.button_cancer_data:{
                finish();
            }
        }
    }
}
