/*
 * Starts one interstitial load for adId, reusing or creating the state in the host's ytAds map and
 * refreshing its ratio, callback and tags. The request is reported first. The load needs an
 * Activity: with one, a 3000 ms timeout is posted and a loader from the SDK initializer loads the
 * slot with YtAdListener. With any other context, the failure is reported, logged and sent to the
 * callback at once.
 */
package app.ad.load;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import java.util.Map;

import ad.adapter.AdLoadState;
import ad.adapter.YtAdListener;
import core.AdCallback;
import core.AdReporter;
import callback.InterstitialCallback;
import util.StringUtil;
import yt.YtAdSlot;
import ytsdk.AdSdkInitializer;
import ad.mobile.InterstitialManager;

public class YtInterstitialTask implements Runnable {
    public final InterstitialManager host;
    public final AdCallback callback;
    public final String adId;
    public final boolean isBidding;
    public final int priority;
    public YtInterstitialTask(InterstitialManager host, String adId, boolean isBidding, int priority, AdCallback callback) {
        this.host = host;
        this.adId = adId;
        this.isBidding = isBidding;
        this.priority = priority;
        this.callback = callback;
    }
    @Override
    public void run() {
        if (host.ytAds.get(adId) == null) { //已存在时不再创建
            Map<String, AdLoadState> map = host.ytAds;
            AdLoadState state = new AdLoadState();
            // biddingEnabled is set only on creation, so a reused state keeps its earlier value.
            state.biddingEnabled = isBidding;
            map.put(adId, state);
        }
        AdLoadState yt = host.ytAds.get(adId);
        yt.ratio = host.ratio;
        yt.adType = priority;
        Context context = host.context;
        String posId = host.posId;
        String requestId = host.requestId;
        InterstitialCallback adListener = host.adListener;
        AdCallback adCallback = callback;
        yt.callback = adCallback;
        // logTag gets the request id and tag gets interstitial, which both the load log and the
        // failure log use.
        yt.logTag = requestId;
        yt.tag = "interstitial";
        AdReporter.reportRequest("yt", adId, requestId);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            String loadTag = StringUtil.concat(yt.tag, "-load");
            StringUtil.logLoad("yt-", adId,
                    yt.biddingEnabled ? StringUtil.concat(loadTag, "-bidding") : loadTag);
            // timedOut is cleared before the timeout message is queued, so a reused state does not
            // carry a previous run's flag.
            yt.timedOut = false;
            Message message = new Message();
            message.obj = adId;
            yt.timeoutHandler.sendMessageDelayed(message, 3000L);
            YtAdSlot slot = new YtAdSlot();
            slot.setSlotId(adId);
            slot.setMute(true);
            (yt.biddingAdapter = AdSdkInitializer.getInstance().createLoader(activity)).loadInterstitial(slot,
                    new YtAdListener(yt, adId, requestId, adCallback, context, posId, adListener));
        } else {
            AdReporter.reportFail("yt", adId, requestId, "context\u4e0d\u5c5e\u4e8eActivity");
            StringUtil.logJoin("yt-", adId, "-context\u4e0d\u5c5e\u4e8eActivity", yt.tag);
            // The callback may be null, in which case the failure is only reported and logged.
            if (adCallback != null) {
                adCallback.onFail("yt", adId);
            }
        }
    }
}
