/*
 * Receives the express ad load result for one slot request from the TTAdNative SDK. The shared
 * CsjAdLoader supplies the platform name, the log tag and a per-slot flag map. An error or an
 * empty list claims the slot flag and fails the slot. A non-empty list hands its first ad to
 * state.bindNativeExpressListeners, renders it, and stores its view and the ad on the loader.
 */
package ad.adapter;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import log.AdLog;
import listener.ExpressListener;
import core.AdCallback;
import core.AdReporter;
import util.StringUtil;

/**
 * 穿山甲信息流监听2
 */

public class TtExpressListener2 implements TTAdNative.NativeExpressAdListener {

    public final CsjAdLoader state;
    public final String slotId;
    public final String requestId;
    public final AdCallback callback;
    public final Context context;
    public final String scene;
    public final ExpressListener adListener;


    public TtExpressListener2(CsjAdLoader state, String slotId, String requestId,
                              AdCallback callback, Context context, String scene, ExpressListener adListener) {
        this.state = state;
        this.slotId = slotId;
        this.requestId = requestId;
        this.callback = callback;
        this.context = context;
        this.scene = scene;
        this.adListener = adListener;
    }


    @Override
    public void onError(int code, String message) {
        // The per-slot flag is shared with onNativeExpressAdLoad. The first failure sets it, so
        // later events for this slot are dropped.
        if (state.loadedFlags.get(slotId)) {
            return;
        } else {
            state.loadedFlags.put(slotId, true);
            AdReporter.reportFail(state.platform, slotId, requestId, code);
            AdLog.log(state.logTag, new StringBuilder(state.platform).append(code).append("---").append(message).toString());
            callback.onFail(state.platform, slotId);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if (state.loadedFlags.get(slotId)) {
            return;
        } else {
            if (list == null || list.size() == 0) {
                StringUtil.appendAndLog(new StringBuilder(), state.platform, "---list.size()=0", state.logTag);
                state.loadedFlags.put(slotId, true);
                callback.onFail(state.platform, slotId);
                return;
            }
            // Unlike the failure paths, a non-empty list neither sets the flag nor calls the
            // callback in this method; only the first ad is bound and kept.
            state.bindNativeExpressListeners(context, requestId, scene, list.get(0), callback, adListener);
            list.get(0).render();
            list.get(0).getExpressAdView().setTag("0");
            state.bannerView = list.get(0).getExpressAdView();
            state.expressAdBackup = list.get(0);
        }
    }
}
