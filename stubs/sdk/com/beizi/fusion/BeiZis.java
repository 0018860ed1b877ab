/*
 * Stand-in for the BeiZi ad SDK: init only logs.
 */
package com.beizi.fusion;

import android.content.Context;
import android.util.Log;

public class BeiZis {
    /** Referenced by the project to check that the SDK is present. */
    public static int g = 1;

    public static void init(Context context, String id) {
        Log.i("standin", "BeiZis.init " + id);
    }

    public static String getSdkVersion() {
        return "standin-1.0";
    }
}
