package app.task;

import androidx.room.RoomDatabase;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import database.ExpressionSource;
import database.ResultWrapper;

/**
 * Static helpers only.
 */
public final class Tasks {

    /** Value passed on each time an observed table changes. */
    public static final Object NOTHING = new Object();

    /**
     * Builds an {@link Observable} over the given tables whose values are produced by
     * {@code callable} through a {@link Maybe}.
     *
     * @param inTransaction use the transaction executor instead of the query executor
     * @param tableNames Names of tables to listen to
     * @param callable The callable producing the values
     * @return the composed flow
     */
    public static <T> Observable<T> buildTask(
            final RoomDatabase database,
            final boolean inTransaction,
            final String[] tableNames,
            final Callable<T> callable) {
        // The executor is chosen once per flow; inTransaction selects the transaction executor,
        // otherwise the query executor.
        final Executor executor = inTransaction ? database.getTransactionExecutor() : database.getQueryExecutor();
        // The same pool drives the change source, the transform scheduling and, through the flow,
        // the callable.
        final Scheduler pool = Schedulers.from(
                executor, false, false);
        final Maybe<T> adapter = Maybe.fromCallable(callable);
        final ExpressionSource source = new ExpressionSource(tableNames, database);
        // Each change notification from the given tables becomes one value on this flow.
        final Observable<Object> changes = Observable.create(source).subscribeOn(pool);
        final Observable<Object> scheduled = changes.unsubscribeOn(pool).observeOn(pool);
        final ResultWrapper wrapper = new ResultWrapper(adapter);
        // The flow emits results of callable, re-run per scheduled change.
        return scheduled.flatMapMaybe(wrapper);
    }
}
