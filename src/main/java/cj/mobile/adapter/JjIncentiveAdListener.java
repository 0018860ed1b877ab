/*
 * Bridges the jj SDK's incentive ad callbacks to the auction listener and the app's reward
 * callback. The load path stores the ad on the shared JjAdapter and rewrites adapter.ecpm in
 * place, so later show and click reports carry the discounted price.
 */
package cj.mobile.adapter;

import android.content.Context;

import com.jajepay.open.AdManager;
import com.jajepay.open.IncentiveAd;

import callback.RewardCallback;

import core.AdCallback;
import core.AdConfig;
import core.AdReporter;
import core.DensityUtil;
import log.AdLog;

/**
 * Rewarded ad listener built with the platform code, placement id, request id and reward callback.
 * The load settles once per slot (adapter.timeOutFlags) and hands on the configured price after the
 * media share; the show's events go to the reward callback.
 */
public class JjIncentiveAdListener implements AdManager.IncentiveAdListener {
    public final JjAdapter adapter;
    public final String slotId;
    public final String requestId;
    public final AdCallback listener;
    public final Context context;
    public final String advertId;
    public final RewardCallback callback;

    /**
     * The parameter names are shifted: platform becomes the slot id, cjPosId the request id, and
     * requestId the position id used in show and click reports.
     */
    public JjIncentiveAdListener(JjAdapter adapter, String platform, String cjPosId, AdCallback listener,
                                 final Context context, final String requestId, RewardCallback callback) {
        this.adapter = adapter;
        this.slotId = platform;
        this.requestId = cjPosId;
        this.listener = listener;
        this.context = context;
        this.advertId = requestId;
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(IncentiveAd ad) {
        // The slot's flag must already be in the map; true means the timeout or another result has
        // settled the load.
        if (adapter.timeOutFlags.get(slotId)) {
            return;
        }
        adapter.timeOutFlags.put(slotId, true);
        adapter.mAd = ad;
        adapter.isLoaded = true;
        // Example: a configured ecpm of 1000 with ratio 1500 gives 1000 × 0.85 = 850, which
        // replaces adapter.ecpm.
        adapter.ecpm = (int) (adapter.ecpm * ((10000 - adapter.ratio) / 10000.0));
        AdReporter.reportLoaded("jj", adapter.ecpm, adapter.ratio, slotId, requestId);
        listener.onSuccess("jj", slotId, adapter.ecpm);
    }

    @Override
    public void onError(int code, String message) {
        if (adapter.timeOutFlags.get(slotId)) {
            return;
        }
        adapter.timeOutFlags.put(slotId, true);
        AdReporter.reportFail("jj", slotId, requestId, code);
        // Logged under the fixed "reward" tag with the slot, code and message.
        AdLog.log("reward", "jj-" + slotId + "-" + code + "---" + message);
        listener.onFail("jj", slotId);
    }

    @Override
    public void onAdShow() {
        AdReporter.reportShow(context, advertId, "jj", slotId, adapter.ecpm, adapter.ratio, "", requestId);
        if (callback != null) {
            callback.onShow();
            // onShow and onVideoStart fire together, both from this show event.
            callback.onVideoStart();
        }
    }

    @Override
    public void onAdClick() {
        AdReporter.reportClick(context, advertId, "jj", slotId, adapter.ecpm, adapter.ratio, "", requestId);
        if (callback != null) {
            callback.onClick();
        }
    }

    @Override
    public void onReward() {
        if (callback != null) {
            // The reward carries DensityUtil's encoding of the request id joined with AdConfig's
            // reward key.
            callback.onReward(DensityUtil.encode(requestId + AdConfig.getRewardKey()));
        }
    }

    @Override
    public void onVideoComplete() {
        if (callback != null) {
            callback.onVideoComplete();
        }
    }

    @Override
    public void onAdClose() {
        if (callback != null) {
            callback.onClose();
        }
    }
}
