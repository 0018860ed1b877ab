/*
 * Starts one splash ad fetch for adId. A fresh wrapper is stored in the host's gdtAds map and
 * filled with the host's ratio, the priority as cost price, the callback and the log fields. A
 * 3000 ms timeout is armed on the wrapper's handler before the SDK fetch starts. Results arrive
 * through GdtSplashListener, which gets the same wrapper together with the host listener,
 * callback, context and scene.
 */
package app.ad.load;

import android.content.Context;
import android.os.Message;

import com.qq.e.ads.splash.SplashAD;

import java.util.Map;

import ad.adapter.GdtAdWrapper;
import ad.adapter.GdtSplashListener;
import core.AdCallback;
import core.AdReporter;
import listener.AdEventListener;
import util.StringUtil;
import ad.mobile.AdHost;

public class GdtSplashTask implements Runnable {
    public final AdHost host;
    public final AdCallback callback;
    public final String adId;
    public final boolean isBidding;
    public final int priority;
    public GdtSplashTask(AdHost host, String adId, boolean isBidding, int priority, AdCallback callback) {
        this.host = host;
        this.adId = adId;
        this.isBidding = isBidding;
        this.priority = priority;
        this.callback = callback;
    }
    @Override
    public void run() {
        Map<String, GdtAdWrapper> gdtAds = host.gdtAds;
        GdtAdWrapper wrapper = new GdtAdWrapper();
        wrapper.biddingEnabled = isBidding;
        // An existing wrapper for the same adId is replaced and its state dropped, so the lookup
        // on the next line returns this new wrapper.
        gdtAds.put(adId, wrapper);
        GdtAdWrapper gdt = host.gdtAds.get(adId);
        gdt.ratio = host.ratio;
        gdt.costPrice = priority;
        Context context = host.context;
        String scene = host.scene;
        String requestId = host.requestId;
        AdEventListener listener = host.listener;
        // The request is reported before the fetch starts, so it is reported even when loading
        // later fails or times out.
        AdReporter.reportRequest("gdt", adId, requestId);
        gdt.callback = callback;
        gdt.reportPosId = requestId;
        gdt.adType = 1;
        gdt.logId = "splash";
        String loadTag = StringUtil.concat(gdt.logId, "-load");
        // The log tag becomes splash-load, or splash-load-bidding when bidding is enabled.
        StringUtil.logLoad("gdt-", adId, gdt.biddingEnabled ? StringUtil.concat(loadTag, "-bidding") : loadTag);
        // The timeout message is built from timeOutFlags with adId. Its 3000 ms delay is the same
        // 3000 passed to SplashAD.
        Message message = StringUtil.obtainMessage(false, gdt.timeOutFlags, adId);
        message.obj = adId;
        gdt.timeoutHandler.sendMessageDelayed(message, 3000L);
        (gdt.splashAd = new SplashAD(context, adId,
                new GdtSplashListener(gdt, listener, adId, requestId, callback, context, scene), 3000)).fetchAdOnly();
    }
}
