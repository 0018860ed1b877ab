package com.almedex.mmsdk.core.task;

/**
 * A load step run by TaskExecutor; a failure reaches onError.
 */
public abstract class LoadCallback implements Runnable {
    public abstract void onError(String error);
}
