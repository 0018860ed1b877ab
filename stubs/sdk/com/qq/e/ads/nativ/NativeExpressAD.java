/*
 * Stand-in for the Tencent GDT ad SDK: an express ad loader. A load answers on the main looper with
 * one ad view at the eCPM of standin.ecpm.gdt, or onNoAD "no fill" when it is 0.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import java.util.Collections;
import java.util.List;
import standin.sdk.StandinFill;

public class NativeExpressAD {
    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onNoAD(AdError error);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }

    private final Context context;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD(int count) {
        StandinFill.load("gdt", () -> listener.onNoAD(new AdError(5004, "no fill")), ecpm -> {
            listener.onADLoaded(Collections.singletonList(new NativeExpressADView(context, ecpm, listener)));
        });
    }
}
