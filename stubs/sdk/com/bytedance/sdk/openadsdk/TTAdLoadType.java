/*
 * Stand-in for the Pangle (CSJ) ad SDK: how an ad request is meant to be used (loaded to show now,
 * or preloaded).
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD,
    PRELOAD
}
