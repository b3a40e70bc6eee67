package database;

import sqlite.SqlStatement;

public abstract class EntityAdapter<T> extends SharedStatement {
    public EntityAdapter(AppDatabase database, int senderFlags) {
        super(database);
    }

    public abstract void bind(SqlStatement db, T field1);

    /**
     * On failure the statement is released before rethrowing. On success only the cached
     * statement's in-use flag is cleared.
     */
    public int executeAndReturnInt(T field1) {
        SqlStatement sqlStatement = acquire();
        int result;
        try {
            bind(sqlStatement, field1);
            result = sqlStatement.executeUpdate();
        } catch (Throwable e) {
            release(sqlStatement);
            throw e;
        }
        if (sqlStatement == cachedStatement) {
            inUse.set(false);
        }
        return result;
    }
}
