package app.ad.load;

import android.content.Context;
import android.os.Message;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashAdRequest;

import java.util.Map;

import ad.adapter.SigmobAdWrapper;
import ad.adapter.SigmobSplashListener;
import ad.core.AdCallback;
import ad.core.AdReporter;
import ad.listener.SplashAdListener;
import ad.util.AdUtils;
import ad.mobile.AdHost;

/**
 * Loads one splash ad for adId. It follows the same sequence as the other splash tasks and adds a
 * bid floor when bidding.
 */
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
        wrapper.isBidding = isBidding;
        sigAds.put(adId, wrapper);
        SigmobAdWrapper sigmob = host.sigAds.get(adId);
        sigmob.appId = host.appId;
        sigmob.price = priority;
        Context context = host.context;
        String scene = host.scene;
        String requestId = host.requestId;
        SplashAdListener listener = host.listener;
        // Callback, requestId and type fields are assigned after reset(), so reset cannot
        // overwrite them.
        sigmob.reset();
        sigmob.callback = callback;
        sigmob.requestId = requestId;
        sigmob.adTypeCode = 1;
        sigmob.adType = "splash";
        String loadTag = AdUtils.buildString(new StringBuilder(), sigmob.adType, "-load");
        AdUtils.logLoad("sig-", adId, sigmob.isBidding ? AdUtils.concat(loadTag, "-bidding") : loadTag);
        // The timeout message is built from timeoutCode. obj is set to adId explicitly before the
        // 3000 ms post.
        Message message = AdUtils.obtainMessage(false, sigmob.timeoutCode, adId);
        message.obj = adId;
        sigmob.handler.sendMessageDelayed(message, 3000L);
        WindSplashAdRequest request = new WindSplashAdRequest(adId, "", null);
        request.setDisableAutoHideAd(false);
        request.setFetchDelay(2000);
        AdReporter.reportRequest("sig", adId, requestId);
        WindSplashAD ad = sigmob.splashAd = new WindSplashAD(request,
                new SigmobSplashListener(sigmob, context, scene, adId, requestId, listener, callback));
        // The floor is set only in bidding mode, from priority via price. It is set before loadAd
        // so it applies to this request.
        if (sigmob.isBidding) {
            ad.setBidFloor(sigmob.price);
        }
        sigmob.splashAd.loadAd();
    }
}
