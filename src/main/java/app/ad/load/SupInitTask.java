/*
 * Starts a reward load through a new SupAdLoader on owner.supplyAd. It reports the request, then
 * creates a NativeAdHandle whose floor price comes from the loader's ecpm. It calls load with a
 * RewardAdCallback that receives the loader, ids and both callbacks.
 */
package app.ad.load;

import android.content.Context;

import ad.adapter.RewardAdCallback;
import ad.adapter.SupAdLoader;
import core.AdCallback;
import core.AdReporter;
import ad.mobile.RewardAdManager;
import callback.RewardCallback;
import nativead.NativeAdHandle;

/**
 * sup激励视频加载任务
 */
public class SupInitTask implements Runnable {
    public final RewardAdManager owner;
    public final int floorPrice;
    public final AdCallback listener;

    public SupInitTask(RewardAdManager owner, int floorPrice, AdCallback listener) {
        this.owner = owner;
        this.floorPrice = floorPrice;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Each run replaces the manager's previous loader instead of reusing it.
        owner.supplyAd = new SupAdLoader();
        SupAdLoader loader = owner.supplyAd;
        loader.ecpm = floorPrice;
        Context context = owner.context;
        String advertId = owner.advertId;
        String requestId = owner.requestId;
        RewardCallback adCallback = owner.adCallback;
        AdCallback callback = listener;
        // "sup" is reported as both the network and the placement id.
        AdReporter.reportRequest("sup", "sup", requestId);
        (loader.nativeAd = new NativeAdHandle()).setFloorPrice(loader.ecpm);
        loader.nativeAd.load(context, advertId, requestId,
                new RewardAdCallback(loader, context, advertId, requestId, adCallback, callback));
    }
}
