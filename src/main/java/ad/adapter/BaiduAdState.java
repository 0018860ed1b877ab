package ad.adapter;

import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;

import log.AdLog;
import util.StringUtil;

/**
 * The Baidu ("bd") network of the CJ ad SDK: starts its SDK and records its version.
 */
public class BaiduAdState {
    /** The Baidu SDK version the project is built with, as ad.mediation.BaiduMediationInit reports it. */
    public static final String SDK_VERSION = "9.35";

    public void initSdk(Context context, String appId) {
        long start = System.currentTimeMillis();
        new BDAdConfig.Builder().setAppsid(appId).build(context).init();
        long end = System.currentTimeMillis();
        AdLog.log("init-bd", StringUtil.newBuilder("version-").append(SDK_VERSION).append(":").append(end - start).toString());
    }

    public void logSdkVersion() {
        AdLog.putParam("code-bd", "version-" + SDK_VERSION);
    }
}
