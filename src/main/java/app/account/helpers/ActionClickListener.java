/*
 * One click listener serves six screens: the constructor chosen fixes type and target, and onClick
 * switches on type, casts target back and runs that screen's action. Type 0 opens the
 * change-password dialog for ConfigFragment, which reads the stored record and refuses to open
 * while the lock is active. Type 1 navigates up, and types 2 and 4 finish their activity. Type 3
 * sends the privacy guide onward by a flag or a device check. The default, type 5, copies theme
 * choices into AppFlags, saves state and then restarts or closes the screen. The dialog's enter
 * button hands the three input fields to PasswordResetClickListener.
 */
package app.account.helpers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;

import com.example.calculate.R;
import com.example.simplecalculate.ui.account.ConfigFragment;
import com.example.simplecalculate.ui.account.FilterDataFragment;
import com.example.simplecalculate.ui.activity.FeedbackActivity;
import com.example.simplecalculate.ui.activity.GuideActivity;
import com.example.simplecalculate.ui.activity.GuidePrivacyActivity;
import com.example.simplecalculate.ui.activity.GuideThemeActivity;
import com.example.simplecalculate.ui.activity.MainActivity;
import com.example.simplecalculate.ui.activity.WebActivity;

import app.calc2.ThemeGuideFragment;
import app.ledger.AppFlags;
import app.ledger.PasswordLock;
import app.ledger.PasswordRecord;
import com.google.gson.Gson;
import logging.Logger;
import state.StateSaver;
import app.text.MessageFormatter;
import app.calc3.ColorUtils;
import app.calc3.DateUtils;

