/*
 * Loads one JADFeed ad for a manager entry and stores a new JdSplashManager in the manager's jdAds
 * map under the slot id. run() copies the discount rate, price, request id and callback into it
 * and queues a 1500 ms timeout message. It then reports the request and builds a JADSlot whose
 * results go to a JdFeedListener.
 */
package ad.mobile;

import android.content.Context;
import android.os.Message;

import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.feed.JADFeed;

import java.util.Map;

import core.AdCallback;
import core.AdReporter;
import core.DensityUtil;

import util.StringUtil;
import listener.ExpressListener;

import ad.adapter.JdFeedListener;
import ad.adapter.JdSplashManager;

public class LoadJdTask implements Runnable {

    private final NativeExpressManager owner;
    private final String adId;
    private final boolean bidding;
    private final int ecpm;
    private final AdCallback callback;


    public LoadJdTask(NativeExpressManager owner, String adId, boolean bidding, int ecpm, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.ecpm = ecpm;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, JdSplashManager> ads = owner.jdAds;
        JdSplashManager created = new JdSplashManager();
        created.bidding = bidding;
        ads.put(adId, created);
        JdSplashManager jd = owner.jdAds.get(adId);
        jd.ratio = owner.discountRate;
        jd.ecpm = ecpm;
        Context context = owner.context;
        String requestId = owner.requestId;
        String mainId = owner.adPosId;
        int width = owner.adWidth;
        int height = owner.adHeight;
        String id = adId;
        ExpressListener listener = owner.viewListener;
        AdCallback callback = jd.callback = this.callback;
        jd.pageId = requestId;
        jd.slotKey = "nativeExpress";
        String logMessage = StringUtil.concat(jd.slotKey, "-load");
        // timedOut takes whatever logLoad returns for the false argument, after the load message
        // is logged.
        jd.timedOut = StringUtil.logLoad("jd-", id, jd.bidding ? StringUtil.concat(logMessage, "-bidding") : logMessage, false);

        // 主动超时上报
        Message message = new Message();
        message.obj = id;
        // This timeout is 1500 ms, half the 3000 ms the other load tasks use.
        jd.timeoutHandler.sendMessageDelayed(message, 1500L);
        // The request is reported before the slot is built; the slot's width and height are the
        // manager's dp size converted to px, with the close button shown.
        AdReporter.reportRequest("jd", id, requestId);
// 构造广告位对象
        JADSlot slot = new JADSlot.Builder()
                .setSlotID(id)
                .setSize(DensityUtil.dp2px(context, width), DensityUtil.dp2px(context, height))
                .setCloseButtonHidden(false)
                .build();

        (jd.feedAd = new JADFeed(context, slot)).loadAd(new JdFeedListener(jd, id, requestId, callback, context, mainId, listener));
    }
}
