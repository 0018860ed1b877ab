/*
 * Handles one Sigmob interstitial load and its display events, turning the first load result for
 * placementId into one success or failure on the shared AdCallback. The wrapper's timeoutFlags map
 * holds one flag per placement, so several placements can share a wrapper and each resolves once.
 * On success the bidding price may replace slot.costPrice and the ratio share is taken off. The
 * reduced price is what the loaded, show and click reports carry.
 */
package ad.adapter;

import android.content.Context;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener;

import callback.InterstitialCallback;
import core.AdCallback;
import core.AdReporter;
import log.AdLog;
import util.StringUtil;

/**
 * callback must be non-null, since the display events call it without a check; loadListener is
 * null-checked only on the rejection paths of a successful load.
 */
public class InterstitialAdListenerImpl implements WindNewInterstitialAdListener {
    private final SigmobAdWrapper slot;
    private final String placementId;
    private final String requestId;
    private final AdCallback loadListener;
    private final Context context;
    private final String sceneName;
    private final InterstitialCallback callback;

    public InterstitialAdListenerImpl(SigmobAdWrapper slot, String placementId, String requestId, AdCallback loadListener,
                                      Context context, String sceneName, InterstitialCallback callback) {
        this.slot = slot;
        this.placementId = placementId;
        this.requestId = requestId;
        this.loadListener = loadListener;
        this.context = context;
        this.sceneName = sceneName;
        this.callback = callback;
    }

    @Override
    public void onInterstitialAdClicked(String s) {
        // Reports the costPrice that onInterstitialAdLoadSuccess left after taking off the ratio
        // share.
        AdReporter.reportClick(context, sceneName, "sig", placementId, slot.costPrice, slot.ratio, slot.adSlotId,requestId);
        callback.onClick();
    }

    @Override
    public void onInterstitialAdClosed(String s) {
        callback.onClose();
    }

    @Override
    public void onInterstitialAdShow(String s) {
        AdReporter.reportShow(context,sceneName, "sig", placementId, slot.costPrice, slot.ratio, slot.adSlotId,requestId);
        callback.onShow();
    }

    @Override
    public void onInterstitialAdLoadError(WindAdError windAdError, String s) {
        //该广告位的加载结果已处理过则忽略
        if (slot.timeoutFlags.get(placementId)) return;
        // An error marks the wrapper's loss as an error (lossByError), while a success clears
        // it.
        slot.lossByError = true;
        slot.timeoutFlags.put(placementId,true);

        AdReporter.reportFail("sig", placementId, requestId,windAdError.getErrorCode());
        AdLog.log("reward","sig-" + placementId + "-" + windAdError.getErrorCode() + "---" + windAdError.getMessage());
        loadListener.onFail("sig", placementId);
    }

    @Override
    public void onInterstitialAdPreLoadSuccess(String s) {

    }

    @Override
    public void onInterstitialAdPreLoadFail(String s) {

    }

    @Override
    public void onInterstitialAdLoadSuccess(String s) {
        // timeoutFlags.get is unboxed to a boolean, so the map must hold an entry for placementId
        // before any load callback arrives.
        if (slot.timeoutFlags.get(placementId)) return;
        // Set before the null and price checks, so a load rejected below still counts as final for
        // this placement.
        slot.timeoutFlags.put(placementId,true);

        // Cleared before the checks below, so it stays false even when they fail the load.
        slot.lossByError = false;
        if (slot.interstitialAd==null){
            AdReporter.reportFail("sig",placementId,requestId,"AD=null");
            StringUtil.appendAndLog(StringUtil.newBuilder("sig-"), placementId, "-AD=null", slot.logId);
            if (loadListener!=null) loadListener.onFail("sig", placementId);
            return;
        }
        // Only a non-null SDK price is checked. It may hold a decimal such as "12.5", which is
        // truncated to an int. It must also reach costPrice, or the load fails.
        if (slot.biddingEnabled && slot.interstitialAd.getEcpm() != null){
            int price = (int) Double.parseDouble(slot.interstitialAd.getEcpm());
            // An equal price passes; for example, with a floor of 300, an SDK price of "299.9"
            // truncates to 299 and fails.
            if (price < slot.costPrice){
                AdReporter.reportFail("sig",placementId,requestId,"bidding-eCpm<后台设定");
                StringUtil.appendAndLog(StringUtil.newBuilder("sig-"), placementId, "-bidding-eCpm<后台设定", slot.logId);
                if (loadListener!=null) loadListener.onFail("sig", placementId);
                return;
            }else {
                slot.costPrice = price;
            }
        }
        // Removes ratio ten-thousandths and truncates. For example, costPrice 300 with
        // ratio 1000 gives 0.9 × 300 = 270.
        slot.costPrice = (int)((10000 - slot.ratio) / 10000.0 * slot.costPrice);
        // The reduced price is both reported and passed to onSuccess.
        AdReporter.reportLoaded("sig", slot.costPrice, slot.ratio, placementId, requestId);
        loadListener.onSuccess("sig", placementId, slot.costPrice);
    }

    @Override
    public void onInterstitialAdShowError(WindAdError windAdError, String s) {

    }
}
