package ad.mobile;

import core.AdCallback;

import ad.adapter.BaiduAdState;

/**
 * Runs on the main thread for loadBd. The bidding flag is set only when the state is created. Each
 * run updates ratio, token and price, then loads with both the loader's callback and the
 * per-request callback.
 */
public class BdBannerLoader implements Runnable {
    public final BannerAdLoader loader;
    public final String adId;
    public final boolean bidding;
    public final String token;
    public final int price;
    public final AdCallback callback;

    public BdBannerLoader(BannerAdLoader loader, String adId, boolean bidding, String token, int price, AdCallback callback) {
        this.loader = loader;
        this.adId = adId;
        this.bidding = bidding;
        this.token = token;
        this.price = price;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (loader.bdAds.get(adId) == null) {
            loader.bdAds.put(adId, new BaiduAdState().setBidding(bidding));
        }
        BaiduAdState state = loader.bdAds.get(adId).setRatio(loader.ratio).setToken(token).setEcpm(price);
        state.load(loader.activity, loader.advertId, loader.requestId, adId, loader.callback, callback);
    }
}
