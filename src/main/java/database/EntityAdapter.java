package database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class EntityAdapter<T> extends SharedSQLiteStatement {
    public EntityAdapter(RoomDatabase database, int senderFlags) {
        super(database);
    }

    public abstract void bind(SupportSQLiteStatement db, T field1);

    /**
     * The statement is released after the update, and before rethrowing on failure.
     */
    public int executeAndReturnInt(T field1) {
        SupportSQLiteStatement sqlStatement = acquire();
        int result;
        try {
            bind(sqlStatement, field1);
            result = sqlStatement.executeUpdateDelete();
        } catch (Throwable e) {
            release(sqlStatement);
            throw e;
        }
        release(sqlStatement);
        return result;
    }
}
