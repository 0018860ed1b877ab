/*
 * Runnable that starts one tk rewarded-video load. It stores an AnyThinkAdWrapper in the owner's
 * tkAds under posId, with the entry's sort value in adType and the owner's ratio. It sets the
 * round callback and the request id on the wrapper, queues a 3500 ms timeout message and reports
 * the request. It then creates an ATRewardVideoAd with a RewardVideoListener that holds the
 * owner's adCallback, and calls load.
 */
package ad.mobile;

import android.content.Context;
import android.os.Message;

import com.anythink.rewardvideo.api.ATRewardVideoAd;

import java.util.HashMap;

import ad.adapter.AnyThinkAdWrapper;
import ad.adapter.RewardVideoListener;

import callback.RewardCallback;

import core.AdCallback;
import core.AdReporter;

import util.StringUtil;

public class TkLoadTask implements Runnable {
    public TkLoadTask(RewardAdManager owner, String id, boolean b, int ecpm, AdCallback callback) {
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
        HashMap<String, AnyThinkAdWrapper> map = owner.tkAds;
        AnyThinkAdWrapper wrapper = new AnyThinkAdWrapper();
        wrapper.bidding = bidding;
        map.put(posId, wrapper);
        AnyThinkAdWrapper ad = owner.tkAds.get(posId);
        // The entry's sort value is stored in the wrapper's adType field.
        ad.adType = sort;
        ad.ratio = owner.ratio;
        Context context = owner.context;
        String advertId = owner.advertId;
        String requestId = owner.requestId;
        String id = posId;
        RewardCallback adCallback = owner.adCallback;
        // The chained assignment keeps the round callback both on the wrapper and in a local for
        // the listener.
        AdCallback callback = ad.listener = listener;
        // The request id, not the position id, is stored in the wrapper's posId field.
        ad.posId = requestId;
        ad.logId = "reward";
        String loadTag = StringUtil.concat(ad.logId, "-load");
        StringUtil.logLoad("tk-", id, ad.bidding ? StringUtil.concat(loadTag, "-bidding") : loadTag);
        Message msg = new Message();
        msg.obj = id;
        // This task waits 3500 ms, while the other load tasks wait 3000 ms.
        ad.timeoutHandler.sendMessageDelayed(msg, 3500L);
        AdReporter.reportRequest("tk", id, requestId);
        (ad.rewardVideoAd = new ATRewardVideoAd(context, id)).setAdListener(new RewardVideoListener(ad, id, requestId, callback, context, advertId, adCallback));
        ad.rewardVideoAd.load();
    }
}
