/*
 * Stand-in for the Hailiang (qm) ad SDK: a request that loads ads.
 */
package com.hailiang.advlib.core;

public interface IMultiAdRequest {
    void invokeADV(AdRequestParam param);
}
