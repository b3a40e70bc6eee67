package tasks;

/**
 * Service tasks of interest, which require nothing to do.
 */
public final class NoOpTasks
{
    /** An instance for {@link Runnable} which is empty. */
    public static final Runnable empty = new EmptyRunnable();

    /**
     * Runnable whose run does nothing; it holds no state, so the single shared instance in empty
     * serves every caller.
     */
    public static final class EmptyRunnable implements Runnable
    {
        @Override
        public void run()
        {}

        /**
         * Fixed name, so the shared instance reads clearly in logs.
         */
        @Override
        public String toString()
        { return "EmptyRunnable"; }
    }
}
