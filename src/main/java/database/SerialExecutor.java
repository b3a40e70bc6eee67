/*
 * Runs submitted tasks one after another on an underlying executor. execute queues a wrapper
 * around each task, and each wrapper's finally block starts the next queued task. At most one task
 * from this queue is therefore handed to executor at a time.
 */
package database;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class SerialExecutor implements Executor {
    public final Executor executor; // 指定线程池
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();  //存储将要执行的任务的双向队列
    public Runnable active; //当前要执行的任务
    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    /**
     * 执行完一个任务后，更新“将要执行的任务”（active），执行poll()不断循环执行tasks的任务，直至tasks为空
     */
    public synchronized void scheduleNext() {
        if ((active = tasks.poll()) != null) {
            executor.execute(active);
        }
    }

    /**
     * 加入执行任务的Runnable 到 双向队列tasks
     */
    @Override
    public synchronized void execute(final Runnable command) {
        tasks.offer(new Runnable() {
            @Override
            public void run() {
                try {
                    command.run();
                } finally {
                    // Because this call sits in finally, the chain continues even when a task
                    // throws.
                    scheduleNext();
                }
            }
        });
        // active is null only when nothing is running, so this call starts the chain. Otherwise,
        // the running task's finally block will reach the new entry.
        if (active == null) {
            scheduleNext();
        }
    }
}
