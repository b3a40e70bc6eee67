/*
 * Base for statements that bind one entity and then run as an update or delete, reusing the
 * compiled statement shared through SharedSQLiteStatement.
 */
package database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class EntityAdapter<T> extends SharedSQLiteStatement {
    public EntityAdapter(RoomDatabase database, int senderFlags) {
        super(database);
    }

    public abstract void bind(SupportSQLiteStatement statement, T entity);

    public int executeAndReturnInt(T entity) {
        // Returns the affected row count. Both the normal path and the throwing path release the
        // acquired statement, so a failing bind or execute does not leave the shared statement
        // held.
        SupportSQLiteStatement sqlStatement = acquire();
        int result;
        try {
            bind(sqlStatement, entity);
            result = sqlStatement.executeUpdateDelete();
        } catch (Throwable e) {
            release(sqlStatement);
            throw e;
        }
        release(sqlStatement);
        return result;
    }
}
