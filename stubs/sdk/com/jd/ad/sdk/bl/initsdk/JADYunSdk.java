/*
 * Stand-in for the JD ad SDK: init only logs.
 */
package com.jd.ad.sdk.bl.initsdk;

import android.content.Context;
import android.util.Log;

public class JADYunSdk {
    public static void init(Context context, JADYunSdkConfig sdkConfig) {
        Log.i("standin", "JADYunSdk.init " + sdkConfig.appId);
    }

    public static String getSDKVersion() {
        return "standin-1.0";
    }
}
