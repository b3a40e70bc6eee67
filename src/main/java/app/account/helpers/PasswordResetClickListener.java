/*
 * Checks a three-field password change. On success it replaces the fragment's password record and
 * lock, saves the record to EncryptedPrefs and navigates to the password screen. When a lock
 * exists, the old password must pass verification first. A failed check either reports the
 * remaining lock minutes, vibrates and closes the dialog, or just reports a wrong old password.
 * All fields are cleared after every attempt that gets past the empty check.
 */
package app.account.helpers;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.example.calculate.R;
import com.example.simplecalculate.ui.account.ConfigFragment;

import androidx.navigation.Navigation;

import app.text.MessageFormatter;
import com.google.gson.Gson;
import app.ledger.PasswordLock;
import app.ledger.PasswordRecord;

public final class PasswordResetClickListener implements View.OnClickListener {
    public final ConfigFragment fragment;
    public final EditText oldPasswordEt, newPasswordEt, confirmPasswordEt;
    public final AlertDialog dialog;

    public PasswordResetClickListener(ConfigFragment f, EditText oldEt, EditText newEt, EditText confirmEt, AlertDialog dlg) {
        this.fragment = f; this.oldPasswordEt = oldEt;
        this.newPasswordEt = newEt; this.confirmPasswordEt = confirmEt;
        this.dialog = dlg;
    }

    @Override
    public final void onClick(View v) {
        ConfigFragment f = fragment;
        EditText oldEt = oldPasswordEt, newEt = newPasswordEt, confirmEt = confirmPasswordEt;
        AlertDialog dlg = dialog;
        String oldPwd = oldEt.getText().toString();
        String newPwd = newEt.getText().toString();
        String confirmPwd = confirmEt.getText().toString();
        // Rejects when the old field is empty while a lock exists, or when the new or confirm
        // field is empty; with no lock, the old field is not required.
        if (f.passwordLock != null && oldEt.length() == 0 || newEt.length() == 0 || confirmPwd.length() == 0) {
            Toast.makeText(f.requireContext().getApplicationContext(), f.requireContext().getString(R.string.pwd_not_empty), Toast.LENGTH_SHORT).show();
        } else {
            if (f.passwordLock != null && !f.passwordLock.verifyPassword(oldPwd)) {
                // A non-zero computeLockState result takes the lock branch: the toast includes
                // getRemainingLockMinutes, the device vibrates for 100 ms and the dialog closes.
                if (f.passwordLock.computeLockState() != 0) {
                    String msg = MessageFormatter.format(f.requireContext().getString(R.string.pwd_await_input), f.passwordLock.getRemainingLockMinutes());
                    Toast.makeText(f.requireContext().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    Vibrator vibrator = (Vibrator) f.requireActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) vibrator.vibrate(100);
                    dlg.dismiss();
                } else {
                    Toast.makeText(f.requireContext().getApplicationContext(), f.requireContext().getString(R.string.pwd_old_err), Toast.LENGTH_SHORT).show();
                }
            } else if (newPwd.length() != 6 || confirmPwd.length() != 6) {
                Toast.makeText(f.requireContext().getApplicationContext(), f.requireContext().getString(R.string.pwd_new_err), Toast.LENGTH_SHORT).show();
            } else if (newPwd.equals(confirmPwd)) {
                // The new record starts with its flag false and its numeric fields at zero, and a
                // fresh PasswordLock wraps it.
                f.savedPassword = new PasswordRecord(newPwd, false, 0L, 0L, 0);
                f.passwordLock = new PasswordLock(f.savedPassword);
                EncryptedPrefs.getInstance(f.requireContext()).saveString("password", new Gson().toJson(f.passwordLock.record));
                dlg.dismiss();
                Toast.makeText(f.requireContext().getApplicationContext(), f.requireContext().getString(R.string.pwd_reset_complete), Toast.LENGTH_SHORT).show();
                Navigation.findNavController(f.requireView()).navigate(R.id.navigation_password);
            } else {
                Toast.makeText(f.requireContext().getApplicationContext(), f.requireContext().getString(R.string.pwd_set_err), Toast.LENGTH_SHORT).show();
            }
            // Runs after each branch above, success or failure, so a retry starts from empty
            // fields.
            oldEt.setText("");
            newEt.setText("");
            confirmEt.setText("");
            // Writes the lock's record back after every attempt that passed the empty check,
            // failed ones included, so whatever the lock holds after verification is saved; on
            // success this repeats the save above.
            if (f.passwordLock != null && f.passwordLock.record != null) {
                EncryptedPrefs.getInstance(f.requireContext()).saveString("password", new Gson().toJson(f.passwordLock.record));
            }
        }
    }
}
