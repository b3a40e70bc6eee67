/*
 * Implements the account database on top of Room's runtime. createOpenHelper builds a callback
 * that creates, drops and validates the single DataAccount table, then hands it to the configured
 * SQLite helper factory. The invalidation tracker watches that same table. clearAllTables empties
 * it inside a transaction, and accountDao lazily builds one shared AccountDaoImpl bound to this
 * database. The table name must stay identical across the create SQL, the validation, the tracker
 * and the delete statement.
 */
package com.example.simplecalculate.data;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.ledger.AccountDao;
import app.ledger.AccountDaoImpl;

public final class DataAccountDatabase_Impl extends DataAccountDatabase
{
    public volatile AccountDao daoInstance;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config)
    {
        // Schema version is 1. The two hash strings are handed to RoomOpenHelper unchanged; editing
        // the expected schema without changing them may make validation disagree.
        RoomOpenHelper _openCallback1 =
                new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {

            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Columns marked NOT NULL here must match notNull=true in onValidateSchema. uid
                // auto-increments, so rows inserted without it get the next id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DataAccount` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_name` TEXT, `timestamp` INTEGER NOT NULL, `String_time` TEXT, `type_tag` INTEGER NOT NULL, `type_detail` TEXT, `type_describe` TEXT, `money` INTEGER NOT NULL, `unit` TEXT, `color` INTEGER NOT NULL, `remark` TEXT, `colorIndex` INTEGER NOT NULL)");
                _db.execSQL(RoomMasterTable.CREATE_QUERY);
                // Stores the identity hash in Room's master table, so later opens can compare it
                // with the expected one.
                _db.execSQL(RoomMasterTable.createInsertQuery("f4ea04534e5eda128b30a0cccfa78a09"));
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Removes the table together with all its rows. IF EXISTS keeps this from failing
                // when the table is already gone.
                _db.execSQL("DROP TABLE IF EXISTS `DataAccount`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Keeps the opened handle in RoomDatabase's field before the invalidation tracker
                // is initialised on the same connection.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columns = new HashMap<>(12);
                // The arguments are name, SQLite type, not-null flag, primary-key position,
                // default value and source. Only uid has position 1, matching its PRIMARY KEY
                // clause, and every other column has 0.
                _columns.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                _columns.put("account_name", new TableInfo.Column("account_name", "TEXT", false, 0, null, 1));
                _columns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                _columns.put("String_time", new TableInfo.Column("String_time", "TEXT", false, 0, null, 1));
                _columns.put("type_tag", new TableInfo.Column("type_tag", "INTEGER", true, 0, null, 1));
                _columns.put("type_detail", new TableInfo.Column("type_detail", "TEXT", false, 0, null, 1));
                _columns.put("type_describe", new TableInfo.Column("type_describe", "TEXT", false, 0, null, 1));
                _columns.put("money", new TableInfo.Column("money", "INTEGER", true, 0, null, 1));
                _columns.put("unit", new TableInfo.Column("unit", "TEXT", false, 0, null, 1));
                _columns.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
                _columns.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, 1));
                _columns.put("colorIndex", new TableInfo.Column("colorIndex", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> _indices = new HashSet<>(0);
                TableInfo _expected = new TableInfo("DataAccount", _columns, _foreignKeys, _indices);

                // Read the table's actual columns, foreign keys and indices back from SQLite.
                TableInfo _found = TableInfo.read(_db, "DataAccount");
                // Any difference in columns, types, nullability, keys or indices fails validation.
                // The message prints both the expected and the found table so the mismatch can be
                // read.
                if (!_expected.equals(_found)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "DataAccount(com.example.simplecalculate.data.DataAccount).\n Expected:\n" + _expected
                            + "\n Found:\n" + _found);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f4ea04534e5eda128b30a0cccfa78a09", "c65d3fc6247d3a5b447e3fa0954578f0");

        Context context = config.context;
        String name = config.name;
        // A null context is rejected here, before the helper factory is called.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The factory from the configuration picks the concrete SQLite helper. A null name makes
        // SupportSQLiteOpenHelper use an in-memory database.
        return config.sqliteOpenHelperFactory.create(
                SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback1).build());
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no views, so both maps are empty and only DataAccount is
        // observed.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DataAccount");
    }

    @Override
    public void clearAllTables() {
        // Rejects a call made on the main thread unless the configuration allows main-thread
        // queries.
        assertNotMainThread();
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            // If the DELETE throws, setTransactionSuccessful is never reached, so endTransaction
            // in finally rolls the transaction back and keeps the rows.
            beginTransaction();
            _db.execSQL("DELETE FROM `DataAccount`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // AccountDao needs no type converters, so it maps to an empty list.
        _typeConvertersMap.put(AccountDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public AccountDao accountDao() {
        // The volatile field lets later calls return without locking once it is set. The second
        // check under the lock stops two racing threads from each creating an AccountDaoImpl.
        if (daoInstance != null) {
            return daoInstance;
        } else {
            synchronized(this) {
                if(daoInstance == null) {
                    daoInstance = new AccountDaoImpl(this);
                }
                return daoInstance;
            }
        }
    }
}
