/*
 * Guards the ledger behind a six-digit PIN read from encrypted preferences. onActivityCreated
 * chooses the path: with the PIN off it navigates straight to the remembered page. Otherwise it
 * parses the stored PasswordRecord into a PasswordLock and shows the remaining lock-out time if
 * locked; with no record it either skips to page 0 or asks for a new PIN. Keypad presses go
 * through onClick and appendDigit into inputBuffer, and updateIndicators lights one dot per digit
 * and checks the sixth digit with the lock. The forget-password link opens the device-credential
 * screen through a launcher registered in onCreate, and onPause writes the lock's record back as
 * JSON.
 */
package com.example.simplecalculate.ui.account;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.example.calculate.R;

import app.account.helpers.AccountViewModel;
import app.account.helpers.ClickHandler;
import app.account.helpers.BackKeyListener;
import app.account.helpers.EncryptedPrefs;
import app.account.helpers.SetPasswordClickListener;
import app.ledger.AppFlags;
import app.ledger.PasswordLock;
import app.ledger.PasswordRecord;
import database.ResultWrapper;
import com.google.gson.Gson;
import logging.Logger;
import app.text.MessageFormatter;
import app.calc3.ColorUtils;
import app.calc3.ThemeColors;

/**
 * The fragment is its own click listener, so one onClick dispatches the keypad, clear, exit and
 * forget-password views by id.
 */
public class PassWordFragment extends Fragment implements View.OnClickListener {
    // 默认状态
    public static final int DEFAULT_STATE = 0;
    /**
     * Digits typed so far; its length of 0 to 6 decides which indicator dots are lit.
     */
    public final StringBuilder inputBuffer = new StringBuilder();

    // 密码显示器
    public Button num1Button;
    public Button num2Button;
    public Button num3Button;
    public Button num4Button;
    public Button num5Button;
    public Button num6Button;
    public ImageButton clearButton;
    public Animation shakeAnimation;
    public TextView hintText;
    public TextView forgetPwdText;
    /**
     * Copy of the showForgetPassword setting, used by appendDigit when it shows the locked-out
     * message.
     */
    public boolean forgetPwdVisible;

    public int themeIndex;
    public int secondaryThemeIndex;
    public ActivityResultLauncher<Intent> credentialLauncher;
    public AccountViewModel viewModel;
    public int themeColor;
    public PasswordLock passwordLock;
    /**
     * Stays null when no stored record was parsed, which sends onActivityCreated down the new-PIN
     * path.
     */
    public PasswordRecord savedPassword;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(AccountViewModel.class);
        // With the PIN switched off in the settings the lock is skipped.
        if (!viewModel.getSettingsLiveData().getValue().passwordEnabled) {
            // The return skips loading the record, the theme colour and the new-PIN dialog
            // altogether.
            navigateToPage(requireView(), viewModel.getSettingsLiveData().getValue().selectedIndex);
            return;
        }
        final EncryptedPrefs store = EncryptedPrefs.getInstance(requireContext());
        // The stored value is the JSON of a PasswordRecord, the same form onPause writes back
        // under this key.
        final String password = store.prefs.getString("password", "");
        // 使用ApplicationContext加载抖动动画
        shakeAnimation = AnimationUtils.loadAnimation(requireContext().getApplicationContext(), R.anim.shake);
        if (ColorUtils.allNotEmpty(password)) {
            Gson gson = new Gson();
            savedPassword = (PasswordRecord) gson.fromJson(password, PasswordRecord.class);
            passwordLock = new PasswordLock(savedPassword);
            int lockState = passwordLock.computeLockState();
            // While locked, the hint shows the remaining minutes filled into the pwd_await_input
            // text.
            if (lockState != DEFAULT_STATE) {
                long remainingLockMinutes = passwordLock.getRemainingLockMinutes();
                String await_input = MessageFormatter.format(requireContext().getString(R.string.pwd_await_input), remainingLockMinutes);
                hintText.setText(await_input);
                // forgetPwdVisible is assigned only at the end of this method, so the setting is
                // read here directly.
                forgetPwdText.setVisibility(viewModel.getSettingsLiveData().getValue().showForgetPassword ? View.VISIBLE : View.GONE);
            }
            // The log line masks the value instead of printing the stored password.
            Logger.tag("PassWordFragment").log("密码：%s", "***");
        }

