/*
 * Handles the load result of a CSJ reward video and settles it once per ad unit through
 * holder.loadedFlags, keyed by adUnitId. The first of onError or onRewardVideoAdLoad marks the
 * unit, and later calls return. On success the configured holder.ecpm is netted by the share, with
 * no bidding check. The result is then reported, and the reward callbacks are bound through
 * holder.bindRewardListener before the ad is stored in holder.rewardAd. Source names come from
 * holder.platform, not a fixed string.
 */
package ad.adapter;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import core.AdCallback;
import core.AdReporter;
import callback.RewardCallback;
import log.AdLog;

public class CsjRewardListener implements TTAdNative.RewardVideoAdListener {

    public final RewardCallback rewardCallback;
    public final Context context;
    public final String scene;
    public final AdCallback loadCallback;
    public final CsjAdLoader holder;
    public final String adUnitId;
    public final String posId;

    public CsjRewardListener(CsjAdLoader holder, String adKey, String posId, AdCallback loadCb, Context context, String scene, RewardCallback rewardCb) {
        this.holder = holder;
        this.adUnitId = adKey;
        this.posId = posId;
        this.loadCallback = loadCb;
        this.context = context;
        this.scene = scene;
        this.rewardCallback = rewardCb;
    }

    @Override
    public void onError(int errorCode, String details) {
        // The flag is per ad unit, so one CsjAdLoader can track several units at once.
        if (holder.loadedFlags.get(adUnitId)) {
            return;
        }
        holder.loadedFlags.put(adUnitId, true);
        AdReporter.reportFail(holder.platform, adUnitId, posId, errorCode);
        AdLog.log("reward", holder.platform + "-" + adUnitId + "-" + errorCode + "---" + details);
        if (loadCallback != null) {
            loadCallback.onFail(holder.platform, adUnitId);
        }
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd rewardAd) {
        if (holder.loadedFlags.get(adUnitId)) {
            return;
        }
        holder.loadedFlags.put(adUnitId, true);
        // Deduct the configured share (basis points) from the eCPM
        holder.ecpm = (int) (holder.ecpm * ((10000 - holder.ratio) / 10000.0));
        AdReporter.reportLoaded(holder.platform, holder.ecpm, holder.ratio, adUnitId, posId);
        // Listeners are bound before holder.rewardAd is assigned and before loadCallback hears of
        // success.
        holder.bindRewardListener(context, scene, posId, rewardAd, rewardCallback);
        holder.rewardAd = rewardAd;
        if (loadCallback != null) {
            // onSuccess names holder.platform, as the reports and onError do.
            loadCallback.onSuccess(holder.platform, adUnitId, holder.ecpm);
        }
    }

    /**
     * Neither cache callback acts; success is settled when the ad loads.
     */
    @Override
    public void onRewardVideoCached() {
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd rewardAd) {
    }
}
