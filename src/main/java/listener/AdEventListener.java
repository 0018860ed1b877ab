package listener;

/** Events of a splash ad, for the app: loaded, shown, clicked, closed, or an error. */
public interface AdEventListener {
    void onLoaded();

    void onShow();

    void onClick();

    void onClose();

    void onError(String code, String message);
}
