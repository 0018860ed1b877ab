/*
 * Registers a new BaiduAdState under the ad id in the manager's bdAds map, fills it with the
 * bidding flag, discount rate, token and price, and lets it run its own load with the manager's
 * context, ids and view listener.
 */
package ad.mobile;

import ad.adapter.BaiduAdState;

import core.AdCallback;

public class LoadBdTask implements Runnable {

    private final NativeExpressManager owner;
    private final String adId;
    private final boolean bidding;
    /**
     * Holds the config entry's "token" value, passed through loadBd and stored with setToken.
     */
    private final String appId;
    private final int openday;
    private final AdCallback callback;

    public LoadBdTask(NativeExpressManager owner, String adId, boolean bidding, String appId, int openday, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.appId = appId;
        this.openday = openday;
        this.callback = callback;

    }

    @Override
    public void run() {
        owner.bdAds.put(adId, new BaiduAdState().setBidding(bidding));
        BaiduAdState bdAd = owner.bdAds.get(adId)
                .setRatio(owner.discountRate)
                .setToken(appId)
                .setEcpm(openday);
        bdAd.load(owner.context, owner.adPosId, owner.requestId, adId, owner.viewListener, callback);

    }
}
