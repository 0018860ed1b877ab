package com.almedex.mmsdk.core.privacy;

/**
 * Told how the privacy dialog was closed.
 */
public interface PrivacyDismissListener {
    enum DismissReason {
        AGREED,
        DISAGREED,
        CANCELED
    }

    void onDismiss(DismissReason reason);
}
