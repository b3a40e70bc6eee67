/*
 * Wraps another SupportSQLiteOpenHelper held in delegate. getDatabaseName and
 * setWriteAheadLoggingEnabled pass straight through to it, and DelegateProvider lets callers reach
 * the wrapped helper. The nested SqlArgs type carries a SQL string and its bind arguments, which
 * ExpressionSource.apply binds by position.
 */
package database;

import java.util.ArrayList;
import java.util.Objects;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class WrappedOpenHelper implements SupportSQLiteOpenHelper, DelegateProvider {
    /**
     * Must be set before getDatabaseName or setWriteAheadLoggingEnabled is called, because both
     * dereference it.
     */
    public SupportSQLiteOpenHelper delegate;
    public UnusedDatabase wrappedDatabase;

    // 该实现不提供数据库，调用时总会抛出 NullPointerException
    @Override
    public SupportSQLiteDatabase getWritableDatabase() {
        Objects.requireNonNull(wrappedDatabase);
        throw null;
    }

    @Override
    public SupportSQLiteDatabase getReadableDatabase() {
        // Readable access goes through getWritableDatabase and behaves the same way.
        return getWritableDatabase();
    }

    // 调用时总会抛出 NullPointerException
    @Override
    public void close() {
        throw null;
    }

    @Override
    public SupportSQLiteOpenHelper getDelegate() {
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
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        this.delegate.setWriteAheadLoggingEnabled(enabled);
    }

    public static abstract class UnusedDatabase implements SupportSQLiteDatabase {
    }

    public static abstract class SqlArgs implements SupportSQLiteStatement {
        public String sql;
        /**
         * Entries are bound in list order at 1-based positions; ExpressionSource.apply binds only
         * null, Long, Double, String and byte[] entries.
         */
        public ArrayList<Object> bindArgs;
    }
}
