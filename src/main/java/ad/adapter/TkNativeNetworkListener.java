/*
 * Receives the outcome of one tk native-ad load; the first callback sets holder.timedOut and later
 * ones return. On load, the ad is taken from holder.nativeAd and checked for null. When bidding,
 * its eCPM is scaled, converted by currency and checked against the floor in holder.adType, then
 * adopted as the price. After the fail paths, the price is discounted by holder.ratio. Event and
 * dislike listeners are attached, the ad is rendered into a new ATNativeAdView kept on holder, and
 * loadListener gets the discounted price. Show, click and close forward the ad view to adListener;
 * show and click also send reports.
 */
package ad.adapter;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

import core.AdCallback;
import core.AdReporter;
import listener.ExpressListener;
import log.AdLog;
import util.StringUtil;

public class TkNativeNetworkListener implements ATNativeNetworkListener {
    @Override
    public void onNativeAdLoaded() {
        //加载成功
        if (holder.timedOut) return;
        // The flag is set before any check, so a failure found below still blocks later callbacks.
        holder.timedOut = Boolean.TRUE;

        // A load callback can still leave getNativeAd returning null, which is handled as a
        // failure.
        NativeAd nativeAd = holder.nativeAd.getNativeAd();
        if (nativeAd == null) {
            StringUtil.appendAndLog(StringUtil.newBuilder("tk-"), placementId, "-nativeAd=null", holder.logId);
            AdReporter.reportFail("tk", placementId, sceneId, "nativeAd=null");
            if (loadListener != null) loadListener.onFail("tk", placementId);
            return;
        }

        // Without ad info the bid check is skipped and the configured holder.adType stays the
        // price.
        if (holder.bidding && nativeAd.getAdInfo() != null) {
            ATAdInfo atAdInfo = nativeAd.getAdInfo();
            // The eCPM is scaled by 100 and truncated; for example 12.345 becomes 1234.
            int eCpm = (int) (atAdInfo.getEcpm() * 100);
            // USD values are multiplied by 7, CNY passes unchanged, and any other currency fails
            // the load. Example: USD 2.5 gives 250, then 1750.
            if (atAdInfo.getCurrency().equals("USD")) {
                eCpm = eCpm * 7;
            } else if (!atAdInfo.getCurrency().equals("CNY")) {
                AdReporter.reportFail("tk", placementId, sceneId,
                        StringUtil.newBuilder("货币单位不支持-").append(atAdInfo.getCurrency()).toString());
                AdLog.log(holder.logId, StringUtil.newBuilder("tk-").append(placementId).append("-货币单位不支持-")
                        .append(atAdInfo.getCurrency()).toString());
                if (loadListener != null) loadListener.onFail("tk", placementId);
                return;
            }
            // holder.adType serves as the floor here and becomes the price once the bid passes.
            boolean belowFloor = eCpm < holder.adType;
            if (belowFloor) {
                AdReporter.reportFail("tk", placementId, sceneId, "bidding-eCpm<后台设定");
                StringUtil.appendAndLog(StringUtil.newBuilder("tk-"), placementId, "-bidding-eCpm<后台设定", holder.logId);
                if (loadListener != null) loadListener.onFail("tk", placementId);
                return;
            }
            holder.adType = eCpm;
        }

        // The bid is reported before the discount, while show, click and load success use the
        // discounted price. Example: 1000 with ratio 500 reports 1000, then stores 950.
        AdReporter.reportLoaded("tk", holder.adType, holder.ratio, placementId, sceneId);
        holder.adType = (int) (holder.adType * ((10000 - holder.ratio) / (double) 10000));

        // Listeners are attached before rendering so that events from the rendered view reach
        // them.
        nativeAd.setNativeEventListener(new ATNativeEventExListener() {
            @Override
            public void onAdImpressed(ATNativeAdView arg0, ATAdInfo arg1) {
                //展示
                if (adListener != null) adListener.onShow(arg0);
                // The report and adListener both read holder.adType when the event fires.
                AdReporter.reportShow(context, sceneTag, "tk", placementId, holder.adType, holder.ratio, holder.adSlot, sceneId);
            }

            @Override
            public void onAdClicked(ATNativeAdView arg0, ATAdInfo arg1) {
                //点击
                if (adListener != null) adListener.onClick(arg0);
                AdReporter.reportClick(context, sceneTag, "tk", placementId, holder.adType, holder.ratio, holder.adSlot, sceneId);
            }

            // Deeplink and video events are received but not acted on.
            @Override
            public void onDeeplinkCallback(ATNativeAdView arg0, ATAdInfo arg1, boolean arg2) {
            }

            @Override
            public void onAdVideoStart(ATNativeAdView arg0) {
                //播放开始
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView arg0) {
                //播放结束
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView arg0, int arg1) {
                //播放进度
            }
        });
        // Only the close button is handled; adListener receives the view that was closed.
        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {

            @Override
            public void onAdCloseButtonClick(ATNativeAdView arg0, ATAdInfo arg1) {
                //关闭按钮
                if (adListener != null) adListener.onClose(arg0);
            }
        });
        // Each successful load creates a new view and replaces any earlier one on holder.
        holder.nativeAdView = new ATNativeAdView(context);
        // The container is rendered first and then prepared, both with no extra parameters.
        nativeAd.renderAdContainer(holder.nativeAdView, null);
        nativeAd.prepare(holder.nativeAdView, null);

        // Receives the discounted price, the same one the show and click reports use.
        if (loadListener != null) loadListener.onSuccess("tk", placementId, holder.adType);
    }

    @Override
    public void onNativeAdLoadFail(AdError adError) {
        //加载失败
        if (holder.timedOut) return;
        holder.timedOut = Boolean.TRUE;

        // The log carries the tk error code and description; the fail report carries only the
        // code.
        AdLog.log(holder.logId, StringUtil.newBuilder("tk-").append(placementId).append("-").append(adError.getCode())
                .append("-").append(adError.getDesc()).toString());
        AdReporter.reportFail("tk", placementId, sceneId, adError.getCode());
        if (loadListener != null) loadListener.onFail("tk", placementId);
    }

    public final AnyThinkAdWrapper holder;
    public final String placementId;
    public final String sceneId;
    public final AdCallback loadListener;
    public final ExpressListener adListener;
    public final Context context;
    public final String sceneTag;

    public TkNativeNetworkListener(AnyThinkAdWrapper holder, String placementId, String sceneId,
                                    AdCallback loadListener, ExpressListener adListener,
                                    Context context, String sceneTag) {
        this.holder = holder;
        this.placementId = placementId;
        this.sceneId = sceneId;
        this.loadListener = loadListener;
        this.adListener = adListener;
        this.context = context;
        this.sceneTag = sceneTag;
    }
}
