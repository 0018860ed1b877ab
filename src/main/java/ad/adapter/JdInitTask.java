/*
 * Runs JADYunSdk initialisation with a config the JdSplashManager builds for the given app id. It
 * then logs the SDK version together with how many milliseconds the init call took, measured on
 * the wall clock around that single call.
 */
package ad.adapter;

import android.content.Context;

import com.jd.ad.sdk.bl.initsdk.JADYunSdk;

import log.AdLog;
import util.StringUtil;

/**
 * 京东初始化
 */
public class JdInitTask implements Runnable {

    public final JdSplashManager sdkProvider;
    public final Context context;
    public final String appId;

    public JdInitTask(JdSplashManager sdkProvider, Context context, String appId) {
        this.sdkProvider = sdkProvider;
        this.context = context;
        this.appId = appId;
    }

    @Override
    public void run() {
        long timeMillis = System.currentTimeMillis();
        JADYunSdk.init(context, sdkProvider.buildConfig(context, appId));
        long currentTimeMillis = System.currentTimeMillis();
        final long time = currentTimeMillis - timeMillis;
        AdLog.log("init-jd", StringUtil.newBuilder("version-").append(sdkProvider.getSdkVersion()).append(":").append(time).toString());
    }
}
