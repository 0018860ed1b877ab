package com.almedex.mmsdk.core.util;

import android.util.Log;

import com.almedex.mmsdk.core.mediation.SdkContext;
import com.almedex.mmsdk.core.mediation2.TrackingInfo;
import com.almedex.mmsdk.core.tracking.TrackingEvents;

/**
 * The SDK's log: errors always, the rest only with XQMSDK.setLogDebug(true).
 */
public class AdLog {
    public static final String TAG = "xqmsdk";

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (SdkContext.getInstance().isLogDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Object... args) {
        if (SdkContext.getInstance().isLogDebug()) {
            Log.d(tag, args.length == 0 ? msg : String.format(msg, args));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    /** One step of an ad's life (load, show, click ...) and how it went. */
    public static void logEvent(TrackingInfo tracking, TrackingEvents.Event event, TrackingEvents.Event result, String msg) {
        debug(TAG, event + " " + result + " mediation=" + (tracking != null ? tracking.getMediationId() : -1)
                + (msg == null || msg.isEmpty() ? "" : " " + msg));
    }
}
