package com.almedex.mmsdk.core.api;

/**
 * Told by a network adapter how its SDK's init went; the message says why it failed.
 */
public interface XQMAdapterInitListener {
    void onCompletion(InitializationStatus status, String message);
}
