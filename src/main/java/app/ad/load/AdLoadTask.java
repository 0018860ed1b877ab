/*
 * Runnable that starts one banner ad load for adId, using the shared host's context, scene,
 * request id, size and listener, and reporting through the caller's callback.
 */
package app.ad.load;

import ad.adapter.BaiduAdState;
import core.AdCallback;
import ad.mobile.AdHost;

public class AdLoadTask implements Runnable{

    public final AdHost host;
    public final AdCallback callback;
    public final String adId;
    public final boolean isBidding;
    public final int priority;
    public final String slotId;
    public AdLoadTask(AdHost host, String adId, boolean isBidding, String slotId, int priority, AdCallback callback) {
        this.host = host;
        this.adId = adId;
        this.isBidding = isBidding;
        this.priority = priority;
        this.slotId = slotId;
        this.callback = callback;
    }
    @Override
    public void run() {
        // Any earlier state under the same adId is replaced. The chained setters on the next line
        // act on the object just stored, with priority used as the ecpm.
        host.baiduAds.put(adId, new BaiduAdState().setBidding(isBidding));
        host.baiduAds.get(adId).setRatio(host.ratio).setToken(slotId).setEcpm(priority)
                .load(host.context, host.scene, host.requestId, adId, host.adWidth,
                        host.adHeight, host.listener, callback);
    }
}
