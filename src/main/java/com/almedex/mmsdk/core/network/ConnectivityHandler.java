package com.almedex.mmsdk.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.almedex.mmsdk.core.mediation.SdkContext;

/**
 * The current network type (wifi, mobile, none), read again at start and on each network change.
 */
public class ConnectivityHandler {
    private static final ConnectivityHandler INSTANCE = new ConnectivityHandler();
    private volatile String networkType = "none";

    public static ConnectivityHandler getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        try {
            ConnectivityManager cm = (ConnectivityManager) SdkContext.getInstance().getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            networkType = info == null || !info.isConnected() ? "none"
                    : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Throwable t) {
            networkType = "none";
        }
    }

    public String getNetworkType() {
        return networkType;
    }
}
