/*
 * Stand-in for the Hailiang (qm) ad SDK: a loaded ad, handed over by the SDK.
 */
package com.hailiang.advlib.core;

public interface IMultiAdObject {
    void destroy();

    void winNotice(int price);

    void lossNotice(int price, String code, String winner);
}
