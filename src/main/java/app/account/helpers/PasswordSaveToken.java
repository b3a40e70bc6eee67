package app.account.helpers;

import com.example.simplecalculate.ui.account.ConfigFragment;

import app.ledger.PasswordRecord;

/**
 * Carries the generic type PasswordRecord for serialising the password.
 */
public class PasswordSaveToken extends reflect.TypeReference<PasswordRecord> {
    public PasswordSaveToken(ConfigFragment fragment) {
        super();
    }
}
