/*
 * Stand-in for the Sigmob ad SDK: startWithOptions keeps the options and reports success.
 */
package com.sigmob.windad;

import android.content.Context;
import android.util.Log;

public class WindAds {
    private static final WindAds shared = new WindAds();
    private WindAdOptions options;

    public static WindAds sharedAds() {
        return shared;
    }

    public static String getVersion() {
        return "standin-1.0";
    }

    public boolean startWithOptions(Context context, WindAdOptions windAdOptions) {
        options = windAdOptions;
        Log.i("standin", "WindAds.startWithOptions " + windAdOptions.appId);
        return true;
    }

    public String getAppId() {
        return options == null ? null : options.appId;
    }
}
