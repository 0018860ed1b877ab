/*
 * Starts one splash ad load for adId. A new wrapper replaces any earlier one in the host's sigAds
 * map, takes the host's ratio and the priority as cost price, and initialises its SDK before
 * receiving the callback and log fields. A 3000 ms timeout is then posted and a splash request is
 * built with a 2000 ms fetch delay. Finally a WindSplashAD is created and loaded with
 * SigmobSplashListener, which receives the wrapper, context, scene, ids, host listener and
 * callback.
 */
package app.ad.load;

import android.content.Context;
import android.os.Message;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashAdRequest;

import java.util.Map;

import ad.adapter.SigmobAdWrapper;
import ad.adapter.SigmobSplashListener;
import core.AdCallback;
import core.AdReporter;
import listener.AdEventListener;
import util.StringUtil;
import ad.mobile.AdHost;

public class SigmobSplashTask implements Runnable {

    public final AdHost host;
    public final AdCallback callback;
    public final String adId;
    public final boolean isBidding;
    public final int priority;
    public SigmobSplashTask(AdHost host, String adId, boolean isBidding, int priority, AdCallback callback) {
        this.host = host;
        this.adId = adId;
        this.isBidding = isBidding;
        this.priority = priority;
        this.callback = callback;
    }
    @Override
    public void run() {
        Map<String, SigmobAdWrapper> sigAds = host.sigAds;
        SigmobAdWrapper wrapper = new SigmobAdWrapper();
        wrapper.biddingEnabled = isBidding;
        sigAds.put(adId, wrapper);
        SigmobAdWrapper sigmob = host.sigAds.get(adId);
        sigmob.ratio = host.ratio;
        sigmob.costPrice = priority;
        Context context = host.context;
        String scene = host.scene;
        String requestId = host.requestId;
        AdEventListener listener = host.listener;
        // Callback, requestId and type fields are assigned after initSdk(), so initSdk cannot
        // overwrite them.
        sigmob.initSdk();
        sigmob.listener = callback;
        sigmob.reportPosId = requestId;
        sigmob.adType = 1;
        sigmob.logId = "splash";
        String loadTag = StringUtil.concat(sigmob.logId, "-load");
        StringUtil.logLoad("sig-", adId, sigmob.biddingEnabled ? StringUtil.concat(loadTag, "-bidding") : loadTag);
        // The timeout message is built from timeoutFlags. obj is set to adId explicitly before the
        // 3000 ms post.
        Message message = StringUtil.obtainMessage(false, sigmob.timeoutFlags, adId);
        message.obj = adId;
        sigmob.timeoutHandler.sendMessageDelayed(message, 3000L);
        WindSplashAdRequest request = new WindSplashAdRequest(adId, "", null);
        request.setDisableAutoHideAd(false);
        // The 2000 ms fetch delay is shorter than the 3000 ms timeout already posted.
        request.setFetchDelay(2000);
        AdReporter.reportRequest("sig", adId, requestId);
        WindSplashAD ad = sigmob.splashAd = new WindSplashAD(request,
                new SigmobSplashListener(sigmob, context, scene, adId, requestId, listener, callback));
        // The bid floor is the cost price, which was set from priority above. Loads that are not
        // bidding send no floor.
        if (sigmob.biddingEnabled) {
            ad.setBidFloor(sigmob.costPrice);
        }
        // loadAd is called through the stored splashAd field, which holds the same object as ad.
        sigmob.splashAd.loadAd();
    }
}
