/*
 * Stand-in for the TopOn (AnyThink) ad SDK: the answer of a custom network's init.
 */
package com.anythink.core.api;

public interface MediationInitCallback {
    void onSuccess();

    void onFail(String message);
}
