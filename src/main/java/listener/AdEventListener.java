package listener;

/** Events of a splash ad, for the app. */
public interface AdEventListener {
    void onShow();

    void onClick();

    void onClose();
}
