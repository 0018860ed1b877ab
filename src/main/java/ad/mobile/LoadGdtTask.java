/*
 * Starts one NativeExpressAD request for a waterfall or bidding entry and keeps its state in the
 * manager's gdtAds map under the ad id. run() files a new GdtAdWrapper and copies the manager's
 * discount rate, ids, size and view listener into it. It queues a timeout message, converts the
 * size to pixels, and hands results to a GdtNativeExpressListener.
 */
package ad.mobile;

import android.content.Context;
import android.os.Message;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;

import java.util.Map;

import core.AdCallback;
import core.AdReporter;
import core.DensityUtil;

import util.StringUtil;
import listener.ExpressListener;

import ad.adapter.GdtAdWrapper;
import ad.adapter.GdtNativeExpressListener;

public class LoadGdtTask implements Runnable {
    private final NativeExpressManager owner;
    private final String adId;
    private final boolean bidding;
    private final int openday;
    private final AdCallback adListener;

    public LoadGdtTask(NativeExpressManager owner, String adId, boolean bidding, int openday, AdCallback adListener) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.openday = openday;
        this.adListener = adListener;
    }

    @Override
    public void run() {
        Map<String, GdtAdWrapper> ads = owner.gdtAds;
        GdtAdWrapper created = new GdtAdWrapper();
        created.biddingEnabled = bidding;
        ads.put(adId, created);
        GdtAdWrapper gdt = owner.gdtAds.get(adId);
        gdt.ratio = owner.discountRate;
        // The config entry's "sort" value becomes the wrapper's costPrice.
        gdt.costPrice = openday;
        Context context = owner.context;
        String reportId = owner.adPosId;
        String mainId = owner.requestId;
        int width = owner.adWidth;
        int height = owner.adHeight;
        String id = adId;
        ExpressListener listener = owner.viewListener;
        AdCallback callback = this.adListener;

        StringUtil.logLoad("gdt-", id, gdt.biddingEnabled ? StringUtil.concat("nativeExpress-load", "-bidding") : "nativeExpress-load");
        gdt.callback = callback;
        gdt.reportPosId = mainId;
        gdt.adType = 6;
        gdt.logId = "nativeExpress";

// 主动超时上报
        Message message = StringUtil.obtainMessage(false, gdt.timeOutFlags, id);
        message.obj = id;
        // The wrapper's timeout handler gets a message carrying the id after 3000 ms; it is queued
        // before the SDK request is made.
        gdt.timeoutHandler.sendMessageDelayed(message, 3000L);
        int adWidth = DensityUtil.dp2px(context, width);
        int adHeight = DensityUtil.dp2px(context, height);
        // A configured size of 0 means unset, so that axis becomes WRAP_CONTENT (-2) instead of 0
        // px; e.g. width 0 and height 250 give an ADSize of -2 by 250 dp in px.
        if (width == 0)
            adWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (height == 0)
            adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        AdReporter.reportRequest("gdt", id, mainId);
        NativeExpressAD gdtSdk = new NativeExpressAD(context, new ADSize(adWidth, adHeight), id, new GdtNativeExpressListener(gdt, id, callback, mainId, context, reportId, listener));
        // Video ads are set to play muted.
        gdtSdk.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        gdtSdk.loadAD(1);
    }
}
