package com.almedex.mmsdk.core.api;

/**
 * Told once, on the main thread, when the SDK's init has finished with each mediation network.
 */
public interface XQMInitListener {
    void onMediationInitFinished(XQMInitResult result);
}
