/*
 * Runnable that starts the WindAds SDK with an app id and a placement id. It passes a
 * WindCustomController that answers device-data questions from AdConfig, then logs the SDK version
 * and the elapsed milliseconds under init-sig.
 */
package ad.adapter;

import android.content.Context;

import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindCustomController;

import core.AdConfig;
import log.AdLog;
import util.StringUtil;

public class SigmobInitTask implements Runnable {
    public final String appId;
    public final String placementId;
    public final Context context;

    public SigmobInitTask(SigmobAdWrapper wrapper, String appId, String placementId, Context context) {
        this.appId = appId;
        this.placementId = placementId;
        this.context = context;
    }

    @Override
    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        WindAds sharedAds = WindAds.sharedAds();
        WindAdOptions windAdOptions = new WindAdOptions(this.appId, this.placementId);
        // Privacy mode turns off location, phone state and Android ID together. The app list
        // follows canUseAppList on its own, and oaid and imei are returned as stored in AdConfig
        // at call time.
        windAdOptions.setCustomController(new WindCustomController() {
            @Override
            public String getDevOaid() {
                return AdConfig.oaid;
            }

            @Override
            public String getDevImei() {
                return AdConfig.imei;
            }

            @Override
            public boolean isCanUseLocation() {
                return !AdConfig.privacyMode;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return !AdConfig.privacyMode;
            }

            @Override
            public boolean isCanUseAppList() {
                return AdConfig.canUseAppList;
            }

            @Override
            public boolean isCanUseAndroidId() {
                return !AdConfig.privacyMode;
            }
        });
        // sigInit only ever becomes true here. A failed start leaves it as it was.
        if (sharedAds.startWithOptions(this.context, windAdOptions)) {
            AdConfig.sigInit = true;
        }
        // The elapsed time is logged whether or not the start succeeded.
        long currentTimeMillis1 = System.currentTimeMillis();
        AdLog.log("init-sig", StringUtil.newBuilder("version-").append(WindAds.getVersion()).append(":").append(currentTimeMillis1 - currentTimeMillis).toString());
    }
}
