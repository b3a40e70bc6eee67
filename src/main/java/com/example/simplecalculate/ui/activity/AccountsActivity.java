/*
 * Hosts the ledger screen: a bottom navigation bar bound to a navigation host fragment, a floating
 * action button, and expense spinners that are filled on request. onCreate restores an
 * AccountSettings object from JSON in encrypted preferences, overwrites its colors with the
 * AppFlags values, derives a tint and asks the view model to load its data. onPause writes the
 * settings back under the same "config" key, together with the current tab. onResume tints the
 * navigation bar and the button, and a night-mode change recreates the activity.
 */
package com.example.simplecalculate.ui.activity;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.example.calculate.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.google.gson.Gson;

import base.BaseActivity;

import app.account.helpers.AccountViewModel;
import app.account.helpers.MultiActionClickListener;
import app.account.helpers.EncryptedPrefs;

import app.accounts.tags.NavDestinationListener;
import app.ledger.AppFlags;
import app.ledger.AccountSettings;

import logging.Logger;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.angmarch.views.NiceSpinner;

import com.bigkoo.pickerview.view.TimePickerView;

import app.calc3.ColorUtils;
import app.calc3.ThemeColors;

import database.ExpressionSource;

public class AccountsActivity extends BaseActivity {

    //主页底部导航栏
    public BottomNavigationView bottomNav;
    //账户底部悬浮按钮
    public FloatingActionButton floatingButton;
    /**
     * Dismissed in onDestroy if it is still showing; a dialog left open after its activity is
     * destroyed is reported as a leaked window.
     */
    public AlertDialog spinnerDialog;
    //日期保存
    public Date lastSaveDate;
    //默认索引0
    public static final int defaultIndex = 0x00;
    /**
     * Starts at 0, is replaced in onCreate by the saved tab and is written back into the settings
     * in onPause.
     */
    public int currentTab = defaultIndex;
    public AccountViewModel accountViewModel;
    //相关颜色
    public int themeColor;
    public int accentColor;
    public int tintColor;

    //日期选择器
    public TimePickerView datePicker;

