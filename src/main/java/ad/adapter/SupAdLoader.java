/*
 * Requests ad material from the server in two formats and wires the results to the caller's
 * callbacks. Each load stores a fresh request object on the loader, reports the request, and fills
 * the object with context, keys and callbacks. It then posts rid, an adType code, appKey, adKey
 * and a seconds timestamp, and the response goes to a callback built around that object.
 * Fullscreen loads send adType 3 and banner loads send adType 1.
 */
package ad.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import listener.AdEventListener;
import callback.InterstitialCallback;
import core.AdCallback;
import core.AdConfig;
import core.AdReporter;
import nativead.NativeAdHandle;
import adapter.SplashAdWrapper;
import splash.SplashHttpCallback;
import splash.SplashView;
import sup.SupAdRequest;
import sup.SupListener;
import sup.SupLoadCallback;

public class SupAdLoader {
    public NativeAdHandle nativeAd;
    public SplashView supBanner;
    public SupAdRequest supRequest;
    public boolean showFlag;
    public int ecpm;
    public String requestId;
    public String adKey;

    public void loadFullscreenMaterial(final Context context, final String requestId, final String adKey, final InterstitialCallback interstitialCallback, final AdCallback callback) {
        supRequest = new SupAdRequest();
        AdReporter.reportRequest("sup", "sup", requestId);
        // The new request is kept in supRequest, replacing any earlier one, and is handed to the
        // response callback below.
        SupAdRequest request = supRequest;
        SupListener listener = new SupListener() {
        };
        request.requestId = requestId;
        request.listener = listener;
        request.context = context;
        request.adKey = adKey;
        request.callback = callback;
        request.interstitialCallback = interstitialCallback;
        // The price comes from the loader's ecpm field, so that field must be set before this
        // call.
        request.price = ecpm;

        Map<String, Object> postData = new HashMap<>();
        postData.put("rid", requestId);
        postData.put("adType", 3);
        postData.put("appKey", AdConfig.appKey);
        postData.put("adKey", adKey);
        postData.put("timestamp", System.currentTimeMillis() / 1000);

        AdReporter.post(context,
                "https://api.adhost.example/ad/mat",
                postData,
                new SupLoadCallback(supRequest, context, listener));

    }

    public void loadBannerMaterial(final Context context, final String adKey, final String requestId, final AdEventListener listener, final AdCallback callback) {
        supBanner = new SplashView();
        AdReporter.reportRequest("sup", "sup", requestId);

        SplashView banner = supBanner;

        SplashAdWrapper callback1 = new SplashAdWrapper() {

            // Every action is reported as a click and forwarded to the listener; action 3 also
            // passes its extra data to the event tracker when one is configured.
            public void onAdAction(int action, String extra) {
                AdReporter.reportClick(context, adKey, "sup", "sup", 0, 0, SupAdLoader.this.requestId, requestId);
                if (listener != null) {
                    listener.onClick();
                }
                if (action == 3) {
                    if (AdConfig.eventTracker != null) {
                        AdConfig.eventTracker.track(adKey, extra);
                    }
                }
            }
        };
        banner.requestId = requestId;
        banner.listener = callback1;
        banner.context = context;
        banner.advId = adKey;
        banner.countdown = 5;
        // The wrapper gets the view's context, key and request id, plus this loader as outer and
        // both callbacks, before the post, so the response handler can reach them.
        callback1.context = context;
        callback1.adPosId = adKey;
        callback1.outer = this;
        callback1.requestId = requestId;
        callback1.eventListener = listener;
        callback1.callback = callback;

        Map<String, Object> postData = new HashMap<>();
        postData.put("rid", requestId);
        postData.put("adType", 1);
        postData.put("appKey", AdConfig.appKey);
        postData.put("adKey", adKey);
        postData.put("timestamp", System.currentTimeMillis() / 1000);

        AdReporter.post(context,
                "https://api.adhost.example/ad/mat",
                postData,
                new SplashHttpCallback(banner, context, callback1));
    }
}
