/*
 * Checks the two password fields of the set-password dialog when the button is clicked. On a match
 * it stores a new PasswordRecord on the fragment and wraps it in a PasswordLock. It then saves the
 * lock's record as JSON under "password" in EncryptedPrefs and dismisses the dialog.
 */
package app.account.helpers;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.calculate.R;
import com.example.simplecalculate.ui.account.PassWordFragment;

import java.util.Objects;

import app.ledger.PasswordLock;
import app.ledger.PasswordRecord;
import com.google.gson.Gson;

public final class SetPasswordClickListener implements View.OnClickListener {

    public final PassWordFragment fragment;

    public final EditText passwordInput;

    public final EditText confirmInput;

    public final androidx.appcompat.app.AlertDialog dialog;


    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(fragment);

        // Both fields are read as plain strings before they are compared.
        String password = passwordInput.getText().toString();
        String confirm = confirmInput.getText().toString();
        // Both entries must be six characters long and identical
        if(password.length() != confirmInput.length() || password.length() != 6 || !password.equals(confirm)){
            // For example, "123456" against "123457" has the right lengths but fails equals, so
            // the error toast is shown.
            Toast.makeText(fragment.requireContext().getApplicationContext(), fragment.requireContext().getString(R.string.pwd_set_err), Toast.LENGTH_SHORT).show();
            // Both fields are cleared, so the user must enter the password twice again; the dialog
            // stays open.
            passwordInput.setText("");
            confirmInput.setText("");
        }else{
            PasswordRecord record =  new PasswordRecord(password, false, 0, 0, 0);
            // The record is kept on the fragment before the lock is built from it, so the lock and
            // the saved JSON use the same record.
            fragment.savedPassword = record;
            fragment.passwordLock = new PasswordLock(fragment.savedPassword);
            EncryptedPrefs.getInstance(fragment.requireContext()).saveString("password",new Gson().toJson(fragment.passwordLock.record));
            // The dialog is dismissed only after the password has been saved.
            dialog.dismiss();
        }

    }



    public SetPasswordClickListener(PassWordFragment dialogFragment, EditText passwordEditText, EditText confirmEditText, androidx.appcompat.app.AlertDialog passwordDialog) {
        fragment = dialogFragment;
        passwordInput = passwordEditText;
        confirmInput = confirmEditText;
        dialog = passwordDialog;
    }

}
