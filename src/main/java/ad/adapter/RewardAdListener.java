/*
 * Forwards reward video events to a RewardCallback and reports shows and clicks using the loader's
 * fields as they are when each event fires. Reward reporting happens in one of two places, chosen
 * by loader.serverReward. With it set, onAdShow starts a RewardReportTask; without it,
 * onRewardArrived reports a valid reward directly. Both paths need a non-empty userId.
 */
package ad.adapter;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import core.AdConfig;
import core.AdReporter;
import core.DensityUtil;
import callback.RewardCallback;
import util.StringUtil;

public class RewardAdListener implements TTRewardVideoAd.RewardAdInteractionListener {
    public final Context context;
    public final String adPosition, posId;
    public final RewardCallback listener;
    public final CsjAdLoader loader;

    public RewardAdListener(CsjAdLoader loader, Context context, String adPosition, String posId, RewardCallback listener) {
        this.loader = loader;
        this.context = context;
        this.adPosition = adPosition;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * 广告被用户点击
     */
    @Override
    public void onAdVideoBarClick() {
        AdReporter.reportClick(context, adPosition, loader.platform, loader.slotId, loader.ecpm, loader.ratio, loader.userId, posId);
        if (listener != null) {
            listener.onClick();
        }
    }

    /**
     * 广告关闭
     */
    @Override
    public void onAdClose() {
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * 广告完成
     */
    @Override
    public void onVideoComplete() {
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    /**
     * 广告播放错误
     */
    @Override
    public void onVideoError() {
    }

    /**
     * 广告出现奖励
     */
    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int error, String errorMsg) {
    }

    /**
     * 回传奖励
     */
    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
        if (isRewardValid) {
            // The digest covers adPosition, posId, the time in whole seconds and the userId, and
            // the same seconds value is reported alongside it.
            if (!loader.serverReward && loader.userId != null && !loader.userId.equals("")) {
                long currentTime = System.currentTimeMillis() / 1000L;
                String finalKey = StringUtil.digest(new StringBuilder().append(adPosition).append(posId).append(currentTime).append(loader.userId));
                new AdReporter().reportReward(context, currentTime, adPosition, loader.userId, loader.serverExtra, posId, finalKey);
            }
            if (listener != null) {
                // The callback key is given whenever the reward is valid, regardless of
                // serverReward or userId.
                String key = DensityUtil.encode(posId + AdConfig.getRewardKey());
                listener.onReward(key);
            }
        }
    }

    /**
     * 广告跳过
     */
    @Override
    public void onSkippedVideo() {
    }

    /**
     * 广告展示后
     */
    @Override
    public void onAdShow() {
        AdReporter.reportShow(context, adPosition, loader.platform, loader.slotId, loader.ecpm, loader.ratio, loader.userId, posId);
        if (listener != null) {
            listener.onShow();
            // The callback gets onShow and then onVideoStart from this one event.
            listener.onVideoStart();
        }
        if (loader.serverReward && loader.userId != null && !loader.userId.equals("")) {
            // Server-side reward reporting runs on its own thread, so the pause in
            // RewardReportTask does not hold up this callback.
            new Thread(new RewardReportTask(this)).start();
        }
    }
}
