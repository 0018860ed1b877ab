/*
 * Handles one AnyThink interstitial load and its later events. The first load result becomes a
 * single success or failure on the shared AdCallback, and each step is reported through
 * AdReporter. The flag on the shared wrapper is set by whichever load callback runs first, so the
 * other path returns early. Click and show events report and then forward to the optional
 * InterstitialCallback, close only forwards, and video events do nothing.
 */
package ad.adapter;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;

import callback.InterstitialCallback;
import core.AdCallback;
import core.AdReporter;
import log.AdLog;
import util.StringUtil;

/**
 * Interstitial load listener. slot.adType holds the price and slot.ratio the share taken off
 * in ten-thousandths. slot.timedOut makes the first load result final.
 */
public class AnyThinkInterstitialListenerImpl implements ATInterstitialListener {
    private final AnyThinkAdWrapper slot;
    private final String placementId;
    private final String requestId;
    private final AdCallback loadListener;
    private final InterstitialCallback callback;
    private final Context context;
    private final String sceneName;

    public AnyThinkInterstitialListenerImpl(AnyThinkAdWrapper slot, String placementId, String requestId,
                                            AdCallback loadListener, InterstitialCallback callback, Context context, String sceneName) {
        this.slot = slot;
        this.placementId = placementId;
        this.requestId = requestId;
        this.loadListener = loadListener;
        this.callback = callback;
        this.context = context;
        this.sceneName = sceneName;
    }

    @Override
    public void onInterstitialAdLoaded() {
        //加载结果已处理过则忽略
        if (slot.timedOut) return;
        // Set before any check, so a load later rejected for currency or price still counts as the
        // final result, and a late failure callback is ignored.
        slot.timedOut = true;
        // The bidding price is read only when both the status and its top ad info are present;
        // otherwise the configured slot.adType stays as the price.
        if (slot.bidding && slot.interstitialAd.checkAdStatus() != null && slot.interstitialAd.checkAdStatus().getATTopAdInfo() != null) {
            ATAdInfo info = slot.interstitialAd.checkAdStatus().getATTopAdInfo();
            // The eCPM is multiplied by 100 and truncated to an int; for example, 8.617 becomes
            // 861.
            int price = (int) (info.getEcpm() * 100);
            // A USD price is multiplied by 7 and a CNY price is kept as is. Any other currency
            // ends the load as a failure without changing slot.adType.
            if(info.getCurrency().equals("USD")){
                price *= 7;
            }else if (!info.getCurrency().equals("CNY")){
                AdReporter.reportFail("tk", placementId, requestId,"货币单位不支持-"+info.getCurrency());
                AdLog.log(slot.logId,StringUtil.newBuilder("tk-").append(placementId).append("-货币单位不支持-").append(info.getCurrency()).toString());
                if (loadListener != null) loadListener.onFail("tk", placementId);
                return;
            }
            // An equal price passes; for example, with a floor of 500, a price of 500 replaces
            // adType while 499 fails the load.
            if (price < slot.adType){
                AdReporter.reportFail("tk", placementId, requestId,"bidding-eCpm<后台设定");
                StringUtil.appendAndLog(StringUtil.newBuilder("tk-"), placementId, "-bidding-eCpm<后台设定", slot.logId);
                if (loadListener != null) loadListener.onFail("tk", placementId);
                return;
            }else {
                slot.adType = price;
            }
        }
        // Reports the unscaled price; only onAdLoaded receives the value with ratio taken
        // off. For example, 861 with ratio 1000 gives 0.9 × 861 = 774.
        AdReporter.reportLoaded("tk", slot.adType, slot.ratio, placementId, requestId);
        // From here on, slot.adType holds the reduced price, and the click and show reports below
        // read that value.
        slot.adType = (int) ((10000 - slot.ratio) / 10000.0 * slot.adType);
        if (loadListener != null) loadListener.onSuccess("tk", placementId, slot.adType);
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        //加载结果已处理过则忽略
        if (slot.timedOut) return;
        AdLog.log(slot.logId,StringUtil.newBuilder("tk-").append(placementId).append("-").append(adError.getCode()).append("-").append(adError.getDesc()).toString());
        slot.timedOut = true;
        AdReporter.reportFail("tk", placementId, requestId, adError.getCode());
        if (loadListener != null) loadListener.onFail("tk", placementId);
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
        if(callback!=null) callback.onClick();
        // Reports the reduced price that onInterstitialAdLoaded left in slot.adType.
        AdReporter.reportClick(context, sceneName, "tk", placementId, slot.adType, slot.ratio, slot.adSlot,requestId);
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo atAdInfo) {
        if(callback!=null) callback.onShow();
        AdReporter.reportShow(context, sceneName, "tk", placementId, slot.adType, slot.ratio, slot.adSlot,requestId);
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo atAdInfo) {
        if(callback!=null) callback.onClose();
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {

    }
}
