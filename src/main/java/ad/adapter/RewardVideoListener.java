/*
 * Bridges the rewarded-video library's events to the shared callbacks for one position, with the
 * wrapper as shared state. onRewardedVideoAdLoaded and onRewardedVideoAdFailed settle the load
 * once through wrapper.timedOut. The loaded path may check a bidding price and convert its
 * currency, then passes the price after the share to callback.onSuccess. wrapper.adType carries
 * that price, and the show and click reports reuse it. Reward reports are signed over appId,
 * requestId, a seconds timestamp and adSlot, and are sent at play start or at onReward depending
 * on wrapper.showFlag.
 */
package ad.adapter;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import callback.RewardCallback;
import core.AdCallback;
import core.AdConfig;
import core.AdReporter;
import core.DensityUtil;
import log.AdLog;
import util.StringUtil;

public class RewardVideoListener implements ATRewardVideoListener {

    public final AnyThinkAdWrapper wrapper;
    public final String posId;
    public final String requestId;
    public final AdCallback callback;
    public final Context context;
    public final String appId;
    public final RewardCallback rewardCallback;

    public RewardVideoListener(AnyThinkAdWrapper wrapper, String posId, String requestId, AdCallback callback, Context context, String appId, RewardCallback rewardCallback) {
        this.wrapper = wrapper;
        this.posId = posId;
        this.requestId = requestId;
        this.callback = callback;
        this.context = context;
        this.appId = appId;
        this.rewardCallback = rewardCallback;
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        // adType here holds the price that onRewardedVideoAdLoaded set after deducting the share.
        AdReporter.reportShow(context, appId, "tk", posId,
                wrapper.adType, wrapper.ratio, wrapper.adSlot, requestId);
        if (rewardCallback != null) {
            rewardCallback.onShow();
            rewardCallback.onVideoStart();
        }
        // With showFlag (the show flag) and a non-empty adSlot the reward is reported here, on a
        // background thread. Without it the report goes out in onReward instead, so each ad takes only one of the two
        // paths.
        if (!wrapper.showFlag || wrapper.adSlot == null || wrapper.adSlot.equals("")) return;
        // report the reward shortly after playback starts
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
                // The timestamp is in seconds and is part of the signed string, so the same
                // reportTime must be sent along with the sign.
                long reportTime = System.currentTimeMillis() / 1000;
                StringBuilder toEncrypt = new StringBuilder().append(appId).append(requestId).append(reportTime).append(wrapper.adSlot);
                String sign = StringUtil.digest(toEncrypt);
                new AdReporter().reportReward(context, reportTime, appId, wrapper.adSlot, wrapper.requestId, requestId, sign);
            }
        }
        ).start();

    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
        if (rewardCallback != null) {
            rewardCallback.onVideoComplete();
        }
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {

    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
        if (rewardCallback != null) {
            rewardCallback.onClose();
        }
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
        AdReporter.reportClick(context, appId, "tk", posId,
                wrapper.adType, wrapper.ratio, wrapper.adSlot, requestId);
        if (rewardCallback != null) {
            rewardCallback.onClick();
        }

    }

    @Override
    public void onReward(ATAdInfo atAdInfo) {
        if (!wrapper.showFlag) {
            if (wrapper.adSlot != null && !wrapper.adSlot.equals("")) {
                long reportTime = System.currentTimeMillis() / 1000;
                StringBuilder toEncrypt = new StringBuilder().append(appId).append(requestId).append(reportTime).append(wrapper.adSlot);
                String sign = StringUtil.digest(toEncrypt);
                new AdReporter().reportReward(context, reportTime, appId, wrapper.adSlot, wrapper.requestId, requestId, sign);
            }
        }

        // The reward callback fires whether or not a server report was sent, with requestId joined
        // to the configured reward key and encoded.
        if (rewardCallback != null) {
            rewardCallback.onReward(DensityUtil.encode(requestId + AdConfig.getRewardKey()));
        }
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        // Marks the load as settled so a later onRewardedVideoAdLoaded is ignored; the error code
        // is reported and the description logged.
        if (wrapper.timedOut) return;
        wrapper.timedOut = true;
        AdReporter.reportFail("tk", posId, requestId, adError.getCode());
        AdLog.log(wrapper.logId, StringUtil.newBuilder("tk-").append(posId).append("-")
                .append(adError.getDesc()).append("-").append(adError.getDesc()).toString());
        if (callback != null) {
            callback.onFail("tk", posId);
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        if (wrapper.timedOut) return;
        wrapper.timedOut = true;
        if (wrapper.bidding) {
            // Without top ad info from checkAdStatus, the floor already in wrapper.adType stays as
            // the price.
            if (wrapper.rewardVideoAd.checkAdStatus() != null &&
                    wrapper.rewardVideoAd.checkAdStatus().getATTopAdInfo() != null) {
                ATAdInfo atAdInfo = wrapper.rewardVideoAd.checkAdStatus().getATTopAdInfo();
                // The decimal ECPM is scaled by 100 and truncated, e.g. 1.234 becomes 123; a USD
                // price is then multiplied by 7, giving 861.
                double ec = atAdInfo.getEcpm() * 100;
                int eCpm = (int) ec;
                // USD prices are converted to CNY at a fixed rate
                if (atAdInfo.getCurrency().equals("USD")) {
                    eCpm = eCpm * 7;
                } else if (!atAdInfo.getCurrency().equals("CNY")) {
                    AdReporter.reportFail("tk", posId, requestId, StringUtil.newBuilder("货币单位不支持-").append(atAdInfo.getCurrency()).toString());
                    AdLog.log(wrapper.logId, StringUtil.newBuilder("tk-").append(posId).append("-货币单位不支持-").append(atAdInfo.getCurrency()).toString());
                    if (callback != null) {
                        callback.onFail("tk", posId);
                    }
                    return;
                }
                // The converted price must reach the floor in wrapper.adType; when it does, it
                // replaces the floor.
                if (eCpm < wrapper.adType) {
                    AdReporter.reportFail("tk", posId, requestId, "bidding-eCpm<后台设定");
                    StringUtil.appendAndLog(StringUtil.newBuilder("tk-"), posId, "-bidding-eCpm<后台设定", wrapper.logId);
                    if (callback != null) {
                        callback.onFail("tk", posId);
                    }
                    return;
                } else {
                    wrapper.adType = eCpm;
                }
            }

        }
        // The load report carries the price before the share is taken. With ratio 1500 and
        // adType 1000, the callback then receives 850.
        AdReporter.reportLoaded("tk", wrapper.adType, wrapper.ratio, posId, requestId);
        // deduct the configured share, given in units of 1/10000
        wrapper.adType = (int) ((10000 - wrapper.ratio) / 10000.0 * wrapper.adType);
        if (callback != null) {
            callback.onSuccess("tk", posId, wrapper.adType);
        }
    }
}
