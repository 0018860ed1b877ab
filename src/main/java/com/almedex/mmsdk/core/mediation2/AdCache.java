/*
 * Tracks one fetch. startFetchTimer schedules a timeout task with TaskScheduler and remembers it,
 * and release unschedules it. isReady compares the stored state with PlaceConfig.State.READY.
 * LoadResult objects collect in tempCache through addTempCache until popTempCache hands them all
 * back at once and empties the list. The flags are AtomicBoolean so different threads can set and
 * read them without extra locks.
 */
package com.almedex.mmsdk.core.mediation2;

import com.almedex.mmsdk.core.util.AdLog;
import com.almedex.mmsdk.core.task.TaskScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdCache {
    public int timeout;
    public int state;
    public TrackingInfo trackingInfo;
    public com.almedex.mmsdk.core.task.TimeoutTask fetchTimer;
    public AtomicBoolean settled = new AtomicBoolean(false);
    public AtomicBoolean timedOut = new AtomicBoolean(false);
    /**
     * Collections.synchronizedList makes the list itself the lock that each single call takes.
     * popTempCache takes that same lock around its copy and clear.
     */
    public final List<LoadResult> tempCache = Collections.synchronizedList(new ArrayList<LoadResult>());

    public AdCache() {
    }

    public void setTrackingInfo(TrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    /**
     * Null results are dropped and never reach the list.
     */
    public synchronized void addTempCache(LoadResult loadResult) {
        if (loadResult != null && tempCache != null) {
            tempCache.add(loadResult);
        }
    }

    // Returns a snapshot of the temporary cache and empties it.
    public List<LoadResult> popTempCache() {
        // Holding the list's lock across both the copy and the clear keeps an add from landing
        // between them, where it would be cleared without ever being returned.
        synchronized (tempCache) {
            List<LoadResult> res = new ArrayList<>(tempCache);
            AdLog.debug("xqmsdk", "getTemporaryCache, pop all temp cache");
            tempCache.clear();
            return res;
        }
    }

    public boolean hasFetchTimer() {
        return this.fetchTimer != null;
    }

    public boolean isReady() {
        return state == com.almedex.mmsdk.core.strategy.PlaceConfig.State.READY;
    }

    public void markTimedOut() {
        this.timedOut.set(true);
    }

    /**
     * This only unschedules the task. fetchTimer stays set, so hasFetchTimer() still returns true
     * afterwards.
     */
    public void release() {
        if (fetchTimer != null) {
            TaskScheduler.getInstance().remove(fetchTimer);
        }
    }

    /**
     * Replaces any earlier timer without unscheduling it from TaskScheduler.
     */
    public void startFetchTimer(com.almedex.mmsdk.core.task.TimeoutTask timer, int timeout) {
        fetchTimer = timer;
        this.timeout = timeout;
        TaskScheduler.getInstance().schedule(timer, timeout, false);
    }

    public int getTimeout() {
        return timeout;
    }

    public void setState(int state) {
        this.state = state;
    }

}
