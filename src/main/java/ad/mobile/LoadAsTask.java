/*
 * Loads one NativeAd for a NativeExpressManager entry and keeps its state in the manager's asAds
 * map under the ad id. run() builds a new SplashHolder and fills it from the manager's current
 * load: discount rate, request id, width and view listener. It then queues a delayed timeout
 * message, reports the request, and starts the NativeAd with a BeiziNativeListener that holds the
 * holder, callback and view listener.
 */
package ad.mobile;

import android.content.Context;
import android.os.Message;

import com.beizi.fusion.NativeAd;

import java.util.Map;

import core.AdCallback;
import core.AdConfig;
import core.AdReporter;
import core.DensityUtil;

import log.AdLog;
import listener.ExpressListener;
import util.StringUtil;

import ad.adapter.BeiziNativeListener;
import ad.adapter.SplashHolder;

public class LoadAsTask implements Runnable {

    private final NativeExpressManager owner;
    private final String adId;
    private final boolean bidding;
    /**
     * The config entry's "sort" value, passed in through loadAs and stored as the holder's ecpm.
     */
    private final int openday;
    private final AdCallback adListener;


    public LoadAsTask(NativeExpressManager owner, String adId, boolean bidding, int openday, AdCallback adListener) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.openday = openday;
        this.adListener = adListener;
    }

    @Override
    public void run() {
        Map<String, SplashHolder> ads = owner.asAds;
        SplashHolder created = new SplashHolder();
        created.bidding = bidding;
        // Putting a new holder replaces any earlier one for the same id, so a repeated id keeps
        // only its latest load state.
        ads.put(adId, created);
        SplashHolder splashHolder = owner.asAds.get(adId);
        splashHolder.ratio = owner.discountRate;
        splashHolder.ecpm = openday;
        Context context = owner.context;
        String adPosId = owner.adPosId;
        String requestId = owner.requestId;
        String id = adId;
        int width = owner.adWidth;
        ExpressListener listener = owner.viewListener;
        AdCallback callback = adListener;
        // The static call and the app id assignment both run before the NativeAd below is created.
        com.beizi.fusion.d.b_2.a();
        com.beizi.fusion.d.b_2.a = AdConfig.beiziAppId;
        splashHolder.callback = callback;
        splashHolder.adKey = requestId;
        splashHolder.requestId = "nativeExpress";
        String logMessage = StringUtil.concat(splashHolder.requestId, "-load");
        AdLog.log(splashHolder.bidding ? StringUtil.concat(logMessage, "-bidding") : logMessage, "as-" + id);
        AdReporter.reportRequest("as", id, requestId);
        // timedOut is cleared before the message carrying the id is queued for 3000 ms on the
        // holder's own timeout handler.
        splashHolder.timedOut = Boolean.FALSE;
        Message message = new Message();
        message.obj = id;
        splashHolder.timeoutHandler.sendMessageDelayed(message, 3000L);
        (splashHolder.nativeAd = new NativeAd(context, id, new BeiziNativeListener(splashHolder, id, requestId, callback, context, adPosId, listener), 3000L, 1))
                .loadAd(DensityUtil.dp2px(context, width), 0.0F);
    }
}
