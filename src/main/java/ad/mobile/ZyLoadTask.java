/*
 * Runnable that starts one zy rewarded-video load. It stores the round callback and request id on
 * a fresh OctopusAdWrapper, clears loadDone and queues a 3000 ms timeout message. It reports the
 * request, then creates a RewardVideoAd whose RewardVideoAdListenerImpl gets the wrapper,
 * advertId, requestId, context, the owner's adCallback, the position id and the round callback,
 * and calls loadAd.
 */
package ad.mobile;

import android.content.Context;
import android.os.Message;

import com.octopus.ad.RewardVideoAd;

import java.util.HashMap;

import ad.adapter.OctopusAdWrapper;
import ad.adapter.RewardVideoAdListenerImpl;

import callback.RewardCallback;

import core.AdCallback;
import core.AdReporter;

import util.StringUtil;

/**
 * Loads one zy rewarded video. The wrapper carries owner's ratio as ratio and the entry's ecpm.
 * It replaces any earlier wrapper for posId without destroying it.
 */
public class ZyLoadTask implements Runnable {
    public ZyLoadTask(RewardAdManager owner, String id, boolean b, int ecpm, AdCallback callback) {
        this.owner = owner;
        posId = id;
        bidding = b;
        sort = ecpm;
        listener = callback;
    }

    public final AdCallback listener;
    public final RewardAdManager owner;
    public final String posId;
    public final boolean bidding;
    public final int sort;

    @Override
    public void run() {
        HashMap<String, OctopusAdWrapper> map = owner.zyAds;
        OctopusAdWrapper wrapper = new OctopusAdWrapper();
        wrapper.bidding = bidding;
        map.put(posId, wrapper);
        OctopusAdWrapper ad = owner.zyAds.get(posId);
        ad.ecpm = sort;
        ad.ratio = owner.ratio;
        Context context = owner.context;
        String advertId = owner.advertId;
        String id = posId;
        String requestId = owner.requestId;
        RewardCallback adCallback = owner.adCallback;
        // The chained assignment stores the round callback on the wrapper as loadCallback and
        // keeps it for the listener.
        AdCallback callback = ad.loadCallback = listener;
        // The wrapper's posId field receives the request id, not the position id.
        ad.posId = requestId;
        ad.adType = 5;
        ad.logKey = "rewardVideo";
        String loadTag = StringUtil.concat(ad.logKey, "-load");
        StringUtil.logLoad("zy-", id, ad.bidding ? StringUtil.concat(loadTag, "-bidding") : loadTag);
        // loadDone is cleared before the timer is armed, so this load starts as unfinished.
        ad.loadDone = false;
        Message msg = new Message();
        msg.obj = id;
        ad.timeoutHandler.sendMessageDelayed(msg, 3000L);
        AdReporter.reportRequest("zy", id, requestId);
        (ad.rewardVideoAd = new RewardVideoAd(context, id, new RewardVideoAdListenerImpl(ad, advertId, requestId, context, adCallback, id, callback))).openAdInNativeBrowser(true);
        ad.rewardVideoAd.loadAd();
    }
}
