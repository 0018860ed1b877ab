/*
 * Stand-in for the yt ad SDK: init keeps the app id.
 */
package ytsdk;

import android.content.Context;
import android.util.Log;
import sdkinit.SdkConfig2;

public class AdSdkInitializer {
    /** Referenced by the project to check that the SDK is present. */
    public static int sdkFlag = 1;
    private static String appId;

    public static void init(String id, Context context, SdkConfig2 config) {
        appId = id;
        Log.i("standin", "AdSdkInitializer.init " + id);
    }

    public static String getSdkVersion() {
        return "standin-1.0";
    }
}
