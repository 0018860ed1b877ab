package listener;

/** Events of a banner ad, for the app. */
public interface BannerCallback {
    /** The auction ended without an ad: code CJ-100xx (or CJ-&lt;server code&gt;) and a message. */
    void onError(String code, String message);

    /** An ad is ready to show. */
    void onLoad();

    void onShow();

    void onClick();

    void onClose();

    /** A waterfall batch stopped before starting any entry (a cheaper entry than the best fill). */
    default void release() {
    }
}
