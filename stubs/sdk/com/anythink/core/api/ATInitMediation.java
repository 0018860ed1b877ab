/*
 * Stand-in for the TopOn (AnyThink) ad SDK: the base of a custom network's init, which the host SDK
 * creates by its configured class name and calls.
 */
package com.anythink.core.api;

import android.content.Context;
import java.util.Map;

public abstract class ATInitMediation {
    public abstract void initSDK(Context context, Map<String, Object> serverExtras, MediationInitCallback callback);

    public abstract String getNetworkName();

    public abstract String getNetworkVersion();
}
