package com.almedex.mmsdk.core.tracking;

import android.content.Context;

import com.almedex.mmsdk.core.domain.UrlConstants;
import com.almedex.mmsdk.core.mediation.SdkContext;
import com.almedex.mmsdk.core.report.EventReporter;

import org.json.JSONObject;

/**
 * Reports at each start how long the app has used the SDK: its first init time and the days
 * since.
 */
public class AppUsageReporter {
    private static AppUsageReporter instance;

    public static synchronized AppUsageReporter getInstance(Context context) {
        if (instance == null) {
            instance = new AppUsageReporter();
        }
        return instance;
    }

    public void report() {
        SdkContext sdk = SdkContext.getInstance();
        try {
            EventReporter.getInstance().send(UrlConstants.daUrl, new JSONObject().put("type", "app_usage")
                    .put("app_id", sdk.getAppId()).put("at_init_time", sdk.getAtInitTime()).put("days", sdk.getDaysSinceInit()));
        } catch (Exception ignored) {
        }
    }
}
