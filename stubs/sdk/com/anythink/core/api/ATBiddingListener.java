/*
 * Stand-in for the TopOn (AnyThink) ad SDK: where a custom network adapter hands in its bid,
 * implemented by the host SDK.
 */
package com.anythink.core.api;

public interface ATBiddingListener {
    void onC2SBiddingResultWithCache(ATBiddingResult result, Object ad);
}
