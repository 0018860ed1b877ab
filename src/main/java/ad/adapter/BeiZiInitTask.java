/*
 * Runnable that initializes the BeiZis SDK with the given app id, then logs the SDK version and
 * the milliseconds the init call took under the init-as tag.
 */
package ad.adapter;

import android.content.Context;

import com.beizi.fusion.BeiZis;

import core.AdConfig;
import log.AdLog;
import util.StringUtil;

public class BeiZiInitTask implements Runnable {
    public final String appId;
    public final Context context;

    public BeiZiInitTask(SplashHolder splashHolder, String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    @Override
    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        // The id is stored in AdConfig first and init reads it back from there, so the stored id
        // and the one used for init always match.
        AdConfig.beiziAppId = this.appId;
        BeiZis.init(this.context, AdConfig.beiziAppId);
        long currentTimeMillis1 = System.currentTimeMillis();
        AdLog.log("init-as", StringUtil.newBuilder("version-").append(BeiZis.getSdkVersion()).append(":").append(currentTimeMillis1 - currentTimeMillis).toString());
    }
}
