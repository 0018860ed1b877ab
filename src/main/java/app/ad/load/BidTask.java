/*
 * Runnable that replaces the host's supAds loader with a new one and starts its banner material
 * load. The load uses the host's context, scene, request id and listener.
 */
package app.ad.load;

import ad.adapter.SupAdLoader;
import core.AdCallback;
import ad.mobile.AdHost;

public class BidTask implements Runnable {
    public final AdHost host;
    public final AdCallback callback;

    public BidTask(AdHost host, AdCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void run() {
        host.supAds = new SupAdLoader();
        host.supAds.loadBannerMaterial(host.context, host.scene, host.requestId, host.listener, callback);
    }
}
