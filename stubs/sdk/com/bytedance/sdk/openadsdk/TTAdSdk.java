/*
 * Stand-in for the Pangle (CSJ) ad SDK: init stores the config; start reports success at once.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class TTAdSdk {
    /** Referenced by the project to check that the SDK is present. */
    public static final String BRANCH = "standin";
    private static TTAdConfig config;
    private static boolean ready;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        Log.i("standin", "TTAdSdk.init " + adConfig.appId + " mediation=" + adConfig.useMediation);
    }

    public static void start(Callback callback) {
        if (config == null) {
            callback.fail(4000, "not initialised");
        } else {
            ready = true;
            callback.success();
        }
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
