package com.almedex.mmsdk.core.task;

/**
 * Work that TaskScheduler runs once its delay has passed, unless it was removed before.
 */
public abstract class TimeoutTask implements Runnable {
    @Override
    public abstract void run();
}
