/*
 * Requests one native express ad through AdSdk's ad manager and records its JyAdWrapper in the
 * manager's jyAds map under the code id. run() fills the wrapper with the discount rate, entry
 * value, callback, context and request id, then queues a timeout message. Finally it loads a muted
 * AdCode whose results go to a JyExpressListener along with the manager's view listener.
 */
package ad.mobile;

import android.content.Context;
import android.os.Message;

import cn.jy.ad.sdk.jyapi.AdSdk;
import cn.jy.ad.sdk.model.AdCode;

import java.util.Map;

import core.AdCallback;
import core.AdReporter;

import ad.adapter.JyAdWrapper;
import ad.adapter.JyExpressListener;

import util.StringUtil;
import listener.ExpressListener;

public class LoadJyTask implements Runnable {
    private final NativeExpressManager owner;
    private final String adId;
    private final boolean bidding;
    private final int sort;
    private final AdCallback callback;

    public LoadJyTask(NativeExpressManager owner, String adId, boolean bidding, int sort, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.sort = sort;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, JyAdWrapper> ads = owner.jyAds;
        JyAdWrapper created = new JyAdWrapper();
        created.biddingEnabled = bidding;
        ads.put(adId, created);
        JyAdWrapper wrapper = owner.jyAds.get(adId);
        wrapper.ratio = owner.discountRate;
        // The config entry's "sort" value is stored as it stands in timeoutMs.
        wrapper.timeoutMs = sort;
        Context context = owner.context;
        String adPosId = owner.adPosId;
        String requestId = owner.requestId;
        String id = adId;
        ExpressListener listener = owner.viewListener;
        // The callback is stored on the wrapper and kept in a local for the listener below, so
        // both refer to the same object.
        AdCallback callback = wrapper.listener = this.callback;
        wrapper.reportPosId = requestId;
        wrapper.context = context;
        wrapper.adType = 6;
        wrapper.logId = "nativeExpress";
        String logMessage = StringUtil.concat(wrapper.logId, "-load");
        wrapper.timedOut = StringUtil.logLoad("jy-", id, wrapper.biddingEnabled ? StringUtil.concat(logMessage, "-bidding") : logMessage, false);
        Message message = new Message();
        message.obj = id;
        wrapper.timeoutHandler.sendMessageDelayed(message, 3000L);
        // No size is passed; the AdCode carries only the code id and the mute flag.
        wrapper.nativeAd = AdSdk.getAdManager().createAdNative(context);
        AdCode code = new AdCode.Builder().setCodeId(id).setMute(true).build();
        AdReporter.reportRequest("jy", id, requestId);
        wrapper.nativeAd.loadNativeExpressAd(code, new JyExpressListener(wrapper, id, requestId, callback, context, adPosId, listener));
    }
}
