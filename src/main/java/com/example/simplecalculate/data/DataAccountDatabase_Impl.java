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

import database.DatabaseConfig;
import database.Events;
import database.OpenCallback;

import framework.FrameworkOpenHelper;

import app.ledger.AccountDao;
import app.ledger.AccountDaoImpl;

import schema.TableSchema;

import sqlite.OpenHelper;
import sqlite.SqlDatabase;

public final class DataAccountDatabase_Impl extends DataAccountDatabase
{
    /**
     * Volatile, so the double-checked creation in accountDao publishes a fully built instance.
     */
    public volatile AccountDao daoInstance;

    @Override
    public OpenHelper createOpenHelper(DatabaseConfig config)
    {
        // Schema version is 1. The two hash strings are handed to OpenCallback unchanged; editing
        // the expected schema without changing them may make validation disagree.
        OpenCallback _openCallback1 =
                new OpenCallback(config, new OpenCallback.Delegate(1) {

            @Override
            public OpenCallback.ValidationResult validate(SqlDatabase _db) {
                // Expected table: 12 columns. uid is the only primary key column (position 1). The
                // INTEGER columns are not null, the TEXT columns are nullable, and there are no
                // defaults, foreign keys or indices.
                HashMap<String, TableSchema.Column> _columns = new HashMap<>(12);
                _columns.put("uid", new TableSchema.Column("uid", "INTEGER", true, 1, null, 1));
                _columns.put("account_name", new TableSchema.Column("account_name", "TEXT", false, 0, null, 1));
                _columns.put("timestamp", new TableSchema.Column("timestamp", "INTEGER", true, 0, null, 1));
                _columns.put("String_time", new TableSchema.Column("String_time", "TEXT", false, 0, null, 1));
                _columns.put("type_tag", new TableSchema.Column("type_tag", "INTEGER", true, 0, null, 1));
                _columns.put("type_detail", new TableSchema.Column("type_detail", "TEXT", false, 0, null, 1));
                _columns.put("type_describe", new TableSchema.Column("type_describe", "TEXT", false, 0, null, 1));
                _columns.put("money", new TableSchema.Column("money", "INTEGER", true, 0, null, 1));
                _columns.put("unit", new TableSchema.Column("unit", "TEXT", false, 0, null, 1));
                _columns.put("color", new TableSchema.Column("color", "INTEGER", true, 0, null, 1));
                _columns.put("remark", new TableSchema.Column("remark", "TEXT", false, 0, null, 1));
                _columns.put("colorIndex", new TableSchema.Column("colorIndex", "INTEGER", true, 0, null, 1));
                HashSet<TableSchema.ForeignKey> _foreignKeys = new HashSet<>(0);
                HashSet<TableSchema.Index> _indices = new HashSet<>(0);
                TableSchema _expected = new TableSchema("DataAccount", _columns, _foreignKeys, _indices);

                // Read the table's actual columns back from SQLite.
                Cursor cursor = _db.query("PRAGMA table_info(`DataAccount`)");
                HashMap<String, TableSchema.Column> _foundColumns = new HashMap<>();
                try {
                    // A missing table yields no result columns, so the found map stays empty and
                    // the comparison below fails.
                    if (cursor.getColumnCount() > 0) {
                        int nameIndex = cursor.getColumnIndex("name");
                        int typeIndex = cursor.getColumnIndex("type");
                        int notNullIndex = cursor.getColumnIndex("notnull");
                        int pkIndex = cursor.getColumnIndex("pk");
                        int defaultIndex = cursor.getColumnIndex("dflt_value");
                        while (cursor.moveToNext()) {
                            String name = cursor.getString(nameIndex);
                            String type = cursor.getString(typeIndex);
                            boolean notNull = cursor.getInt(notNullIndex) != 0;
                            int primaryKeyPosition = cursor.getInt(pkIndex);
                            String defaultValue = cursor.getString(defaultIndex);
                            _foundColumns.put(name,
                                    new TableSchema.Column(name, type, notNull, primaryKeyPosition, defaultValue, 2));
                        }
                    }
                } finally {
                    cursor.close();
                }

                // Foreign keys: group the referenced columns of each key by its id.
                HashSet<TableSchema.ForeignKey> _foundForeignKeys = new HashSet<>();
                Cursor fkCursor = _db.query("PRAGMA foreign_key_list(`DataAccount`)");
                try {
                    int idIndex = fkCursor.getColumnIndex("id");
                    int seqIndex = fkCursor.getColumnIndex("seq");
                    int tableIndex = fkCursor.getColumnIndex("table");
                    int onDeleteIndex = fkCursor.getColumnIndex("on_delete");
                    int onUpdateIndex = fkCursor.getColumnIndex("on_update");
                    List<TableSchema.ForeignKeyRef> refs = TableSchema.readForeignKeyRefs(fkCursor);
                    int count = fkCursor.getCount();
                    for (int i = 0; i < count; i++) {
                        fkCursor.moveToPosition(i);
                        if (fkCursor.getInt(seqIndex) == 0) {
                            int id = fkCursor.getInt(idIndex);
                            ArrayList<String> fromColumns = new ArrayList<>();
                            ArrayList<String> toColumns = new ArrayList<>();
                            for (TableSchema.ForeignKeyRef ref : refs) {
                                if (ref.id == id) {
                                    fromColumns.add(ref.from);
                                    toColumns.add(ref.to);
                                }
                            }
                            _foundForeignKeys.add(new TableSchema.ForeignKey(fkCursor.getString(tableIndex),
                                    fkCursor.getString(onDeleteIndex), fkCursor.getString(onUpdateIndex),
                                    fromColumns, toColumns));
                        }
                    }
                } finally {
                    fkCursor.close();
                }

                // Indices created by statements; null when they cannot all be read.
                Cursor indexCursor = _db.query("PRAGMA index_list(`DataAccount`)");
                HashSet<TableSchema.Index> _foundIndices = null;
                try {
                    int nameIndex = indexCursor.getColumnIndex("name");
                    int originIndex = indexCursor.getColumnIndex("origin");
                    int uniqueIndex = indexCursor.getColumnIndex("unique");
                    if (nameIndex != -1 && originIndex != -1 && uniqueIndex != -1) {
                        HashSet<TableSchema.Index> indices = new HashSet<>();
                        boolean complete = true;
                        while (indexCursor.moveToNext()) {
                            // Only origin "c" indices (made by CREATE INDEX) are compared.
                            // Automatic ones from primary key or unique constraints are skipped.
                            if (!"c".equals(indexCursor.getString(originIndex))) {
                                continue;
                            }
                            TableSchema.Index index = TableSchema.readIndex(_db, indexCursor.getString(nameIndex),
                                    indexCursor.getInt(uniqueIndex) == 1);
                            // One unreadable index discards the whole set, so comparison sees null
                            // rather than an incomplete list.
                            if (index == null) {
                                complete = false;
                                break;
                            }
                            indices.add(index);
                        }
                        if (complete) {
                            _foundIndices = indices;
                        }
                    }
                } finally {
                    indexCursor.close();
                }

                TableSchema _found = new TableSchema("DataAccount", _foundColumns, _foundForeignKeys, _foundIndices);
                // Any difference in columns, types, nullability, key positions, defaults, foreign
                // keys or indices fails validation. The message lists expected and found schemas
                // side by side.
                if (!_expected.equals(_found)) {
                    return new OpenCallback.ValidationResult(false,
                            "DataAccount(com.example.simplecalculate.data.DataAccount).\n Expected:\n" + _expected
                            + "\n Found:\n" + _found);
                }
                return new OpenCallback.ValidationResult(true, null);
            }
        }, "f4ea04534e5eda128b30a0cccfa78a09", "c65d3fc6247d3a5b447e3fa0954578f0");

        Context context = config.context;
        String name = config.name;
        // Only the context is checked; a null name is passed through to the open helper.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        return new FrameworkOpenHelper(context, name, _openCallback1, false);
    }

    @Override
    public Events createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only DataAccount is tracked, with no shadow tables and no views.
        return new Events(this, _shadowTablesMap, _viewTables, "DataAccount");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // AccountDao is registered with no type converters.
        _typeConvertersMap.put(AccountDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public AccountDao accountDao() {
        // The fast path skips the lock once the DAO exists. The recheck inside the lock keeps
        // concurrent callers from creating two DAOs.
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
