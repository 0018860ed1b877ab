package com.almedex.mmsdk.core.task;

/**
 * A task whose failure TaskExecutor hands to onFailure instead of losing it.
 */
public abstract class SafeRunnable implements Runnable {
    public abstract void onFailure(String error);
}