        themeIndex = viewModel.getThemeColor();
        secondaryThemeIndex = viewModel.getAccentColor();

        themeColor = ThemeColors.tagColor(themeIndex, secondaryThemeIndex, requireContext());
        // A result of 0 means no theme colour, so the app's primary colour is used; the dialog's
        // confirm button takes this value.
        if (themeColor == 0) {
            themeColor = requireContext().getColor(R.color.colorPrimary);
        } else {
            themeColor = ThemeColors.tagColor(themeIndex, secondaryThemeIndex, requireContext());
        }

        // With no stored record, the skipLock flag opens the income page at once; otherwise the
        // user must set a PIN first.
        if (savedPassword == null) {
            if (AppFlags.skipLock) {
                navigateToPage(requireView(), 0);
                return;
            }
            showNewPasswordDialog();
        }

        forgetPwdVisible = viewModel.getSettingsLiveData().getValue().showForgetPassword;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 在 Fragment 创建时注册锁屏凭据验证的启动器
        credentialLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultWrapper(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        shakeAnimation = null;
        clearButton = null;
        num1Button = null;
        num2Button = null;
        num3Button = null;
        num4Button = null;
        num5Button = null;
        num6Button = null;
        hintText = null;
        forgetPwdText = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Writes the lock's record back under the same key it was read from; nothing is saved when
        // no record was loaded.
        if (passwordLock != null) {
            if (passwordLock.record != null) {
                final EncryptedPrefs store = EncryptedPrefs.getInstance(requireContext());
                store.saveString("password", new Gson().toJson(passwordLock.record));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The clear button and the forget-password link take the theme colour each time the page
        // comes back to the front.
        int resolveColor = ThemeColors.tagColor(themeIndex, secondaryThemeIndex, requireContext());
        if (resolveColor != 0) {
            clearButton.setBackgroundColor(resolveColor);
            forgetPwdText.setTextColor(resolveColor);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pass_word, container, false);

        // 清理StringBuilder
        inputBuffer.delete(0, inputBuffer.length());

        // 注册按钮点击事件
        ImageButton exitButton = view.findViewById(R.id.pwd_exit_btn);
        clearButton = view.findViewById(R.id.pwd_clear_btn);

        Button zeroButton = view.findViewById(R.id.pwd_0_btn);
        Button firstButton = view.findViewById(R.id.pwd_1_btn);
        Button secondButton = view.findViewById(R.id.pwd_2_btn);
        Button thirdButton = view.findViewById(R.id.pwd_3_btn);
        Button fourButton = view.findViewById(R.id.pwd_4_btn);
        Button fiveButton = view.findViewById(R.id.pwd_5_btn);
        Button sixButton = view.findViewById(R.id.pwd_6_btn);
        Button sevenButton = view.findViewById(R.id.pwd_7_btn);
        Button eightButton = view.findViewById(R.id.pwd_8_btn);
        Button nineButton = view.findViewById(R.id.pwd_9_btn);

        // 绑定密码显示器
        num1Button = view.findViewById(R.id.pwd_num1_btn);
        num2Button = view.findViewById(R.id.pwd_num2_btn);
        num3Button = view.findViewById(R.id.pwd_num3_btn);
        num4Button = view.findViewById(R.id.pwd_num4_btn);
        num5Button = view.findViewById(R.id.pwd_num5_btn);
        num6Button = view.findViewById(R.id.pwd_num6_btn);

        hintText = view.findViewById(R.id.pwd_hint_tv);
        forgetPwdText = view.findViewById(R.id.pwd_hint_forget_pwd_tv);

        exitButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        zeroButton.setOnClickListener(this);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        fiveButton.setOnClickListener(this);
        sixButton.setOnClickListener(this);
        sevenButton.setOnClickListener(this);
        eightButton.setOnClickListener(this);
        nineButton.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);

        return view;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Each digit key passes its digit to appendDigit; the other ids handle exit, delete and
        // device-credential recovery.
        switch (v.getId()) {
            case R.id.pwd_0_btn:
                appendDigit("0", v);
                break;
            case R.id.pwd_1_btn:
                appendDigit("1", v);
                break;
            case R.id.pwd_2_btn:
                appendDigit("2", v);
                break;
            case R.id.pwd_3_btn:
                appendDigit("3", v);
                break;
            case R.id.pwd_4_btn:
                appendDigit("4", v);
                break;
            case R.id.pwd_5_btn:
                appendDigit("5", v);
                break;
            case R.id.pwd_6_btn:
                appendDigit("6", v);
                break;
            case R.id.pwd_7_btn:
                appendDigit("7", v);
                break;
            case R.id.pwd_8_btn:
                appendDigit("8", v);
                break;
            case R.id.pwd_9_btn:
                appendDigit("9", v);
                break;
            case R.id.pwd_exit_btn:
                requireActivity().finish();
                break;
            case R.id.pwd_clear_btn:
                // Removes only the last digit; with an empty buffer nothing happens. Redrawing
                // with length 0 reaches the default branch, which clears every dot.
                if (inputBuffer.length() > 0) {
                    inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
                    Logger.tag("PassWordFragment").log("当前删除后密码：%s", "***");
                    updateIndicators(v);
                }
                break;
            case R.id.pwd_hint_forget_pwd_tv:
                KeyguardManager km = requireActivity().getSystemService(KeyguardManager.class);
                // Passing null for the title and description keeps the system's default text; the
                // method returns null when the device has no secure lock screen, which the else
                // branch logs.
                Intent intent = km.createConfirmDeviceCredentialIntent(null, null);
                if (intent != null) {
                    credentialLauncher.launch(intent);
                } else {
                    Logger.error("获取手机锁屏密码出现验证错误");
                }
                break;
            default:
                break;
        }
    }

    public void appendDigit(CharSequence digit, View view) {
        // While locked out, no digit is added; the hint shows the wait time and shakes instead.
        int lockState = passwordLock.computeLockState();
        if (lockState != DEFAULT_STATE) {
            forgetPwdText.setVisibility(forgetPwdVisible ? View.VISIBLE : View.GONE);

            long remainingLockMinutes = passwordLock.getRemainingLockMinutes();
            String await_input = MessageFormatter.format(requireContext().getString(R.string.pwd_await_input), remainingLockMinutes);
            hintText.setText(await_input);

            hintText.startAnimation(shakeAnimation);
            return;
        }

        // Once the record holds more than six attempts, the hint is reset to the normal input
        // prompt before the digit is taken.
        if (passwordLock.record.attempts > 6) {
            hintText.setText(getResources().getString(R.string.pwd_input_hint));
        }

        inputBuffer.append(digit);
        // The attempt is logged one-based, so a record with 2 attempts logs the third try.
        Logger.tag("PassWordFragment").log("当前正在第%s次输入密码：%s", passwordLock.record.attempts + 1, "***");
        updateIndicators(view);
    }

    // The device-credential screen confirmed the user: the ledger opens as after a right PIN.
    public void onLockVerified() {
        // Same destination as a correct PIN: the page index remembered in the settings.
        navigateToPage(requireView(), viewModel.getSettingsLiveData().getValue().selectedIndex);
    }

    /**
     * The page index (0 income, 1 expense, 2 summary, 3 settings) selects the destination; any
     * other index falls back to the income page.
     */
    public final void navigateToPage(View view, int page) {
        final NavController controller = Navigation.findNavController(view);
        // 当前目的地是否为 navigation_password
        NavDestination currentDestination = controller.getCurrentDestination();
        // The action ids are valid only from the password destination, so elsewhere the
        // destination id itself is used; for example, page 2 from the password page uses
        // action_navigation_password_to_navigation_summary.
        boolean onPasswordPage = (currentDestination != null) && (currentDestination.getId() == R.id.navigation_password);

        int targetPage;
        // 按页面枚举序号选择导航目标
        switch (page) {
            case 1:
                targetPage = onPasswordPage ? R.id.action_navigation_password_to_navigation_expense : R.id.navigation_expense;
                break;
            case 2:
                targetPage = onPasswordPage ? R.id.action_navigation_password_to_navigation_summary : R.id.navigation_summary;
                break;
            case 3:
                targetPage = onPasswordPage ? R.id.action_navigation_password_to_navigation_config : R.id.navigation_config;
                break;
            default:
                targetPage = onPasswordPage ? R.id.action_passWordFragment_to_navigation_income : R.id.navigation_income;
                break;
        }
        // 进入下一个页面
        controller.navigate(targetPage, null, null);
    }

    // 点击切换显示器
    public void updateIndicators(final View view) {
        // A length of n lights the first n dots; for example, 3 lights dots 1 to 3, clears 4 and 5
        // here and clears 6 after the switch.
        switch (inputBuffer.length()) {
            case 1:
                num1Button.setSelected(true);
                num2Button.setSelected(false);
                num3Button.setSelected(false);
                num4Button.setSelected(false);
                num5Button.setSelected(false);
                break;
            case 2:
                num1Button.setSelected(true);
                num2Button.setSelected(true);
                num3Button.setSelected(false);
                num4Button.setSelected(false);
                num5Button.setSelected(false);
                break;
            case 3:
                num1Button.setSelected(true);
                num2Button.setSelected(true);
                num3Button.setSelected(true);
                num4Button.setSelected(false);
                num5Button.setSelected(false);
                break;
            case 4:
                num1Button.setSelected(true);
                num2Button.setSelected(true);
                num3Button.setSelected(true);
                num4Button.setSelected(true);
                num5Button.setSelected(false);
                break;
            case 5:
                num1Button.setSelected(true);
                num2Button.setSelected(true);
                num3Button.setSelected(true);
                num4Button.setSelected(true);
                num5Button.setSelected(true);
                break;
            case 6:
                num1Button.setSelected(true);
                num2Button.setSelected(true);
                num3Button.setSelected(true);
                num4Button.setSelected(true);
                num5Button.setSelected(true);
                num6Button.setSelected(true);
                // Only the sixth digit triggers a check; on a match the page changes and the dots
                // are left as they are.
                boolean isPass = passwordLock.verifyPassword(inputBuffer.toString());
                if (isPass) {
                    navigateToPage(view, viewModel.getSettingsLiveData().getValue().selectedIndex);
                    return;
                }
                // 获取Vibrator系统服务并震动
                Vibrator mVibrator = (Vibrator) requireActivity().getSystemService(Context.VIBRATOR_SERVICE);
                if (mVibrator != null) {
                    mVibrator.vibrate(100);
                }
                // The reset is posted so it runs after the current click has been handled; it then
                // redraws with length 0, which clears every dot.
                num6Button.post(() -> {
                    inputBuffer.setLength(0);
                    updateIndicators(view);
                });
                return;
            // Length 0, or anything above 6, clears all six dots and empties the buffer.
            default:
                num1Button.setSelected(false);
                num2Button.setSelected(false);
                num3Button.setSelected(false);
                num4Button.setSelected(false);
                num5Button.setSelected(false);
                num6Button.setSelected(false);
                // 显示非法的则清空
                inputBuffer.delete(DEFAULT_STATE, inputBuffer.length());
                return;
        }
        // Reached only for lengths 1 to 5, where the sixth dot must be off.
        num6Button.setSelected(false);
    }

    /**
     * Shows a dialog asking for a new PIN and its confirmation; the confirm button's listener gets
     * both fields and the dialog.
     */
    public void showNewPasswordDialog() {
        View dialogView = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_new_password_layout, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        TextView title = dialogView.findViewById(R.id.new_pwd_title_tv);
        final EditText password = dialogView.findViewById(R.id.new_pwd_update_et);
        final EditText confirmPasswd = dialogView.findViewById(R.id.dialog_new_account_enter_psd_tv);
        Button cancelBtn = dialogView.findViewById(R.id.new_pwd_cancel_btn);
        Button enterBtn = dialogView.findViewById(R.id.new_pwd_enter_btn);

        Logger.root.log("设置弹窗主题颜色%s", Integer.toHexString(themeColor));
        enterBtn.setTextColor(themeColor);

        title.setText(getString(R.string.pwd_setting));
        confirmPasswd.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // Both fields get number-only input, matching the digit keypad used for checking.
        password.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        ColorUtils.focusInput(dialog, password);

        cancelBtn.setOnClickListener(new ClickHandler(this, dialog));

        enterBtn.setOnClickListener(new SetPasswordClickListener(this, password, confirmPasswd, dialog));

        // The key listener takes this fragment, so a back press in the dialog is handled with
        // access to the page.
        dialog.setOnKeyListener(new BackKeyListener(this));

        // Taps outside cannot close the dialog; the back key still can, since it stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int width = requireContext().getResources().getDisplayMetrics().widthPixels;
        // The width is whole-number five sixths of the screen: 1080 px gives 1080 / 6 * 5 = 900,
        // and 1085 px gives 180 * 5 = 900 as well.
        dialogWindow.setLayout(width / 6 * 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
    }
}
