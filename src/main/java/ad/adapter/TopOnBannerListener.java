/*
 * Handles a banner load for one slot and then the banner's show, click and close events. One
 * holder.timedOut flag, not a per-slot map, decides which of onBannerLoaded or onBannerFailed
 * counts; whichever runs second is ignored. On a load with bidding it reads the top ad's eCPM and
 * converts its currency. It then checks the price against holder.adType as a floor and stores it
 * there. Last, it reports the load and deducts the ratio before reporting success.
 */
package ad.adapter;

import android.content.Context;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;

import listener.BannerCallback;
import core.AdCallback;
import core.AdReporter;
import log.AdLog;
import util.StringUtil;

public class TopOnBannerListener implements ATBannerExListener {

    public final AnyThinkAdWrapper holder;
    public final String slotId;
    public final String posId;
    public final AdCallback callback;
    public final BannerCallback listener;
    public final Context context;
    public final String sceneId;

    public TopOnBannerListener(AnyThinkAdWrapper anyThinkAdWrapper, String slotId, String posId, AdCallback adCallback, BannerCallback bannerCallback, Context context, String sceneId) {
        this.holder = anyThinkAdWrapper;
        this.slotId = slotId;
        this.posId = posId;
        this.callback = adCallback;
        this.listener = bannerCallback;
        this.context = context;
        this.sceneId = sceneId;
    }

    /**
     * Deeplink, download-confirm and auto-refresh events are ignored, so a refreshed banner gives
     * no new load result or report.
     */
    @Override
    public void onDeeplinkCallback(boolean z, ATAdInfo aTAdInfo, boolean z2) {
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo aTAdInfo, ATNetworkConfirmInfo aTNetworkConfirmInfo) {
    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {
    }

    @Override
    public void onBannerAutoRefreshed(ATAdInfo aTAdInfo) {
    }

    @Override
    public void onBannerClose(ATAdInfo aTAdInfo) {
        // Close is only forwarded to the app listener, with no report.
        BannerCallback bannerCallback = this.listener;
        if (bannerCallback != null) {
            bannerCallback.onClose();
        }
    }

    @Override
    public void onBannerFailed(AdError adError) {
        // This is dropped after a load or an earlier failure. Setting timedOut here also drops any
        // later load.
        if (this.holder.timedOut) {
            return;
        }
        AdLog.log(this.holder.logId, StringUtil.newBuilder("tk-").append(this.slotId).append("-").append(adError.getCode()).toString());
        this.holder.timedOut = true;
        AdReporter.reportFail("tk", this.slotId, this.posId, adError.getCode());
        AdCallback adCallback = this.callback;
        if (adCallback != null) {
            adCallback.onFail("tk", this.slotId);
        }
    }

    @Override
    public void onBannerLoaded() {
        if (this.holder.timedOut) {
            return;
        }
        AnyThinkAdWrapper anyThinkAdWrapper = this.holder;
        anyThinkAdWrapper.timedOut = true;
        // Without bidding, or when the status or its top ad info is missing, adType keeps its
        // configured value and only the deduction below applies.
        if (anyThinkAdWrapper.bidding && anyThinkAdWrapper.bannerView.checkAdStatus() != null && this.holder.bannerView.checkAdStatus().getATTopAdInfo() != null) {
            ATAdInfo aTTopAdInfo = this.holder.bannerView.checkAdStatus().getATTopAdInfo();
            // The eCPM is multiplied by 100 and truncated before any currency step. Example: 2.5
            // USD gives 250 and then 1750; 0.123 USD gives 12 and then 84; 2.5 CNY stays at 250.
            int i = (int) (aTTopAdInfo.getEcpm() * 100.0d);
            if (aTTopAdInfo.getCurrency().equals("USD")) {
                // Convert USD to CNY at a fixed rate
                i *= 7;
            } else if (!aTTopAdInfo.getCurrency().equals("CNY")) {
                AdReporter.reportFail("tk", this.slotId, this.posId, StringUtil.newBuilder("货币单位不支持-").append(aTTopAdInfo.getCurrency()).toString());
                AdLog.log(this.holder.logId, StringUtil.newBuilder("tk-").append(this.slotId).append("-货币单位不支持-").append(aTTopAdInfo.getCurrency()).toString());
                AdCallback adCallback = this.callback;
                if (adCallback != null) {
                    adCallback.onFail("tk", this.slotId);
                }
                return;
            }
            AnyThinkAdWrapper anyThinkAdWrapper1 = this.holder;
            // adType acts as the floor here. A converted price below it fails the slot; otherwise
            // the price becomes the new adType.
            if (i < anyThinkAdWrapper1.adType) {
                AdReporter.reportFail("tk", this.slotId, this.posId, "bidding-eCpm<后台设定");
                String logId = this.holder.logId;
                StringUtil.appendAndLog(StringUtil.newBuilder("tk-"), this.slotId, "-bidding-eCpm<后台设定", logId);
                AdCallback adCallback2 = this.callback;
                if (adCallback2 != null) {
                    adCallback2.onFail("tk", this.slotId);
                }
                return;
            }
            anyThinkAdWrapper1.adType = i;
        }
        AnyThinkAdWrapper anyThinkAdWrapper2 = this.holder;
        // Loaded is reported with the price before the ratio deduction. onLoadSuccess and the
        // later show and click reports get the deducted value.
        AdReporter.reportLoaded("tk", anyThinkAdWrapper2.adType, anyThinkAdWrapper2.ratio, this.slotId, this.posId);
        AnyThinkAdWrapper anyThinkAdWrapper3 = this.holder;
        // Example: adType 1750 and ratio 200 give 0.98 × 1750 = 1715.
        double d = anyThinkAdWrapper3.adType;
        // Deduct the configured rate (in 1/10000) from the price
        int i2 = anyThinkAdWrapper3.adType = (int) (((10000 - anyThinkAdWrapper3.ratio) / 10000.0d) * d);
        AdCallback adCallback3 = this.callback;
        if (adCallback3 != null) {
            adCallback3.onSuccess("tk", this.slotId, i2);
        }
    }

    @Override
    public void onBannerClicked(ATAdInfo aTAdInfo) {
        BannerCallback bannerCallback = this.listener;
        if (bannerCallback != null) {
            bannerCallback.onClick();
        }
        // Click and show reports carry the deducted adType and the holder's adSlot. The app
        // listener is optional in both.
        AdReporter.reportClick(this.context, this.sceneId, "tk", this.slotId, this.holder.adType, this.holder.ratio, this.holder.adSlot, this.posId);
    }

    @Override
    public void onBannerShow(ATAdInfo aTAdInfo) {
        BannerCallback bannerCallback = this.listener;
        if (bannerCallback != null) {
            bannerCallback.onShow();
        }
        AdReporter.reportShow(this.context, this.sceneId, "tk", this.slotId, this.holder.adType, this.holder.ratio, this.holder.adSlot, this.posId);
    }
}
