/*
 * Loads one ATNative ad for a manager entry and stores its AnyThinkAdWrapper in the manager's
 * tkAds map under the placement id. run() fills the wrapper with the bidding flag, discount rate,
 * entry value, callback and request id, then queues a 3000 ms timeout message and reports the
 * request. It creates the ATNative with a TkNativeNetworkListener, sets its size extras and issues
 * the request.
 */
package ad.mobile;

import android.content.Context;
import android.os.Message;

import com.anythink.nativead.api.ATNative;

import java.util.HashMap;
import java.util.Map;

import core.AdCallback;
import core.AdReporter;

import util.StringUtil;
import listener.ExpressListener;

import ad.adapter.AnyThinkAdWrapper;
import ad.adapter.TkNativeNetworkListener;

public class LoadTkTask implements Runnable {

    private final NativeExpressManager owner;
    private final String adId;
    private final boolean bidding;
    /**
     * Receives the config entry's "sort" value through loadTk and is stored in the wrapper's
     * adType.
     */
    private final int adType;
    private final AdCallback callback;


    public LoadTkTask(NativeExpressManager owner, String adId, boolean bidding, int adType, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.adType = adType;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, AnyThinkAdWrapper> ads = owner.tkAds;
        AnyThinkAdWrapper created = new AnyThinkAdWrapper();
        created.bidding = bidding;
        ads.put(adId, created);
        AnyThinkAdWrapper wrapper = owner.tkAds.get(adId);
        wrapper.ratio = owner.discountRate;
        wrapper.adType = adType;
        Context context = owner.context;
        String adPosId = owner.adPosId;
        String requestId = owner.requestId;
        String id = adId;
        int width = owner.adWidth;
        int height = owner.adHeight;
        ExpressListener listener = owner.viewListener;
        AdCallback callback = wrapper.listener = this.callback;
        wrapper.posId = requestId;
        wrapper.logId = "nativeExpress";
        String logMessage = StringUtil.concat(wrapper.logId, "-load");
        // timedOut takes logLoad's return value for the false argument.
        wrapper.timedOut = StringUtil.logLoad("tk-", id, wrapper.bidding ? StringUtil.concat(logMessage, "-bidding") : logMessage, false);
        Message message = new Message();
        message.obj = id;
        wrapper.timeoutHandler.sendMessageDelayed(message, 3000L);
        AdReporter.reportRequest("tk", id, requestId);
        wrapper.nativeAd = new ATNative(context, id, new TkNativeNetworkListener(wrapper, id, requestId, callback, listener, context, adPosId));
        // The size goes in as local extras under "key_width" and "key_height", in the manager's
        // units without dp conversion, and is set before makeAdRequest is called.
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width", width);
        localExtra.put("key_height", height);
        wrapper.nativeAd.setLocalExtra(localExtra);
        wrapper.nativeAd.makeAdRequest();
    }
}
