/*
 * Listens to activity lifecycle callbacks to keep a foreground flag and a count of started
 * activities. Each change of the flag from false to true records stats event 21 through
 * AdStatsReporter. Starts and stops update startedCount and startedActivities together. The flag
 * is cleared when the count returns to zero.
 */
package com.almedex.mmsdk.core.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.almedex.mmsdk.core.mediation.SdkContext;
import com.almedex.mmsdk.core.mediation2.TrackingInfo;
import com.almedex.mmsdk.core.report.AdStatsReporter;

import java.util.concurrent.ConcurrentHashMap;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    public static final int STATE_FOREGROUND = 1;
    public static final int STATE_BACKGROUND = 2;
    public static final int STATE_LAUNCHED = 3;
    public static final int STATE_CLOSED = 4;
    public boolean missedStartCounted = false;
    public int startedCount;
    public int resumeCount;
    public ConcurrentHashMap<String, Boolean> startedActivities;
    public boolean foreground = false;
    /**
     * Pass true when the app is already visible at registration, so the report is sent here rather
     * than on a later start.
     */
    public ForegroundTracker(boolean alreadyForeground) {
        this.startedActivities = new ConcurrentHashMap<>(3);
        if (alreadyForeground) {
            this.foreground = true;
            this.sendReport();
        }

    }

    public final void sendReport() {

        // A new empty TrackingInfo is sent, so event 21 carries no ad-specific data.
        TrackingInfo trackingInfo = new TrackingInfo();
        AdStatsReporter.of(SdkContext.getInstance().getContext()).record(21, trackingInfo);
    }

    public final void notifyState(int state, Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A pause while the flag is false also marks the foreground and sends the same report.
        if (!this.foreground) {
            this.foreground = true;
            this.sendReport();
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++this.startedCount;
        // Keyed by toString() so that a later stop can tell whether its start was seen; starting
        // the same activity twice only overwrites the entry.
        this.startedActivities.put(activity.toString(), true);
        // Only the 0-to-1 step reports: a second started activity makes the count 2 and sends
        // nothing.
        if (this.startedCount == 1 && !this.foreground) {
            this.foreground = true;
            this.sendReport();
        }

    }

    @Override
    public void onActivityStopped(Activity activity) {
        --this.startedCount;
        boolean wasStarted = this.startedActivities.containsKey(activity.toString());
        // The first activity stopped without a recorded start began before registration; count it back once.
        if (!this.missedStartCounted && !wasStarted) {
            this.missedStartCounted = true;
            ++this.startedCount;
        }

        if (wasStarted) {
            try {
                this.startedActivities.remove(activity.toString());
            } catch (Throwable ignored) {
            }
        }

        // Example: one activity was started before registration, so its stop drops the count to
        // -1, and the one-time correction above brings it to 0, clearing the flag.
        if (this.startedCount == 0) {
            this.foreground = false;
        }

    }
}
