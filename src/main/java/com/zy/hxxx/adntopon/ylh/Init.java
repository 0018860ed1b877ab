package com.zy.hxxx.adntopon.ylh;

import android.content.Context;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;

import java.util.Map;

/**
 * TopOn's custom-network init for GDT (ylh), used by the three adapters: starts the GDT SDK with the
 * server extras' "appid" once per process; later calls get success at once.
 */
public class Init extends ATInitMediation {
    private static final Init instance = new Init();

    private boolean started;

    private Init() {
    }

    public static Init getInstance() {
        return instance;
    }

    public void initSDK(Context context, Map<String, Object> serverExtras) {
        initSDK(context, serverExtras, null);
    }

    @Override
    public synchronized void initSDK(Context context, Map<String, Object> serverExtras, MediationInitCallback callback) {
        if (started) {
            if (callback != null) callback.onSuccess();
            return;
        }
        GDTAdSdk.initWithoutStart(context.getApplicationContext(), (String) serverExtras.get("appid"));
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                started = true;
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onStartFailed(Exception e) {
                if (callback != null) callback.onFail(e.getMessage());
            }
        });
    }

    @Override
    public String getNetworkName() {
        return "Custom GDT";
    }

    @Override
    public String getNetworkVersion() {
        return SDKStatus.getIntegrationSDKVersion();
    }
}
