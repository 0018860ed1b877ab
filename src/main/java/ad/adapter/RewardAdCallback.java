package ad.adapter;

import android.content.Context;

import core.AdCallback;
import core.AdConfig;
import core.AdReporter;
import core.DensityUtil;
import callback.RewardCallback;
import sup.RewardListener;
import util.StringUtil;

/**
 * Reward and click handling for a sup reward ad.
 */
public class RewardAdCallback implements RewardListener {
    @Override
    public void reportAndReward() {
        // The server report is sent only when holder.showFlag is false and requestId is non-empty;
        // the reward callback below fires either way. The sign covers placementId, sceneId, the
        // timestamp in seconds and requestId, as in DelayedReportTask.
        if (!holder.showFlag && holder.requestId != null && !holder.requestId.equals("")) {
            long timestamp = System.currentTimeMillis() / 1000;
            String sign = StringUtil.digest(new StringBuilder()
                    .append(placementId).append(sceneId).append(timestamp).append(holder.requestId));
            new AdReporter().reportReward(
                    context, timestamp, placementId,
                    holder.requestId, holder.adKey,
                    sceneId, sign);
        }
        if (rewardCallback != null) {
            // The reward carries sceneId joined with AdConfig.getRewardKey(), then encoded.
            rewardCallback.onReward(DensityUtil.encode(sceneId + AdConfig.getRewardKey()));
        }
    }

    @Override
    public void handleClickResult(int code, String platform) {
        // Clicks report price and share as 0. Code 3 is also passed to the event tracker when one
        // is set.
        AdReporter.reportClick(context, placementId, "sup", "sup", 0, 0, holder.requestId, sceneId);
        if (rewardCallback != null) rewardCallback.onClick();
        if (code == 3 && AdConfig.eventTracker != null) AdConfig.eventTracker.track(placementId, platform);
    }

    public final SupAdLoader holder;
    public final Context context;
    public final String placementId;
    public final String sceneId;
    public final RewardCallback rewardCallback;
    public final AdCallback loadListener;

    public RewardAdCallback(SupAdLoader holder, Context context, String placementId,
                             String sceneId, RewardCallback rewardCallback, AdCallback loadListener) {
        this.holder = holder;
        this.context = context;
        this.placementId = placementId;
        this.sceneId = sceneId;
        this.rewardCallback = rewardCallback;
        this.loadListener = loadListener;
    }
}
