package sup;

import dialog.AdInstance;

/** What the own ("sup") rewarded video screen reports: the reward and a click. */
public interface RewardListener extends AdInstance {
    void reportAndReward();

    void handleClickResult(int adType, String clickData);
}
