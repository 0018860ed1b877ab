/*
 * Stand-in for the TopOn (AnyThink) ad SDK: a loaded native ad. Rendered into an ATNativeAdView it
 * is the plain AD placeholder, which reports its impression when shown and its clicks.
 */
package com.anythink.nativead.api;

import android.view.View;
import com.anythink.core.api.ATAdInfo;
import standin.sdk.StandinFill;

public class NativeAd {
    private final ATAdInfo info;
    private ATNativeEventExListener eventListener;

    NativeAd(ATAdInfo info) {
        this.info = info;
    }

    public ATAdInfo getAdInfo() {
        return info;
    }

    public void setNativeEventListener(ATNativeEventExListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
    }

    public void renderAdContainer(ATNativeAdView container, View selfRenderView) {
        container.addView(StandinFill.adView(container.getContext()));
    }

    public void prepare(ATNativeAdView container, View clickView) {
        StandinFill.watch(container, () -> eventListener.onAdImpressed(container, info), () -> eventListener.onAdClicked(container, info));
    }
}