public final class ActionClickListener
    implements View.OnClickListener {

  /**
   * Set only by the constructors to a value from 0 to 5, and each value matches one branch of the
   * switch in onClick.
   */
  public final int type;
  /**
   * Screen the action works on; onClick casts it to the class its constructor took, so type and
   * target must stay paired.
   */
  public final Object target;

  public ActionClickListener(ConfigFragment configFragment) {
    this.type = 0;
    this.target = configFragment;
  }

  public ActionClickListener(FilterDataFragment filterDataFragment) {
    this.type = 1;
    this.target = filterDataFragment;
  }

  public ActionClickListener(GuideActivity guideActivity) {
    this.type = 2;
    this.target = guideActivity;
  }

  public ActionClickListener(GuidePrivacyActivity guidePrivacyActivity) {
    this.type = 3;
    this.target = guidePrivacyActivity;
  }

  public ActionClickListener(WebActivity webActivity) {
    this.type = 4;
    this.target = webActivity;
  }

  public ActionClickListener(ThemeGuideFragment themeGuideFragment) {
    this.type = 5;
    this.target = themeGuideFragment;
  }

  @Override
  public final void onClick(View v) {
    switch (this.type) {
      case 0:
        ConfigFragment config = (ConfigFragment) this.target;

        LayoutInflater inflater = LayoutInflater.from(config.requireContext());
        View dialogView = inflater.inflate(R.layout.dialog_new_password_layout, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(config.requireContext());
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        TextView titleTextView = dialogView.findViewById(R.id.new_pwd_title_tv);
        EditText oldPasswordEditText = dialogView.findViewById(R.id.old_pwd_input_et);
        TextView oldPasswordTextView = dialogView.findViewById(R.id.old_pwd_input_hint_tv);
        EditText newPasswordEditText = dialogView.findViewById(R.id.new_pwd_update_et);
        EditText confirmPasswordEditText = dialogView.findViewById(R.id.dialog_new_account_enter_psd_tv);
        Button cancelButton = dialogView.findViewById(R.id.new_pwd_cancel_btn);
        Button enterButton = dialogView.findViewById(R.id.new_pwd_enter_btn);
        enterButton.setTextColor(config.themeColor);
        titleTextView.setText(config.getString(R.string.change_password));
        oldPasswordEditText.setVisibility(View.VISIBLE);
        oldPasswordTextView.setVisibility(View.VISIBLE);
        // An empty string, the default when nothing is stored, counts as having no password and
        // leads to the else branch that hides the old-password fields.
        String oldPassword = EncryptedPrefs.getInstance(config.requireContext()).prefs.getString("password", "");

        if (ColorUtils.allNotEmpty(oldPassword)) {
          // 当前有密码
          Gson gson = new Gson();
          //将json字符串转换为JavaBean
          PasswordRecord newPwd = (PasswordRecord) gson.fromJson(oldPassword, (new PasswordLoadToken(config)).getType());
          // The parsed record and a PasswordLock built from it are kept on the fragment's
          // savedPassword and passwordLock fields.
          config.savedPassword = newPwd;
          config.passwordLock = new PasswordLock(newPwd);
          int unlockTime = config.passwordLock.computeLockState();
          // A nonzero lock state stops here: the user gets a toast with the remaining minutes and
          // a 100 ms vibration, and the dialog is never shown.
          if (unlockTime != 0) {
            String inputText = config.requireContext().getString(R.string.pwd_await_input);
            String alertText = MessageFormatter.format(inputText, config.passwordLock.getRemainingLockMinutes());
            Toast toast = Toast.makeText(config.requireContext().getApplicationContext(), alertText, Toast.LENGTH_SHORT);
            toast.show();
            Vibrator vibrator = (Vibrator) config.requireActivity().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
              vibrator.vibrate(100);
            }
            return;
          } else {
            // Only a masked placeholder is logged, not the stored value.
            Logger.tag("ConfigFragment").log("密码：%s", "******");
          }
        } else {
          // 当前没有密码
          oldPasswordEditText.setVisibility(View.GONE);
          oldPasswordTextView.setVisibility(View.GONE);
        }
        // Numeric raw input brings up the number keypad for all three fields, including the
        // old-password field even when it is hidden.
        oldPasswordEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        confirmPasswordEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        newPasswordEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        ColorUtils.focusInput(dialog, oldPasswordEditText);
        // DismissDialogListener with type 0 simply dismisses this dialog.
        cancelButton.setOnClickListener(new DismissDialogListener(dialog, 0));
        enterButton.setOnClickListener(new PasswordResetClickListener(config, oldPasswordEditText, newPasswordEditText, confirmPasswordEditText, dialog));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // show() 之后设置窗口背景和尺寸
        Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics metrics = config.requireContext().getResources().getDisplayMetrics();
        // Width is five sixths of the screen, divided first in integer math: 1080 px gives 1080 /
        // 6 = 180, times 5 = 900 px. Height follows the content.
        window.setLayout(metrics.widthPixels / 6 * 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The back key may now cancel the dialog, while outside touches still cannot because of
        // the earlier setCanceledOnTouchOutside(false).
        dialog.setCancelable(true);
        break;
      case 1:
        // The nav controller is found from the clicked view, so that view must sit inside a
        // navigation host.
        Navigation.findNavController(v).navigateUp();
        break;
      case 2:
        GuideActivity guideActivity = (GuideActivity) this.target;
        guideActivity.finish();
        break;
      case 3:
        GuidePrivacyActivity privacyActivity = (GuidePrivacyActivity) this.target;
        // The logged flag and device checks are the same ones combined below.
        Logger.root.log("app控制信息：%s，华为：%s，鸿蒙：%s,三星：%s,小米%s", AppFlags.enableTag, ColorUtils.isHuaweiDevice(), ColorUtils.isHarmonyOs(), ColorUtils.isSamsungDevice(), ColorUtils.getManufacturer().contains("mi"));
        // 开关打开或为指定机型时进入主题引导，否则跳转到反馈页
        boolean passedDetection2 = AppFlags.enableTag || ColorUtils.isHarmonyOs() || ColorUtils.isHuaweiDevice() || ColorUtils.isSamsungDevice() || ColorUtils.getManufacturer().contains("mi");
        // Passing clears guideEnable and opens the theme guide. Failing opens FeedbackActivity
        // with a "data" bundle holding the app name and an error message. Both paths finish the
        // privacy screen.
        if (passedDetection2) {
          AppFlags.guideEnable = false;
          Intent intent_2 = new Intent(privacyActivity, GuideThemeActivity.class);
          privacyActivity.startActivity(intent_2);
          privacyActivity.finish();
        } else {
          Intent intent_1 = new Intent(privacyActivity, FeedbackActivity.class);
          Bundle bundle_1 = new Bundle();
          bundle_1.putString("name", DateUtils.getAppName(privacyActivity));
          bundle_1.putString("msg", privacyActivity.getString(R.string.app_err_mag));
          intent_1.putExtra("data", bundle_1);
          privacyActivity.startActivity(intent_1);
          privacyActivity.finish();
        }
        break;
      case 4:
        ((WebActivity) this.target).finish();
        break;
      default:
        ThemeGuideFragment theme = (ThemeGuideFragment) this.target;
        // All six theme choices go into static AppFlags before the state is saved and the screen
        // changes.
        AppFlags.themeMode = theme.textStyle;
        AppFlags.fillThemeEnable = theme.isLightText;
        AppFlags.themeType = theme.primaryColorIndex;
        AppFlags.customColor = theme.themeColor;
        AppFlags.autoHeight = theme.iconStyle;
        boolean soundEnabled = theme.soundEnabled;
        AppFlags.voiceEnable = soundEnabled;
        Logger.root.log("声音状态：%s", soundEnabled);

        StateSaver.Holder.instance.save(theme.requireActivity(), 0, 1);
        // 重启Main
        if (theme.primaryColorIndex == 9) {
          theme.requireActivity().finish();
        } else {
          Intent intent = new Intent(theme.requireActivity(), MainActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          theme.startActivity(intent);
        }
    }
  }
}
