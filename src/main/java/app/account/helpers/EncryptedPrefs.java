/*
 * Wraps an EncryptedSharedPreferences file named "preferences_info" in one process-wide instance.
 * The instance is built on the first getInstance call from the application context. Keys are
 * encrypted with AES-256-SIV and values with AES-256-GCM under an AES-256-GCM master key.
 */
package app.account.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import logging.Logger;

public class EncryptedPrefs {


    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public static EncryptedPrefs instance;

    public EncryptedPrefs(Context ctx) {
        try {
            MasterKey.Builder keyBuilder = new MasterKey.Builder(ctx,
                    "_androidx_security_master_key_");
            keyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
            prefs = EncryptedSharedPreferences.create(
                    ctx,
                    "preferences_info",
                    keyBuilder.build(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Exception e) {
            // If creation throws, the error is logged and prefs stays null.
            e.printStackTrace();
            Logger.tag("account.PasswordShare").log("PasswordShare构造函数执行异常 ");
        }

    }

    public static EncryptedPrefs getInstance(Context ctx) {
        if (instance == null) {
            // Uses the application context, so the cached instance does not keep the caller's
            // activity.
            instance = new EncryptedPrefs(ctx.getApplicationContext());
        }
        return instance;
    }

    public void saveString(String key,String value) {
        if (editor == null) {
            // A single editor is created on first save and reused for later saves.
            editor = prefs.edit();
        }

        editor.putString(key, value);
        // apply() writes in the background and does not report failure.
        editor.apply();
    }


}
