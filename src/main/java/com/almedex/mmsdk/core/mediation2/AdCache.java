package com.almedex.mmsdk.core.mediation2;

import com.almedex.mmsdk.core.util.AdLog;
import com.almedex.mmsdk.core.task.TaskScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdCache {
    public int priority;
    public int state;
    public TrackingInfo config;
    public com.almedex.mmsdk.core.task.TimeoutTask loadedAd;
    public AtomicBoolean loading = new AtomicBoolean(false);
    public AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * This is a synchronized list, so single adds are safe across threads. Compound steps must
     * hold the list's own lock, as popTempCache does.
     */
    public final List<LoadResult> tempCache = Collections.synchronizedList(new ArrayList<LoadResult>());

    public AdCache() {
    }

    public void setConfig(TrackingInfo trackingInfo) {
        config = trackingInfo;
    }

    public TrackingInfo getConfig() {
        return config;
    }

    /**
     * Null results are silently dropped. This method locks on the AdCache itself, while the list's
     * internal lock guards the add.
     */
    public synchronized void addTempCache(LoadResult loadResult) {
        if (loadResult != null && tempCache != null) {
            tempCache.add(loadResult);
        }
    }

    // Returns a snapshot of the temporary cache and empties it.
    public List<LoadResult> popTempCache() {
        // Holding the list's monitor makes copy-then-clear atomic, so no result added in between
        // is lost.
        synchronized (tempCache) {
            List<LoadResult> res = new ArrayList<>(tempCache);
            AdLog.debug("xqmsdk", "getTemporaryCache, pop all temp cache");
            tempCache.clear();
            return res;
        }
    }

    public boolean hasLoadedAd() {
        return this.loadedAd != null;
    }

    public boolean isReady() {
        return state == com.almedex.mmsdk.core.strategy.PlaceConfig.State.READY;
    }

    public void markDestroyed() {
        this.destroyed.set(true);
    }

    /**
     * This only unschedules the task. loadedAd stays set, so hasLoadedAd() still returns true
     * afterwards.
     */
    public void release() {
        if (loadedAd != null) {
            TaskScheduler.getInstance().remove(loadedAd);
        }
    }

    /**
     * Replaces any earlier loader without unscheduling it from TaskScheduler.
     */
    public void loadAd(com.almedex.mmsdk.core.task.TimeoutTask adLoader, int priority) {
        loadedAd = adLoader;
        this.priority = priority;
        TaskScheduler.getInstance().schedule(adLoader, priority, false);
    }

    public int getPriority() {
        return priority;
    }

    public void setState(int State) {
        state = State;
    }

}
