/*
 * Gson TypeToken for PasswordRecord, used to parse saved password JSON; it does not keep the
 * fragment argument.
 */
package app.account.helpers;

import com.example.simplecalculate.ui.account.ConfigFragment;
import com.google.gson.reflect.TypeToken;

import app.ledger.PasswordRecord;

public class PasswordLoadToken extends TypeToken<PasswordRecord> {
    public PasswordLoadToken(ConfigFragment fragment) {
        super();
    }
}
