package com.zy.hxxx.adntopon.ylh;

import android.content.Context;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * TopOn's custom-network init for GDT (ylh), used by the three adapters: starts the GDT SDK with the
 * server extras' "appid" once per process; later calls get success at once.
 */
public class Init extends ATInitMediation {
    private static final Init instance = new Init();

    private boolean started;
    private boolean starting;
    private final List<MediationInitCallback> pending = new ArrayList<>();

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
        if (callback != null) pending.add(callback);
        if (starting) return;
        starting = true;
        GDTAdSdk.initWithoutStart(context.getApplicationContext(), (String) serverExtras.get("appid"));
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                for (MediationInitCallback cb : finish(true)) cb.onSuccess();
            }

            @Override
            public void onStartFailed(Exception e) {
                for (MediationInitCallback cb : finish(false)) cb.onFail(e.getMessage());
            }
        });
    }

    private synchronized List<MediationInitCallback> finish(boolean ok) {
        started = ok;
        starting = false;
        List<MediationInitCallback> cbs = new ArrayList<>(pending);
        pending.clear();
        return cbs;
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
