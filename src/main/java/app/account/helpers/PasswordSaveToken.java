/*
 * Gson TypeToken for PasswordRecord; the constructor takes a fragment but keeps no reference to
 * it.
 */
package app.account.helpers;

import com.example.simplecalculate.ui.account.ConfigFragment;
import com.google.gson.reflect.TypeToken;

import app.ledger.PasswordRecord;

public class PasswordSaveToken extends TypeToken<PasswordRecord> {
    public PasswordSaveToken(ConfigFragment fragment) {
        super();
    }
}
