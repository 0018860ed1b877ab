/*
 * Starts one interstitial load through UnifiedInterstitialAD and keeps a GdtAdWrapper for each
 * placement in owner.gdtAds. run copies the manager's current sound, ratio, ids and listeners onto
 * that wrapper. It then logs and reports the request, queues a 3000 ms timeout message and calls
 * loadAD with a GdtInterstitialListener that shares the same wrapper and callbacks. If
 * owner.context is not an Activity, it reports a failure and calls onFail instead of loading.
 */
package app.ad.load;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import ad.adapter.GdtAdWrapper;
import ad.adapter.GdtInterstitialListener;
import core.AdCallback;
import core.AdReporter;
import ad.mobile.InterstitialManager;
import callback.InterstitialCallback;
import util.StringUtil;

/**
 * 广点通插屏加载任务
 */
public class GdtInterstitialLoader implements Runnable {
    public final InterstitialManager owner;
    public final String placementId;
    public final boolean bidding;
    /**
     * Copied into the wrapper's costPrice on every run, even when the wrapper is reused.
     */
    public final int floorPrice;
    public final AdCallback listener;

    public GdtInterstitialLoader(InterstitialManager owner, String placementId, boolean bidding,
                                   int floorPrice, AdCallback listener) {
        this.owner = owner;
        this.placementId = placementId;
        this.bidding = bidding;
        this.floorPrice = floorPrice;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A wrapper is created only for a placement not seen before, so biddingEnabled keeps the
        // value from the first run. For example, a later run with bidding=false on the same
        // placement still logs the bidding variant.
        if (owner.gdtAds.get(placementId) == null) {
            GdtAdWrapper created = new GdtAdWrapper();
            created.biddingEnabled = bidding;
            owner.gdtAds.put(placementId, created);
        }
        GdtAdWrapper ad = owner.gdtAds.get(placementId);
        // These fields are overwritten on each run, so a reused wrapper always reflects the
        // manager's latest sound and ratio settings.
        ad.soundOn = owner.videoSound;
        ad.ratio = owner.ratio;
        ad.costPrice = floorPrice;
        Context context = owner.context;
        String requestId = owner.requestId;
        String posId = owner.posId;
        InterstitialCallback adListener = owner.adListener;
        AdCallback callback = listener;
        ad.callback = callback;
        ad.reportPosId = requestId;
        ad.adType = 3;
        ad.logId = "interstitial";
        String loadEvent = StringUtil.concat(ad.logId, "-load");
        StringUtil.logLoad("gdt-", placementId, ad.biddingEnabled ? StringUtil.concat(loadEvent, "-bidding") : loadEvent);
        // The Activity check gates all SDK work. In the else branch no timeout message is queued
        // and no ad object is created, so onFail (when a callback exists) is the only result.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // The message carries placementId in obj and is delayed a fixed 3000 ms. It is queued
            // before loadAD, so the timeout is already pending while the request runs.
            Message message = StringUtil.obtainMessage(false, ad.timeOutFlags, placementId);
            message.obj = placementId;
            ad.timeoutHandler.sendMessageDelayed(message, 3000L);
            AdReporter.reportRequest("gdt", placementId, requestId);
            (ad.interstitialAd = new UnifiedInterstitialAD(activity, placementId,
                    new GdtInterstitialListener(ad, placementId, requestId, callback, context, posId, adListener))).loadAD();
        } else {
            // The failure reason is reported and logged with the wrapper's logId before the
            // callback is told.
            AdReporter.reportFail("gdt", placementId, requestId, "context\u4e0d\u5c5e\u4e8eActivity");
            StringUtil.logJoin("gdt-", placementId, "-context\u4e0d\u5c5e\u4e8eActivity", ad.logId);
            if (callback != null) {
                callback.onFail("gdt", placementId);
            }
        }
    }
}
