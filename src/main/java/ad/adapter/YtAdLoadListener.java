/*
 * Handles the load outcome of one ad request and attaches show, click and close handling to the
 * loaded ad. The shared AdLoadState's timedOut flag lets only the first of error or load be
 * processed. Its adType field holds the floor that a bidding eCPM must meet, and afterwards the
 * ratio-discounted price used by the load, show and click reports. Errors raised by the ad after
 * it has loaded are neither reported nor forwarded.
 */
package ad.adapter;

import android.content.Context;

import yt.YtAd;
import yt.YtAdInteractionListener;

import listener.AdEventListener;
import core.AdCallback;
import core.AdReporter;
import util.StringUtil;

public class YtAdLoadListener implements yt.YtAdLoadListener {

    public final AdLoadState adHolder;
    public final String slotId;
    public final String pageId;
    public final AdCallback callback;
    public final Context context;
    public final String appId;
    public final AdEventListener listener;

    public YtAdLoadListener(AdLoadState adHolder, String slotId, String pageId, AdCallback callback, Context context, String appId, AdEventListener listener){
        this.adHolder = adHolder;
        this.slotId = slotId;
        this.pageId = pageId;
        this.callback = callback;
        this.context = context;
        this.appId = appId;
        this.listener = listener;
    }

    @Override
    public void onError(int i, String s) {
        // Ignores the error when a load outcome has already been handled.
        if (adHolder.timedOut)return;
        StringUtil.appendAndLog(new StringBuilder().append("yt-").append(slotId).append("-").append(i).append("--"), s, adHolder.tag);
        adHolder.timedOut = true;
        AdReporter.reportFail("yt", slotId, pageId, i);
        if (callback!=null)callback.onFail("yt", slotId);
    }

    @Override
    public void onAdLoaded(YtAd ytAd) {
        if (adHolder.timedOut)return;
        // Set before the null check, so a later error is ignored even when this load turns out to
        // be empty.
        adHolder.timedOut = true;
        if (ytAd == null){ // 填充失败
            AdReporter.reportFail("yt", slotId, pageId, "ad=null");
            StringUtil.appendAndLog(new StringBuilder().append("yt-"), slotId, "-ad=null", adHolder.tag);
            callback.onFail("yt", slotId);
            return;
        }
        adHolder.rewardAd = ytAd;
        ytAd.getECPM();

        // Bidding applies only when the ad reports a non-empty eCPM. That string must parse as a
        // whole number, and a value equal to the floor passes.
        if (adHolder.biddingEnabled && ytAd.getECPM() != null && !ytAd.getECPM().equals("")){
            int eCpm = Integer.parseInt(adHolder.rewardAd.getECPM());
            if (eCpm < adHolder.adType){
                AdReporter.reportFail("yt", slotId, pageId, "bidding-eCpm<后台设定");
                StringUtil.appendAndLog(new StringBuilder().append("yt-"), slotId, "-bidding-eCpm<后台设定", adHolder.tag);
                if (callback!=null)callback.onFail("yt", slotId);
                return;
            }else {
                adHolder.adType = eCpm;
            }
        }
        ytAd.setInteractionListener(new YtAdInteractionListener() {
            @Override
            public void onAdClick() {
                // Click and show reports pass adHolder.appId and adType, which by then holds the
                // discounted price.
                AdReporter.reportClick(context, appId, "yt", slotId, adHolder.adType, adHolder.ratio, adHolder.appId, pageId);
                listener.onClick(); }

            @Override
            public void onAdShow() {
                AdReporter.reportShow(context, appId, "yt", slotId, adHolder.adType, adHolder.ratio, adHolder.appId, pageId);
                listener.onShow(); }

            // Skip and dismissal both end as onClose.
            @Override
            public void onSkippedVideo() {
                listener.onClose();
            }

            @Override
            public void onAdDismiss() {
                listener.onClose();
            }

            @Override
            public void onAdError(int code, String message) {
            }

        });
        // 按比例折算后上报价格
        adHolder.adType =(int)  (adHolder.adType * ((10000-adHolder.ratio)/10000.0));
        // adType is already discounted here. For example, 600 with a ratio of 1000 gives
        // (int)(600*0.9) = 540. This value is reported and passed to onSuccess.
        AdReporter.reportLoaded("yt", adHolder.adType, adHolder.ratio, slotId, pageId);
        if (callback!=null)callback.onSuccess("yt", slotId, adHolder.adType);

    }

    @Override
    public void onLoadStart() {

    }
}
