/*
 * Receives the result of a rewarded video load for one slot, settles it once through the shared
 * KsAdAdapter, and wires up playback, click and reward events for the loaded ad. onError and
 * onRewardVideoAdLoad share the adapter's timeoutFlags entry for slotId: the first to run marks
 * it, and the other returns. A successful load keeps the first ad, sets failCode to 2 and applies
 * the bid floor when bidding is on. It then deducts the ratio share from bidEcpm and attaches the
 * interaction listener, and only then tells AdCallback. The reward report is sent from reward
 * verification or one second after playback starts, chosen by showFlag. Either way it signs
 * placement, scene, a timestamp in seconds and posId with StringUtil.digest.
 */
package ad.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import cj.mobile.adapter.KsAdAdapter;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;

import callback.RewardCallback;
import core.AdCallback;
import core.AdConfig;
import core.AdReporter;
import core.DensityUtil;
import log.AdLog;
import util.StringUtil;

import java.util.List;
import java.util.Map;

public class KsRewardVideoListener implements KsLoadManager.RewardVideoAdListener {
    public final KsAdAdapter config;
    public final String slotId;
    public final String scene;
    public final AdCallback callback;
    public final Context context;
    public final String placement;
    public final RewardCallback rewardListener;

    public KsRewardVideoListener(KsAdAdapter config, String slotId, String scene, AdCallback adCallback,
                                  Context context, String placement, RewardCallback rewardCallback) {
        this.config = config;
        this.slotId = slotId;
        this.scene = scene;
        this.callback = adCallback;
        this.context = context;
        this.placement = placement;
        this.rewardListener = rewardCallback;
    }

    @Override
    public void onError(int i, String msg) {
        // A set timeoutFlags entry means the slot already has an outcome, and this error is
        // dropped.
        if (this.config.timeoutFlags.get(this.slotId)) {
            return;
        }
        this.config.timeoutFlags.put(this.slotId, true);
        // failCode is set to 0 here and to 2 when a list loads.
        this.config.failCode = 0;
        AdReporter.reportFail("ks", this.slotId, this.scene, i);
        AdLog.log("reward", "ks-" + this.slotId + "-" + i + "---" + msg);
        AdCallback callback = this.callback;
        if (callback != null) {
            callback.onFail("ks", this.slotId);
        }
    }

