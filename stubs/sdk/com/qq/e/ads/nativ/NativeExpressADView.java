/*
 * Stand-in for the Tencent GDT ad SDK: a loaded express ad view, handed over by the SDK.
 */
package com.qq.e.ads.nativ;

public interface NativeExpressADView {
}
