package callback;

/** Events of an interstitial or full-screen ad, for the app: its load's result, then its show. */
public interface InterstitialCallback {
    void onError(String code, String message);

    void onLoad();

    void onShow();

    void onClick();

    void onClose();
}
