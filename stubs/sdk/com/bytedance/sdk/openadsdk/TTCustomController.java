/*
 * Stand-in for the Pangle (CSJ) ad SDK: the privacy controller the app extends.
 */
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean alist() {
        return false;
    }
}
