/*
 * Waits one second, then sends the reward report for the given RewardAdCallback. The sign is a
 * digest of placementId, sceneId, the current time in seconds and the holder's requestId, joined
 * in that order.
 */
package ad.adapter;

import android.content.Context;

import core.AdReporter;
import util.StringUtil;

public class DelayedReportTask implements Runnable {
    @Override
    public void run() {
        // An interrupt during the wait is swallowed, so the report is still sent, only sooner.
        try { Thread.sleep(1000); } catch (InterruptedException ignored) {}
        // Whole seconds; the same value goes into the sign and the report.
        long timestamp = System.currentTimeMillis() / 1000;
        String sign = StringUtil.digest(new StringBuilder()
                .append(source.placementId).append(source.sceneId).append(timestamp).append(source.holder.requestId));
        new AdReporter().reportReward(
                source.context, timestamp, source.placementId,
                source.holder.requestId, source.holder.adKey,
                source.sceneId, sign);
    }

    public final RewardAdCallback source;

    public DelayedReportTask(RewardAdCallback source) {
        this.source = source;
    }
}
