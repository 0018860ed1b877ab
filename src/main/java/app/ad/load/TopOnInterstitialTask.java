/*
 * Starts one interstitial load for adId, reusing or creating the wrapper in the host's tkAds map
 * and refreshing its ratio, callback and log fields. After posting a 3000 ms timeout message
 * carrying adId, it creates an ATInterstitial, attaches AnyThinkInterstitialListenerImpl and calls
 * load. The listener gets the wrapper, callback, the host's interstitial listener, context and
 * posId, so results are recorded on the wrapper this task prepared.
 */
package app.ad.load;

import android.content.Context;
import android.os.Message;

import com.anythink.interstitial.api.ATInterstitial;

import java.util.Map;

import ad.adapter.AnyThinkAdWrapper;
import ad.adapter.AnyThinkInterstitialListenerImpl;
import core.AdCallback;
import core.AdReporter;
import callback.InterstitialCallback;
import util.StringUtil;
import ad.mobile.InterstitialManager;

public class TopOnInterstitialTask implements Runnable {

    public final InterstitialManager host;
    public final AdCallback callback;
    public final String adId;
    public final boolean isBidding;
    public final int priority;

    public TopOnInterstitialTask(InterstitialManager host, String adId, boolean isBidding, int priority,
                                 AdCallback callback) {
        this.host = host;
        this.adId = adId;
        this.isBidding = isBidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (host.tkAds.get(adId) == null) { //已存在时不再创建
            Map<String, AnyThinkAdWrapper> map = host.tkAds;
            AnyThinkAdWrapper wrapper = new AnyThinkAdWrapper();
            // bidding is set only for a new wrapper, so a reused one keeps the flag it had when it
            // was created.
            wrapper.bidding = isBidding;
            map.put(adId, wrapper);
        }
        AnyThinkAdWrapper topOn = host.tkAds.get(adId);
        topOn.ratio = host.ratio;
        topOn.adType = priority;
        Context context = host.context;
        String posId = host.posId;
        String requestId = host.requestId;
        InterstitialCallback adListener = host.adListener;
        AdCallback adCallback = topOn.listener = callback;
        // The wrapper's posId field receives the request id, while the host's posId goes to the
        // listener.
        topOn.posId = requestId;
        topOn.logId = "interstitial";
        String loadTag = StringUtil.concat(topOn.logId, "-load");
        StringUtil.logLoad("tk-", adId,
                topOn.bidding ? StringUtil.concat(loadTag, "-bidding") : loadTag);
        Message message = new Message();
        message.obj = adId;
        topOn.timeoutHandler.sendMessageDelayed(message, 3000L);
        AdReporter.reportRequest("tk", adId, requestId);
        (topOn.interstitialAd = new ATInterstitial(context, adId)).setAdListener(
                new AnyThinkInterstitialListenerImpl(topOn, adId, requestId, adCallback, adListener, context, posId));
        topOn.interstitialAd.load();
    }
}
