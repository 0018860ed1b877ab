package com.almedex.mmsdk.core.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread once its interval has passed, and again every interval with
 * repeat, until cancelled.
 */
public class RefreshTimer {
    public boolean repeat;
    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick;

    public RefreshTimer(long interval, final Runnable task) {
        this.interval = interval;
        tick = new Runnable() {
            @Override
            public void run() {
                task.run();
                if (repeat) {
                    handler.postDelayed(this, RefreshTimer.this.interval);
                }
            }
        };
    }

    public void start() {
        handler.postDelayed(tick, interval);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }
}
