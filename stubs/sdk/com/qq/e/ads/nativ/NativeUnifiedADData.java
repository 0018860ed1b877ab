/*
 * Stand-in for the Tencent GDT ad SDK: a loaded native ad, handed over by the SDK.
 */
package com.qq.e.ads.nativ;

import java.util.Map;

public interface NativeUnifiedADData {
    void sendWinNotification(Map<String, Object> info);

    void sendLossNotification(Map<String, Object> info);
}
