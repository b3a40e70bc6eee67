/*
 * Shows the unit converter screen: a top pager with a circle indicator, and a bottom sheet that
 * holds a pager of converter pages. Positions 0 to 11 are mapped to a title and icon. The selected
 * position is kept in the static AppFlags.convertPosition. It is written on each page change and
 * read in onResume, which returns to that page and refreshes the matching fragment, found by class
 * through page. When ThemeColors gives a nonzero tint, onResume also colors the indicator and, if
 * fill tinting is enabled, the bar, status bar, title, icon and back button; onStop sets the back
 * button back to black.
 */
package com.example.simplecalculate.ui.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.example.calculate.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import base.BaseActivity;

import app.calc2.AngleConvertFragment;
import app.calc2.AreaConvertFragment;
import app.calc2.ConvertHeatFragment;
import app.calc2.LengthFragment;
import app.calc2.MemoryFragment;
import app.calc2.MoneyConvertFragment;
import app.calc2.PowerConvertFragment;
import app.calc2.SpeedConvertFragment;
import app.calc2.TempConvertFragment;
import app.calc2.TimeConvertFragment;
import app.calc2.VolumeFragment;
import app.calc2.WeightConvertFragment;

import app.ledger.AppFlags;

import app.theme.ThemeFragmentAdapter;
import app.account.helpers.MultiActionClickListener;

import logging.Logger;

import app.calc3.ColorUtils;
import app.calc3.ThemeColors;

import me.relex.circleindicator.CircleIndicator3;

/**
 * 单位换算Activity
 */
public class ConvertActivity extends BaseActivity {

    /**
     * pager is the converter pager inside the bottom sheet and topPager is the top menu; both
     * adapters are built on the activity's own fragment manager.
     */
    public ViewPager2 pager,topPager;
    public CircleIndicator3 indicator;
    public BottomSheetBehavior<LinearLayout> bottomSheet;
    public Button backButton;
    public ImageView iconView;
    public TextView titleView;
    public View barView;

