/*
 * Reports a reward for the server-reward path after a one-second pause, building the same seconds
 * timestamp and digest as onRewardArrived. An interrupted sleep is ignored and the report goes out
 * at once. Loader fields are read after the pause.
 */
package ad.adapter;

import core.AdReporter;
import util.StringUtil;

public class RewardReportTask implements Runnable {

    public final RewardAdListener rewardListener;

    public RewardReportTask(RewardAdListener adListener) {
        this.rewardListener = adListener;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        long currentTime = System.currentTimeMillis() / 1000L;
        String finalKey = StringUtil.digest(new StringBuilder().append(rewardListener.adPosition).append(rewardListener.posId)
                .append(currentTime).append(rewardListener.loader.userId));
        new AdReporter().reportReward(rewardListener.context, currentTime, rewardListener.adPosition, rewardListener.loader.userId,
                rewardListener.loader.serverExtra, rewardListener.posId, finalKey);
    }
}
