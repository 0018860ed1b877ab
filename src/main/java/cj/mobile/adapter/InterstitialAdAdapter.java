package cj.mobile.adapter;

import android.content.Context;

import com.gt.sdk.api.InterstitialAdListener;

import callback.InterstitialCallback;

import core.AdCallback;
import core.AdReporter;
import log.AdLog;
import util.StringUtil;

/**
 * Interstitial listener built with the platform code, placement id, request id and the
 * interstitial callback. The load settles once (adapter.loaded); its price is the ad's eCPM
 * less the media share (adapter.ratio, in 1/10000). Show and click are reported, then handed on.
 */
public class InterstitialAdAdapter implements InterstitialAdListener {
    public final GtAdAdapter adapter;
    public final String slotId;
    public final String requestId;
    public final AdCallback listener;
    public final Context context;
    public final String posId;
    public final InterstitialCallback interstitialCallback;
    public int price;

    public InterstitialAdAdapter(GtAdAdapter adapter, String platform, String cjPosId, AdCallback listener,
                                 final Context context, final String requestId, InterstitialCallback interstitialCallback) {
        // The caller passes the slot id, the request id and the position id in these places.
        this.adapter = adapter;
        this.slotId = platform;
        this.requestId = cjPosId;
        this.listener = listener;
        this.context = context;
        this.posId = requestId;
        this.interstitialCallback = interstitialCallback;
    }

    @Override
    public void onInterstitialAdLoadSuccess() {
        if (adapter.loaded) {
            return;
        }
        adapter.loaded = true;
        price = (int) (adapter.interstitialAd.getECPM() * ((10000 - adapter.ratio) / 10000.0));
        AdReporter.reportLoaded("sy", price, adapter.ratio, slotId, requestId);
        listener.onSuccess("sy", slotId, price);
    }

    @Override
    public void onInterstitialAdLoadError(int code, String message) {
        if (adapter.loaded) {
            return;
        }
        adapter.loaded = true;
        AdReporter.reportFail("sy", slotId, requestId, code);
        AdLog.log(adapter.logTag, StringUtil.newBuilder("sy-").append(slotId).append("-").append(code).append("---").append(message).toString());
        listener.onFail("sy", slotId);
    }

    @Override
    public void onInterstitialAdShow() {
        AdReporter.reportShow(context, posId, "sy", slotId, price, adapter.ratio, "", requestId);
        interstitialCallback.onShow();
    }

    @Override
    public void onInterstitialAdClick() {
        AdReporter.reportClick(context, posId, "sy", slotId, price, adapter.ratio, "", requestId);
        interstitialCallback.onClick();
    }

    @Override
    public void onInterstitialAdClosed() {
        interstitialCallback.onClose();
    }
}
