/*
 * Checked-change handler shared by several settings switches and the password switch of a
 * ConfigFragment, and the constructor picks both the mode and the target type. On
 * SettingsActivity, modes 0 to 3 store the switch state in AppFlags.voiceEnable,
 * longShortcutEnable, vibratorEnable or statistic and reapply the activity's primary color. The
 * fragment constructor always uses mode 4. That mode recolors the switch track and writes
 * passwordEnabled into the view model's settings, and when the switch is turned off it shows a
 * hint toast and vibrates.
 */
package app.accounts.tags;

import android.content.Context;
import android.os.Vibrator;
import android.widget.CompoundButton;
import android.widget.Toast;

import app.ledger.AppFlags;

import com.example.calculate.R;
import com.example.simplecalculate.ui.account.ConfigFragment;
import com.example.simplecalculate.ui.activity.SettingsActivity;

public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;

    /**
     * Declared as Object because it holds either a SettingsActivity or a ConfigFragment. Each
     * branch casts it to the type its mode implies, so a mode paired with the wrong target throws
     * ClassCastException.
     */
    public final Object target;

    public SwitchListener(ConfigFragment fragment) {
        this.mode = 4;
        this.target = fragment;
    }

    /**
     * Any mode other than 0 to 3 reaches the default branch, which casts the target to
     * ConfigFragment.
     */
    public SwitchListener(SettingsActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0:
                ((SettingsActivity) target).applyThemeColor(((SettingsActivity) target).primaryColor);
                AppFlags.voiceEnable = isChecked;
                break;
            case 1:
                AppFlags.longShortcutEnable = isChecked;
                ((SettingsActivity) target).applyThemeColor(((SettingsActivity)target).primaryColor);
                break;
            case 2:
                AppFlags.vibratorEnable = isChecked;
                ((SettingsActivity) target).applyThemeColor(((SettingsActivity)target).primaryColor);
                break;
            case 3:
                ((SettingsActivity) target).applyThemeColor(((SettingsActivity) target).primaryColor);
                AppFlags.statistic = isChecked;
                break;
            default:
                //切换登录密码启用状态
                ConfigFragment configFragment = ((ConfigFragment) target);
                configFragment.applyTrackColor(configFragment.themeColor);
                // This changes the object held by the LiveData in place, without setValue, so
                // observers are not notified by this line.
                configFragment.viewModel.getSettingsLiveData().getValue().passwordEnabled = isChecked;
                if (!isChecked) {
                    Toast.makeText(configFragment.requireContext().getApplicationContext(), configFragment.requireContext().getString(R.string.account_hint_forgot_pssd), Toast.LENGTH_SHORT).show();
                    Vibrator vibrator = (Vibrator) configFragment.requireActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    // getSystemService can return null, so the 100 ms vibration runs only when a
                    // Vibrator was returned.
                    if (vibrator != null) {
                        vibrator.vibrate(100);
                    }
                }
                break;
        }
    }

}
