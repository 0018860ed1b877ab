package com.almedex.mmsdk.core.util;

import android.util.Log;

import com.almedex.mmsdk.core.mediation.SdkContext;

/**
 * The SDK's detail log, written only with XQMSDK.setLogDebug(true); errors always.
 */
public class DebugLog {
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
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
}
