/*
 * Stand-in for the Tencent GDT ad SDK: a native ad loader. A load answers on the main looper with
 * one ad at the eCPM of standin.ecpm.gdt, or onNoAD "no fill" when it is 0. The ad's media view
 * shows a blue placeholder: shown, it reports the exposure and the video's start, and the video's
 * end after 5 s; a click on it reports a click.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import standin.sdk.StandinFill;
import standin.sdk.StandinView;

public class NativeUnifiedAD {
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void loadData(int count) {
        StandinFill.load("gdt", () -> listener.onNoAD(new AdError(5004, "no fill")), ecpm -> {
            listener.onADLoaded(Collections.singletonList(new NativeUnifiedADData() {
                private NativeADEventListener events;

                @Override
                public int getECPM() {
                    return ecpm;
                }

                @Override
                public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews, List<View> buttonViews) {
                }

                @Override
                public void setDownloadConfirmListener(DownloadConfirmListener l) {
                }

                @Override
                public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener media) {
                    view.addView(StandinView.create(view.getContext(), Color.rgb(21, 101, 192), () -> {
                        events.onADExposed();
                        media.onVideoStart();
                        StandinFill.closeAfter(5, media::onVideoCompleted);
                    }, () -> events.onADClicked(), null));
                }

                @Override
                public void setNativeAdEventListener(NativeADEventListener l) {
                    events = l;
                }

                @Override
                public void sendWinNotification(Map<String, Object> info) {
                    Log.i("standin", "NativeUnifiedADData.sendWinNotification");
                }

                @Override
                public void sendLossNotification(Map<String, Object> info) {
                    Log.i("standin", "NativeUnifiedADData.sendLossNotification");
                }
            }));
        });
    }
}
