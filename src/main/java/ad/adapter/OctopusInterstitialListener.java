/*
 * Listens for one interstitial load and forwards its events. Load outcomes go to AdReporter and
 * the AdCallback; clicks, shows and closes go to the caller's InterstitialCallback.
 * adHolder.loadDone, set through OctopusAdWrapper.setLoadDone, lets only the first of failure or
 * success be handled. adHolder.ecpm is the floor a bidding price must meet, and it is then
 * replaced by the discounted price that click and show reports use. onAdLoaded reads the ad from
 * adHolder.interstitialAd, so the ad must be stored there before this listener is called.
 */
package ad.adapter;

import android.content.Context;

import com.octopus.ad.InterstitialAd;
import com.octopus.ad.InterstitialAdListener;

import log.AdLog;
import callback.InterstitialCallback;
import core.AdCallback;
import core.AdReporter;
import util.StringUtil;

public class OctopusInterstitialListener implements InterstitialAdListener {

    public final OctopusAdWrapper adHolder;
    public final String slotId;
    public final String pageId;
    public final AdCallback callback;
    public final Context context;
    public final String appId;
    public final InterstitialCallback listener;

    public OctopusInterstitialListener(OctopusAdWrapper adHolder,
                                String slotId,
                                String pageId,
                                AdCallback callback,
                                Context context,
                                String appId,
                                InterstitialCallback listener){
        this.adHolder = adHolder;
        this.slotId = slotId;
        this.pageId = pageId;
        this.callback = callback;
        this.context = context;
        this.appId = appId;
        this.listener = listener;
    }

    /**
     * Cache-load notices are ignored; the load outcome comes only from onAdLoaded and
     * onAdFailedToLoad.
     */
    @Override
    public void onAdCacheLoaded(boolean b) {

    }

    @Override
    public void onAdClicked() {
        AdReporter.reportClick(context, appId,"zy", slotId, adHolder.ecpm, adHolder.ratio, adHolder.placementId, pageId);
        if (listener!=null) listener.onClick();
    }

    @Override
    public void onAdClosed() {
        if (listener!=null) listener.onClose();
    }

    @Override
    public void onAdFailedToLoad(int i) {
        if (adHolder.loadDone) return;
        // Marked done before reporting, so a later success or a repeated failure callback returns
        // early.
        OctopusAdWrapper.setLoadDone(adHolder, true);
        AdReporter.reportFail("zy", slotId, pageId, i);
        AdLog.log(adHolder.logKey, new StringBuilder().append("zy-").append(slotId).append("-").append(i).toString());
        if (callback!=null) callback.onFail("zy", slotId);
    }

    @Override
    public void onAdLoaded() {
        if (adHolder.loadDone) return;
        OctopusAdWrapper.setLoadDone(adHolder, true);
        InterstitialAd ad = adHolder.interstitialAd;
        if (ad==null){
            AdReporter.reportFail("zy", slotId, pageId, "ad=null");
            StringUtil.appendAndLog(new StringBuilder().append("zy-"),  slotId, "-ad=null", adHolder.logKey);
            // sourceId is set to this value on the null-ad and low-bid paths, but not on an SDK
            // load failure.
            adHolder.sourceId = "1001";
            if (callback!=null) callback.onFail("zy", slotId);
            return;// 填充失败
        }else if (adHolder.bidding){
            // getPrice is compared with the floor held in ecpm. An equal price passes and becomes
            // the new ecpm.
            int eCpm = ad.getPrice();
            if (eCpm < adHolder.ecpm){
                adHolder.sourceId = "1001";
                AdReporter.reportFail("zy", slotId, pageId, "bidding-eCpm<后台设定");
                StringUtil.appendAndLog(new StringBuilder().append("zy-"),  slotId, "-bidding-eCpm<后台设定", adHolder.logKey);
                if (callback!=null) callback.onFail("zy", slotId);
                return;
            }else adHolder.ecpm = eCpm;
        }
        // 按比例折算后上报价格
        adHolder.ecpm = (int) (adHolder.ecpm * ((10000-adHolder.ratio)/10000.0));
        // The reported price is ecpm reduced by ratio out of 10000. For example, 1000 with a ratio
        // of 1500 gives (int)(1000*0.85) = 850. Later click and show reports reuse this value.
        AdReporter.reportLoaded("zy", adHolder.ecpm, adHolder.ratio, slotId, pageId);
        if (callback!=null) callback.onSuccess("zy", slotId, adHolder.ecpm);
    }

    @Override
    public void onAdShown() {
        AdReporter.reportShow(context, appId, "zy", slotId, adHolder.ecpm, adHolder.ratio, adHolder.placementId, pageId);
        if (listener!=null) listener.onShow();
    }
}
