/*
 * Runnable that initializes AdSdk with the app id and a CustomController whose answers come from
 * AdConfig's privacy settings. It then starts the SDK and logs the SDK version and elapsed
 * milliseconds under init-qy.
 */
package ad.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.jy.ad.sdk.controller.CustomController;
import cn.jy.ad.sdk.jyapi.AdSdk;
import cn.jy.ad.sdk.model.JyConfig;

import java.util.ArrayList;
import java.util.List;

import ad.mobile.AdSdkManager;
import core.AdConfig;
import log.AdLog;
import util.StringUtil;

public class JyInitTask implements Runnable {
    public final Context context;
    public final String appId;

    public JyInitTask(JyAdWrapper jyAdWrapper, Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        // Each controller method reads AdConfig when it is called rather than copying the values
        // at init time.
        AdSdk.init(this.context, new JyConfig.Builder().appId(this.appId).customController(new CustomController() {
            @Override
            public boolean isCanUseLocation() {
                return !AdConfig.privacyMode;
            }

            @Override
            public String getOaid() {
                return AdConfig.getOaid(JyInitTask.this.context);
            }

            @Override
            public List<String> getInstalledPackages() {
                // In privacy mode the package list is supplied by the app instead of read by the SDK
                if (AdConfig.privacyMode) {
                    // Outside privacy mode this returns null. In privacy mode it always returns a
                    // list, which is empty when AdSdkManager has no package list. Each entry is
                    // cast to PackageInfo, and only its packageName is kept.
                    List<String> arrayList = new ArrayList<>();
                    if (AdSdkManager.getInstalledPackages2() != null) {
                        for (int i = 0; i < AdSdkManager.getInstalledPackages2().size(); i++) {
                            arrayList.add(((PackageInfo) AdSdkManager.getInstalledPackages2().get(i)).packageName);
                        }
                    }
                    return arrayList;
                }
                return null;
            }

            @Override
            public String getImei() {
                return AdConfig.getImei(JyInitTask.this.context);
            }

            @Override
            public boolean isCanReadInstalledPackages() {
                return AdConfig.canUseAppList;
            }
        }).build());
        // Both start callbacks are empty, so a failed start is neither logged nor reported here.
        // The logged time covers only the init and start calls.
        AdSdk.start(new AdSdk.Callback() {
            @Override
            public void onFail(int i, String msg) {
            }

            @Override
            public void onSuccess() {
            }
        });
        long currentTimeMillis1 = System.currentTimeMillis();
        AdLog.log("init-qy", StringUtil.newBuilder("version-").append(AdSdk.getAdManager().getSdkVersion()).append(":").append(currentTimeMillis1 - currentTimeMillis).toString());
    }
}
