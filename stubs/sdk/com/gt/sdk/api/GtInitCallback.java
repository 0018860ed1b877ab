/*
 * Stand-in for the GT (sy) ad SDK: the init result callback.
 */
package com.gt.sdk.api;

public interface GtInitCallback {
    void onSuccess();

    void onError(int code, String msg);
}
