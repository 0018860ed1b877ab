/*
 * Runnable that starts one yt rewarded-video load. It stores an AdLoadState in the owner's ytAds
 * under posId and sets the ratio and the entry's sort value as adType on it. It reports the
 * request. Only with an Activity context does it arm a 3000 ms timeout and create and load the
 * reward video through AdSdkInitializer, with a listener holding the round callback and owner's
 * adCallback. Any other context fails the load at once.
 */
package ad.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import java.util.HashMap;

import ad.adapter.AdLoadState;
import ad.adapter.RewardAdListenerImpl;

import callback.RewardCallback;

import core.AdCallback;
import core.AdConfig;
import core.AdReporter;

import util.StringUtil;

import yt.YtAdSlot;
import ytsdk.AdSdkInitializer;

public class YtLoadTask implements Runnable {
    public YtLoadTask(RewardAdManager owner, String id, boolean b, int ecpm, AdCallback callback) {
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
        HashMap<String, AdLoadState> map = owner.ytAds;
        AdLoadState state = new AdLoadState();
        state.biddingEnabled = bidding;
        map.put(posId, state);
        AdLoadState ad = owner.ytAds.get(posId);
        ad.ratio = owner.ratio;
        ad.adType = sort;
        Context context = owner.context;
        String id = posId;
        String advertId = owner.advertId;
        String requestId = owner.requestId;
        RewardCallback adCallback = owner.adCallback;
        AdCallback callback = listener;
        // The request is reported before the context check, so the failure path below reports both
        // a request and a fail.
        AdReporter.reportRequest("yt", id, requestId);
        ad.callback = callback;
        // The request id is kept in logTag, and the lane name goes into tag.
        ad.logTag = requestId;
        ad.tag = "reward";
        StringUtil.logLoad("yt-", id, ad.biddingEnabled ? StringUtil.concat("reward-load", "-bidding") : "reward-load");
        // The reward video needs an Activity, so a plain Context ends this load with no timer
        // armed.
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            ad.timedOut = Boolean.FALSE;
            Message msg = new Message();
            msg.obj = id;
            ad.timeoutHandler.sendMessageDelayed(msg, 3000L);
            YtAdSlot adSlot = new YtAdSlot();
            adSlot.setSlotId(id);
            adSlot.setWidth(AdConfig.screenWidth);
            adSlot.setHeight(AdConfig.screenHeight);
            (ad.videoAd = AdSdkInitializer.getInstance().createRewardVideo(a)).load(adSlot, new RewardAdListenerImpl(ad, id, requestId,
                    callback, context, advertId, adCallback));
        } else {
            AdReporter.reportFail("yt", id, requestId, "context不属于Activity");
            StringUtil.logJoin("yt-", id, "-context不属于Activity", ad.tag);
            // The round callback is checked for null here, since a direct caller may pass none.
            if (callback != null) {
                callback.onFail("yt", id);
            }
        }
    }
}
