/*
 * Stand-in for the JJ (jajepay) ad SDK: init keeps the app id.
 */
package com.jajepay.views;

import android.content.Context;
import android.util.Log;

public class JjSdk {
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
        Log.i("standin", "JjSdk.init " + id);
    }

    public static String getJjSdkVer() {
        return "standin-1.0";
    }
}
