/*
 * Handles the express ad library's load result for one banner position under the loader's platform
 * name. state.loadedFlags latches the outcome per position: the first of onError or
 * onNativeExpressAdLoad sets it, and later ones return. On load, only the first ad is used. Its
 * price is reduced by the share and reported, listeners are bound with the caller's callbacks, and
 * rendering starts.
 */
package ad.adapter;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import listener.BannerCallback;
import core.AdCallback;
import core.AdReporter;
import log.AdLog;

public class TtExpressListener implements TTAdNative.NativeExpressAdListener {

    public final CsjAdLoader state;
    public final String posId;
    public final String requestId;
    public final AdCallback callback;
    public final Activity activity;
    public final String appId;
    public final BannerCallback bannerCallback;

    public TtExpressListener(CsjAdLoader state, String posId, String requestId, AdCallback callback, Activity activity, String appId, BannerCallback bannerCallback) {
        this.state = state;
        this.posId = posId;
        this.requestId = requestId;
        this.callback = callback;
        this.activity = activity;
        this.appId = appId;
        this.bannerCallback = bannerCallback;
    }

    @Override
    public void onError(int i, String s) {
        // The flag for posId is unboxed, so loadedFlags needs an entry for posId before either
        // callback.
        if (state.loadedFlags.get(posId)) return;
        state.loadedFlags.put(posId, true);
        AdReporter.reportFail(state.platform, posId, requestId, i);
        AdLog.log("banner", state.platform + i + "---" + s);
        callback.onFail(state.platform, posId);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if (state.loadedFlags.get(posId)) return;
        state.loadedFlags.put(posId, true);
        if (list == null || list.isEmpty()) {
            AdLog.log("banner", state.platform + "---empty ad list");
            callback.onFail(state.platform, posId);
            return;
        }
        // deduct the configured share, given in units of 1/10000
        state.ecpm = (int) ((10000 - state.ratio) / 10000.0 * state.ecpm);
        AdReporter.reportLoaded(state.platform, state.ecpm, state.ratio, posId, requestId);
        state.bindExpressListeners(activity, list.get(0), requestId, appId, bannerCallback, callback);
        list.get(0).render();
    }
}
