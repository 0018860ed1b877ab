package com.almedex.mmsdk.core.network;

import com.almedex.mmsdk.core.mediation.SdkContext;
import com.almedex.mmsdk.core.util.AdLog;
import com.almedex.mmsdk.core.util.ErrorTextHelper;

/**
 * Told at start and on each network change; nothing keeps the state: the SDK reads it where it
 * needs it (ErrorTextHelper.isNetworkConnected), so a refresh only logs it.
 */
public class ConnectivityHandler {
    private static final ConnectivityHandler INSTANCE = new ConnectivityHandler();

    public static ConnectivityHandler getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        AdLog.debug(AdLog.TAG, "network connected: " + ErrorTextHelper.isNetworkConnected(SdkContext.getInstance().getContext()));
    }
}
