/*
 * Loads one feed ad through AdSdkInitializer's loader for a manager entry and stores its
 * AdLoadState in the manager's ytAds map under the ad id. The load needs an Activity: with one,
 * run() queues a 3000 ms timeout message, reports the request and calls loadFeedAd with an AdSlot2
 * and a YtFeedLoadCallback. With any other context it reports and logs the failure and calls
 * onFail instead.
 */
package ad.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import java.util.Map;

import core.AdCallback;
import core.AdReporter;

import util.StringUtil;
import listener.ExpressListener;

import ad.adapter.AdLoadState;
import ad.adapter.YtFeedLoadCallback;

import ytsdk.AdSdkInitializer;
import ytsdk.AdSlot2;

public class LoadYtTask implements Runnable {
    private final NativeExpressManager owner;
    private final String adId;
    private final boolean bidding;
    private final int ecpm;
    private final AdCallback callback;

    public LoadYtTask(NativeExpressManager owner, String adId, boolean bidding, int ecpm, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.ecpm = ecpm;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, AdLoadState> ads = owner.ytAds;
        AdLoadState created = new AdLoadState();
        created.biddingEnabled = bidding;
        ads.put(adId, created);
        AdLoadState yt = owner.ytAds.get(adId);
        yt.ratio = owner.discountRate;
        // The config entry's "sort" value is stored in adType as it stands.
        yt.adType = ecpm;
        Context context = owner.context;
        String adPosId = owner.adPosId;
        String requestId = owner.requestId;
        String id = adId;
        int width = owner.adWidth;
        ExpressListener listener = owner.viewListener;
        AdCallback callback = this.callback;
        yt.callback = callback;
        yt.logTag = requestId;
        yt.tag = "nativeExpress";

        // An Application or Service context fails here even though it is a Context, because the
        // loader is created from an Activity.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            String logMessage = StringUtil.concat(yt.tag, "-load");
            yt.timedOut = StringUtil.logLoad("yt-", id, yt.biddingEnabled ? StringUtil.concat(logMessage, "-bidding") : logMessage, false);

            // 主动超时上报
            Message message = new Message();
            message.obj = id;
            yt.timeoutHandler.sendMessageDelayed(message, 3000L);

            AdReporter.reportRequest("yt", id, requestId);
            AdSlot2 adSlot = new AdSlot2();
            adSlot.setAdId(id);
            // Only the width is set on the slot, in the manager's units without dp conversion.
            adSlot.setWidth(width);

            (yt.biddingAdapter = AdSdkInitializer.getInstance().createLoader(activity))
                    .loadFeedAd(adSlot, null, new YtFeedLoadCallback(yt, id, requestId, callback, activity, adPosId, listener));
        } else {
            AdReporter.reportFail("yt", id, requestId, "context不属于Activity");
            StringUtil.logJoin("yt-", id, "-context不属于Activity", yt.logTag);
            // A null callback skips the failure notice, leaving only the report and the log.
            if (null != callback) {
                callback.onFail("yt", id);
            }
        }

    }
}
