/*
 * Stand-in for the JY (cn.jy) ad SDK: a loaded ad, handed over by the SDK.
 */
package cn.jy.ad.sdk.jyapi;

import java.util.Map;

public interface JyRewardVideo {
    void reportBiddingSuccess(Map<String, Object> info);

    void reportBiddingFail(Map<String, Object> info);
}
