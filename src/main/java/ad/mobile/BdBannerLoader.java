package ad.mobile;

import core.AdCallback;

import ad.adapter.BaiduAdState;

/**
 * Runs on the main thread for loadBd. The bidding flag is set only when the state is created. Each
 * run updates ratio, token and price, then loads with both the loader's callback and the
 * per-request callback.
 */
public class BdBannerLoader implements Runnable {
    public final BannerAdLoader loadAdItemNew;
    public final String adId;
    public final boolean bidding;
    public final String token;
    public final int price;
    public final AdCallback callback;

    public BdBannerLoader(BannerAdLoader loadAdItemNew, String adId, boolean bidding, String token, int price, AdCallback callback) {
        this.loadAdItemNew = loadAdItemNew;
        this.adId = adId;
        this.bidding = bidding;
        this.token = token;
        this.price = price;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (loadAdItemNew.bdAds.get(adId) == null) {
            loadAdItemNew.bdAds.put(adId, new BaiduAdState().setBidding(bidding));
        }
        BaiduAdState state = loadAdItemNew.bdAds.get(adId).setRatio(loadAdItemNew.ratio).setToken(token).setEcpm(price);
        state.load(loadAdItemNew.activity, loadAdItemNew.advertId, loadAdItemNew.requestId, adId, loadAdItemNew.callback, callback);
    }
}
