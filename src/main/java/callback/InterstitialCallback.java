package callback;

/** Events of an interstitial or full-screen ad, for the app. */
public interface InterstitialCallback {
    void onShow();

    void onClick();

    void onClose();
}
