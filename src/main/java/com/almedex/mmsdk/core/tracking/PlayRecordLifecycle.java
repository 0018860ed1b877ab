package com.almedex.mmsdk.core.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.almedex.mmsdk.core.mediation.SdkContext;
import com.almedex.mmsdk.core.util.PrefsUtils;

import org.json.JSONObject;

/**
 * Keeps the current session's play record (start, last pause, psid, launch mode) in preferences
 * whenever an activity pauses, so the next start can report the play time (startPlayTracking).
 */
public class PlayRecordLifecycle implements Application.ActivityLifecycleCallbacks {
    private final int launchMode;
    private final long startTime;

    public PlayRecordLifecycle(int launchMode, long startTime) {
        this.launchMode = launchMode;
        this.startTime = startTime;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SdkContext sdk = SdkContext.getInstance();
        try {
            JSONObject record = new JSONObject().put("start_time", startTime).put("end_time", System.currentTimeMillis())
                    .put("psid", sdk.psid).put("launch_mode", launchMode);
            PrefsUtils.putString(sdk.getContext(), "xqmsdk_sdk", sdk.getAppId() + "playRecord", record.toString());
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
