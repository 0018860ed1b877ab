/*
 * Listens to one reward-video load for one slot, then to that ad's show, click and reward events.
 * It turns them into AdReporter reports and calls on the AdCallback and RewardCallback. The slot's
 * entry in holder.timeOutFlags is shared state: whichever of onADLoad or onError runs first sets
 * it, and any later load result for that slot is ignored. A successful load applies the bidding
 * floor and the ratio deduction to holder.costPrice, which later show and click reports reuse.
 * holder.rewardOnExpose chooses whether the server reward report is sent on exposure or on the
 * SDK's reward event.
 */
package ad.adapter;

import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import callback.RewardCallback;
import core.AdCallback;
import core.AdConfig;
import core.AdReporter;
import core.DensityUtil;
import log.AdLog;
import util.StringUtil;

public class GdtRewardListener implements RewardVideoADListener {
    public final GdtAdWrapper holder;
    public final String slotId;
    public final String posId;
    public final AdCallback callback;
    public final Context context;
    public final String sceneId;
    public final RewardCallback listener;

    public GdtRewardListener(GdtAdWrapper gdtAdWrapper, String slotId, String posId, AdCallback adCallback, Context context, String sceneId, RewardCallback rewardCallback) {
        this.holder = gdtAdWrapper;
        this.slotId = slotId;
        this.posId = posId;
        this.callback = adCallback;
        this.context = context;
        this.sceneId = sceneId;
        this.listener = rewardCallback;
    }

