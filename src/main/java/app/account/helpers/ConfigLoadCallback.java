package app.account.helpers;

import com.example.simplecalculate.ui.account.ConfigFragment;

import app.ledger.PasswordRecord;

/**
 * Carries the generic type PasswordRecord for deserialising the stored password.
 */
public class ConfigLoadCallback extends j5.a_2<PasswordRecord> {
    public ConfigLoadCallback(ConfigFragment fragment) {
        super();
    }
}
