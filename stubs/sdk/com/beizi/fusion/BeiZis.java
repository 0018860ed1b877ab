/*
 * Stand-in for the BeiZi ad SDK: init keeps the app id.
 */
package com.beizi.fusion;

import android.content.Context;
import android.util.Log;

public class BeiZis {
    /** Referenced by the project to check that the SDK is present. */
    public static int g = 1;
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
        Log.i("standin", "BeiZis.init " + id);
    }

    public static String getSdkVersion() {
        return "standin-1.0";
    }
}
