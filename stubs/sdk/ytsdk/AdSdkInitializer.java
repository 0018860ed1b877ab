/*
 * Stand-in for the yt ad SDK: init only logs; the instance creates rewarded video and feed ad loaders.
 */
package ytsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import sdk.BiddingAdapter;
import sdkinit.SdkConfig2;
import yt.YtRewardAd;

public class AdSdkInitializer {
    /** Referenced by the project to check that the SDK is present. */
    public static int sdkFlag = 1;
    private static final AdSdkInitializer instance = new AdSdkInitializer();

    public static AdSdkInitializer getInstance() {
        return instance;
    }

    public YtRewardAd createRewardVideo(Activity activity) {
        return new YtRewardAd();
    }

    public BiddingAdapter createLoader(Activity activity) {
        return new BiddingAdapter(activity);
    }

    public static void init(String id, Context context, SdkConfig2 config) {
        Log.i("standin", "AdSdkInitializer.init " + id);
    }

    public static String getSdkVersion() {
        return "standin-1.0";
    }
}
