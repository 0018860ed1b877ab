package callback;

/** Events of a rewarded video, for the app. */
public interface RewardCallback {
    /** The auction ended without an ad: code CJ-100xx (or CJ-&lt;server code&gt;) and a message. */
    void onError(String code, String message);

    /** An ad is ready to show. */
    void onLoad();

    void onShow();

    void onVideoStart();

    void onClick();

    void onVideoComplete();

    void onClose();

    /** The reward token for the request. */
    void onReward(String token);

    /** A waterfall batch stopped before starting any entry (a cheaper entry than the best fill). */
    default void stop() {
    }
}
