/*
 * Receives the feed ad library's load, render and interaction events for one position. The state's
 * timedOut flag latches the outcome: a load failure or a render success, whichever comes first,
 * settles the request, and later ones are ignored. Success is reported at render time, when the
 * rendered view is stored for the show, click and close callbacks that follow.
 */
package ad.adapter;

import android.content.Context;
import android.view.View;

import com.jd.ad.sdk.feed.JADFeedListener;

import listener.ExpressListener;
import core.AdCallback;
import core.AdReporter;
import log.AdLog;
import util.StringUtil;

public class JdFeedListener implements JADFeedListener {

    public final JdSplashManager state;
    public final String posId;
    public final String requestId;
    public final AdCallback callback;
    public final Context context;
    public final String appId;
    public final ExpressListener expressListener;

    public JdFeedListener(JdSplashManager state, String posId, String requestId, AdCallback callback, Context context, String appId, ExpressListener expressListener) {
        this.state = state;
        this.posId = posId;
        this.requestId = requestId;
        this.callback = callback;
        this.context = context;
        this.appId = appId;
        this.expressListener = expressListener;
    }

    @Override
    public void onLoadFailure(int i, String s) {
        // Settles the request as failed unless render success has already settled it.
        if (state.timedOut) return;
        state.timedOut = true;
        AdReporter.reportFail("jd", posId, requestId, i);
        AdLog.log("NativeExpress", "jd" + i + "---" + s);
        callback.onFail("jd", posId);
    }

    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onRenderSuccess(View view) {
        if (state.timedOut) return;
        state.timedOut = true;
        // The view is stored before the floor check, so it is kept even when the price is
        // rejected.
        state.feedView = view;
        // The floor check runs only when state.bidding is set and the ad carries extra data.
        if (state.bidding) {
            if (state.feedAd.getExtra() != null) {
                // The price from the ad's extra data replaces state.ecpm when it meets that floor,
                // e.g. floor 200 and price 300 make ecpm 300.
                int price = state.feedAd.getExtra().getPrice();
                if (price < state.ecpm) {
                    AdReporter.reportFail("jd", posId, requestId, "bidding-eCpm<后台设定");
                    StringUtil.appendAndLog(new StringBuilder().append("jd-"), posId, "-bidding-eCpm<后台设定", "reward");
                    if (callback != null) {
                        callback.onFail("jd", posId);
                    }
                    return;
                } else {
                    state.ecpm = price;
                }
            }
        }
        // deduct the configured share, given in units of 1/10000
        state.ecpm = (int) ((10000 - state.ratio) / 10000.0 * state.ecpm);
        // Reported after the deduction; e.g. ratio 1000 and ecpm 300 give 270.
        AdReporter.reportLoaded("jd", state.ecpm, state.ratio, posId, requestId);
        if (callback != null) {
            callback.onSuccess("jd", posId, state.ecpm);
        }

    }

    @Override
    public void onRenderFailure(int i, String s) {

    }

    @Override
    public void onExposure() {
        // Show is reported with the reduced ecpm from onRenderSuccess and an empty tag, then the
        // stored view goes to the listener.
        AdReporter.reportShow(context, appId, "jd", posId, state.ecpm, state.ratio, "", requestId);
        expressListener.onShow(state.feedView);
    }

    @Override
    public void onClick() {
        expressListener.onClick(state.feedView);
        AdReporter.reportClick(context, appId, "jd", posId, state.ecpm, state.ratio, "", requestId);
    }

    @Override
    public void onClose() {
        expressListener.onClose(state.feedView);
    }
}
