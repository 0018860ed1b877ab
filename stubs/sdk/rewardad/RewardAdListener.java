/*
 * Stand-in for the yt ad SDK: a rewarded video's event listener.
 */
package rewardad;

public interface RewardAdListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onVideoComplete();

    void onVideoError();

    void onRewardVerify();
}
