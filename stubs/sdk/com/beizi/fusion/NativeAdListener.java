/*
 * Stand-in for the BeiZi ad SDK: a native ad's load and events.
 */
package com.beizi.fusion;

import android.view.View;

public interface NativeAdListener {
    void onAdClick();

    void onAdClosed();

    void onAdClosed(View view);

    void onAdFailed(int code);

    void onAdLoaded(View view);

    void onAdShown();
}
