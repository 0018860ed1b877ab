/*
 * Adapts the native express ad library's callbacks into the shared AdCallback flow for one
 * position. The state's timedOut flag works as a once-only latch: the first of load, failure or
 * no-ad sets it and reports, and every later callback through the same state returns at once. On
 * load, the response may be checked against a bidding floor. Listeners are then bound and the view
 * stored, and the price after the configured share goes to the callback.
 */
package ad.adapter;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;

import java.util.List;

import listener.BannerCallback;
import core.AdCallback;
import core.AdReporter;
import log.AdLog;
import util.StringUtil;

public class BaiduExpressListener implements BaiduNativeManager.ExpressAdListener {

    public final BaiduAdState state;
    public final String posId;
    public final String requestId;
    public final AdCallback callback;
    public final Context context;
    public final String appId;
    public final BannerCallback bannerCallback;

    public BaiduExpressListener(BaiduAdState state, String posId, String requestId, AdCallback callback, Context context, String appId, BannerCallback bannerCallback) {
        this.state = state;
        this.posId = posId;
        this.requestId = requestId;
        this.callback = callback;
        this.context = context;
        this.appId = appId;
        this.bannerCallback = bannerCallback;
    }

    @Override
    public void onNativeLoad(List<ExpressResponse> list) {
        // Returns if the request is already settled, so one request never reports both success and
        // failure.
        if (state.timedOut) return;
        state.timedOut = true;
        // Only the first response is used; an empty list is reported as a failure.
        if (list == null || list.isEmpty()) {
            if (callback != null) {
                callback.onFail("bd", posId);
            }
            return;
        }
        state.expressResponse = list.get(0);
        // In bidding mode, a non-empty ECPM level string is parsed as an integer and compared with
        // the floor in state.ecpm. Below the floor, the ad is rejected with biddingCode 202;
        // otherwise it becomes the price. An absent or empty level keeps the floor as the price.
        if (state.bidding) {
            if (state.expressResponse.getECPMLevel() != null && !state.expressResponse.getECPMLevel().equals("")) {
                int ecpm = Integer.parseInt(state.expressResponse.getECPMLevel());
                if (ecpm < state.ecpm) {
                    state.biddingCode = "202";
                    AdReporter.reportFail("bd", posId, requestId, "bidding-eCpm<后台设定");
                    StringUtil.appendAndLog(StringUtil.newBuilder("bd-"), posId, "-bidding-eCpm<后台设定", state.logId);
                    if (callback != null) {
                        callback.onFail("bd", posId);
                    }
                    return;
                } else {
                    state.ecpm = ecpm;
                }
            }
        }
        state.bindListeners(context, appId, requestId, bannerCallback, state.expressResponse);
        state.expressAdView = state.expressResponse.getExpressAdView();

        // The load report carries the price before the share; the callback below gets the reduced
        // value, e.g. ratio 1000 and ecpm 500 give 450.
        AdReporter.reportLoaded("bd", state.ecpm, state.ratio, posId, requestId);
        // deduct the configured share, given in units of 1/10000
        state.ecpm = (int) ((10000 - state.ratio) / 10000.0 * state.ecpm);
        if (callback != null) {
            callback.onSuccess("bd", posId, state.ecpm);
        }
    }

    @Override
    public void onNativeFail(int i, String s, ExpressResponse expressResponse) {
        // Uses the same latch as onNativeLoad; the error code and message are logged under
        // state.logId.
        if (state.timedOut) return;
        state.timedOut = true;
        AdReporter.reportFail("bd", posId, requestId, i);
        AdLog.log(state.logId, "bd" + i + "---" + s);
        callback.onFail("bd", posId);
    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {

    }

    @Override
    public void onNoAd(int i, String s, ExpressResponse expressResponse) {
        if (state.timedOut) return;
        state.timedOut = true;
        AdReporter.reportFail("bd", posId, requestId, i);
        AdLog.log(state.logId, "bd" + i + "---" + s);
        callback.onFail("bd", posId);
    }

    @Override
    public void onLpClosed() {

    }
}
