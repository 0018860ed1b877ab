/*
 * Handles one native express ad load, turning the first result for placementId into one success or
 * failure on the shared AdCallback. Per-placement flags in slot.loadedFlags let several placements
 * share one loader while each resolves once. Only the first ad in the returned list is used. It is
 * cached on the loader, wired to forward video and interaction events to the FendeLinCallback, and
 * then rendered. The price passed on, and later reported for show and click, is slot.ecpm after
 * the ratio share is taken off.
 */
package ad.adapter;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import callback.FendeLinCallback;
import core.AdCallback;
import core.AdReporter;
import log.AdLog;
import util.StringUtil;

public class NativeExpressAdListenerImpl implements TTAdNative.NativeExpressAdListener {
    private final CsjAdLoader slot;
    private final String placementId;
    private final String requestId;
    private final AdCallback loadListener;
    private final FendeLinCallback expressCallback;
    private final Activity activity;
    private final String sceneName;

    public NativeExpressAdListenerImpl(CsjAdLoader slot, String placementId, String requestId,
                                       AdCallback loadListener, FendeLinCallback expressCallback, Activity activity, String sceneName) {
        this.slot = slot;
        this.placementId = placementId;
        this.requestId = requestId;
        this.loadListener = loadListener;
        this.expressCallback = expressCallback;
        this.activity = activity;
        this.sceneName = sceneName;
    }

    @Override
    public void onError(int code, String message) {
        // get is unboxed, so loadedFlags must already hold placementId; setting it to true here
        // makes a later load success return early.
        if (slot.loadedFlags.get(placementId)) return;
        slot.loadedFlags.put(placementId,true);

        AdReporter.reportFail(slot.platform,placementId,requestId, code);
        // Logs under the fixed tag "VideoFlow" in the form platform-placement-code---message.
        StringUtil.appendAndLog(StringUtil.appendParts(new StringBuilder(slot.platform + "-"),placementId,"-",code,"---"),message,"VideoFlow");
        loadListener.onFail(slot.platform, placementId);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if (slot.loadedFlags.get(placementId)) return;
        slot.loadedFlags.put(placementId,true);

        // A null or empty list still counts as the final result, since the flag was set above.
        if (list == null || list.size() == 0){
            AdReporter.reportFail(slot.platform,placementId,requestId,"size=0");
            StringUtil.appendAndLog(new StringBuilder(), slot.platform,"---size=0", "VideoFlow");
            loadListener.onFail(slot.platform, placementId);
            return;
        }
        int ecpm = slot.ecpm;
        int ratio = slot.ratio;
        // For example, ecpm 1000 with ratio 500 gives 0.95 × 1000 = 950. That reduced value is
        // reported, passed to onSuccess and read by the later show and click reports.
        slot.ecpm = (int)((10000 - ratio) / 10000.0 * ecpm);
        AdReporter.reportLoaded(slot.platform, slot.ecpm, ratio, placementId,requestId);
        slot.expressAdCache = list.get(0);
        // The view is cached so that every video and interaction callback below hands the caller
        // this same view rather than the one the SDK passes in.
        slot.expressViewCache = slot.expressAdCache.getExpressAdView();
        slot.expressAdCache.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            @Override
            public void onVideoLoad() {

            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                AdLog.log("VideoFlow",slot.platform+errorCode+"--"+extraCode);
            }

            @Override
            public void onVideoAdStartPlay() {
                // expressCallback is called without a null check in these callbacks, so it must be
                // non-null.
                expressCallback.onVideoStart(slot.expressViewCache);
            }

            @Override
            public void onVideoAdPaused() {
                expressCallback.onVideoPause(slot.expressViewCache);
            }

            @Override
            public void onVideoAdContinuePlay() {
                expressCallback.onVideoResume(slot.expressViewCache);
            }

            @Override
            public void onVideoAdComplete() {
                expressCallback.onVideoComplete(slot.expressViewCache);
            }

            @Override
            public void onClickRetry() {

            }

            @Override
            public void onProgressUpdate(long l, long l1) {

            }
        });
        slot.expressAdCache.setCanInterruptVideoPlay(true);

        slot.expressAdCache.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // Show and click reports read slot.ecpm when the event fires, by which time it has
                // already been reduced.
                AdReporter.reportClick(activity, sceneName, slot.platform,placementId, slot.ecpm, slot.ratio, slot.userId,requestId);
                expressCallback.onClick(slot.expressViewCache);
            }

            @Override
            public void onAdShow(View view, int type) {
                AdReporter.reportShow(activity,sceneName, slot.platform, placementId, slot.ecpm, slot.ratio, slot.userId,requestId);
                expressCallback.onShow(slot.expressViewCache);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

            }

            @Override
            public void onAdDismiss() {

            }
        });


        // Rendering is requested before onSuccess is called; the render success and failure
        // callbacks above do nothing.
        slot.expressAdCache.render();
        loadListener.onSuccess(slot.platform, placementId, slot.ecpm);
    }
}
