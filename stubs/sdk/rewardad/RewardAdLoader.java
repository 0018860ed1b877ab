/*
 * Stand-in for the yt ad SDK: a rewarded video's load listener.
 */
package rewardad;

public interface RewardAdLoader {
    void onAdLoaded(RewardAd ad);

    void onAdCached();

    void onError(int code, String message);
}
