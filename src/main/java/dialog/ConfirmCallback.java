package dialog;

/** The answer to SkipConfirmDialog: skip the ad, or keep watching. */
public interface ConfirmCallback {
    void onConfirm();

    void onCancel();
}