    @Override
    public void onADLoad() {
        // timeOutFlags must already hold an entry for slotId, because the Boolean is unboxed here.
        // A true value means a result for this slot was already handled.
        if (this.holder.timeOutFlags.get(this.slotId)) {
            return;
        }
        // The flag is set before the null check, so a null ad still closes the slot to later
        // callbacks.
        this.holder.timeOutFlags.put(this.slotId, true);
        if (this.holder.rewardVideoAd == null) {
            AdReporter.reportFail("gdt", this.slotId, this.posId, "ad=null");
            String logId = this.holder.logId;
            StringUtil.appendAndLog(StringUtil.newBuilder("gdt-"), this.slotId, "-ad=null", logId);
            AdCallback adCallback = this.callback;
            if (adCallback != null) {
                adCallback.onFail("gdt", this.slotId);
                return;
            }
            return;
        }
        // With bidding, the ad's eCPM must reach the configured costPrice and then replaces it.
        // Example: a floor of 1500 and an eCPM of 1800 leave costPrice at 1800, while an eCPM of
        // 1200 fails the slot.
        if (this.holder.biddingEnabled) {
            int ecpm = this.holder.rewardVideoAd.getECPM();
            GdtAdWrapper gdtAdWrapper = this.holder;
            if (ecpm < gdtAdWrapper.costPrice) {
                AdReporter.reportFail("gdt", this.slotId, this.posId, "bidding-eCpm<后台设定");
                StringUtil.appendAndLog(new StringBuilder().append("gdt-"), this.slotId, "-bidding-eCpm<后台设定", "reward");
                AdCallback adCallback2 = this.callback;
                if (adCallback2 != null) {
                    adCallback2.onFail("gdt", this.slotId);
                    return;
                }
                return;
            }
            gdtAdWrapper.costPrice = gdtAdWrapper.rewardVideoAd.getECPM();
        }
        GdtAdWrapper gdtAdWrapper2 = this.holder;
        // ratio is used as the deduction rate in 1/10000. Example: costPrice 2000 and
        // ratio 500 give 0.95 × 2000 = 1900.
        double d = gdtAdWrapper2.costPrice;
        int i = gdtAdWrapper2.ratio;
        // Deduct the configured rate (in 1/10000) from the price
        gdtAdWrapper2.costPrice = (int) (((10000 - i) / 10000.0d) * d);
        AdReporter.reportLoaded("gdt", gdtAdWrapper2.costPrice, i, this.slotId, this.posId);
        AdCallback adCallback3 = this.callback;
        if (adCallback3 != null) {
            adCallback3.onSuccess("gdt", this.slotId, this.holder.costPrice);
        }
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADShow() {
    }

    @Override
    public void onADExpose() {
        // The show report uses costPrice after the deduction, and the app listener gets both show
        // and video start.
        AdReporter.reportShow(this.context, this.sceneId, "gdt", this.slotId, this.holder.costPrice, this.holder.ratio, this.holder.rewardUserId, this.posId);
        RewardCallback rewardCallback = this.listener;
        if (rewardCallback != null) {
            rewardCallback.onShow();
            this.listener.onVideoStart();
        }
        // If the user id is null or empty, nothing is reported here, and onReward does not report
        // it either because rewardOnExpose is true.
        if (this.holder.rewardOnExpose) {
            String str = this.holder.rewardUserId;
            if (str == null || str.equals("")) {
                return;
            }
            // Report the reward one second after the ad is exposed
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException unused) {
                    }
                    // The timestamp is in seconds. The same value goes into the request and into
                    // the digest of sceneId, posId, time and user id.
                    long currentTimeMillis = System.currentTimeMillis() / 1000;
                    new AdReporter().reportReward(GdtRewardListener.this.context, currentTimeMillis, GdtRewardListener.this.sceneId, GdtRewardListener.this.holder.rewardUserId, GdtRewardListener.this.holder.rewardExtra, GdtRewardListener.this.posId, StringUtil.digest(new StringBuilder(GdtRewardListener.this.sceneId + GdtRewardListener.this.posId + currentTimeMillis + GdtRewardListener.this.holder.rewardUserId)));
                }
            }).start();
        }
    }

    @Override
    public void onADClick() {
        AdReporter.reportClick(this.context, this.sceneId, "gdt", this.slotId, this.holder.costPrice, this.holder.ratio, this.holder.rewardUserId, this.posId);
        RewardCallback rewardCallback = this.listener;
        if (rewardCallback != null) {
            rewardCallback.onClick();
        }
    }

    @Override
    public void onVideoComplete() {
        RewardCallback rewardCallback = this.listener;
        if (rewardCallback != null) {
            rewardCallback.onVideoComplete();
        }
    }

    @Override
    public void onADClose() {
        RewardCallback rewardCallback = this.listener;
        if (rewardCallback != null) {
            rewardCallback.onClose();
        }
    }

    @Override
    public void onError(AdError adError) {
        // Unlike onADLoad, this path also sets holder.timedOut before it closes the slot.
        if (this.holder.timeOutFlags.get(this.slotId)) {
            return;
        }
        this.holder.timedOut = true;
        this.holder.timeOutFlags.put(this.slotId, true);
        AdReporter.reportFail("gdt", this.slotId, this.posId, adError.getErrorCode());
        AdLog.log("reward", "gdt-" + this.slotId + "-" + adError.getErrorCode() + "---" + adError.getErrorMsg());
        AdCallback adCallback = this.callback;
        if (adCallback != null) {
            adCallback.onFail("gdt", this.slotId);
        }
    }

    @Override
    public void onReward(Map<String, Object> map) {
        String str;
        // The report is sent here only when exposure did not send it and the user id is non-empty.
        // The app listener hears of the reward in every case.
        if (!this.holder.rewardOnExpose && (str = this.holder.rewardUserId) != null && !str.equals("")) {
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            new AdReporter().reportReward(this.context, currentTimeMillis, this.sceneId, this.holder.rewardUserId, this.holder.rewardExtra, this.posId, StringUtil.digest(new StringBuilder(this.sceneId + this.posId + currentTimeMillis + this.holder.rewardUserId)));
        }
        RewardCallback rewardCallback = this.listener;
        if (rewardCallback != null) {
            // The app receives the encoded value of posId joined with AdConfig's reward key, not
            // the SDK's reward map.
            rewardCallback.onReward(DensityUtil.encode(this.posId + AdConfig.getRewardKey()));
        }
    }
}
