/*
 * Starts an interstitial load through a BaiduAdState stored for each placement in owner.bdAds. run
 * creates the state on first use with the bidding flag, then on every run updates ratio, channel
 * token and floor price through chained setters. It then delegates the load to the state with the
 * manager's context, ids and listeners.
 */
package app.ad.load;

import ad.adapter.BaiduAdState;
import core.AdCallback;
import ad.mobile.InterstitialManager;

/**
 * 插屏加载任务
 */
public class SigmobRequestTask implements Runnable {
    public final InterstitialManager owner;
    public final String placementId;
    public final boolean bidding;
    public final String channel;
    public final int floorPrice;
    public final AdCallback listener;

    public SigmobRequestTask(InterstitialManager owner, String placementId, boolean bidding,
                               String channel, int floorPrice, AdCallback listener) {
        this.owner = owner;
        this.placementId = placementId;
        this.bidding = bidding;
        this.channel = channel;
        this.floorPrice = floorPrice;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Only a new placement gets a state, so the bidding flag is fixed by the first run. Ratio,
        // token and ecpm are refreshed on every run.
        if (owner.bdAds.get(placementId) == null) {
            owner.bdAds.put(placementId, new BaiduAdState().setBidding(bidding));
        }
        BaiduAdState ad = owner.bdAds.get(placementId)
                .setRatio(owner.ratio).setToken(channel).setEcpm(floorPrice);
        ad.load(owner.context, placementId, owner.requestId, owner.posId,
                owner.adListener, listener);
    }
}
