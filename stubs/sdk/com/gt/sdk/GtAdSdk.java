/*
 * Stand-in for the GT (sy) ad SDK: init reports success to its callback.
 */
package com.gt.sdk;

import android.content.Context;
import android.util.Log;
import com.gt.sdk.api.GtSdkConfig;

public class GtAdSdk {
    private static final GtAdSdk shared = new GtAdSdk();

    public static GtAdSdk sharedAds() {
        return shared;
    }

    public static String getVersion() {
        return "standin-1.0";
    }

    public void init(Context context, GtSdkConfig sdkConfig) {
        Log.i("standin", "GtAdSdk.init " + sdkConfig.appId);
        if (sdkConfig.initCallback != null) {
            sdkConfig.initCallback.onSuccess();
        }
    }
}
