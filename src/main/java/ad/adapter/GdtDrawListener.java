/*
 * Handles gdt unified native ad loading for a draw-style video slot and builds the view that shows
 * it. The first of onADLoaded and onNoAD to run for a slot claims its entry in state.timeOutFlags
 * and reports; later calls for that slot are dropped. On success it takes the first ad, applies
 * the optional bidding floor and the ratio discount to state.costPrice, and inflates a layout
 * holding a NativeAdContainer with a full-size MediaView. It binds the ad and its video to them
 * and routes video, exposure and click events to the FendeLinCallback. The slot result goes to
 * AdCallback only after all of this binding.
 */
package ad.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import ad.mobile.R;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.List;

import download.DownloadConfirm;
import log.AdLog;
import callback.FendeLinCallback;
import core.AdCallback;
import core.AdReporter;
import util.StringUtil;

/**
 * gdt drawAd监听
 */
public class GdtDrawListener implements NativeADUnifiedListener {

    public final GdtAdWrapper state;
    public final String slotId;
    public final String requestId;
    public final AdCallback callback;
    public final Activity activity;
    public final FendeLinCallback videoCallback;
    public final String scene;

    public GdtDrawListener(GdtAdWrapper state, String slotId, String requestId,
                           AdCallback callback, Activity activity, FendeLinCallback videoCallback, String scene) {
        this.state = state;
        this.slotId = slotId;
        this.requestId = requestId;
        this.callback = callback;
        this.activity = activity;
        this.videoCallback = videoCallback;
        this.scene = scene;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> adList) {
        // The per-slot flag is shared with onNoAD. It is set before any other work, so a second
        // load or error event for the same slot returns here.
        if (state.timeOutFlags.get(slotId)) {
            return;
        } else {
            state.timeOutFlags.put(slotId, true);
            if (adList != null && adList.size() != 0) {
                // Only the first ad in the list is used; any others are ignored.
                state.nativeAd = adList.get(0);

                if (state.biddingEnabled) {
                    // On entry costPrice holds the configured floor. An ad priced below it fails
                    // the slot; otherwise the ad's own price replaces the floor before the
                    // discount below.
                    if (state.nativeAd.getECPM() < state.costPrice) {
                        AdReporter.reportFail("gdt", slotId, requestId, "bidding-eCpm<后台设定");
                        StringUtil.appendAndLog(new StringBuilder().append("gdt-"), slotId, "-bidding-eCpm<后台设定", "reward");
                        if (callback != null) {
                            callback.onFail("gdt", slotId);
                        }
                        return;
                    }
                    state.costPrice = state.nativeAd.getECPM();
                }
                // Scales the price down by ratio parts in 10000 and truncates it. A price of
                // 500 with ratio 200 gives 500 * 0.98 = 490. This reduced value is the one
                // reported, shown and passed to onSuccess.
                int i = state.costPrice;
                double d = i;
                double d2 = (10000 - state.ratio) / 10000.0;
                state.costPrice = (int) (d * d2);
                int i2 = state.costPrice;
                AdReporter.reportLoaded("gdt", i2, state.ratio, slotId, requestId);

                // A new MediaView and container are built, with the activity as context, on every
                // successful load, so each load gets its own view tree.
                final MediaView mediaView = new MediaView(activity);
                NativeAdContainer container = new NativeAdContainer(activity);
                // addView gives each child default params of its parent's type. The casts below
                // depend on this: RelativeLayout params for the container and FrameLayout params
                // for the MediaView.
                container.addView(mediaView);
                // Inflated without a parent, so the root carries no parent params; rl_draw inside
                // it receives the container.
                state.adView = LayoutInflater.from(activity).inflate(R.layout.ly_gdt_draw, null);
                RelativeLayout layout = state.adView.findViewById(R.id.rl_draw);
                layout.addView(container);
                //container
                RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
                containerLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                containerLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                container.setLayoutParams(containerLayoutParams);
                //mediaView
                FrameLayout.LayoutParams mediaLayoutParams = (FrameLayout.LayoutParams) mediaView.getLayoutParams();
                mediaLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                mediaLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                mediaView.setLayoutParams(mediaLayoutParams);

                VideoOption videoOption = new VideoOption.Builder()
                        .setAutoPlayMuted(false)      // 控制视频播放过程中的静音状态
                        .setDetailPageMuted(false)    // 控制从点击视频到详情页点开视频时，是否保留此时的静音状态
                        .setEnableDetailPage(false)    // 控制从点击视频到详情页点开视频时，是否需要展示详情页
                        .setNeedProgressBar(false)    // 控制视频是否展示进度条
                        .setAutoPlayPolicy(1)
                        .build();

                state.nativeAd.bindAdToView(activity, container, null, null, null);
                //判断广告下载交互行为
                state.nativeAd.setDownloadConfirmListener(DownloadConfirm.listener);
                // Only start, pause, resume and complete reach videoCallback, each with the
                // inflated root view. The other media events are ignored, apart from error
                // logging.
                state.nativeAd.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
                    @Override
                    public void onVideoInit() {

                    }

                    @Override
                    public void onVideoLoading() {

                    }

                    @Override
                    public void onVideoReady() {

                    }

                    @Override
                    public void onVideoLoaded(int i) {

                    }

                    @Override
                    public void onVideoStart() {
                        videoCallback.onVideoStart(state.adView);
                    }

                    @Override
                    public void onVideoPause() {
                        videoCallback.onVideoPause(state.adView);
                    }

                    @Override
                    public void onVideoResume() {
                        videoCallback.onVideoResume(state.adView);
                    }

                    @Override
                    public void onVideoCompleted() {
                        videoCallback.onVideoComplete(state.adView);
                    }

                    @Override
                    public void onVideoClicked() {

                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        // Video errors are only logged with their code and message. They do not
                        // fail the slot, whose success was already sent.
                        AdLog.log("VideoFlow", StringUtil.newBuilder("gdt").append(adError.getErrorCode())
                                .append("---").append(adError.getErrorMsg()).toString());
                    }

                    @Override
                    public void onVideoStop() {

                    }
                });

                state.nativeAd.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        // Show and click reports use state.costPrice after the discount above.
                        AdReporter.reportShow(activity, scene, "gdt", slotId, state.costPrice, state.ratio, state.adTag, requestId);
                        videoCallback.onShow(state.adView);
                    }

