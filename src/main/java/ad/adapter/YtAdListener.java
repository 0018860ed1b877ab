/*
 * Handles an ad library's load result for one interstitial position. state.timedOut latches the
 * outcome: the first of onError or onAdLoaded settles the request, and later ones return. A loaded
 * ad is rejected if null or, with bidding on, priced below state.adType. Otherwise it is stored
 * and given an interaction listener for show, click and close, and its price after the share is
 * reported and passed to the callback.
 */
package ad.adapter;

import android.content.Context;

import callback.InterstitialCallback;
import core.AdCallback;
import core.AdReporter;
import util.StringUtil;
import yt.YtAd;
import yt.YtAdInteractionListener;
import yt.YtAdLoadListener;

public class YtAdListener implements YtAdLoadListener {

    public final AdLoadState state;
    public final String posId;
    public final String requestId;
    public final AdCallback callback;
    public final Context context;
    public final String appId;
    public final InterstitialCallback interstitialCallback;

    public YtAdListener(AdLoadState state, String posId, String requestId, AdCallback callback, Context context, String appId, InterstitialCallback interstitialCallback) {
        this.state = state;
        this.posId = posId;
        this.requestId = requestId;
        this.callback = callback;
        this.context = context;
        this.appId = appId;
        this.interstitialCallback = interstitialCallback;
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onError(int i, String s) {
        if (state.timedOut) return;
        state.timedOut = true;
        // The message string, not the code, is reported and logged under state.tag.
        AdReporter.reportFail("yt", posId, requestId, s);
        StringUtil.appendAndLog(StringUtil.newBuilder("yt-").append(posId).append("-"), s, state.tag);
        if (callback != null) {
            callback.onFail("yt", posId);
        }
    }

    @Override
    public void onAdLoaded(YtAd ytAd) {
        if (state.timedOut) return;
        state.timedOut = true;
        if (ytAd == null) {
            AdReporter.reportFail("yt", posId, requestId, "ad=null");
            StringUtil.appendAndLog(StringUtil.newBuilder("yt-"), posId, "-ad=null", state.tag);
            callback.onFail("yt", posId);
            return;
        }

        if (state.biddingEnabled) {
            // The ad's ECPM string is parsed only when non-empty and replaces the floor in
            // state.adType when it meets it, e.g. floor 300 and ECPM "450" give 450. A null or
            // empty value keeps the floor.
            if (ytAd.getECPM() != null && !ytAd.getECPM().equals("")) {
                int ecpm = Integer.parseInt(ytAd.getECPM());
                if (ecpm < state.adType) {
                    AdReporter.reportFail("yt", posId, requestId, "bidding-eCpm<后台设定");
                    StringUtil.appendAndLog(StringUtil.newBuilder("yt-"), posId, "-bidding-eCpm<后台设定", state.tag);
                    if (callback != null) {
                        callback.onFail("yt", posId);
                    }
                    return;
                } else {
                    state.adType = ecpm;
                }
            }
        }
        state.rewardAd = ytAd;
        // The listener is set before the share is deducted, but its handlers read state.adType
        // when they run, so show and click report the reduced price.
        ytAd.setInteractionListener(new YtAdInteractionListener() {
            @Override
            public void onAdClick() {
                // The last tag argument is state.appId, not the appId passed to this listener.
                AdReporter.reportClick(context, appId, "yt", posId, state.adType, state.ratio, state.appId, requestId);
                interstitialCallback.onClick();
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onAdError(int i, String s) {

            }

            @Override
            public void onAdShow() {
                AdReporter.reportShow(context, appId, "yt", posId, state.adType, state.ratio, state.appId, requestId);
                interstitialCallback.onShow();
            }

            @Override
            public void onAdDismiss() {
                interstitialCallback.onClose();
            }
        });
        // deduct the configured share, given in units of 1/10000
        state.adType = (int) ((10000 - state.ratio) / 10000.0 * state.adType);
        // Reported after the deduction; e.g. ratio 2000 and adType 500 report 400.
        AdReporter.reportLoaded("yt", state.adType, state.ratio, posId, requestId);
        if (callback != null) {
            callback.onSuccess("yt", posId, state.adType);
        }
    }
}
