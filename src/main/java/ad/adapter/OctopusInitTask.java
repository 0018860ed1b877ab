/*
 * Initializes the Octopus ad SDK with appId when run. It lets the SDK read phone state only while
 * AdConfig.privacyMode is off and takes the OAID from AdConfig. It then logs the SDK version and
 * the init time in milliseconds under the init-zy tag.
 */
package ad.adapter;

import android.content.Context;

import com.octopus.ad.Octopus;
import com.octopus.ad.OctopusAdSdkController;

import log.AdLog;
import core.AdConfig;
import util.StringUtil;

public class OctopusInitTask implements Runnable {
    public final OctopusAdWrapper sdkVersionSource;
    public final Context context;
    public final String appId;

    public OctopusInitTask(OctopusAdWrapper sdkVersionSource, Context context, String appId) {
        this.sdkVersionSource = sdkVersionSource;
        this.context = context;
        this.appId = appId;
    }

    @Override
    public void run() {
        long t = System.currentTimeMillis();

        Octopus.init(context, appId, new OctopusAdSdkController() {
            @Override
            public boolean isCanUsePhoneState() {
                return !AdConfig.privacyMode;
            }

            @Override
            public String getOaid() {
                return AdConfig.getOaid(context);
            }
        });

        long t1 = System.currentTimeMillis();
        // An init that takes 250 ms logs as version-<version>:250.
        AdLog.log("init-zy", StringUtil.newBuilder("version-").append(sdkVersionSource.getSdkVersion()).append(":").append(t1 - t).toString());
    }
}
