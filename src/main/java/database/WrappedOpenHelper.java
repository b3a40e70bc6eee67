package database;

import java.util.ArrayList;
import java.util.Objects;

import sqlite.OpenHelper;
import sqlite.SqlDatabase;
import sqlite.SqlStatement;

/**
 * Name and WAL settings are forwarded to delegate, which must be set before those calls.
 */
public final class WrappedOpenHelper implements OpenHelper, DelegateProvider {
    public OpenHelper delegate;
    public UnusedStatement wrappedDatabase;

    // 该实现不提供数据库，调用时总会抛出 NullPointerException
    @Override
    public SqlDatabase openStatement() {
        Objects.requireNonNull(wrappedDatabase);
        throw null;
    }

    // 调用时总会抛出 NullPointerException
    @Override
    public void close() {
        throw null;
    }

    @Override
    public OpenHelper getDelegate() {
        return delegate;
    }

    /**
     * 获取数据库名字
     */
    @Override
    public String getDatabaseName() {
        return delegate.getDatabaseName();
    }

    /**
     *设置是否开启WAL
     */
    @Override
    public void setWriteAheadLoggingEnabled(boolean z) {
        this.delegate.setWriteAheadLoggingEnabled(z);
    }

    /**
     * Empty type used only as the type of wrappedDatabase.
     */
    public static final class UnusedStatement implements SqlDatabase {
    }

    /**
     * SQL with positional arguments; bindArgs index i binds to placeholder i + 1.
     */
    public static class SqlArgs implements SqlStatement {
        public String sql;
        public ArrayList<Object> bindArgs;
    }
}
