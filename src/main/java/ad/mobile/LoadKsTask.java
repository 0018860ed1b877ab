/*
 * Loads one feed ad through KsAdSDK's load manager and keeps its KsAdAdapter in the manager's
 * ksAds map under the position id. run() fills the adapter with the bidding flag, discount rate,
 * price and token, and initialises the SDK with AdConfig.ksAppId. It marks the id as not timed
 * out, queues a 3000 ms timeout message, and loads a one-ad KsScene whose results go to a
 * KsFeedLoadListener.
 */
package ad.mobile;

import android.content.Context;
import android.os.Message;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

import java.util.Map;

import core.AdCallback;
import core.AdConfig;
import core.AdReporter;

import util.StringUtil;
import listener.ExpressListener;

import cj.mobile.adapter.KsAdAdapter;
import ad.adapter.KsFeedLoadListener;

public class LoadKsTask implements Runnable {

    private final NativeExpressManager owner;
    private final String adId;
    private final boolean bidding;
    private final int openday;
    /**
     * Holds the config entry's "token" value, passed in through loadKs.
     */
    private final String appId;
    private final AdCallback callback;

    public LoadKsTask(NativeExpressManager owner, String adId, boolean bidding, int openday, String appId, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.openday = openday;
        this.appId = appId;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, KsAdAdapter> ads = owner.ksAds;
        KsAdAdapter created = new KsAdAdapter();
        created.bidding = bidding;
        ads.put(adId, created);
        KsAdAdapter ksAd = owner.ksAds.get(adId);
        ksAd.ratio = owner.discountRate;
        ksAd.bidEcpm = openday;
        ksAd.token = appId;

        Context context = owner.context;
        String reportId = owner.adPosId;
        String requestId = owner.requestId;
        String posId = adId;
        int adWidth = owner.adWidth;
        int adHeight = owner.adHeight;
        ExpressListener listener = owner.viewListener;
        AdCallback callback = this.callback;

        // initSdk runs before the scene is built and loaded, on every run of this task.
        ksAd.initSdk(context, AdConfig.ksAppId);
        ksAd.loadCallback = callback;
        ksAd.posId = posId;
        ksAd.reportId = requestId;
        ksAd.adType = 6;
        ksAd.logTag = "nativeExpress";
        String logMessage = StringUtil.concat(ksAd.logTag, "-load");
        StringUtil.logLoad("ks-", posId, ksAd.bidding ? StringUtil.concat(logMessage, "-bidding") : logMessage);
        ksAd.timeoutFlags.put(posId, Boolean.FALSE);
        AdReporter.reportRequest("ks", posId, requestId);
        Message message = new Message();
        message.obj = posId;
        ksAd.timeoutHandler.sendMessageDelayed(message, 3000L);
        // posId must be a decimal number: Long.valueOf throws NumberFormatException otherwise,
        // e.g. for "12ab".
        KsScene.Builder builder = new KsScene.Builder(Long.valueOf(posId));
        // Width and height go in as the manager holds them, without dp conversion, and a 0 leaves
        // that dimension unset on the builder.
        if (adWidth != 0) {
            builder.width(adWidth);
        }
        if (adHeight != 0) {
            builder.height(adHeight);
        }
        KsScene scene = builder.adNum(1).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsFeedLoadListener(ksAd, posId, requestId, callback, context, reportId, listener));
    }
}
