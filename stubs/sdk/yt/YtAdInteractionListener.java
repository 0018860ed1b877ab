/*
 * Stand-in for the yt ad SDK: the events of a shown ad.
 */
package yt;

public interface YtAdInteractionListener {
    void onAdClick();

    void onSkippedVideo();

    void onAdError(int code, String message);

    void onAdShow();

    void onAdDismiss();
}
