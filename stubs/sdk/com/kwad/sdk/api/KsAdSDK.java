/*
 * Stand-in for the Kuaishou ad SDK: init keeps the app id; start marks the SDK started.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.util.Log;
import java.util.concurrent.atomic.AtomicBoolean;

public class KsAdSDK {
    /** Referenced by the project to check that the SDK is present. */
    public static AtomicBoolean sHasInit = new AtomicBoolean();
    private static String appId;

    public static void init(Context context, SdkConfig config) {
        appId = config.appId;
        Log.i("standin", "KsAdSDK.init " + appId);
    }

    public static void start() {
        sHasInit.set(appId != null);
        Log.i("standin", "KsAdSDK.start " + sHasInit.get());
    }

    public static String getAppId() {
        return appId;
    }

    public static String getSDKVersion() {
        return "standin-1.0";
    }

    public static KsLoadManager getLoadManager() {
        return new KsLoadManager();
    }
}