    public static final int defaultIndex = 0x00;
    /**
     * Copied from AppFlags in onCreate, and onResume reads these copies, so a change in AppFlags
     * shows only after recreation. themeColor also selects one of the seven indicator drawables in
     * onResume.
     */
    public int themeColor,accentColor;
    /**
     * Copy of AppFlags.fillThemeEnable; when it is false, onResume tints only the indicator and
     * leaves the bar, text and icons alone.
     */
    public boolean useTint;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the slide-in animation applies to this opening.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert);

        themeColor=AppFlags.themeType;
        accentColor=AppFlags.customColor;
        useTint=AppFlags.fillThemeEnable;

        backButton=findViewById(R.id.button_back_convert);
        iconView=findViewById(R.id.icon_convert);
        titleView=findViewById(R.id.title_convert);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_NO) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        topPager=findViewById(R.id.top_menu_viewPager3);
        // The two adapters differ only in their last argument: 0 for this top menu and 2 for the
        // converter pager below.
        ThemeFragmentAdapter adapter=new ThemeFragmentAdapter(getSupportFragmentManager(),getLifecycle(),
                0);
        topPager.setAdapter(adapter);

        indicator =findViewById(R.id.top_menu_circle3);
        barView=findViewById(R.id.convert_activity_bar_view);
        indicator.setViewPager(topPager);
        // Registering the indicator's observer keeps its dot count in step with later changes to
        // the adapter's data.
        adapter.registerAdapterDataObserver(indicator.getAdapterDataObserver());
        //底部菜单栏
        LinearLayout linearLayout = findViewById(R.id.bottom_menu_sheet_convert);
        bottomSheet=BottomSheetBehavior.from(linearLayout);
        int totalHeight=getResources().getDisplayMetrics().heightPixels;
        // Converts 303 dp to pixels, rounded to the nearest pixel: at density 3.0, 303 * 3 + 0.5 =
        // 909.5, which the cast turns into 909.
        int dpSheetHeight=(int)(getResources().getDisplayMetrics().density*303+0.5f);
        // The peek height is the screen height minus that sheet height; on a screen 2400 pixels
        // tall at density 3.0 it is 2400 - 909 = 1491 pixels.
        bottomSheet.setPeekHeight(totalHeight-dpSheetHeight);
        // Because the sheet is not hideable and opens expanded, it can be dragged between peek and
        // expanded but not dismissed; onPause sets it to expanded again.
        bottomSheet.setHideable(false);
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);

        pager =findViewById(R.id.viewPager2_convert);//底部选择器
        ThemeFragmentAdapter adapterConvert=new ThemeFragmentAdapter(getSupportFragmentManager(),getLifecycle(),
                2);
        pager.setAdapter(adapterConvert);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position){
                // Positions map to converters in the same order as the switch in onResume, from 0
                // for area to 11 for angle, so a change to one order requires the same change to
                // the other. A position outside 0 to 11 leaves the title, the icon and
                // AppFlags.convertPosition unchanged.
                switch (position) {
                    case 0:
                        // Stored in a static field so the position outlives this activity instance
                        // and is restored by the next onResume.
                        AppFlags.convertPosition=0;
                        titleView.setText(getString(R.string.area));
                        iconView.setImageDrawable(
                                getDrawable(R.drawable.ic_area_icon));break;
                    case 1:
                        AppFlags.convertPosition=1;
                        titleView.setText(getString(R.string.speed));
                        iconView.setImageDrawable(
                                getDrawable(R.drawable.ic_speed_icon));break;
                    case 2:
                        AppFlags.convertPosition=2;
                        titleView.setText(getString(R.string.temperature));
                        iconView.setImageDrawable(
                                getDrawable(R.drawable.ic_temp_icon));break;
                    case 3:
                        AppFlags.convertPosition=3;
                        titleView.setText(getString(R.string.length));
                        iconView.setImageDrawable(
                                getDrawable(R.drawable.ic_ruler_icon));break;
                    case 4:
                        AppFlags.convertPosition=4;
                        titleView.setText(getString(R.string.Memory));
                        iconView.setImageDrawable(
                                getDrawable(R.drawable.ic_memory_icon));break;
                    case 5:
                        AppFlags.convertPosition=5;
                        titleView.setText(getString(R.string.Power));
                        iconView.setImageDrawable(
                                getDrawable(R.drawable.ic_power_icon));break;
                    case 6:
                        AppFlags.convertPosition=6;
                        titleView.setText(getString(R.string.Volume));
                        iconView.setImageDrawable(
                                getDrawable(R.drawable.ic_volume_icon));break;
                    case 7:
                        AppFlags.convertPosition=7;
                        titleView.setText(getString(R.string.Money));
                        iconView.setImageDrawable(
                                getDrawable(R.drawable.ic_money_icon));break;
                    case 8:
                        AppFlags.convertPosition=8;
                        titleView.setText(getString(R.string.convert_time));
                        iconView.setImageDrawable(
                                getDrawable(R.drawable.ic_time_icon));break;
                    case 9:
                        AppFlags.convertPosition=9;
                        titleView.setText(getString(R.string.convert_weight));
                        iconView.setImageDrawable(
                                getDrawable(R.drawable.ic_weight_icon));break;
                    case 10:
                        AppFlags.convertPosition=10;
                        titleView.setText(getString(R.string.convert_heat));
                        iconView.setImageDrawable(
                                getDrawable(R.drawable.ic_icon_heat));break;
                    case 11:
                        AppFlags.convertPosition=11;
                        titleView.setText(getString(R.string.convert_angle));
                        iconView.setImageDrawable(
                                getDrawable(R.drawable.ic_angle_icon));break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        });

        //返回按钮
        backButton.setOnClickListener(new MultiActionClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        //恢复到原来的默认位置
        try {
            // Moves to the stored page first, so the switch below refreshes that page's fragment;
            // the name of the refresh method differs by class.
            pager.setCurrentItem(AppFlags.convertPosition);
            switch (pager.getCurrentItem()) {
                case 0x00:
                    // page returns null when no fragment of that class is attached yet; each case
                    // checks for null and skips the refresh in that case.
                    AreaConvertFragment fragment1 = page(AreaConvertFragment.class);
                    if (fragment1 != null) fragment1.updateUnitLabels();
                    break;
                case 0x01:
                    SpeedConvertFragment fragment2 = page(SpeedConvertFragment.class);
                    if (fragment2 != null) fragment2.updateUnitLabels();
                    break;
                case 0x02:
                    TempConvertFragment fragment3 = page(TempConvertFragment.class);
                    if (fragment3 != null) fragment3.updateUnits();
                    break;
                case 0x03:
                    LengthFragment fragment4 = page(LengthFragment.class);
                    if (fragment4 != null) fragment4.refreshUnitLabels();
                    break;
                case 0x04:
                    MemoryFragment fragment5 = page(MemoryFragment.class);
                    if (fragment5 != null) fragment5.refreshUnitLabels();
                    break;
                case 0x05:
                    PowerConvertFragment fragment6 = page(PowerConvertFragment.class);
                    if (fragment6 != null) fragment6.updateUnitLabels();
                    break;
                case 0x06:
                    VolumeFragment fragment7 = page(VolumeFragment.class);
                    if (fragment7 != null) fragment7.refreshUnitLabels();
                    break;
                case 0x07:
                    MoneyConvertFragment fragment8 = page(MoneyConvertFragment.class);
                    if (fragment8 != null) fragment8.refreshConversion();
                    break;
                case 0x08:
                    TimeConvertFragment fragment9 = page(TimeConvertFragment.class);
                    if (fragment9 != null) fragment9.updateUnitLabels();
                    break;
                case 0x09:
                    WeightConvertFragment fragment10 = page(WeightConvertFragment.class);
                    if (fragment10 != null) fragment10.updateUnitLabels();
                    break;
                case 0x0a:
                    ConvertHeatFragment fragment11 = page(ConvertHeatFragment.class);
                    if (fragment11 != null) fragment11.updateUnitLabels();
                    break;
                case 0x0b:
                    AngleConvertFragment fragment12 = page(AngleConvertFragment.class);
                    if (fragment12 != null) fragment12.refreshUnits();
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
            Logger.error("转换页面出现异常");
        }
        //检查themeColor
        int tintColor = ThemeColors.tagColor(this.themeColor, this.accentColor, this);
        if (tintColor != 0) {
            //色彩设置
            pager.getChildAt(0x00).setOverScrollMode(View.OVER_SCROLL_NEVER);
            topPager.getChildAt(0x00).setOverScrollMode(View.OVER_SCROLL_NEVER);
            int[]indexLayout=new int[]{R.drawable.background_tag_blue,R.drawable.background_tag_yellow,
            R.drawable.background_tag_green,R.drawable.background_tag_orange,
            R.drawable.background_tag_violet,R.drawable.background_tag_red,R.drawable.background_tag_gary};
            // A themeColor from 0 to 6 picks the matching entry of indexLayout, so 2 gives
            // background_tag_green; any value below 0 or from 7 up uses ic_background_gray_press
            // instead, which keeps the array index in range.
            indicator.changeIndicatorResource((themeColor<0 || themeColor>=7) ?
                    R.drawable.ic_background_gray_press :
                    indexLayout[themeColor]);
            if (useTint) {
                // The text color is derived from the tint and used for the title, icon and back
                // button; the status bar takes the tint as its color, with the result of
                // ThemeColors.needsDarkText as the third argument.
                int colorText = ThemeColors.tagTextColor(tintColor, this);
                barView.setBackgroundColor(tintColor);
                ColorUtils.setStatusBar(this, tintColor, ThemeColors.needsDarkText(tintColor, this));
                titleView.setTextColor(colorText);
                // Index 0 of getCompoundDrawables is the left drawable; it keeps its bounds, which
                // setCompoundDrawables requires, so it can be tinted and set back in the same
                // place.
                Drawable back = backButton.getCompoundDrawables()[0x00];
                back.setTint(colorText);
                backButton.setCompoundDrawables(back, null, null, null);
                backButton.setTextColor(colorText);
                iconView.setColorFilter(colorText);
            }
        }
    }

    /**
     * The converter page of this class. The top menu pager's pages carry the same "f0", "f1" tags,
     * so the pages are told apart by class rather than by tag.
     */
    private <T extends Fragment> T page(Class<T> type) {
        // Returns the first fragment of this class or a subclass held by the activity's fragment
        // manager, or null if there is none; child fragments of those fragments are not searched.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    @Override
    public void onStop() {
        super.onStop();
        //退出时颜色处理
        Button backButton=this.backButton;
        // Resets the back button's arrow and text to font_black, undoing the tint from onResume;
        // the bar, title and icon keep their colors.
        final int blackColor=getColor(R.color.font_black);
        Drawable back=backButton.getCompoundDrawables()[0x00];
        back.setTint(blackColor);
        backButton.setCompoundDrawables(back,null,null,null);
        backButton.setTextColor(blackColor);
    }

    /**
     * 监听深色模式的切换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the two defined night states change the local mode; for any other value the mode
        // stays as it is, but recreate still runs.
        switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO:
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
        }
        recreate();
    }

    @Override
    public void onDestroy() {
        // The adapter is detached and these fields are cleared before super.onDestroy; no code may
        // use pager, topPager, indicator or barView after this point.
        pager.setAdapter(null);
        pager=null;
        topPager=null;
        indicator=null;
        barView=null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The sheet is set to expanded before pausing, so it is expanded when the activity comes
        // back.
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        super.onPause();
    }
}
