/*
 * Initializes the ad SDK with appId and a default SdkConfig2. It then logs, under "init-yt", the
 * SDK version from sdkManager and how many milliseconds init took. It runs on whichever thread
 * executes this Runnable.
 */
package ad.adapter;

import android.content.Context;

import sdkinit.SdkConfig2;
import ytsdk.AdSdkInitializer;
import log.AdLog;
import util.StringUtil;

public class SdkInitTask implements Runnable {

    public final Context context;
    public final AdLoadState sdkManager;
    public final String appId;

    public SdkInitTask(AdLoadState manager, String appId, Context context) {
        this.sdkManager = manager;
        this.appId = appId;
        this.context = context;
    }

    @Override
    public void run() {
        // Only the builder and the init call fall between the two timestamps.
        long startTime = System.currentTimeMillis();
        SdkConfig2 config = new SdkConfig2.SdkConfigBuilder().build();
        AdSdkInitializer.init(appId, context, config);
        long endTime = System.currentTimeMillis();
        AdLog.log("init-yt",
                StringUtil.newBuilder("version-").append(sdkManager.getSdkVersion()).append(":").append(endTime - startTime).toString());
    }
}
