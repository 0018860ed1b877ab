/*
 * Stand-in for the Pangle (CSJ) ad SDK: an image asset of a feed ad.
 */
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    String getImageUrl();
}
