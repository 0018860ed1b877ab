/*
 * Stand-in for the Octopus ad SDK: init only logs.
 */
package com.octopus.ad;

import android.content.Context;
import android.util.Log;

public class Octopus {
    /** Referenced by the project to check that the SDK is present. */
    public static int c = 1;

    public static void init(Context context, String id, OctopusAdSdkController controller) {
        Log.i("standin", "Octopus.init " + id);
    }

    public static String getSdkVersion() {
        return "standin-1.0";
    }
}
