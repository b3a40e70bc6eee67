package app.task;

import future.AbstractFuture;
import future.TransformFuture;
import future.WrappedFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import adapter.CallableAdapter;

import executor.ExecutorPool;

import flow.ResultFlow;

import database.AppDatabase;
import database.ExpressionSource;
import database.ResultWrapper;

/**
 * Static helpers only.
 */
public final class Tasks {

    /** Value passed on each time an observed table changes. */
    public static final Object LOCK = new Object();

    /**
     * Builds a {@link ResultFlow} over the given tables whose values are produced by
     * {@code callable} through a {@link CallableAdapter}.
     *
     * @param onMain use {@code mainExecutor} instead of {@code ioExecutor}
     * @param tableNames Names of tables to listen to
     * @param callable The callable producing the values
     * @return the composed flow
     */
    public static <T> ResultFlow<T> buildTask(
            final AppDatabase service,
            final boolean onMain,
            final String[] tableNames,
            final Callable<T> callable) {
        // The executor is chosen once per flow; onMain selects mainExecutor, otherwise ioExecutor.
        final Executor executor = onMain ? service.mainExecutor : service.ioExecutor;
        // The same pool drives the change source, the transform scheduling and, through the flow,
        // the callable.
        final ExecutorPool pool = new ExecutorPool(
                executor, false, false);
        final CallableAdapter<T> adapter = new CallableAdapter<>(callable);
        final ExpressionSource source = new ExpressionSource(tableNames, service);
        // Each change notification from the given tables becomes one value on this flow.
        final ResultFlow<Object> changes = new AbstractFuture<>(source).execute(pool);
        final ResultFlow<Object> scheduled = new TransformFuture<>(changes, pool).schedule(pool);
        final ResultWrapper wrapper = new ResultWrapper(adapter);
        // The flow emits results of callable, re-run per scheduled change.
        return new WrappedFuture<>(scheduled, wrapper, false);
    }
}
