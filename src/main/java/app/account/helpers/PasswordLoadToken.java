package app.account.helpers;

import com.example.simplecalculate.ui.account.ConfigFragment;

import app.ledger.PasswordRecord;

/**
 * Carries the generic type PasswordRecord for deserialising the stored password.
 */
public class PasswordLoadToken extends reflect.TypeReference<PasswordRecord> {
    public PasswordLoadToken(ConfigFragment fragment) {
        super();
    }
}
