package com.almedex.mmsdk.core.task;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's worker threads. The type number tells the caller's kind of work; all kinds share one
 * pool. A task that throws is logged, and a SafeRunnable or LoadCallback is told why.
 */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        execute(task, 0);
    }

    public void execute(final Runnable task, final int type) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable t) {
                    Log.e("xqmsdk", "task " + type + " failed", t);
                    if (task instanceof SafeRunnable) {
                        ((SafeRunnable) task).onFailure(String.valueOf(t));
                    } else if (task instanceof LoadCallback) {
                        ((LoadCallback) task).onError(String.valueOf(t));
                    }
                }
            }
        });
    }
}
