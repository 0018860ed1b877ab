/*
 * Stand-in for the yt ad SDK: a loaded rewarded video: its eCPM and its event listener.
 */
package rewardad;

public class RewardAd {
    private final String ecpm;
    private RewardAdListener listener;

    public RewardAd(String ecpm) {
        this.ecpm = ecpm;
    }

    public String getECPM() {
        return ecpm;
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    /** Plays the ad: shows, rewards, completes and closes. */
    public void play() {
        listener.onAdShow();
        listener.onRewardVerify();
        listener.onVideoComplete();
        listener.onAdClose();
    }
}
