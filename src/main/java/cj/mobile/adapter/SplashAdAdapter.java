/*
 * Listens to the gt splash ad under the "sy" code. The first load result, success or failure,
 * settles the request through the shared adapter.loaded flag and goes to the auction listener with
 * the discounted price. Show and click are reported with that price and, like close, passed to the
 * optional event listener.
 */
package cj.mobile.adapter;

import android.content.Context;

import com.gt.sdk.api.SplashAdListener;

import listener.AdEventListener;

import core.AdCallback;
import core.AdReporter;
import log.AdLog;

public class SplashAdAdapter implements SplashAdListener {
    public final GtAdAdapter adapter;
    public final String slotId, requestId, scene;
    public final AdCallback listener;
    public final Context context;
    public final AdEventListener adEventListener;
    /** The ad's eCPM less the media share (adapter.ratio, in 1/10000). */
    public int ecpm;

    public SplashAdAdapter(GtAdAdapter adapter, String platform, String cjPosId, AdCallback listener,
                           final Context context, final String requestId, AdEventListener adEventListener) {
        // The names are shifted: platform is the slot id, cjPosId the request id and requestId the position.
        this.adapter = adapter;
        this.slotId = platform;
        this.requestId = cjPosId;
        this.scene = requestId;
        this.listener = listener;
        this.context = context;
        this.adEventListener = adEventListener;
    }

    @Override
    public void onAdLoaded() {
        // adapter.loaded settles the load once, against its timeout.
        if (adapter.loaded) return;
        adapter.loaded = true;
        // Example: an eCPM of 1000 with ratio 2000 gives 1000 × 0.8 = 800; the int cast drops any
        // fraction.
        ecpm = (int) (adapter.splashAd.getEcpm() * ((10000 - adapter.ratio) / 10000.0));
        AdReporter.reportLoaded("sy", ecpm, adapter.ratio, slotId, requestId);
        listener.onSuccess("sy", slotId, ecpm);
    }

    @Override
    public void onAdLoadFailed(int code, String message) {
        // A failure is ignored when the load has already settled either way.
        if (adapter.loaded) return;
        adapter.loaded = true;
        AdReporter.reportFail("sy", slotId, requestId, code);
        AdLog.log(adapter.logTag, "sy-" + slotId + "-" + code + "---" + message);
        listener.onFail("sy", slotId);
    }

    @Override
    public void onAdShow() {
        // The position (scene) goes in the position argument and the request id last; ecpm stays 0
        // if a show arrives without a load success.
        AdReporter.reportShow(context, scene, "sy", slotId, ecpm, adapter.ratio, "", requestId);
        if (adEventListener != null) adEventListener.onShow();
    }

    @Override
    public void onAdClick() {
        AdReporter.reportClick(context, scene, "sy", slotId, ecpm, adapter.ratio, "", requestId);
        if (adEventListener != null) adEventListener.onClick();
    }

    @Override
    public void onAdClose() {
        // The close is not reported, only passed on.
        if (adEventListener != null) adEventListener.onClose();
    }
}
