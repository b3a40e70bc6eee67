/*
 * Lets a wrapping open helper expose the SupportSQLiteOpenHelper it wraps, through getDelegate.
 */
package database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public interface DelegateProvider {
    SupportSQLiteOpenHelper getDelegate();
}
