package callback;

/** Events of a rewarded video, for the app. */
public interface RewardCallback {
    void onShow();

    void onVideoStart();

    void onClick();

    void onVideoComplete();

    void onClose();

    /** The reward token for the request. */
    void onReward(String token);
}
