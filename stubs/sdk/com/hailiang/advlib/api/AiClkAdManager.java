/*
 * Stand-in for the Hailiang (qm) ad SDK: init keeps the config; a request runs through the SDK.
 */
package com.hailiang.advlib.api;

import android.util.Log;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdRequest;
import com.hailiang.advlib.core.QMConfig;

public class AiClkAdManager {
    private static final AiClkAdManager instance = new AiClkAdManager();
    private QMConfig config;

    public static AiClkAdManager getInstance() {
        return instance;
    }

    public static String getSdkVersion() {
        return "standin-1.0";
    }

    public void init(QMConfig qmConfig) {
        config = qmConfig;
        Log.i("standin", "AiClkAdManager.init " + qmConfig.appId);
    }

    /** Null until the SDK is initialised. */
    public IMultiAdRequest createAdRequest() {
        if (config == null) {
            return null;
        }
        return new IMultiAdRequest() {
            @Override
            public void invokeADV(AdRequestParam param) {
                Log.i("standin", "IMultiAdRequest.invokeADV");
            }
        };
    }
}
