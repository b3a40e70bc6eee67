/*
 * Serves two roles, chosen by the id fixed at construction. As a Function, ids 1 to 4 query a
 * SupportSQLiteDatabase for its attached databases, integrity check, path or WAL state, and id 5
 * runs an update or delete statement. As a spinner listener, ids 9 to 11 set the theme, angle-unit
 * and grouping flags in AppFlags, and every other id maps the position to a decimal scale. The
 * static constants are the shared instances, one per id from 1 to 14.
 */
package database;

import android.view.View;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.ledger.AppFlags;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public final class SelectorFactory implements Function, OnSpinnerItemSelectedListener {
    /**
     * Ids 7, 8 and 12 to 14 are not special-cased in either method. They take the executeInsert
     * path in apply and the precision mapping in onItemSelected.
     */
    public static final SelectorFactory ATTACHED_DATABASES = new SelectorFactory(1);
    public static final SelectorFactory INTEGRITY_OK = new SelectorFactory(2);
    public static final SelectorFactory PATH = new SelectorFactory(3);
    public static final SelectorFactory WAL_ENABLED = new SelectorFactory(4);
    public static final SelectorFactory EXECUTE_UPDATE = new SelectorFactory(5);
    public static final SelectorFactory EXECUTE_INSERT = new SelectorFactory(6);
    public static final SelectorFactory STATEMENT_INSERT = new SelectorFactory(7);
    public static final SelectorFactory ROW_INSERT = new SelectorFactory(8);
    public static final SelectorFactory STYLE_SELECTOR = new SelectorFactory(9);
    public static final SelectorFactory ANGLE_UNIT_SELECTOR = new SelectorFactory(10);
    public static final SelectorFactory GROUPING_SELECTOR = new SelectorFactory(11);
    public static final SelectorFactory PRECISION_SELECTOR = new SelectorFactory(12);
    public static final SelectorFactory PRECISION_SPINNER = new SelectorFactory(13);
    public static final SelectorFactory PRECISION_LISTENER = new SelectorFactory(14);
    public final int id;
    public SelectorFactory(int kind) {
        this.id = kind;
    }

    @Override
    public Object apply(Object object) {
        // Id 0 returns null without touching the database. Ids 6 and above fall through to
        // executeInsert and must be given a SupportSQLiteStatement, or the cast throws.
        switch (this.id) {
            case 0: {
                SupportSQLiteDatabase db = (SupportSQLiteDatabase) object;
                return null;
            }
            case 1: {
                return ((SupportSQLiteDatabase) object).getAttachedDbs();
            }
            case 2: {
                return ((SupportSQLiteDatabase) object).isDatabaseIntegrityOk();
            }
            case 3: {
                return ((SupportSQLiteDatabase) object).getPath();
            }
            case 4: {
                return ((SupportSQLiteDatabase) object).isWriteAheadLoggingEnabled();
            }
            case 5: {
                // Returns the number of rows changed, boxed as an Integer.
                return ((SupportSQLiteStatement) object).executeUpdateDelete();
            }
        }
        return ((SupportSQLiteStatement) object).executeInsert();
    }

    @Override
    public void onItemSelected(NiceSpinner niceSpinner, View view, int position, long rowId) {
        switch (this.id) {
            case 9: {
                // The spinner position is stored directly as the theme mode.
                AppFlags.themeMode = position;
                return;
            }
            case 10: {
                // Position 0 selects degrees; any other position turns deg off.
                AppFlags.deg = position == 0;
                return;
            }
            case 11: {
                // Position 0 enables intervalEnable; any other position turns it off.
                AppFlags.intervalEnable = position == 0;
                return;
            }
        }
        // Positions map as 0 → 2, 1 → 5, 2 → 7 and 4 → 15. Position 3, or any other value, keeps
        // the default scale of 11.
        int precision = 11;
        if (position == 0) {
            precision = 2;
        } else if (position == 1) {
            precision = 5;
        } else if (position == 2) {
            precision = 7;
        } else if (position == 4) {
            precision = 15;
        }
        AppFlags.scale = precision;
    }
}