    @Override
    public void onBackPressed() {
        // Sends back presses through the OnBackPressedDispatcher, so callbacks registered with it
        // run before the default handling.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.root.log("开始主题设置");
        //设置状态栏
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_NO) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_accounts);
        floatingButton = findViewById(R.id.account_floating_button);
        //创建viewModel
        accountViewModel = new ViewModelProvider(this).get(AccountViewModel.class);
        //从sharedPreference加载配置
        String configJson = EncryptedPrefs.getInstance(this).prefs.getString("config", "");
        // Only a string that ColorUtils.allNotEmpty accepts is parsed; otherwise the view model
        // keeps the settings it already holds.
        if(ColorUtils.allNotEmpty(configJson)){
            AccountSettings temp = (AccountSettings)
                    new Gson().fromJson(configJson, AccountSettings.class);
            // setValue replaces the settings object as a whole; this is the object that the rest
            // of onCreate reads and changes, and that onPause saves.
            accountViewModel.getSettingsLiveData().setValue(temp);
        }
        Logger.root.log("加载主题设置完成");
        // The ledger opens on the saved tab, so that tab is the current one until another is picked.
        currentTab = accountViewModel.getSettingsLiveData().getValue().selectedIndex;
        themeColor=AppFlags.themeType;
        accentColor=AppFlags.customColor;
        accountViewModel.getSettingsLiveData().getValue().themeColor=themeColor;
        // The AppFlags colors overwrite the ones restored from JSON, so the stored colors never
        // take precedence over the current flags; the view model's getters then supply the values
        // used for the tint.
        accountViewModel.getSettingsLiveData().getValue().accentColor=accentColor;
        //检查themeColor
        themeColor = accountViewModel.getThemeColor();
        accentColor = accountViewModel.getAccentColor();
        //检查主题色
        tintColor = ThemeColors.tagColor(themeColor, accentColor, this) != 0 ? ThemeColors.tagColor(themeColor, accentColor, this) : getColor(R.color.colorPrimary);
        //初始化数据
        accountViewModel.loadYearList(0);
        // These loads run on every creation, including the recreation that follows a night-mode
        // change, and each pair covers the arguments 0 and 1.
        accountViewModel.loadYearList(1);
        accountViewModel.loadYearSummaries(0);
        accountViewModel.loadYearSummaries(1);
        accountViewModel.loadAllCategories(accountViewModel.getAccountName());
        accountViewModel.loadAllYearTotals(accountViewModel.getAccountName());

        //获取主页底部导航栏及其控制器
        bottomNav = findViewById(R.id.account_nav_view);
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_account_fragment);
        // Fails here with a NullPointerException if the layout has no fragment under
        // nav_account_fragment, rather than on the next line.
        Objects.requireNonNull(host);
        NavController navController = host.getNavController();
        NavigationUI.setupWithNavController(bottomNav, navController);
        // Looks up the controller of the same host fragment as navController, this time through
        // the view tree.
        NavController navController1 = Navigation.findNavController(this, R.id.nav_account_fragment);
        // Replaces the item-selected listener that setupWithNavController just installed, so taps
        // go to ExpressionSource along with the controller; the destination listener added during
        // setup still updates the checked item.
        bottomNav.setOnNavigationItemSelectedListener(new ExpressionSource(this, navController1));
        host.getNavController().addOnDestinationChangedListener(new NavDestinationListener(this));

        floatingButton.setOnClickListener(new MultiActionClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // currentTab is copied into the settings just before they are serialized, so the next
        // onCreate opens on this tab.
        accountViewModel.getSettingsLiveData().getValue().selectedIndex = currentTab;
        Logger.root.log("储存配置信息:%s", new Gson().toJson(accountViewModel.getSettingsLiveData().getValue()));
        // The settings are serialized a second time for storage; the key must stay "config" to
        // match the read in onCreate.
        EncryptedPrefs.getInstance(this).saveString("config", new Gson().toJson(accountViewModel.getSettingsLiveData().getValue()));
    }

    @Override
    public void onResume() {
        //设置导航栏颜色
        int themeColor = ThemeColors.tagColor(this.themeColor, this.accentColor, this);
        // A zero from tagColor leaves the colors of the bar and the button as set by their layout.
        if (themeColor != 0) {
            // The unchecked state comes first and maps to tag_gray, and the checked state maps to
            // the theme color; a ColorStateList uses the first state set that matches.
            int[][] states = new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}};
            int[] colors = new int[]{getColor(R.color.tag_gray), themeColor};
            ColorStateList listTint = new ColorStateList(states, colors);
            bottomNav.setItemIconTintList(listTint);
            bottomNav.setItemTextColor(listTint);
            floatingButton.setBackgroundTintList(ColorStateList.valueOf(themeColor));
        }
        super.onResume();
    }

    /**
     * 监听深色模式的切换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Maps the system night flag onto the local night mode; any other value keeps the current
        // mode, and the activity is recreated in either case.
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

    /**
     * 关闭仍在显示的对话框
     */
    @Override
    public void onDestroy() {
        if (spinnerDialog != null && spinnerDialog.isShowing())
            spinnerDialog.dismiss();
        super.onDestroy();
    }

    //填充spinner的逻辑
    public final void fillSpinner(NiceSpinner spinner, int index) {
        // Indexes 0 to 3 select expense_daily, expense_social, expense_fix and expense_work, so
        // index 2 gives the spinner the fix array. Any other index only resets the selection to 0
        // and returns before attachDataSource, so the spinner keeps its previous data.
        List<String> dataSet;
        switch (index) {
            case 0:
                //日常开销
                dataSet = Arrays.asList(getResources().getStringArray(R.array.expense_daily));
                break;
            case 1:
                //社交开支
                dataSet = Arrays.asList(getResources().getStringArray(R.array.expense_social));
                break;
            case 2:
                //固定开支
                dataSet = Arrays.asList(getResources().getStringArray(R.array.expense_fix));
                break;
            case 3:
                //工作开销
                dataSet = Arrays.asList(getResources().getStringArray(R.array.expense_work));
                break;
            default:
                spinner.setSelectedIndex(0x00);
                return;
        }
        spinner.attachDataSource(dataSet);
    }
}
