package com.almedex.mmsdk.core.task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs TimeoutTasks after their delay on a scheduler thread, once or, with repeat, every delay;
 * remove stops a task that has not run.
 */
public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private final Map<TimeoutTask, ScheduledFuture<?>> scheduled = new ConcurrentHashMap<>();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void schedule(final TimeoutTask task, long delayMillis, boolean repeat) {
        remove(task);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    if (!repeat) {
                        scheduled.remove(task);
                    }
                }
            }
        };
        long delay = Math.max(0, delayMillis);
        scheduled.put(task, repeat && delay > 0
                ? scheduler.scheduleAtFixedRate(run, delay, delay, TimeUnit.MILLISECONDS)
                : scheduler.schedule(run, delay, TimeUnit.MILLISECONDS));
    }

    public void remove(TimeoutTask task) {
        if (task == null) {
            return;
        }
        ScheduledFuture<?> future = scheduled.remove(task);
        if (future != null) {
            future.cancel(false);
        }
    }
}
