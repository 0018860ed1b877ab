/*
 * Stand-in for the TopOn (AnyThink) ad SDK: init keeps the app id; start only logs.
 */
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    /** Referenced by the project to check that the SDK is present. */
    public static final int PERSONALIZED = 0;
    private static String appId;

    public static void init(Context context, String id, String key) {
        appId = id;
        Log.i("standin", "ATSDK.init " + id);
    }

    public static void start() {
        Log.i("standin", "ATSDK.start " + appId);
    }

    /** Network debug logging is off. */
    public static boolean isNetworkLogDebug() {
        return false;
    }

    public static String getSDKVersionName() {
        return "standin-1.0";
    }
}
