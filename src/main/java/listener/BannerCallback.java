package listener;

/** Events of a banner ad, for the app. */
public interface BannerCallback {
    void onShow();

    void onClick();

    void onClose();
}
