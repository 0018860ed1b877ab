/*
 * Stand-in for the TopOn (AnyThink) ad SDK: a native ad loader. A request answers on the main looper
 * with a native ad at the eCPM of standin.ecpm.tk (in fen; the SDK reports yuan), or a failure
 * "no fill" when it is 0.
 */
package com.anythink.nativead.api;

import android.content.Context;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import java.util.Map;
import standin.sdk.StandinFill;

public class ATNative {
    private final ATNativeNetworkListener listener;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void makeAdRequest() {
        int ecpm = StandinFill.ecpm("tk");
        StandinFill.post(ecpm, () -> {
            if (ecpm == 0) {
                listener.onNativeAdLoadFail(new AdError("4001", "no fill"));
            } else {
                nativeAd = new NativeAd(new ATAdInfo(ecpm / 100.0));
                listener.onNativeAdLoaded();
            }
        });
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