    @Override
    public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
        if (this.config.timeoutFlags.get(this.slotId)) {
            return;
        }
        this.config.timeoutFlags.put(this.slotId, true);
        // A null or empty list fails the slot after the flag is set.
        if (list == null || list.size() <= 0) {
            AdCallback callback = this.callback;
            if (callback != null) {
                callback.onFail("ks", this.slotId);
            }
            return;
        }
        // Only the first ad is kept, and the listener callbacks below read it through config.
        this.config.rewardVideoAd = list.get(0);
        this.config.failCode = 2;
        if (this.config.bidding) {
            // bidEcpm starts as the floor. For example, a bid of 800 against 1000 fails, while
            // 1200 replaces bidEcpm before the deduction.
            if (this.config.rewardVideoAd.getECPM() < this.config.bidEcpm) {
                AdReporter.reportFail("ks", this.slotId, this.scene, "bidding-eCpm<\u540e\u53f0\u8bbe\u5b9a");
                StringUtil.appendAndLog(new StringBuilder().append("ks-"), this.slotId, "-bidding-eCpm<\u540e\u53f0\u8bbe\u5b9a", "reward");
                AdCallback callback = this.callback;
                if (callback != null) {
                    callback.onFail("ks", this.slotId);
                    return;
                }
                return;
            }
            this.config.bidEcpm = this.config.rewardVideoAd.getECPM();
        }
        // Deduct the configured share (out of 10000) from the price
        double d = this.config.bidEcpm;
        // For example, bidEcpm 1000 and ratio 2000 give 1000 × 8000 / 10000 = 800.
        double d2 = 10000 - this.config.ratio;
        KsAdAdapter config = this.config;
        config.bidEcpm = (int) ((d2 / 10000.0d) * d);
        AdReporter.reportLoaded("ks", config.bidEcpm, this.config.ratio, this.slotId, this.scene);
        // The interaction listener is attached before AdCallback.onSuccess, so the ad already has
        // it when the caller learns of the load.
        this.config.rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                // Clicks and shows report the deducted bidEcpm with posId as the tag.
                AdReporter.reportClick(context, placement, "ks", slotId, config.bidEcpm, config.ratio, config.posId, scene);
                RewardCallback rewardCallback = rewardListener;
                if (rewardCallback != null) {
                    rewardCallback.onClick();
                }
            }

            @Override
            public void onExtraRewardVerify(int adTaskType) {
            }

            // Dismissing the page is what the caller receives as the close event.
            @Override
            public void onPageDismiss() {
                RewardCallback rewardCallback = rewardListener;
                if (rewardCallback != null) {
                    rewardCallback.onClose();
                }
            }

            @Override
            public void onRewardStepVerify(int i, int i2) {
            }

            @Override
            public void onRewardVerify() {
                // The reward report is sent here only when showFlag is false. When showFlag is true,
                // onVideoPlayStart sends it instead. Both paths need a non-empty posId.
                if (!config.showFlag && config.posId != null && !config.posId.equals("")) {
                    // The timestamp is taken once in seconds, so the signed string and the report
                    // carry the same value.
                    long currentTimeMillis = System.currentTimeMillis() / 1000;
                    String str = StringUtil.digest(new StringBuilder().append(placement).append(scene)
                            .append(currentTimeMillis).append(config.posId));
                    new AdReporter().reportReward(context, currentTimeMillis, placement, config.posId, config.sceneId, scene, str);
                }
                RewardCallback rewardCallback = rewardListener;
                if (rewardCallback != null) {
                    // The caller is told of the reward on every verification, whatever showFlag or
                    // posId hold. The argument is the scene joined with AdConfig's reward key and
                    // passed through DensityUtil.encode.
                    rewardCallback.onReward(DensityUtil.encode(scene + AdConfig.getRewardKey()));
                }
            }

            @Override
            public void onRewardVerify(Map<String, Object> map) {
            }

            @Override
            public void onVideoPlayEnd() {
                RewardCallback rewardCallback = rewardListener;
                if (rewardCallback != null) {
                    rewardCallback.onVideoComplete();
                }
            }

            @Override
            public void onVideoPlayError(int i, int i2) {
                // Playback errors are only logged. The caller is not told and no failure is
                // reported.
                AdLog.log("reward", "ks" + i + "---" + i2);
            }

            @Override
            public void onVideoPlayStart() {
                AdReporter.reportShow(context, placement, "ks", slotId, config.bidEcpm, config.ratio, config.posId, scene);
                RewardCallback rewardCallback = rewardListener;
                if (rewardCallback != null) {
                    rewardCallback.onShow();
                    // onVideoStart follows onShow inside the same null check, so a null listener
                    // skips both.
                    rewardListener.onVideoStart();
                }
                if (config.showFlag && config.posId != null && !config.posId.equals("")) {
                    // The delayed report runs on its own thread, so the one-second sleep does not
                    // block the playback callback. An interrupt only cuts the wait short, and the
                    // report is still sent.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000L);
                            } catch (InterruptedException ignored) {
                            }
                            long currentTimeMillis = System.currentTimeMillis() / 1000;
                            String str = StringUtil.digest(new StringBuilder().append(placement).append(scene)
                                    .append(currentTimeMillis).append(config.posId));
                            new AdReporter().reportReward(context, currentTimeMillis, placement, config.posId, config.sceneId, scene, str);
                        }
                    }).start();
                }
            }

            @Override
            public void onVideoSkipToEnd(long j) {
            }
        });
        AdCallback callback2 = this.callback;
        if (callback2 != null) {
            callback2.onSuccess("ks", this.slotId, this.config.bidEcpm);
        }
    }

    @Override
    public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
    }
}
