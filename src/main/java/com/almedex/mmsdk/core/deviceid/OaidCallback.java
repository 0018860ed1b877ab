package com.almedex.mmsdk.core.deviceid;

/**
 * Told the device's OAID, or why there is none.
 */
public interface OaidCallback {
    void onSuccess(String oaid, boolean limited);

    void onFailure(String error);
}
