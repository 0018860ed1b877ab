package com.almedex.mmsdk.core.report;

import android.content.Context;

import com.almedex.mmsdk.core.domain.UrlConstants;
import com.almedex.mmsdk.core.mediation2.TrackingInfo;

import org.json.JSONObject;

/**
 * Reports numbered events (17 a network's init result, 21 the app in the foreground, 4 a show, 6 a
 * click ...) with their TrackingInfo to the tracking server (tkUrl).
 */
public class AdStatsReporter {
    private static final AdStatsReporter INSTANCE = new AdStatsReporter();

    public static AdStatsReporter of(Context context) {
        return INSTANCE;
    }

    public void record(int event, TrackingInfo tracking) {
        EventReporter.getInstance().send(UrlConstants.tkUrl, tracking.toJson(event));
    }

    /** An event of one unit's load, told by its tracking id only. */
    public void record(int event, String trackingId) {
        try {
            EventReporter.getInstance().send(UrlConstants.tkUrl, new JSONObject().put("type", event).put("tracking_id", trackingId));
        } catch (Exception ignored) {
        }
    }
}
