/*
 * Calls stop on the reward manager's adCallback when run.
 */
package app.ad.load;

import ad.mobile.RewardAdManager;

public class StopTask implements Runnable {
    public final RewardAdManager owner;

    public StopTask(RewardAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adCallback.stop();
    }
}