                    @Override
                    public void onADStatusChanged() {

                    }

                    @Override
                    public void onADError(AdError adError) {

                    }

                    @Override
                    public void onADClicked() {
                        AdReporter.reportClick(activity, scene, "gdt", slotId, state.costPrice, state.ratio, state.adTag, requestId);
                        videoCallback.onClick(state.adView);
                    }
                });
                // Sent last, so a caller reacting to success finds state.adView and both listeners
                // already in place.
                callback.onSuccess("gdt", slotId, state.costPrice);

            } else {
                // A null or empty list has still claimed the slot flag above, so a later onNoAD
                // for this slot does not report again.
                AdLog.log("VideoFlow", "gdt---size=0");
                AdReporter.reportFail("gdt", slotId, requestId, "size=0");
                callback.onFail("gdt", slotId);
            }

        }
    }

    @Override
    public void onNoAD(AdError adError) {
        if (state.timeOutFlags.get(slotId)) {
            return;
        } else {
            // Sets both the shared timedOut flag and the per-slot flag; onADLoaded checks only the
            // per-slot one.
            state.timedOut = true;
            state.timeOutFlags.put(slotId, true);
            AdReporter.reportFail("gdt", slotId, requestId, adError.getErrorCode());
            AdLog.log("VideoFlow", "gdt-" + slotId + "-" + adError.getErrorCode() + "---" + adError.getErrorMsg());
            callback.onFail("gdt", slotId);
        }
    }


}
