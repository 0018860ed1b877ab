/*
 * Initialises GDTAdSdk and then starts it. On success it logs the integrated SDK version with the
 * elapsed milliseconds, and on failure it logs the version with the exception.
 */
package ad.adapter;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;

import log.AdLog;
import util.StringUtil;

public class GdtInitTask implements Runnable {
    public final Context appContext;
    public final String appId;

    /**
     * The wrapper argument is not stored; only the context and app id are kept for run.
     */
    public GdtInitTask(GdtAdWrapper gdtAdWrapper, Context context, String appId) {
        this.appContext = context;
        this.appId = appId;
    }

    @Override
    public void run() {
        long timeStamp = System.currentTimeMillis();
        // Initialisation and start are split, and start reports its outcome through the listener
        // below.
        GDTAdSdk.initWithoutStart(appContext, appId);
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                long end = System.currentTimeMillis();
                AdLog.log("init-gdt", StringUtil.newBuilder("success-version-")
                        .append(SDKStatus.getIntegrationSDKVersion()).append(":").append(end - timeStamp).toString());
            }

            @Override
            public void onStartFailed(Exception e) {
                AdLog.log("init-gdt", StringUtil.newBuilder("error-version-")
                        .append(SDKStatus.getIntegrationSDKVersion()).append(":").append(String.valueOf(e)).toString());
            }
        });
    }
}
