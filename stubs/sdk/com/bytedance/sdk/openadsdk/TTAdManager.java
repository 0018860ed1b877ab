/*
 * Stand-in for the Pangle (CSJ) ad SDK: the SDK manager; only its version is asked.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdManager {
    public String getSDKVersion() {
        return "standin-1.0";
    }
}
