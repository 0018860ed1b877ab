/*
 * Stand-in for the Pangle (CSJ) ad SDK: a loaded draw (full-screen vertical video) feed ad.
 */
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd extends TTFeedAd {
}
