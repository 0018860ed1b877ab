/*
 * Runnable that starts one jy rewarded-video load. It stores a JyAdWrapper in the owner's jyAds
 * under posId and fills it with the round callback, request id and context. It arms a 3000 ms
 * timeout message, reports the request, then asks the SDK's AdNative for a reward video.
 * JyRewardLoader receives the wrapper, the round callback and the owner's adCallback.
 */
package ad.mobile;

import android.content.Context;
import android.os.Message;

import cn.jy.ad.sdk.jyapi.AdSdk;
import cn.jy.ad.sdk.model.AdCode;

import java.util.HashMap;

import ad.adapter.JyAdWrapper;
import ad.adapter.JyRewardLoader;

import callback.RewardCallback;

import core.AdCallback;
import core.AdReporter;

import util.StringUtil;

public class JyLoadTask implements Runnable {
    public JyLoadTask(RewardAdManager owner, String id, boolean b, int ecpm, AdCallback callback) {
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
        HashMap<String, JyAdWrapper> map = owner.jyAds;
        JyAdWrapper wrapper = new JyAdWrapper();
        wrapper.biddingEnabled = bidding;
        map.put(posId, wrapper);
        JyAdWrapper ad = owner.jyAds.get(posId);
        // Unlike the other tasks, this one puts the entry's sort value into the wrapper's
        // timeoutMs field.
        ad.timeoutMs = sort;
        ad.ratio = owner.ratio;
        Context context = owner.context;
        String advertId = owner.advertId;
        String id = posId;
        String requestId = owner.requestId;
        RewardCallback adCallback = owner.adCallback;
        // The chained assignment stores the round callback on the wrapper and keeps it in a local
        // for the loader below.
        AdCallback callback = ad.listener = listener;
        ad.reportPosId = requestId;
        ad.context = context;
        ad.adType = 5;
        ad.logId = "reward";
        StringUtil.logLoad("jy-", id, ad.biddingEnabled ? StringUtil.concat("reward-load", "-bidding") : "reward-load");
        Message msg = new Message();
        msg.obj = id;
        // The timer is armed before the request is reported and before the SDK is called.
        ad.timeoutHandler.sendMessageDelayed(msg, 3000L);
        AdReporter.reportRequest("jy", id, requestId);
        ad.nativeAd = AdSdk.getAdManager().createAdNative(ad.context);
        // Mute is the inverse of soundOn. This task never sets soundOn, so the wrapper's own
        // initial value decides.
        AdCode code = new AdCode.Builder().setCodeId(id).setMute(!ad.soundOn).build();
        ad.nativeAd.loadRewardVideoAd(code, new JyRewardLoader(ad, id, requestId, callback, context, advertId, adCallback));
    }
}
